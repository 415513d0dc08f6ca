/*
 * Lets the user pick a socket icon from a three-column grid and returns the chosen position to the
 * screen that opened it. initVariables pairs each icon resource with the hint at the same
 * position, marks the start selection from getStartType and wires the adapter. A tap records the
 * position, sends it back as the result and closes the screen.
 */
package com.dradafen.iot.view.device.socket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dradafen.iot.R;
import com.dradafen.iot.common.SpacesItemDecoration;
import com.dradafen.iot.data.bean.ItemBean;
import com.dradafen.iot.manager.resource.IconManager;
import com.dradafen.iot.manager.resource.StringManager;
import com.dradafen.iot.view.adpter.IconAdapter;
import com.dradafen.iot.view.base.BaseActionActivity;

import java.util.ArrayList;
import java.util.List;

public class SocketIconActivity extends BaseActionActivity {
    @BindView(R.id.rv_icon)
    RecyclerView rvIcon;
    String[] iconHints;
    int[] iconRes;
    IconAdapter iconAdapter;
    int curSelect;


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_socket_icon);
        ButterKnife.bind(this);
        setTitleBar(getString(R.string.socket_icon_page_title));
        initBlackStatusBar();
    }


    /**
     * Uses rvIcon, so initView must have bound the views first; change animations are switched
     * off, so item updates are not animated.
     */
    @Override
    protected void initVariables() {
        iconHints = StringManager.getInstance().getSocketIconHints();
        iconRes = IconManager.socket_icons;
        curSelect = getStartType();
        iconAdapter = new IconAdapter(getItemBeans(), curSelect);
        rvIcon.setLayoutManager(new GridLayoutManager(mContext, 3));
        rvIcon.addItemDecoration(new SpacesItemDecoration(3, 5, false));
        rvIcon.setAdapter(iconAdapter);
        SimpleItemAnimator sia = (SimpleItemAnimator) rvIcon.getItemAnimator();
        sia.setSupportsChangeAnimations(false);
    }

    @NonNull
    private List<ItemBean> getItemBeans() {
        List<ItemBean> list = new ArrayList<>();
        // iconHints must have at least as many entries as iconRes, or this loop reads past its
        // end.
        for (int i = 0; i < iconRes.length; i++) {
            list.add(new ItemBean(iconRes[i], iconHints[i]));
        }
        return list;
    }

    @Override
    protected void initListener() {
        iconAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                iconAdapter.setClickPosition(position);
                Intent intent = new Intent();
                // SocketSettingActivity reads this key after RESULT_OK; leaving without a tap
                // gives no OK result, so its icon stays as it was.
                intent.putExtra("data_socket_icon_index", position);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }
}
