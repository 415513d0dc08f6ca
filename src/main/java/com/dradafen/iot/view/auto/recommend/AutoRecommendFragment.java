/*
 * Shows a fixed list of five recommended automation scenes and opens the automation editor for the
 * tapped one. initVariables builds the list and the adapter, and initListener attaches the click
 * handler to that adapter, so the adapter must exist before the listener is set. Only a home admin
 * may go on to the editor; anyone else gets a no-permission toast. The view bindings are released
 * in onDestroyView.
 */
package com.dradafen.iot.view.auto.recommend;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.manridy.applib.base.BaseFragment;
import com.manridy.applib.utils.ToastUtil;
import com.dradafen.iot.R;
import com.dradafen.iot.common.LinearItemDecoration;
import com.dradafen.iot.data.bean.RecommendBean;
import com.dradafen.iot.helper.AppHelper;
import com.dradafen.iot.manager.auto.AutoManager;
import com.dradafen.iot.view.adpter.RecommendAdapter;
import com.dradafen.iot.view.auto.NewAutoEditActivity;

import java.util.ArrayList;
import java.util.List;

public class AutoRecommendFragment extends BaseFragment {

    Unbinder unbinder;
    @BindView(R.id.rv_recommend)
    RecyclerView rvRecommend;
    RecommendAdapter recommendAdapter;

    @Override
    protected View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        root = inflater.inflate(R.layout.fragment_auto_recommend, container, false);
        // The returned Unbinder is kept so onDestroyView can clear the bound RecyclerView.
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    protected void initVariables() {
        initListView();
    }

    @Override
    protected void initListener() {
        recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Permission is checked on each tap, not when the list is built.
                if (AppHelper.isCurrentHomeAdmin()){
                    // AutoManager's shared data is cleared and then putConditionClick is called,
                    // both before the editor is launched.
                    AutoManager.getInstance().clearData();
                    AutoManager.getInstance().putConditionClick();
                    Intent intent = new Intent(getActivity(), NewAutoEditActivity.class);
                    // The item's type number and title are passed under "recommendType" and
                    // "recommendTypeName"; position indexes the adapter's current data list.
                    intent.putExtra("recommendType", recommendAdapter.getData().get(position).itemType);
                    intent.putExtra("recommendTypeName", recommendAdapter.getData().get(position).itemTitle);
                    startActivity(intent);
                }else {
                    ToastUtil.showToast(getActivity(), R.string.global_tip_no_auth);
                }
            }
        });
    }

    private void initListView() {
        recommendAdapter = new RecommendAdapter(getRecommendBeans());
        rvRecommend.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rvRecommend.addItemDecoration(new LinearItemDecoration(16, 16, 20, 0));
        rvRecommend.setAdapter(recommendAdapter);
    }

    @NonNull
    private List<RecommendBean> getRecommendBeans() {
        // Each entry pairs an image, a localized title and a type number; list order is display
        // order, so the type numbers are not in sequence.
        List<RecommendBean> list = new ArrayList<>();
        list.add(new RecommendBean(R.mipmap.pic_mor,getString(R.string.auto_recommend_page_mode_getup),2));
        list.add(new RecommendBean(R.mipmap.bg_recommend_back_home,getString(R.string.auto_recommend_page_mode_leave_home),5));
        list.add(new RecommendBean(R.mipmap.bg_recommend_go_home,getString(R.string.auto_recommend_page_mode_go_home),4));
        list.add(new RecommendBean(R.mipmap.bg_recommend_sleep,getString(R.string.auto_recommend_page_mode_sleep),3));
        list.add(new RecommendBean(R.mipmap.pic_mee,getString(R.string.auto_recommend_page_mode_metting),6));
        return list;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call the bound rvRecommend field is null.
        unbinder.unbind();
    }


}
