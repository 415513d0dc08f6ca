package com.dradafen.iot.view.device.ble_light;

import com.dradafen.iot.view.device.ble_light.cwrgb.BleCWRGBLightActivity;

/**
 * Control screen of the BLE-mesh ceiling light: the CW light page (on/off, lightness, colour
 * temperature, scene, schedule) over mesh or the gateway. The colour entry stays hidden because
 * its manifest has no colour; ButterKnife binds the views through the parent's binding.
 */
public class BleTopLightActivity extends BleCWRGBLightActivity {
}
