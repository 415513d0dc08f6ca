/*
 * Shows automations as a flat list of content rows without group headers, one AutoSection per
 * WisdomModel. Each row has a device-count hint and up to ten icons that describe its trigger and
 * its implements. setData checks again whether the current user is the home admin, which decides
 * whether types 2 and 3 show a tappable on/off image or read-only open/close text. Binding uses
 * AutoManager to look up the full model of a type 1 row by wid and AnimationUtils for the loading
 * spin. removeAuto, getTypeCount and removeWisdom update the list after deletions.
 */
package com.dradafen.iot.view.adpter;

import android.support.annotation.NonNull;
import android.view.animation.RotateAnimation;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.manridy.applib.utils.LogUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.common.AnimationUtils;
import com.dradafen.iot.data.bean.AutoSection;
import com.dradafen.iot.helper.AppHelper;
import com.dradafen.iot.manager.auto.AutoManager;
import com.dradafen.iot.manager.resource.IconManager;
import com.dradafen.smart.bean.result.WisdomCondition;
import com.dradafen.smart.bean.result.WisdomModel;

import java.util.ArrayList;
import java.util.List;

public class AutoListAdapter extends BaseSectionQuickAdapter<AutoSection, BaseViewHolder> {
    int[] wisTypes = {1, 2, 3};

    List<WisdomModel> infoList;
    /**
     * Set in the constructor, then replaced on each setData by the result of
     * AppHelper.isCurrentHomeAdmin().
     */
    private boolean editable;

    public AutoListAdapter(List<AutoSection> dataList, boolean editable) {
        super(R.layout.item_auto_content, R.layout.item_auto_list_title, dataList);
        this.editable = editable;
    }

    @Override
    protected void convertHead(BaseViewHolder helper, AutoSection item) {
        helper.setImageResource(R.id.item_icon, item.icon).setText(R.id.item_name, item.name);
    }

    @Override
    protected void convert(BaseViewHolder helper, AutoSection item) {
        // Stops any spin left from an earlier state 2 bind, since holders are recycled.
        helper.getView(R.id.item_error).clearAnimation();
        if (item.autoType == 1) {
            helper.getView(R.id.item_bt).setEnabled(true);
            helper.setVisible(R.id.item_check, false)
                    .setVisible(R.id.item_check_desp, false)
                    .setVisible(R.id.item_bt, true)
                    .setVisible(R.id.item_hint, true)
                    .setText(R.id.item_hint, item.hint)
                    .addOnClickListener(R.id.item_bt);
            // A type 1 row is looked up in AutoManager by wid; a run with no implements gets a
            // grey button background, and any other run gets the normal button shape.
            WisdomModel info = AutoManager.getInstance().getAuto(item.wid);
            if (info.getWisdomImplements() == null || info.getWisdomImplements().size() == 0) {
                LogUtil.e(TAG, "onItemChildClick() called " + "空的一键执行，不支持执行" + item.wid);
                if ("NVC".equals("NVC")) {
                    helper.getView(R.id.item_bt).setBackgroundResource(R.mipmap.icon_auto_dialog_grey1);
                }
            } else {
                if ("NVC".equals("NVC")) {
                    helper.getView(R.id.item_bt).setBackgroundResource(R.drawable.shape_button_auto_sy);
                }
            }
        } else if (item.autoType == 2 || item.autoType == 3) {
            helper.setVisible(R.id.item_check, editable)
                    .setVisible(R.id.item_check_desp, !editable)
                    .setVisible(R.id.item_bt, false)
                    .setVisible(R.id.item_hint, true)
                    .setText(R.id.item_hint, item.hint);
            // Admins get the toggle image with a click listener, while other users see only open
            // or close as text.
            if (editable) {
                helper.setImageResource(R.id.item_check, item.isCheck ? R.mipmap.ic_open : R.mipmap.ic_close)
                        .addOnClickListener(R.id.item_check);
            } else {
                helper.setText(R.id.item_check_desp, item.isCheck ? R.string.cmd_open : R.string.cmd_close);
            }
        }
        // item_invalid is hidden on every bind, and only the status branches below show it again.
        helper.setText(R.id.item_name, item.name)
                .setImageResource(R.id.item_img1, item.img1)
                .setImageResource(R.id.item_img2, item.img2)
                .setImageResource(R.id.item_img3, item.img3)
                .setImageResource(R.id.item_img4, item.img4)
                .setImageResource(R.id.item_img5, item.img5)
                .setImageResource(R.id.item_img6, item.img6)
                .setImageResource(R.id.item_img7, item.img7)
                .setImageResource(R.id.item_img8, item.img8)
                .setImageResource(R.id.item_img9, item.img9)
                .setImageResource(R.id.item_img10, item.img10)
                .setVisible(R.id.item_invalid, false);
        // State 2 spins a loading icon; 3 shows the inactive icon; 9 and 10 show the invalid icon.
        // In states 3, 9 and 10 the run button and the toggle are hidden.
        if (item.state == 2) {
            helper.setVisible(R.id.item_error, true)
                    .setImageResource(R.id.item_error, R.mipmap.ic_auto_loading);
            RotateAnimation rotateAnimationInfinite = AnimationUtils.getRotateAnimationInfinite(1000);
            helper.getView(R.id.item_error).startAnimation(rotateAnimationInfinite);
        } else if (item.state == 3) {
            helper.setVisible(R.id.item_check, false).setVisible(R.id.item_invalid, true)
                    .setVisible(R.id.item_check, false)
                    .setVisible(R.id.item_bt, false);
            helper.setImageResource(R.id.item_invalid, R.mipmap.ic_auto_inactive);
            helper.setVisible(R.id.item_check_desp, false);
            helper.setVisible(R.id.item_error, false);
        } else if (item.state == 9 || item.state == 10) {
            helper.setImageResource(R.id.item_invalid, R.mipmap.ic_auto_invalid);
            helper.setVisible(R.id.item_check, false).setVisible(R.id.item_invalid, true)
                    .setVisible(R.id.item_check, false)
                    .setVisible(R.id.item_bt, false)
                    .setVisible(R.id.item_error, false);
            helper.setVisible(R.id.item_check_desp, false);
        } else {
            helper.setVisible(R.id.item_error, false);
            if (item.itemError) {
                helper.setVisible(R.id.item_error, !"NVC".endsWith("NVC"))
                        .setImageResource(R.id.item_error, R.mipmap.ic_auto_alert);
            } else {
                helper.setVisible(R.id.item_error, false);
            }
        }
    }

    public void setData(List<WisdomModel> data) {
        this.infoList = data;
        // The editable flag is recomputed before the rows are built, so the new rows bind with the
        // current admin status.
        editable = AppHelper.isCurrentHomeAdmin();
        List<AutoSection> map = getIntegerListMap(data);
        setNewData(map);
    }

    public void setItemOnOff(int pos, boolean isOn) {
        List<AutoSection> data = getData();
        data.get(pos).isCheck = isOn;
        notifyItemChanged(pos);
    }

    @NonNull
    private List<AutoSection> getIntegerListMap(List<WisdomModel> data) {
        List<AutoSection> sectionList = new ArrayList<>();
        for (WisdomModel info : data) {
            int wisdomType = info.getWisdom().getWisdomType();
            int autoIcon = IconManager.getAutoIcon(info.getWisdom().getWisdomIcon());
            String wisdomName = info.getWisdom().getWisdomName();
            long wid = info.getWisdom().getWid();
            int[] devicesIcon = getDevicesIcon(info);
            String hint = String.format(App.getApp().getString(R.string.scene_list_page_device_count), info.getWisdomImplements().size());
            AutoSection autoSection = new AutoSection(wisdomType, wid, autoIcon, wisdomName, hint
                    , devicesIcon);
            autoSection.isCheck = info.getWisdom().getOnoff() == 1;
            autoSection.state = info.getWisdom().getWisdomStatus();
            autoSection.object = info;
            autoSection.itemError = info.getWisdomImplementsHasErrorItem();
            sectionList.add(autoSection);
        }
        return sectionList;
    }

    /**
     * Fills an array of at least ten slots. For type 2 with a condition, slots 0 to 2 hold a
     * device marker, the condition's device icon and a chain icon, and the implements start at
     * slot 3; in all other cases slot 0 holds the manual marker and the implements start at slot
     * 1. Examples: type 2 with one condition and eight implements gives size 11, implements in
     * slots 3 to 10, and slot 9 replaced by an ellipsis; type 1 with three implements gives size
     * 10, with slots 4 to 9 left at 0.
     */
    private int[] getDevicesIcon(WisdomModel model) {
        if (model == null || model.getWisdom() == null) {
            return new int[10];
        }
        int startIndex = 3;
        int size;
        if (model.getWisdom().getWisdomType() == 2) {
            size = model.getWisdomImplements().size() + 3;
        } else {
            size = model.getWisdomImplements().size() + 1;
            startIndex = 1;
        }
        int[] ints = new int[size < 10 ? 10 : size];
        if (model.getWisdom().getWisdomType() == 2 && !model.getWisdomConditions().isEmpty()) {
            WisdomCondition wisdomCondition = model.getWisdomConditions().get(0);
            ints[0] = R.mipmap.ic_con_device;
            ints[1] = IconManager.getDeviceAutoIcon(wisdomCondition.getPid());
            ints[2] = R.mipmap.icon_chain;
        } else {
            ints[0] = R.mipmap.ic_con_manual;
            startIndex = 1;
        }
        for (int i = 0; i < model.getWisdomImplements().size(); i++) {
            ints[i + startIndex] = IconManager.getDeviceAutoIcon(model.getWisdomImplements().get(i).getPid());
        }
        // A filled slot 9 means at least ten icons were placed, so the tenth visible icon becomes
        // an overflow marker.
        if (ints[9] != 0) {
            ints[9] = R.mipmap.ic_scene_ellipsis;
        }
        return ints;
    }

    @NonNull
    private String getTitleTypeHint(int wisdomType) {
        String hint = App.getApp().getString(R.string.auto_page_device_execute);
        if (wisdomType == 1) {
            hint = App.getApp().getString(R.string.auto_page_manual_execute);
        }
        return hint;
    }

    /**
     * The caller must pass a valid position, because the row is read before any check. When it is
     * the last non-header row of its type, any matching header is also removed and the whole list
     * is redrawn.
     */
    public void removeAuto(int position) {
        int type = getData().get(position).autoType;
        int typeCount = getTypeCount(type);
        if (typeCount == 1) {
            AutoSection heard = null;
            for (int i = 0; i < getData().size(); i++) {
                AutoSection section = getData().get(i);
                if (section.autoType == type) {
                    if (section.isHeader) {
                        heard = section;
                    }
                }
            }
            // The row is removed by index before the header is removed by reference, so the index
            // still points at the row.
            getData().remove(position);
            getData().remove(heard);
            notifyDataSetChanged();
        } else {
            remove(position);
        }
    }

    /**
     * Counts only non-header rows of the given type.
     */
    public int getTypeCount(int type) {
        int result = 0;
        for (AutoSection auto : getData()) {
            if (auto.autoType == type) {
                if (!auto.isHeader) {
                    result++;
                }
            }
        }
        return result;
    }

    public void removeWisdom(long wid) {
        // Matches on the row's wid; the last match wins, and -1 means no row matched, so nothing
        // is removed.
        int position = -1;
        for (int i = 0; i < getData().size(); i++) {
            AutoSection model = getData().get(i);
            if (model.wid == wid) {
                position = i;
            }
        }
        LogUtil.d(TAG, "removeWisdom() called with: wid = [" + wid + "] position=" + position);
        if (position != -1) {
            remove(position);
        }
    }
}
