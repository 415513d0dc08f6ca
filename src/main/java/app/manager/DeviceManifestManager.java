package app.manager;

import android.text.TextUtils;

import app.util.Logger;

import com.dradafen.iot.manager.pid.BrandType;
import com.dradafen.iot.manager.pid.ProductType;
import com.dradafen.smart.manager.cmd.type.WirelessType;
import com.dradafen.smart.manager.device.manifest.BaseDeviceManifest;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry of the per-product manifests, keyed by the 14-hex pid (BBBB WW TT SSSS MM: brand,
 * wireless, product type, sub type, model), and the decoder of those pid fields.
 * A manifest registers under every pid that its config's mDeviceResourceMap names, either through
 * initDeviceManifest(map) / register(...) or, for the manifests the app ships, from
 * DEFAULT_MANIFESTS the first time a pid is looked up.
 */
public class DeviceManifestManager {
    private static final String TAG = "DeviceManifestManager";
    private static final int PID_LENGTH = 14;

    /** The manifest classes of the app, loaded by name so the SDK does not link the UI. */
    public static final String[] DEFAULT_MANIFESTS = new String[]{
            "com.dradafen.iot.manifest.light.AromaLightManifest",
            "com.dradafen.iot.manifest.light.DLTLightManifest",
            "com.dradafen.iot.manifest.light.DownLightManifest",
            "com.dradafen.iot.manifest.light.FanLightManifest",
            "com.dradafen.iot.manifest.light.Fanlmp2Manifest",
            "com.dradafen.iot.manifest.light.FlushMountManifest",
            "com.dradafen.iot.manifest.light.LampManifest",
            "com.dradafen.iot.manifest.light.StripLightManifest",
            "com.dradafen.iot.manifest.light.SwanLampManifest",
            "com.dradafen.iot.manifest.light.TopLightAuxManifest",
            "com.dradafen.iot.manifest.light.TopLightManifest",
            "com.dradafen.iot.manifest.light.ToshibaTopLightManifest",
            "com.dradafen.iot.manifest.light.WifiCurtainManifest",
            "com.dradafen.iot.manifest.light.ble.BleCWBulbManifest",
            "com.dradafen.iot.manifest.light.ble.BleCWRGBBulbManifest",
            "com.dradafen.iot.manifest.light.ble.BleTopLightManifest",
            "com.dradafen.iot.manifest.light.ble.CWDownLightManifest",
            "com.dradafen.iot.manifest.light.ble.CWRGBDownLightManifest",
            "com.dradafen.iot.manifest.light.wifi.CWLightManifest",
            "com.dradafen.iot.manifest.light.wifi.CWRGBBulbManifest",
            "com.dradafen.iot.manifest.gateway.CWDownLightGatewayManifest",
            "com.dradafen.iot.manifest.gateway.CWRGBDownLightGatewayManifest",
            "com.dradafen.iot.manifest.gateway.GatewayManifest",
            "com.dradafen.iot.manifest.gateway.GatewayMeasureManifest",
            "com.dradafen.iot.manifest.socket.GBSocketManifest",
            "com.dradafen.iot.manifest.socket.SocketManifest",
            "com.dradafen.iot.manifest.socket.SocketMeasureManifest",
            "com.dradafen.iot.manifest.socket.WallPlugMeasureManifest",
            "com.dradafen.iot.manifest.switchs.SwitchManifest",
            "com.dradafen.iot.manifest.switchs.WirelessSwitch2Manifest",
            "com.dradafen.iot.manifest.switchs.WirelessSwitch3Manifest",
            "com.dradafen.iot.manifest.switchs.WirelessSwitchManifest",
            "com.dradafen.iot.manifest.switchs.ZeroFireSwitch2Manifest",
            "com.dradafen.iot.manifest.switchs.ZeroFireSwitch3Manifest",
            "com.dradafen.iot.manifest.switchs.ZeroFireSwitchManifest",
            "com.dradafen.iot.manifest.music.MusicBackgroundManifest",
    };

    private static volatile DeviceManifestManager instance;

    private final Map<String, BaseDeviceManifest> manifests = new ConcurrentHashMap<>();
    private volatile boolean defaultsLoaded;

    private DeviceManifestManager() {
    }

    public static DeviceManifestManager getInstance() {
        if (instance == null) {
            synchronized (DeviceManifestManager.class) {
                if (instance == null) {
                    instance = new DeviceManifestManager();
                }
            }
        }
        return instance;
    }

    /** Registers each manifest under its pid; an entry replaces an earlier one for the same pid. */
    public void initDeviceManifest(Map<String, BaseDeviceManifest> productManifestMap) {
        if (productManifestMap == null) {
            return;
        }
        for (Map.Entry<String, BaseDeviceManifest> entry : productManifestMap.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                manifests.put(entry.getKey(), entry.getValue());
            }
        }
    }

    /** Registers the manifests under every pid their resource maps name. */
    public void register(BaseDeviceManifest... deviceManifests) {
        for (BaseDeviceManifest manifest : deviceManifests) {
            for (String pid : pidsOf(manifest)) {
                manifests.put(pid, manifest);
            }
        }
    }

    /** Creates one manifest of each class and registers it (see register). */
    public void register(Class<? extends BaseDeviceManifest> manifestClass) {
        try {
            register(manifestClass.newInstance());
        } catch (Exception e) {
            Logger.error(TAG, "cannot create manifest " + manifestClass + ": " + e);
        }
    }

    private static Iterable<String> pidsOf(BaseDeviceManifest manifest) {
        if (manifest == null || manifest.getDeviceConfig() == null || manifest.getDeviceConfig().mDeviceResourceMap == null) {
            return new HashMap<String, Object>().keySet();
        }
        return manifest.getDeviceConfig().mDeviceResourceMap.keySet();
    }

    /** Loads DEFAULT_MANIFESTS once; pids registered before keep their manifest. */
    private void loadDefaults() {
        if (defaultsLoaded) {
            return;
        }
        synchronized (this) {
            if (defaultsLoaded) {
                return;
            }
            for (String className : DEFAULT_MANIFESTS) {
                try {
                    BaseDeviceManifest manifest = (BaseDeviceManifest) Class.forName(className).newInstance();
                    for (String pid : pidsOf(manifest)) {
                        if (!manifests.containsKey(pid)) {
                            manifests.put(pid, manifest);
                        }
                    }
                } catch (Throwable e) {
                    Logger.error(TAG, "cannot load manifest " + className + ": " + e);
                }
            }
            defaultsLoaded = true;
        }
    }

    /**
     * The manifest of pid; a pid with an unknown model (last two digits) falls back to model 01 of
     * the same type. Null when no manifest serves it.
     */
    public BaseDeviceManifest getDeviceManifest(String pid) {
        if (TextUtils.isEmpty(pid)) {
            return null;
        }
        loadDefaults();
        BaseDeviceManifest manifest = manifests.get(pid);
        if (manifest == null && pid.length() >= 12) {
            manifest = manifests.get(subString(pid, 0, 12) + "01");
        }
        return manifest;
    }

    public BaseDeviceManifest getProductInfo(String pid) {
        return getDeviceManifest(pid);
    }

    public BaseDeviceManifest getProduct(String pid) {
        return getDeviceManifest(pid);
    }

    /** Product type and sub type (digits 6-12), the key device SSIDs and QR codes carry. */
    public String getProductKey(String pid) {
        return subString(pid, 6, 12);
    }

    public BrandType getBrandType(String pid) {
        if (pid == null || pid.length() != PID_LENGTH) {
            return null;
        }
        return BrandType.getType(hex(pid, 0, 4));
    }

    public WirelessType getWirelessType(String pid) {
        if (pid == null || pid.length() != PID_LENGTH) {
            return null;
        }
        return WirelessType.getType(hex(pid, 4, 6));
    }

    public ProductType getProductType(String pid) {
        if (pid == null || pid.length() != PID_LENGTH) {
            return ProductType.SOCKET;
        }
        return ProductType.getType(hex(pid, 6, 8));
    }

    public String getProductTypeStringNo0x(String pid) {
        return subString(pid, 6, 8);
    }

    public String getSubTypeStringNo0x(String pid) {
        return subString(pid, 8, 12);
    }

    /** s[start, end) (end 0 = to the end); "" for a blank s or a range that does not fit. */
    public static String subString(String s, int start, int end) {
        if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(s.trim()) && start >= 0 && end <= s.trim().length()) {
            return s.substring(start, end == 0 ? s.length() : end);
        }
        return "";
    }

    private static int hex(String s, int start, int end) {
        try {
            return Integer.parseInt(s.substring(start, end), 16);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
