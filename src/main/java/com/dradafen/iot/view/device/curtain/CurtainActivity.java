/*
 * Controls a curtain device: buttons send open, stop and close commands, and a round progress bar
 * lets the user drag to a position. State pushed from the device updates the same bar and labels.
 * The base device activity supplies curDevice and curDeviceId and calls the notify hooks;
 * initVariables runs the info and state hooks once so the screen starts from stored data. Dragging
 * updates the label continuously but sends curtainProgress only when the drag ends, and all label
 * and bar updates go through initProgress on the UI thread. Command callbacks ignore their
 * replies, so the screen changes only when new device state arrives.
 */
package com.dradafen.iot.view.device.curtain;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.manridy.applib.utils.LogUtil;
import com.dradafen.iot.R;
import com.dradafen.iot.data.device.Curtain;
import com.dradafen.iot.manager.ParseManager;
import com.dradafen.iot.manager.SendManager;
import com.dradafen.iot.manager.pid.ProductChildType;
import com.dradafen.iot.ui.RoundProgressBar;
import com.dradafen.iot.ui.item.ImpItem;
import com.dradafen.iot.view.base.BaseDeviceActivity;
import com.dradafen.iot.view.device.ClockActivity;
import com.dradafen.iot.view.device.SettingActivity;

public class CurtainActivity extends BaseDeviceActivity {
    @BindView(R.id.tb_title)
    TextView tbTitle;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.rpb_progress)
    RoundProgressBar rpbProgress;
    @BindView(R.id.imp_open)
    ImpItem impOpen;
    @BindView(R.id.iv_clock)
    ImageView ivClock;
    @BindView(R.id.imp_stop)
    ImpItem impStop;
    @BindView(R.id.imp_close)
    ImpItem impClose;
    @BindView(R.id.ll_bg)
    RelativeLayout llBg;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    /**
     * Mirrors the last on/off command or reported state; the open and close buttons set it before
     * sending.
     */
    boolean isOpen = false;
    /**
     * Curtain position in bar steps, where step 16 is shown as fully open (see initProgress).
     */
    int curProgress = 0;
    int curMeshId;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_curtain);
        ButterKnife.bind(this);
        setTitleBar();
    }

    @Override
    protected void initVariables() {
        notifyDeviceInfo();
        notifyDeviceState();
    }

    @Override
    protected void initListener() {
        rpbProgress.setChangeListener(new RoundProgressBar.OnProgressChangeListener() {
            @Override
            public void onProgressChange(int max, int progress) {
                // Updates the label while dragging without sending anything; the command goes out
                // once in onProgressChangeEnd.
                curProgress = progress;
                initProgress();
            }

            @Override
            public void onProgressChangeEnd(int max, int progress) {
                // Sends only the final position, so one drag produces one command rather than one
                // per step.
                SendManager.getInstance().curtainProgress(curDeviceId, progress, new ParseManager.onMsgCallBack() {
                    @Override
                    public void callback(String msgContent, int resultCode) {

                    }
                });
            }
        });
    }

    @OnClick({R.id.tb_setting, R.id.imp_open, R.id.imp_stop, R.id.imp_close,R.id.iv_clock})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tb_setting:
                startActivity(SettingActivity.class, curDeviceId);
                break;
            case R.id.imp_open:
                // Open and close reuse the generic on/off command with true and false; stop has
                // its own command.
                isOpen = true;
                SendManager.getInstance().onOff(curDeviceId, isOpen, new ParseManager.onMsgCallBack() {
                    @Override
                    public void callback(String msgContent, int resultCode) {

                    }
                });
                break;
            case R.id.imp_stop:
                SendManager.getInstance().curtainStop(curDeviceId, new ParseManager.onMsgCallBack() {

                    @Override
                    public void callback(String msgContent, int resultCode) {

                    }
                });
                break;
            case R.id.imp_close:
                isOpen = false;
                SendManager.getInstance().onOff(curDeviceId, isOpen, new ParseManager.onMsgCallBack() {
                    @Override
                    public void callback(String msgContent, int resultCode) {

                    }
                });
                break;
            case R.id.iv_clock:
                startActivity(ClockActivity.class, curDeviceId);
                break;
        }
    }

    /**
     * Wrapped in runOnUiThread so it can be called from device state notifications as well as from
     * the bar listener.
     */
    private void initProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(TAG, "run() curProgress " + curProgress);
                // Steps are shown as step × 6 percent, which would give 96% at step 16, so 16 is
                // forced to 100%; for example step 8 shows 48%.
                if (curProgress == 16) {
                    tvNum.setText("100%");
                } else {
                    tvNum.setText(curProgress * 6 + "%");
                }
                // Steps 0 and 1 show the curtain_on hint, and any higher step shows curtain_off.
                if (curProgress == 0 || curProgress ==1){
                    tvHint.setText(getString(R.string.curtain_page_curtain_on));
                } else {
                    tvHint.setText(getString(R.string.curtain_page_curtain_off));
                }
                // Setting the bar here keeps it in step with device reports as well as with
                // dragging.
                rpbProgress.setProgress(curProgress);
            }
        });
    }

    @Override
    protected void notifyDeviceState() {
        curMeshId = curDevice.getLocalDid();
        isOpen = curDevice.isOnOff();
        // Only a device whose child product index is the curtain type has its state cast to
        // Curtain.
        if (curDevice != null && curDevice.getProductChildIndex() == ProductChildType.CURTAIN.getIndex()) {
            Curtain curtain = (Curtain) curDevice.getDeviceState();
            if (curtain != null) {
                // A report with status 3 leaves the current position and labels untouched; any
                // other status copies the reported progress into the bar.
                if (curtain.getStatus() != 3) {
                    curProgress = curtain.getProgress();
                    initProgress();
                }
            }
        }
    }

    @Override
    protected void notifyDeviceInfo() {
        isOpen = curDevice.isOnOff();
        tbTitle.setText(curDevice.getDeviceName());
    }
    @Override
    protected void notifyDeviceOnline() {

    }

    @Override
    protected void notifyDeviceOffline() {

    }
}
