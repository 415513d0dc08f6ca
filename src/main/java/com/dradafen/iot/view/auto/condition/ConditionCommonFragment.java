/*
 * Shows the common condition choices as a list, built here with one manual-execute entry, and
 * passes AutoManager's current condition type to the adapter. Picking an entry of item type 1
 * records a click condition in AutoManager and then either opens ExecuteActivity or returns a
 * result to the host activity, depending on the data_condition_dest extra. A timer result with
 * request code 0 also updates list hints. It registers with EventBus in initVariables and
 * unregisters in onDestroyView.
 */
package com.dradafen.iot.view.auto.condition;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.manridy.applib.base.BaseFragment;
import com.dradafen.iot.R;
import com.dradafen.iot.common.EventMsgObject;
import com.dradafen.iot.data.bean.AutoBean;
import com.dradafen.iot.manager.auto.AutoManager;
import com.dradafen.iot.view.adpter.ConditionCommonAdapter;
import com.dradafen.iot.view.auto.execute.ExecuteActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConditionCommonFragment extends BaseFragment {
	@BindView(R.id.rv_common)
	RecyclerView rvCommon;
	Unbinder unbinder;
	ConditionCommonAdapter commonAdapter;
	/** 执行页面常用项定时修改对应参数*/
	String timerRepeatHint;
	String timerTimeHint;
	int timerRepeatValue;

	/**
	 * Copied from the host activity's data_condition_dest extra; 0 means go on to ExecuteActivity,
	 * any other value means return to the caller.
	 */
	int dest;

	@Override
	protected View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
		root = inflater.inflate(R.layout.fragment_condition_common, container, false);
		unbinder = ButterKnife.bind(this, root);
		return root;
	}

	@Override
	protected void initVariables() {
		EventBus.getDefault().register(this);
		Intent intent = getActivity().getIntent();
		dest = intent.getIntExtra("data_condition_dest", 0);
		initListView(AutoManager.getInstance().getCurConditionType());
	}

	private void initListView(int checkType) {
		List<AutoBean> autoBeanList = new ArrayList<>();
		autoBeanList.add(new AutoBean(R.mipmap.ic_condition_click,getString(R.string.auto_page_manual_execute)));
		commonAdapter = new ConditionCommonAdapter(autoBeanList);
		commonAdapter.setCheckType(checkType);
		rvCommon.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
		rvCommon.setAdapter(commonAdapter);
	}

	@Override
	protected void initListener() {
		commonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				AutoBean autoBean = (AutoBean) adapter.getData().get(position);
				if (autoBean.itemType == 1) {
					// Position 1 only shows the global_tip_code_ing toast; every other type-1
					// position selects the click condition.
					if (position==1){
						showToast(getString(R.string.global_tip_code_ing));
					}else {
						checkConditionClick();
					}
				}
			}
		});
	}

	/**
	 *  选择条件类型
	 */
	private void checkConditionClick() {
		// Stored in AutoManager before either navigation path runs.
		AutoManager.getInstance().putConditionClick();
		if (dest == 0) {
			//提交执行创建
			startActivity(ExecuteActivity.class);
		} else {
			Intent intent = new Intent();
			// -1 is Activity.RESULT_OK; the returned intent carries no extras.
			getActivity().setResult(-1, intent);
			getActivity().finish();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0 with RESULT_OK is parsed as a timer result.
		if (requestCode == 0 && resultCode == -1) {
			parseTimerData(data);
		}
	}

	/**
	 * 解析时间条件
	 */
	private void parseTimerData(Intent data) {
		timerRepeatHint = data.getStringExtra("data_timer_repeat_hint");
		timerTimeHint = data.getStringExtra("data_timer_time");
		timerRepeatValue = data.getIntExtra("data_timer_repeat_value", 0);
		AutoBean autoBean = commonAdapter.getData().get(2);
		autoBean.itemHint = timerRepeatHint;
		autoBean.itemHint2 = timerTimeHint;
		commonAdapter.setCheckType(2);
	}


	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventMsgObject eventMsgObj) {
		int msgType = eventMsgObj.what;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the register call in initVariables; unbind then drops the bound RecyclerView
		// reference.
		EventBus.getDefault().unregister(this);
		unbinder.unbind();
	}
}
