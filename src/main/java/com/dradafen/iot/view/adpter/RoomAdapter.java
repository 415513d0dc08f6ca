/*
 * Renders rooms as icons with names, highlighting the room at clickPosition with its checked icon
 * and a highlight colour. The selection can be set by position or by room id. If the chosen room
 * is the home's default room and it has no devices, the selection falls back to the first row.
 */
package com.dradafen.iot.view.adpter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.data.bean.RoomBean;
import com.dradafen.iot.data.type.RoomType;
import com.dradafen.sdk.SYSdk;

import java.util.List;

public class RoomAdapter extends BaseQuickAdapter<RoomBean, BaseViewHolder> {

    /**
     * Starts at 0, so the first room is highlighted until a selection is made.
     */
    private int clickPosition = 0;

    public RoomAdapter(int layoutResId, List<RoomBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomBean item) {
        int position = helper.getLayoutPosition();
        int hintColor = clickPosition == position ? Color.parseColor("#21a1fb") : Color.parseColor("#888888");
        int res = 0;
        String name = null;
        // Rooms of type NORMAL share a fixed name and fixed icons. Other rooms use their own icons
        // and a name cut to four characters, so Living Room shows as Livi.
        if (item.roomType == RoomType.NORMAL) {
            name = App.getApp().getString(R.string.room_name_default);
            res = clickPosition == position ? R.mipmap.ic_room_per : R.mipmap.ic_room;
        } else {
            res = clickPosition == position ? item.roomIconCheck : item.roomIcon;
            name = item.roomName.length() > 4 ? item.roomName.substring(0, 4) : item.roomName;
        }
        helper.setText(R.id.item_hint, name);
        helper.setImageResource(R.id.item_icon, res);
        helper.setTextColor(R.id.item_hint, hintColor);
    }

    /**
     * An out-of-range position is stored without a refresh. In range, if the chosen room is the
     * current home's default room and holds no devices, the selection falls back to position 0
     * before all rows are rebound.
     */
    public synchronized void setClickPosition(int clickPosition) {
        this.clickPosition = clickPosition;
        if (getData().size() > clickPosition) {
            int clickRoomId = getData().get(clickPosition).roomId;
            int defaultRoomId = SYSdk.getCacheInstance().getDefaultRoomId(SYSdk.getCacheInstance().getCurrentHomeId());
            if (defaultRoomId == clickRoomId && SYSdk.getCacheInstance().getDeviceList(SYSdk.getCacheInstance().getCurrentHomeId(), clickRoomId).size() == 0) {
                this.clickPosition = 0;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Selects the first row with this room id. With no match, the selection and the view stay
     * unchanged.
     */
    public void setClickRoomId(int clickRoomId) {
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).roomId == clickRoomId) {
                clickPosition = i;
                notifyDataSetChanged();
                return;
            }
        }
    }

    public int getClickPosition() {
        return clickPosition;
    }
}
