/*
 * Describes one trigger condition of a wisdom. The five-argument constructor builds click and
 * device conditions from an attribute pair and appointment; the three-argument one builds timer
 * conditions around a TimeInfo. deviceName, roomName, pid, wid and conditionStatus are not set by
 * either constructor and come from a cloud reply or a setter. getCmdId joins the attribute name,
 * value and appointment into the key of the matching manifest condition.
 */
package com.dradafen.smart.bean.result;

/**
 * Trigger condition of a wisdom. conditionType is one of WisdomParameter.CONDITION_TYPE_*: click
 * (id = user id), device (id = device id, conditionName/conditionValue the attribute and its
 * value) or timer (id 0, the schedule in timeInfo). conditionStatus 9 marks a condition whose
 * device is gone.
 */
public class WisdomCondition {
    public int id;
    /**
     * The wisdom this condition belongs to; 0 until a reply or setWid fills it.
     */
    public int wid;
    public int conditionType;
    public String conditionName;
    public String conditionValue;
    public String appointment;
    public int conditionStatus;
    public String deviceName;
    public String roomName;
    public String pid;
    /**
     * Set only for timer conditions; click and device conditions built here leave it null.
     */
    public TimeInfo timeInfo;

    public WisdomCondition() {
    }

    /**
     * Sets only the five given fields; wid stays 0 and timeInfo null.
     */
    public WisdomCondition(int conditionType, int id, String appointment, String conditionName, String conditionValue) {
        this.conditionType = conditionType;
        this.id = id;
        this.appointment = appointment;
        this.conditionName = conditionName;
        this.conditionValue = conditionValue;
    }

    /**
     * Leaves conditionName, conditionValue and appointment null, so getCmdId on such a condition
     * yields "nullnullnull".
     */
    public WisdomCondition(int conditionType, int id, TimeInfo timeInfo) {
        this.conditionType = conditionType;
        this.id = id;
        this.timeInfo = timeInfo;
    }

    /**
     * Attribute name, its value and the appointment, e.g. "status", "1" and "redge" give
     * "status1redge": the id of the manifest's CmdConditionModel.
     */
    public String getCmdId() {
        // String concatenation writes any null part as "null", e.g. a missing appointment turns
        // "status" and "1" into "status1null", which matches no manifest id.
        return getConditionName() + getConditionValue() + getAppointment();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getWid() {
        return wid;
    }

    public void setWid(int wid) {
        this.wid = wid;
    }

    public int getConditionType() {
        return conditionType;
    }

    public void setConditionType(int conditionType) {
        this.conditionType = conditionType;
    }

    public String getConditionName() {
        return conditionName;
    }

    public void setConditionName(String conditionName) {
        this.conditionName = conditionName;
    }

    public String getConditionValue() {
        return conditionValue;
    }

    public void setConditionValue(String conditionValue) {
        this.conditionValue = conditionValue;
    }

    public String getAppointment() {
        return appointment;
    }

    public void setAppointment(String appointment) {
        this.appointment = appointment;
    }

    /**
     * 9 is the only status described; any other value, including 0 from a reply without the field,
     * is read as received.
     */
    public int getConditionStatus() {
        return conditionStatus;
    }

    public void setConditionStatus(int conditionStatus) {
        this.conditionStatus = conditionStatus;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public TimeInfo getTimeInfo() {
        return timeInfo;
    }

    public void setTimeInfo(TimeInfo timeInfo) {
        this.timeInfo = timeInfo;
    }
}
