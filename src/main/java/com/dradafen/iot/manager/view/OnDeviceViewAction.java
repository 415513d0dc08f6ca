package com.dradafen.iot.manager.view;

/**
 * Implemented by the main screen and the home tab: the device list asks them to show or hide the
 * bottom edit menu and reports how many devices are selected.
 */
public interface OnDeviceViewAction {

    void showMenu(int type);

    void hideMenu();

    void selectDevice(int selectCount, int totalCount);
}
