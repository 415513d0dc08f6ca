/*
 * Stores the signed-in user as a LitePal record: login token, profile fields and MQTT connection
 * settings. check tests that all four MQTT strings are present. getMqttInfo copies them into an
 * MqttInfo only when check passes and returns null otherwise, so callers must handle that null
 * before using the settings.
 */
package com.dradafen.smart.manager.model;

import android.text.TextUtils;

import com.dradafen.smart.bean.MqttInfo;

import org.litepal.crud.LitePalSupport;

public class UserModel extends LitePalSupport {
    public int id;

    public int userId;
    public String loginToken;
    public String email;
    public String userName;
    public String password;
    public long createTime;
    public String iconUrl;
    public String cellIphone;
    public int hasCreateHome;
    /**
     * The four MQTT fields, port included, are kept as strings and are read as a set by check and
     * getMqttInfo.
     */
    public String mqttAddress;
    public String mqttPort;
    public String mqttUsername;
    public String mqttPassword;
    public String url;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getCellIphone() {
        return cellIphone;
    }

    public void setCellIphone(String cellIphone) {
        this.cellIphone = cellIphone;
    }

    public int getHasCreateHome() {
        return hasCreateHome;
    }

    public void setHasCreateHome(int hasCreateHome) {
        this.hasCreateHome = hasCreateHome;
    }

    public String getMqttAddress() {
        return mqttAddress;
    }

    public void setMqttAddress(String mqttAddress) {
        this.mqttAddress = mqttAddress;
    }

    public String getMqttPort() {
        return mqttPort;
    }

    public void setMqttPort(String mqttPort) {
        this.mqttPort = mqttPort;
    }

    public String getMqttUsername() {
        return mqttUsername;
    }

    public void setMqttUsername(String mqttUsername) {
        this.mqttUsername = mqttUsername;
    }

    public String getMqttPassword() {
        return mqttPassword;
    }

    public void setMqttPassword(String mqttPassword) {
        this.mqttPassword = mqttPassword;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * TextUtils.isEmpty is true for null or zero length, so any one missing value fails the whole
     * check: a port of "" with the other three set returns false.
     */
    public boolean check(){
        return !(TextUtils.isEmpty(mqttAddress) || TextUtils.isEmpty(mqttPort) || TextUtils.isEmpty(mqttUsername) || TextUtils.isEmpty(mqttPassword));
    }


    /**
     * Builds a new MqttInfo on each call, so setting values on the returned object does not change
     * this record's fields.
     */
    public MqttInfo getMqttInfo(){
        if (!check()){
            return null;
        }
        // Address, port, username and password are passed through unchanged; the port string is
        // not parsed here.
        MqttInfo mqttInfo = new MqttInfo();
        mqttInfo.setAddr(mqttAddress);
        mqttInfo.setPort(mqttPort);
        mqttInfo.setUsername(mqttUsername);
        mqttInfo.setPassword(mqttPassword);
        return mqttInfo;
    }

    @Override
    public String toString() {
        // Lists each field except url, with text values in single quotes; hasCreateHome is quoted
        // too although it is an int.
        return "UserModel{" +
                "id=" + id +
                ", userId=" + userId +
                ", loginToken='" + loginToken + '\'' +
                ", email='" + email + '\'' +
                ", userName='" + userName + '\'' +
                ", password='" + password + '\'' +
                ", createTime=" + createTime +
                ", iconUrl='" + iconUrl + '\'' +
                ", cellIphone='" + cellIphone + '\'' +
                ", hasCreateHome='" + hasCreateHome + '\'' +
                ", mqttAddress='" + mqttAddress + '\'' +
                ", mqttPort='" + mqttPort + '\'' +
                ", mqttUsername='" + mqttUsername + '\'' +
                ", mqttPassword='" + mqttPassword + '\'' +
                '}';
    }
}
