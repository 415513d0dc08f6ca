/*
 * Holds the serializable configuration of a device type. It keeps fully qualified class names
 * resolved reflectively, capability flags, a config timeout and display resources keyed by act
 * code. Every per-code getter goes through getDeviceResource, which tries the exact key and then a
 * fallback key, and yields 0 when neither matches. The class-name getters call Class.forName on
 * every call and return null when the class cannot be found.
 */
package com.dradafen.smart.manager.device.manifest;

import app.manager.DeviceManifestManager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BaseDeviceConfig implements Serializable {

    /**
     * Fully qualified name passed to Class.forName by getDeviceActivityClass. A wrong name shows
     * up only at that call, as a null return.
     */
    public String deviceActivityClass;

    public String deviceStateClass;

    public String groupActivityClass;

    public boolean isHaveColor;

    public boolean isHaveOnOff;

    public boolean isHaveMcu;

    public boolean isAutoExecute;

    public boolean isAutoCondition;

    /**
     * Defaults to true, unlike the other boolean flags, which default to false.
     */
    public boolean isNeedInit = true;

    /**
     * 90_000 ms, which is 90 seconds.
     */
    public long configTimeoutMillisecond = 90_000L;

    public boolean isLowPowerDevice = false;

    /**
     * getDeviceResource uses this only when mDeviceResourceMap is null. A non-null map that misses
     * both the exact and the fallback key returns null instead of this default.
     */
    public DeviceResource mDefaultDeviceResource = new DeviceResource();

    /**
     * Keyed by act code. An entry stored under the fallback key built in getDeviceResource also
     * serves every act code that maps to that key.
     */
    public Map<String, DeviceResource> mDeviceResourceMap = new HashMap<>();

    public int deviceTimingActionType;

    public boolean isHaveColor() {
        return isHaveColor;
    }

    public boolean isNeedInit() {
        return isNeedInit;
    }

    public void setHaveColor(boolean haveColor) {
        isHaveColor = haveColor;
    }

    /**
     * Lookup order: exact key, then fallback key, and the default resource only when the map
     * itself is null. The fallback is tried only after an exact miss, so an exact entry always
     * wins over a shared fallback entry.
     */
    private DeviceResource getDeviceResource(String actCode) {
        if (mDeviceResourceMap != null) {
            DeviceResource deviceResource = mDeviceResourceMap.get(actCode);
            if (deviceResource != null) {
                return deviceResource;
            } else {
                // fall back to the first 12 characters of the code followed by "01"
                String fallbackActCode = DeviceManifestManager.subString(actCode, 0, 12) + "01";
                deviceResource = mDeviceResourceMap.get(fallbackActCode);
                if (deviceResource != null) {
                    return deviceResource;
                }
            }
        } else if (mDefaultDeviceResource != null) {
            return mDefaultDeviceResource;
        }
        return null;
    }

    public long getConfigTimeoutMillisecond() {
        return configTimeoutMillisecond;
    }

    /**
     * Loads the class on every call. On ClassNotFoundException it prints the trace and returns
     * null, so callers must null-check before using the result.
     */
    public Class<?> getDeviceActivityClass() {
        try {
            return Class.forName(deviceActivityClass);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * All eight resource getters follow this pattern: resolve through getDeviceResource and return
     * 0 when nothing matches. Unset DeviceResource fields are also 0, so a missing entry and an
     * unset value look the same to callers.
     */
    public int getDeviceAutoIcon(String actCode) {
        DeviceResource deviceResource = getDeviceResource(actCode);
        if (deviceResource != null) {
            return deviceResource.getDeviceAutoIcon();
        }
        return 0;
    }

    public int getDeviceCloseHint(String actCode) {
        DeviceResource deviceResource = getDeviceResource(actCode);
        if (deviceResource != null) {
            return deviceResource.getDeviceCloseHint();
        }
        return 0;
    }

    public int getDeviceCloseIcon(String actCode) {
        DeviceResource deviceResource = getDeviceResource(actCode);
        if (deviceResource != null) {
            return deviceResource.getDeviceCloseIcon();
        }
        return 0;
    }

    public int getDeviceControlIcon(String actCode) {
        DeviceResource deviceResource = getDeviceResource(actCode);
        if (deviceResource != null) {
            return deviceResource.getDeviceControlIcon();
        }
        return 0;
    }

    public int getDeviceIcon(String actCode) {
        DeviceResource deviceResource = getDeviceResource(actCode);
        if (deviceResource != null) {
            return deviceResource.getDeviceIcon();
        }
        return 0;
    }

    public int getDeviceOpenHint(String actCode) {
        DeviceResource deviceResource = getDeviceResource(actCode);
        if (deviceResource != null) {
            return deviceResource.getDeviceOpenHint();
        }
        return 0;
    }

    public int getDeviceOpenIcon(String actCode) {
        DeviceResource deviceResource = getDeviceResource(actCode);
        if (deviceResource != null) {
            return deviceResource.getDeviceOpenIcon();
        }
        return 0;
    }

    public int getDeviceProductName(String actCode) {
        DeviceResource deviceResource = getDeviceResource(actCode);
        if (deviceResource != null) {
            return deviceResource.getDeviceProductName();
        }
        return 0;
    }

    public Class<?> getDeviceStateClass() {
        try {
            return Class.forName(deviceStateClass);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public int getDeviceTimingActionType() {
        return deviceTimingActionType;
    }

    public Class<?> getGroupActivityClass() {
        try {
            return Class.forName(groupActivityClass);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean isAutoCondition() {
        return isAutoCondition;
    }

    public boolean isAutoExecute() {
        return isAutoExecute;
    }

    public boolean isHaveMcu() {
        return isHaveMcu;
    }

    public boolean isHaveOnOff() {
        return isHaveOnOff;
    }

    /**
     * Codes 0, 1 and 2 defined alongside deviceTimingActionType, whose default value 0 equals
     * TIMING_TYPE_NONE.
     */
    public static final int TIMING_TYPE_NONE = 0;

    public static final int TIMING_TYPE_MODE = 1;

    public static final int TIMING_TYPE_KEY = 2;

}
