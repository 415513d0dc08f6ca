/*
 * Decodes 14-character hexadecimal product IDs into brand, wireless, product-type and model enums.
 * Each decoder cuts a fixed slice, parses it as hex and passes the int to that enum's getType,
 * which supplies a default for unknown values. The six digits at positions 6–12 also select a
 * device manifest, which is built by reflection from ProductChildType's class name and cached in
 * this shared singleton.
 */
package com.dradafen.iot.manager.pid;

import android.text.TextUtils;

import com.manridy.applib.utils.LogUtil;
import com.dradafen.iot.manifest.BaseDeviceManifest;
import com.dradafen.iot.manifest.TopLightManifest;

import java.util.HashMap;
import java.util.Map;

public class PidManager {
    private final static String TAG = "PidManager";
    /**
     * volatile lets the double-checked locking below publish a fully built instance to other
     * threads.
     */
    private volatile static PidManager instance = null;

    private PidManager() {
    }

    public static PidManager getInstance() {
        if (instance == null) {
            synchronized (PidManager.class) {
                if (instance == null) {
                    instance = new PidManager();
                }
            }
        }
        return instance;
    }

    /**
     * The slice offsets below assume exactly this many characters.
     */
    private int pidLength = 14;

    /**
     * Keyed by the six-digit child ID, e.g. 0x040001, and holds only successful reflection
     * results.
     */
    private Map<Integer,BaseDeviceManifest> deviceMap = new HashMap<>();
    /**
     * 获取品牌类型
     * @param pidStr
     * @return
     */
    public BrandType getBrandType(String pidStr) {
        if (pidStr == null || pidStr.length() != pidLength) {
            return null;
        }
        // Characters 0–4: "0001" in "00010104000101" gives 1.
        int index = getSubHexIndex(pidStr, 0, 4);
        return BrandType.getType(index);
    }

    /**
     * 获取传输协议类型
     * @param pidStr
     * @return
     */
    public WirelessType getWirelessType(String pidStr) {
        if (pidStr == null || pidStr.length() != pidLength) {
            return null;
        }
        int index = getSubHexIndex(pidStr, 4, 6);
        return WirelessType.getType(index);
    }

    /**
     * 获取产品大类
     * @param pidStr
     * @return
     */
    public ProductType getProductType(String pidStr) {
        if (pidStr == null || pidStr.length() != pidLength) {
            return ProductType.SOCKET;
        }
        // Characters 6–8: "04" in "00010104000101" gives LIGHT.
        int index = getSubHexIndex(pidStr, 6, 8);
        return ProductType.getType(index);
    }

    /**
     * These string helpers skip the length check, and getSubHexString returns "" when its bounds
     * test fails.
     */
    public String getProductTypeStringNo0x(String pidStr){
        return getSubHexString(pidStr,6,8);
    }

    public String getSubTypeStringNo0x(String pidStr){
        return getSubHexString(pidStr,8,12);
    }

    public String getMainTypeAndSubType(String pidStr){
        return getSubHexString(pidStr,6,12);
    }

    /**
     * 获取产品功能细分类
     * @param pidStr
     * @return
     */
    public ProductChildType getProductChildType(String pidStr) {
        if (pidStr == null || pidStr.length() != pidLength) {
            return ProductChildType.SOCKET_TURN;
        }
        // "040001" in "00010104000101" is 0x040001, which is LIGHT_TOP.
        int index = getSubHexIndex(pidStr, 6, 12);
        return ProductChildType.getType(index);
    }


    /**
     * 获取产品实体
     * @param pidStr
     * @return
     */
    public BaseDeviceManifest getDeviceManifest(String pidStr) {
        if (pidStr == null || pidStr.length() != pidLength) {
            LogUtil.e("PidManager","pidStr error = "+pidStr);
            return new TopLightManifest();
        }else {
            int pcid = getSubHexIndex(pidStr, 6, 12);
            return getDeviceManifest(pcid);
        }
    }


    /**
     * 获取产品实体
     * @param intPcid
     * @return
     */
    public BaseDeviceManifest getDeviceManifest(int intPcid) {
        BaseDeviceManifest deviceModel ;
        if(deviceMap.containsKey(intPcid)){
            deviceModel = deviceMap.get(intPcid);
        }else {
            String deviceClass = ProductChildType.getType(intPcid).getManifestClass();
            try {
                Class<?> c = Class.forName(deviceClass);
                deviceModel = (BaseDeviceManifest) c.newInstance();
                deviceMap.put(intPcid,deviceModel);
                return deviceModel;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
            // Reached when loading or instantiating the class fails; this fallback is not cached,
            // so the next call tries reflection again.
            deviceModel = new TopLightManifest();
        }
        return deviceModel;
    }


    /**
     * 获取产品型号
     * @param pidStr
     * @return
     */
    public ProductModelType getProductModelType(String pidStr) {
        if (pidStr == null || pidStr.length() != pidLength) {
            return ProductModelType.s_01000202;
        }
        // An end of 0 means the rest of the string, so this reads characters 6–14:
        // "00010109000201" gives 0x09000201, s_09000201, while 0x04000101 is unlisted and yields
        // s_01000202.
        int index = getSubHexIndex(pidStr, 6, 0);
        return ProductModelType.getType(index);
    }

    /**
     * 获取16进制字符串
     * (去除“0X”)
     * @param s
     * @return
     */
    private String getSubHexString(String s, int start, int end) {
        if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(s.trim()) && start >= 0 && end <= s.trim().length()) {
            // Bounds are checked against the trimmed length, but the slice comes from the
            // untrimmed string; (pid,8,12) on "00010104000101" returns "0001".
            return s.substring(start, end == 0 ? s.length() : end);
        }
        return "";
    }

    /**
     * 获取16进制字符串的十进制值
     *
     * @param s
     * @return
     */
    private int getSubHexIndex(String s, int start, int end) {
        // Throws NumberFormatException for non-hex characters, since callers check only the
        // length.
        return Integer.parseInt(s.substring(start, end == 0 ? s.length() : end), 16);
    }
}
