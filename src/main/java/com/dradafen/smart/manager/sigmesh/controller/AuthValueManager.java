/*
 * Keeps per-device authorization records in a static map keyed by device address and turns their
 * space-separated hex text into byte arrays for provisioning. setAuthData must run before any
 * getter, because every lookup reads only what it stored. The getters strip ':' from the passed
 * address before looking it up, so a stored address must have no colons to match. aesCmac and
 * compareConfirm provide a 16-byte AES-CMAC and an equality check over two byte arrays done
 * through their hex strings.
 */
package com.dradafen.smart.manager.sigmesh.controller;

import android.util.Log;

import com.dradafen.smart.bean.result.MeshConfigInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.macs.CMac;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * Describe:授权值存取管理
 */
public class AuthValueManager {

    public static final String TAG = "AuthValueManager";
    /**
     * Shared by all callers and never cleared; a later record with the same address replaces the
     * earlier one.
     */
    public static Map<String, MeshConfigInfo.Aligenie> authMap = new HashMap<>();

    //AES-CMAC 计算
    public static byte[] aesCmac(byte[] data, byte[] key) {
        // BouncyCastle's AES engine accepts only 16, 24 or 32-byte keys, and other lengths fail at
        // init with an IllegalArgumentException. The result is always one 16-byte AES block.
        KeyParameter keyParameter = new KeyParameter(key);
        AESEngine aesEngine = new AESEngine();
        CMac cMac = new CMac(aesEngine);
        cMac.init(keyParameter);
        cMac.update(data, 0, data.length);
        byte[] result = new byte[16];
        cMac.doFinal(result, 0);
        return result;
    }

    public static boolean compareConfirm(byte[] aConfirm, byte[] confirm) {
        // Each byte becomes exactly three characters, so equal strings mean the arrays have the
        // same length and the same bytes.
        String confirmStr = getHexString(confirm);
        String aConfirmStr = getHexString(aConfirm);
        Log.d(TAG, "compareConfirm() called with: confirm = [" + confirmStr + "], aConfirm = [" + aConfirmStr + "]");
        return confirmStr.equals(aConfirmStr);
    }

    /**
     * 存储授权值数据
     */
    public static void setAuthData(List<MeshConfigInfo.Aligenie> aligenieList) {
        for (int i = 0; i < aligenieList.size(); i++) {
            MeshConfigInfo.Aligenie aligenie = aligenieList.get(i);
            Log.d(TAG, "setAuthData() called with: aligenieList = [" + aligenieList + "]");
            String mac = aligenie.getDeviceAddress();
            authMap.put(mac, aligenie);
        }

    }

    public static MeshConfigInfo.Aligenie getAligenie(String mac) {
        mac = mac.replace(":", "");
        Log.d(TAG, "getAligenie() called with: mac = [" + mac + "]");
        return authMap.get(mac);
    }

    public static int getDeviceId(String mac) {
        mac = mac.replace(":", "");//去掉mac中的':'
        Log.d(TAG, "getDeviceId() called with: mac = [" + mac + "]");
        MeshConfigInfo.Aligenie aligenie = authMap.get(mac);
        if (null != aligenie) {
            return aligenie.getDid();
        } else {
            // -1 marks an unknown address here, whereas getDeviceLocalId returns 0 and
            // getProductId returns null.
            return -1;
        }
    }

    public static String getProductId(String mac) {
        mac = mac.replace(":", "");//去掉mac中的':'
        Log.d(TAG, "getProductId() called with: mac = [" + mac + "]");
        MeshConfigInfo.Aligenie aligenie = authMap.get(mac);
        if (null != aligenie) {
            return aligenie.getPid();
        } else {
            return null;
        }
    }

    public static int getDeviceLocalId(String mac) {
        mac = mac.replace(":", "");//去掉mac中的':'
        Log.d(TAG, "getDeviceLocalId() called with: mac = [" + mac + "]");
        MeshConfigInfo.Aligenie aligenie = authMap.get(mac);
        if (null != aligenie) {
            return aligenie.getLocaDid();
        } else {
            return 0;
        }
    }


    public static byte[] getCpsData(String mac) {
        mac = mac.replace(":", "");//去掉mac中的':'
        Log.d(TAG, "getCpsData() called with: mac = [" + mac + "]");
        MeshConfigInfo.Aligenie aligenie = authMap.get(mac);
        if (null != aligenie) {
            if (aligenie.getCpsData() != null) {
                // Tokens are hex bytes split on single spaces, so "0a ff" gives {0x0A, (byte)
                // 0xFF}. A non-hex token, or the empty token left by a doubled space, throws
                // NumberFormatException.
                String[] dataArray = aligenie.getCpsData().split(" ");
                byte[] cpsData = new byte[dataArray.length];
                for (int i = 0; i < dataArray.length; i++) {
                    int value = Integer.valueOf(dataArray[i], 16);
                    cpsData[i] = (byte) value;
                }
                return cpsData;
            } else {
                return null;
            }

        } else {
            return null;
        }
    }


    /**
     * 获取对应地址的密钥
     */
    public static byte[] getAuthData(String mac) {
        mac = mac.replace(":", "");//去掉mac中的':'
        Log.d(TAG, "getAuthData() called with: mac = [" + mac + "]");
        // The result is always 16 bytes: an unknown address returns all zeros, fewer than 16
        // tokens leave the tail zero, and more than 16 throw ArrayIndexOutOfBoundsException.
        byte[] authData = new byte[16];

        MeshConfigInfo.Aligenie aligenie = authMap.get(mac);
        if (null != aligenie) {
            String[] dataArray = aligenie.getAligenieAuthValue().split(" ");
            for (int i = 0; i < dataArray.length; i++) {
                int value = Integer.valueOf(dataArray[i], 16);
                authData[i] = (byte) value;
            }
        }
        return authData;
    }


    /**
     * 判断是否存在授权值
     */
    public static boolean isExistAuth(String mac) {
        // Unlike the getters, this looks up the address exactly as passed, colons included.
        return authMap.containsKey(mac);
    }


    public static String getHexString(byte[] b) {
        StringBuilder stringBuilder = new StringBuilder();
        for (byte aB : b) {
            // Each byte prints as two lowercase digits plus a trailing space, with negative bytes
            // shown unsigned: {0x0A, (byte) 0xFF} gives "0a ff ".
            String hex = String.format("%02x", aB);
            stringBuilder.append(hex).append(" ");
        }
        return stringBuilder.toString();
    }


}
