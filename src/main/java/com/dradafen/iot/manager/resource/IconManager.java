/*
 * Maps stored icon keys, product ids and numeric codes to Android drawable resource ids for rooms,
 * sockets, devices, weather and automation modes. Room lookups find a key's position in
 * StringManager's room key list and use that position to index the parallel normal or checked icon
 * arrays, falling back to a generic room icon when the key is not found. Device lookups ask the
 * SDK resource manager for the product's manifest and delegate to its device config, returning 0
 * when no manifest exists. All members are static, and the icon arrays are public and non-final,
 * so every caller shares the same array instances.
 */
package com.dradafen.iot.manager.resource;

import android.text.TextUtils;

import com.dradafen.iot.R;
import com.dradafen.sdk.SYSdk;
import com.dradafen.smart.manager.device.manifest.BaseDeviceManifest;

public class IconManager {
    private static final String TAG = "IconManager";
    /**
     * Normal room icons, 32 entries, indexed by the position of a key in
     * StringManager.getRoomIconStrings(), which also has 32 keys. Reordering either list alone
     * changes which icon a stored key shows. For example "ic_drawing" is at index 0 there, so it
     * gets the first entry here.
     */
    public static int[] room_icons = new int[]{R.mipmap.ic_room_drawing,
            R.mipmap.ic_room_master, R.mipmap.ic_room_secondary,
            R.mipmap.ic_room_guest, R.mipmap.ic_room_children,
            R.mipmap.ic_room_baby, R.mipmap.ic_room_cloak,
            R.mipmap.ic_room_school, R.mipmap.ic_room_kitchen,
            R.mipmap.ic_room_dining, R.mipmap.ic_room_shower,
            R.mipmap.ic_room_toilet, R.mipmap.ic_room_work,
            R.mipmap.ic_room_fitness, R.mipmap.ic_room_dancing,
            R.mipmap.ic_room_piano, R.mipmap.ic_room_lounge,
            R.mipmap.ic_room_toy, R.mipmap.ic_room_video,
            R.mipmap.ic_room_ktv, R.mipmap.ic_room_pethouse,
            R.mipmap.ic_room_laundry, R.mipmap.ic_room_balcony,
            R.mipmap.ic_room_light, R.mipmap.ic_room_television2,
            R.mipmap.ic_room_television, R.mipmap.ic_room_white_light,
            R.mipmap.ic_room_tablelamp, R.mipmap.ic_room_refrigerator,
            R.mipmap.ic_room_appliance, R.mipmap.ic_room_cabinet,
            R.mipmap.ic_room_cabinetdesklamp};

    /**
     * Checked-state counterparts of room_icons. getRoomIconCheck uses the same index as
     * getRoomIcon, so entry i here pairs with room_icons[i].
     */
    public static int[] room_iconChecks = new int[]{R.mipmap.ic_room_drawing_per,
            R.mipmap.ic_room_master_per, R.mipmap.ic_room_secondary_per,
            R.mipmap.ic_room_guest_per, R.mipmap.ic_room_children_per,
            R.mipmap.ic_room_baby_per, R.mipmap.ic_room_cloak_per,
            R.mipmap.ic_room_school_per, R.mipmap.ic_room_kitchen_per,
            R.mipmap.ic_room_dining_per, R.mipmap.ic_room_shower_per,
            R.mipmap.ic_room_toilet_per, R.mipmap.ic_room_work_per,
            R.mipmap.ic_room_fitness_per, R.mipmap.ic_room_dancing_per,
            R.mipmap.ic_room_piano_per, R.mipmap.ic_room_lounge_per,
            R.mipmap.ic_room_toy_per, R.mipmap.ic_room_video_per,
            R.mipmap.ic_room_ktv_per, R.mipmap.ic_room_pethouse_per,
            R.mipmap.ic_room_laundry_per, R.mipmap.ic_room_balcony_per,
            R.mipmap.ic_room_light_per, R.mipmap.ic_room_television2_per,
            R.mipmap.ic_room_television_per, R.mipmap.ic_room_white_light_per,
            R.mipmap.ic_room_tablelamp_per, R.mipmap.ic_room_refrigerator_per,
            R.mipmap.ic_room_appliance_per, R.mipmap.ic_room_cabinet_per,
            R.mipmap.ic_room_cabinetdesklamp_per};

    /**
     * 24 icons: the first 23 follow the same order as room_icons, then one extra entry. Its length
     * matches the 24 names from StringManager.getRoomAddStrings().
     */
    public static int[] room_add_icons = new int[]{R.mipmap.ic_room_drawing,
            R.mipmap.ic_room_master, R.mipmap.ic_room_secondary,
            R.mipmap.ic_room_guest, R.mipmap.ic_room_children,
            R.mipmap.ic_room_baby, R.mipmap.ic_room_cloak,
            R.mipmap.ic_room_school, R.mipmap.ic_room_kitchen,
            R.mipmap.ic_room_dining, R.mipmap.ic_room_shower,
            R.mipmap.ic_room_toilet, R.mipmap.ic_room_work,
            R.mipmap.ic_room_fitness, R.mipmap.ic_room_dancing,
            R.mipmap.ic_room_piano, R.mipmap.ic_room_lounge,
            R.mipmap.ic_room_toy, R.mipmap.ic_room_video,
            R.mipmap.ic_room_ktv, R.mipmap.ic_room_pethouse,
            R.mipmap.ic_room_laundry, R.mipmap.ic_room_balcony,
    R.mipmap.ic_room_div};

    /**
     * Checked forms of room_add_icons, in the same positions.
     */
    public static int[] room_add_iconChecks = new int[]{R.mipmap.ic_room_drawing_per,
            R.mipmap.ic_room_master_per, R.mipmap.ic_room_secondary_per,
            R.mipmap.ic_room_guest_per, R.mipmap.ic_room_children_per,
            R.mipmap.ic_room_baby_per, R.mipmap.ic_room_cloak_per,
            R.mipmap.ic_room_school_per, R.mipmap.ic_room_kitchen_per,
            R.mipmap.ic_room_dining_per, R.mipmap.ic_room_shower_per,
            R.mipmap.ic_room_toilet_per, R.mipmap.ic_room_work_per,
            R.mipmap.ic_room_fitness_per, R.mipmap.ic_room_dancing_per,
            R.mipmap.ic_room_piano_per, R.mipmap.ic_room_lounge_per,
            R.mipmap.ic_room_toy_per, R.mipmap.ic_room_video_per,
            R.mipmap.ic_room_ktv_per, R.mipmap.ic_room_pethouse_per,
            R.mipmap.ic_room_laundry_per, R.mipmap.ic_room_balcony_per,
    R.mipmap.ic_room_div_per};

    /**
     * 12 small socket icons. StringManager.getSocketIconStrings() and getSocketIconHints() also
     * have 12 entries, and the two large socket arrays below follow the same item order.
     */
    public static int[] socket_icons = new int[]{R.mipmap.ic_socket_icon_lamp,
            R.mipmap.ic_socket_icon_tv, R.mipmap.ic_socket_icon_dispenser,
            R.mipmap.ic_socket_icon_calorifier,
            R.mipmap.ic_socket_icon_washer, R.mipmap.ic_socket_icon_fridge,
            R.mipmap.ic_socket_icon_conditioner, R.mipmap.ic_socket_icon_fan,
            R.mipmap.ic_socket_icon_humidifier,
            R.mipmap.ic_socket_icon_pansonic, R.mipmap.ic_socket_icon_cooker,
            R.mipmap.ic_socket_icon_other};

    /**
     * Large socket icons in their closed form, one per socket_icons position.
     */
    public static int[] socket_BigIcons = new int[]{
            R.mipmap.ic_socket_lamp_close, R.mipmap.ic_socket_tv_close,
            R.mipmap.ic_socket_dispenser_close,
            R.mipmap.ic_socket_calorifier_close,
            R.mipmap.ic_socket_washer_close, R.mipmap.ic_socket_fridge_close,
            R.mipmap.ic_socket_conditioner_close,
            R.mipmap.ic_socket_fan_close,
            R.mipmap.ic_socket_humidifier_close,
            R.mipmap.ic_socket_pansonic_close,
            R.mipmap.ic_socket_rice_cooker_close,
            R.mipmap.ic_socket_other_close};

    /**
     * Large socket icons without the close suffix, paired by index with socket_BigIcons.
     */
    public static int[] socket_BigIconChecks = new int[]{
            R.mipmap.ic_socket_lamp, R.mipmap.ic_socket_tv,
            R.mipmap.ic_socket_dispenser, R.mipmap.ic_socket_calorifier,
            R.mipmap.ic_socket_washer, R.mipmap.ic_socket_fridge,
            R.mipmap.ic_socket_conditioner, R.mipmap.ic_socket_fan,
            R.mipmap.ic_socket_humidifier, R.mipmap.ic_socket_pansonic,
            R.mipmap.ic_socket_rice_cooker, R.mipmap.ic_socket_other};

    public static int[] device_icons = new int[]{
            R.mipmap.ic_socket, R.mipmap.ic_light};

    public static int[] home_bgs = new int[]{
            R.mipmap.bg_home_1, R.mipmap.bg_home_2, R.mipmap.bg_home_3,
            R.mipmap.bg_home_4};

    /**
     * Does a linear scan over a freshly built key array and returns the first matching position,
     * or -1 if there is none. A null or unknown icon never equals an entry, so it yields -1 rather
     * than throwing.
     */
    public static int getRoomIconIndex(String icon) {
        String[] roomIconStrings = StringManager.getInstance()
                .getRoomIconStrings();
        for (int i = 0; i < roomIconStrings.length; i++) {
            if (roomIconStrings[i].equals(icon)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Example: "ic_kitchen" is at index 8 of the key list, so this returns room_icons[8]. An
     * unknown key falls back to the generic room icon.
     */
    public static int getRoomIcon(String icon) {
        int index = getRoomIconIndex(icon);
        if (index != -1) {
            return room_icons[index];
        }
        return R.mipmap.ic_room;
    }

    /**
     * Same lookup as getRoomIcon, but into the checked array, with the generic checked room icon
     * as the fallback.
     */
    public static int getRoomIconCheck(String icon) {
        int index = getRoomIconIndex(icon);
        if (index != -1) {
            return room_iconChecks[index];
        }
        return R.mipmap.ic_room_per;
    }

    /**
     * A null or empty product id returns 0 before the SDK is consulted. Otherwise istag true picks
     * the open icon and false picks the closed icon.
     */
    public static int getDeviceCardIcon(String productId, boolean istag) {
        if (TextUtils.isEmpty(productId)) {
            return 0;
        }
        if (istag) {
            return getDeviceOpenIcon(productId);
        } else {
            return getDeviceCloseIcon(productId);
        }
    }

    /**
     * Returns 0 for an empty id or when the SDK has no manifest for the product. Otherwise the
     * manifest's device config supplies the icon for that product id.
     */
    public static int getDeviceIcon(String productId) {
        if (TextUtils.isEmpty(productId)) {
            return 0;
        }
        BaseDeviceManifest manifest = SYSdk.getResourceManager().getDeviceManifest(productId);
        if (manifest == null) {
            return 0;
        }
        return manifest.getDeviceConfig().getDeviceIcon(productId);
    }

    /**
     * There is no empty-id check here, so the id is passed straight to the SDK resource manager. A
     * missing manifest yields 0.
     */
    public static int getDeviceOpenIcon(String productId) {
        BaseDeviceManifest manifest = SYSdk.getResourceManager().getDeviceManifest(productId);
        if (manifest == null) {
            return 0;
        }
        return manifest.getDeviceConfig().getDeviceOpenIcon(productId);
    }

    /**
     * Closed-state counterpart of getDeviceOpenIcon, with the same 0 result when no manifest
     * exists.
     */
    public static int getDeviceCloseIcon(String productId) {
        BaseDeviceManifest manifest = SYSdk.getResourceManager().getDeviceManifest(productId);
        if (manifest == null) {
            return 0;
        }
        return manifest.getDeviceConfig().getDeviceCloseIcon(productId);
    }

    /**
     * Same manifest lookup, asking the device config for its auto icon. It returns 0 when the
     * product has no manifest.
     */
    public static int getDeviceAutoIcon(String productId) {
        BaseDeviceManifest manifest = SYSdk.getResourceManager().getDeviceManifest(productId);
        if (manifest == null) {
            return 0;
        }
        return manifest.getDeviceConfig().getDeviceAutoIcon(productId);
    }

    /**
     * Maps a numeric code string to an icon by range: 100 gives sunny, 101–104 cloudy, 300–399
     * rain, 400–499 snow, 500–515 fog, and anything else the generic weather icon. Example: "305"
     * falls in 300–399 and gives the rain icon, while "105" and "516" both get the generic icon.
     */
    public static int getWeatherRes(String WeatherIcon) {
        int icon;
        // Integer.parseInt throws NumberFormatException for null, empty or non-numeric input, so
        // callers must pass a string of digits.
        int number = Integer.parseInt(WeatherIcon);
        if(number == 100) {
            icon = R.mipmap.ic_weather_sunny;
        } else {
            if( 101 <= number && number <= 104) {
                icon = R.mipmap.ic_weather_cloudy;
            } else if(300 <= number && number <= 399){
                icon = R.mipmap.ic_weather_rain;
            } else if(400 <= number && number <= 499){
                icon = R.mipmap.ic_weather_snow;
            } else if(500 <= number && number <= 515){
                icon = R.mipmap.ic_weather_fog;
            } else {
                icon = R.mipmap.ic_weather;
            }
        }
        return icon;
    }

    /**
     * Recognizes the same six keys that StringManager.getAutoIconStrings() lists. Null or any
     * other key returns 0 instead of a resource id.
     */
    public static int getAutoIcon(String icon) {
        if(icon != null) {
            if(icon.equals("ic_mode_ordinary")) {
                return R.mipmap.ic_auto_mode1_nromal;
            } else if(icon.equals("ic_mode_hightemp")) {
                return R.mipmap.ic_auto_mode1_high;
            } else if(icon.equals("ic_mode_getup")) {
                return R.mipmap.ic_auto_mode1_up;
            } else if(icon.equals("ic_mode_sleep")) {
                return R.mipmap.ic_auto_mode1_sleep;
            } else if(icon.equals("ic_mode_leavehome")) {
                return R.mipmap.ic_auto_mode1_back;
            } else if(icon.equals("ic_mode_gohome")) {
                return R.mipmap.ic_auto_mode1_go;
            }
        }

        return 0;
    }
}
