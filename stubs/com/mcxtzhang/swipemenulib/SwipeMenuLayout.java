/*
 * Stand-in for com.mcxtzhang.swipemenulib.SwipeMenuLayout of SwipeDelMenuLayout (not served by any registry).
 * A row whose first child is the content, filling the width, and whose other children are menu buttons laid
 * out to the right of it. Dragging the row left reveals the menu; released past 30% of the menu width it opens,
 * otherwise it closes. Only one row is open at a time, and a tap on an open row's content closes it.
 */
package com.mcxtzhang.swipemenulib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

public class SwipeMenuLayout extends ViewGroup {
    private static WeakReference<SwipeMenuLayout> sOpened;

    private final int mTouchSlop;
    private boolean mSwipeEnable = true;
    private int mMenuWidth;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mDragging;
    private boolean mTapToClose;
    private ValueAnimator mAnimator;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    public void setSwipeEnable(boolean swipeEnable) {
        mSwipeEnable = swipeEnable;
        if (!swipeEnable) {
            quickClose();
        }
    }

    /** Closes the menu at once, without animation. */
    public void quickClose() {
        cancelAnimator();
        scrollTo(0, 0);
        if (sOpened != null && sOpened.get() == this) {
            sOpened = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int contentWidth = 0;
        int height = 0;
        mMenuWidth = 0;
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (content != null && content.getVisibility() != GONE) {
            measureChildWithMargins(content, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            contentWidth = content.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            height = content.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        int menuHeightSpec = height > 0
                ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
                : heightMeasureSpec;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) menu.getLayoutParams();
            int widthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    lp.leftMargin + lp.rightMargin, lp.width);
            int heightSpec = lp.height == LayoutParams.MATCH_PARENT || height > 0 && lp.height == LayoutParams.WRAP_CONTENT
                    ? menuHeightSpec
                    : getChildMeasureSpec(heightMeasureSpec, lp.topMargin + lp.bottomMargin, lp.height);
            menu.measure(widthSpec, heightSpec);
            mMenuWidth += menu.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            height = Math.max(height, menu.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        setMeasuredDimension(resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Menus are always laid out to the right of the content here, so the row only swipes left;
        // the library can also place them on the left when its left-swipe option is turned off.
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cl = left + lp.leftMargin;
            int ct = top + lp.topMargin;
            child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());
            left = cl + child.getMeasuredWidth() + lp.rightMargin;
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDragging = false;
            mTapToClose = false;
            mDownX = mLastX = ev.getX();
            mDownY = ev.getY();
            // Touching another row closes the one that is open.
            SwipeMenuLayout opened = sOpened != null ? sOpened.get() : null;
            // This only starts closing the other row and then lets this touch go on as usual; with
            // the library's iOS mode on, which is its default, the rest of such a gesture is
            // blocked instead.
            if (opened != null && opened != this) {
                opened.smoothClose();
            }
            // A touch on the content of an open row only closes it.
            mTapToClose = getScrollX() > 0 && ev.getX() < getWidth() - getScrollX();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return mTapToClose;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && mSwipeEnable && mMenuWidth > 0) {
                    float dx = ev.getX() - mDownX;
                    float dy = ev.getY() - mDownY;
                    if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                        startDrag();
                    }
                }
                return mDragging || mTapToClose;
            default:
                return mTapToClose;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && mSwipeEnable && mMenuWidth > 0) {
                    float dx = ev.getX() - mDownX;
                    if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                        startDrag();
                        cancelPress(ev);
                    }
                }
                if (mDragging) {
                    int x = (int) (getScrollX() + mLastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(mMenuWidth, x)), 0);
                    mLastX = ev.getX();
                    return true;
                }
                mLastX = ev.getX();
                return mTapToClose || super.onTouchEvent(ev);
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mDragging = false;
                    if (getScrollX() > mMenuWidth * 0.3f) {
                        smoothOpen();
                    } else {
                        smoothClose();
                    }
                    return true;
                }
                if (mTapToClose) {
                    cancelPress(ev);
                    smoothClose();
                    return true;
                }
                return super.onTouchEvent(ev);
            case MotionEvent.ACTION_CANCEL:
                if (mDragging || mTapToClose) {
                    mDragging = false;
                    smoothClose();
                }
                super.onTouchEvent(ev);
                return true;
            default:
                // ACTION_DOWN included: the row takes the gesture so it can be dragged.
                super.onTouchEvent(ev);
                return true;
        }
    }

    /** The row is being dragged or closed, not clicked. */
    private void cancelPress(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    private void startDrag() {
        mDragging = true;
        mLastX = mDownX;
        cancelAnimator();
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private void smoothOpen() {
        sOpened = new WeakReference<>(this);
        animateTo(mMenuWidth);
    }

    private void smoothClose() {
        if (sOpened != null && sOpened.get() == this) {
            sOpened = null;
        }
        animateTo(0);
    }

    private void animateTo(int x) {
        cancelAnimator();
        mAnimator = ValueAnimator.ofInt(getScrollX(), x);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        mAnimator.start();
    }

    private void cancelAnimator() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        quickClose();
        super.onDetachedFromWindow();
    }
}
