package com.dradafen.iot.view.adpter;

import com.dradafen.iot.data.model.ClockModel;

import java.util.List;

/**
 * Schedules of the fan lamp clock page; rows as in {@link ClockAdapter}.
 */
public class ClockFanimpAdapter extends ClockAdapter {

    public ClockFanimpAdapter(List<ClockModel> data) {
        super(data);
    }
}
