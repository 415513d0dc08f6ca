/*
 * Handles the camera platform's OAuth-success broadcast. It checks the camera type held by
 * DeviceCameraManager and either opens AddCameraActivity or posts an EventBus message asking
 * subscribers to load camera data.
 */
package com.dradafen.iot.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dradafen.iot.common.EventMsg;
import com.dradafen.iot.manager.DeviceCameraManager;
import com.videogo.scan.main.AddCameraActivity;
import com.videogo.ui.cameralist.EZCameraListActivity;

import org.greenrobot.eventbus.EventBus;

public class EzvizBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "EzvizBroadcastReceiver";

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        Log.i(TAG, "com.dradafen.iot.receiver.EzvizBroadcastReceiver 收到的 ACTION="+action);
        if(action.equals("com.videogo.action.OAUTH_SUCCESS_ACTION")) {
            // Type 1 goes to the add-camera screen. Any other value only triggers a data reload
            // through EventBus, with no screen opened here.
            if (DeviceCameraManager.getInstance().getCurrentCameraBSType() == 1) {
                Intent addCameraIntent = new Intent(context, AddCameraActivity.class);
                // A receiver's Context is not an Activity, so Android requires
                // FLAG_ACTIVITY_NEW_TASK to start an activity from it.
                addCameraIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(addCameraIntent);
            } else {
                EventBus.getDefault().post(EventMsg.DATA_LOAD_CAMERA_DATA);
            }
            Log.i(TAG, "onReceive: OAUTH_SUCCESS_ACTION");
            Intent  cameraListIntent = new Intent(context, EZCameraListActivity.class);
            cameraListIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

    }

}
