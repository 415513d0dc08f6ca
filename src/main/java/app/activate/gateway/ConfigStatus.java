/*
 * Status-code bounds that ProcessNotifier.classifyStatus uses to group gateway progress codes;
 * codeFailed is 0.
 */
package app.activate.gateway;

/**
 * 网关配置过程状态的取值范围
 */

public class ConfigStatus {
    public static int codeFailed;
    public static int rangeOneStart = 1;
    public static int rangeOneEnd = 5;
    public static int rangeTwoStart = 6;
    public static int rangeTwoEnd = 9;
}
