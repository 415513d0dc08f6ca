/*
 * Operations on the shared members of a home, each reporting its result through a ResultCallBack.
 * addHomeShareMember names the home and invites by email, with type 0 for admin and 1 for ordinary
 * user; the other four select a member by memberId together with sharePersonId.
 */
package com.dradafen.sdk.home.member;

import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.bean.result.SharedDeviceResult;

public interface IMember {

    /**
     * 添加家庭共享成员
     *
     * @param email 成员邮箱
     * @param name  成员名称
     * @param type  0：管理员 1：普通用户
     */
    void addHomeShareMember(int homeId, String email, String name, int type, ResultCallBack<SharedDeviceResult> callBack);

    /**
     * 更新家庭成员信息
     */
    void updateHomeMember(int memberId, int sharePersonId, String name, int type, ResultCallBack callBack);

    /**
     * 获取家庭共享成员详情
     */
    void getHomeMemberDetails(int memberId, int sharePersonId, ResultCallBack callBack);

    /**
     * 删除家庭共享成员
     */
    void deleteHomeMember(int memberId, int sharePersonId, ResultCallBack callBack);

    /**
     * 接受邀请
     */
    void acceptInvitations(int memberId, int sharePersonId, ResultCallBack callBack);
}
