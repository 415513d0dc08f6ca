/*
 * Shows the command ids that AutoCmdManager lists for one command type and pid, each rendered
 * through getCmdString. The row whose id equals curCmdId is drawn in blue with its select mark
 * visible; all other rows are grey. setClickPosition moves the selection by storing the id found
 * at the tapped index.
 */
package com.dradafen.iot.view.adpter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradafen.iot.R;
import com.dradafen.iot.manager.auto.AutoCmdManager;

public class CmdAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private String curCmdId;
    private int curCmdType;
    private String curPid;
    public CmdAdapter(String curCmdId, String curPid, int curCmdType) {
        super(R.layout.item_cmd);
        this.curCmdId = curCmdId;
        this.curPid = curPid;
        this.curCmdType = curCmdType;
        // The super call passes no list, so the rows come only from this manager lookup for the
        // given type and pid.
        mData = AutoCmdManager.getInstance().getCmdIdList(this.curCmdType, curPid);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The call is item.equals rather than curCmdId.equals, so a null curCmdId simply leaves no
        // row checked.
        boolean isCheck = item.equals(curCmdId);
        int textColor = Color.parseColor(isCheck ? "#21a1fb" : "#333333");
        helper.setText(R.id.item_name, AutoCmdManager.getInstance().getCmdString(curPid, curCmdType, item))
                .setTextColor(R.id.item_name, textColor)
                .setVisible(R.id.item_select, isCheck);
    }

    public void setClickPosition(int selectpos) {
        // The selection is kept as an id, not an index. Any rows that share this id all highlight
        // together.
        curCmdId = getData().get(selectpos);
        notifyDataSetChanged();

    }
}
