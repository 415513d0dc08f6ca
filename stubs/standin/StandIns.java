/*
 * Stand-ins for the cloud HTTP API and the MQTT broker of this app: starts both on 127.0.0.1 and
 * prints their addresses. Ports come from the arguments or the system properties
 * standin.cloud.port / standin.mqtt.port (0 = any free port). Tests start them in-process with
 * StandIns.start(cloudPort, mqttPort).
 */
package standin;

import standin.cloud.CloudServer;
import standin.device.Devices;
import standin.mqtt.Broker;

import java.io.IOException;

public final class StandIns {

    public final CloudServer cloud;
    public final Broker broker;
    /** The simulated Wi-Fi devices the cloud binds (CloudServer.addDevice). */
    public final Devices devices;

    private StandIns(CloudServer cloud, Broker broker, Devices devices) {
        this.cloud = cloud;
        this.broker = broker;
        this.devices = devices;
    }

    /** Starts the broker and the cloud (wired to each other) on 127.0.0.1. */
    public static StandIns start(int cloudPort, int mqttPort) throws IOException {
        Broker broker = new Broker(mqttPort).start();
        CloudServer cloud = new CloudServer(cloudPort);
        try {
            cloud.start();
        } catch (IOException e) {
            broker.stop();
            throw e;
        }
        cloud.attachBroker(broker);
        Devices devices = new Devices(broker.getUrl()).start();
        cloud.attachDevices(devices);
        return new StandIns(cloud, broker, devices);
    }

    /** The base URL to give SYSdk.init / SmartSdk.setServerUrl, e.g. http://127.0.0.1:41234/ */
    public String serverUrl() {
        return cloud.getBaseUrl();
    }

    /** The MQTT URL to give SYSdk.init, e.g. tcp://127.0.0.1:41235 */
    public String mqttUrl() {
        return broker.getUrl();
    }

    public void stop() {
        devices.stop();
        cloud.stop();
        broker.stop();
    }

    /**
     * Arguments: [cloudPort [mqttPort [account:password ...]]]. Each account:password pair is
     * registered at once (with its default home).
     */
    public static void main(String[] args) throws IOException {
        int cloudPort = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("standin.cloud.port", 0);
        int mqttPort = args.length > 1 ? Integer.parseInt(args[1]) : Integer.getInteger("standin.mqtt.port", 0);
        final StandIns s = start(cloudPort, mqttPort);
        for (int i = 2; i < args.length; i++) {
            int at = args[i].indexOf(':');
            if (at > 0) {
                s.cloud.createUser(args[i].substring(0, at), args[i].substring(at + 1));
                System.out.println("[standin] account " + args[i].substring(0, at));
            }
        }
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("[standin] cloud " + s.serverUrl() + " port " + s.cloud.getPort());
        System.out.println("[standin] mqtt " + s.mqttUrl() + " port " + s.broker.getPort());
        System.out.flush();
    }
}
