/*
 * Shows whether a newer app version exists and drives its download and install. initVariables
 * picks one of two paths by comparing two fixed strings. One path asks the SDK for the latest
 * version number and, when that version is newer, offers a store button. The other reads Tencent
 * Bugly's upgrade info and shows version, package size and release notes. A Bugly download
 * listener, registered in initListener and removed in onDestroy, keeps the size text and button
 * label in step with the task and installs the package once it completes. updateBtn maps a task's
 * status to the button label, and every path that handles a task calls it.
 */
package com.dradafen.iot.view.my;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonSyntaxException;
import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.VersionUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.common.DataCleanManager;
import com.dradafen.iot.view.base.BaseActionActivity;
import com.dradafen.sdk.SYSdk;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.bean.result.AppVersionInfo;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;

public class UpdateActivity extends BaseActionActivity {

    /**
     * Used as the tag for the upgrade details log.
     */
    private static final String TAG = "UpdateActivity";
    /**
     * These views are filled by UpdateActivity_ViewBinding when ButterKnife.bind runs.
     */
    @BindView(R.id.ll_update_no)
    LinearLayout mLlUpdateNo;
    @BindView(R.id.tv_current)
    TextView mTvCurrent;
    @BindView(R.id.tv_size)
    TextView mTvSize;
    @BindView(R.id.tv_new)
    TextView mTvNew;
    @BindView(R.id.btn_update)
    Button mBtnUpdate;
    @BindView(R.id.iv_note)
    ImageView mIvNote;
    @BindView(R.id.tv_version)
    TextView mTvVersion;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.rl_update_yes)
    LinearLayout mRlUpdateYes;
    @BindView(R.id.rl_log)
    RelativeLayout mRlLog;


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_update);
        ButterKnife.bind(this);
        setTitleBar(getString(R.string.update_page_title));
        initBlackStatusBar();
    }

    @Override
    protected void initVariables() {
        // The store path runs only when these two literals match ignoring case; otherwise control
        // goes on to the Bugly path below.
        if ("normal".equalsIgnoreCase("googleplay")){
            // Dismissed at the start of onSuccess.
            showProgress(R.string.update_page_get_version);
            SYSdk.getCommonInstance().getAppVersion("", "0", new ResultCallBack<AppVersionInfo>() {
                @Override
                public void onSuccess(AppVersionInfo appVersionInfo) {
                    try {
                        dismissProgress();
                        if (appVersionInfo != null) {
                            String versionNum = appVersionInfo.getVersionNum();
                            // A non-negative comparison of the installed version against the
                            // remote one is read as no newer version, so equal versions show the
                            // no-update panel.
                            if (VersionUtil.compareVersion(VersionUtil.getVersionName(UpdateActivity.this), versionNum) >= 0) {
                                //没有最新版本
                                mLlUpdateNo.setVisibility(View.VISIBLE);
                                mRlUpdateYes.setVisibility(View.GONE);
                            }else {
                                //有最新版本
                                mLlUpdateNo.setVisibility(View.GONE);
                                mRlUpdateYes.setVisibility(View.VISIBLE);
                                mTvCurrent.setText(getString(R.string.update_page_current_version) + VersionUtil.getVersionName(App.getApp()));
                                mTvNew.setText(getString(R.string.update_page_latest_version) + appVersionInfo.getVersionNum());
                                // The store path has no package size, so the size line is hidden.
                                mTvSize.setVisibility(View.GONE);
                                mBtnUpdate.setText("Google Play");
                                mTvContent.setText(appVersionInfo.getUpdateContent());
                                // setOnClickListener replaces the debounced listener the binding
                                // installed, so from here a tap opens the store page instead of
                                // starting a Bugly download.
                                mBtnUpdate.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        App.getApp()
                                                .launchAppDetail(UpdateActivity.this, "com.nvccloud.nvciot", getString(R.string.app_name));
                                    }
                                });
                            }
                        }else {
                            // A null response also shows the no-update panel.
                            mLlUpdateNo.setVisibility(View.VISIBLE);
                            mRlUpdateYes.setVisibility(View.GONE);
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String code, String error) {

                }
            });
            // Returning here keeps the Bugly setup below from also running.
            return;
        }
        // Null means Bugly has no upgrade for this install, so only the no-update panel shows.
        UpgradeInfo upgradeInfo = Beta.getUpgradeInfo();
        if (upgradeInfo == null) {
            mLlUpdateNo.setVisibility(View.VISIBLE);
            mRlUpdateYes.setVisibility(View.GONE);
            return;
        }
        mLlUpdateNo.setVisibility(View.GONE);
        mRlUpdateYes.setVisibility(View.VISIBLE);
        // The label reflects any existing strategy task; a task already in COMPLETE status shows
        // the install label straight away.
        updateBtn(Beta.getStrategyTask());
        mTvCurrent.setText(getString(R.string.update_page_current_version) + VersionUtil.getVersionName(App.getApp()));
        mTvNew.setText(getString(R.string.update_page_latest_version) + upgradeInfo.versionName);
        // fileSize is turned into readable text by DataCleanManager.getFormatSize.
        mTvSize.setText(getString(R.string.update_page_package_size) + DataCleanManager.getFormatSize(upgradeInfo.fileSize));
        mTvContent.setText(upgradeInfo.newFeature);
        logUpdateInfo(upgradeInfo);
    }

    /**
     * Builds one multi-line entry with a label for each field and writes it as a single info log;
     * the last line has no trailing newline.
     */
    private void logUpdateInfo(UpgradeInfo upgradeInfo) {
        StringBuilder info = new StringBuilder();
        info.append("id: ").append(upgradeInfo.id).append("\n");
        info.append("标题: ").append(upgradeInfo.title).append("\n");
        info.append("升级说明: ").append(upgradeInfo.newFeature).append("\n");
        info.append("versionCode: ").append(upgradeInfo.versionCode).append("\n");
        info.append("versionName: ").append(upgradeInfo.versionName).append("\n");
        info.append("发布时间: ").append(upgradeInfo.publishTime).append("\n");
        info.append("安装包Md5: ").append(upgradeInfo.apkMd5).append("\n");
        info.append("安装包下载地址: ").append(upgradeInfo.apkUrl).append("\n");
        info.append("安装包大小: ").append(upgradeInfo.fileSize).append("\n");
        info.append("弹窗间隔（ms）: ").append(upgradeInfo.popInterval).append("\n");
        info.append("弹窗次数: ").append(upgradeInfo.popTimes).append("\n");
        info.append("发布类型（0:测试 1:正式）: ").append(upgradeInfo.publishType).append("\n");
        info.append("弹窗类型（1:建议 2:强制 3:手工）: ").append(upgradeInfo.upgradeType).append("\n");
        info.append("图片地址：").append(upgradeInfo.imageUrl);
        LogUtil.i(TAG, info.toString());
    }

    @Override
    protected void initListener() {
        Beta.registerDownloadListener(new DownloadListener() {
            @Override
            public void onReceive(DownloadTask downloadTask) {
                updateBtn(downloadTask);
                // The size text shows the total length, a slash, then the amount saved so far,
                // each formatted by DataCleanManager.
                mTvSize.setText(getString(R.string.update_page_package_size) + DataCleanManager.getFormatSize(downloadTask.getTotalLength()) + "/" + DataCleanManager.getFormatSize(downloadTask.getSavedLength()));
            }

            @Override
            public void onCompleted(DownloadTask downloadTask) {
                updateBtn(downloadTask);
                try {
                    // On completion the saved part is measured from the file on disk; a failure
                    // there is caught so the install below still runs.
                    mTvSize.setText(getString(R.string.update_page_package_size) + DataCleanManager.getFormatSize(downloadTask.getTotalLength()) + "/" + DataCleanManager.getFormatSize(DataCleanManager.getFolderSize(downloadTask.getSaveFile())));
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Installation starts automatically once the download completes.
                Beta.installApk(downloadTask.getSaveFile());
            }

            @Override
            public void onFailed(DownloadTask downloadTask, int code, String errMsg) {
                updateBtn(downloadTask);
                // On failure, a fixed failure text replaces the saved amount after the total.
                mTvSize.setText(getString(R.string.update_page_package_size) + DataCleanManager.getFormatSize(downloadTask.getTotalLength()) + "/下载失败");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener registered in initListener so later download events no longer reach
        // this screen's views.
        Beta.unregisterDownloadListener();
    }

    @OnClick(R.id.btn_update)
    public void onViewClicked() {
        // startDownload returns the task, and its status sets the label straight away, before any
        // listener event arrives.
        DownloadTask downloadTask = Beta.startDownload();
        updateBtn(downloadTask);
    }
    public void updateBtn(DownloadTask downloadTask) {
        // INIT, DELETED and FAILED all offer a fresh start; any status not listed leaves the
        // current label as it is.
        switch (downloadTask.getStatus()) {
            case DownloadTask.INIT:
            case DownloadTask.DELETED:
            case DownloadTask.FAILED:
                mBtnUpdate.setText(R.string.update_page_start_download);
                break;
            case DownloadTask.COMPLETE:
                mBtnUpdate.setText(R.string.update_page_install);
                break;
            case DownloadTask.DOWNLOADING:
                mBtnUpdate.setText(R.string.update_page_stop);
                break;
            case DownloadTask.PAUSED:
                mBtnUpdate.setText(R.string.update_page_continue);
                break;
        }
    }
}
