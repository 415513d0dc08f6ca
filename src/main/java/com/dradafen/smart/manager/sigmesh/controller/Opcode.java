package com.dradafen.smart.manager.sigmesh.controller;

/**
 * SIG mesh model opcodes used by the app, written as the mesh library expects them: the opcode
 * bytes in little-endian order (Generic OnOff Get 0x8201 is 0x0182), like FW_INFO_GET 0x01B6.
 */
public enum Opcode {
    G_ONOFF_GET(0x0182),
    G_ONOFF_SET(0x0282),
    G_ONOFF_STATUS(0x0482),

    LIGHTNESS_GET(0x4B82),
    LIGHTNESS_SET(0x4C82),
    LIGHTNESS_STATUS(0x4E82),

    LIGHT_CTL_GET(0x5D82),
    LIGHT_CTL_SET(0x5E82),
    LIGHT_CTL_STATUS(0x6082),
    LIGHT_CTL_TEMP_GET(0x6182),
    LIGHT_CTL_TEMP_SET(0x6482),
    LIGHT_CTL_TEMP_SET_NOACK(0x6582),
    LIGHT_CTL_TEMP_STATUS(0x6682),

    LIGHT_HSL_GET(0x6D82),
    LIGHT_HSL_SET(0x7682),
    LIGHT_HSL_STATUS(0x7882),

    SCENE_GET(0x4182),
    SCENE_RECALL(0x4282),
    SCENE_STATUS(0x5E),

    NODE_RESET(0x4980),
    NODE_RESET_STATUS(0x4A80);

    private final int value;

    Opcode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
