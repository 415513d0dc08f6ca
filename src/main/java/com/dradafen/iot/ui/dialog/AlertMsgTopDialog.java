/*
 * Shows the given homes in a RecyclerView, with a manage row under it, on a rounded panel pinned
 * to the top of the window. The two setters only store callbacks, and these are read at tap time,
 * so setting them after show still takes effect. When a callback is set, the tap is forwarded and
 * the dialog stays open, so closing it is the caller's job; without one, the tap just dismisses.
 */
package com.dradafen.iot.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.manridy.applib.view.dialog.BaseDialog;
import com.dradafen.iot.R;
import com.dradafen.iot.common.Constant;
import com.dradafen.iot.data.bean.HomeBean;

import java.util.List;

/**
 * Home switcher that drops down from the top of the home screen: one row per home, the current one
 * marked, and a "manage homes" row below. Taps go to the listeners the caller sets.
 */
public class AlertMsgTopDialog extends BaseDialog {

    private final Context mContext;
    /**
     * Handed to the adapter in onCreate; the positions reported on taps index this list.
     */
    private final List<HomeBean> mHomeBeans;
    private BaseQuickAdapter.OnItemClickListener mOnItemClickListener;
    private View.OnClickListener mOnClickListener;

    public AlertMsgTopDialog(Context context, List<HomeBean> homeBeans) {
        super(context);
        mContext = context;
        mHomeBeans = homeBeans;
    }

    /**
     * Called with the home adapter and the position of the tapped home.
     */
    public void setOnItemClickListener(BaseQuickAdapter.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Called when the "manage homes" row is tapped.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout panel = DialogViews.panel(mContext, false);
        RecyclerView list = new RecyclerView(mContext);
        list.setLayoutManager(new LinearLayoutManager(mContext));
        HomeListAdapter adapter = new HomeListAdapter(mHomeBeans);
        // The adapter forwarded to the caller is the internal HomeListAdapter, so the tapped
        // HomeBean can be read with getItem(position).
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(adapter, view, position);
                } else {
                    dismiss();
                }
            }
        });
        list.setAdapter(adapter);
        panel.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        panel.addView(DialogViews.divider(mContext));
        // Drawn in the selected text color, which sets it apart from the home rows.
        TextView manage = DialogViews.row(mContext, mContext.getString(R.string.home_manage_page_title), true);
        manage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        panel.addView(manage);
        setContentView(panel);
        // Top gravity places the window at the top of the screen rather than at the dialog's
        // default position.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.TOP);
        }
    }

    /**
     * Home rows: the home name, with the current-item mark on the current home.
     */
    private static class HomeListAdapter extends BaseQuickAdapter<HomeBean, BaseViewHolder> {

        HomeListAdapter(List<HomeBean> data) {
            // Reuses the item_country row layout, which supplies the item_content and iv_current
            // ids bound in convert.
            super(R.layout.item_country, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, HomeBean item) {
            // Visibility is set both ways on every bind, so a recycled row that once held the
            // current home does not keep the mark.
            helper.setText(R.id.item_content, item.getContent())
                    .setVisible(R.id.iv_current, item.getHomeCurrent() == Constant.HOME_CURRENT);
        }
    }
}
