/*
 * Screen for choosing which devices are common ones, held as each device's daily flag being 1. It
 * copies the cached devices that are neither local nor illegal into mDeviceModels and shows two
 * fragments in a ViewPager that both edit that list through getDeviceModels. The tab labels switch
 * pages, a line under the tabs follows the swipe, and the menu button sends the ids of the checked
 * devices to the SDK with updateCommonDeviceList.
 */
package com.dradafen.iot.view.device.manager;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.manridy.applib.utils.ToastUtil;
import com.dradafen.iot.R;
import com.dradafen.iot.common.ButtonFastUtil;
import com.dradafen.iot.common.EventMsgObjFactory;
import com.dradafen.iot.view.base.BaseActionActivity;
import com.dradafen.sdk.SYSdk;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.iot.data.model.DeviceModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import com.dradafen.iot.common.EventMsgObject;

public class CommonDeviceManagerActivity extends BaseActionActivity {

    @BindView(R.id.tb_menu)
    TextView             tbMenu;
    @BindView(R.id.tv_device_type)
    TextView             tvDeviceType;
    @BindView(R.id.tv_device_room)
    TextView             tvDeviceRoom;
    @BindView(R.id.tv_hint)
    TextView             tvHint;
    @BindView(R.id.vp_device)
    ViewPager            vpDevice;
    List<Fragment> fragmentList   = new ArrayList<>();
    @BindView(R.id.tv_line_light)
    TextView       tvLineLight;
    int[]                originSelected;
    List<DeviceModel> mDeviceModels = new ArrayList<>();

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common_device_manager);
        ButterKnife.bind(this);
        setTitleBar();
    }

    @Override
    protected void initVariables() {
        List<DeviceModel> deviceModels = SYSdk.getCacheInstance().getDeviceList();
        for (int i = 0; i < deviceModels.size(); i++) {
            if (!deviceModels.get(i).isLocalDevice() && !deviceModels.get(i).isIllegalDevice()) {
                // Each kept device is cloned, and the fragments edit the objects in mDeviceModels,
                // which are what clone returned.
                DeviceModel clone = deviceModels.get(i).clone();
                mDeviceModels.add(clone);
            }
        }
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < mDeviceModels.size(); i++) {
            if (mDeviceModels.get(i).getDaily() == 1) {
                list.add(mDeviceModels.get(i).getDeviceId());
            }
        }
        // Ids already checked when the screen opens, sorted ascending the same way as the
        // selection built in setCommonDevice.
        originSelected = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            originSelected[i] = list.get(i);
        }
        Arrays.sort(originSelected);
        // Page 0 is the type grouping and page 1 the room grouping; the click handler and
        // onPageSelected rely on this order.
        fragmentList.add(new DeviceTypeFragment());
        fragmentList.add(new DeviceRoomFragment());
        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        };
        vpDevice.setAdapter(pagerAdapter);
    }

    @Override
    protected void initListener() {
        vpDevice.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(@NonNull View view, float position) {
                // Only a page whose position is in [-1, 0) moves the line; the other ranges just
                // keep the page fully opaque.
                if (position < -1) { // [-Infinity,-1)
                    view.setAlpha(1);
                } else if (position < 0) { // [-1,0)
                    // Move the indicator line between the centers of the two tabs
                    int typeCenterX = tvDeviceType.getLeft() + (tvDeviceType.getRight() - tvDeviceType.getLeft()) / 2;
                    int roomCenterX = tvDeviceRoom.getLeft() + (tvDeviceRoom.getRight() - tvDeviceRoom.getLeft()) / 2;
                    // Slides the line from the type tab's center toward the room tab's by the
                    // fraction scrolled: with centers at 100 and 300 and position -0.5, the line
                    // moves 100 px.
                    float translationX = (roomCenterX - typeCenterX) * (-position);
                    tvLineLight.setTranslationX(translationX);
                } else { // [0,+Infinity)
                    view.setAlpha(1);
                }
            }
        });
        vpDevice.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                int select = ContextCompat.getColor(mContext, R.color.text_select);
                int normal = ContextCompat.getColor(mContext, R.color.text_normal);
                // Page 0 highlights the type label, any other page the room label.
                if (position == 0) {
                    tvDeviceType.setTextColor(select);
                    tvDeviceRoom.setTextColor(normal);
                } else {
                    tvDeviceType.setTextColor(normal);
                    tvDeviceRoom.setTextColor(select);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Returns the live list itself; the fragments store these models in their beans and set daily
     * on them, and setCommonDevice reads those flags.
     */
    public List<DeviceModel> getDeviceModels() {
        return mDeviceModels;
    }

    @Override
    protected void loadData() {
        super.loadData();
    }

    @OnClick({R.id.tb_menu, R.id.tv_device_type, R.id.tv_device_room})
    public void onViewClicked(View view) {
        // Clicks that ButtonFastUtil.isFastDoubleClick reports for this view id are dropped and do
        // nothing.
        if (ButtonFastUtil.isFastDoubleClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_device_type:
                vpDevice.setCurrentItem(0);
                break;
            case R.id.tv_device_room:
                vpDevice.setCurrentItem(1);
                break;
            case R.id.tb_menu:
                setCommonDevice();
                break;
        }
    }

    private void setCommonDevice() {
        List<DeviceModel> models = new ArrayList<>();
        List<Integer> list = new ArrayList<>();
        // Collects the devices whose daily flag is 1 after the fragments' edits.
        for (int i = 0; i < mDeviceModels.size(); i++) {
            if (mDeviceModels.get(i).getDaily() == 1) {
                models.add(mDeviceModels.get(i));
            }
        }
        int[] selected = new int[models.size()];
        for (int i = 0; i < models.size(); i++) {
            selected[i] = models.get(i).getDeviceId();
            list.add(models.get(i).getDeviceId());
        }
        // The ids are sorted before sending, so the order sent does not depend on list order:
        // devices 7, 2 and 5 give [2, 5, 7].
        Arrays.sort(selected);
        Arrays.equals(selected, originSelected);
        // The progress dialog stays up until one of the callbacks dismisses it.
        showProgress(getString(R.string.global_tip_saving));
        // On success, event 22015 carries every model, checked or not, and the screen closes. On
        // error, the error message msg is shown and the screen stays open.
        SYSdk.getDeviceInstance().updateCommonDeviceList(selected, new ResultCallBack() {
            @Override
            public void onSuccess(Object o) {
                dismissProgress();
                // The event carries mDeviceModels itself, so receivers get the edited objects with
                // their new daily flags.
                EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.DATA_CHANGE_COMMON_DEVICE).append(mDeviceModels));
                finish();
            }

            @Override
            public void onError(String code, String msg) {
                ToastUtil.showToast(mContext, msg);
                dismissProgress();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
