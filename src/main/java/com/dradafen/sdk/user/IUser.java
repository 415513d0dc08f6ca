package com.dradafen.sdk.user;

import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.bean.CheckType;
import com.dradafen.smart.manager.model.UserModel;

import java.io.File;

/**
 * Account and profile operations. All methods are void, so results come back through
 * ResultCallBack. account may be a mail address or a phone number. register and resetPassword take
 * a verification code, which getAccountCheckCode requests. Status listeners are added and removed
 * in pairs.
 */
public interface IUser {


    /**
     * 密码登录
     * @param account mail 或 phone
     * @param password
     * @param countryCode
     * @param resultCallBack
     */
    void login(String account, String password, String countryCode, ResultCallBack<UserModel> resultCallBack);


    /**
     * 注册
     * @param account mail 或 phone
     * @param password
     * @param code  验证码
     * @param countryCode
     * @param resultCallBack
     */
    void register(String account, String password, String code, String countryCode, ResultCallBack<UserModel> resultCallBack);

    /**
     * 重置用户密码
     * @param account 账号mail 或 phone
     * @param password
     * @param code  验证码
     * @param countryCode
     * @param resultCallBack
     */
    void resetPassword(String account, String password, String code, String countryCode, ResultCallBack resultCallBack);


    /**
     * 获取账号验证码
     * @param account
     * @param checkType
     * @param resultCallBack
     */
    void getAccountCheckCode(String account, CheckType checkType, final ResultCallBack resultCallBack);


    /**
     * 更新用户名
     * @param userName
     * @param resultCallBack
     */
    void updateUserName(String userName, ResultCallBack resultCallBack);


    /**
     * 更新用户头像
     * @param fi
     * @param resultCallBack
     */
    void updateUserIcon(File fi, final ResultCallBack resultCallBack);

    /**
     * 修改用户密码
     * @param oldPwd
     * @param password
     * @param resultCallBack
     */
    void updateUserPassword(String oldPwd, String password, ResultCallBack resultCallBack);
    /**
     * 用户 退出登录
     */
    void logout(final ResultCallBack resultCallBack);


    /**
     * 用户信息状态监听
     * @param onUserStatusListener
     */
    void unRegisterUserStatusListener(OnUserStatusListener onUserStatusListener);

    /**
     * 用户信息状态监听
     * @param onUserStatusListener
     */
    void registerUserStatusListener(OnUserStatusListener onUserStatusListener);
}
