/*
 * Holds one timer record whose start and end fields are JSON text; toModel turns it into a
 * ClockModel. getTime reads the "time" object's hour and min and joins them with a colon.
 * getTarget reads the "trigger" string. Any JSON failure in these helpers is printed and yields an
 * empty string instead of an exception, so a bad start or end entry simply leaves that model field
 * empty.
 */
package com.dradafen.iot.data.result;

import com.manridy.applib.utils.TimeUtil;
import com.dradafen.iot.data.model.ClockModel;
import com.dradafen.iot.manager.protocol.JsonDataParse;

import org.json.JSONException;
import org.json.JSONObject;

public class ClockInfo {

    private int dtid;
    private String dtName;
    private String startInfo;
    private String endInfo;
    private String dtMode;
    private String dtDays;
    private long createTime;
    private int userId;
    private int deviceId;
    private int dtStatus;

    /**
     * Returns text only when the JSON has a "time" key and isNoTarget accepts its trigger. For
     * example, {"time":{"hour":7,"min":5},"trigger":"x"} gives TimeUtil.zero(7) + ":" +
     * TimeUtil.zero(5), while a missing or "{}" trigger gives "".
     */
    private String getTime(String time) {
        String restult = "";
        JSONObject jsonObject = JsonDataParse.getObject(time);
        if (jsonObject != null && jsonObject.has("time") && isNoTarget(jsonObject)){
            JSONObject timeStart;
            try {
                timeStart = jsonObject.getJSONObject("time");
                int hour = timeStart.getInt("hour");
                int min = timeStart.getInt("min");
                restult = TimeUtil.zero(hour)+":"+TimeUtil.zero(min);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return restult;
    }
    /**
     * Unlike getTime, this needs only a "trigger" key and does not check for "{}". An entry whose
     * trigger is "{}" therefore still yields "{}" here, even though its time comes back empty.
     */
    private String getTarget(String time) {
        String restult = "";
        JSONObject jsonObject = JsonDataParse.getObject(time);
        if (jsonObject != null && jsonObject.has("trigger")) {
            try {
                restult = jsonObject.getString("trigger");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return restult;
    }
    /**
     * A missing "trigger" key throws inside the try, which is caught and turned into false. The
     * method returns true only when the trigger's text is present and is not exactly "{}".
     */
    private boolean isNoTarget(JSONObject jsonObject) {
        String trigger;
        try {
            trigger = jsonObject.getString("trigger");
            if (trigger!= null && !trigger.equals("{}")) return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    public ClockModel toModel() {
        ClockModel model = new ClockModel();
        model.setDtId(dtid);
        model.setName(dtName);
        model.setTimeStart(getTime(startInfo));
        model.setTimeEnd(getTime(endInfo));
        model.setStartTarget(getTarget(startInfo));
        model.setEndTarget(getTarget(endInfo));
        // Reads dtDays as a base-2 string, so "1010000" becomes 80. A null value or any character
        // other than 0 or 1 throws NumberFormatException, which this method does not catch.
        model.setRepeatType(Integer.parseInt(dtDays,2));
        model.setCreateTime(createTime);
        model.setUserId(userId);
        model.setDeviceId(deviceId);
        model.setDtStatus(dtStatus);
        return model;
    }

    public int getDtid() {
        return dtid;
    }

    public void setDtid(int dtid) {
        this.dtid = dtid;
    }

    public String getDtName() {
        return dtName;
    }

    public void setDtName(String dtName) {
        this.dtName = dtName;
    }

    public String getStartInfo() {
        return startInfo;
    }

    public void setStartInfo(String startInfo) {
        this.startInfo = startInfo;
    }

    public String getEndInfo() {
        return endInfo;
    }

    public void setEndInfo(String endInfo) {
        this.endInfo = endInfo;
    }

    public String getDtMode() {
        return dtMode;
    }

    public void setDtMode(String dtMode) {
        this.dtMode = dtMode;
    }

    public String getDtDays() {
        return dtDays;
    }

    public void setDtDays(String dtDays) {
        this.dtDays = dtDays;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public int getDtStatus() {
        return dtStatus;
    }

    public void setDtStatus(int dtStatus) {
        this.dtStatus = dtStatus;
    }
}
