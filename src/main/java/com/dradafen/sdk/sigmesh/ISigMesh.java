/*
 * Declares the SIG mesh controls: scanning with a ScanParameter filter, activating a list of
 * SigMeshDevice entries, deleting devices by integer address, sending commands described by a
 * MeshCommandParameter, reading or switching the stored mesh, and firmware OTA. Results arrive
 * through callbacks or through registered status listeners. SigMeshPlugin calls init with the
 * Application during its initApplication.
 */
package com.dradafen.sdk.sigmesh;

import android.content.Context;

import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.sdk.sigmesh.callbcak.MeshActivateCallBack;
import com.dradafen.sdk.sigmesh.callbcak.MeshDeviceScanCallBack;
import com.dradafen.sdk.sigmesh.callbcak.MeshOTACallBack;
import com.dradafen.sdk.sigmesh.parameter.MeshActivateParameter;
import com.dradafen.sdk.sigmesh.parameter.MeshCommandParameter;
import com.dradafen.sdk.sigmesh.parameter.ScanParameter;
import com.dradafen.smart.manager.sigmesh.controller.SigMeshDevice;
import com.dradafen.smart.manager.sigmesh.telink.MeshStorage;

import java.util.List;

/**
 * SigMesh控制类
 */
public interface ISigMesh {

    /**
     * 初始化Sig mesh相关信息
     */
    void init(Context context);

    /**
     * 扫描符合条件的搜索设备
     *
     * @param parameter          过滤条件
     * @param meshDeviceCallBack 扫描回调
     */
    void startScan(ScanParameter parameter, MeshDeviceScanCallBack meshDeviceCallBack);


    /**
     * 停止扫描
     */
    void stopScan();

    /**
     * 开始配网
     *
     * @param devices        配网设备信息
     * @param parameter      添加参数
     * @param activateCallBack 回调状态
     */

    void startMeshActivate(List<SigMeshDevice> devices, MeshActivateParameter parameter, MeshActivateCallBack activateCallBack);

    /**
     *
     * Description:
     *
     *  中断配网
     */
    void stopMeshActivate();

    /**
     * Takes many Integer addresses at once, while deleteDevice below takes a single int address
     * with the same callback type.
     */
    void deleteDeviceList(List<Integer> deviceList, ResultCallBack resultCallBack);

    void deleteDevice(int deviceAddress, ResultCallBack resultCallBack);

    void getVersionInfo(int address, ResultCallBack<String> resultCallBack);

    void unRegisterSigMeshStatusListener(OnSigMeshStatusListener meshStatusListener);

    void registerSigMeshStatusListener(OnSigMeshStatusListener meshStatusListener);

    void close();

    /**
     * The outcome goes to resultCallBack; the parameter's own public mCallBack field is a separate
     * slot.
     */
    void controlCommand(MeshCommandParameter commandParameter, ResultCallBack resultCallBack);

    String getMeshConnectMac();

    void autoConnect(boolean firstBind);

    void getMesh(ResultCallBack<MeshStorage> resultCallBack);

    /**
     * Accepts the same MeshStorage type that getMesh delivers, so a value read there can be passed
     * back here.
     */
    void switchMesh(MeshStorage meshStorage);


    /**
     * OTA升级
     *
     * @param deviceAddress
     * @param otaFirmwareData
     * @param callBack
     */
    void startOTA(String deviceAddress, byte[] otaFirmwareData,MeshOTACallBack callBack);
}
