/*
 * Hosts the condition picker: a room TabLayout tied to a swipeable ViewPager filled by
 * ConditionPagerAdapter. It reads the destination code from the intent and, when AutoManager's
 * current condition type is 2, keeps the current device condition and its device id. It listens on
 * the event bus and closes itself when a condition is selected or an execute step is confirmed.
 */
package com.dradafen.iot.view.auto.condition;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dradafen.iot.R;
import com.dradafen.iot.common.EventMsgObject;
import com.dradafen.iot.data.bean.ConditionBean;
import com.dradafen.iot.data.bean.ConditionDevice;
import com.dradafen.iot.data.bean.ConditionDeviceBean;
import com.dradafen.iot.data.bean.RoomBean;
import com.dradafen.iot.data.type.RoomType;
import com.dradafen.iot.helper.AppHelper;
import com.dradafen.iot.manager.auto.AutoManager;
import com.dradafen.iot.ui.ScrollViewpager;
import com.dradafen.iot.ui.tabLayout.TabLayout;
import com.dradafen.iot.view.base.BaseActionActivity;
import com.dradafen.sdk.SYSdk;
import com.dradafen.smart.manager.model.RoomModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConditionActivity extends BaseActionActivity
{
	@BindView(R.id.tv_hint)
	TextView tvHint;
	@BindView(R.id.tb_menu)
	TextView tbMenu;
	@BindView(R.id.tab_room)
	TabLayout tabRoom;
	@BindView(R.id.vp_device)
	ScrollViewpager vpDevice;

	ConditionPagerAdapter mAdapter;
	private ConditionBean<ConditionDevice> curConditionDevice;
	
	private List<RoomBean> curRoomList = new ArrayList<>();
	List<ConditionDeviceBean> beanList = new ArrayList<>();
	private int dest;
	private int curDid;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_condition);
		ButterKnife.bind(this);
		setTitleBar();
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initVariables() {
		Intent intent = getIntent();
		// Registered here so the closing events handled in onEventMainThread are delivered while
		// this page is open.
		registerEventBus();
		dest = intent.getIntExtra("data_condition_dest", 0);
		// Type 2 wraps a ConditionDevice; its device id is read only when both the wrapper and its
		// data exist.
		if (AutoManager.getInstance().getCurConditionType() == 2){
			curConditionDevice = AutoManager.getInstance().getCurConditionDevice();
			if (curConditionDevice != null&&curConditionDevice.getData()!=null){
				curDid = curConditionDevice.getData().getDeviceId();
			}
		}
		initViewPager();
	}


	private void initViewPager() {
		curRoomList = getRoomList();
		try {
			mAdapter = new ConditionPagerAdapter(getSupportFragmentManager());
		} catch (Exception e) {
			e.printStackTrace();
		}
		vpDevice.setAdapter(mAdapter);
		vpDevice.setCanScroll(true);
		// Keeps up to four pages on each side alive, so switching rooms does not rebuild their
		// fragments.
		vpDevice.setOffscreenPageLimit(4);
		tabRoom.setupWithViewPager(vpDevice,true);
	}

	/**
	 * Builds the tab list: a default group first, then every cached room of the current home
	 * except those of room type 1. Example: three cached rooms, one of type 1, give three entries.
	 * A null or empty cache gives just the default group.
	 */
	public List<RoomBean> getRoomList(){
		List<RoomModel> moduleCacheList = SYSdk.getCacheInstance().getRoomList(SYSdk.getCacheInstance().getCurrentHomeId());
		List<RoomBean> moduleBeanList = new ArrayList<>();
		//添加默认分组
		moduleBeanList.add(new RoomBean(RoomType.NORMAL, getString(R.string.room_name_default)));
		if (moduleCacheList != null && moduleCacheList.size() > 0) {
			for (RoomModel roomModel : moduleCacheList) {
				if (roomModel.getRoomType() == 1) {
					continue;
				}
				moduleBeanList.add(AppHelper.toRoomBean(roomModel));
			}
		}
		return moduleBeanList;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventMsgObject eventMsgObj) {
		if (eventMsgObj == null) {
			return;
		}
		int msgType = eventMsgObj.what;
		switch (msgType) {
			// Either event ends this page.
			case EventMsgObject.SY_DEVICES_CONDITION_SELECTED:
			case EventMsgObject.SY_DEVICES_EXECUTE_CONFIRM:
				finish();
				break;
			default:
				break;
		}
	}

}
