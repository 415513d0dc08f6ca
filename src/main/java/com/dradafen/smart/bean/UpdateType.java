package com.dradafen.smart.bean;

/**
 * What a group update changes: only its info (name), only its devices, or both.
 */
public enum UpdateType {
    UPDATE_INFO(1),
    UPDATE_DEVICE(2),
    UPDATE_ALL(3);

    public int codeType;

    UpdateType(int codeType) {
        this.codeType = codeType;
    }

    public int getCodeType() {
        return codeType;
    }
}
