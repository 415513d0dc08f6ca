/*
 * Stand-in for the EZVIZ camera SDK's demo module (com.videogo), which no registry serves.
 * Adds a camera to the logged-in account: the serial comes from the extra set by
 * CameraQRCodeParser or is typed in (the serial or the label's QR content). On success the camera
 * is kept by EZOpenSDK and ADD_DEVICE_SUCCESS_ACTION is sent with the serial.
 */
package com.videogo.scan.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.task.CameraQRCodeParser;

public class AddCameraActivity extends Activity {

    public static final String EXTRA_DEVICE_SERIAL = "deviceSerial";

    private EditText serialEdit;
    private EditText nameEdit;
    private TextView stateText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(this);
        title.setText("Add camera");
        title.setTextSize(20);
        root.addView(title);

        serialEdit = new EditText(this);
        serialEdit.setHint("Serial number");
        serialEdit.setText(getIntent().getStringExtra(EXTRA_DEVICE_SERIAL));
        root.addView(serialEdit);

        nameEdit = new EditText(this);
        nameEdit.setHint("Name (optional)");
        root.addView(nameEdit);

        Button addButton = new Button(this);
        addButton.setText("Add");
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCamera();
            }
        });
        root.addView(addButton);

        stateText = new TextView(this);
        root.addView(stateText);
        setContentView(root);
    }

    private void addCamera() {
        CameraQRCodeParser parser = new CameraQRCodeParser();
        if (!parser.parseResultString(serialEdit.getText().toString())) {
            stateText.setText("Enter the serial number");
            return;
        }
        if (!parser.isValidate(this)) {
            stateText.setText("Not a camera serial number");
            return;
        }
        EZDeviceInfo info;
        try {
            // In this stub the call only touches an in-memory list, so it runs on the main thread.
            // EZOpenSDK's addDevice is a blocking network request.
            info = EZOpenSDK.getInstance().addDevice(parser.getDeviceSerial(), nameEdit.getText().toString().trim());
        } catch (BaseException e) {
            stateText.setText(e.getMessage());
            return;
        }
        sendBroadcast(new Intent(EZOpenSDK.ACTION_ADD_DEVICE_SUCCESS)
                .setPackage(getPackageName())
                .putExtra(EXTRA_DEVICE_SERIAL, info.getDeviceSerial()));
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_DEVICE_SERIAL, info.getDeviceSerial()));
        finish();
    }
}
