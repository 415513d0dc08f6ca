package com.dradafen.iot.view.group.control.swtich;

import com.dradafen.iot.R;
import com.dradafen.iot.view.group.control.socket.GroupGatewayActivity;

/**
 * Control page of a group of Wi-Fi wall switches: the page of the single switch, with the group
 * behaviour of the socket group's page (on and off only; Butter Knife binds it through
 * GroupGatewayActivity_ViewBinding).
 */
public class GroupSwitchWifiActivity extends GroupGatewayActivity {

    @Override
    protected int contentLayout() {
        return R.layout.activity_switch_wifi;
    }
}
