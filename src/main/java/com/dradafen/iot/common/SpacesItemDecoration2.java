/*
 * Sets spacing for the items of a grid list from each child's adapter position and its column.
 * With includeEdge, the outer edges get a full spacing and the horizontal space is split so that
 * every column takes the same total. Without it, only the inner gaps are split, the first row gets
 * double top spacing and the last row double bottom spacing. setSpanCount must match the layout's
 * real column count, because all the column and row arithmetic is based on it.
 */
package com.dradafen.iot.common;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.manridy.applib.utils.LogUtil;

public class SpacesItemDecoration2 extends RecyclerView.ItemDecoration {

    private int spacing;   //间隔
    private int spanCount;
    private boolean includeEdge;   //间隔中传递是否包括边缘间隔
    private boolean bottomDouble;  //底部是否1.5倍间隔
    private static final String TAG = "SpacesItemDecoration2";
    public SpacesItemDecoration2(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    public SpacesItemDecoration2(int spanCount, int spacing, boolean includeEdge, boolean bottomDouble) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.bottomDouble = bottomDouble;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //获取view 在adapter中的位置。
        int position = parent.getChildAdapterPosition(view);
        //获取view 在adapter中属于第几列。
        int column = position % spanCount;
        if (includeEdge) {
            // The left side shrinks and the right side grows by spacing/spanCount per column; with
            // spacing 30 and 3 columns, the left/right pairs are 30/10, 20/20 and 10/30, so each
            // column loses 40.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;

            if (position < spanCount) { // 第一行顶部设置为spacing
                outRect.top = spacing;
            }
            if (bottomDouble){
                // The cast truncates, so a spacing of 25 gives a bottom of 37.
                outRect.bottom = (int) (spacing *1.5); // 底部为1.5倍spacing
            } else {
                outRect.bottom = spacing; // 底部为spacing
            }
        } else {
            // Only inner gaps are split here; with spacing 30 and 3 columns, the left/right pairs
            // are 0/20, 10/10 and 20/0, so each column loses 20 and the outer edges stay flush.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;

            if (position < spanCount) { // 第一行顶部设置为两倍spacing
                outRect.top = spacing * 2;
            } else {
                outRect.top = spacing;
            }
            int maxLine = 0;
            // The row count assumes every item takes exactly one cell; 7 items in 3 columns give 3
            // rows, so position 6 falls in row 3 and gets the double bottom.
            int statesItemCount = parent.getAdapter().getItemCount();
            //计算总行数
            if (statesItemCount % spanCount == 0){
                maxLine = statesItemCount / spanCount;
            } else {
                maxLine = (statesItemCount / spanCount) + 1;
            }
            //计算向当前行数;
            int currLine = (position / spanCount) + 1;
            LogUtil.d(TAG, "getItemOffsets() called with: maxLine = [" + maxLine + "], currLine = [" + currLine + "]");
            //如果是最后一行，则bottom为两个间隔。即此效果只能适用于整页面单一类型view带尾部。。
            if (currLine == maxLine){
                outRect.bottom = spacing * 2;
            }
        }
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }
}
