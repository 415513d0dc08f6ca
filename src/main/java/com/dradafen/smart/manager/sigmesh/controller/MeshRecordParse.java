/*
 * Pulls numeric IDs out of raw BLE advertising bytes for MeshScan's filters, reading little-endian
 * fields at fixed offsets. parseCid and parseAliProductId need more than 20 bytes and return -1
 * otherwise. parseDid and parsePid need exactly 62 bytes and otherwise return 0 or an empty
 * string. hexStringToBytes and charToByte turn a hex string back into bytes for the test main.
 */
package com.dradafen.smart.manager.sigmesh.controller;

import app.util.Logger;

public class MeshRecordParse {
    public static final String TAG = "SYConfigRecordParse";

    public static int parseCid(byte[] recordData) {
        if (recordData == null || recordData.length <= 20) {
            return -1;
        }
        int cidLo = recordData[11] & 0xff;
        int cidHi = recordData[12] & 0xff;
        // Low byte first: 0x01 at index 11 and 0x02 at index 12 give 0x0201 = 513.
        return cidLo | cidHi << 8;
    }

    public static int parseAliProductId(byte[] recordData) {
        if (recordData == null || recordData.length <= 20) {
            return -1;
        }
        int pidLo = recordData[14] & 0xff;
        int pidHi = recordData[15] & 0xff;
        return pidLo | pidHi << 8;

    }

    public static int parseDid(byte[] scanbytes) {
        int did = 0;
        if (scanbytes.length == 62) {
            // Four bytes, low byte first. A top byte of 0x80 or more makes the int negative, and 0
            // is also the result when the record is not 62 bytes.
            did = (scanbytes[56] & 0xff) | ((scanbytes[57] & 0xff) << 8) | ((scanbytes[58] & 0xff) << 16) | ((scanbytes[59] & 0xff) << 24);
        } else {
            Logger.d(TAG, "广播字节不满62字节");
        }
        return did;
    }

    public static String parsePid(byte[] scanbytes) {
        String pid = "";
        if (scanbytes.length == 62) {
            int productId = (scanbytes[50] & 0xff) | ((scanbytes[51] & 0xff) << 8);
            int categoryId = scanbytes[52] & 0xff;
            int productVer = (scanbytes[53] & 0xff) | ((scanbytes[54] & 0xff) << 8);
            int lastByte = (scanbytes[55] & 0xff);
            pid = pid + String.format("%04x", productId);
            // The fourth and fifth hex digits are always 02. For example, product 0x1234, category
            // 0x05, version 0x0001 and last byte 0x0A give 1234020500010A.
            pid = pid + String.format("%02x", 2);
            pid = pid + String.format("%02x", categoryId);
            pid = pid + String.format("%04x", productVer);
            pid = pid + String.format("%02x", lastByte);
        } else {
            Logger.d(TAG, "广播字节不满62字节");
        }

        return pid.toUpperCase();
    }


    public static void main(String[] args) {
        String record = "02:01:06:03:03:27:18:15:16:27:18:61:01:00:04:09:00:01:8F:4C:00:00:00:FF:FF:FF:FF:00:00:1E:FF:4A:F8:31:38:C1:A4:4A:78:00:00:00:00:00:00:00:00:00:00:61:01:00:04:09:00:01:8F:4C:00:00:00:00";
        byte[] recordBytes = hexStringToBytes(record.replace(":",""));
        int cid = parseCid(recordBytes);
        int pid = parseAliProductId(recordBytes);
        System.out.println("cid = " + cid + " pid = " + pid);
    }

    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        hexString = hexString.toUpperCase();
        // Each byte takes two characters, so an odd trailing character is dropped. A non-hex
        // character maps to -1, which sets every bit it is ORed into.
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return d;
    }

    public static byte charToByte(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

}
