/*
 * Streams a file through MessageDigest and prints the 16-byte MD5 as hex, returning "" on any read
 * failure.
 */
package com.dradafen.iot.common;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest of a file as 32 lowercase hex digits.
 */
public class MD5Utils {

    private MD5Utils() {
    }

    /**
     * @return the digest of the file at filePath, or "" when it cannot be read
     */
    public static String getMD5(String filePath) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(filePath);
            // Reads 8 KB at a time, so the file never has to fit in memory.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Masking with 0xff makes the byte unsigned, so -1 prints as ff rather than a
                // sign-extended value.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        } finally {
            // The stream is closed on both the success and the failure path.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
