/*
 * Stand-in for the EZVIZ camera SDK's demo module (com.videogo), which no registry serves.
 * Reads the camera serial from a scanned label. The content is either the serial alone or
 * whitespace/line separated parts; a first part holding a web address is skipped and the next
 * part is the serial.
 */
package com.videogo.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.videogo.scan.main.AddCameraActivity;

import java.util.regex.Pattern;

public class CameraQRCodeParser {

    private static final Pattern SERIAL = Pattern.compile("[A-Za-z0-9]{6,32}");

    private String deviceSerial;

    /** False when the content holds no part that could be a serial. */
    public boolean parseResultString(String result) {
        deviceSerial = null;
        if (result == null || result.trim().isEmpty()) {
            return false;
        }
        String[] parts = result.trim().split("\\s+");
        int index = (parts.length > 1 && parts[0].contains(".")) ? 1 : 0;
        deviceSerial = parts[index];
        return true;
    }

    /** True when the parsed serial has the serial format; otherwise tells the user. */
    public boolean isValidate(Context context) {
        if (deviceSerial != null && SERIAL.matcher(deviceSerial).matches()) {
            return true;
        }
        Toast.makeText(context, "Not a camera QR code", Toast.LENGTH_SHORT).show();
        return false;
    }

    /** Opens the add page for the parsed camera. */
    public void startQueryDevicePage(Context context) {
        Intent intent = new Intent(context, AddCameraActivity.class);
        intent.putExtra(AddCameraActivity.EXTRA_DEVICE_SERIAL, deviceSerial);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }
}
