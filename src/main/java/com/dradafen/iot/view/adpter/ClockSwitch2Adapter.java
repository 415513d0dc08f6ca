package com.dradafen.iot.view.adpter;

import com.dradafen.iot.data.model.ClockModel;

import java.util.List;

/**
 * Schedules of the two- and three-key wall switch clock page; rows as in {@link ClockAdapter}.
 */
public class ClockSwitch2Adapter extends ClockAdapter {

    public ClockSwitch2Adapter(List<ClockModel> data) {
        super(data);
    }
}
