/*
 * Builds the whole AirKiss send schedule once, in the constructor, as a list of UDP packet lengths
 * that callers read back with getEncodedData. Each of five rounds emits the leading part, then the
 * magic code carrying the total length and the SSID CRC, then fifteen repeats of the prefix code
 * followed by the data blocks. The data is the password bytes, the random character, then the SSID
 * bytes, cut into blocks of up to four bytes. Each block is tagged with its sequence number and a
 * CRC8 over the sequence number plus the block.
 */
package com.dradafen.iot.manager.syconfig.airkiss;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Encodes a Wi-Fi SSID and password for AirKiss provisioning: the data travels as the lengths of
 * broadcast UDP packets (leading part, magic code, prefix code, then 4-byte data blocks with a
 * CRC8 each). The device answers with the random character, which getRandomChar returns.
 */
public class AirKissEncoder {

    /**
     * Filled only by the constructor through append; the order of entries is the order the packets
     * are sent in.
     */
    private final List<Integer> mEncodedData = new ArrayList<>();
    private final char mRandomChar;

    public AirKissEncoder(String ssid, String password) {
        byte[] ssidBytes = bytes(ssid);
        byte[] pwdBytes = bytes(password);
        // The range is 0 to 126, so it fits in one data byte; it sits between the password and the
        // SSID in the payload.
        mRandomChar = (char) new Random().nextInt(127);

        int times = 5;
        while (times-- > 0) {
            leadingPart();
            magicCode(ssidBytes, pwdBytes);
            for (int i = 0; i < 15; ++i) {
                prefixCode(pwdBytes);
                byte[] data = new byte[pwdBytes.length + 1 + ssidBytes.length];
                System.arraycopy(pwdBytes, 0, data, 0, pwdBytes.length);
                data[pwdBytes.length] = (byte) mRandomChar;
                System.arraycopy(ssidBytes, 0, data, pwdBytes.length + 1, ssidBytes.length);
                // Example: a 4-byte SSID and an 8-byte password give 13 data bytes, sent as blocks
                // of 4, 4, 4 and 1 with sequence numbers 0 to 3.
                for (int index = 0, seq = 0; index < data.length; index += 4, seq++) {
                    int len = Math.min(4, data.length - index);
                    sequence(seq, data, index, len);
                }
            }
        }
    }

    /**
     * Packet lengths to send, in order.
     */
    public int[] getEncodedData() {
        // A new array is built on each call, so edits to it leave the stored schedule unchanged.
        int[] data = new int[mEncodedData.size()];
        for (int i = 0; i < data.length; i++) {
            data[i] = mEncodedData.get(i);
        }
        return data;
    }

    public char getRandomChar() {
        return mRandomChar;
    }

    private static byte[] bytes(String text) {
        // Null gives an empty array, so a missing password encodes as length 0; if UTF-8 is
        // unavailable, the platform default charset is used.
        if (text == null) {
            return new byte[0];
        }
        try {
            return text.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text.getBytes();
        }
    }

    private void append(int length) {
        mEncodedData.add(length);
    }

    private void leadingPart() {
        // 200 lengths: 1 to 4, repeated 50 times.
        for (int i = 0; i < 50; ++i) {
            for (int j = 1; j <= 4; ++j) {
                append(j);
            }
        }
    }

    private void magicCode(byte[] ssid, byte[] password) {
        // Counts the password, the random character and the SSID. Example: a 4-byte SSID and an
        // 8-byte password give 13 (0x0D); the high nibble is 0, so the first value becomes 0x08,
        // and the second is 0x1D.
        int length = ssid.length + password.length + 1;
        int[] magic = new int[4];
        magic[0] = 0x00 | (length >>> 4 & 0xF);
        if (magic[0] == 0) {
            magic[0] = 0x08;
        }
        magic[1] = 0x10 | (length & 0xF);
        int crc8 = crc8(ssid, 0, ssid.length);
        magic[2] = 0x20 | (crc8 >>> 4 & 0xF);
        magic[3] = 0x30 | (crc8 & 0xF);
        for (int i = 0; i < 20; ++i) {
            for (int j = 0; j < 4; ++j) {
                append(magic[j]);
            }
        }
    }

    private void prefixCode(byte[] password) {
        int length = password.length;
        // The CRC here covers only the password length, taken as a single byte.
        int crc8 = crc8(new byte[]{(byte) length}, 0, 1);
        append(0x40 | (length >>> 4 & 0xF));
        append(0x50 | (length & 0xF));
        append(0x60 | (crc8 >>> 4 & 0xF));
        append(0x70 | (crc8 & 0xF));
    }

    private void sequence(int index, byte[] data, int offset, int length) {
        byte[] content = new byte[length + 1];
        // The sequence number goes first, so the CRC covers the block's position as well as its
        // contents.
        content[0] = (byte) (index & 0xFF);
        System.arraycopy(data, offset, content, 1, length);
        int crc8 = crc8(content, 0, content.length);
        append(0x80 | crc8);
        append(0x80 | index);
        for (int i = 0; i < length; i++) {
            // Data bytes carry 0x100, which puts their lengths above every control value, since
            // those all stay below 0x100.
            append(0x100 | (data[offset + i] & 0xFF));
        }
    }

    /**
     * CRC-8 (Maxim/Dallas, reflected polynomial 0x8C) over data[offset, offset + length).
     */
    private static int crc8(byte[] data, int offset, int length) {
        int crc = 0;
        for (int i = offset; i < offset + length; i++) {
            int b = data[i] & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                int mix = (crc ^ b) & 0x01;
                crc >>>= 1;
                if (mix != 0) {
                    crc ^= 0x8C;
                }
                b >>>= 1;
            }
        }
        return crc & 0xFF;
    }
}
