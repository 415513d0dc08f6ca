/*
 * Holds one timed task for a device, either filled through setters or built from a Timing record.
 * In the Timing case, toBean parses the record's start and end info JSON into a time text and a
 * trigger text. It also reads the day pattern as a binary string. getStartTargetMap turns the
 * stored start trigger text back into a map. The class is Serializable, so a whole bean can be
 * passed as one value.
 */
package com.dradafen.iot.view.device.nvcclock;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.dradafen.sdk.common.TimeUtil;
import com.dradafen.smart.bean.result.Timing;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TimingBean implements Serializable {

    public static final String KEY = "TimingBean";
    private String name;
    private String hint;
    private boolean isOnOff;

    private String timeStart;
    private String timeEnd;
    /**
     * Holds dtDays read in base 2, so "1000001" becomes 65.
     */
    private int repeatType;
    private List<Integer> repeatDay;
    private int userId;
    private int deviceId;
    private int dtId;
    private long createTime;
    private int dtStatus;
    private String startTarget;
    private String endTarget;


    public TimingBean(String name, String hint) {
        this.name = name;
        this.hint = hint;
    }

    public TimingBean() {
    }

    /**
     * All fields come from toBean. A dtDays that is not binary text makes Integer.parseInt throw
     * NumberFormatException out of this constructor.
     */
    public TimingBean(Timing timing) {
        toBean(timing);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public boolean isOnOff() {
        return isOnOff;
    }

    public void setOnOff(boolean onOff) {
        isOnOff = onOff;
    }

    public String getTimeStart() {
        return timeStart;
    }

    public void setTimeStart(String timeStart) {
        this.timeStart = timeStart;
    }

    public String getTimeEnd() {
        return timeEnd;
    }

    public void setTimeEnd(String timeEnd) {
        this.timeEnd = timeEnd;
    }

    public int getRepeatType() {
        return repeatType;
    }

    public void setRepeatType(int repeatType) {
        this.repeatType = repeatType;
    }

    public List<Integer> getRepeatDay() {
        return repeatDay;
    }

    public void setRepeatDay(List<Integer> repeatDay) {
        this.repeatDay = repeatDay;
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

    public int getDtId() {
        return dtId;
    }

    public void setDtId(int dtId) {
        this.dtId = dtId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getDtStatus() {
        return dtStatus;
    }

    public void setDtStatus(int dtStatus) {
        this.dtStatus = dtStatus;
    }

    public String getStartTarget() {
        return startTarget;
    }

    public void setStartTarget(String startTarget) {
        this.startTarget = startTarget;
    }

    /**
     * Returns an empty map when startTarget is empty. It also returns one when the text lacks
     * braces, so plain text never reaches Gson.
     */
    public Map<String, String> getStartTargetMap() {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(startTarget)) {
            return map;
        }
        if (startTarget.contains("{") && startTarget.contains("}")) {
            Gson gson = new Gson();
            // Parsing into the raw HashMap class leaves the value types to Gson.
            map = gson.fromJson(startTarget, HashMap.class);
        }
        return map;
    }

    public String getEndTarget() {
        return endTarget;
    }

    public void setEndTarget(String endTarget) {
        this.endTarget = endTarget;
    }


    private TimingBean toBean(Timing timing) {
        setDtId(timing.getDtid());
        setName(timing.getDtName());
        // Time and trigger are parsed separately from the same info string, so a bad JSON string
        // yields "" for both.
        setTimeStart(getTime(timing.getStartInfo()));
        setTimeEnd(getTime(timing.getEndInfo()));
        setStartTarget(getTarget(timing.getStartInfo()));
        setEndTarget(getTarget(timing.getEndInfo()));
        // The radix 2 means dtDays must hold only 0 and 1 characters.
        setRepeatType(Integer.parseInt(timing.getDtDays(), 2));
        setCreateTime(timing.getCreateTime());
        setUserId(timing.getUserId());
        setDeviceId(timing.getDeviceId());
        setDtStatus(timing.getDtStatus());
        return this;
    }

    /**
     * Returns "" for malformed JSON, a missing "time" object or a failed isNoTarget check.
     * Otherwise it joins TimeUtil.zero(hour) and TimeUtil.zero(min) with a colon, for example hour
     * 7 and min 5 from {"time":{"hour":7,"min":5},"trigger":...}.
     */
    private String getTime(String info) {
        String timeValue = "";
        try {
            JSONObject timeObj = new JSONObject(info);
            if (timeObj.has("time") && isNoTarget(timeObj)) {
                JSONObject time = timeObj.getJSONObject("time");
                int hour = time.getInt("hour");
                int min = time.getInt("min");
                timeValue = TimeUtil.zero(hour) + ":" + TimeUtil.zero(min);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return timeValue;
    }

    /**
     * Returns the raw "trigger" text, or "" when the key is absent or the info is not valid JSON.
     */
    private String getTarget(String info) {
        String targetVlaue = "";
        try {
            JSONObject timeObj = new JSONObject(info);
            if (timeObj.has("trigger")) {
                targetVlaue = timeObj.getString("trigger");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return targetVlaue;
    }

    /**
     * Despite its name, this returns true only when a "trigger" key exists and its text is not
     * "{}". A missing key throws inside the try and is caught, leaving false, so getTime then
     * yields "".
     */
    private boolean isNoTarget(JSONObject timeObj) {
        boolean noTarget = false;
        try {
            String trigger = timeObj.getString("trigger");
            if (trigger != null && !trigger.equals("{}")) {
                noTarget = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return noTarget;
    }


}
