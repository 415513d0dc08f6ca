/*
 * Stand-in for the EZVIZ camera SDK's demo module (com.videogo), which no registry serves.
 * Lists the cameras of the logged-in account (loaded off the main thread on every resume) and
 * opens AddCameraActivity.
 */
package com.videogo.ui.cameralist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.scan.main.AddCameraActivity;

import java.util.List;

public class EZCameraListActivity extends Activity {

    private static final int PAGE_SIZE = 30;

    private LinearLayout listLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        Button addButton = new Button(this);
        addButton.setText("Add camera");
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(EZCameraListActivity.this, AddCameraActivity.class));
            }
        });
        root.addView(addButton);

        listLayout = new LinearLayout(this);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(listLayout);
        root.addView(scrollView);
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String error = null;
                List<EZDeviceInfo> infos = null;
                try {
                    infos = EZOpenSDK.getInstance().getDeviceList(0, PAGE_SIZE);
                } catch (BaseException e) {
                    error = e.getMessage();
                }
                final List<EZDeviceInfo> result = infos;
                final String message = error;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showList(result, message);
                    }
                });
            }
        }).start();
    }

    private void showList(List<EZDeviceInfo> infos, String error) {
        if (isFinishing()) {
            return;
        }
        listLayout.removeAllViews();
        if (error != null || infos.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText(error != null ? error : "No cameras");
            listLayout.addView(empty);
            return;
        }
        for (EZDeviceInfo info : infos) {
            TextView row = new TextView(this);
            row.setText(info.getDeviceName() + "  " + info.getDeviceSerial());
            row.setTextSize(16);
            listLayout.addView(row);
        }
    }
}
