/*
 * Shows and edits the signed-in user's profile: avatar, name, contact, password link and cache
 * size, with the values taken from the SDK's cached user. initView binds the views and registers
 * for events, then initVariables fills the rows, loads the avatar and shows the cache size.
 * Changing the avatar is a chain: the picker dialog leads to a camera permission check and the
 * camera, or to the gallery. onActivityResult then sends each picked or captured image to
 * cropping, and after cropping uploads the image. The name change, logout and cache clearing each
 * go through a confirm dialog before calling the SDK or the cache helper.
 */
package com.dradafen.iot.view.my;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.manridy.applib.common.AppManager;
import com.manridy.applib.utils.BitmapUtil;
import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.SPUtil;
import com.manridy.applib.utils.ToastUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.common.CacheKeys;
import com.dradafen.iot.common.CheckPhoneUtil;
import com.dradafen.iot.common.DataCleanManager;
import com.dradafen.iot.common.EventMsgObjFactory;
import com.dradafen.iot.common.EventMsgObject;
import app.util.NetStatusUtil;
import com.dradafen.iot.manager.resource.StringManager;
import com.dradafen.iot.ui.RoundImageView;
import com.dradafen.iot.ui.dialog.AlertEditDialog;
import com.dradafen.iot.ui.dialog.AlertMsgDialog;
import com.dradafen.iot.ui.dialog.IconSelectDialog;
import com.dradafen.iot.ui.item.SettingItem;
import com.dradafen.iot.view.LoginActivity;
import com.dradafen.iot.view.base.BaseActionActivity;
import com.dradafen.sdk.SYSdk;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.manager.model.UserModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserInfoActivity extends BaseActionActivity {

    @BindView(R.id.view_top)
    View     mViewTop;
    @BindView(R.id.rl_top)
    RelativeLayout mRlTop;
    @BindView(R.id.iv_user_icon)
    RoundImageView mIvUserIcon;
    @BindView(R.id.tv_user_icon)
    TextView mTvUserIcon;
    @BindView(R.id.si_name)
    SettingItem mSiName;
    @BindView(R.id.si_count)
    SettingItem mSiCount;
    @BindView(R.id.si_change_pwd)
    SettingItem mSiChangePwd;
    @BindView(R.id.si_clear_cache)
    SettingItem mSiClearCache;
    @BindView(R.id.bt_logout)
    Button   mBtLogout;
    private UserModel curUser;

    @Override
    protected void initListener() {

    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_info);
        ButterKnife.bind(this);
        registerEventBus();
        setTitleBar("");
        setRightMenuGone();
        // Both strings are the same literal, so this branch runs every time and the clear-cache
        // row and logout button are always hidden.
        if ("NVC".equals("NVC")) {
            mSiClearCache.setVisibility(View.GONE);
            mBtLogout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initVariables() {
        // Gives imgFile a timestamped value before any photo is taken; the camera path replaces it
        // with a fresh file just before launching.
        imgFile = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + "image.jpg");
        curUser = SYSdk.getCacheInstance().getUser();
        if (curUser != null) {
            String userName = curUser.getUserName();
            // Shows the phone number when one is set, otherwise falls back to the email, so an
            // account with only an email still fills the row.
            String contact = TextUtils.isEmpty(curUser.getCellIphone()) ? curUser.getEmail() : curUser.getCellIphone();
            mSiName.setItemHint(userName);
            mSiCount.setItemHint(contact);
            mSiCount.setItemNextVisible(false);

        }
        // loadUrl already catches its own exceptions, so this outer catch only guards the call
        // itself.
        try {
            loadUrl();
        } catch (Exception e) {
            e.printStackTrace();
        }
        initCache();
    }

    /**
     * Runs on the main thread, so loadUrl can touch the image view directly; any of these events
     * re-reads the cached user and reloads the avatar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMsgObject msg) {
        switch (msg.what) {
            case EventMsgObject.DATA_CHANGE_USER_INFO:
            case EventMsgObject.STATE_MQTT_CONNECT:
            case EventMsgObject.STATE_OSS_INIT_SUCCESS:
                loadUrl();
                break;
            case EventMsgObject.STATE_NET_STATE_CHANGE://当前网络连接状态
                boolean connected = NetStatusUtil.isConnected(App.getApp());
                LogUtil.e(TAG, "当前网络发生变化 connected=[" + connected + "]");
                // A network change reloads the avatar only when the device is connected again;
                // losing the connection does nothing.
                if (connected) {
                    loadUrl();
                }
                break;
        }
    }


    /**
     * 根据新的SDK调用逻辑 使用SDK缓存的url作为地址
     */
    private void loadUrl() {
        try {
            // Re-reads the user on every call so a URL refreshed in the SDK cache is picked up; a
            // null user throws here and ends up in the catch.
            curUser = SYSdk.getCacheInstance().getUser();
            // Glide refuses to start a load for a destroyed activity, so late events arriving
            // after onDestroy only log.
            if(!isDestroyed()){
                LogUtil.d(TAG, "loadUrl() called" + " curUser.getUrl()="+curUser.getUrl());
                Glide.with(this).load(curUser.getUrl()).into(mIvUserIcon);
            }else{
                LogUtil.d(TAG, "loadUrl() called");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveUserName(final String name) {
        SYSdk.getUserInstance().updateUserName(name, new ResultCallBack() {
            @Override
            public void onSuccess(Object o) {
                // Updates the in-memory user and the row hint only after the server accepts the
                // name, so a failed save leaves the old name shown.
                curUser.setUserName(name);
                mSiName.setItemHint(name);
                postEvent(EventMsgObjFactory.createEventMsgObj(EventMsgObject.DATA_CHANGE_USER_INFO));
                showToast(R.string.global_tip_save_success);
            }

            @Override
            public void onError(String errorCode, String message) {
                showToast(message);
            }
        });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed results are ignored, so backing out of the camera, gallery or crop
        // ends the flow.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CAMERA://拍照返回裁剪
                    if (Build.VERSION.SDK_INT >= 24){
                        startActivityForResult(BitmapUtil.startPhotoZoom(mContext, imgFile), REQUEST_CODE_CROP);
                    }else{
                        startActivityForResult(BitmapUtil.startPhotoZoom(uriSrc), REQUEST_CODE_CROP);
                    }
                    break;
                case REQUEST_CODE_GALLERY://选择图片后裁剪
                    // The gallery returns the chosen image's content URI in the result intent,
                    // which goes straight to cropping.
                    startActivityForResult(BitmapUtil.startPhotoZoom(intent.getData()), REQUEST_CODE_CROP);
                    break;
                case REQUEST_CODE_CROP://裁剪后回调
                    uploadAvatarByNewInterface();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 根据最新的SDK替换方案 使用SDK的更新头像接口
     */
    private void uploadAvatarByNewInterface() {
        showProgress(R.string.user_header_add_image_tip);
        // The upload reads the fixed small.jpg in the external storage root, not imgFile, so it
        // uses whatever image sits at that path after cropping.
        String imSrc = Environment.getExternalStorageDirectory().getPath() + "/small.jpg";

        File file = new File(imSrc);
        SYSdk.getUserInstance().updateUserIcon(file, new ResultCallBack() {
            @Override
            public void onSuccess(Object o) {
                dismissProgress();
            }

            @Override
            public void onError(String errorCode, String message) {
                dismissProgress();
                ToastUtil.showToast(App.getApp(), message);
            }
        });
    }

    /**
     * Distinct request codes let onActivityResult tell which screen returned: camera, gallery or
     * crop.
     */
    private static final int REQUEST_CODE_CAMERA   = 1000;
    private static final int REQUEST_CODE_GALLERY  = 1001;
    private static final int REQUEST_CODE_CROP     = 1002;
    private              Uri uriSrc;
    private              File imgFile;        //照片实体类
    PermissionCallback permissionCallback = new PermissionCallback() {
        @Override
        public void onClose() {

        }

        @Override
        public void onFinish() {
            // A new timestamped file per shot keeps an earlier photo from being overwritten.
            imgFile = new File(Environment.getExternalStorageDirectory(),
                    System.currentTimeMillis() + "image.jpg");
            if (Build.VERSION.SDK_INT >= 24) {
                // On API 24+ the camera must get a content URI; the authority string must match a
                // FileProvider declared in the manifest, or getUriForFile throws.
                uriSrc = FileProvider.getUriForFile(mContext.getApplicationContext(), "com.nvccloud.nvciot.fileprovider", imgFile);
            } else {
                uriSrc = Uri.fromFile(imgFile);
            }
            //调用拍照
            startActivityForResult(BitmapUtil.getCameraIntent(uriSrc), REQUEST_CODE_CAMERA);
        }

        @Override
        public void onDeny(String permission, int position) {

        }

        @Override
        public void onGuarantee(String permission, int position) {

        }
    };


    private void initCameraPermission() {
        List<PermissionItem> permissionItems = new ArrayList<>();
        permissionItems.add(new PermissionItem(Manifest.permission.CAMERA,
                getString(R.string.common_text_camera), R.drawable.permission_ic_camera));
                // The camera is launched only from the callback's onFinish, so the other callback
                // methods do nothing and a denied permission simply stops the flow.
                HiPermission.create(mContext).permissions(permissionItems)
                .style(R.style.PermissionDefaultGreenStyle).checkMutiPermission(permissionCallback);
    }

    @OnClick({R.id.iv_user_icon, R.id.tv_user_icon, R.id.si_name, R.id.si_change_pwd, R.id.si_clear_cache, R.id.bt_logout, R.id.tb_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_user_icon:
            case R.id.tv_user_icon:
                //修改头像
                IconSelectDialog iconSelectDialog = new IconSelectDialog(mContext,
                        StringManager.getInstance().getIconSelectList(),
                        new IconSelectDialog.ListDialogListener() {
                            @Override
                            public void onItemClick(IconSelectDialog dialog, int position, String text) {
                                // Position 0 takes a photo, position 1 picks from the gallery; any
                                // other position just closes the dialog.
                                if (position == 0) {
                                    initCameraPermission();
                                } else if (position == 1) {
                                    startActivityForResult(BitmapUtil.getPickIntent(), REQUEST_CODE_GALLERY);
                                }
                                dialog.dismiss();
                            }
                        });
                iconSelectDialog.show();

                break;
            case R.id.si_name:
                //更换昵称
                changeUserName();
                break;
            case R.id.si_change_pwd:
                //安全设置
                startActivity(SafeActivity.class);
                break;
            case R.id.si_clear_cache:
                //清除缓存
                clearCache();
                break;
            case R.id.bt_logout:
                //注销登陆
                logout();
                break;
        }

    }

    private void changeUserName() {
        final AlertEditDialog alertEditDialog = new AlertEditDialog(mContext, mSiName.getItemHint());
        alertEditDialog.setClickOkCancel(false);
        alertEditDialog.setEditListener(new AlertEditDialog.onEditListener() {
            @Override
            public void onText(String text) {
                // Rejects names that are blank after trimming; the early return keeps the dialog
                // open so the user can correct it.
                if (TextUtils.isEmpty(text.trim())) {
                    ToastUtil.showToast(App.getApp(), R.string.global_enter_name_tip);
                    return;
                }
                //限制修改名称字符长度
                if (CheckPhoneUtil.checkIfExceedMaxLength(text, "NVC")) {
                    ToastUtil.showToast(App.getApp(), R.string.global_exceed_max_len_tips);
                    return;
                }
                // The dialog closes before the request; the untrimmed text is what gets saved.
                alertEditDialog.dismiss();
                saveUserName(text);
            }
        });
        alertEditDialog.setView(new EditText(mContext));
        alertEditDialog.show();
        alertEditDialog.setTitle(getString(R.string.user_info_page_dialog_title));
    }

    private void logout() {

        AlertMsgDialog alertMsgDialog = new AlertMsgDialog(this,
                getString(R.string.logout_hint), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Success and error both clear the saved login key, close every activity and open
                // the login screen, so the user is signed out locally even if the server call
                // fails.
                SYSdk.getUserInstance().logout(new ResultCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        //注销登陆时清除sp数据
                        SPUtil.remove(App.getApp(), CacheKeys.getLoginSuccessKey());
                        AppManager.getInstance().finishAllActivity();
                        startActivity(LoginActivity.class);
                    }

                    @Override
                    public void onError(String errorCode, String message) {
                        //网络请求错误应该也清除sp的缓存
                        SPUtil.remove(App.getApp(), CacheKeys.getLoginSuccessKey());
                        AppManager.getInstance().finishAllActivity();
                        startActivity(LoginActivity.class);
                        // The error toast is shown after LoginActivity has been started, so it
                        // appears on top of the login screen.
                        showToast(message);
                    }
                });
            }
        });

        alertMsgDialog.show();
        alertMsgDialog.setPositiveButtonText(getString(R.string.common_btn_sure));
    }

    /**
     * 清理缓存
     */
    private void clearCache() {
        AlertMsgDialog alertMsgDialog = new AlertMsgDialog(this,
                getString(R.string.common_setting_page_tip_clear_cache), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // After deleting, initCache measures the directory again so the row shows the
                    // new size; if cleaning throws, neither the size nor the success toast is
                    // updated.
                    DataCleanManager.cleanInternalCache(UserInfoActivity.this);
                    initCache();
                    showToast(R.string.global_tip_clean_success);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        alertMsgDialog.show();
    }

    /**
     * 获取应用程序缓存大小
     */
    private void initCache() {
        // The size is computed from the app's internal cache directory and written as the row
        // hint; a failure leaves the previous hint in place.
        File file = new File(getCacheDir().getPath());
        try {
            String totalCacheSize = DataCleanManager.getCacheSize(file);
            mSiClearCache.setItemHint(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
