/*
 * Binds automation models to a plain list whose item layout and two backgrounds come from the
 * caller, and greys out rows whose wisdom status is 3, 9 or 10. Each row registers both click and
 * long-click on item_parent, and removeWisdom drops a row by its wid.
 */
package com.dradafen.iot.view.adpter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.manridy.applib.utils.LogUtil;
import com.dradafen.iot.R;
import com.dradafen.smart.bean.result.WisdomModel;

import java.util.List;

public class AutoHomeAdapter extends BaseQuickAdapter<WisdomModel, BaseViewHolder> {
    private int backgroundResId;
    private int backgroundResGrayId;

    /**
     * dimen is passed to the base class as the item layout resource id.
     */
    public AutoHomeAdapter(int dimen, int backgroundResId, int backgroundResGrayId,List<WisdomModel> data) {
        super(dimen, data);
        this.backgroundResId = backgroundResId;
        this.backgroundResGrayId = backgroundResGrayId;
    }

    @Override
    protected void convert(BaseViewHolder helper, WisdomModel item) {
        ImageView leftImage = helper.getView(R.id.icon_left);
        // The default icon is set first so that a recycled holder does not keep another row's
        // icon.
        leftImage.setImageResource(R.mipmap.icon_auto_click);
        if (item.getWisdom().getWisdomStatus() == 3 || item.getWisdom().getWisdomStatus() == 9 || item.getWisdom().getWisdomStatus() == 10) {
            helper.setBackgroundRes(R.id.item_parent,backgroundResGrayId);
        } else {
            helper.setBackgroundRes(R.id.item_parent,backgroundResId);
            if (item.getWisdomImplementsHasErrorItem()) {
                if(!"NVC".equals("NVC")) {
                    leftImage.setImageResource(R.mipmap.ic_auto_alert);
                }
            } else {
                leftImage.setImageResource(R.mipmap.icon_auto_click);
            }
        }
        // Re-enables the row and stops any animation that a recycled view may still be running.
        helper.getView(R.id.item_parent).setEnabled(true);
        helper.getView(R.id.icon_left).clearAnimation();
        helper.setText(R.id.item_name, item.getWisdom().getWisdomName())
                .addOnClickListener(R.id.item_parent)
                .addOnLongClickListener(R.id.item_parent);
    }

    public void removeWisdom(long wid) {
        // If several rows share the wid, the last one is removed; if none matches, the list stays
        // unchanged.
        int position=-1;
        for (int i = 0; i < getData().size(); i++) {
            WisdomModel model = getData().get(i);
            if(model.getWisdom().getWid()==wid){
                position=i;
            }
        }
        LogUtil.d(TAG, "removeWisdom() called with: wid = [" + wid +"] position="+position);
        if(position!=-1) {
            remove(position);
        }
    }
}
