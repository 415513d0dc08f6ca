/*
 * Turns a list of WisdomModel automations into a sectioned list in which items are grouped by
 * wisdom type and each group has a header row, with groups ordered 1, 2, 3. setData builds one
 * AutoSection per model in getIntegerListMap, which takes its device icons from getDevicesIcon.
 * getAutoSectionList then flattens the groups with their headers, and the result goes to
 * setNewData. Row binding shows a run button for type 1, an on/off image for types 2 and 3, and a
 * status decoration based on state. removeAuto and getTypeCount make sure a header is removed
 * together with the last item of its group.
 */
package com.dradafen.iot.view.adpter;

import android.support.annotation.NonNull;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.data.bean.AutoSection;
import com.dradafen.iot.manager.resource.IconManager;
import com.dradafen.smart.bean.result.WisdomModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AutoAdapter extends BaseSectionQuickAdapter<AutoSection, BaseViewHolder> {
    /**
     * Sets the order of the groups; a type missing from this array never appears in the list, even
     * if the data contains it.
     */
    int[] wisTypes = {1, 2, 3};
    List<WisdomModel> infoList;

    public AutoAdapter(List<AutoSection> list) {
        super(R.layout.item_auto_content, R.layout.item_auto_title, list);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, AutoSection item) {
        helper.setImageResource(R.id.item_icon, item.icon).setText(R.id.item_name, item.name);
    }

    @Override
    protected void convert(BaseViewHolder helper, AutoSection item) {
        // Type 1 rows get a clickable button, and types 2 and 3 get a clickable on/off image; for
        // any other type these views keep whatever state the recycled holder had.
        if (item.autoType == 1) {
            helper.setVisible(R.id.item_check, false).setVisible(R.id.item_bt, true).setVisible(R.id.item_hint, true).setText(R.id.item_hint, item.hint).addOnClickListener(R.id.item_bt);
        } else if (item.autoType == 2 || item.autoType == 3) {
            helper.setVisible(R.id.item_check, true).setVisible(R.id.item_bt, false).setVisible(R.id.item_hint, true).setText(R.id.item_hint, item.hint).setImageResource(R.id.item_check, item.isCheck ? R.mipmap.ic_open : R.mipmap.ic_close).addOnClickListener(R.id.item_check);
        }
        // item_invalid and the item_view background are reset on every bind because a recycled
        // holder may still show the offline look set by the state 9 branch.
        helper.setImageResource(R.id.item_icon, item.icon)
                .setText(R.id.item_name, item.name)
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
                .setVisible(R.id.item_invalid, false)
                .setBackgroundRes(R.id.item_view, R.drawable.shape_bg_auto)
                .addOnClickListener(R.id.btn_delete)
                .addOnClickListener(R.id.item_view)
                .addOnLongClickListener(R.id.item_view);

        // State 2 shows a loading icon, 3 an alert icon, and 9 the offline background with the
        // controls hidden; any other value hides the error icon.
        if (item.state == 2) {
            helper.setVisible(R.id.item_error, true).setImageResource(R.id.item_error, R.mipmap.ic_auto_loading);
        } else if (item.state == 3) {
            helper.setVisible(R.id.item_error, true).setImageResource(R.id.item_error, R.mipmap.ic_auto_alert);
        } else if (item.state == 9) {
            helper.setVisible(R.id.item_check, false).setVisible(R.id.item_invalid, true).setVisible(R.id.item_check, false).setVisible(R.id.item_bt, false).setVisible(R.id.item_error, false)
                    .setBackgroundRes(R.id.item_view, R.drawable.shape_bg_auto_offline);
        } else {
            helper.setVisible(R.id.item_error, false);
        }
    }

    public void setData(List<WisdomModel> data) {
        this.infoList = data;
        Map<Integer, List<AutoSection>> map = getIntegerListMap(data);
        setNewData(getAutoSectionList(map));
    }

    /**
     * pos is an index into the flat data list, and that list counts header rows too.
     */
    public void setItemOnOff(int pos, boolean isOn) {
        List<AutoSection> data = getData();
        data.get(pos).isCheck = isOn;
        notifyItemChanged(pos);
    }

    @NonNull
    private Map<Integer, List<AutoSection>> getIntegerListMap(List<WisdomModel> data) {
        Map<Integer, List<AutoSection>> map = new HashMap<>();
        for (WisdomModel info : data) {
            int wisdomType = info.getWisdom().getWisdomType();
            int autoIcon = IconManager.getAutoIcon(info.getWisdom().getWisdomIcon());
            String wisdomName = info.getWisdom().getWisdomName();
            long wid = info.getWisdom().getWid();
            int[] devicesIcon = getDevicesIcon(info);
            String titleTypeHint = getTitleTypeHint(wisdomType);
            AutoSection autoSection = new AutoSection(wisdomType, wid, autoIcon, wisdomName, titleTypeHint
                    , devicesIcon);
            autoSection.isCheck = info.getWisdom().getOnoff() == 1;
            autoSection.state = info.getWisdom().getWisdomStatus();
            autoSection.object = info;
            List<AutoSection> autoSections = null;
            if (!map.containsKey(wisdomType)) {
                autoSections = new ArrayList<>();
                map.put(wisdomType, autoSections);
            } else {
                autoSections = map.get(wisdomType);
            }
            autoSections.add(autoSection);
        }
        return map;
    }

    /**
     * Builds the icon array for a row. For type 2 with at least one condition, slot 0 holds the
     * first condition's device icon and the implements follow from slot 1; otherwise the
     * implements start at slot 0. Examples: type 2 with one condition and two implements gives
     * size 3, [cond, impl0, impl1]; type 2 with no condition and two implements gives size 3,
     * [impl0, impl1, 0]. A null model or a null wisdom gives ten zeros.
     */
    private int[] getDevicesIcon(WisdomModel model) {
        if (model == null || model.getWisdom() == null) {
            return new int[10];
        }
        int startIndex = 1;
        int size;
        if (model.getWisdom().getWisdomType() == 2) {
            size = model.getWisdomImplements().size() + 1;
        } else {
            size = model.getWisdomImplements().size();
            startIndex = 0;
        }
        int[] ints = new int[size];
        if (model.getWisdom().getWisdomType() == 2 && !model.getWisdomConditions().isEmpty()) {
            ints[0] = IconManager.getDeviceAutoIcon(model.getWisdomConditions().get(0).getPid());
        } else {
            startIndex = 0;
        }
        for (int i = 0; i < model.getWisdomImplements().size(); i++) {
            ints[i + startIndex] = IconManager.getDeviceAutoIcon(model.getWisdomImplements().get(i).getPid());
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

    @NonNull
    private List<AutoSection> getAutoSectionList(Map<Integer, List<AutoSection>> map) {
        List<AutoSection> allList = new ArrayList<>();
        for (int wisType : wisTypes) {
            List<AutoSection> autoSections = map.get(wisType);
            if (autoSections == null) {
                continue;
            }
            if (wisType == 1) {
                allList.add(new AutoSection(wisType, R.mipmap.ic_auto_type_click2, App.getApp().getString(R.string.auto_page_manual_execute)));
            } else if (wisType == 2 || wisType == 3) {
                allList.add(new AutoSection(wisType, R.mipmap.ic_auto_type_timer2, App.getApp().getString(R.string.auto_page_device_execute)));
            }
            allList.addAll(autoSections);
        }
        return allList;
    }

    /**
     * If the row is the last non-header row of its type, the group header is removed too and the
     * whole list is redrawn; otherwise the library's remove takes out the single row. A position
     * past the end of the list is ignored.
     */
    public void removeAuto(int position) {
        if(getData().size()>position) {
            int type = getData().get(position).autoType;
            if(getTypeCount(type)==1){
                AutoSection heard=null;
                for (int i = 0; i < getData().size(); i++) {
                    AutoSection section = getData().get(i);
                    if (section.autoType == type) {
                        if (section.isHeader) {
                            heard=section;
                        }
                    }
                }
                // The row is removed by index before the header is removed by reference, because
                // removing the header first would shift the row's index.
                getData().remove(position);
                getData().remove(heard);
                notifyDataSetChanged();
            }else{
                remove(position);
            }
        }
    }

    /**
     * Counts only non-header rows, so a group that has only its header gives 0.
     */
    public int getTypeCount(int type){
        int result=0;
        for (AutoSection auto : getData()) {
            if (auto.autoType == type) {
                if(!auto.isHeader) {
                    result++;
                }
            }
        }
        return result;
    }
}
