/*
 * Add-device screen with two tabs in a ViewPager linked to a TabLayout: the manual-add fragment at
 * index 0 and the nearby-device scan fragment at index 1. The fragments are created once in
 * initVariables and kept in views, which the adapter returns by index and titles by position. The
 * scan icon opens the QR scanner only for the current home's admin and only once HiPermission has
 * handled camera access; other users get a toast instead.
 */
package com.dradafen.iot.view.addDevice;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.manridy.applib.utils.ToastUtil;
import com.dradafen.iot.R;
import com.dradafen.iot.helper.AppHelper;
import com.dradafen.iot.ui.tabLayout.TabLayout;
import com.dradafen.iot.view.addDevice.config.BaseAddDeviceActivity;
import com.dradafen.iot.view.addDevice.fragment.ManualDeviceFragment;
import com.dradafen.iot.view.addDevice.fragment.ScanDeviceFragment;
import com.dradafen.iot.view.addDevice.type.ScanQRCodeActivity;

import java.util.ArrayList;
import java.util.List;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

/**
 * 添加设备页面
 */
public class AddDeviceNewActivity extends BaseAddDeviceActivity {
    /**
     * Sent as the "TYPE" extra to ScanQRCodeActivity when the scanner is opened.
     */
    public final static int TYPE_SCAN_ALL = 1;
    @BindView(R.id.tb_scan)
    ImageView mTbScan;
    @BindView(R.id.tab_title)
    TabLayout tabTitle;
    @BindView(R.id.vp_view)
    ViewPager vpView;
    /**
     * List order is the tab order, and it must match the position-based titles in getPageTitle.
     */
    private List<Fragment> views = new ArrayList<>();
    Unbinder unbinder;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_add_device);
        // Binding after setContentView fills the scan icon, tab bar and pager fields.
        unbinder = ButterKnife.bind(this);
        setTitleBar();
        initBlackStatusBar();
    }

    @Override
    protected void initVariables() {
        views.add(new ManualDeviceFragment());
        views.add(new ScanDeviceFragment());
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls this only when the fragment manager holds no fragment
                // for the position, and it returns the stored instance rather than a new one.
                return views.get(position);
            }

            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Delegates unchanged; FragmentPagerAdapter detaches the fragment here rather than
                // removing it.
                super.destroyItem(container, position, object);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                // Any position other than 0 gets the nearby-device title, which with two pages
                // means position 1.
                if (position == 0) {
                    return getString(R.string.add_device_manual);
                } else {
                    return getString(R.string.nearby_device_page_title);
                }
            }
        };
        vpView.setAdapter(adapter);
        // With two pages a limit of 1 keeps both fragments alive while the user switches tabs.
        vpView.setOffscreenPageLimit(1);
        tabTitle.setupWithViewPager(vpView);
        vpView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Opens on the manual tab.
        vpView.setCurrentItem(0);
    }

    @Override
    protected void initListener() {

    }


    @OnClick(R.id.tb_scan)
    public void onViewClicked() {
        startScanCamera();
    }


    private void startScanCamera() {
        // Non-admin members of the current home are stopped here before any permission dialog
        // appears.
        if (!AppHelper.isCurrentHomeAdmin()) {
            ToastUtil.showToast(this, R.string.member_family_limit_tip);
            return;
        }
        List<PermissionItem> permissionItems = new ArrayList<>();
        // Only the camera permission is requested, with its own label and icon.
        permissionItems.add(new PermissionItem(Manifest.permission.CAMERA, getString(R.string.add_device_page_camera), R.drawable.permission_ic_camera));
        HiPermission.create(this)
                .permissions(permissionItems)
                .style(R.style.PermissionDefaultGreenStyle)
                .checkMutiPermission(new PermissionCallback() {
                    @Override
                    public void onClose() {
                    }

                    @Override
                    public void onFinish() {
                        // The scanner opens from onFinish only; closing the dialog does nothing,
                        // so no scan starts.
                        Intent intent = new Intent(mContext, ScanQRCodeActivity.class);
                        intent.putExtra("TYPE", TYPE_SCAN_ALL);
                        startActivity(intent);
                    }

                    @Override
                    public void onDeny(String permission, int position) {
                    }

                    @Override
                    public void onGuarantee(String permission, int position) {

                    }
                });
    }

}
