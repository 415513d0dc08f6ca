/*
 * Builds byte frames for light commands. Each method encodes the target address low byte first and
 * picks an opcode, some of which differ for group addresses from 0xC000 up. It then packs its
 * values into a small payload and passes them to MeshCommandProtocol.cmd, which assembles the
 * frame. Multi-byte values are not packed in one order: setTemp writes them big-endian, while
 * setTempAndLum and setColorAndLum write them little-endian.
 */
package com.dradafen.smart.manager.sigmesh.controller;

import app.util.Logger;

import android.graphics.Color;

/**
 * Describe:单灯命令
 */
public class DownLightCommand {

    public final static String TAG = "DownLightCmd";


    public static byte[] getAddress(int _address) {
        // Low byte first: 0x1234 gives {0x34, 0x12}, and bits above 16 are dropped.
        byte[] address = new byte[2];
        address[1] = (byte) ((_address >> 8) & 0xFF);
        address[0] = (byte) (_address & 0xFF);
        return address;
    }

    public static boolean isGroup(int address) {
        return address >= 0xC000;
    }

    /**
     * 冷暖
     */
    public static byte[] setTemp(int id, int w, int l) {

        byte[] sig = {(byte) 0xE3, 0x00};
        byte[] data = new byte[4];
        // Big-endian with luminance first: l = 0x0102 gives data[0] = 0x01 and data[1] = 0x02.
        data[0] = (byte) ((l >> 8) & 0xFF);
        data[1] = (byte) (l & 0xFF);
        data[2] = (byte) ((w >> 8) & 0xFF);
        data[3] = (byte) (w & 0xFF);
        return MeshCommandProtocol.cmd(getAddress(id), (byte) 0xe1, sig, (byte) 0xFF, data);
    }

    /**
     * 冷暖+亮度
     */
    public static byte[] setTempAndLum(int id, int w, int l) {
        Logger.log(TAG, "setTempAndLum() called with: address = [" + id + "], temp = [" + w + "], lum = [" + l + "]");
        byte Opcode = isGroup(id) ? (byte) 0xE7 : (byte) 0xEB;

        byte[] sig = {0x00, 0x00, 0x0};
        byte[] data = new byte[4];
        // Little-endian here, unlike setTemp: l = 0x0102 gives data[0] = 0x02 and data[1] = 0x01.
        data[0] = (byte) (l & 0xFF);
        data[1] = (byte) ((l >> 8) & 0xFF);
        data[2] = (byte) (w & 0xFF);
        data[3] = (byte) ((w >> 8) & 0xFF);
        return MeshCommandProtocol.cmd(getAddress(id), Opcode, sig, (byte) 0x00, data);
    }

    /**
     * 彩光
     */
    public static byte[] setColor(int id, int rgb, int lum) {
        byte[] sig = {(byte) 0xE3, 0x00};
        byte[] data = new byte[4];
        // rgb is read as 0xRRGGBB, so bits above 24 are ignored; only the low byte of lum is sent.
        data[0] = (byte) ((rgb >> 16) & 0xFF);
        data[1] = (byte) ((rgb >> 8) & 0xFF);
        data[2] = (byte) (rgb & 0xFF);
        data[3] = (byte) (lum & 0xFF);
        return MeshCommandProtocol.cmd(getAddress(id), (byte) 0xe1, sig, (byte) 0xFE, data);
    }

    /**
     * 彩光+亮度
     */
    public static byte[] setColorAndLum(int id, int rgb, int lum) {
        Logger.log(TAG, "setColorAndLum() called with: address = [" + id + "], color = [" + rgb + "], lum = [" + lum + "]");
        byte Opcode = isGroup(id) ? (byte) 0xE8 : (byte) 0xED;
        byte[] sig = {0x00, 0x00, 0x0};
        byte[] data = new byte[5];
        data[0] = (byte) (lum & 0xFF);
        data[1] = (byte) ((lum >> 8) & 0xFF);

        // Color.red, green and blue take the same bytes as shifting by 16, 8 and 0, so 0xFF8000
        // gives 0xFF, 0x80 and 0x00.
        data[2] = (byte) (Color.red(rgb) & 0xFF);
        data[3] = (byte) (Color.green(rgb) & 0xFF);
        data[4] = (byte) (Color.blue(rgb) & 0xFF);

        return MeshCommandProtocol.cmd(getAddress(id), Opcode, sig, (byte) 0x00, data);
    }


    public static byte[] getState(int id, int t) {
        byte[] sig = {(byte) 0xE4, 0};
        byte[] cmd = MeshCommandProtocol.cmd(getAddress(id), (byte) 0xE3, sig, (byte) 0x00, null);
        // Byte 7 of the built frame is overwritten after cmd returns, keeping only the low byte of
        // t.
        cmd[7] = (byte) t;
        return cmd;
    }

    public static byte[] getEasyState(int id, int t) {
        byte[] sig = {(byte) 0xEA, 0};
        byte[] cmd = MeshCommandProtocol.cmd(getAddress(id), (byte) 0xE9, sig, (byte) 0x00, null);
        // Byte 7 of the built frame is set to the fixed value 1.
        cmd[7] = (byte) 1;
        return cmd;
    }

    /**
     * 重置状态
     */
    public static byte[] reset(int id, int state) {
        byte[] sig = {(byte) 0x0, 0, 0};
        byte[] data = new byte[1];
        data[0] = (byte) state;
        return MeshCommandProtocol.cmd(getAddress(id), (byte) 0xE0, sig, (byte) 0x04, data);
    }

    /**
     * 获取版本号
     */
    public static byte[] getVersion(int mac) {
        byte[] sig = {(byte) 0xE6, 0};
        return MeshCommandProtocol.cmd(getAddress(mac), (byte) 0xE5, sig, (byte) 0x00, null);
    }

    /**
     * 闪烁
     */
    public static byte[] setBlink(int mac) {
        byte Opcode = isGroup(mac) ? (byte) 0xE1 : (byte) 0xE0;
        byte[] sig = {(byte) 0x0, 0, 0};
        byte[] data = new byte[1];
        data[0] = 0;
        // setBlink and setScene share this opcode pair and differ in the byte passed before data:
        // 0x02 here and 0x01 in setScene.
        return MeshCommandProtocol.cmd(getAddress(mac), Opcode, sig, (byte) 0x02, data);
    }

    /**
     * 设置情景氛围
     *
     * @param scene 场景id
     */
    public static byte[] setScene(int mac, int scene) {

        byte Opcode = isGroup(mac) ? (byte) 0xE1 : (byte) 0xE0;
        byte[] sig = {(byte) 0x0, 0, 0};
        byte[] data = new byte[1];
        data[0] = (byte) scene;
        return MeshCommandProtocol.cmd(getAddress(mac), Opcode, sig, (byte) 0x01, data);
    }
}
