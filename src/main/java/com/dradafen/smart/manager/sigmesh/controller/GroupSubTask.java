/*
 * Subscribes or unsubscribes mesh devices to group addresses on its own HandlerThread. Once the
 * thread starts, onLooperPrepared walks every GroupSub and finds the mesh devices with the same
 * mesh address. On each one it configures the generic on/off server model, blocking the thread for
 * 500 ms after every attempt and retrying failures. Every attempt's outcome goes into
 * meshResultMaps. After the loop the stored outcome per device is copied into GroupSub.subResult,
 * and the listener is called once, on this thread, with the list and whether all recorded results
 * succeeded.
 */
package com.dradafen.smart.manager.sigmesh.controller;

import app.util.Logger;
import app.sdk.impl.SigMeshManager;

import android.annotation.SuppressLint;
import android.os.HandlerThread;
import android.util.Log;

import com.telink.sig.mesh.light.MeshService;
import com.telink.sig.mesh.model.DeviceInfo;
import com.telink.sig.mesh.model.SigMeshModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Describe:群组订阅配置任务
 */
public class GroupSubTask extends HandlerThread {

    public static final String TAG = "GroupSubTask";
    public static final String TAG_CMD = "TAG_CMD";
    //回调接口
    public interface OnGroupConfigListener {
        void onConfig(List<GroupSub> subList, boolean allConfig);
    }

    public List<GroupSub> subList;
    public OnGroupConfigListener onGroupConfigListener;

    public static final int TASK_TYPE_SUB = 0x00;//订阅
    public static final int TASK_TYPE_UNSUB = 0x01;//取消订阅

    //多个mesh地址，多个model，分别保存配置返回结果
    @SuppressLint("UseSparseArrays")
    public Map<Integer, Map<Integer, Boolean>> meshResultMaps = new HashMap();
    /**
     * Shared counter, reset to 2 before each model, so a model gets at most three attempts.
     */
    public int failRetry = 2;//失败重试次数

    public GroupSubTask(List<GroupSub> subList, OnGroupConfigListener onGroupConfigListener) {
        super("GroupSubTask");
        this.subList = subList;
        this.onGroupConfigListener = onGroupConfigListener;
        meshResultMaps.clear();//开启前清除配置结果
    }

    @Override
    public void onLooperPrepared() {
        // Only one model is configured, so each device gets a single result entry.
        SigMeshModel[] sigModel = new SigMeshModel[]{SigMeshModel.SIG_MD_G_ONOFF_S};
        for (GroupSub groupSub : subList) {
            for (DeviceInfo deviceInfo : SigMeshManager.getInstance().mesh.devices) {
                Log.d(TAG, "DeviceInfo == " + deviceInfo.meshAddress);
                // Every device with a matching mesh address is configured; a GroupSub with no
                // matching device gets no result.
                if (deviceInfo.meshAddress == groupSub.meshAddress) {
                    boolean isSubscribe = (groupSub.subType == TASK_TYPE_SUB);
                    subOnceDevice(sigModel, deviceInfo, isSubscribe, groupSub.groupAddress);
                }
            }
        }

        //配置结束后回调
        if (onGroupConfigListener != null) {
            boolean allConfig = true;
            int modelId = sigModel[0].modelId;
            // Entries without a recorded result are skipped: their subResult keeps its earlier
            // value and they do not clear allConfig.
            for (GroupSub groupSub : subList) {
                if (groupSub == null) continue;
                if (meshResultMaps == null) continue;
                Map<Integer, Boolean> resultMap = meshResultMaps.get(groupSub.meshAddress);
                if (resultMap == null) continue;
                groupSub.subResult = resultMap.get(modelId);
                if (!groupSub.subResult) {
                    allConfig = false;
                }
            }
            onGroupConfigListener.onConfig(subList, allConfig);
        }
    }

    private void saveResult(int mesh, int model, boolean success) {
        Logger.log(TAG, "saveResult() called with: meshAddress = [" + mesh + "], modelId = [" + model + "], result = [" + success + "]");
        if (meshResultMaps.containsKey(mesh)) {
            meshResultMaps.get(mesh).put(model, success);
        } else {
            Map<Integer, Boolean> resultMap = new HashMap<>();
            resultMap.put(model, success);
            meshResultMaps.put(mesh, resultMap);
        }
    }

    private void subOnceDevice(SigMeshModel[] sigMeshModels, DeviceInfo deviceInfo, boolean dstFlag, int groupAdrr) {
        if (deviceInfo == null) return;
        for (SigMeshModel model : sigMeshModels) {
            failRetry = 2;
            subOnceModel(deviceInfo, model, dstFlag, groupAdrr);
        }
    }

    private void subOnceModel(DeviceInfo deviceInfo, SigMeshModel model, boolean dstFlag, int groupAdrr) {
        boolean state;
        // -1 means the device has no element carrying this model; that case records a failure
        // without sending anything.
        int eleAdr = deviceInfo.getTargetEleAdr(model.modelId);
        Log.d(TAG, "subOnceModel() called with: eleAdr = [" + eleAdr + "]");
        if (eleAdr != -1) {
            Log.d(TAG, "subOnceModel() called with: deviceInfo = [" + deviceInfo.meshAddress + "], groupAdr = [" + groupAdrr + "], isSub = [" + dstFlag + "]");
            //设置订阅信息
            state = MeshService.getInstance().setSubscription( !dstFlag? 1 : 0,//0：订阅, 1：取消订阅
                                 deviceInfo.meshAddress, //Target address
                                 eleAdr,                              //Element address
                                 groupAdrr,       //Subscription address (unicast or group)
                                 model.modelId,        //SIG Model ID
                                 true, TAG_CMD);
            //存储配置设备结果
            saveResult(deviceInfo.meshAddress, model.modelId, state);
            try {
                sleep(500);//等待设备处理时长
            } catch (InterruptedException e) {
                // An interrupt only cuts the wait short; the retry check still runs.
                e.printStackTrace();
            }
            //设置失败重试
            if (!state && failRetry-- > 0) {//失败重试
                subOnceModel(deviceInfo, model, dstFlag, groupAdrr);
            }
        } else {
            saveResult(deviceInfo.meshAddress, model.modelId, false);
        }
    }

    public static class GroupSub {

        public int groupAddress;
        public int meshAddress;
        public int subType;
        /**
         * Filled in by onLooperPrepared from meshResultMaps after configuration; it stays false
         * until then.
         */
        public boolean subResult;

        public GroupSub() {
        }

        public GroupSub(int groupAdd, int meshAdd, int subType) {
            this.groupAddress = groupAdd;
            this.meshAddress = meshAdd;
            this.subType = subType;
        }
    }
}
