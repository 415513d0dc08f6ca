/*
 * Feeds a ViewPager one DeviceListFragment per room of the current home, read from the SYSdk
 * cache, after a leading page for room id 0; rooms of type 1 get no page. Each fragment carries
 * its room id in the "fragment_room_id" argument. getItemId returns that id, so
 * FragmentPagerAdapter names and finds the fragments it has added by room id. init builds the list
 * from scratch, while dataUpdate goes through initForceRefresh, which also repoints fragments the
 * FragmentManager already holds so their lists reload.
 */
package com.dradafen.iot.view.adpter;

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
import com.dradafen.iot.view.fragment.DeviceListFragment;
import com.dradafen.sdk.SYSdk;
import com.dradafen.smart.manager.model.RoomModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SupperFragmentPagerAdapter extends FragmentPagerAdapter {
    private static final String TAG = "SupperFragmentPagerAdap";
    /**
     * Used for cached-fragment lookups in instantiateItem, initForceRefresh and removeItem.
     */
    private FragmentManager mFragmentManager;
    List<DeviceListFragment> mFragmentList = new ArrayList<>();

    public SupperFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
        mFragmentManager = fm;
        init();
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }


    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        int itemRid = getItemRid(position);
        Log.i(TAG, "pageTitle:" + AppHelper.getRoomName(itemRid));
        // Room id 0 is the leading page, titled with the my-device string; every other page takes
        // its room's name.
        return itemRid == 0 ? App.getApp().getString(R.string.main_page_tab_my_device) :
                AppHelper.getRoomName(itemRid);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        long itemId = getItemId(position);
        // Rebuilds the tag the base class uses to find an already added fragment, only to log
        // whether one exists; the real lookup and reuse happen in super.instantiateItem.
        String name = makeFragmentName(container.getId(), itemId);
        LogUtil.d(TAG, "instantiateItem name=" + name + " 查找fragment=" + mFragmentManager.findFragmentByTag(name));
        return super.instantiateItem(container, position);
    }

    @Override
    public long getItemId(int position) {
        // The room id is also the item id, and the base class finds fragments by a tag built from
        // it, so two pages with the same room id would resolve to the same fragment.
        Bundle arguments = mFragmentList.get(position).getArguments();
        if (arguments != null) {
            int id = arguments.getInt("fragment_room_id");
            Log.d(TAG, "getItemId() called with: id = [" + id + "]");
            return id;
        }
        // Without arguments, the id falls back to the fragment's hash code.
        return mFragmentList.get(position).hashCode();
    }

    public int getItemRid(int position) {
        Bundle arguments = mFragmentList.get(position).getArguments();
        if (arguments != null) {
            // A missing key or a missing bundle both map to 0, the leading page's room id.
            return arguments.getInt("fragment_room_id", 0);
        }
        return 0;
    }

    public void dataAdd() {

    }

    public void dataDelete() {
    }

    public void dataUpdate() {
        initForceRefresh();
        LogUtil.d(TAG, "dataUpdate() called" );
    }

    public void init() {
        // Cleared first so that repeated calls don't append a second set of pages.
        mFragmentList.clear();
        List<RoomModel> list = SYSdk.getCacheInstance().getRoomList(SYSdk.getCacheInstance().getCurrentHomeId());
        // The leading page always exists, even when the room list is empty.
        mFragmentList.add(DeviceListFragment.newInstance(0, 0));
        // pos counts only the rooms that get a page, starting at 0, so rooms A (type 1), B and C
        // give fragments (0,0), (B,0) and (C,1).
        int pos = 0;//房间实际展示的位置
        for (RoomModel roomModel : list) {
            if (roomModel.getRoomType() == 1) {
                continue;
            }
            Log.i(TAG, "roomModel.getRoomId():" + roomModel.getRoomId());
            mFragmentList.add(DeviceListFragment.newInstance(roomModel.getRoomId(), pos));
            pos++;
        }
        notifyDataSetChanged();
        LogUtil.d(TAG, "init() called mFragmentList.size()=" + mFragmentList.size());
    }

    // 按房间id复用FragmentManager中已缓存的DeviceListFragment，当前房间id不同时刷新其列表
    public void initForceRefresh() {
        List<RoomModel> roomModelList = SYSdk.getCacheInstance().getRoomList(SYSdk.getCacheInstance().getCurrentHomeId());
        List<DeviceListFragment> tobeAddFragment = new ArrayList<>();
        // Unlike init, room positions start at 1 here because of ++pos, so the same rooms B and C
        // give (B,1) and (C,2).
        tobeAddFragment.add(DeviceListFragment.newInstance(0, 0));
        int pos = 0;
        for (RoomModel roomModel : roomModelList) {
            if (roomModel.getRoomType() == 1) {
                continue;
            }
            int rid = roomModel.getRoomId();
            tobeAddFragment.add(DeviceListFragment.newInstance(rid, ++pos));
        }
        // The two lists grow together and stay index-aligned: entry i of each holds a cached
        // fragment and the freshly built one with the same room id.
        List<DeviceListFragment> cachedFragment = new ArrayList<>();
        List<DeviceListFragment> matchedFragment = new ArrayList<>();
        if (mFragmentManager != null) {
            List<Fragment> cacheList = mFragmentManager.getFragments();
            //过滤掉不符合得到复用Fragment
            for (Fragment fragment : cacheList) {
                // Fragments of other classes or without arguments are ignored, and the break pairs
                // each cached fragment with at most one new one.
                if (fragment instanceof DeviceListFragment && fragment.getArguments() != null) {
                    int cacheRid = fragment.getArguments().getInt("fragment_room_id");
                    for (DeviceListFragment tobeAdd : tobeAddFragment) {
                        if (tobeAdd.getArguments().getInt("fragment_room_id") == cacheRid) {
                            matchedFragment.add(tobeAdd);
                            cachedFragment.add((DeviceListFragment) fragment);
                            break;
                        }
                    }
                }
            }
        }
        //与复用的对比
        if (cachedFragment.size() > tobeAddFragment.size()) {
            //在新的Fragment数量小时，根据新的Fragment一个个复用缓存Fragment
            for (int i = 0; i < tobeAddFragment.size(); i++) {
                // Both branches loop over the smaller of the two counts, which never passes the
                // end of the aligned lists.
                changeFragmentRid(matchedFragment, cachedFragment, i);
            }
        } else {
            //在新Fragment数量不少于缓存数量时，复用全部缓存Fragment
            for (int i = 0; i < cachedFragment.size(); i++) {
                changeFragmentRid(matchedFragment, cachedFragment, i);
            }
        }
        //更新UI
        mFragmentList.clear();
        // The list now holds the new instances. For a room id whose fragment the FragmentManager
        // already has, the base class's instantiateItem attaches that cached fragment instead of
        // calling getItem, which is why the cached ones were updated above.
        mFragmentList.addAll(tobeAddFragment);
        notifyDataSetChanged();
        LogUtil.d(TAG, "init() called mFragmentList.size()=" + mFragmentList.size());
    }

    /**
     * Takes the type-1 room out, sorts the rest by sortNum in ascending order, and puts the
     * removed room back at index 0; the given list itself is changed and returned.
     */
    private List<RoomModel> sortList(List<RoomModel> list) {
        RoomModel unallocatedRoom=null;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getRoomType()==1) {
                unallocatedRoom=list.get(i);
                list.remove(i);
            }
        }
        Collections.sort(list, new Comparator<RoomModel>() {
            @Override
            public int compare(RoomModel roomModel, RoomModel t1) {
                if (roomModel.getSortNum() > t1.getSortNum()) {
                    return 1;
                } else if (roomModel.getSortNum() == t1.getSortNum()) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
        list.add(0,unallocatedRoom);
        return list;
    }

    /**
     * 复用possistion位置的缓存Fragment
     */
    private void changeFragmentRid(List<DeviceListFragment> tobeAddFragment, List<DeviceListFragment> cachedFragment, int position) {
        // Pairs arrive matched on equal argument ids, so the first test below is false for them
        // and a refresh happens only when the two fragments' current room ids differ.
        DeviceListFragment tobeAddFragment1 = tobeAddFragment.get(position);
        DeviceListFragment cachedFragment1 = cachedFragment.get(position);
        try {
            int tobeAddRid = tobeAddFragment1.getArguments().getInt("fragment_room_id");
            int cacheRid = cachedFragment1.getArguments().getInt("fragment_room_id");
            Log.i(TAG, "tobeAddRid:" + tobeAddRid + "cacheRid:" + cacheRid
                    + "tobeAddFragment.getCurRid():" + tobeAddFragment1.getCurRid()
                    + "cachedFragment.getCurRid():" + cachedFragment1.getCurRid());
            if (tobeAddRid != cacheRid || tobeAddFragment1.getCurRid() != cachedFragment1.getCurRid()) {
                cachedFragment1.setCurRid(tobeAddRid);
                // The new id is also written into the arguments, so getItemId and getItemRid
                // report the new room afterwards, and the list reloads from it.
                cachedFragment1.getArguments().putInt("fragment_room_id", tobeAddRid);
                cachedFragment1.deviceAllChange();
            }
        } catch (Exception e) {
            // Any exception, such as one from missing arguments, is printed and that pair is left
            // unchanged.
            e.printStackTrace();
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Only forwards to the base class.
        super.notifyDataSetChanged();
    }

    /**
     * Removes from the FragmentManager each listed fragment whose room id isn't found in
     * tempFragmentList; fragments without arguments are skipped.
     */
    private void test() {
        List<DeviceListFragment> tempFragmentList = new ArrayList<>();
        for (DeviceListFragment fragment : mFragmentList) {

            Bundle bundle = fragment.getArguments();
            if (bundle == null) {
                LogUtil.d(TAG, "initForceRefresh() called bundle == null");
                continue;
            }
            LogUtil.d(TAG, "initForceRefresh() called bundle=" + bundle.getInt("fragment_room_id"));
            boolean hasRid = false;
            for (DeviceListFragment curFragment : tempFragmentList) {

                Bundle curBundle = curFragment.getArguments();
                if (curBundle == null) {
                    LogUtil.d(TAG, "initForceRefresh() called curBundle == null");
                    continue;
                }
                LogUtil.d(TAG, "initForceRefresh() called  curBundle=" + curBundle.getInt("fragment_room_id"));
                if (bundle.getInt("fragment_room_id") == curBundle.getInt("fragment_room_id")) {
                    hasRid = true;
                    break;
                }
            }
            if (!hasRid) {
                removeItem(fragment, bundle.getInt("fragment_room_id"));
            }
        }
    }

    private void removeItem(DeviceListFragment tobeDelete, int rid) {
        LogUtil.d(TAG, "removeItem() called with: tobeDelete = [" + tobeDelete + "], rid = [" + rid + "]");
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        ft.remove(tobeDelete);
        // commitNowAllowingStateLoss runs the removal at once and does not throw after the
        // activity state has been saved, though the removal may then be lost on restore.
        ft.commitNowAllowingStateLoss();
    }

    protected static String makeFragmentName(int viewId, long id) {
        // Matches the tag format FragmentPagerAdapter gives its fragments, "android:switcher:"
        // plus container view id and item id, so logged names can be compared with
        // findFragmentByTag results.
        return "android:switcher:" + viewId + ":" + id;
    }
}
