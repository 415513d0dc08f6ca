/*
 * Lets the user pick a percentage for a device command and returns it to the calling screen.
 * Intent extras supply the command name and a saved value, which is parsed from the command check
 * string and shown on a seek bar with an inverted scale, so the stored value is 100 minus the
 * bar's progress. As the user drags, the seek bar listener keeps the stored value and the floating
 * label in step. The toolbar menu click packs the result into an Intent and finishes, and the
 * device is looked up from the SDK cache to set the title.
 */
package com.dradafen.iot.view.auto.opertions;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dradafen.iot.R;
import com.dradafen.iot.view.base.BaseActionActivity;
import com.dradafen.sdk.SYSdk;
import com.dradafen.iot.data.model.DeviceModel;

public class PercentSelectActivity extends BaseActionActivity {
    @BindView(R.id.seek_bar)
    SeekBar mSeekBar;
    @BindView(R.id.ptv_temp)
    TextView mPtvTemp;

    private int cmdType;
    private String cmdId;
    private String cmdName;
    /**
     * Stays at 50 when the check string has no numeric suffix or the suffix fails to parse.
     */
    private int cmdValue = 50;
    private int cmdDest;
    private int devicePosition;
    private int deviceId;

    private DeviceModel curDevice;
    private String curPid;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_device_cmd_percent);
        ButterKnife.bind(this);
        initBlackStatusBar();
    }

    @Override
    protected void initVariables() {
        // initExtra must run first because it sets deviceId, which initDeviceNameAndCmd then looks
        // up.
        initExtra();
        initDeviceNameAndCmd();
    }

    private void initExtra() {
        Intent intent = getIntent();
        cmdType = intent.getIntExtra("data_cmd_type", 0);
        cmdId = intent.getStringExtra("data_cmd_check");
        cmdName = intent.getStringExtra("data_cmd_name");
        // Removes every occurrence of the command name, leaving the numeric part: for a name "A"
        // and a check "A30", valueText is "30" and cmdValue becomes 30.
        String valueText = cmdId.replace(cmdName, "");
        if (!TextUtils.isEmpty(valueText)) {
            try {
                cmdValue = Integer.parseInt(valueText);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        cmdDest = intent.getIntExtra("data_cmd_dest", 0);
        devicePosition = intent.getIntExtra("data_device_position", 0);
        deviceId = intent.getIntExtra("data_cmd_device_id", 0);

        // Posted so the thumb bounds and label width are measured after layout; with cmdValue 30
        // the bar shows progress 70 and the label reads "70%".
        mSeekBar.post(new Runnable() {
            @Override
            public void run() {
                mSeekBar.setProgress(100 - cmdValue);
                setTextOfProgress(mPtvTemp, mSeekBar, 100 - cmdValue);
            }
        });
    }

    private void initDeviceNameAndCmd() {
        curDevice = SYSdk.getCacheInstance().getDeviceForId(deviceId);
        if (curDevice != null) {
            String deviceName = curDevice.getDeviceName();
            curPid = curDevice.getProductId();
            // When the device is not in the cache, neither the title nor the save menu is set
            // here.
            setTitleAndMenu(deviceName, getString(R.string.common_btn_save));
        }
    }

    @Override
    protected void initListener() {
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setTextOfProgress(mPtvTemp, mSeekBar, progress);
                // Turns the bar position back into the stored value: progress 70 stores 30.
                cmdValue = 100 - progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    protected void setTextOfProgress(TextView ptvTemp, SeekBar mSeekBar, int progress) {
        ptvTemp.setText(progress + "%");
        ptvTemp.post(new Runnable() {
            @Override
            public void run() {
                int textWidth = ptvTemp.getWidth();
                Rect rect = mSeekBar.getThumb().getBounds();
                int thumbWidth = mSeekBar.getThumb().getIntrinsicWidth();
                // Centers the label over the thumb: half the width difference, plus the thumb's
                // left edge, plus the bar's own X, plus half the thumb offset; integer division
                // rounds the halves down.
                ptvTemp.setX(((thumbWidth - textWidth) / 2) + rect.left + mSeekBar.getX() + (mSeekBar.getThumbOffset() / 2));
            }
        });
    }

    /**
     * 点击完成
     */
    @OnClick(R.id.tb_menu)
    public void onViewClicked() {
        Intent intent = new Intent();
        intent.putExtra("data_cmd_device_id", deviceId);
        // The check string is the name plus the stored value, while the hint shows the inverted
        // value, which is the bar's progress: with cmdValue 30 the check is the name followed by
        // "30" and the hint ends in "70%".
        intent.putExtra("data_cmd_check", cmdName + cmdValue);
        intent.putExtra("data_cmd_hint", mContext.getString(R.string.cmd_open)+mContext.getString(R.string.blank_space)+(100-cmdValue)+"%");
        intent.putExtra("data_device_position", devicePosition);
        setResult(RESULT_OK, intent);
        finish();
    }
}
