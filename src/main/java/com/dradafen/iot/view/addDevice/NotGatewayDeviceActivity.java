/*
 * Shows a fixed add-device page with a title bar and a tip text view, built from a layout in
 * initView; the tip field is usable only once binding has run there or in onCreate.
 */
package com.dradafen.iot.view.addDevice;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dradafen.iot.R;
import com.dradafen.iot.view.base.BaseActionActivity;

public class NotGatewayDeviceActivity extends BaseActionActivity {

    @BindView(R.id.tv_tip)
    TextView mTvTip;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_not_gateway);
        // Binding must follow setContentView, because the views it looks up exist only after the
        // layout is inflated.
        ButterKnife.bind(this);
        initBlackStatusBar();
        setTitleBar(getString(R.string.add_device_page_title));

    }

    @Override
    protected void initVariables() {
        // Strip the brand name from the tip when building for the SYKJ tag
        if("NVC".equalsIgnoreCase("SYKJ")){
            // Removes "NVC " first so the trailing space goes with it, then any bare "NVC" left;
            // "Pair NVC lamp" becomes "Pair lamp".
            mTvTip.setText(getString(R.string.add_ble_not_gateway_page_content).replace("NVC ","").replace("NVC",""));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initListener() {
        
    }

}
