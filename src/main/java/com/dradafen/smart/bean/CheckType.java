package com.dradafen.smart.bean;

/**
 * Purpose of a verification code request; the code type is sent as "codeType".
 */
public enum CheckType {
    CHECK_REGISTER("1"),
    CHECK_FORGET("2");

    public String codeType;

    CheckType(String codeType) {
        this.codeType = codeType;
    }

    public String getCodeType() {
        return codeType;
    }
}
