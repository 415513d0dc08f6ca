/*
 * Shows a draggable list mixing group titles (item type 0) and device rows (item type 1) linked by
 * titleId. Ticking a title sets it and the following rows of its group to the title's new state,
 * while toggling a device recomputes its title's tick from whether all devices of that group are
 * now checked.
 */
package com.dradafen.iot.view.auto.condition;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.dradafen.iot.R;
import com.dradafen.iot.data.bean.ConditionDeviceBean;
import com.dradafen.iot.manager.pid.BrandType;

import java.util.List;

public class ConditionDeviceAdapter extends BaseItemDraggableAdapter<ConditionDeviceBean, BaseViewHolder> {
	/**
	 * Affects title rows only: false hides their check icon.
	 */
	boolean isCheckVisible = true;

	public ConditionDeviceAdapter(@Nullable List<ConditionDeviceBean> data) {
		super(data);
		init();
	}

	public ConditionDeviceAdapter(List<ConditionDeviceBean> data, boolean isCheckVisible) {
		super(data);
		this.isCheckVisible = isCheckVisible;
		init();
	}

	private void init() {
		setMultiTypeDelegate(new MultiTypeDelegate<ConditionDeviceBean>() {
			@Override
			protected int getItemType(ConditionDeviceBean itemData) {
				return itemData.itemType;
			}
		});
		// Type 0 uses the title layout and type 1 the device layout; no other type gets a layout
		// here.
		getMultiTypeDelegate()
				.registerItemType(0, R.layout.item_condition_title)
				.registerItemType(1, R.layout.item_condition_device);
	}

	@Override
	protected void convert(BaseViewHolder helper, ConditionDeviceBean item) {
		if (item.itemType == 0) {
			helper.setText(R.id.item_title, item.itemName)
					.setVisible(R.id.item_check,isCheckVisible)
					.setImageResource(R.id.item_check, item.itemCheck ? R.mipmap.ic_day_select : R.mipmap.ic_day_normal)
					.addOnClickListener(R.id.item_check);
		} else if (item.itemType == 1) {
			// On device rows item_title is hidden when BrandType.SYKJ's name is "NVC", and shown
			// otherwise.
			helper.getView(R.id.item_title).setVisibility("NVC".equals(BrandType.SYKJ.getName())?View.GONE:View.VISIBLE);
			helper.setText(R.id.item_hint, item.itemName)
					.setImageResource(R.id.item_icon, item.itemIcon)
					.setVisible(R.id.item_check, item.itemCheck);

		}
	}

	public void checkTypeDevice(int checkPosition) {
		// Positions that are not titles are ignored.
		ConditionDeviceBean check = getData().get(checkPosition);
		if (check.itemType == 0) {
			boolean allCheck = !check.itemCheck;
			int changeSize = 0;
			// Walks forward from the title until titleId changes, so a group must sit directly
			// after its title. Example: title at 3 with titleId 7, rows 4 and 5 with titleId 7,
			// row 6 with titleId 8: positions 3 to 5 are set and changeSize is 3.
			for (int i = checkPosition; i < getData().size(); i++) {
				ConditionDeviceBean deviceBean = getData().get(i);
				if (check.titleId != deviceBean.titleId) {
					break;
				}
				deviceBean.itemCheck = allCheck;
				changeSize++;
			}
			notifyItemRangeChanged(checkPosition, changeSize);
		}
	}

	public void checkDevice(int checkPosition) {
		ConditionDeviceBean deviceBean = getData().get(checkPosition);
		if (deviceBean.itemType == 1) {
			deviceBean.itemCheck = !deviceBean.itemCheck;
			notifyItemChanged(checkPosition);
			// -1 when no title carries this titleId; then only the device row changes.
			int index = getTitleIndex(deviceBean.titleId);
			if (index != -1) {
				ConditionDeviceBean titleDeviceBean = getData().get(index);
				titleDeviceBean.itemCheck = isAllCheck(deviceBean.titleId);
				notifyItemChanged(index);
			}
		}
	}

	/**
	 * Returns false if any device of the group is unchecked, and also when the group has no
	 * devices; true needs at least one checked device and no unchecked one.
	 */
	private boolean isAllCheck(int titleId) {
		boolean isAllCheck = false;
		for (int i = 0; i < getData().size(); i++) {
			ConditionDeviceBean deviceBean = getData().get(i);
			if (titleId == deviceBean.titleId && deviceBean.itemType == 1) {
				if (!deviceBean.itemCheck) {
					return false;
				} else {
					isAllCheck = true;
				}
			}
		}
		return isAllCheck;
	}

	private int getTitleIndex(int titleId) {
		for (int i = 0; i < getData().size(); i++) {
			ConditionDeviceBean deviceBean = getData().get(i);
			if (titleId == deviceBean.titleId && deviceBean.itemType == 0) {
				return i;
			}
		}
		return -1;
	}
}
