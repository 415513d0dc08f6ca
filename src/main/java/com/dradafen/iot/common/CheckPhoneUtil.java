/*
 * Validates user input before it is used. Phone numbers are checked either through libphonenumber
 * parsing for a region or by a simple prefix-and-length rule. Names and other texts are checked
 * against a 30-unit limit whose unit depends on the brand. Every method is static and keeps no
 * state apart from logging.
 */
package com.dradafen.iot.common;

import android.text.TextUtils;

import com.manridy.applib.utils.LogUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.manager.pid.BrandType;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;

import java.nio.charset.StandardCharsets;

public class CheckPhoneUtil {

    private static final String TAG = "CheckPhoneUtil";

    /**
     * Check if a string is a valid phone number for the given region
     *
     * @param phoneNumber the number to check
     * @param isoCode     the region code
     * @return true if it is valid ; false otherwise
     */
    public static boolean isPhoneNumberValid(String phoneNumber, String isoCode) {

        LogUtil.i(TAG, "isPhoneNumberValid: " + phoneNumber + "/" + isoCode);

        // A new PhoneNumberUtil is created from the app context on each call; parse uses isoCode
        // as the region for numbers written without a leading plus and country code.
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.createInstance(App.getApp());
        boolean isValid = false;
        try {
            Phonenumber.PhoneNumber phoneLibNumber = phoneUtil.parse(phoneNumber, isoCode);
            isValid = phoneUtil.isValidNumber(phoneLibNumber);
        } catch (NumberParseException e) {
            System.err.println("isPhoneNumberValid NumberParseException was thrown: " + e.toString());
        }
        return isValid;
    }

    /**
     * Returns true exactly when the text starts with "1" and is 11 characters long; isoCode only
     * goes into the log, and a null phoneNumber throws.
     */
    public static boolean isPhoneNumberValidNVC(String phoneNumber, String isoCode) {
        LogUtil.i(TAG, "isPhoneNumberValid: " + phoneNumber + "/" + isoCode);
        if (phoneNumber.startsWith("1")) {
            if (phoneNumber.length() == 11) {
                return true;
            }
        }
        return false;
    }


    /**
     * Null or empty text never exceeds the limit. For the SYKJ brand the limit of 30 counts UTF-8
     * bytes, otherwise UTF-16 chars: eleven CJK characters are 33 bytes and exceed it for that
     * brand, but they are only 11 chars for the others. brandName must not be null.
     */
    public static boolean checkIfExceedMaxLength(String text, String brandName) {
        if (TextUtils.isEmpty(text)) return false;

        if (brandName.equalsIgnoreCase((BrandType.SYKJ.getName()))) {
            try {
                byte[] sourceByte = text.getBytes(StandardCharsets.UTF_8);
                return sourceByte.length > 30;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return text.length() > 30;
        }
    }
}
