/*
 * Holds the devices found by Wi-Fi and Bluetooth mesh scans in one list. Each scan source hands
 * its results to updateData with its WirelessType. updateData replaces only that type's entries,
 * keeps the rest, drops duplicates through a HashSet and sorts Wi-Fi entries ahead of mesh ones
 * before swapping the list in. getWifiDevice and getBleDevice read the list back filtered by type,
 * while convert draws each row's name and a pid-based icon.
 */
package com.dradafen.iot.view.adpter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradafen.iot.R;
import com.dradafen.iot.manager.resource.IconManager;
import com.dradafen.iot.manager.scan.GTScanResult;
import com.dradafen.smart.manager.cmd.type.WirelessType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class ScanDeviceAdapter extends BaseQuickAdapter<GTScanResult, BaseViewHolder> {
    // 设备类型 0 Wi-Fi设备 1 蓝牙mesh设备
    public static final int DEVICE_WIFI = 0;
    public static final int DEVICE_BLE = 1;

    public ScanDeviceAdapter(int layoutResId, List<GTScanResult> list) {
        super(layoutResId, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, GTScanResult item) {
        int resId = IconManager.getDeviceIcon(item.getPid());
        helper.setText(R.id.item_title, item.getDeviceName())
                .setImageResource(R.id.item_icon, resId);
        // A device named exactly 窗帘 is shown with the title 智能窗帘 instead of its own name.
        if ("NVC".equals("NVC") && item.getDeviceName() != null && item.getDeviceName().equals("窗帘")) {
            helper.setText(R.id.item_title, "智能窗帘");
        }
    }

    /**
     * 更新数据
     *
     * @param type 表示扫描接口类型，不同类型的扫描接口只能更新相应数据源里的列表，其他数据不能更新
     * @param list
     */
    synchronized public void updateData(WirelessType type, List<GTScanResult> list) {
        Iterator<GTScanResult> iterator = getData().iterator();
        // Entries count as duplicates according to GTScanResult's equals and hashCode.
        HashSet<GTScanResult> hashSet = new HashSet<>();
        while (iterator.hasNext()) {
            GTScanResult sc = iterator.next();
            if (sc.wirelessType != type) {//保留不是此类型的设备
                hashSet.add(sc);
            }
        }
        // Example: with [wifiA (WIFI), mesh1 (BLE_MESH)] shown, an update of type BLE_MESH with
        // [mesh2] keeps wifiA, drops mesh1, and ends as [wifiA, mesh2].
        hashSet.addAll(list);
        List<GTScanResult> mList = new ArrayList<>();
        for (GTScanResult result : hashSet) {
            mList.add(result);
        }
        // HashSet iteration order is undefined, and the stable sort only moves Wi-Fi ahead of
        // mesh, so the order within one type can change between updates.
        Collections.sort(mList, new CompareType());
        setNewData(mList);
    }


    /**
     * 经过排序的数据放到末尾,即蓝牙mesh放到末尾
     */
    class CompareType implements Comparator<GTScanResult> {

        @Override
        public int compare(GTScanResult o1, GTScanResult o2) {
            // Any other pair of types compares equal and keeps its relative order.
            if (o1.wirelessType == WirelessType.WIFI && o2.wirelessType == WirelessType.BLE_MESH) {
                return -1;
            }
            if (o1.wirelessType == WirelessType.BLE_MESH && o2.wirelessType == WirelessType.WIFI) {
                return 1;
            }
            return 0;
        }
    }

    public List<GTScanResult> getWifiDevice() {
        Iterator<GTScanResult> iterator = getData().iterator();
        // A new list is returned, so changing it doesn't change the rows; getBleDevice works the
        // same way for BLE_MESH.
        List<GTScanResult> mList = new ArrayList<>();
        while (iterator.hasNext()){
            GTScanResult result = iterator.next();
            if (result.wirelessType==WirelessType.WIFI){
                mList.add(result);
            }
        }
        return mList;
    }

    public List<GTScanResult> getBleDevice() {
        Iterator<GTScanResult> iterator = getData().iterator();
        List<GTScanResult> mList = new ArrayList<>();
        while (iterator.hasNext()){
            GTScanResult result = iterator.next();
            if (result.wirelessType==WirelessType.BLE_MESH){
                mList.add(result);
            }
        }
        return mList;
    }

    public void cleanData() {
        getData().clear();
        notifyDataSetChanged();
    }

    public void appendData(GTScanResult item) {
        // addData inserts the row, and a full redraw of every row then follows.
        addData(item);
        notifyDataSetChanged();
    }

}
