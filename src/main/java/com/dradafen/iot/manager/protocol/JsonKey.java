/*
 * Names the JSON keys that JsonDataPackage writes and JsonDataParse reads, grouped by the frame,
 * query, timer and device-add layouts shown in the comments, plus a success code constant.
 */
package com.dradafen.iot.manager.protocol;

public class JsonKey {

    /**
     * Body status code for success; parseBodyCode returns -10000 rather than this when the code
     * key is missing.
     */
    public static final int DATA_SUCCESS = 0;

    /**
     * 基本json框架{header}{body}{append}
     */
    public static final String JSON_HEADER = "header";
    public static final String JSON_BODY = "body";
    public static final String JSON_APPEND = "append";

    /**
     * 参数查询key
     */
    public static final String JSON_ATTR_TARGET = "attrTarget";
    /**
     * Read back by parseParameterNames; packageBodyNames writes it only for the specific target.
     */
    public static final String JSON_PARAMETER_NAMES = "attrNames";
    /**
     * 参数更新数组key
     */
    public static final String JSON_PARAMETER_MAPS = "parmMaps";
    /**
     * 参数查询返回
     */
    public static final String JSON_ATTR_MAPS = "attrMaps";
    /**
     * 情景联动key
     */
    public static final String JSON_BLEIDS = "bleIds";

    /**
     * Spellings are used as they stand; packageBodyEvent writes both keys.
     */
    public static final String JSON_EVNET_CODE = "eventCode";
    public static final String JSON_SATUS = "status";

    /**
     * 定时body格式
     * {"role":"cd","obj":cd任务,"updateNum":2}
     */
    public static final String JSON_ROLE = "role";
    public static final String JSON_OBJ = "obj";
    public static final String JSON_UPDATE_NUM = "updateNum";
    /**
     * parseCdTask reads the task id from this key inside obj.
     */
    public static final String JSON_ID = "id";
    public static final String JSON_TIME = "time";
    public static final String JSON_TRIGGER = "trigger";

    /**
     * 定定时body格式
     * {"hour":1,min:"1",sec:"1"}
     */
    public static final String JSON_HOUR = "hour";
    public static final String JSON_MIN = "min";
    public static final String JSON_SEC = "sec";

    /**
     * 错误码
     */
    public static final String JSON_CODE = "code";
    /**
     * 添加设备时json body格式
     * { ble:"12312312", productClass:"SYWG-1", mcuVersion:"10.21.21",
     * scanStatus:"success", "retryCount":"2", }
     */
    public static final String JSON_BLE = "ble";
    public static final String JSON_PRODUCT_CLASS = "productClass";
    public static final String JSON_MCU_VERSION = "mcuVersion";
    public static final String JSON_SCAN_STATUS = "scanStatus";
    /**
     * Sent as text in the layout above; parseRetryCount reads it with parseInt, which accepts
     * numeric text.
     */
    public static final String JSON_RETRY_COUNT = "retryCount";
    public static final String JSON_VALUE = "value";

    public static final String JSON_TYPE = "type";

}
