/*
 * Base screen for controlling a device group. It loads the group for the id this page was started
 * with from the SDK cache, and closes the page if that group is missing. It keeps the page in step
 * with GroupEvent messages on the main thread: it reloads the group, calls the abstract notify
 * hooks that subclasses implement, and shows or hides one reused offline dialog. It also offers
 * helpers for seek bar labels, selected-state text colours and product-specific control icons, all
 * looked up by the group's product id.
 */
package com.dradafen.iot.view.base;

import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.manridy.applib.utils.LogUtil;
import com.dradafen.iot.R;
import com.dradafen.iot.event.GroupEvent;
import com.dradafen.iot.helper.GroupHelper;
import com.dradafen.iot.ui.dialog.AlertDialog;
import com.dradafen.sdk.SYSdk;
import com.dradafen.smart.manager.device.manifest.BaseDeviceManifest;
import com.dradafen.smart.manager.model.GroupModel;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseGroupActivity extends BaseActionActivity {
    protected Handler mHandler;
    public int curGroupId;
    public GroupModel curGroup;
    AlertDialog alertDialog = null;
    protected volatile boolean animation = false;
    //是否显示掉线弹窗
    protected boolean showOfflineDialog = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        registerEventBus();
        mHandler = new Handler();
        // These fields are assigned before super.onCreate, so they are in place for any overridden
        // methods the base class calls while the page is being created.
        curGroupId = getStartType();
        curGroup = SYSdk.getCacheInstance().getGroupForId(curGroupId);
        super.onCreate(savedInstanceState);

        // With no cached group there is nothing to control, so the page closes and the online
        // check below is skipped.
        if(curGroup == null) {
            LogUtil.e(TAG,"当前内存不存在该设备,结束页面");
            finish();
            return;
        }

        try{
            initDeviceOnline();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void initVariables() {
        // The hooks run in this order: info, then state, then a fresh status request. An exception
        // in one of them skips the rest and is only printed.
        try{
            notifyDeviceInfo();
            notifyDeviceState();
            getDeviceStatus();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 查询群组状态
     */
    private void getDeviceStatus() {
        GroupHelper.getGroupStatus(curGroupId);
    }

    private void initDeviceOnline() {
        // A null group is treated as online here, so the dialog is hidden and notifyDeviceOnline
        // runs.
        if (curGroup != null && !GroupHelper.isOnLine(curGroup)) {
            showDeviceOfflineDialog();
            notifyDeviceOffline();
        } else {
            hideDeviceOfflineDialog();
            notifyDeviceOnline();
        }
    }

    /**
     * Lets a subclass turn off the offline dialog; the flag is read each time the dialog would be
     * shown.
     */
    public void setShowOfflineDialog(boolean showOfflineDialog) {
        this.showOfflineDialog = showOfflineDialog;
    }

    /**
     * Shows the dialog only if the flag is set, the page is still alive and the group is offline.
     * A single AlertDialog is created on first use and then reused, and show is skipped while it
     * is already visible.
     */
    private void showDeviceOfflineDialog() {
        if(!showOfflineDialog) {
            return;
        }

        if(isFinishing() || isDestroyed()) {
            LogUtil.v(TAG,"-------------------当前页面已销毁或已显示loading对话框---不再显示离线对话框---------------------");
             return;
        }

        if (curGroup != null && !GroupHelper.isOnLine(curGroup)) {
            if (alertDialog == null) {
                alertDialog = new AlertDialog(this);
                if(!isFinishing() && !isDestroyed())
                    alertDialog.show();
            } else if (!alertDialog.isShowing()) {
                if(!isFinishing() && !isDestroyed())
                    alertDialog.show();
            }
        }
    }

    /**
     * Events are delivered on the main thread, so UI hooks can be called directly. Each case that
     * reads getObject needs it to hold an Integer group id, because the cast unboxes it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GroupEvent event) {
        LogUtil.v(TAG, "onEventMainThread() called with: event = [" + event + "]");
        if (event == null) return;
        switch (event.getWhat()) {
            case GroupEvent.DATA_CHANGE_GROUP_INFO: {
                int groupId = (int) event.getObject();
                if(curGroupId == groupId) {
                    curGroup = SYSdk.getCacheInstance().getGroupForId(curGroupId);
                    notifyDeviceInfo();
                }
            }
            break;
            // A state change re-reads the group from the cache first, so that notifyDeviceState
            // and the online check both see the new state.
            case GroupEvent.STATE_GROUP_INFORM: {
                int groupId = (int) event.getObject();
                if (curGroupId ==groupId) {
                    curGroup = SYSdk.getCacheInstance().getGroupForId(curGroupId);
                    notifyDeviceState();
                    initDeviceOnline();
                }
            }
            break;
            // Code 5 closes the page only when the id matches this group. Code 6 closes it
            // whatever the payload is.
            case 5:{
                int groupId = (int) event.getObject();
                if (curGroupId == groupId) {
                    finish();
                }
            }
            break;
            case 6:
                finish();
                break;
        }

    }

    protected abstract void notifyDeviceInfo();

    protected abstract void notifyDeviceState();

    protected abstract void notifyDeviceOnline();

    protected abstract void notifyDeviceOffline();

    private void hideDeviceOfflineDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is cancelled before the activity is torn down, so its window does not stay
        // attached to a destroyed activity.
        hideDeviceOfflineDialog();
        super.onDestroy();
    }

    /**
     * 设置进度条的数字
     * @param tv_progress
     * @param seekBar
     * @param progress
     * @param type 1 为百分比，其他为色温
     */
    protected void setTextOfProgress(final TextView tv_progress, final SeekBar seekBar, int progress, int type) {
        // For type 1 a progress of 0 is shown as "1%", and 40 as "40%". Any other type is a colour
        // temperature: progress 20 gives 3000 + 20 * 100 = "5000K".
        if (type == 1) {
            tv_progress.setText(progress == 0 ? 1 + "%" : progress + "%");
        } else {
            tv_progress.setText((3000 + progress * 100) + "K");
        }


        // This is posted to the view so that it runs after layout, when the label's width and the
        // thumb bounds are measured.
        tv_progress.post(new Runnable() {
            @Override
            public void run() {
                int progressPadding = tv_progress.getWidth(); //数字text的宽度
                Rect rect = seekBar.getThumb().getBounds();   // 拖标的范围
                int thumbPadding = seekBar.getThumb().getIntrinsicWidth(); //滑块的padding 宽度
                // Centres the label over the thumb. With a thumb 40 px wide and a label 60 px
                // wide, (40 - 60) / 2 moves it 10 px left of the thumb's left edge. The division
                // is integer division.
                tv_progress.setX(rect.left + seekBar.getX() + seekBar.getThumbOffset() / 2 + (thumbPadding - progressPadding) / 2);
            }
        });
    }

    protected ColorStateList getColorStateList() {
        // ColorStateList takes the first state set that matches. Unselected views get text_black
        // and selected views get white.
        int[][] state = new int[][]{
                new int[]{-android.R.attr.state_selected},
                new int[]{android.R.attr.state_selected}
        };
        int[] color = new int[]{
                getCustomColor(R.color.text_black),
                getCustomColor(R.color.white)
        };
        return new ColorStateList(state, color);
    }

    /**
     * 初始化控制设备图标
     */
    protected void initControlDeviceIcon(ImageView view) {
        BaseDeviceManifest baseDeviceManifest = SYSdk.getResourceManager().getDeviceManifest(GroupHelper.getPid(curGroup));
        LogUtil.d(TAG, "initVariables() called curDevice.getProductId()" + GroupHelper.getPid(curGroup));
        // With no manifest for the product id, the image is left unchanged. If the icon lookup
        // throws, resId stays 0.
        if (baseDeviceManifest != null) {
            int resId =0;
            try {
                resId = baseDeviceManifest.getDeviceConfig().getDeviceControlIcon(GroupHelper.getPid(curGroup));
            }catch (Exception e){
                e.printStackTrace();
            }

            view.setImageResource(resId);
        }
    }

    protected boolean isHaveColorControl(){
        BaseDeviceManifest baseDeviceManifest = SYSdk.getResourceManager().getDeviceManifest(GroupHelper.getPid(curGroup));
        LogUtil.d(TAG, "initVariables() called curDevice.getProductId()" + GroupHelper.getPid(curGroup));
        // Returns false when either the manifest or its device config is missing.
        if (baseDeviceManifest != null&& baseDeviceManifest.getDeviceConfig() != null) {
            return baseDeviceManifest.getDeviceConfig().isHaveColor;
        }
        return false;
    }
}
