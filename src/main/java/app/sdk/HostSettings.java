package app.sdk;

/**
 * The one place that names the hosts and ports the SDK talks to. Each value starts as the code's
 * own value and can be replaced by a system property of the same name (read once, when this class
 * loads) or by assigning the field, so that a run can point everything at 127.0.0.1.
 */
public final class HostSettings {

    /** Cloud base URL used when SYSdk.init passes null. */
    public static String serverUrl = text("smartsdk.serverUrl", "http://api-qa.smartcloud.example:9003");
    /** MQTT broker URL used when SYSdk.init passes null. */
    public static String mqttUrl = text("smartsdk.mqttUrl", "tcp://mq-qa.smartcloud.example:1883");
    /** LAN broadcast address (discovery, group/scene commands, smart config). */
    public static String broadcastHost = text("smartsdk.broadcastHost", "255.255.255.255");
    /** Address of a device while the phone is on the device's own access point. */
    public static String deviceApHost = text("smartsdk.deviceApHost", "192.168.5.1");
    /** Device UDP port for discovery, router info and password frames. */
    public static int deviceUdpPort = number("smartsdk.deviceUdpPort", 13859);
    /** Device UDP port for raw group and scene commands. */
    public static int groupUdpPort = number("smartsdk.groupUdpPort", 13860);
    /** App UDP port that receives device replies. */
    public static int listenUdpPort = number("smartsdk.listenUdpPort", 13869);
    /** Device TCP port for local control. */
    public static int deviceTcpPort = number("smartsdk.deviceTcpPort", 5000);
    /** UDP port the smart-config burst is sent to. */
    public static int smartConfigPort = number("smartsdk.smartConfigPort", 10000);

    private HostSettings() {
    }

    private static String text(String name, String def) {
        String value = System.getProperty(name);
        return value == null || value.trim().isEmpty() ? def : value.trim();
    }

    private static int number(String name, int def) {
        try {
            return Integer.parseInt(text(name, String.valueOf(def)));
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
