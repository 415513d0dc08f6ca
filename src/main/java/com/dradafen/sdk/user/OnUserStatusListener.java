package com.dradafen.sdk.user;

import com.dradafen.smart.bean.result.MessageNotice;

/**
 * User state events from the cloud and the session.
 */
public interface OnUserStatusListener {

    /**
     * 账号在其他设备登录
     */
    void onUserDiffLogin();

    /**
     * 登录过期
     */
    void onUserOverdue();

    /**
     * 用户信息变化
     */
    void onUserInfoChanged();

    /**
     * 新消息通知
     */
    void onUserNotice(MessageNotice notice);
}
