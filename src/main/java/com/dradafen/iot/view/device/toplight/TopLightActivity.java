/*
 * Shows and controls one top light. The two seek bars send brightness and colour values, a menu
 * dialog picks a mode, and buttons toggle power or open the settings and timer screens. Local
 * values live in isOpen, curColor, curLight and curMode. Each user change to them stamps
 * lastControlTime, and slider releases are also fed to a FilterDataQueue. Device reports go
 * through notifyDeviceState, which may discard them using that timestamp and those filters, then
 * redraws everything through the private no-argument initView on the UI thread. Colour and
 * brightness are saved per device id in onStop and read back in initVariables.
 */
package com.dradafen.iot.view.device.toplight;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.SPUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.data.device.TopLight;
import com.dradafen.iot.manager.FilterDataQueue;
import com.dradafen.iot.manager.ParseManager;
import com.dradafen.iot.manager.SendManager;
import com.dradafen.iot.ui.dialog.MenuListDialog;
import com.dradafen.iot.ui.item.ImpItem;
import com.dradafen.iot.view.base.BaseDeviceActivity;
import com.dradafen.iot.view.device.ClockActivity;
import com.dradafen.iot.view.device.SettingActivity;

public class TopLightActivity extends BaseDeviceActivity {

    public static final int EXICT_TIME = 3000 ;
    @BindView(R.id.tb_title)
    TextView tbTitle;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.ll_mode)
    LinearLayout llMode;
    @BindView(R.id.sb_color)
    SeekBar sbColor;
    @BindView(R.id.rl_color)
    RelativeLayout rlColor;
    @BindView(R.id.sb_light)
    SeekBar sbLight;
    @BindView(R.id.rl_light)
    RelativeLayout rlLight;
    @BindView(R.id.ll_bg)
    RelativeLayout llBg;
    @BindView(R.id.imp_onoff)
    ImpItem impOnoff;
    @BindView(R.id.imp_mode)
    ImpItem impMode;
    @BindView(R.id.imp_timer)
    ImpItem impTimer;
    @BindView(R.id.ptv_color)
    TextView ptvColor;
    @BindView(R.id.ptv_light)
    TextView ptvLight;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    boolean isOpen = false;
    /**
     * Colour value sent to the device, scaled from colour-bar progress by 255/35. It is persisted
     * under "color" plus the device id.
     */
    int curColor = 0;
    /**
     * Brightness in percent as shown on the label. After setLight it is never below 1, and it is
     * persisted under "light" plus the device id.
     */
    int curLight = 0;
    /**
     * Mode code from the device or dialog. The dialog's row index is curMode minus 3.
     */
    int curMode = 0;
    private MenuListDialog menuListDialog;
    /**
     * Time of the last local command, in milliseconds. notifyDeviceState ignores reports that
     * arrive less than 200 ms after it.
     */
    private long lastControlTime = 0;

    /**
     * Records each brightness the user released; notifyDeviceState asks it whether a reported
     * brightness should be ignored.
     */
    private FilterDataQueue brightnessFilter=new FilterDataQueue();
    /**
     * Same role as brightnessFilter, but for the scaled colour values.
     */
    private FilterDataQueue cctFilter       =new FilterDataQueue();
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_toplight);
        ButterKnife.bind(this);
        setTitleBar();
    }

    @Override
    protected void initVariables() {
        // Restores the last saved values for this device, falling back to the current field value
        // (0) if none were saved.
        curColor=(int) SPUtil.get(mContext,"color"+curDeviceId,curColor);
        curLight=(int) SPUtil.get(mContext,"light"+curDeviceId,curLight);
        // Copies power state and name first, so the status request below starts from known fields.
        notifyDeviceInfo();
        // The callback body is empty, so this request changes nothing on screen by itself.
        getDeviceStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws on every resume, including on return from the settings or timer screens.
        initView();
    }

    /**
     * 手动获取状态
     */
    private void getDeviceStatus(){
        SendManager.getInstance().getStatus(curDeviceId, new ParseManager.onMsgCallBack() {
            @Override
            public void callback(String msgContent, int resultCode) {

            }
        });
    }

    @Override
    protected void initListener() {
        //亮度改变监听
        sbLight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            //当值改变时回调
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // While dragging, only the label moves with the thumb; nothing is sent until
                // release.
                setTextOfProgress(ptvLight,seekBar,progress,1);
            }
            //当拖住seekBar时回调
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            //释放seekBar时回调
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The command goes out once, on release, with the final progress.
                setLight(seekBar.getProgress(),false);
                setTextOfProgress(ptvLight,seekBar,seekBar.getProgress(),1);
                // Progress 0 is recorded as 1, matching the clamp in setLight, so a report of 1
                // matches what was sent.
                brightnessFilter.addQueue(seekBar.getProgress()!=0?seekBar.getProgress():1);
            }
        });

        //颜色改变监听
        sbColor.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            //当值改变时回调
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setTextOfProgress(ptvColor,seekBar,progress,2);
            }
            //当拖住seekBar时回调
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            //释放seekBar时回调
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress 14 gives 14 × 7.2857 = 102 after truncation; progress 1 gives 7.
                int temp = (int) (seekBar.getProgress() *(255.0 / 35));
                setColor(temp,false);
                setTextOfProgress(ptvColor,seekBar,seekBar.getProgress(),2);
                cctFilter.addQueue(temp);
            }
        });
    }

    private void setTextOfProgress(TextView textView,SeekBar seekBar,int i,int type){
        if (type==1){
            // Type 1 is brightness, shown in percent with 0 displayed as 1%.
            textView.setText(((i==0)?1:i)+"%");
        }else {
            // Any other type is colour, shown as a temperature: progress 10 reads "4000K".
            textView.setText((3000 + i * 100)+"K");
        }
        int textViewWidth = textView.getWidth();

        Rect bounds = seekBar.getThumb().getBounds();
        int intrinsicWidth = seekBar.getThumb().getIntrinsicWidth();
        // Centres the label over the thumb: half the width difference plus the thumb's left edge
        // and the bar's x. The division is integer, and a label not yet laid out has width 0,
        // which is why initView posts this call.
        float x = (intrinsicWidth - textViewWidth) / 2 + bounds.left + seekBar.getX() + seekBar.getThumbOffset()/2;
        textView.setX(x);
    }

    private void setColor(int color,boolean isSpace){
        curColor = color;
        // Stamped before sending, so a device report arriving right after this command is
        // discarded.
        lastControlTime = System.currentTimeMillis();
        SendManager.getInstance().setLightCW(curDeviceId, curColor,isSpace, new ParseManager.onMsgCallBack() {
            @Override
            public void callback(String msgContent, int resultCode) {

            }
        });
    }
    private void setLight(int progress,boolean isSpace){
        // Brightness is never sent below 1; progress 0 sends 1.
        curLight =(progress<1)?1:progress;
        lastControlTime = System.currentTimeMillis();
        SendManager.getInstance().setLightBrightness(curDeviceId, curLight,isSpace, new ParseManager.onMsgCallBack() {
            @Override
            public void callback(String msgContent, int resultCode) {

            }
        });
    }


    @Override
    protected void notifyDeviceState() {
        // Reports within 200 ms of a local change are dropped whole, with no redraw, so a late
        // report cannot snap the sliders back.
        if (System.currentTimeMillis() - lastControlTime < 200){
            LogUtil.i(TAG,"当前上报的状态小于200豪秒,被舍弃 System.currentTimeMillis()-lastControlTime=["+ (System.currentTimeMillis() - lastControlTime) +"]");
        } else {
            if(curDevice != null) {
                TopLight topLight = (TopLight) curDevice.getDeviceState();
                if(topLight != null){
                    // Status 1 is treated as on; any other value as off.
                    isOpen = (topLight.getStatus() == 1);
                    curMode = topLight.getMode();
                    // When the filter rejects the reported value, the local curColor is kept.
                    if(cctFilter.isInvalidData(topLight.getCct())) {
                        LogUtil.d(TAG,"----------放弃本次更新-----------");
                    }else {
                        curColor = topLight.getCct();
                    }
                    if(brightnessFilter.isInvalidData(topLight.getBrightness())) {
                        LogUtil.d(TAG,"----------放弃本次更新-----------");
                    }else {
                        curLight = topLight.getBrightness();
                    }
                }
            }
            // Redraws even when curDevice is null, using the fields as they stand.
            initView();
        }
    }

    @Override
    protected void notifyDeviceInfo() {
        if(curDevice != null) {
            // Takes the power state from the device record; notifyDeviceOnline relies on this
            // flag.
            isOpen = curDevice.isOnOff();
            tbTitle.setText(curDevice.getDeviceName());
            tvHint.setText(curDevice.getDeviceName());
        }
    }
    @Override
    protected void notifyDeviceOnline() {
        // Coming online enables controls only if the light is also on; otherwise they stay
        // disabled.
        if (isOpen){
            sbLight.setEnabled(true);
            sbColor.setEnabled(true);
            impMode.setEnabled(true);
            sbColor.setProgressDrawable(ContextCompat.getDrawable(App.getApp(),R.drawable.layer_seek_color));
        }
    }
    @Override
    protected void notifyDeviceOffline() {
        // closeView disables the controls, then the state label is overwritten with the offline
        // text.
        closeView();
        tvState.setText("（离线）");
        sbColor.setProgressDrawable(ContextCompat.getDrawable(App.getApp(),R.drawable.layer_seek_color_disable));
    }

    @OnClick({R.id.tb_setting, R.id.imp_mode,R.id.imp_onoff, R.id.imp_timer})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tb_setting://设置
                startActivity(SettingActivity.class,curDeviceId);
                break;
            case R.id.imp_onoff:
                // Sends the opposite of isOpen but leaves isOpen unchanged. The flag changes only
                // when a state report is applied.
                boolean onoff = !isOpen;
                SendManager.getInstance().onOff(curDeviceId, onoff, new ParseManager.onMsgCallBack() {
                    @Override
                    public void callback(String msgContent, int resultCode) {
                        // Runs the normal report handling. It is still subject to the 200 ms
                        // check, which this branch does not stamp.
                        notifyDeviceState();
                    }
                });
                break;
            case R.id.imp_mode:
                // Mode 5 preselects row 2, and choosing row 2 sends mode 5 back.
                int position=curMode-3;
                menuListDialog = new MenuListDialog(mContext, position, new MenuListDialog.ListDialogListener() {
                    @Override
                    public void onItemClick(MenuListDialog listDialog, int position, String item) {
                        curMode=position+3;
                        // Stamps the time so the next report does not overwrite the chosen mode.
                        lastControlTime = System.currentTimeMillis();
                        SendManager.getInstance().setTopLightMode(curDeviceId, curMode, new ParseManager.onMsgCallBack() {
                            @Override
                            public void callback(String msgContent, int resultCode) {

                            }
                        });
                        listDialog.dismiss();
                    }
                });
                menuListDialog.show();
                // Clearing the reference on cancel stops initView from refreshing a closed dialog.
                // Item clicks dismiss without clearing it, and the isShowing check covers that
                // case.
                menuListDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        menuListDialog = null;
                    }
                });


                break;
            case R.id.imp_timer:
                startActivity(ClockActivity.class,curDeviceId);
                break;
        }
    }

    /**
     * 开关初始化
     */
    private void initView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Device status 1 is treated as online. Controls open only when the device is both
                // on and online.
                if (isOpen && (curDevice.getDeviceStatus()==1)) {
                    openView();
                } else {
                    closeView();
                }
                // Offline overrides the on/off label and the colour-bar drawable set just above.
                if(curDevice.getDeviceStatus()!=1 ){
                    tvState.setText("（离线）");
                    sbColor.setProgressDrawable(ContextCompat.getDrawable(App.getApp(),R.drawable.layer_seek_color_disable));
                }
                // The +1 makes up for truncation in the forward scaling. Colour 7, sent from
                // progress 1, gives 8/255 × 35 = 1.09, so progress 1; without the +1 it would give
                // 0.
                int temp = (int) (((double) (curColor + 1) / 255) * 35);
                sbColor.setProgress(temp);
                sbLight.setProgress(curLight);
                // Posted so label positions are computed after the new progress is laid out and
                // widths are known.
                sbLight.post(new Runnable() {
                    @Override
                    public void run() {
                        setTextOfProgress(ptvColor,sbColor,sbColor.getProgress(),2);
                        setTextOfProgress(ptvLight,sbLight,sbLight.getProgress(),1);
                    }
                });

                // Any exception from refreshing the dialog is printed and ignored, so the rest of
                // the redraw is unaffected.
                try {
                    if(menuListDialog != null && menuListDialog.isShowing()){
                        menuListDialog.refreshSelectItem(curMode-3);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 打开界面显示状态
     */
    private void openView() {
        // Shows the lit background and icon, the active colour bar and the on label, and enables
        // all controls.
        llBg.setBackgroundResource(R.mipmap.bg_toplight_open);
        ivIcon.setImageResource(R.mipmap.ic_toplight_light_open);
        sbColor.setProgressDrawable(ContextCompat.getDrawable(App.getApp(),R.drawable.layer_seek_color));
        tvState.setText("（打开）");
        sbLight.setEnabled(true);
        sbColor.setEnabled(true);
        impMode.setEnabled(true);
    }

    /**
     * 关闭界面
     */
    private void closeView() {
        // Shows the unlit look and disables both sliders and the mode item, so no commands can be
        // sent while off or offline.
        llBg.setBackgroundResource(R.mipmap.bg_toplight_close);
        ivIcon.setImageResource(R.mipmap.ic_toplight_light_close);
        sbColor.setProgressDrawable(ContextCompat.getDrawable(App.getApp(),R.drawable.layer_seek_color_disable));
        tvState.setText("（关闭）");
        sbLight.setEnabled(false);
        sbColor.setEnabled(false);
        impMode.setEnabled(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saved on every stop, so the next initVariables for this device restores the latest local
        // values.
        SPUtil.put(mContext,"color"+curDeviceId,curColor);
        SPUtil.put(mContext,"light"+curDeviceId,curLight);
    }
}
