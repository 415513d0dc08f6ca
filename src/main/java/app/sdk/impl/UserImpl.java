/*
 * Handles account actions (verification codes, login, registration, logout, password and profile
 * changes) by forwarding to SmartHomeApi. User-status listeners are kept in ListenerManager, keyed
 * by the OnUserStatusListener class. Results reach the caller only through the callback passed in,
 * and no method here checks its arguments or catches exceptions.
 */
package app.sdk.impl;

import app.sdk.SmartSdk;
import app.manager.ListenerManager;
import app.net.callback.SmartHomeApi;

import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.sdk.user.IUser;
import com.dradafen.sdk.user.OnUserStatusListener;
import com.dradafen.smart.bean.CheckType;
import com.dradafen.smart.manager.model.UserModel;

import java.io.File;

public class UserImpl implements IUser {

    @Override
    public void getAccountCheckCode(String account, CheckType loginType, ResultCallBack resultCallBack) {
        // CheckType selects the kind of code requested; the account is passed as given.
        SmartHomeApi.getInstance().checkCode(account, loginType, resultCallBack);
    }

    @Override
    public void login(String account, String pwd, String countryCode, ResultCallBack<UserModel> resultCallBack) {
        // login and register both pass SmartSdk's getDeviceId() along with the account data.
        SmartHomeApi.getInstance().login(account, pwd, countryCode, SmartSdk.getInstance().getDeviceId(), resultCallBack);
    }

    @Override
    public void logout(ResultCallBack resultCallBack) {
        // Nothing local is cleared here; any logout state change is left to SmartHomeApi.
        SmartHomeApi.getInstance().userLogOut(resultCallBack);
    }

    @Override
    public void register(String account, String verifyCode, String pwd, String countryCode,
                         ResultCallBack<UserModel> resultCallBack) {
        SmartHomeApi.getInstance().register(account, verifyCode, pwd, countryCode, SmartSdk.getInstance().getDeviceId(), resultCallBack);
    }

    @Override
    public void updateUserPassword(String pwdOld, String pwdNew, ResultCallBack resultCallBack) {
        // The old and new passwords are forwarded in that order without checks.
        SmartHomeApi.getInstance().changePassword(pwdOld , pwdNew,  resultCallBack);
    }

    @Override
    public void updateUserName(String nickName, ResultCallBack resultCallBack) {
        SmartHomeApi.getInstance().updateUserName(nickName, resultCallBack);
    }



    @Override
    public void updateUserIcon(File file, ResultCallBack resultCallBack) {
        // The icon goes out through the API's image upload; the file is not read or checked here.
        SmartHomeApi.getInstance().uploadImage(file, resultCallBack);
    }

    @Override
    public void registerUserStatusListener(OnUserStatusListener listener) {
        // Unregistering needs the same instance, removed under the same class key.
        ListenerManager.getInstance().addListener(OnUserStatusListener.class, listener);
    }

    @Override
    public void unRegisterUserStatusListener(OnUserStatusListener listener) {
        ListenerManager.getInstance().removeListener(OnUserStatusListener.class, listener);
    }

    @Override
    public void resetPassword(String account, String verifyCode, String given, String pwd, ResultCallBack callBack) {
        // All four values, given among them, keep their order when forwarded.
        SmartHomeApi.getInstance().resetPassword(account, verifyCode, given, pwd, callBack);
    }
}
