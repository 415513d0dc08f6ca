/*
 * Holds the integer codes the app compares against for scene states and types, device results and
 * connection states, home roles, room editing, scene step commands and recommended modes. Values
 * repeat across groups, such as 1 meaning both AUTO_STATE_SUCCESS and AUTO_TYPE_CLICK. A field
 * should therefore be checked only against constants from its own group.
 */
package com.dradafen.iot.common;

public class Constant {

    /**
     * 切换场景状态 1:成功 3：错误
     */
    public static final int AUTO_STATE_SUCCESS = 1;

    public static final int AUTO_STATE_LOADING = 2;

    public static final int AUTO_STATE_ERROR = 3;

    public static final int AUTO_STATE_INVALID = 9;

    public static final int AUTO_STATE_INVALID_10 = 10;

    /**
     * 点击执行
     */
    public static final int AUTO_TYPE_CLICK = 1;
    /**
     * 开关灯执行
     */
    public static final int AUTO_TYPE_ONOFF = 2;
    /**
     * 设备
     */
    public static final int AUTO_TYPE_DEVICE = 3;

    /**
     * 设备操作结果状态
     */
    public static final int DEVICE_RESULT_SUCCESS = 1;

    public static final int DEVICE_RESULT_NOEXIST = 22132;
    /**
     * 设备在线状态
     */
    public static final int DEVICE_STATE_ONLINE = 1;

    /**
     * 设备离线状态
     */
    public static final int DEVICE_STATE_OFFLINE = 9;

    /**
     * 家庭角色:创建者：0，管理员：1，普通成员：9
     */
    public static final int HOME_SUPER_ADMIN = 0;
    /**
     * Role codes are not contiguous, since 2 through 8 name no role, so a range check such as role
     * <= HOME_ADMIN covers creator and admin only.
     */
    public static final int HOME_ADMIN = 1;
    public static final int HOME_MEMBER = 9;
    /**
     * 非当前0，当前1
     */
    public static final int HOME_NOT_CURRENT = 0;
    public static final int HOME_CURRENT = 1;
    /**
     * 房间编辑状态
     */
    public final static int ROOM_EDIT_OLD = 0X1;
    public final static int ROOM_EDIT_NORMAL = 0X2;
    public final static int ROOM_EDIT_NEW = 0X3;

    /**
     * The connection state codes, written partly in hex, cover 1 through 13 with no gap or
     * duplicate: local 1-4, remote 5-8, add success 9, then 10-13 in decimal.
     */
    public static final int STATE_DEVICE_TYPE_LOCAL_CONNECT = 0X1;
    public static final int STATE_DEVICE_TYPE_ADD_DEVICE_SUCCESS = 0X9;

    public static final int STATE_DEVICE_TYPE_ADD_DEVICE_FAILED = 10;
    public static final int STATE_DEVICE_TYPE_INIT_DEVICE_TIMEOUT = 11;
    public static final int STATE_DEVICE_TYPE_INIT_MQTT_CONNECT = 12;
    public static final int STATE_DEVICE_TYPE_INIT_MQTT_DISCONNECT = 13;
    public static final int STATE_DEVICE_TYPE_LOCAL_DISCONNECT = 0X2;
    public static final int STATE_DEVICE_TYPE_LOCAL_STATE_INFORM = 0X3;
    public static final int STATE_DEVICE_TYPE_LOCAL_STATE_GET = 0X4;
    public static final int STATE_DEVICE_TYPE_REMOTE_LOGIN = 0X5;
    public static final int STATE_DEVICE_TYPE_REMOTE_DISCONNECT = 0X6;
    public static final int STATE_DEVICE_TYPE_REMOTE_INFORM = 0X7;
    public static final int STATE_DEVICE_TYPE_REMOTE_STATE_GET = 0X8;


    public static final int CMD_TYPE_CONDITION = 0;//条件
    public static final int CMD_TYPE_EXECUTE = 1;//执行

    /**
     * Condition types run 1-4 and overlap the AUTO_TYPE values, where 2 and 3 stand for different
     * things, so the two groups cannot be used interchangeably.
     */
    public static final int CONDITION_TYPE_CLICK = 1;//点击执行
    public static final int CONDITION_TYPE_DEVICE = 2;//设备
    public static final int CONDITION_TYPE_TIMER = 3;//定时
    public static final int CONDITION_TYPE_WIRELESS = 4;//无线

    /**
     * The condition, execute and command destination groups all use 0 for moving on to the next
     * step and 1 for going back or leaving; only the command group adds 2 for a jump.
     */
    public static final int CONDITION_DEST_NEXT = 0;//下一步
    public static final int CONDITION_DEST_BACK = 1;//返回编号

    public static final int EXECUTE_DEST_NEXT = 0;//下一步
    public static final int EXECUTE_DEST_BACK = 1;//退出场景

    public static final int CMD_DEST_NEXT = 0;//下步场景
    public static final int CMD_DEST_BACK = 1;//返回步号
    public static final int CMD_DEST_JUMP = 2;//跳转步号

    /**
     * 推荐模式
     */
    public static final int RECOMMEND_MODE_GET_UP = 2;
    public static final int RECOMMEND_MODE_SLEEP = 3;
    public static final int RECOMMEND_MODE_HOME_GO = 4;
    public static final int RECOMMEND_MODE_HOME_LEAVE = 5;
    public static final int RECOMMEND_MODE_METTING = 6;
}
