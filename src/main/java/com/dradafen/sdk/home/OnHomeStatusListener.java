/*
 * Callback for home events, each passing only the affected home id.
 */
package com.dradafen.sdk.home;

public interface OnHomeStatusListener {

    void onHomeAdded(int homeId);

    void onHomeRemoved(int homeId);

    void onHomeDataChanged(int homeId);

    void onHomeInfoChanged(int homeId);

    void onHomeCurrentChanged(int homeId);
}
