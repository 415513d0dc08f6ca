/*
 * Supplies the app's string arrays and lists for room names, icon keys, repeat options, weekdays
 * and device or camera state hints, plus small helpers that convert and search string arrays. It
 * is a lazily created singleton whose only field is that instance, and each array method builds a
 * new array on every call, reading localized text from the App resources at that moment. Several
 * arrays are read by position: IconManager finds a room key's index here and uses it to pick an
 * icon, and getCameraStateHint picks a label by index from getCameraStates.
 */
package com.dradafen.iot.manager.resource;

import android.content.Context;

import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.sdk.SYSdk;
import com.dradafen.smart.manager.device.manifest.BaseDeviceManifest;

import java.util.ArrayList;
import java.util.List;

public class StringManager {
    private static StringManager instance;

    private StringManager() {
    }

    /**
     * Double-checked creation: the outer null test skips locking once the instance exists, and the
     * inner test under the class lock stops two threads from each constructing one.
     */
    public static StringManager getInstance() {
        if (instance == null) {
            synchronized (StringManager.class) {
                if (instance == null) {
                    instance = new StringManager();
                }
            }
        }

        return instance;
    }

    /**
     * Two entries: index 0 is the phone label and index 1 the gallery label. getIconSelectList
     * returns them in that order.
     */
    public String[] getIconSelectStrings() {
        return new String[]{App.getApp().getString(R.string.userinfo_page_icon_phone),
                App.getApp().getString(R.string.userinfo_page_icon_gallery)};
    }

    /**
     * 24 localized room names, the same count as IconManager.room_add_icons.
     */
    public String[] getRoomAddStrings() {
        return new String[]{
                App.getApp().getString(R.string.room_manager_name_1),
                App.getApp().getString(R.string.room_manager_name_2),
                App.getApp().getString(R.string.room_manager_name_3),
                App.getApp().getString(R.string.room_manager_name_4),
                App.getApp().getString(R.string.room_manager_name_5),
                App.getApp().getString(R.string.room_manager_name_6),
                App.getApp().getString(R.string.room_manager_name_7),
                App.getApp().getString(R.string.room_manager_name_8),
                App.getApp().getString(R.string.room_manager_name_9),
                App.getApp().getString(R.string.room_manager_name_10),
                App.getApp().getString(R.string.room_manager_name_11),
                App.getApp().getString(R.string.room_manager_name_12),
                App.getApp().getString(R.string.room_manager_name_13),
                App.getApp().getString(R.string.room_manager_name_14),
                App.getApp().getString(R.string.room_manager_name_15),
                App.getApp().getString(R.string.room_manager_name_16),
                App.getApp().getString(R.string.room_manager_name_17),
                App.getApp().getString(R.string.room_manager_name_18),
                App.getApp().getString(R.string.room_manager_name_19),
                App.getApp().getString(R.string.room_manager_name_20),
                App.getApp().getString(R.string.room_manager_name_21),
                App.getApp().getString(R.string.room_manager_name_22),
                App.getApp().getString(R.string.room_manager_name_23),
                App.getApp().getString(R.string.room_manager_name_24)};
    }

    /**
     * Stored room icon keys. A key's index here selects from IconManager.room_icons and
     * room_iconChecks, so inserting or moving a key shifts the icon shown for every later key. A
     * new array is built on each call, so callers may modify the result freely.
     */
    public String[] getRoomIconStrings() {
        return new String[]{"ic_drawing", "ic_master",
                "ic_secondarybed", "ic_guest", "ic_childrens",
                "ic_babys", "ic_cloak", "ic_school",
                "ic_kitchen", "ic_dining", "ic_shower",
                "ic_toilet", "ic_work", "ic_fitness",
                "ic_dancing", "ic_piano", "ic_lounge",
                "ic_toy", "ic_video", "ic_kboxday",
                "ic_pethouse", "ic_laundry", "ic_balcony",
                "ic_light", "ic_television", "ic_computer",
                "ic_whitelight", "ic_tablelamp",
                "ic_refrigerator", "ic_appliance",
                "ic_cabinet", "ic_cabinetdesklamp"};
    }

    /**
     * The six automation mode keys that IconManager.getAutoIcon maps to icons.
     */
    public String[] getAutoIconStrings() {
        return new String[]{"ic_mode_ordinary", "ic_mode_hightemp",
                "ic_mode_getup", "ic_mode_sleep", "ic_mode_gohome",
                "ic_mode_leavehome"};
    }

    /**
     * 12 socket icon keys, the same length as IconManager's socket icon arrays and
     * getSocketIconHints.
     */
    public String[] getSocketIconStrings() {
        return new String[]{"ic_desklamp", "ic_changetv",
                "ic_waterdispenser", "ic_changeheater",
                "ic_washingmachine", "ic_changerefrige",
                "ic_airconditioner", "ic_changefanner",
                "ic_humidifier", "ic_microwave", "ic_ricecooker",
                "ic_changesocket"};
    }

    public String[] getSocketIconHints() {
        return new String[]{
                App.getApp().getString(R.string.device_image_page_1),
                App.getApp().getString(R.string.device_image_page_2),
                App.getApp().getString(R.string.device_image_page_3),
                App.getApp().getString(R.string.device_image_page_4),
                App.getApp().getString(R.string.device_image_page_5),
                App.getApp().getString(R.string.device_image_page_6),
                App.getApp().getString(R.string.device_image_page_7),
                App.getApp().getString(R.string.device_image_page_8),
                App.getApp().getString(R.string.device_image_page_9),
                App.getApp().getString(R.string.device_image_page_10),
                App.getApp().getString(R.string.device_image_page_11),
                App.getApp().getString(R.string.device_image_page_12)};
    }

    /**
     * Five repeat keys, the same count as the five display labels from getRepeatStrings, so a
     * key's index can pick its label.
     */
    public String[] getTimeRepeatStrings() {
        return new String[]{"once", "every", "week", "rest", "self"};
    }

    public String[] getRepeatStrings() {
        return new String[]{App.getApp().getString(R.string.common_clock_page_execute_once),
                App.getApp().getString(R.string.device_timer_page_repeat_1),
                App.getApp().getString(R.string.device_timer_page_repeat_2),
                App.getApp().getString(R.string.device_timer_page_repeat_3),
                App.getApp().getString(R.string.device_countdown_page_date_6),
        };
    }

    /**
     * Seven day labels. getWeekStringsEvery returns seven entries in the same positions, built
     * from its own resources.
     */
    public String[] getWeekStrings() {
        return new String[]{App.getApp().getString(R.string.device_timer_page_date_1),
                App.getApp().getString(R.string.device_timer_page_date_2),
                App.getApp().getString(R.string.device_timer_page_date_3),
                App.getApp().getString(R.string.device_timer_page_date_4),
                App.getApp().getString(R.string.device_timer_page_date_5),
                App.getApp().getString(R.string.device_timer_page_date_6),
                App.getApp().getString(R.string.device_timer_page_date_7),
        };
    }
    public String[] getWeekStringsEvery() {
        return new String[]{App.getApp().getString(R.string.device_timer_page_every_date_1),
                App.getApp().getString(R.string.device_timer_page_every_date_2),
                App.getApp().getString(R.string.device_timer_page_every_date_3),
                App.getApp().getString(R.string.device_timer_page_every_date_4),
                App.getApp().getString(R.string.device_timer_page_every_date_5),
                App.getApp().getString(R.string.device_timer_page_every_date_6),
                App.getApp().getString(R.string.device_timer_page_every_date_7),
        };
    }

    /**
     * Three options in order: open, close and cancel. getCmdSelectList wraps them as a list.
     */
    public String[] getFanlmpTimerStrings() {
        return new String[]{App.getApp().getString(R.string.common_clock_page_open),
                App.getApp().getString(R.string.common_clock_page_close),
                App.getApp().getString(R.string.common_btn_cancel)};
    }

    /**
     * Index 0 is the online label and index 1 the offline label. getCameraStateHint depends on
     * this order.
     */
    public String[] getCameraStates() {
        return new String[]{App.getApp().getString(R.string.device_power_online),
                App.getApp().getString(R.string.device_power_offline)
        };
    }

    public List<String> getIconSelectList() {
        return getStringList(getIconSelectStrings());
    }

    public List<String> getCmdSelectList() {
        return getStringList(getFanlmpTimerStrings());
    }

    /**
     * Offline devices get the offline label. For online devices, a missing manifest gives an empty
     * string, and a device without on/off gets the online label. A device with on/off gets the
     * manifest's open or close hint for the current state, or an empty string when that hint id is
     * 0.
     */
    public String getDeviceStateHint(String productId, boolean onOffState, boolean onlineState) {
        if (onlineState) {
            BaseDeviceManifest resManifest = SYSdk.getResourceManager().getDeviceManifest(productId);
            if (resManifest == null) {
                return "";
            }
            if (resManifest.getDeviceConfig().isHaveOnOff()) {
                if (onOffState) {
                    int openShowId = resManifest.getDeviceConfig().getDeviceOpenHint(productId);
                    // A resource id of 0 is never a valid string resource, so it is treated as no
                    // hint instead of being passed to getString.
                    if (openShowId == 0) {
                        return "";
                    }
                    return App.getApp().getString(openShowId);
                } else {
                    int closeShowId = resManifest.getDeviceConfig().getDeviceCloseHint(productId);
                    if (closeShowId == 0) {
                        return "";
                    }
                    return App.getApp().getString(closeShowId);
                }
            } else {
                return App.getApp().getString(R.string.device_power_online);
            }
        } else {
            return App.getApp().getString(R.string.device_power_offline);
        }
    }
    /**
     * Only state 2 maps to the offline label; every other value, including 0 and negatives, maps
     * to the online label. Each call builds a fresh two-element array.
     */
    public String getCameraStateHint(int state) {
        String hint;
        if (state == 2) {
            hint = StringManager.getInstance().getCameraStates()[1];
        } else {
            hint = StringManager.getInstance().getCameraStates()[0];
        }
        return hint;
    }

    /**
     * Copies the array into a new mutable ArrayList in the same order. A null array throws
     * NullPointerException when its length is read.
     */
    public List<String> getStringList(String[] strings) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < strings.length; i++) {
            list.add(strings[i]);
        }
        return list;
    }

    /**
     * Returns the first index whose element equals the given string, or -1. A null element in the
     * array throws NullPointerException, while a null search string simply never matches.
     */
    public int getStringIndex(String[] strings, String string) {
        for (int i = 0; i < strings.length; i++) {
            if (strings[i].equals(string)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Resolves each resource id with the given context, in list order. A null or empty list
     * returns null rather than an empty array, so callers must check for null. A null context with
     * a non-empty list throws.
     */
    public String[] getResListToStrings(List<Integer> msgResIds, Context context) {
        String[] strings = null;
        if (msgResIds != null && msgResIds.size() > 0) {
            strings = new String[msgResIds.size()];
            for (int i = 0; i < msgResIds.size(); i++) {
                strings[i] = context.getString(msgResIds.get(i));
            }
        }
        return strings;
    }
}
