/*
 * Sends mesh commands to a whole group, passing 2 as the command destination where
 * MeshDeviceHelper passes 1. After each on/off send, it caches the group's on/off in MMKV and
 * posts a GroupEvent, using the same key and event as GroupHelper. GroupHelper.isOnOff therefore
 * sees the value too.
 */
package com.dradafen.iot.helper;

import android.os.Handler;
import android.os.Looper;

import com.manridy.applib.utils.MMKVUtils;
import com.dradafen.iot.common.CacheKeys;
import com.dradafen.iot.event.GroupEvent;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.iot.manager.pid.BrandType;

import org.greenrobot.eventbus.EventBus;

public class MeshGroupHelper extends BaseMeshHelper {
    private static final String TAG = "BleDeviceHelper";
    private static volatile MeshGroupHelper instance;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public MeshGroupHelper() {
        // When the SYKJ brand's name is "NVC", the inherited transition times are set to zero, the
        // same as in MeshDeviceHelper.
        if("NVC".equals(BrandType.SYKJ.getName())){
            TRANS_TIME_ONOFF = 0;
            TRANS_TIME_CCT = 0;
            TRANS_TIME_SCENE = 0;
        }
    }

    public static MeshGroupHelper getInstance() {
        if (instance == null) {
            synchronized (MeshGroupHelper.class) {
                if (instance == null) {
                    instance = new MeshGroupHelper();
                }
            }
        }
        return instance;
    }

    @Override
    public void controlOnOff(int id, boolean status, ResultCallBack resultCallback) {
        super.controlOnOff(id, status, resultCallback);
        // Cached as soon as the base call returns, without waiting for resultCallback, so the
        // stored state reflects the request rather than a confirmed reply.
        MMKVUtils.putWithKeyValue("device_mmkv_key", CacheKeys.getGroupOnoffCache(id), status);
        EventBus.getDefault().post(new GroupEvent(GroupEvent.STATE_GROUP_INFORM).append(id));
    }

    @Override
    public int getCMDDest() {
        return 2;
    }
}
