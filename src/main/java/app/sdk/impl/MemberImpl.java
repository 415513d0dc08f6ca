/*
 * Implements the home member API as thin pass-throughs to SmartHomeApi. Each method forwards its
 * arguments in order with the caller's callback, so validation, results and errors all come from
 * the server layer.
 */
package app.sdk.impl;

import app.net.callback.SmartHomeApi;

import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.sdk.home.member.IMember;
import com.dradafen.smart.bean.result.SharedDeviceResult;

public class MemberImpl implements IMember {
    @Override
    public void acceptInvitations(int agree, int homeId, ResultCallBack callback) {
        // Accepting an invitation maps onto setHomeRelationStatus; agree is forwarded as an int
        // and not checked here.
        SmartHomeApi.getInstance().setHomeRelationStatus(agree, homeId, callback);
    }

    @Override
    public void addHomeShareMember(int homeId, String account, String name, int type, ResultCallBack<SharedDeviceResult> callback) {
        // Adding a share member goes to addHomeMember, with type passed as given.
        SmartHomeApi.getInstance().addHomeMember(homeId, account, name, type, callback);
    }

    @Override
    public void deleteHomeMember(int homeId, int memberId, ResultCallBack callback) {
        SmartHomeApi.getInstance().deleteHomeMember(homeId, memberId, callback);
    }

    @Override
    public void getHomeMemberDetails(int homeId, int memberId, ResultCallBack callback) {
        SmartHomeApi.getInstance().getHomeMember(homeId, memberId, callback);
    }

    @Override
    public void updateHomeMember(int homeId, int memberId, String remarkName, int type, ResultCallBack callback) {
        SmartHomeApi.getInstance().updateHomeMember(homeId, memberId, remarkName, type, callback);
    }
}
