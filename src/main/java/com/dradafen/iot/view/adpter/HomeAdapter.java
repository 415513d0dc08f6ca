/*
 * Binds home-screen cards into a draggable RecyclerView list. Each CardBean of type 0 is drawn
 * from its device model, or else from its group model, with icon, background, status text and
 * colour, room name and badges; a type 5 card keeps its layout as inflated. The menu state in
 * isMenuMode and menuType is shared by convert and the selection methods. In menu mode, convert
 * shows checkboxes on one kind of card and dims the cards that checkAll will not select. Callers
 * enter menu mode with setMenuMode, change cardCheck through checkAll or checkDevice, and read
 * counts and ids back; updateOnceDevice and updateOnceGroupId refresh one card from the SDK cache
 * by id.
 */
package com.dradafen.iot.view.adpter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.manridy.applib.utils.LogUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.data.bean.CardBean;
import com.dradafen.iot.data.device.BaseDeviceState;
import com.dradafen.iot.data.device.WifiCurtain;
import com.dradafen.iot.helper.AppHelper;
import com.dradafen.iot.helper.DeviceHelper;
import com.dradafen.iot.helper.GroupHelper;
import com.dradafen.iot.manager.resource.IconManager;
import com.dradafen.iot.manager.resource.StringManager;
import com.dradafen.sdk.SYSdk;
import com.dradafen.smart.manager.device.manifest.BaseDeviceManifest;
import com.dradafen.iot.data.model.DeviceModel;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends BaseItemDraggableAdapter<CardBean, BaseViewHolder> {
    private static final String TAG = "HomeAdapter";
    public static final int MENU_TYPE_NONE = 0;
    public static final int MENU_TYPE_DEVICE = 1;
    public static final int MENU_TYPE_GROUP = 2;
    /**
     * Menu state read by convert, checkAll, getCheckNum, getCheckIds and getItemCountByMenuType;
     * change it through setMenuMode so every row is rebound.
     */
    boolean isMenuMode = false;
    int menuType = MENU_TYPE_NONE;

    public HomeAdapter(@Nullable List<CardBean> data) {
        super(data);
        // The view type is the card's cardType as is, so only the values registered below (0 and
        // 5) have a layout.
        setMultiTypeDelegate(new MultiTypeDelegate<CardBean>() {
            @Override
            protected int getItemType(CardBean adapterBean) {
                return adapterBean.cardType;
            }
        });
        // The string comparison always holds, so type 5 uses item_card_add_nvc.
        getMultiTypeDelegate().registerItemType(0, R.layout.item_card_device)//设备列表项
                .registerItemType(5, "NVC".equals("NVC") ?  R.layout.item_card_add_nvc : R.layout.item_card_add);//添加列表项
    }


    public boolean isAppRC(){
        // The version string holds "_rc", so this returns true, and the blue-dot test in convert
        // is false for every device card.
        String appVersion = "2.3.4_200114_rc";
        Log.i(TAG, "appVersion.contains(_rc）"+ appVersion.contains("_rc"));
        return  appVersion.contains("_rc");
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, final CardBean item) {
        // Only device and group cards are bound here; the add card (type 5) needs no data from the
        // bean.
        if (item.cardType == 0) {
            // A card with neither model is left as it was bound before, so a recycled holder keeps
            // its old content.
            if (null == item.deviceModel && null == item.mGroupModel) {
                return;
            }
            // When both models are set, the device branch wins and the group model is ignored.
            if (item.deviceModel != null) {
                /*************** 设备类型 ***************/
                boolean isOnOff = DeviceHelper.isOnOff(item.deviceModel);// 是否开启
                // Starts as the offline background; the menu and online checks below only ever
                // switch it to bg_card_device.
                int iconRstBgResid = R.mipmap.bg_card_device_offline;
                String productId = item.deviceModel.getProductId();
                String roomName;
                if("NVC".equals("NVC")){
                   // The default room name is shown as room_name_default1 instead. A device just
                   // added (cached before the cloud's list has its room) has no room name yet.
                   roomName =  App.getApp().getString(R.string.room_name_default).equals(item.deviceModel.getRoomName()) ? App.getApp().getString(R.string.room_name_default1) :  item.deviceModel.getRoomName();
                } else {
                    roomName =   item.deviceModel.getRoomName();
                }
                String title = item.deviceModel.getDeviceName();  // 设备标题
                int deviceState = item.deviceModel.getDeviceStatus();
                boolean isLocalDevice = item.deviceModel.isLocalDevice();
                boolean isIllegalDevice = item.deviceModel.isIllegalDevice();
                boolean isOneMac = AppHelper.isBleMeshDevice(item.deviceModel.getDeviceId());  // 是否为 BLE Mesh 设备

                // An offline device is never shown as on, whatever its last on/off state was.
                isOnOff = isOnOff && isDeviceOnline(item);
                int iconResId;
                // For this one product, device status 1 forces the "on" icon even when the device
                // is offline.
                if("NVC".equals("NVC") && productId.equals("00010105000101") && item.deviceModel.getDeviceStatus() == 1){
                    iconResId = IconManager.getDeviceCardIcon(productId, true);
                }else {
                    iconResId = IconManager.getDeviceCardIcon(productId, isOnOff);
                }

                // StateBean works out the status text (curtain opening or closing for one product,
                // otherwise the generic hint), and its pid is reused below for the background and
                // blank-status checks.
                StateBean stateBean = new StateBean(item, isOnOff, productId, title, deviceState).invoke();
                isOnOff = stateBean.isOnOff();
                title = stateBean.getDeviceName();
                String statusStr = stateBean.getStatusStr();

                boolean isChecked = item.cardCheck;
                int statusStrColor;
                // In menu mode, shared devices, and every device in group menu mode, get the
                // dimmed background. These are the cards checkAll leaves unchecked in that mode.
                if (isMenuMode && (item.deviceModel.isDeviceShared() || menuType == MENU_TYPE_GROUP)) {
                    iconRstBgResid = R.mipmap.bg_card_device_offline;
                } else {
                    if (isDeviceOnline(item) || stateBean.pid.equals("0001070D000101")) {
                        iconRstBgResid = R.mipmap.bg_card_device;
                    }
                }

                // Products with no on/off in their manifest are coloured by online state alone.
                // Products with on/off are coloured by the curtain text first, then by on/off.
                if (!isShowOnOff(productId)) {
                    if (isDeviceOnline(item)) {
                        statusStrColor = Color.parseColor("#21a1fb");
                    } else {
                        statusStrColor = Color.parseColor("#999999");
                    }
                }else{
                    // These strings are the ones StateBean sets for ctrl_status 1 and 0, so an
                    // opening curtain is drawn in #21a1fb and a closing one in #999999.
                    if(App.getApp().getString(R.string.curtain_opening).equalsIgnoreCase(statusStr)){
                        statusStrColor = Color.parseColor("#21a1fb");
                    } else if(App.getApp().getString(R.string.curtain_closing).equalsIgnoreCase(statusStr)){
                        statusStrColor = Color.parseColor("#999999");
                    }  else {
                        statusStrColor = isOnOff || ("NVC".equals("NVC") && stateBean.pid.equals("00010105000101")
                                && item.deviceModel.getDeviceStatus() == 1) ? Color.parseColor("#21a1fb") : Color.parseColor("#999999");
                    }
                }
                // BaseViewHolder.setGone shows the view when the flag is true, so the checkbox
                // shows only in device menu mode.
                viewHolder.setGone(R.id.item_check, isMenuMode && menuType == MENU_TYPE_DEVICE);
                viewHolder.setVisible(R.id.item_shared_mark, false);
                String showStr;
                // For this product the status line is blanked, though its colour is still set.
                if(stateBean.pid.equals("0001070D000101")){
                    showStr = "";
                }else{
                    showStr = statusStr;
                }
                // Every binding resets item_local to hidden first, because holders are recycled.
                // The badge logic below then shows it again only when a badge applies.
                viewHolder.setText(R.id.item_title, title)
                        .setText(R.id.item_room, roomName)
                        .setText(R.id.item_status, showStr)
                        .setTextColor(R.id.item_status, statusStrColor)
                        .setImageResource(R.id.item_icon, iconResId)
                        .setBackgroundRes(R.id.item_view, iconRstBgResid)
                        .addOnClickListener(R.id.item_icon)
                        .setImageResource(R.id.item_check, isChecked ? R.mipmap.ic_day_select : R.mipmap.ic_day_normal)
                        .setVisible(R.id.item_room, true)
                        .setVisible(R.id.item_local, false);
                // An illegal device gets the red badge, and this check comes first, so it wins
                // over the local badge.
                if (isIllegalDevice) {
                    viewHolder.setVisible(R.id.item_local, true)
                            .setBackgroundRes(R.id.item_local, R.drawable.shape_bg_device_illegal)
                            .setTextColor(R.id.item_local, Color.parseColor("#ff0000"))
                            .setText(R.id.item_local, R.string.device_storage_illegal);
                } else if (isLocalDevice) {
                    viewHolder.setVisible(R.id.item_local, true)
                            .setBackgroundRes(R.id.item_local, R.drawable.shape_bg_device_local)
                            .setTextColor(R.id.item_local, Color.parseColor("#999999"))
                            .setText(R.id.item_local, R.string.device_storage_local);
                }

                // Shown only for the device whose handle MAC equals the mesh connection MAC, and
                // only when isAppRC is false.
                viewHolder.setVisible(R.id.item_blu_dot,isMainMac(item.deviceModel) && !isAppRC());

                // A BLE Mesh device replaces the badge text set above but keeps its background and
                // colour, or takes the local style when no badge was set above.
                if (isOneMac&&"NVC".equals("NVC")) {
                    // Because this runs after the illegal and local badges, a BLE Mesh device
                    // keeps their background and colour but its badge text is replaced.
                    viewHolder.setVisible(R.id.item_local, true);
                    if (!isIllegalDevice && !isLocalDevice) {
                        viewHolder.setBackgroundRes(R.id.item_local, R.drawable.shape_bg_device_local)
                                .setTextColor(R.id.item_local, Color.parseColor("#999999"));
                    }
                    viewHolder.setText(R.id.item_local, R.string.device_storage_blue);

                }


            } else {
                /*************** 群组类型 ***************/
                boolean isOnOff = GroupHelper.isOnOff(item.mGroupModel);
                String pid = GroupHelper.getPid(item.mGroupModel);

                // Groups always show the default room name string, not room_name_default1 as
                // device cards do.
                String roomName = App.getApp().getString(R.string.room_name_default);  // 群组房间名字

                String title = item.mGroupModel.getGroupName();  // 设备标题


                // As with devices, an offline group never shows as on.
                isOnOff = isOnOff && isGroupOnline(item);
                int iconResId;
                if("NVC".equals("NVC") && pid.equals("00010105000101") && item.deviceModel != null && item.deviceModel.getDeviceStatus() == 1){
                    iconResId = IconManager.getDeviceCardIcon(pid, true);
                }else {
                    iconResId = IconManager.getDeviceCardIcon(pid, isOnOff);
                }




                boolean isChecked = item.cardCheck;
                int iconRstBgId;
                // Groups are dimmed in device menu mode, where checkAll sets every group card
                // unchecked.
                if (isMenuMode && menuType == MENU_TYPE_DEVICE) {
                    iconRstBgId = R.mipmap.bg_card_device_offline;
                } else {
                    if (isGroupOnline(item)) {
                        iconRstBgId = R.mipmap.bg_card_device;
                    } else {
                        iconRstBgId = R.mipmap.bg_card_device_offline;
                    }
                }

                int statusStrColor;
                if (!isShowOnOff(pid)) {
                    if (isGroupOnline(item)) {
                        statusStrColor = Color.parseColor("#21a1fb");
                    } else {
                        statusStrColor = Color.parseColor("#999999");
                    }
                } else {
                    statusStrColor = isOnOff ? Color.parseColor("#21a1fb") : Color.parseColor("#999999");
                }

                // Unlike the device branch, groups have no curtain case; the text comes straight
                // from the generic hint.
                String statusStr = StringManager.getInstance().getDeviceStateHint(pid, isOnOff, GroupHelper.isOnLine(item.mGroupModel));
                // The checkbox shows only in group menu mode.
                viewHolder.setGone(R.id.item_check, isMenuMode && menuType == MENU_TYPE_GROUP);
                // The shared mark and blue dot are set on every group binding. This undoes any
                // state left by a device card that used this holder before.
                viewHolder.setVisible(R.id.item_shared_mark, true);
                viewHolder.setVisible(R.id.item_blu_dot, false);
                String showStr;
                if(pid.equals("0001070D000101")){
                    showStr = "";
                }else{
                    showStr = statusStr;
                }
                viewHolder.setText(R.id.item_title, title)
                        .setText(R.id.item_room, roomName)
                        .setText(R.id.item_status, showStr)
                        .setTextColor(R.id.item_status, statusStrColor)
                        .setImageResource(R.id.item_icon, iconResId)
                        .setBackgroundRes(R.id.item_view, iconRstBgId)
                        .addOnClickListener(R.id.item_icon)
                        .setImageResource(R.id.item_check, isChecked ? R.mipmap.ic_day_select : R.mipmap.ic_day_normal)
                        .setVisible(R.id.item_room, true)
                        .setVisible(R.id.item_local, false);
            }
        }
    }

    /**
     * Returns true only when the SDK's mesh connection MAC and the device's handle MAC are both
     * non-null and equal. Any exception from the SDK calls yields false.
     */
    private boolean isMainMac(DeviceModel model){
        boolean isMainDevice = false;
        try {
            String mac = SYSdk.getSigMeshInstance().getMeshConnectMac();
            String meshMac = model.getHandleDeviceMac();
            if(mac !=null  &&  meshMac!= null && mac.equals(meshMac) ){
                isMainDevice = true;
            }
        } catch (Exception e){

        }

        return isMainDevice;
    }

    private boolean isDeviceOnline(CardBean item) {
        return AppHelper.isDeviceOnLine(item.deviceModel);
    }

    private boolean isGroupOnline(CardBean item) {
        return GroupHelper.isOnLine(item.mGroupModel);
    }

    /**
     * An empty pid, or a pid with no device manifest, counts as having no on/off. Otherwise the
     * manifest config decides.
     */
    private boolean isShowOnOff(String pid) {
        if (TextUtils.isEmpty(pid))
            return false;
        BaseDeviceManifest deviceManifest = SYSdk.getResourceManager().getDeviceManifest(pid);
        if (deviceManifest == null)
            return false;
        return deviceManifest.getDeviceConfig().isHaveOnOff();
    }

    /**
     * Changes only the mode; cardCheck values stay as they were, and every row is rebound so
     * checkboxes and dimming follow.
     */
    public void setMenuMode(int menuType, boolean mode) {
        this.isMenuMode = mode;
        this.menuType = menuType;
        notifyDataSetChanged();
    }

    /**
     * 设备全选
     */
    public void setMenuMode(int menuType, boolean mode, boolean isCheckAll) {
        // Unlike checkAll, this sets cardCheck on every card, including add cards, shared devices
        // and cards of the other kind.
        this.isMenuMode = mode;
        this.menuType = menuType;
        for (CardBean item : getData()) {
            item.cardCheck = isCheckAll;
        }
        notifyDataSetChanged();
    }

    public boolean isMenuMode() {
        return isMenuMode;
    }

    public int getMenuType() {
        return menuType;
    }

    /**
     * 按菜单类型全选或取消全选
     */
    public boolean checkAll(boolean isCheckAll) {
        // Device mode checks only non-shared device cards and clears all others. Group mode checks
        // only group cards. With MENU_TYPE_NONE no check changes, but the list is still rebound.
        // Example: with three device cards, one of them shared, checkAll(true) checks two.
        if (menuType == MENU_TYPE_DEVICE) {
            for (CardBean item : getData()) {
                if(item.deviceModel != null && !item.deviceModel.isDeviceShared()){
                    item.cardCheck = isCheckAll;
                }else{
                    item.cardCheck = false;
                }

            }
        }
        if (menuType == MENU_TYPE_GROUP) {
            for (CardBean item : getData()) {
                if (item.mGroupModel != null) {
                    item.cardCheck = isCheckAll;
                }else{
                    item.cardCheck = false;
                }
            }
        }
        notifyDataSetChanged();
        // The result is true in every case.
        return true;
    }

    /**
     * 选择的设备是否都是已经分享的设备
     */
    public boolean isAllSharedDevice() {
        // Looks only at checked device cards. Also true when no device card is checked.
        boolean isChecked = true;
        for (CardBean item : getData()) {
            if (item.cardCheck && item.deviceModel != null && !item.deviceModel.isDeviceShared()) {
                isChecked = false;
                break;
            }
        }
        return isChecked;
    }

    public void checkDevice(int pos) {
        // pos must be non-negative; only positions past the end of the list are ignored. A valid
        // pos is toggled and only that row is rebound.
        if (getData().size() > pos) {
            getData().get(pos).cardCheck = !getData().get(pos).cardCheck;
            notifyItemChanged(pos);
        }
    }

    public int getCheckNum() {
        int num = 0;
        // Counts checked cards of the current menu kind only, so stray checks on the other kind
        // are ignored. MENU_TYPE_NONE gives 0.
        if (menuType == MENU_TYPE_DEVICE) {
            for (CardBean item : getData()) {
                if (item.deviceModel != null && item.cardCheck) {
                    num += 1;
                }
            }
        } else if (menuType == MENU_TYPE_GROUP) {
            for (CardBean item : getData()) {
                if (item.mGroupModel != null && item.cardCheck) {
                    num += 1;
                }
            }
        }
        return num;
    }

    /**
     * 选择分享的数量
     *
     * @return 分享的数量
     */
    public int getSharedNum() {
        int num = 0;
        // In device mode this counts every device card whose model is not admin, checked or not.
        // Group mode and MENU_TYPE_NONE return 0.
        if (menuType == MENU_TYPE_DEVICE) {
            for (CardBean item : getData()) {
                if (item.deviceModel != null && !item.deviceModel.isAdmin()) {
                    num += 1;
                }
            }
        } else if (menuType == MENU_TYPE_GROUP) {
            return 0;
        }
        return num;
    }

    /**
     * Returns ids in list order; checked cards of the other kind, and MENU_TYPE_NONE, add nothing.
     */
    public List<Integer> getCheckIds() {
        List<Integer> ids = new ArrayList<>();
        for (CardBean item : getData()) {
            if(menuType == MENU_TYPE_DEVICE) {
                if (item.cardCheck) {
                    if(item.deviceModel != null){
                        ids.add(item.deviceModel.getDeviceId());
                    }
                }
            }else if(menuType == MENU_TYPE_GROUP) {
                if (item.cardCheck) {
                    if(item.mGroupModel != null){
                        ids.add(item.mGroupModel.getGroupId());
                    }
                }
            }
        }
        return ids;
    }

    /**
     * Counts every card of the menu's kind, shared devices included. With three device cards, one
     * of them shared, this gives 3 while getCheckNum after checkAll(true) gives 2.
     */
    public int getItemCountByMenuType() {
        int total = 0;
        for (CardBean item : getData()) {
            if(menuType == MENU_TYPE_DEVICE) {
                if(item.deviceModel != null){
                    total++;
                }
            }else if(menuType == MENU_TYPE_GROUP) {
                if(item.mGroupModel != null){
                    total++;
                }
            }
        }
        return total;
    }

    /**
     * 更新界面
     */
    public void updateOnceDevice(int did) {
        // Only the first card holding this device id is refreshed. If the cache gives back null
        // and the card has no group, convert returns early and the row keeps its old content.
        int index = getDeviceInListIndex(did);
        if (index != -1) {
            this.getData().get(index).deviceModel = SYSdk.getCacheInstance().getDeviceForId(did);
            notifyItemChanged(index);
        }
    }

    /**
     * 更新界面
     */
    public void updateOnceGroupId(int gid) {
        // Same as updateOnceDevice, but matches the first card whose group id equals gid.
        int index = getGroupInListIndex(gid);
        if (index != -1) {
            this.getData().get(index).mGroupModel = SYSdk.getCacheInstance().getGroupForId(gid);
            notifyItemChanged(index);
        }
    }

    /**
     * 更新摄像机界面
     */
    public void updateCameraDevice(int did) {
        // Does the same as updateOnceDevice: re-reads the model from the cache and rebinds one
        // row.
        int index = getDeviceInListIndex(did);
        if (index != -1) {
            this.getData().get(index).deviceModel = SYSdk.getCacheInstance().getDeviceForId(did);
            notifyItemChanged(index);
        }
    }

    /**
     * Linear scan returning the first matching index, or -1 after logging when no device card
     * matches.
     */
    private int getDeviceInListIndex(int did) {
        for (int i = 0; i < this.getData().size(); i++) {
            CardBean itemInList = this.getData().get(i);
            if (itemInList.deviceModel != null&&itemInList.deviceModel.getDeviceId() == did) {
                return i;
            }
        }
        LogUtil.v(TAG, "获取设备所在的列表位置为null,不需要更新该did=" + did);
        return -1;
    }

    private int getGroupInListIndex(int gid) {
        for (int i = 0; i < this.getData().size(); i++) {
            CardBean itemInList = this.getData().get(i);
            if (itemInList.mGroupModel != null&&itemInList.mGroupModel.getGroupId() == gid) {
                return i;
            }
        }
        LogUtil.v(TAG, "获取群组所在的列表位置为null,不需要更新该group=" + gid);
        return -1;
    }


    public boolean isConnetedMqtt(){
        return true;
    }


    /**
     * Per-binding holder of the device's on/off, pid and name; convert calls invoke once and then
     * reads statusStr from it.
     */
    private class StateBean {
        private boolean onOff;
        private String pid;
        private String deviceName;
        private int deviceState;
        private CardBean item;
        private String statusStr;

        public StateBean(CardBean item, boolean onOff, String pid, String deviceName, int deviceState) {
            this.item = item;
            this.onOff = onOff;
            this.pid = pid;
            this.deviceName = deviceName;
            this.deviceState = deviceState;
        }

        public boolean isOnOff() {
            return onOff;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public int getDeviceState() {
            return deviceState;
        }

        public String getStatusStr() {
            return statusStr;
        }

        public StateBean invoke() {
            // Only this product reads its WifiCurtain state. When the device is online and has a
            // state, ctrl_status 1 or 0 becomes the opening or closing text, and any other status
            // falls back to the generic hint.
            if ("00020105000101".equalsIgnoreCase(item.deviceModel.getProductId())) {
                WifiCurtain wifiCurtain = (WifiCurtain) BaseDeviceState.getDeviceState(item.deviceModel);
                if(AppHelper.isDeviceOnLine(item.deviceModel) && wifiCurtain!= null){
                    if(wifiCurtain.getCtrl_status() == 1){
                        statusStr = App.getApp().getString(R.string.curtain_opening);
                    }else if(wifiCurtain.getCtrl_status() == 0){
                        statusStr = App.getApp().getString(R.string.curtain_closing);
                    }else{
                        statusStr = StringManager.getInstance().getDeviceStateHint(pid, onOff, AppHelper.isDeviceOnLine(item.deviceModel));
                    }
                }else {
                    statusStr = StringManager.getInstance().getDeviceStateHint(pid, onOff, AppHelper.isDeviceOnLine(item.deviceModel));
                }

            } else {
                statusStr = StringManager.getInstance().getDeviceStateHint(pid, onOff, AppHelper.isDeviceOnLine(item.deviceModel));
            }
            return this;
        }
    }
}
