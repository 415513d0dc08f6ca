/*
 * Builds and refreshes the pages of a pager of ConditionDeviceListFragment device lists. The first
 * page is created with room id 0 and shown under the "my device" title. After it comes one page
 * per room of the current home whose room type is not 1. Item ids and titles are read from each
 * fragment's "fragment_room_id" argument, so the tags FragmentPagerAdapter gives to fragments
 * follow room ids. init builds the list from scratch. dataUpdate goes through initForceRefresh,
 * which also repoints fragments the FragmentManager already holds so that pages it reuses show the
 * new rooms.
 */
package com.dradafen.iot.view.auto.condition;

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

public class ConditionPagerAdapter extends FragmentPagerAdapter {
    private static final String TAG = "SupperFragmentPagerAdap";
    /**
     * Page order of the pager. getCount, getItem, getItemId and getItemRid all index into this
     * list, so it must be replaced before notifyDataSetChanged is called.
     */
    List<ConditionDeviceListFragment> mFragmentList = new ArrayList<>();
    /**
     * Kept so initForceRefresh can inspect attached fragments and removeItem can commit
     * transactions on the manager the adapter was built with.
     */
    private FragmentManager mFragmentManager;

    public ConditionPagerAdapter(FragmentManager fm) {
        super(fm);
        mFragmentManager = fm;
        // The pages are built in the constructor, so getCount is already correct when the adapter
        // is first attached to a pager.
        init();
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public Fragment getItem(int i) {
        return mFragmentList.get(i);
    }

    @Override
    public CharSequence getPageTitle(int i) {
        int rid =getItemRid(i);
        // A room id of 0 marks the page without a room: either the leading page, or a fragment
        // whose arguments are missing or lack the key.
        if(rid == 0){
            return App.getApp().getString(R.string.main_page_tab_my_device);
        }else{
             return AppHelper.getRoomName(rid);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Computes the same tag FragmentPagerAdapter uses for a cached fragment. The lookup result
        // is only logged; reuse or creation is still left to super.instantiateItem.
        final long itemId = getItemId(position);
        // Do they exist?
        String name = makeFragmentName(container.getId(), itemId);
        Fragment fragment = mFragmentManager.findFragmentByTag(name);
        LogUtil.d(TAG,"instantiateItem name="+name+" 查找fragment="+fragment);
        return super.instantiateItem(container, position);
    }

    protected static String makeFragmentName(int viewId, long id) {
        // The tag format matches the one the support FragmentPagerAdapter assigns. For container 7
        // and room 12 it gives "android:switcher:7:12".
        return "android:switcher:" + viewId + ":" + id;
    }

    @Override
    public long getItemId(int position) {
        Bundle bundle = mFragmentList.get(position).getArguments();
        // Without arguments the id falls back to the instance hash code, so that page can't be
        // matched to a previously tagged fragment. With arguments the room id is the item id, and
        // a missing key reads as 0.
        if (bundle == null) {
            return mFragmentList.get(position).hashCode();
        } else {
            Log.d("SupperFragmentPagerAdap", "getItemId() called with: id = [" + bundle.getInt("fragment_room_id") + "]");
            return bundle.getInt("fragment_room_id");
        }
    }

    /**
     * Returns the room id for a position, or 0 if the fragment has no arguments or no
     * "fragment_room_id" entry.
     */
    public int getItemRid(int position) {
        int roomId = 0;
        Bundle bundle = mFragmentList.get(position).getArguments();
        if (bundle != null) {
            roomId =bundle.getInt("fragment_room_id",0);
        }
        return roomId;
    }

    public void dataUpdate() {
        initForceRefresh();
        LogUtil.d(TAG,"dataUpdate() called");
    }

    public void dataAdd() {
    }

    public void dataDelete() {
    }

    public void init() {
        // Clearing first lets init be called again without duplicating pages.
        mFragmentList.clear();
        List<RoomModel> roomList = SYSdk.getCacheInstance().getRoomList(SYSdk.getCacheInstance().getCurrentHomeId());
        // The leading page is always created with room id 0 and index 0.
        mFragmentList.add(ConditionDeviceListFragment.newInstance(0, 0));
        int index = 0;
        for (RoomModel roomModel : roomList) {
            // Rooms of type 1 get no page. index counts only the kept rooms, so for rooms of types
            // 1, 2 and 3 the pages are (0,0), (room2,0) and (room3,1).
            if (roomModel.getRoomType() != 1) {
                mFragmentList.add(ConditionDeviceListFragment.newInstance(roomModel.getRoomId(), index));
                index++;
            }
        }
        notifyDataSetChanged();
        LogUtil.d(TAG,"init() called mFragmentList.size()="+mFragmentList.size());
    }

    /**
     * FragmentPagerAdapter reuses fragments it already holds in the FragmentManager, so fresh
     * instances alone would not change what is shown. Instead, fragments already attached are
     * repointed to the new room list, pairing each with the new page at the position its room held
     * in the previous list.
     */
    public void initForceRefresh() {
        // Builds the new page list the same way init does, but keeps it in a local list until the
        // pairing below has run.
        List<RoomModel> roomList = SYSdk.getCacheInstance().getRoomList(SYSdk.getCacheInstance().getCurrentHomeId());
        List<ConditionDeviceListFragment> fragmentList = new ArrayList<>();
        fragmentList.add(ConditionDeviceListFragment.newInstance(0, 0));
        int index = 0;
        for (RoomModel roomModel : roomList) {
            if (roomModel.getRoomType() != 1) {
                fragmentList.add(ConditionDeviceListFragment.newInstance(roomModel.getRoomId(), index));
                index++;
            }
        }

        List<ConditionDeviceListFragment> oldFragmentList = new ArrayList<>();
        List<ConditionDeviceListFragment> pairedList = new ArrayList<>();
        // For each attached device-list fragment, finds the first position in the current
        // mFragmentList that holds its room id. It then pairs that fragment with the new page at
        // the same position. Only positions present in both lists are searched. For example, with
        // old rooms [0,5,7] and new rooms [0,7], the fragment for room 5 at position 1 is paired
        // with new room 7, and the fragment for room 7 at position 2 finds nothing and stays
        // unpaired.
        if(mFragmentManager != null){
            for (Fragment fragment :  mFragmentManager.getFragments()){
                if(fragment instanceof ConditionDeviceListFragment){
                    Bundle args = fragment.getArguments();
                    int oldRid = args == null ? 0 : args.getInt("fragment_room_id", 0);
                    for (int p = 0; p < mFragmentList.size() && p < fragmentList.size(); p++){
                        // getItemRid reads mFragmentList, which still holds the old pages at this
                        // point. This is why the list replacement must come after the loop.
                        if (getItemRid(p) == oldRid){
                            oldFragmentList.add((ConditionDeviceListFragment) fragment);
                            pairedList.add(fragmentList.get(p));
                            break;
                        }
                    }
                }
            }
        }
        // Each attached fragment is paired with the new page at its previous position. Fragments
        // whose position no longer exists are left as they are; extra new pages are created by the pager.
        if(oldFragmentList.size() >pairedList.size() ){
            for (int i = 0; i < pairedList.size(); i++){
                changeFragmentRid(pairedList,oldFragmentList,i);
            }
        }else{
            for (int i = 0; i < oldFragmentList.size(); i++){
                changeFragmentRid(pairedList,oldFragmentList,i);
            }
        }

        // Now that pairing is done, the new list becomes the page order the pager will query.
        mFragmentList.clear();
        mFragmentList.addAll(fragmentList);

        notifyDataSetChanged();
        LogUtil.d(TAG,"init() called mFragmentList.size()="+mFragmentList.size());
    }


    private void changeFragmentRid(List<ConditionDeviceListFragment> fragmentList,
                                   List<ConditionDeviceListFragment> oldFragmentList, int i) {
        // fragmentList holds the new pages and oldFragmentList holds the attached fragments at the
        // same indices.
        ConditionDeviceListFragment fragment =fragmentList.get(i);
        ConditionDeviceListFragment oldFragment =oldFragmentList.get(i);
        try {
            int rid =fragment.getArguments().getInt("fragment_room_id");
            // Updates the attached fragment when the room id in its arguments differs from the new
            // page, or when the getCurRid values differ.
            if(rid != oldFragment.getArguments().getInt("fragment_room_id")
                || fragment.getCurRid() != oldFragment.getCurRid())
            {
                oldFragment.setCurRid(rid);
                oldFragment.deviceAllChange();
                // Writing the new id into the arguments makes later getItemRid calls and refreshes
                // see the fragment as belonging to its new room.
                oldFragment.getArguments().putInt("fragment_room_id",rid) ;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    private void test(){
        List<ConditionDeviceListFragment> goalList = new ArrayList<>();
        for (ConditionDeviceListFragment fragment : mFragmentList) {
            boolean isFind = false;
            Bundle bundle = fragment.getArguments();
            if(bundle == null){
                LogUtil.d(TAG,"initForceRefresh() called bundle == null");
            }else{
                LogUtil.d(TAG,"initForceRefresh() called bundle="+bundle.getInt("fragment_room_id"));
                        for (ConditionDeviceListFragment curFragment : goalList) {
                    Bundle curBundle = curFragment.getArguments();
                    if (curBundle == null) {
                        LogUtil.d(TAG,"initForceRefresh() called curBundle == null");
                    } else {
                        LogUtil.d(TAG,"initForceRefresh() called  curBundle=" + curBundle.getInt("fragment_room_id"));
                        if (bundle.getInt("fragment_room_id") == curBundle.getInt("fragment_room_id")) {
                            isFind = true;
                            break;
                        }
                    }
                }

                if (!isFind) {
                    removeItem(fragment, bundle.getInt("fragment_room_id"));
                }
            }
        }

    }

    private void removeItem(ConditionDeviceListFragment tobeDelete, int rid) {
        LogUtil.d(TAG, "removeItem() called with: tobeDelete = [" + tobeDelete + "], rid = [" + rid + "]");

        // commitNowAllowingStateLoss removes the fragment synchronously and does not throw if the
        // activity state has already been saved.
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        fragmentTransaction.remove(tobeDelete);
        fragmentTransaction.commitNowAllowingStateLoss();
    }
}
