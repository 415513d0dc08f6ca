/*
 * Lets the user pick the devices a scene will run, with one pager page per room, and carries that
 * choice between screens as a JSON list in shared preferences under "data_execute_data".
 * initVariables reads that list into checkDevices, registers for bus events and builds the room
 * pager. Each room page reads checkDevices when it builds its rows and reports taps back as
 * SY_DEVICES_EXECUTE_CHANGED events, which this class merges into the list. The select-all icon
 * follows the page on screen through getCurrentFragment. The next button writes the list back to
 * the same key, opens the edit screen and closes this one.
 */
package com.dradafen.iot.view.auto.execute;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.SPUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.common.EventMsgObjFactory;
import com.dradafen.iot.common.EventMsgObject;
import com.dradafen.iot.data.bean.AutoDevice;
import com.dradafen.iot.data.bean.RoomBean;
import com.dradafen.iot.data.type.RoomType;
import com.dradafen.iot.helper.AppHelper;
import com.dradafen.iot.ui.ScrollViewpager;
import com.dradafen.iot.ui.tabLayout.TabLayout;
import com.dradafen.iot.view.auto.NewAutoEditActivity;
import com.dradafen.iot.view.base.BaseActionActivity;
import com.dradafen.sdk.SYSdk;
import com.dradafen.smart.manager.model.RoomModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能：场景的执行设备选择
 */
public class ExecuteActivity extends BaseActionActivity {
    /**
     * Devices chosen across all rooms. The pages read it through getCheckDevices to pre-check
     * their rows, so it must be non-null before any page loads.
     */
    List<AutoDevice> checkDevices;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.tab_room)
    TabLayout tabRoom;
    @BindView(R.id.vp_device)
    ScrollViewpager vpDevice;
    @BindView(R.id.item_select)
    ImageView mItemSelect;
    @BindView(R.id.tb_menu)
    TextView tbMenu;
    ExecutePagerAdapter mAdapter;
    private List<com.dradafen.iot.data.bean.RoomBean> curRoomList = new ArrayList<>();
    /**
     * Room id of the page on screen, seeded from page 0 and updated on each page change.
     */
    private int curRid;
    List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Taken from the "data_condition_dest" extra, and 0 when the extra is absent. On next, only 0
     * also posts DATA_CHANGE_AUTO_NEW_DATA.
     */
    int dest;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_execute);
        ButterKnife.bind(this);
        setTitleBar();
    }

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        registerEventBus();
        dest = intent.getIntExtra("data_condition_dest",0);
        // The checked list is loaded before the pager is built, because each page calls
        // getCheckDevices while it builds its rows.
        initCheckedDevices();
        initViewPager();
        initOnPageChangeListener();
    }

    private void initCheckedDevices(){
        //装载执行设备
        String string = (String) SPUtil.get(App.getApp(),"data_execute_data","");
        Type type = new TypeToken<List<AutoDevice>> (){
        }.getType();
        // When the stored text holds no list, Gson yields null and the check below swaps in an
        // empty list, so the later add, remove and size calls always have a list.
        checkDevices = new Gson().fromJson(string, type);
        if (checkDevices==null){
            checkDevices = new ArrayList<>();
        }
    }

    private void initViewPager() {
        curRoomList = getRoomList();
        try {
            mAdapter = new ExecutePagerAdapter(getSupportFragmentManager());
        } catch (Exception e) {
            e.printStackTrace();
        }
        vpDevice.setAdapter(mAdapter);//给ViewPager设置适配器
        vpDevice.setCanScroll(true);
        // Keeps up to four pages on each side of the current one alive instead of rebuilding them
        // on each swipe.
        vpDevice.setOffscreenPageLimit(4);
        tabRoom.setupWithViewPager(vpDevice, true);
        try {
            // Reads page 0 to seed curRid. Any failure here, such as an adapter left null by the
            // constructor, is only printed.
            mCurrentFragment = (ExecuteDeviceListFragment) mAdapter.getItem(0);
            curRid = mCurrentFragment.getCurRid();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ExecuteDeviceListFragment mCurrentFragment;

    private void initOnPageChangeListener() {
        vpDevice.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mAdapter.getItemRid(position);
                try {
                    mCurrentFragment = getCurrentFragment();
                    if (mCurrentFragment != null) {
                        curRid = mCurrentFragment.getCurRid();
                    }
                    LogUtil.d(TAG, "onPageSelected() called with: position = [" + position + "]  mCurrentFragment=[" + mCurrentFragment + "]");
                    // Shows the selected icon only when the page now on screen counts as fully
                    // selected.
                    mItemSelect.setImageResource(getCurrentFragment().isAllSelected() ? R.mipmap.ic_day_select : R.mipmap.ic_day_normal);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initListener() {
    }

    public ExecuteDeviceListFragment getCurrentFragment() {
        ExecuteDeviceListFragment f = null;
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            int index = vpDevice.getCurrentItem();
            int itemRid = mAdapter.getItemRid(index);
            // Finds the page's fragment by tag. The lookup only succeeds if the pager adapter
            // tagged it with this pager's id and the room id that getItemRid returns; otherwise f
            // stays null.
            f = (ExecuteDeviceListFragment) fragmentManager.findFragmentByTag(makeFragmentName(vpDevice.getId(), itemRid));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return f;
    }

    public String makeFragmentName(int viewId, long id) {
        // For example, view id 100 and room 7 give "android:switcher:100:7".
        return "android:switcher:" + viewId + ":" + id;
    }

    public List<com.dradafen.iot.data.bean.RoomBean> getRoomList() {
        List<RoomModel> list = SYSdk.getCacheInstance().getRoomList(SYSdk.getCacheInstance().getCurrentHomeId());
        List<com.dradafen.iot.data.bean.RoomBean> manRoomList = new ArrayList<>();
        // The default room always comes first, so page 0 is that room. Rooms of the current home
        // from the SDK cache follow in cache order, skipping any with room type 1.
        manRoomList.add(new com.dradafen.iot.data.bean.RoomBean(RoomType.NORMAL, getString(R.string.room_name_default)));
        if (list != null && list.size() > 0) {
            for (RoomModel r : list) {
                if (r.getRoomType() == 1){
                    continue;
                }
                com.dradafen.iot.data.bean.RoomBean bean = AppHelper.toRoomBean(r);
                manRoomList.add(bean);
            }
        }
        return manRoomList;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMsgObject event) {
        if (event == null) return;
        switch (event.what) {
            case EventMsgObject.SY_DEVICES_EXECUTE_CHANGED:
                try {
                    // Each changed card is first removed, which matches by AutoDevice equality,
                    // then added back only if it is now checked. A single tap therefore adds or
                    // drops one device, and a list of a whole page, as from select all, replaces
                    // every entry for that page.
                    List<AutoDevice> cards = (List<AutoDevice>) event.object;
                    for (int i = 0; i < cards.size(); i++) {

                        checkDevices.remove(cards.get(i));
                        if (cards.get(i).isCheck()) {
                            checkDevices.add(cards.get(i));
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case EventMsgObject.SY_DEVICES_EXECUTE_CHANGED_REFRESH_UI:
                // Refreshes the select-all icon from the page on screen. The pages receive the
                // same event and reload their rows.
                mItemSelect.setImageResource(getCurrentFragment().isAllSelected() ? R.mipmap.ic_day_select : R.mipmap.ic_day_normal);
                break;
            case EventMsgObject.SY_DEVICES_CONDITION_SELECTED:
                finish();
                break;
        }
    }

    public List<AutoDevice> getCheckDevices() {
        return checkDevices;
    }

    @OnClick(R.id.tb_menu)
    public void onViewClicked() {
        // Flips the page on screen: if it is fully selected it is cleared, and otherwise every
        // selectable row is selected.
        boolean allSelected = getCurrentFragment().isAllSelected();
        getCurrentFragment().selectAll(!allSelected);
    }

    @OnClick(R.id.tv_next)
    public void onNextViewClicked() {
        // An empty choice is refused with a toast, and nothing is saved or posted.
        if (checkDevices.size()==0){
            showToast(getString(R.string.auto_page_select_auto_device_toast));
            return;
        }

        // Saves the whole choice from all rooms under the key it was read from, so a later visit
        // to this screen starts from it.
        SPUtil.put(App.getApp(),"data_execute_data",new Gson().toJson(checkDevices));
        if (dest==0){
            startActivity(NewAutoEditActivity.class);
            postEvent(EventMsgObjFactory.createEventMsgObj(EventMsgObject.DATA_CHANGE_AUTO_NEW_DATA));
        }else{
            startActivity(NewAutoEditActivity.class);
        }
        // Posted in both cases, after the edit screen is started and before this one closes.
        postEvent(EventMsgObjFactory.createEventMsgObj(EventMsgObject.SY_DEVICES_EXECUTE_CONFIRM));
        finish();
    }
}
