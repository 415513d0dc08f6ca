/*
 * Holds the fields of a scanned device QR code and turns them into a bind request and a display
 * name. toQRInfo takes either a bare 12- or 14-digit hex entry, which it slices into vendor,
 * wireless, type, subtype and optional version. Any other text is parsed as a URI and read by
 * query parameter name. toReqInfo passes M, TYPE, SUBTYPE and SN on, and getDeviceName resolves a
 * product name from PID.
 */
package com.dradafen.iot.manager.syconfig.model;

import android.net.Uri;
import android.text.TextUtils;

import com.dradafen.iot.App;
import com.dradafen.iot.manager.pid.PidManager;
import com.dradafen.smart.manager.device.syconfig.model.ReqInfo;

import java.io.Serializable;

/**
 * <p>
 * 二维码信息，各字段取自二维码链接的同名参数
 * M         中间件
 * VID       VID
 * WIRELESS  非0,有无线模块，0无   10进制
 * TYPE      品类
 * SUBTYPE   子品类
 * VERSION   mcu版本
 * MODE      型号
 * SN        sn
 * PID       pid
 */

public class QRInfo implements Serializable {
    public static final String KEY = "QRInfo";
    private String M;
    private String VID;
    private String WIRELESS;
    private String TYPE;
    private String SUBTYPE;
    private String VERSION;
    private String MODE;
    private String SN;
    private String PID;

    public QRInfo() {
    }

    /**
     * Each field gets the query parameter of the same name, or null when it is absent. Only SN is
     * forced to "", so later checks on it see an empty string rather than null. An opaque URI such
     * as "a:b" makes getQueryParameter throw UnsupportedOperationException.
     */
    public QRInfo(Uri uri) {
        this.M = uri.getQueryParameter("M");
        this.VID = uri.getQueryParameter("VID");
        this.WIRELESS = uri.getQueryParameter("WIRELESS");
        this.TYPE = uri.getQueryParameter("TYPE");
        this.SUBTYPE = uri.getQueryParameter("SUBTYPE");
        this.VERSION = uri.getQueryParameter("VERSION");
        this.MODE = uri.getQueryParameter("MODE");
        this.SN = uri.getQueryParameter("SN")==null?"":uri.getQueryParameter("SN");
        this.PID = uri.getQueryParameter("PID");
    }

    /**
     * Parses the text of a device QR code, a link whose query parameters carry the fields.
     */
    public static QRInfo toQRInfo(String qrCode) {
        // Null input becomes "" and surrounding whitespace is trimmed, so " abcd0102000312\n"
        // still matches the hex form below.
        String text = qrCode == null ? "" : qrCode.trim();
        if (text.matches("[0-9A-Fa-f]{12}([0-9A-Fa-f]{2})?")) {
            // an entry of a product's pid list: vendor(4) wireless(2) type(2) subtype(4) [version(2)]
            QRInfo info = new QRInfo();
            // Example: "ABCD0102000312" gives M "ABCD", WIRELESS "01", TYPE "02", SUBTYPE "0003"
            // and VERSION "12". The 12-digit form leaves VERSION null. VID, MODE and PID stay null
            // on this path.
            info.M = text.substring(0, 4);
            info.WIRELESS = text.substring(4, 6);
            info.TYPE = text.substring(6, 8);
            info.SUBTYPE = text.substring(8, 12);
            info.VERSION = text.length() == 14 ? text.substring(12, 14) : null;
            info.SN = "";
            return info;
        }
        // Any text that does not match the hex form, including "", falls through to URI parsing.
        return new QRInfo(Uri.parse(text));
    }

    /**
     * The identity the gateway is asked to bind: vendor (M), type, subtype and the SN, which is the
     * device MAC for BLE devices.
     */
    public ReqInfo toReqInfo() {
        // SN can still be null for an instance built with the no-arg constructor or given
        // setSN(null), so it is defaulted to "" here as in the URI constructor.
        return new ReqInfo(M, TYPE, SUBTYPE, SN == null ? "" : SN);
    }

    public String getM() {
        return M;
    }

    public void setM(String m) {
        M = m;
    }

    public String getVID() {
        return VID;
    }

    public void setVID(String VID) {
        this.VID = VID;
    }

    public String getWIRELESS() {
        return WIRELESS;
    }

    public void setWIRELESS(String WIRELESS) {
        this.WIRELESS = WIRELESS;
    }

    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }

    public String getSUBTYPE() {
        return SUBTYPE;
    }

    public void setSUBTYPE(String SUBTYPE) {
        this.SUBTYPE = SUBTYPE;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public String getMODE() {
        return MODE;
    }

    public void setMODE(String MODE) {
        this.MODE = MODE;
    }

    public String getSN() {
        return SN;
    }

    public void setSN(String SN) {
        this.SN = SN;
    }

    public String getPID() {
        return PID;
    }

    public void setPID(String PID) {
        this.PID = PID;
    }

    public String getDeviceName(){
        // The name is the string resource from the device manifest that PidManager returns for
        // PID, and the returned value depends only on PID.
        String deviceProductName = App.getApp().getString(PidManager.getInstance().getDeviceManifest(PID).getDeviceConfig().getDeviceProductName());
        if(!TextUtils.isEmpty(SN)&&!"null".equalsIgnoreCase(SN)){
            try {
                SN.substring(SN.length()-2,SN.length());
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        return deviceProductName;
    }

    @Override
    public String toString() {
        return "QRInfo{" +
                "M='" + M + '\'' +
                ", VID='" + VID + '\'' +
                ", WIRELESS='" + WIRELESS + '\'' +
                ", TYPE='" + TYPE + '\'' +
                ", SUBTYPE='" + SUBTYPE + '\'' +
                ", VERSION='" + VERSION + '\'' +
                ", MODE='" + MODE + '\'' +
                ", SN='" + SN + '\'' +
                ", PID='" + PID + '\'' +
                '}';
    }
}
