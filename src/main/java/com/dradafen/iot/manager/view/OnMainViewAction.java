package com.dradafen.iot.manager.view;

/**
 * Implemented by the device list: the main screen's bottom edit menu forwards its buttons here.
 */
public interface OnMainViewAction {

    void onMenuSelectAll(boolean selectAll);

    void onMenuDelete();

    void onMenuMove();

    void onMenuHide();
}
