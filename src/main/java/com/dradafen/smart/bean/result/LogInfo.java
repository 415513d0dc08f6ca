/*
 * Holds one page of a device log: the total number of pages and this page's entries, each entry a
 * nested record pairing a creation time with a status text. Both lists and strings are null until
 * set.
 */
package com.dradafen.smart.bean.result;

import java.util.List;

/**
 * One page of a device log.
 */
public class LogInfo {
    /**
     * An int, so a reply without it reads as 0 pages.
     */
    public int totalPageNum;
    public List<DeviceLogListBean> deviceLogList;

    public int getTotalPageNum() {
        return totalPageNum;
    }

    public void setTotalPageNum(int totalPageNum) {
        this.totalPageNum = totalPageNum;
    }

    public List<DeviceLogListBean> getDeviceLogList() {
        return deviceLogList;
    }

    public void setDeviceLogList(List<DeviceLogListBean> deviceLogList) {
        this.deviceLogList = deviceLogList;
    }

    public static class DeviceLogListBean {
        /**
         * Kept as text; this class does no date parsing, so readers must parse or show it as
         * given.
         */
        public String createTime;
        public String statusInfo;

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getStatusInfo() {
            return statusInfo;
        }

        public void setStatusInfo(String statusInfo) {
            this.statusInfo = statusInfo;
        }
    }
}
