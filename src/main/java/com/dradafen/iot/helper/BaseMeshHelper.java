/*
 * Builds Bluetooth SIG mesh commands, each an opcode, an expected response opcode and a
 * little-endian parameter array, and sends them through the SDK sig mesh instance. Each control
 * and read method picks its opcode pair, packs its parameters, and then calls buildCmd and
 * controlCommand in that order. buildCmd turns the caller's id into a mesh address: id 0 becomes
 * 0xffff, the mesh all-nodes address, and other ids are looked up in the SDK cache as a device or
 * a group, depending on the subclass's getCMDDest(). A command is not sent, and its callback never
 * fires, when buildCmd returns null or no callback is given. processBleErrorCode turns the SDK's
 * string error codes into toasts.
 */
package com.dradafen.iot.helper;

import android.text.TextUtils;

import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.ToastUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.sdk.SYSdk;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.sdk.sigmesh.parameter.MeshCommandParameter;
import com.dradafen.iot.data.model.DeviceModel;
import com.dradafen.smart.manager.model.GroupModel;
import com.dradafen.smart.manager.sigmesh.controller.Opcode;

import java.util.Arrays;

public abstract class BaseMeshHelper {
    private static final String TAG = "BaseMeshHelper";
    /**
     * Request and expected-response opcodes used only by getCustomStatus.
     */
    public static int OP_CODE_VD_ETI_LIGHT_STATU_GET = 0x211E3;
    public static int OP_CODE_VD_ETI_LIGHT_STATU_GET_RSP = 0x211E4;

    public static final int FW_INFO_GET = 0x01b6;//0x01b6
    public static final int FW_INFO_STATUS = 0x02B6;//0x02b6

    /**
     * Transition-time bytes copied into parameter arrays: TRANS_TIME_ONOFF for on/off,
     * TRANS_TIME_CCT for lightness, CTL, temperature and HSL, and TRANS_TIME_SCENE for scene
     * recall.
     */
    public static int TRANS_TIME_ONOFF = 4;

    public static int TRANS_TIME_CCT = 2;
    public static int TRANS_TIME_SCENE = 1;

    //region --------------------------------------------------------------------- 发送控制指令----------------------------------------------------------------
    public final static int TYPE_DEVICE = 1;
    public final static int TYPE_GROUP = 2;
    public abstract int getCMDDest();
    //endregion

    //region --------------------------------------------------------------------- 发送指令----------------------------------------------------------------
    public void controlOnOff(int destId, boolean status, ResultCallBack callBack) {
        LogUtil.d(TAG, "controlOnOff() called with: modelId = [" + destId + "], onoff = [" + status + "], resultCallBack = [" + callBack + "]");
        int destOpcode = Opcode.G_ONOFF_SET.getValue();
        int responseOpcode = Opcode.G_ONOFF_STATUS.getValue();
        // Generic OnOff Set layout: on/off state, TID (always 0 here), transition time, then delay
        // 0.
        byte[] params = new byte[]{(byte) (status ? 0x01 : 0x00), (byte) 0x00, (byte) TRANS_TIME_ONOFF, (byte) 0x00};
        int repMax = 1;
        MeshCommandParameter commandParameter = buildCmd(destId, destOpcode, responseOpcode, params, repMax);
        // If buildCmd returned null, for example for an id missing from the cache, controlCommand
        // only logs and the callback is never called.
        controlCommand(callBack, commandParameter);

    }

    /**
     * 亮度控制
     * {@link Opcode #LIGHTNESS_SET,#LIGHTNESS_STATUS}
     *
     * @param destId
     * @param lightnes
     */
    public void controlLightness(int destId, int lightnes, ResultCallBack callBack) {
        int trans_time = TRANS_TIME_CCT;

        // Splits lightness into little-endian bytes and keeps only the low 16 bits, e.g. 1000 =
        // 0x03E8 gives low 0xE8 and high 0x03.
        byte lightneslow = (byte) ((lightnes) & 0xff);
        byte lightnesHight = (byte) ((lightnes >> 8) & 0xff);
        LogUtil.d(TAG, "controlLightness() called with: modelId = [" + destId + "], lightness = [" + lightnes + "], low = [" + lightneslow + "] high=" + lightnesHight);

        int destOpcode = Opcode.LIGHTNESS_SET.getValue();
        int responseOpcode = Opcode.LIGHTNESS_STATUS.getValue();
        // Light Lightness Set layout: lightness low and high, TID 0, transition time, delay 0.
        byte[] params = new byte[]{lightneslow, lightnesHight, (byte) 0x00, (byte) trans_time, (byte) 0x00};

        int repMax = 1;
        MeshCommandParameter commandParameter = buildCmd(destId, destOpcode, responseOpcode, params, repMax);


        // Exceptions thrown while sending are printed and swallowed, so the callback receives
        // neither success nor error.
        try {
            controlCommand(callBack, commandParameter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 同时调节色温和亮度
     *
     * @param destId
     * @param lightnes
     * @param cct
     */
    public void controlLightnessAndCCT(int destId, int lightnes, int cct, ResultCallBack callBack) {
        int trans_time = TRANS_TIME_CCT;

        byte lightneslow = (byte) ((lightnes) & 0xff);
        byte lightnesHight = (byte) ((lightnes >> 8) & 0xff);
        LogUtil.d(TAG, "controlLightness() called with: modelId = [" + destId + "], lightness = [" + lightnes + "], low = [" + lightneslow + "] high=" + lightnesHight);
        int destOpcode = Opcode.LIGHT_CTL_SET.getValue();
        int responseOpcode = Opcode.LIGHT_CTL_STATUS.getValue();
        byte b = 0;
        // Light CTL Set layout: lightness as 2 bytes, temperature as 2 bytes (e.g. 6500 = 0x1964
        // becomes 0x64, 0x19), delta UV as two zero bytes, TID 0, transition time, delay 0.
        byte[] params = new byte[]{
                lightneslow, lightnesHight,
                (byte) cct, (byte) (cct >> 8),
                b, b, b,
                (byte) trans_time, b};

        int repMax = 1;
        MeshCommandParameter commandParameter = buildCmd(destId, destOpcode, responseOpcode, params, repMax);


        try {
            controlCommand(callBack, commandParameter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 光环的冷暖度控制
     * {@link Opcode #LIGHT_CTL_TEMP_SET,#LIGHT_CTL_TEMP_STATUS}
     *
     * @param destId
     * @param temperature
     */
    public void controlCCT(int destId, int temperature, ResultCallBack callBack) {
        LogUtil.d(TAG, "controlCCT() called with: modelId = [" + destId + "], temperature = [" + temperature + "], resultCallBack = [" + callBack + "]");
        int trans_time = TRANS_TIME_CCT;

        int destOpcode = Opcode.LIGHT_CTL_TEMP_SET.getValue();
        int responseOpcode = Opcode.LIGHT_CTL_TEMP_STATUS.getValue();
        // Light CTL Temperature Set layout: temperature as 2 bytes, delta UV as 2 zero bytes, TID
        // 0, transition time, delay 0. For most products buildCmd also moves this opcode to the
        // device address plus one.
        byte[] params = new byte[]{(byte) (temperature), (byte) (temperature >> 8), (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) trans_time, (byte) 0x00};

        int repMax = 1;
        MeshCommandParameter commandParameter = buildCmd(destId, destOpcode, responseOpcode, params, repMax);

        controlCommand(callBack, commandParameter);
    }

    /**
     * 彩光的HSL控制
     * {@link Opcode #LIGHT_HSL_SET,#LIGHT_HSL_STATUS}
     *
     * @param destId
     * @param hslValue {色调，饱和度，亮度}
     */
    public void controlHsl(int destId, int[] hslValue, ResultCallBack callBack) {
        LogUtil.d(TAG, "controlCCT() called with: modelId = [" + destId + "], hsl = [" + Arrays.toString(hslValue) + "], resultCallBack = [" + callBack + "]");
        int trans_time = TRANS_TIME_CCT;

        int destOpcode = Opcode.LIGHT_HSL_SET.getValue();
        int responseOpcode = Opcode.LIGHT_HSL_STATUS.getValue();
        byte b = 0;
        // The wire order is lightness, hue, saturation, although the argument array is {hue,
        // saturation, lightness}. The array needs at least three elements or indexing throws.
        byte[] params = new byte[]{
                (byte) (hslValue[2]), (byte) (hslValue[2] >> 8),   //亮度
                (byte) (hslValue[0]), (byte) (hslValue[0] >> 8),  //色调
                (byte) hslValue[1], (byte) (hslValue[1] >> 8),   //饱和度
                b,
                (byte) trans_time, b};

        int repMax = 1;
        MeshCommandParameter commandParameter = buildCmd(destId, destOpcode, responseOpcode, params, repMax);

        controlCommand(callBack, commandParameter);
    }

    /**
     * 场景模式
     * {@link Opcode #SCENE_RECALL,#SCENE_STATUS}
     */
    public void controlScene(int destId, int sceneId, ResultCallBack callBack) {
        LogUtil.d(TAG, "controlScene() called with: modelId = [" + destId + "], sceneId = [" + sceneId + "], resultCallBack = [" + callBack + "]");

        int trans_time = TRANS_TIME_SCENE;

        int destOpcode = Opcode.SCENE_RECALL.getValue();
        int responseOpcode = Opcode.SCENE_STATUS.getValue();
        // Scene Recall layout: scene number as 2 bytes (e.g. 2 becomes 0x02, 0x00), TID 0,
        // transition time, delay 0.
        byte[] params = new byte[]{(byte) sceneId, (byte) (sceneId >> 8 & 0xff), (byte) 0x00, (byte) trans_time, (byte) 0};

        int repMax = 1;
        MeshCommandParameter commandParameter = buildCmd(destId, destOpcode, responseOpcode, params, repMax);

        controlCommand(callBack, commandParameter);
    }
    //endregion

    //region --------------------------------------------------------------------- 读取状态----------------------------------------------------------------


    /**
     * 通断状态
     * {@link Opcode #G_ONOFF_GET   ,#G_ONOFF_STATUS}
     */
    public void getOnOff(int destId, ResultCallBack callBack) {
        int destOpcode = Opcode.G_ONOFF_GET.getValue();
        int responseOpcode = Opcode.G_ONOFF_STATUS.getValue();
        // Only this getter uses repMax 0, and only for id 0 (address 0xffff). Every other read and
        // control command uses 1.
        int repMax = destId == 0 ? 0 : 1;
        // Get requests carry an empty parameter array; the state arrives in the callback with the
        // response opcode.
        MeshCommandParameter commandParameter = buildCmd(destId, destOpcode, responseOpcode, new byte[]{}, repMax);
        controlCommand(callBack, commandParameter);
    }

    /**
     * 亮度状态
     * {@link Opcode #LIGHTNESS_GET,#LIGHTNESS_STATUS}
     */
    public void getLightness(int destId, ResultCallBack callBack) {
        int destOpcode = Opcode.LIGHTNESS_GET.getValue();
        int responseOpcode = Opcode.LIGHTNESS_STATUS.getValue();
        int repMax = 1;
        MeshCommandParameter commandParameter = buildCmd(destId, destOpcode, responseOpcode, new byte[]{}, repMax);
        controlCommand(callBack, commandParameter);
    }

    /**
     * 白光状态
     * {@link Opcode #LIGHT_CTL_TEMP_GET,#LIGHT_CTL_TEMP_STATUS}
     */
    public void getCCT(int destId, ResultCallBack callBack) {
        int destOpcode = Opcode.LIGHT_CTL_TEMP_GET.getValue();
        int responseOpcode = Opcode.LIGHT_CTL_TEMP_STATUS.getValue();
        int repMax = 1;
        MeshCommandParameter commandParameter = buildCmd(destId, destOpcode, responseOpcode, new byte[]{}, repMax);
        controlCommand(callBack, commandParameter);
    }

    /**
     * 场景状态
     * {@link Opcode #SCENE_GET,#SCENE_STATUS}
     */
    public void getScene(int destId, ResultCallBack callBack) {
        int destOpcode = Opcode.SCENE_GET.getValue();
        int responseOpcode = Opcode.SCENE_STATUS.getValue();
        int repMax = 1;
        MeshCommandParameter commandParameter = buildCmd(destId, destOpcode, responseOpcode, new byte[]{}, repMax);
        controlCommand(callBack, commandParameter);
    }

    /**
     * 冷暖、单w亮度和色温
     * {@link Opcode #LIGHT_CTL_GET,#LIGHT_CTL_STATUS}
     */
    public void getLightnesAndCCT(int destId, ResultCallBack callBack) {
        int destOpcode = Opcode.LIGHT_CTL_GET.getValue();
        int responseOpcode = Opcode.LIGHT_CTL_STATUS.getValue();
        int repMax = 1;

        MeshCommandParameter commandParameter = buildCmd(destId, destOpcode, responseOpcode, new byte[]{}, repMax);
        // Only this getter lowers the command timeout, to 2000. The null check is needed because
        // buildCmd returns null for an unknown device or group.
        if (commandParameter != null) {
            commandParameter.setCommandTimeout(2000L);
        }

        controlCommand(callBack, commandParameter);
    }

    /**
     * 彩光的HSL状态
     * {@link Opcode #LIGHT_HSL_GET,#LIGHT_HSL_STATUS}
     */
    public void getHSL(int destId, ResultCallBack callBack) {
        int destOpcode = Opcode.LIGHT_HSL_GET.getValue();
        int responseOpcode = Opcode.LIGHT_HSL_STATUS.getValue();
        int repMax = 1;
        MeshCommandParameter commandParameter = buildCmd(destId, destOpcode, responseOpcode, new byte[]{}, repMax);
        controlCommand(callBack, commandParameter);
    }


    public void getCustomStatus(int destId, ResultCallBack callBack) {
        int destOpcode = OP_CODE_VD_ETI_LIGHT_STATU_GET;
        int responseOpcode = OP_CODE_VD_ETI_LIGHT_STATU_GET_RSP;
        byte[] params = new byte[]{
                (byte) 0xE4, (byte) 0,
        };


        int repMax = 1;
        MeshCommandParameter commandParameter = buildCmd(destId, destOpcode, responseOpcode, params, repMax);
        controlCommand(callBack, commandParameter);
    }

    /**
     * 发送Mesh 控制指令
     *
     * @param resultCallBack
     * @param parameter
     */
    private void controlCommand(ResultCallBack resultCallBack, MeshCommandParameter parameter) {
        // A null callback also stops the command, so even set commands are not sent without a
        // callback.
        if (parameter == null || resultCallBack == null) {
            LogUtil.d(TAG, "controlCommand() called with: resultCallBack = [" + resultCallBack + "], parameter = [" + parameter + "]");
            return;
        }

        SYSdk.getSigMeshInstance().controlCommand(parameter, resultCallBack);
    }

    protected MeshCommandParameter buildCmd(int destId, int destOpcode, int responseOpcode, byte[] params, int repMax) {
        // The address stays 0 when getCMDDest() matches neither type; a command is still built and
        // returned for it.
        int address = 0;
        try {
            // Id 0 maps to 0xffff without a cache lookup, whichever destination type the subclass
            // uses.
            if (destId == 0) {
                address = 0xffff;
            } else if (getCMDDest() == TYPE_DEVICE) {
                // An id not in the device cache returns null, so the caller sends nothing.
                DeviceModel deviceModel = SYSdk.getCacheInstance().getDeviceForId(destId);
                if (deviceModel == null) {
                    return null;
                }
                address = deviceModel.getLocaDid();

                // The first 12 characters of the product id are compared below to exempt one
                // product from the address shift.
                String localAddredss = AppHelper.getSubHexString(deviceModel.getProductId(), 0, 12);
                //色温设置命令地址+1（产品 000102040001 除外）
                if ((destOpcode == Opcode.LIGHT_CTL_TEMP_SET_NOACK.getValue() || destOpcode == Opcode.LIGHT_CTL_TEMP_SET.getValue()) && !"000102040001".equals(localAddredss)) {
                    ++address;
                }

                // An address below 1 is only logged; the command is still built with it.
                if (address < 1) {
                    LogUtil.e(TAG, "log--------------------buildCmd address=" + address);
                }
            } else if (getCMDDest() == TYPE_GROUP) {
                GroupModel groupModel = SYSdk.getCacheInstance().getGroupForId(destId);
                if (groupModel == null) {
                    return null;
                }
                // Groups use their local group id as the mesh address, with no shift for any
                // opcode.
                address = groupModel.getGroupLocalId();
                if (address < 1) {
                    LogUtil.e(TAG, "log--------------------buildCmd address=" + address);
                }
            } else {
                LogUtil.e(TAG, "buildCmd() called with: 蓝牙控制非群组 、非设备 暂不支持");
            }

            LogUtil.d(TAG, "buildCmd() called with: modelId = [" + destId + "], opCode = [" + destOpcode + "], address = [" + address + "]");
            MeshCommandParameter commandParameter = new MeshCommandParameter();
            // Command space is always 0; the timeout is left at the MeshCommandParameter default
            // unless a caller sets it, as getLightnesAndCCT does.
            commandParameter
                    .setCommandAddress(address)
                    .setCommandOpcode(destOpcode)
                    .setCommandResponseOpcode(responseOpcode)
                    .setCommandParams(params)
                    .setCommandRepMax(repMax)
                    .setCommandSpace(0L);
            return commandParameter;
        } catch (Exception e) {
            // Any exception during lookup or building is printed, and null is returned, so nothing
            // is sent.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Error codes arrive as strings in ResultCallBack.onError; processBleErrorCode compares them
     * with equals.
     */
    public static final String MSG_ERROR_BUSY = "-1";
    public static final String MSG_ERROR_TIMEOUT = "-2";
    public static final String MSG_ERROR_FAST = "-3";
    public static final String MSG_ERROR_BLUETOOTH_DISABLE = "-4";
    //endregion

    public void processBleErrorCode(String errorCode) {
        // Null, empty and unlisted codes show no toast.
        if (TextUtils.isEmpty(errorCode)) {
            return;
        }
        if (errorCode.equals(MSG_ERROR_BUSY)) {
            ToastUtil.showToast(App.getApp(), R.string.ble_control_error1);
        } else if (errorCode.equals(MSG_ERROR_TIMEOUT)) {
            ToastUtil.showToast(App.getApp(), R.string.ble_control_error2);
        } else if (errorCode.equals(MSG_ERROR_FAST)) {
            ToastUtil.showToast(App.getApp(), R.string.ble_control_error3);
        } else if (errorCode.equals(MSG_ERROR_BLUETOOTH_DISABLE)) {
            ToastUtil.showToast(App.getApp(), R.string.string_ble_control_error4);
        }
    }

}
