/*
 * Callback for group events; only the sort change carries no group id.
 */
package com.dradafen.sdk.home.group;

public interface OnGroupStatusListener {

    void onGroupAdded(int groupId);

    void onGroupRemoved(int groupId);

    void onGroupSortChanged();

    void onGroupDataChanged(int groupId);
}
