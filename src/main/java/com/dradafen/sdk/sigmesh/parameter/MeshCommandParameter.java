/*
 * Builds a SIG mesh command as key-value entries stored through BaseParameter. Chained setters
 * write under the string keys below, getters read them back with fixed defaults, and toCommand
 * turns the address, opcode, response count and params into a MeshCommand. The timeout, interval,
 * delay and response opcode are stored and read here but are not passed into toCommand.
 */
package com.dradafen.sdk.sigmesh.parameter;

import com.dradafen.sdk.common.ResultCallBack;
import com.telink.sig.mesh.light.MeshService;
import com.telink.sig.mesh.model.MeshCommand;

/**
 * SigMesh 控制命令参数
 *
 */
public class MeshCommandParameter extends BaseParameter {

    public static final String COMMAND_ADDRESS = "COMMAND_ADDRESS";//设备地址
    public static final String COMMAND_OPCODE = "COMMAND_OPCODE";//操作码
    public static final String COMMAND_RESPONSE_OPCODE = "COMMAND_RESPONSE_OPCODE";//回复操作码
    public static final String COMMAND_PARAMS = "COMMAND_PARAMS";//命令参数
    public static final String COMMAND_RESPONSE_MAX = "COMMAND_RESPONSE_MAX";//回复的数量

    public static final String COMMAND_TIMEOUT = "COMMAND_TIMEOUT";//超时
    public static final String COMMAND_RETRY_MAX = "COMMAND_RETRY_MAX";//重试
    public static final String COMMAND_SPACE = "COMMAND_SPACE";//命令下发间隔

    public static final String COMMAND_DELAYED ="COMMAND_DELAYED";//延时时间
    /**
     * Public callback slot; no method in this class reads or writes it.
     */
    public ResultCallBack mCallBack;


    public int getCommandAddress() {
        // Defaults to -1 when no address was set, and toCommand passes that value on unchanged.
        return getInt(COMMAND_ADDRESS, -1);
    }

    public int getCommandOpcode() {
        return getInt(COMMAND_OPCODE, 0);
    }

    public int getCommandRepOpcode() {
        return getInt(COMMAND_RESPONSE_OPCODE, 0);
    }

    /**
     * No default is supplied, so the result when params were never set depends on
     * BaseParameter.getByteArray.
     */
    public byte[] getCommandParams() {
        return getByteArray(COMMAND_PARAMS);
    }

    public int getCommandRepMax() {
        return getInt(COMMAND_RESPONSE_MAX, 0);
    }


    /**
     * Unset values default to a timeout of 1500, an interval of 300 and a delay of 0. For example,
     * a parameter with only setCommandSpace(500) reports a timeout of 1500 and an interval of 500.
     */
    public long getCommandTimeout() {
        return getLong(COMMAND_TIMEOUT, 1500);
    }
    public long getCommandSpace() {
        return getLong(COMMAND_SPACE, 300);
    }

    public long getCommandDelay() {
        return getLong(COMMAND_DELAYED, 0L);
    }
    /**
     * 设置命令的目标地址
     *
     * @param commandAddress 设备地址
     * @return
     */
    public MeshCommandParameter setCommandAddress(int commandAddress) {
        set(COMMAND_ADDRESS, commandAddress);
        // Each setter returns this, so settings can be chained in one expression.
        return this;
    }

    /**
     * 设置命令码
     *
     * @param commandOpcode 命令码
     * @return
     */
    public MeshCommandParameter setCommandOpcode(int commandOpcode) {
        set(COMMAND_OPCODE, commandOpcode);
        return this;
    }

    /**
     * 设置命令参数
     *
     * @param params 命令参数
     * @return
     */
    public MeshCommandParameter setCommandParams(byte[] params) {
        set(COMMAND_PARAMS, params);
        return this;
    }
    public MeshCommandParameter setCommandDelay(long delay) {
        set(COMMAND_DELAYED, delay);
        return this;
    }
    /**
     * 设置命令期望收到的消息数
     *
     * @param repMax 数量
     * @return
     */
    public MeshCommandParameter setCommandRepMax(int repMax) {
        set(COMMAND_RESPONSE_MAX, repMax);
        return this;
    }


    /**
     * 设置命令的超时
     *
     * @param timeout 设置的时间,默认1500ms
     * @return
     */
    public MeshCommandParameter setCommandTimeout(long timeout) {
        set(COMMAND_TIMEOUT, timeout);
        return this;
    }
    public MeshCommandParameter setCommandSpace(long space) {
        set(COMMAND_SPACE, space);
        return this;
    }

    public MeshCommandParameter setCommandResponseOpcode(int repOpcode) {
        set(COMMAND_RESPONSE_OPCODE, repOpcode);
        return this;
    }

    public MeshCommand toCommand() {
        // The net and app key indexes are read from the MeshService singleton at the moment of the
        // call and are not stored in this parameter. The arguments go in the order response count,
        // address, opcode, so an unset parameter yields 0, -1, 0.
        MeshCommand meshCommand =MeshCommand.newInstance(MeshService.getInstance().netKeyIndex, MeshService.getInstance().appKeyIndex, getCommandRepMax(), getCommandAddress(), getCommandOpcode());
        meshCommand.params = getCommandParams();
        return meshCommand;
    }
}
