package com.manridy.applib.smEncrypt;

/**
 * Hex conversions.
 */
public class Util {

    /** Upper-case hex of an int, padded to an even length: 10 gives "0A", 3000 gives "0BB8". */
    public static String algorismToHEXString(int algorism) {
        String result = Integer.toHexString(algorism);
        if (result.length() % 2 == 1) {
            result = "0" + result;
        }
        return result.toUpperCase();
    }

    /** Upper-case hex of an int, left-padded with '0' to maxLength: (255, 6) gives "0000FF". */
    public static String algorismToHexString(int algorism, int maxLength) {
        String result = Integer.toHexString(algorism).toUpperCase();
        StringBuilder sb = new StringBuilder();
        for (int i = result.length(); i < maxLength; i++) {
            sb.append('0');
        }
        return sb.append(result).toString();
    }

    /** Upper-case hex, two digits per byte: {0x04, 0x1F} gives "041F". */
    public static String byteToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            String hex = Integer.toHexString(b & 0xFF);
            if (hex.length() == 1) sb.append('0');
            sb.append(hex);
        }
        return sb.toString().toUpperCase();
    }
}
