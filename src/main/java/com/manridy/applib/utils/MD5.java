/*
 * Hashes a string with the platform MessageDigest and writes the 16 digest bytes as 32 lower-case
 * hex digits, high nibble first.
 */
package com.manridy.applib.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    /** Lower-case hex MD5 of the UTF-8 bytes of s (32 characters). */
    public static String MD5Encode(String s) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // String.valueOf turns a null argument into the text "null", so null hashes like that
            // string instead of failing.
            byte[] digest = md.digest(String.valueOf(s).getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                // The mask drops the sign bits a negative byte carries: 0xA3 is −93, shifts to −6,
                // masks to 10, written 'a'.
                sb.append(Character.forDigit((b >> 4) & 0xF, 16));
                sb.append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
