/*
 * Holds the settings for sending a set of commands: target id and kind, send channel, gap between
 * commands, reply timeout, retry count, and an ordered map from command type to command. Builder
 * gathers the same fields with defaults (channel AUTO, gap 300, timeout 5000, no retries) and
 * create() passes them to the all-fields constructor. The no-arg constructor leaves every number
 * at zero and the map empty. getDestTypeString and getChannelStr turn the int codes into text.
 */
package com.dradafen.sdk.device;

import java.util.LinkedHashMap;

public class CmdParameter {

    /**
     * 自动发送
     */
    public static final int CMD_CHANNEL_AUTO = 0;
    /**
     * 只mqtt发送
     */
    public static final int CMD_CHANNEL_MQTT = 1;
    /**
     * 只tcp发送
     */
    public static final int CMD_CHANNEL_TCP = 2;

    /**
     * tcp和mqtt都发送
     */
    public static final int SEND_CHANNEL_ALL = 3;

    /**
     * topic目标为设备
     */
    public static final int CMD_DEST_DEVICE = 0;
    /**
     * topic目标为组
     */
    public static final int CMD_DEST_GROUP = 1;
    /**
     * 发送的目的地编号
     * 如当到设备是设备的deviceId
     * 当到组是组的id
     */
    public int destId;
    /**
     * 目的地如果是设备或者场景，则为{@link CmdParameter#CMD_DEST_DEVICE}
     * 如果是组或者模式，则为{@link CmdParameter#CMD_DEST_GROUP}
     */
    public int destType;
    /**
     * 指定发送的通道
     */
    public int channel;

    /**
     * 每条指令之间的发送间隔，仅当映射有多条指令的时候
     */
    public long space;


    /**
     * 等待设备返回的超时时长
     */
    public long timeout;

    /**
     * 发送的指令
     * 指令类型
     * 指令
     */
    public LinkedHashMap<String, String> cmdMap = new LinkedHashMap<>();

    /**
     * 指令重试次数
     */
    public int retryCount;

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getDestId() {
        return destId;
    }

    public void setDestId(int destId) {
        this.destId = destId;
    }

    /**
     * Maps the destination kind to a path prefix: CMD_DEST_GROUP gives "g/", while CMD_DEST_DEVICE
     * and any other value fall back to "d/", so an unset destType of 0 also yields "d/".
     */
    public String getDestTypeString() {
        switch (destType) {
            case CMD_DEST_DEVICE:
                return "d/";
            case CMD_DEST_GROUP:
                return "g/";
            default:
                return "d/";
        }
    }

    public int getDestType() {
        return destType;
    }

    public void setDestType(int destType) {
        this.destType = destType;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public CmdParameter() {
    }

    /**
     * Stores the given map itself rather than a copy, so whoever still holds that map can change
     * this object's commands.
     */
    public CmdParameter(int destId, int destType, int channel, long space, long timeout, int retryCount, LinkedHashMap<String, String> cmdMap) {
        this.destId = destId;
        this.destType = destType;
        this.channel = channel;
        this.space = space;
        this.timeout = timeout;
        this.retryCount = retryCount;
        this.cmdMap = cmdMap;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    /**
     * Static lookup from channel code to label; an unknown code such as 7 hits the default branch
     * and returns an empty string.
     */
    public static String getChannelStr(int channel) {
        String result = "";
        switch (channel) {
            case CMD_CHANNEL_AUTO:
                result = "AUTO";
                break;
            case CMD_CHANNEL_MQTT:
                result = "MQTT";
                break;
            case CMD_CHANNEL_TCP:
                result = "TCP";
                break;
            case SEND_CHANNEL_ALL:
                result = "ALL";
                break;
            default:
                break;
        }
        return result;
    }

    public long getSpace() {
        return space;
    }

    public void setSpace(long space) {
        this.space = space;
    }

    public LinkedHashMap<String, String> getCmdMap() {
        return cmdMap;
    }

    public void setCmdMap(LinkedHashMap<String, String> cmdMap) {
        this.cmdMap = cmdMap;
    }

    /**
     * destType is left out, so two parameters that differ only in target kind print the same text.
     */
    @Override
    public String toString() {
        return "CmdParameter{" +
                "destId=" + destId +
                ", channel=" + channel +
                ", space=" + space +
                ", timeout=" + timeout +
                ", retryCount=" + retryCount +
                ", cmdMap=" + cmdMap +
                '}';
    }

    public static class Builder {

        public int destId;
        public int destType;
        public int channel;
        /**
         * Default gap of 300 between commands, which by the field's doc matters only when the map
         * holds more than one command.
         */
        public long space = 300;
        /**
         * 5 * 1000 gives a default reply timeout of 5000.
         */
        public long timeout = 5 * 1000;
        public int retryCount = 0;
        public LinkedHashMap<String, String> cmdMap = new LinkedHashMap<>();

        /**
         * CMD_CHANNEL_AUTO is 0, the same as the int default, so this line states the default
         * rather than changing it.
         */
        public Builder() {
            channel = CMD_CHANNEL_AUTO;
        }

        public CmdParameter create() {
            // Hands over the builder's own map, so a putCmd after create() also changes the
            // returned object, and two create() calls share one map.
            return new CmdParameter(destId, destType, channel, space, timeout, retryCount, cmdMap);
        }


        /**
         * Because the map is a LinkedHashMap, commands keep the order they were added; putting a
         * type again replaces its command but keeps its first position.
         */
        public Builder putCmd(String type, String cmd) {
            cmdMap.put(type, cmd);
            return this;
        }

        /**
         * 设置指令重试次数
         *
         * @param retryCount 重试次数，默认为0
         * @return builder
         */
        public Builder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        /**
         * Any int is accepted; codes outside 0 to 3 are not rejected and show as an empty label in
         * getChannelStr.
         */
        public Builder setChannel(int channel) {
            this.channel = channel;
            return this;
        }

        public Builder setDestId(int destId) {
            this.destId = destId;
            return this;
        }

        public Builder setDestType(int destType) {
            this.destType = destType;
            return this;
        }

        public Builder setSpace(long space) {
            this.space = space;
            return this;
        }

        public Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }
    }
}
