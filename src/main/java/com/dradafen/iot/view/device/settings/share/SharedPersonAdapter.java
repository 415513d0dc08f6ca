package com.dradafen.iot.view.device.settings.share;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradafen.iot.R;
import com.dradafen.smart.bean.result.ShareInfo;

import java.util.List;

/**
 * Accounts a device is shared with: name and account, and a delete button (child click
 * btn_delete) that revokes the share.
 */
public class SharedPersonAdapter extends BaseQuickAdapter<ShareInfo, BaseViewHolder> {

    public SharedPersonAdapter(int layoutResId, List<ShareInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareInfo item) {
        String name = TextUtils.isEmpty(item.getUserName()) ? item.getUserAccount() : item.getUserName();
        helper.setText(R.id.item_title, name == null ? "" : name)
                .setText(R.id.item_hint, item.getUserAccount() == null ? "" : item.getUserAccount())
                .addOnClickListener(R.id.btn_delete);
    }
}
