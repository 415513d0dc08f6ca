/*
 * Builds and renders the rows of a scene editor: a trigger-condition section and an execution
 * section, each headed by a title row. setData turns a WisdomModel into beans through
 * getConditionBeanList and getExecuteBeanList, which look devices up in the SDK cache and command
 * text up in AutoCmdManager. convert then binds each bean by its itemType, which the delegate maps
 * to a layout. The editable flag decides whether edit and delete clicks are registered or swiping
 * is turned off, and itemState picks a status badge on condition and action rows.
 */
package com.dradafen.iot.view.adpter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.data.bean.AutoBean;
import com.dradafen.iot.helper.AppHelper;
import com.dradafen.iot.manager.auto.AutoCmdManager;
import com.dradafen.iot.manager.resource.IconManager;
import com.dradafen.sdk.SYSdk;
import com.dradafen.smart.bean.result.WisdomCondition;
import com.dradafen.smart.bean.result.WisdomImplement;
import com.dradafen.smart.bean.result.WisdomModel;
import com.dradafen.iot.manager.auto.BaseCmdModel;
import com.dradafen.iot.manager.auto.CmdExecuteModel;
import com.dradafen.iot.data.model.DeviceModel;

import java.util.ArrayList;
import java.util.List;

public class NewAutoAdapter extends BaseItemDraggableAdapter<AutoBean, BaseViewHolder> {

    /**
     * This flag is set once in the constructor. convert reads it to attach click targets for
     * editing and, on action rows, to allow or block swiping.
     */
    boolean editable = false;

    public NewAutoAdapter(@Nullable List<AutoBean> data, boolean editable) {
        super(data);
        this.editable = editable;
        // Each bean's own itemType field chooses the view type, so it must be one of the numbers
        // registered below for its layout to be used.
        setMultiTypeDelegate(new MultiTypeDelegate<AutoBean>() {
            @Override
            protected int getItemType(AutoBean entity) {
                return entity.itemType;
            }
        });
        getMultiTypeDelegate()
                .registerItemType(5, R.layout.item_quick)// 快捷创建
                .registerItemType(6, R.layout.item_auto_name)   // 场景名称
                .registerItemType(0, R.layout.item_auto_title)// 触发条件标题
                .registerItemType(1, R.layout.item_condition)// 触发条件子项
                .registerItemType(2, R.layout.item_execute)// 执行子项
                .registerItemType(3, R.layout.item_execute_continue)// 执行子项
                .registerItemType(7, R.layout.item_condition_continue)//触发条件子项
                .registerItemType(8, R.layout.item_auto_delete);//删除场景
    }

    @Override
    protected void convert(BaseViewHolder helper, AutoBean item) {
        // Types 0, 6 and 3 are handled here, and the final branch covers 1, 2 and 5. Types 7 and 8
        // get only their inflated layout, with nothing bound.
        if (item.itemType == 0) {
            helper.setText(R.id.item_name, item.itemName);
        } else if (item.itemType == 6) {
            helper.setText(R.id.item_hint, item.itemName);
            //如果是普通访客，去除箭头
            if (!AppHelper.isCurrentHomeAdmin()) {
                // Calling setGone with false hides the arrow and frees its space.
                helper.setGone(R.id.item_icon, false);
            }
        } else if (item.itemType == 3) {
            helper.setImageResource(R.id.item_icon, item.itemIcon)
                    .setText(R.id.item_name, item.itemName)
                    .setText(R.id.item_hint, item.itemHint);
            // 如果是普通访客，则隐藏
            if (!AppHelper.isCurrentHomeAdmin()) {
                helper.setGone(R.id.item_hint1, false);
            }
        } else {
            if (item.itemType == 1) {
                // item_set is first made invisible, which keeps its space; for non-admins it is
                // then removed from the layout entirely.
                helper.setVisible(R.id.item_set, false);
                helper.setImageResource(R.id.item_icon, item.itemIcon)
                        .setText(R.id.item_name, item.itemName)
                        .setText(R.id.item_hint, item.itemHint);
                if (!AppHelper.isCurrentHomeAdmin()) {
                    helper.setGone(R.id.item_set, false);
                }
                // States 10 and 9 show the delete badge, 3 the alert badge and 2 the loading
                // badge, and each of these makes the icon clickable. Any other state hides the
                // badge; this is needed because recycled holders keep whatever badge they last
                // showed.
                if (item.itemState == 10 || item.itemState == 9) { // 已删除
                    helper.setImageResource(R.id.item_error, R.mipmap.ic_auto_delete)
                            .setVisible(R.id.item_error, true)
                            .addOnClickListener(R.id.item_icon);
                } else {
                    if (item.itemState == 3) {  //该子设备依赖都设备未连接
                        helper.setImageResource(R.id.item_error, R.mipmap.ic_auto_alert)
                                .setVisible(R.id.item_error, true)
                                .addOnClickListener(R.id.item_icon);
                    } else if (item.itemState == 2) {
                        helper.setImageResource(R.id.item_error, R.mipmap.ic_auto_loading2)
                                .setVisible(R.id.item_error, true)
                                .addOnClickListener(R.id.item_icon);
                    } else {
                        helper.setVisible(R.id.item_error, false);
                    }
                }

                if (editable) {
                    // Both operands are the same literal, so open is true and the whole row
                    // (item_parent) receives the click rather than item_set.
                    boolean open = "NVC".equals("NVC");
                    helper.addOnClickListener(open ? R.id.item_parent : R.id.item_set);
                }
            } else if (item.itemType == 2) {
                helper.setVisible(R.id.item_next, false);
                // The action command is looked up with category 1, the same one getExecuteBeanList
                // uses. A model with hasNextPage takes a value encoded after its base command id.
                BaseCmdModel cmdModel = AutoCmdManager.getInstance().getCmdModel(item.pid, 1, item.cmdId);
                Log.i(TAG, "执行动作cmdModel:" + item.pid + "item.cmdId:" + item.cmdId + " cmdModel==null" + (cmdModel == null));
                // The hint is rewritten on the bean itself. The base id is stripped and the rest
                // parsed. For a base id of A and a cmdId of A30, the rest is 30, so value is 100 -
                // 30 = 70 and the hint reads the open text, a space, then 70%. A non-numeric rest
                // leaves the previous hint in place.
                if (cmdModel != null && cmdModel.hasNextPage && !TextUtils.isEmpty(item.cmdId)) {
                    String removeString = item.cmdId.replace(cmdModel.getCmdId(), "");
                    int value = 0;
                    try {
                        value = 100 - Integer.parseInt(removeString);
                        item.itemHint = mContext.getString(R.string.cmd_open) + mContext.getString(R.string.blank_space) + value + "%";
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } else if (cmdModel != null && cmdModel.hasNextPage) {
                    item.itemHint = App.getApp().getString(R.string.common_clock_page_un_set);
                } else {
                    item.itemHint = AutoCmdManager.getInstance().getCmdString(item.pid, 1, item.cmdId);
                }
                // The not-set text is matched by string equality against the same resource, so
                // only that hint gets the first colour; every other hint gets the second.
                int colorTxt = item.itemHint.equals(App.getApp().getString(R.string.common_clock_page_un_set)) ? Color.parseColor("#ff4fb3fe") : Color.parseColor("#ff999999");
                helper.setImageResource(R.id.item_icon, item.itemIcon)
                        .setText(R.id.item_name, item.itemName)
                        .setText(R.id.item_hint, item.itemHint)
                        .setTextColor(R.id.item_hint, colorTxt);

                boolean open = "NVC".equals("NVC");
                helper.setVisible(R.id.item_set, !open);
                if (open) {
                    // A cached device whose status is anything but 1 gets a shaded row, and its
                    // hint is replaced by the Bluetooth-mesh storage text or the offline text,
                    // overriding the hint set above. A device missing from the cache leaves the
                    // row as bound.
                    DeviceModel deviceBean = SYSdk.getCacheInstance().getDeviceForId(item.deviceId);
                    if (deviceBean != null && deviceBean.getDeviceStatus() != 1) {
                        helper.setBackgroundColor(R.id.item_parent, Color.parseColor("#ffe8e8e8"));
                        helper.setText(R.id.item_hint, AppHelper.isBleMeshDevice(item.deviceId) ? App.getApp().getString(R.string.device_storage_blue) : App.getApp().getString(R.string.global_tip_offline))
                                .setTextColor(R.id.item_hint, Color.parseColor("#A3A3A3"));
                    }
                }
                AppHelper.isCurrentHomeAdmin();
                if (item.itemState == 10 || item.itemState == 9) { // 已删除
                    helper.setImageResource(R.id.item_error, R.mipmap.ic_auto_delete)
                            .setVisible(R.id.item_error, true)
                            .addOnClickListener(R.id.item_icon);
                } else {
                    if (item.itemState == 3) {  //该子设备依赖都设备未连接
                        helper.setImageResource(R.id.item_error, R.mipmap.ic_auto_alert)
                                .setVisible(R.id.item_error, true)
                                .addOnClickListener(R.id.item_icon);
                    } else if (item.itemState == 2) {
                        helper.setImageResource(R.id.item_error, R.mipmap.ic_auto_loading2)
                                .setVisible(R.id.item_error, true)
                                .addOnClickListener(R.id.item_icon);
                    } else {
                        helper.setVisible(R.id.item_error, false);
                    }
                }
                // Editable rows expose the delete button and the row click. Otherwise swiping is
                // switched off on the parent of item_parent. The cast assumes that parent is a
                // SwipeMenuLayout; any exception is printed and the row still shows.
                if (editable) {
                    helper.addOnClickListener(R.id.btn_delete)
                            .addOnClickListener(open ? R.id.item_parent : R.id.item_set);
                } else {
                    try {
                        SwipeMenuLayout swipeMenu = (SwipeMenuLayout) helper.getView(R.id.item_parent).getParent();
                        if (swipeMenu != null) {
                            swipeMenu.setSwipeEnable(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (item.itemType == 5) {
                // On the quick-create row, the icon mirrors the bean's checked flag.
                helper.setImageResource(R.id.item_icon, item.checked ? R.mipmap.ic_open : R.mipmap.ic_close);
            }
        }
    }

    /**
     * 获取适配器数据
     */
    public List<AutoBean> getExecuteBeanList(List<WisdomImplement> implementList) {
        // Produces the execution section: the title bean, one action bean per usable implement in
        // input order, then an empty AutoBean as a footer. An empty implementList yields just the
        // title and the footer.
        List<AutoBean> dataList = new ArrayList<>();
        AutoBean titleBean = new AutoBean(App.getApp().getString(R.string.auto_recommend_page_execute), R.mipmap.ic_execute_title);
        dataList.add(titleBean);
        List<AutoBean> items = new ArrayList<>();
        if (implementList.size() > 0) {
            for (WisdomImplement implement : implementList) {
                // 执行子项
                int did = implement.getId();
                DeviceModel sdkDevice = SYSdk.getCacheInstance().getDeviceForId(did);
                if (sdkDevice != null) {  //可能由于设备已被删除 找不到，防止空指针异常
                    String productId = sdkDevice.getProductId();
                    String deviceName = sdkDevice.getDeviceName();
                    String autoName = sdkDevice.getRoomName();
                    int itemIcon = IconManager.getDeviceIcon(productId);
                    String cmdId = implement.getCmdId();
                    CmdExecuteModel baseCmdModel = (CmdExecuteModel) AutoCmdManager.getInstance().getCmdMode(productId, 1, cmdId);
                    // An implement is also dropped when no command model exists for its product
                    // and cmdId, or when its status is 9. For the rest, the status is copied into
                    // itemState for the badge in convert.
                    if (baseCmdModel == null || implement.getImplementStatus() == 9) {
                        continue;
                    }
                    // 动作指令名称
                    String itemHint = baseCmdModel.getExecuteName();
                    AutoBean autoBean = new AutoBean(itemHint, deviceName, autoName, itemIcon);
                    // deviceId, cmdId and pid are what convert later uses to re-read the command
                    // and the device status.
                    autoBean.deviceId = sdkDevice.getDeviceId();
                    autoBean.cmdId = cmdId;
                    autoBean.pid = sdkDevice.getProductId();
                    autoBean.itemState = implement.getImplementStatus();
                    items.add(autoBean);
                }
            }
            dataList.addAll(items);
        }
        AutoBean footerBean = new AutoBean();
        dataList.add(footerBean);
        return dataList;
    }

    /**
     * 获取条件数据
     */
    public List<AutoBean> getConditionBeanList(List<WisdomCondition> conditionList) {
        // Only the first condition is used, and it is dropped when its status is 9. The result is
        // therefore the title alone, or the title followed by one condition bean.
        List<AutoBean> dataList = new ArrayList<>();
        AutoBean conditionBean = null;
        if (conditionList.size() > 0) {
            WisdomCondition wisdomCondition = conditionList.get(0);
            if (wisdomCondition.getConditionStatus() != 9) {
                conditionBean = getAutoBean(wisdomCondition);
            }
        }

        AutoBean titleBean = new AutoBean(App.getApp().getString(R.string.auto_page_trigger_condition), R.mipmap.ic_condition_title);

        dataList.add(titleBean);
        if (null != conditionBean) {
            dataList.add(conditionBean);
        }

        return dataList;
    }

    @NonNull
    private AutoBean getAutoBean(WisdomCondition condition) {
        String title = "";
        String autoName = "";
        String sceneName = "";
        int imgRes = 0;
        int type = condition.getConditionType();
        // type 2 为设备状态
        switch (type) {
            case 2:
                int did = condition.getId();
                DeviceModel sdkDevice = SYSdk.getCacheInstance().getDeviceForId(did);
                if (sdkDevice != null) {  //可能由于设备已被删除 找不到，防止空指针异常
                    String pid = sdkDevice.getProductId();
                    String cmdId = condition.getCmdId();
                    title = AutoCmdManager.getInstance().getCmdString(pid, 0, cmdId);

                    sceneName = sdkDevice.getDeviceName();
                    autoName = sdkDevice.getRoomName();
                    imgRes = IconManager.getDeviceIcon(sdkDevice.getProductId());
                    break;
                }
            default:
                title = App.getApp().getString(R.string.auto_page_manual_execute);
                sceneName = App.getApp().getString(R.string.auto_page_manual_execute);
                imgRes = R.mipmap.ic_condition_click;
                break;
        }

        // A non-empty room name selects the four-argument constructor that carries it. The default
        // branch leaves autoName empty, so it always uses the three-argument form.
        if (autoName != null && !autoName.isEmpty()) {
            AutoBean conditionBean = new AutoBean(title, imgRes, sceneName, autoName);
            conditionBean.itemState = condition.getConditionStatus();
            return conditionBean;
        } else {
            AutoBean conditionBean = new AutoBean(title, sceneName, imgRes);
            conditionBean.itemState = condition.getConditionStatus();
            return conditionBean;
        }
    }

    /**
     * 场景列表根布数据返回来，转换成 Adapter数据
     */
    public void setData(WisdomModel wisdomModel) {
        // A null model leaves the current data untouched. Otherwise mData is replaced with the
        // conditions followed by the actions. Nothing here notifies the view, so the list
        // refreshes only when the caller notifies.
        if (wisdomModel != null) {
            List<AutoBean> conditionBeanList = getConditionBeanList(wisdomModel.getWisdomConditions());
            List<AutoBean> executeBeanList = getExecuteBeanList(wisdomModel.getWisdomImplements());
            mData.clear();
            mData.addAll(conditionBeanList);
            mData.addAll(executeBeanList);
        }
    }
}
