package com.dradafen.sdk.timing;

import com.dradafen.smart.bean.result.Timing;

import java.util.List;

/**
 * Called with the fresh timing list of a device after the cloud reported a change.
 */
public interface OnTimingChangedListener {

    void onTimingChanged(int deviceId, List<Timing> timingList);
}
