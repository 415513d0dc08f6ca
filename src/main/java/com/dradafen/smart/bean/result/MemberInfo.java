/*
 * Describes one member of a home with role code and display data; isSuperAdmin and isAdmin derive
 * the role from userType. Implements Serializable and holds only primitives and strings, so a
 * member can go through Java serialization as a whole.
 */
package com.dradafen.smart.bean.result;

import java.io.Serializable;

/**
 * A member of a home. userType: 0 super admin, 1 admin, 9 member.
 */
public class MemberInfo implements Serializable {
    public int userId;
    public int userType;
    public String memberName;
    public String memberAccount;
    /**
     * Set by the screens only.
     */
    public boolean editable;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMemberAccount() {
        return memberAccount;
    }

    public void setMemberAccount(String memberAccount) {
        this.memberAccount = memberAccount;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * True only for userType 0.
     */
    public boolean isSuperAdmin() {
        return userType == 0;
    }

    /**
     * Exact match on 1, so a super admin (0) gets false here; a check for either role needs both
     * methods, and the two can never both be true.
     */
    public boolean isAdmin() {
        return userType == 1;
    }
}
