package com.dradafen.iot.manager.mesh;

import android.graphics.Color;

import com.manridy.applib.smEncrypt.Util;
import com.manridy.applib.utils.LogUtil;
import com.dradafen.iot.SuperLightService;

public class MeshCmd {
    private static final String TAG = "MeshCmd";

    /**
     * 开关
     */
    public static void lightOnOff(int addr, boolean isOnOff) {
        if (isOnOff) {
            SuperLightService.Instance().sendCommandNoResponse((byte) 0xd0,
                    addr, new byte[]{0x01, 0, 0});
        } else {
            SuperLightService.Instance().sendCommandNoResponse((byte) 0xd0,
                    addr, new byte[]{0x00, 0, 0});
        }
    }

    public static void lightBrightness(int addr, int light) {
        SuperLightService.Instance().sendCommandNoResponse((byte) 0xd2,
                addr, new byte[]{(byte) light});
    }


    public static void lightMode(int addr, int mode) {
        SuperLightService.Instance().sendCommandNoResponse((byte) 0xf0,
                addr, new byte[]{(byte) (mode), (byte) 0xFF, (byte) 0xFF});
    }

    public static void lightColor(int addr, int color) {
        byte r = (byte) Color.red(color);
        byte g = (byte) Color.green(color);
        byte b = (byte) Color.blue(color);
        byte[] colors = {0x04, r, g, b};
        LogUtil.d(TAG, "lightColor() called with: colors = [" + Util.byteToHex(colors).substring(2) + "]");
        SuperLightService.Instance().sendCommandNoResponse((byte) 0xE2, addr, colors);
    }

    /**
     * 删除
     */
    public static void lightDelete(int addr) {
        SuperLightService.Instance().sendCommandNoResponse((byte) 0xE3,
        addr, new byte[]{(byte) 0x01});
    }


    /**
     * func : 控制窗帘开、关
     * param :  addr
     * param :  onoff true发送2，false发送1
     */
    public static void curtainCmd(int addr, boolean onoff) {
        curtainCmd(addr, onoff ? 0x02 : 0x01);
    }

    /**
     * func : 控制窗帘停止
     * param :  addr
     */
    public static void curtainStop(int addr) {
        curtainCmd(addr, 0x03);
    }

    /**
     * func : 控制窗帘
     * param :  addr
     * param :  cmd 3为stop
     */
    public static void curtainCmd(int addr, int cmd) {
        SuperLightService.Instance().sendCommandNoResponse((byte) 0xF2,
                addr, new byte[]{(byte) cmd, (byte) 0x00, (byte) 0x00});
    }

    /**
     * 操作MESH指令如下：
     * Light Brightness -> opcode:0xD2
     * data: 1 byte brightness
     * <p>
     * Light Mode -> Opcode 0xF0
     * Data: 1 byte Mode
     * 2 byte 0xFFFF
     * <p>
     * Light Color RGB -> Opcode 0xE2
     * 4 byte RGB data (first byte is 0x04 then Red Green Blue)
     * <p>
     * Curtain Control -> Opcode 0xF2
     * Data: 1byte command (3 for stop)
     * 2byte 0x0000
     */
}
