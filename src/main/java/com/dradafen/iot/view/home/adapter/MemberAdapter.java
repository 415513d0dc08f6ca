package com.dradafen.iot.view.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradafen.iot.R;
import com.dradafen.smart.bean.result.MemberInfo;

import java.util.List;

/**
 * Members of a home on the home details page: name, then the role (owner, admin or member) and
 * the account.
 */
public class MemberAdapter extends BaseQuickAdapter<MemberInfo, BaseViewHolder> {

    public MemberAdapter(int layoutResId, List<MemberInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberInfo item) {
        String role;
        if (item.isSuperAdmin()) {
            role = mContext.getString(R.string.member_role_owner);
        } else if (item.isAdmin()) {
            role = mContext.getString(R.string.lbl_admin);
        } else {
            role = mContext.getString(R.string.member_role_member);
        }
        String account = item.getMemberAccount() == null ? "" : item.getMemberAccount();
        helper.setText(R.id.item_title, item.getMemberName())
                .setText(R.id.item_hint, account.isEmpty() ? role : role + "  " + account)
                .setImageResource(R.id.item_icon, R.mipmap.ic_user_icon);
    }

    /**
     * Removes the member with userId (after it was deleted on another screen); nothing happens
     * when the list has no such member.
     */
    public void removeMemberByUserId(int userId) {
        List<MemberInfo> data = getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getUserId() == userId) {
                remove(i);
                return;
            }
        }
    }
}
