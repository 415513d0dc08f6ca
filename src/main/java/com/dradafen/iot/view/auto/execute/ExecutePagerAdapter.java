/*
 * Builds a view pager of device-list fragments: a first tab with room id 0 (titled as the user's
 * devices), then one tab per room of the current home from the SDK cache, skipping rooms whose
 * type is 1. mFragmentList is the pager's data, and getItemId returns each fragment's room id, so
 * FragmentPagerAdapter tags and finds its fragments by room. The constructor calls init to fill
 * the list. dataUpdate calls initForceRefresh, which builds a fresh list and moves the fragments
 * the FragmentManager already holds onto the new rooms by position. This is needed because the
 * pager reuses a fragment it finds by tag instead of calling getItem again.
 */
package com.dradafen.iot.view.auto.execute;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.ViewGroup;

import com.manridy.applib.utils.LogUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.helper.AppHelper;
import com.dradafen.sdk.SYSdk;
import com.dradafen.smart.manager.model.RoomModel;

import java.util.ArrayList;
import java.util.List;

public class ExecutePagerAdapter extends FragmentPagerAdapter {
    private static final String TAG = "SupperFragmentPagerAdap";
    private FragmentManager mFragmentManager;
    /**
     * Position 0 always holds the room-0 tab; the remaining entries follow the cache's room order.
     */
    List<ExecuteDeviceListFragment> mFragmentList = new ArrayList<>();

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    public ExecutePagerAdapter(FragmentManager supportFragmentManager) {
        super(supportFragmentManager);
        this.mFragmentManager = supportFragmentManager;
        init();

    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // getItemRid also returns 0 for a fragment without arguments, so such a page gets the
        // room-0 title too.
        int rid = getItemRid(position);
        if (rid==0) return App.getApp().getString(R.string.main_page_tab_my_device);
        return AppHelper.getRoomName(rid);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The tag built here matches the one the superclass uses to look up an existing fragment,
        // for example "android:switcher:<containerId>:12" for room 12. The lookup only feeds the
        // log; super.instantiateItem does the real find-or-create.
        final long itemId = getItemId(position);
        // Do we already have this fragment?
        String name = makeFragmentName(container.getId(), itemId);
        Fragment fragment = mFragmentManager.findFragmentByTag(name);
        LogUtil.d(TAG, "instantiateItem name=" + name + " 查找fragment=" + fragment);
        return super.instantiateItem(container, position);
    }

    @Override
    public long getItemId(int position) {
        // The room id doubles as the page's stable id, so room ids must be distinct across tabs
        // for their tags to stay apart.
        Bundle arguments = mFragmentList.get(position).getArguments();
        if (arguments != null) {
            Log.d(TAG, "getItemId() called with: id = [" + arguments.getInt("fragment_room_id") + "]");
            return arguments.getInt("fragment_room_id");
        }
        // Without arguments, the identity hash keeps the id unique per fragment instance.
        return mFragmentList.get(position).hashCode();
    }


    public int getItemRid(int position) {
        Bundle arguments = mFragmentList.get(position).getArguments();
        if (arguments != null) {
            return arguments.getInt("fragment_room_id",0);
        }
        return 0;
    }


    public void dataUpdate() {

        initForceRefresh();
        LogUtil.d(TAG, "dataUpdate() called");
    }


    public void dataAdd() {

    }

    public void dataDelete() {

    }


    /**
     * Rebuilds the list from scratch and creates new fragments for every tab. curPosition counts
     * only the rooms that are kept: rooms [A type 0, B type 1, C type 0] give (0,0), (A,0), (C,1).
     */
    public void init() {

        mFragmentList.clear();
        List<RoomModel> roomModels = SYSdk.getCacheInstance().getRoomList(SYSdk.getCacheInstance().getCurrentHomeId());
        mFragmentList.add(ExecuteDeviceListFragment.newInstance(0, 0));
        int curPosition = 0;
        for (int i = 0; i < roomModels.size(); i++) {
            RoomModel roomModel = roomModels.get(i);
            if (roomModel.getRoomType() == 1) continue;
            mFragmentList.add(ExecuteDeviceListFragment.newInstance(roomModel.getRoomId(), curPosition));
            curPosition++;
        }
        notifyDataSetChanged();
        LogUtil.d(TAG, "init() called mFragmentList.size()=" + mFragmentList.size());
    }



    /**
     * Builds the new tab list the same way init does, but keeps the fragments already attached
     * where it can.
     */
    public void initForceRefresh() {

        List<RoomModel> roomModels = SYSdk.getCacheInstance().getRoomList(SYSdk.getCacheInstance().getCurrentHomeId());


        List<ExecuteDeviceListFragment> roomModelsFragment = new ArrayList<>();
        roomModelsFragment.add(ExecuteDeviceListFragment.newInstance(0, 0));
        int curPosition = 0;
        for (int i = 0; i < roomModels.size(); i++) {
            RoomModel roomModel = roomModels.get(i);
            if (roomModel.getRoomType() == 1) continue;
            roomModelsFragment.add(ExecuteDeviceListFragment.newInstance(roomModel.getRoomId(), curPosition));
            curPosition++;
        }


        // These are the fragments the manager holds now, in the manager's order; a null manager
        // leaves the list empty and nothing is retargeted.
        List<ExecuteDeviceListFragment> oldFragments = new ArrayList<>();
        if (mFragmentManager != null) {
            for (Fragment fragment : mFragmentManager.getFragments()) {
                if (fragment instanceof ExecuteDeviceListFragment) {
                    oldFragments.add((ExecuteDeviceListFragment) fragment);
                }
            }
        }


        // Only the shorter of the two lists is walked. With 5 old and 3 new fragments, 3 pairs are
        // compared and the 2 extra old ones are left as they are. With 2 old and 4 new, 2 pairs
        // are compared, and tabs 3 and 4 get fragments from getItem when the pager first needs
        // them.
        if (oldFragments.size() > roomModelsFragment.size()) {
            for (int i = 0; i < roomModelsFragment.size(); i++) {
                ExecuteDeviceListFragment newFragment = roomModelsFragment.get(i);
                ExecuteDeviceListFragment oldFragment = oldFragments.get(i);

                try {
                    int newRoomId = newFragment.getArguments().getInt("fragment_room_id");
                    int oldRoomId = oldFragment.getArguments().getInt("fragment_room_id");
                    // A pair that already agrees on room id and on getCurRid needs no reload.
                    if (newRoomId == oldRoomId && newFragment.getCurRid() == oldFragment.getCurRid()) {
                        continue;
                    } else {
                        // The list is reloaded for the new room, and the room id is written back
                        // into the arguments, so getItemId, getItemRid and the next comparison see
                        // the new room.
                        oldFragment.setCurRid(newRoomId);
                        oldFragment.deviceAllChange();
                        oldFragment.getArguments().putInt("fragment_room_id", newRoomId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        } else {
            for (int j = 0; j < oldFragments.size(); j++) {

                ExecuteDeviceListFragment newFragment = roomModelsFragment.get(j);
                ExecuteDeviceListFragment oldFragment = oldFragments.get(j);
                try {
                    int newRoomId = newFragment.getArguments().getInt("fragment_room_id");
                    int oldRoomId = oldFragment.getArguments().getInt("fragment_room_id");
                    if (newRoomId == oldRoomId && newFragment.getCurRid() == oldFragment.getCurRid()) {
                        continue;
                    } else {
                        // Same retargeting as in the branch above.
                        oldFragment.setCurRid(newRoomId);
                        oldFragment.deviceAllChange();
                        oldFragment.getArguments().putInt("fragment_room_id", newRoomId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }


        // The list now holds the new instances, but their item ids equal the room ids just written
        // into the old fragments, so the pager keeps showing the existing ones. By default
        // FragmentPagerAdapter keeps existing pages on notifyDataSetChanged.
        mFragmentList.clear();

        mFragmentList.addAll(roomModelsFragment);
        notifyDataSetChanged();
        LogUtil.d(TAG, "init() called mFragmentList.size()=" + mFragmentList.size());
    }


    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

    }

    private void test() {

        List<ExecuteDeviceListFragment> flist = new ArrayList<>();

        for (ExecuteDeviceListFragment fragment : this.mFragmentList) {
            boolean hasFragment = false;

            Bundle bundle = fragment.getArguments();
            // Fragments without arguments have no room id to compare and are passed over.
            if (bundle == null) {
                LogUtil.d(TAG, "initForceRefresh() called bundle == null");
                continue;
            }
            LogUtil.d(TAG, "initForceRefresh() called bundle=" + bundle.getInt("fragment_room_id"));
            for (ExecuteDeviceListFragment curFragment : flist) {
                Bundle curBundle = curFragment.getArguments();
                if (curBundle == null) {
                    LogUtil.d(TAG, "initForceRefresh() called curBundle == null");
                    continue;
                }
                LogUtil.d(TAG, "initForceRefresh() called  curBundle=" + curBundle.getInt("fragment_room_id"));
                if (bundle.getInt("fragment_room_id") == curBundle.getInt("fragment_room_id")) {
                    hasFragment = true;
                    break;
                }
            }

            if (hasFragment) {
                continue;
            } else {
                removeItem(fragment, bundle.getInt("fragment_room_id"));
            }


        }
    }


    /**
     * commitNowAllowingStateLoss runs the removal at once and does not throw after the host's
     * state has been saved.
     */
    private void removeItem(ExecuteDeviceListFragment tobeDelete, int rid) {
        LogUtil.d(TAG, "removeItem() called with: tobeDelete = [" + tobeDelete + "], rid = [" + rid + "]");
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.remove(tobeDelete);
        transaction.commitNowAllowingStateLoss();
    }

    /**
     * Same tag format FragmentPagerAdapter gives the fragments it adds, so instantiateItem can
     * look them up.
     */
    protected static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }


}
