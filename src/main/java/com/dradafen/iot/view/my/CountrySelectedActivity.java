/*
 * Lets the user pick a service country from a searchable list and save it. mResourceInfos holds
 * the full list and mResourceInfosSearched holds the rows the adapter shows. Because the adapter
 * keeps the second list's instance, every update clears and refills it in place, then notifies the
 * adapter. The list is first filled from the SDK cache and replaced when a fresh list arrives. A
 * row tap makes that row the only selection, and the save menu stores it through the SDK, posts an
 * EventBus event and closes the screen.
 */
package com.dradafen.iot.view.my;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dradafen.iot.R;
import com.dradafen.iot.common.EventMsgObjFactory;
import com.dradafen.iot.common.EventMsgObject;
import com.dradafen.iot.view.base.BaseActionActivity;
import com.dradafen.iot.view.my.adapter.SelectCountryAdapter;
import com.dradafen.sdk.SYSdk;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.bean.result.ResourceInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CountrySelectedActivity extends BaseActionActivity {
    @BindView(R.id.tv_search)
    EditText mTvSearch;
    @BindView(R.id.rv)
    RecyclerView mRv;
    SelectCountryAdapter mSelectCountryAdapter;
    /**
     * Full list as last received. initResourceModels replaces it by reference rather than copying
     * it.
     */
    List<ResourceInfo> mResourceInfos = new ArrayList<>();
    /**
     * Rows on screen. This same instance is handed to the adapter, so reassigning it would leave
     * the adapter showing the old list.
     */
    List<ResourceInfo> mResourceInfosSearched = new ArrayList<>();
    /**
     * Set only by a row tap and null until then.
     */
    ResourceInfo currentSelected;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_country);
        ButterKnife.bind(this);
        setTitleAndMenu(getString(R.string.select_area_area), getString(R.string.common_btn_save));
        initBlackStatusBar();
    }

    @Override
    protected void initVariables() {
        // The cached list fills the screen before the network reply arrives; a null or empty cache
        // leaves both lists empty.
        initResourceModels(SYSdk.getResourceManager().getCacheCountryResourceList());
        mSelectCountryAdapter = new SelectCountryAdapter(R.layout.item_country, mResourceInfosSearched);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.setAdapter(mSelectCountryAdapter);

        // On failure, the list already loaded stays as it is.
        SYSdk.getResourceManager().getCountryResourceList(new ResultCallBack<List<ResourceInfo>>() {
            @Override
            public void onSuccess(List<ResourceInfo> data) {
                initResourceModels(data);
                mSelectCountryAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String code, String error) {
            }
        });

    }

    private void initResourceModels(List<ResourceInfo> data){
        // Null or empty input keeps whatever list is already loaded.
        if (data==null || data.size()==0){
            return;
        }
        mResourceInfos=data;
        for (int i = 0; i < mResourceInfos.size(); i++) {
            // Each row's selection flag is seeded from its checked flag, so an entry reported as
            // checked starts highlighted.
            if (mResourceInfos.get(i).isChecked()) {
                mResourceInfos.get(i).setSelected(true);
            } else {
                mResourceInfos.get(i).setSelected(false);
            }
        }
        // Resets the shown rows to the full list; any text already in the search box is not
        // reapplied.
        mResourceInfosSearched.clear();
        mResourceInfosSearched.addAll(mResourceInfos);
    }

    @Override
    protected void initListener() {
        mTvSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text restores the full list; otherwise filterModels builds a new list of
                // matches.
                List<ResourceInfo> temp = s.length() == 0 ? mResourceInfos : filterModels(s.toString());
                mResourceInfosSearched.clear();
                mResourceInfosSearched.addAll(temp);
                mSelectCountryAdapter.notifyDataSetChanged();
            }
        });

        mSelectCountryAdapter.setOnItemClickListener((adapter, view, position) -> {
            ResourceInfo resourceInfo = mSelectCountryAdapter.getItem(position);
            if (resourceInfo != null) {
                // Clears every entry in the full list. The shown rows are the same objects, so
                // their flags clear too, leaving exactly one selected row.
                for (int i = 0; i < mResourceInfos.size(); i++) {
                    mResourceInfos.get(i).setSelected(false);
                }
                currentSelected = resourceInfo;
                currentSelected.setSelected(true);
                mSelectCountryAdapter.notifyDataSetChanged();
            }
        });

    }

    @OnClick({R.id.tb_menu})
    public void onViewClicked() {
            try {
                // With no row tapped, currentSelected is null and getSrId() throws. The catch logs
                // it, and the screen stays open without saving.
                String lastArea=SYSdk.getResourceManager().setCurrentCountry(currentSelected.getSrId());
                // The value returned by setCurrentCountry is appended to the posted event.
                EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.DATA_CHANGE_SELECT_COUNTRY).append(lastArea));
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }

    }

    /**
     * Case-insensitive substring match of the text against each entry's region name, English name
     * and code. For example, "an" keeps any entry whose name, English name or code contains "an"
     * in any case. An entry whose getter throws, such as on a null name, is skipped and the search
     * continues.
     */
    public List<ResourceInfo> filterModels(String text) {
        List<ResourceInfo> models = new ArrayList<>();
        for (int i = 0; i < mResourceInfos.size(); i++) {
            try {
                if (mResourceInfos.get(i).getServiceRegionName().toLowerCase().contains(text.toLowerCase())
                        || mResourceInfos.get(i).getServiceRegionEnglishName().toLowerCase().contains(text.toLowerCase())
                        || mResourceInfos.get(i).getServiceRegionCode().toLowerCase().contains(text.toLowerCase())
                        || mResourceInfos.get(i).getServiceRegionName().toLowerCase().contains(text.toLowerCase())) {
                    models.add(mResourceInfos.get(i));
                }
            } catch (Exception e) {
                continue;
            }
        }

        return models;
    }


}
