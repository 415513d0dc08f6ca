/*
 * Sets up a screen with the lamp layout and, on start, logs display metrics and one dimension
 * resource so layout sizes can be checked. It also holds BLE peripheral helpers. initBLE checks
 * for BLE hardware, then an adapter, then an advertiser, showing a toast and calling finish() when
 * a check fails, and stores the manager and advertiser in fields. createAdvertiseData builds the
 * payload an advertiser would broadcast: device name, transmit power and a two-byte service data
 * block.
 */
package com.dradafen.iot.view.my;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelUuid;
import android.util.DisplayMetrics;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.manridy.applib.utils.LogUtil;
import com.dradafen.iot.R;
import com.dradafen.iot.view.base.BaseActionActivity;

import java.util.UUID;

@TargetApi(Build.VERSION_CODES.O)
public class TestActivity extends BaseActionActivity {

    /**
     * Set in initBLE; the advertiser stays null unless every check there passes.
     */
    private BluetoothManager mBluetoothManager;
    private BluetoothLeAdvertiser mBluetoothLeAdvertiser;
    private BluetoothDevice bluetoothDevice;
    private BluetoothGattServer gattServer;
    private BluetoothGattCharacteristic characterNotify;


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_swan_lamp);
        // Binding must follow setContentView so that the inflated views already exist.
        ButterKnife.bind(this);
    }




    @Override
    protected void initVariables() {
        printfScreenParams();//printf display params
    }

    @Override
    protected void initListener() {
    }


    /**
     * Each failed check shows a toast and calls finish(); the adapter and advertiser checks also
     * return at once, so nothing below them runs with a null adapter or advertiser.
     */
    private void initBLE() {
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {//机器是否支持BLE
            Toast.makeText(this, "不支持BLE", Toast.LENGTH_LONG).show();
            finish();
        }
        // BluetoothManager is the entry point to Android BLE; the adapter it returns is null on
        // devices without Bluetooth.
        mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);//AndroidBLE的入口
        BluetoothAdapter mBluetoothAdapter = mBluetoothManager.getAdapter();//蓝牙适配器
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, "蓝牙不支持", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // Check for Bluetooth LE Advertising support. The device cannot act as a peripheral (server) without
        // this feature.
        mBluetoothLeAdvertiser = mBluetoothAdapter.getBluetoothLeAdvertiser();
        if (mBluetoothLeAdvertiser == null) {
            Toast.makeText(this, "the device not support peripheral", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }


        // Stops advertising tied to this new callback object; both overrides only call super, so
        // no result is reported anywhere.
        mBluetoothLeAdvertiser.stopAdvertising(new AdvertiseCallback() {
            @Override
            public void onStartSuccess(AdvertiseSettings settingsInEffect) {
                super.onStartSuccess(settingsInEffect);
            }

            @Override
            public void onStartFailure(int errorCode) {
                super.onStartFailure(errorCode);
            }

        });

    }

    /**
     * 返回广播数据
     *
     * @return 广播数据
     */
    public AdvertiseData createAdvertiseData() {
        AdvertiseData.Builder mDataBuilder = new AdvertiseData.Builder();
        // Device name and transmit power both take room in the limited advertising payload, along
        // with the service data below.
        mDataBuilder.setIncludeDeviceName(true);
        mDataBuilder.setIncludeTxPowerLevel(true);
        // Service data is the two bytes 0x01 and 0x02, keyed by the UUID parsed from the string,
        // and sent as they are.
        mDataBuilder.addServiceData(new ParcelUuid(UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb")), new byte[]{(byte) 0x01, (byte) 0x02});
        final AdvertiseData mAdvertiseData = mDataBuilder.build();
        if (mAdvertiseData == null) {
            LogUtil.e(TAG, "mAdvertiseSettings == null");
        }
        return mAdvertiseData;
    }

    private void printfScreenParams() {
        DisplayMetrics dm = new DisplayMetrics();
        // The DisplayMetrics created just above is discarded and replaced by the resources' own
        // metrics.
        dm = getResources().getDisplayMetrics();
        float density = dm.density;        // 屏幕密度（像素比例：0.75/1.0/1.5/2.0）
        int densityDPI = dm.densityDpi;        // 屏幕密度（每寸像素：120/160/240/320）
        int screenWidth = dm.widthPixels;        // 屏幕宽（像素，如：480px）
        int screenHeight = dm.heightPixels;        // 屏幕高（像素，如：800p）
        LogUtil.i(TAG, "dm.density=[" + density + "]  dm.densityDpi=[" + densityDPI + "]");
        LogUtil.i(TAG, "dm.widthPixels=[" + screenWidth + "]  dm.heightPixels=[" + screenHeight + "]");

        // getDimension returns pixels, so a value defined as 20dp logs 40.0 at a density of 2.0,
        // and 42dp logs 84.0.
        float marginTop = getResources().getDimension(R.dimen.lamp_h_night_onoff_margin_top);
        LogUtil.e(TAG, "lamp_h_margin = [" + marginTop + "] h667dp=42dp  default=20dp");
    }
}
