/*
 * Builds the list of preset rooms and turns a chosen entry into a RoomModel. getItemBeans pairs
 * each localised name in PRESET_NAMES with the icon key at the matching PRESET_INDEX position of
 * the room icon strings. The UI toggles selected on each entry, and toRoomModel converts an entry
 * into a new room.
 */
package com.dradafen.iot.data.bean;

import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.manager.resource.StringManager;
import com.dradafen.smart.manager.model.RoomModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A preset room offered when a home is created; the user selects the ones to create.
 */
public class RoomNameBean {

    /**
     * Indices into StringManager.getRoomIconStrings() / IconManager.room_add_icons of the preset
     * rooms: living room, master and second bedroom, kitchen, dining room, bathroom, study and
     * balcony.
     */
    private static final int[] PRESET_INDEX = {0, 1, 2, 8, 9, 10, 12, 22};
    /**
     * Must keep the same length and order as PRESET_INDEX, because getItemBeans reads both arrays
     * with one loop index; a shorter array would throw ArrayIndexOutOfBoundsException.
     */
    private static final int[] PRESET_NAMES = {R.string.room_manager_name_1, R.string.room_manager_name_2,
            R.string.room_manager_name_3, R.string.room_manager_name_9, R.string.room_manager_name_10,
            R.string.room_manager_name_11, R.string.room_manager_name_13, R.string.room_manager_name_23};

    private String roomName;
    private String roomIcon;
    private boolean selected;

    public RoomNameBean(String roomName, String roomIcon) {
        this.roomName = roomName;
        this.roomIcon = roomIcon;
    }

    public static List<RoomNameBean> getItemBeans() {
        List<RoomNameBean> list = new ArrayList<>();
        // The array must hold at least 23 keys, because the largest preset index is 22: at i = 7
        // the loop reads iconKeys[22].
        String[] iconKeys = StringManager.getInstance().getRoomIconStrings();
        for (int i = 0; i < PRESET_INDEX.length; i++) {
            // Names are resolved through the application's string resources, so they follow the
            // device's current language at the time of the call.
            list.add(new RoomNameBean(App.getApp().getString(PRESET_NAMES[i]), iconKeys[PRESET_INDEX[i]]));
        }
        return list;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getRoomIcon() {
        return roomIcon;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public RoomModel toRoomModel() {
        RoomModel roomModel = new RoomModel();
        roomModel.setRoomName(roomName);
        roomModel.setRoomIcon(roomIcon);
        // Every preset room is created with room type 0. The selected flag is not carried into the
        // model.
        roomModel.setRoomType(0);
        return roomModel;
    }
}
