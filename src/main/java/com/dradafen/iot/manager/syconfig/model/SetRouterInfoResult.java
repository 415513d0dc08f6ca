/*
 * Pairs an int error code with the router SSID and password that went with it. The constructor
 * sets both fields, and setters can replace them later. Each toString prints every field.
 */
package com.dradafen.iot.manager.syconfig.model;

public class SetRouterInfoResult {
    private int errorCode;
    private RouterInfo routerInfo;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public RouterInfo getRouterInfo() {
        return routerInfo;
    }

    public void setRouterInfo(RouterInfo routerInfo) {
        this.routerInfo = routerInfo;
    }

    public SetRouterInfoResult(int errorCode, RouterInfo routerInfo) {
        this.errorCode = errorCode;
        this.routerInfo = routerInfo;
    }

    @Override
    public String toString() {
        return "SetRouterInfoResult{" +
                "errorCode=" + errorCode +
                ", routerInfo=" + routerInfo +
                '}';
    }

    /**
     * Static nested, so it can be built without an outer SetRouterInfoResult. Its two fields are
     * package-private, so code in this package can also reach them directly.
     */
    public static class RouterInfo {
        String ssid;
        String password;

        public RouterInfo(String ssid, String password) {
            this.ssid = ssid;
            this.password = password;
        }

        public String getSsid() {
            return ssid;
        }

        public void setSsid(String ssid) {
            this.ssid = ssid;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        @Override
        public String toString() {
            return "RouterInfo{" +
                    "ssid='" + ssid + '\'' +
                    ", password='" + password + '\'' +
                    '}';
        }
    }
}
