package app.manager;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Reads the product key out of a device access-point SSID such as
 * "NVC_04_0001_XX_XXXX_XXXXXX_XX": segments 1 and 2 (type + sub type), the key
 * DeviceManifestManager.getProductKey gives for a pid.
 */
public final class DeviceIdMapper {

    /** Shape of a device AP SSID. */
    public static final String DEVICE_SSID_REGEX = "^[0-9A-Za-z]{1,6}_[0-9A-Za-z]{2}_[0-9A-Za-z]{4}_[0-9A-Za-z]{2}_[0-9A-Za-z]{4}_[0-9A-Za-z]{6}_[0-9A-Za-z]{2}";

    private DeviceIdMapper() {
    }

    /** "" when the SSID is empty or not a device SSID. */
    public static String getProductKey(String ssid) {
        if (TextUtils.isEmpty(ssid) || !matches(DEVICE_SSID_REGEX, ssid)) {
            return "";
        }
        String[] split = ssid.split("_");
        return split[1] + split[2];
    }

    public static String getDeviceIdFromSsid(String ssid) {
        return getProductKey(ssid);
    }

    /** Whole-string match of s against regex. */
    public static boolean matches(String regex, String s) {
        return s != null && Pattern.compile(regex).matcher(s).matches();
    }
}
