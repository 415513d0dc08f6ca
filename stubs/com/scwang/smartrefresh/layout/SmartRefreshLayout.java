/*
 * Stand-in for com.scwang.smartrefresh.layout.SmartRefreshLayout of SmartRefreshLayout 1.x (not served by any
 * registry; 2.x is AndroidX under another package). A layout around one content view: pulling the content down
 * while it is at its top shows the header, and releasing past the header calls OnRefreshListener.onRefresh;
 * pulling up while it is at its end calls OnLoadMoreListener.onLoadMore the same way. finishRefresh and
 * finishLoadMore put the content back. A ClassicsHeader child is used as the header, else one is made.
 */
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final int STATE_NONE = 0;
    private static final int STATE_PULL_DOWN = 1;
    private static final int STATE_RELEASE_TO_REFRESH = 2;
    private static final int STATE_REFRESHING = 3;
    private static final int STATE_PULL_UP = 4;
    private static final int STATE_RELEASE_TO_LOAD = 5;
    private static final int STATE_LOADING = 6;
    private static final float DRAG_RATE = 0.5f;
    private static final int ANIMATION_MS = 250;
    private static final int FINISH_DELAY_MS = 300;

    private View mContent;
    private ClassicsHeader mHeader;
    private TextView mFooter;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = false;
    private boolean mManualLoadMore = false;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    private int mState = STATE_NONE;
    /** Offset of the content: above 0 pulled down, below 0 pulled up. */
    private int mSpinner;
    private ValueAnimator mAnimator;
    private final int mTouchSlop;
    private final int mDefaultExtent;
    private float mInitialY;
    private boolean mDragging;
    private boolean mPullingDown;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mDefaultExtent = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                context.getResources().getDisplayMetrics());
        setClipToPadding(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setupChildren();
    }

    /** Picks the header (a ClassicsHeader child, or a new one), the content (first other child) and adds a footer. */
    private void setupChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Only a ClassicsHeader child is taken as the header here; the library accepts any
            // child view that implements its header interface, so another header type would be
            // treated as the content by this stub.
            if (child instanceof ClassicsHeader && mHeader == null) {
                mHeader = (ClassicsHeader) child;
            } else if (child != mFooter && child != mHeader && mContent == null) {
                mContent = child;
            }
        }
        // When no header child is given, this stub always adds a ClassicsHeader, while the library
        // builds its default header through a creator that apps can replace for all layouts.
        if (mHeader == null) {
            mHeader = new ClassicsHeader(getContext());
            addView(mHeader, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (mFooter == null) {
            // The footer is always this plain TextView with fixed English texts, whereas the
            // library takes a footer view from the layout's children or from its default footer
            // creator.
            mFooter = new TextView(getContext());
            mFooter.setGravity(Gravity.CENTER);
            mFooter.setMinHeight(mDefaultExtent);
            mFooter.setTextColor(Color.parseColor("#666666"));
            addView(mFooter, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        updateIndicators();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mHeader == null || mFooter == null || mContent == null) {
            setupChildren();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mHeader == null || mFooter == null || mContent == null) {
            setupChildren();
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int contentHeight = 0;
        int contentWidth = 0;
        if (mContent != null && mContent.getVisibility() != GONE) {
            measureChildWithMargins(mContent, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            contentHeight = mContent.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            contentWidth = mContent.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
        }
        int childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, width - getPaddingLeft() - getPaddingRight()),
                MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.EXACTLY);
        int extentSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mHeader.measure(childWidthSpec, extentSpec);
        mFooter.measure(childWidthSpec, extentSpec);
        setMeasuredDimension(
                resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (mContent != null && mContent.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            int cl = left + lp.leftMargin;
            int ct = top + lp.topMargin;
            mContent.layout(cl, ct, cl + mContent.getMeasuredWidth(), ct + mContent.getMeasuredHeight());
        }
        // The header sits just above the top edge and the footer just below the bottom edge; the spinner moves them in.
        mHeader.layout(left, top - mHeader.getMeasuredHeight(), left + mHeader.getMeasuredWidth(), top);
        int bottom = getMeasuredHeight() - getPaddingBottom();
        mFooter.layout(left, bottom, left + mFooter.getMeasuredWidth(), bottom + mFooter.getMeasuredHeight());
        applySpinner();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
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

    // ---- touch ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || isBusy()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    startDragIfPulled(ev.getY() - mInitialY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || isBusy()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                mDragging = false;
                return mEnableRefresh || mEnableLoadMore;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - mInitialY;
                if (!mDragging && !startDragIfPulled(dy)) {
                    return true;
                }
                if (mPullingDown) {
                    moveSpinner((int) (Math.max(0f, dy) * DRAG_RATE));
                } else {
                    moveSpinner((int) (Math.min(0f, dy) * DRAG_RATE));
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    onRelease();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Scrolling content asks this while it scrolls; a pull at its edge must still reach this layout,
        // so only the parents are told.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    private boolean startDragIfPulled(float dy) {
        if (Math.abs(dy) <= mTouchSlop) {
            return false;
        }
        if (dy > 0 && mEnableRefresh && !canContentScroll(mContent, -1)) {
            mPullingDown = true;
            mDragging = true;
        } else if (dy < 0 && mEnableLoadMore && !canContentScroll(mContent, 1)) {
            mPullingDown = false;
            mDragging = true;
        }
        if (mDragging) {
            cancelAnimator();
            mInitialY += dy > 0 ? mTouchSlop : -mTouchSlop;
        }
        return mDragging;
    }

    /** Whether the content (or a scrolling view inside it) can still scroll in this direction. */
    private static boolean canContentScroll(View view, int direction) {
        if (view == null || view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canContentScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isBusy() {
        return mState == STATE_REFRESHING || mState == STATE_LOADING;
    }

    private void onRelease() {
        if (mState == STATE_RELEASE_TO_REFRESH) {
            setState(STATE_REFRESHING);
            animateSpinner(headerExtent());
            if (mRefreshListener != null) {
                mRefreshListener.onRefresh(this);
            } else {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finishRefresh();
                    }
                }, 3000);
            }
        } else if (mState == STATE_RELEASE_TO_LOAD) {
            setState(STATE_LOADING);
            animateSpinner(-footerExtent());
            if (mLoadMoreListener != null) {
                mLoadMoreListener.onLoadMore(this);
            } else {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finishLoadMore();
                    }
                }, 3000);
            }
        } else {
            setState(STATE_NONE);
            animateSpinner(0);
        }
    }

    private void moveSpinner(int spinner) {
        mSpinner = spinner;
        if (spinner > 0) {
            setState(spinner >= headerExtent() ? STATE_RELEASE_TO_REFRESH : STATE_PULL_DOWN);
        } else if (spinner < 0) {
            setState(-spinner >= footerExtent() ? STATE_RELEASE_TO_LOAD : STATE_PULL_UP);
        } else {
            setState(STATE_NONE);
        }
        applySpinner();
    }

    private void applySpinner() {
        if (mContent != null) {
            mContent.setTranslationY(mSpinner);
        }
        if (mHeader != null) {
            mHeader.setTranslationY(Math.max(0, mSpinner));
        }
        if (mFooter != null) {
            mFooter.setTranslationY(Math.min(0, mSpinner));
        }
    }

    private int headerExtent() {
        return mHeader != null && mHeader.getMeasuredHeight() > 0 ? mHeader.getMeasuredHeight() : mDefaultExtent;
    }

    private int footerExtent() {
        return mFooter != null && mFooter.getMeasuredHeight() > 0 ? mFooter.getMeasuredHeight() : mDefaultExtent;
    }

    private void animateSpinner(int target) {
        cancelAnimator();
        if (mSpinner == target) {
            return;
        }
        mAnimator = ValueAnimator.ofInt(mSpinner, target);
        mAnimator.setDuration(ANIMATION_MS);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mSpinner = (Integer) animation.getAnimatedValue();
                applySpinner();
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

    private void setState(int state) {
        if (mState == state) {
            return;
        }
        mState = state;
        updateIndicators();
    }

    private void updateIndicators() {
        if (mHeader != null) {
            switch (mState) {
                case STATE_RELEASE_TO_REFRESH:
                    mHeader.onStateChanged(ClassicsHeader.STATE_RELEASE);
                    break;
                case STATE_REFRESHING:
                    mHeader.onStateChanged(ClassicsHeader.STATE_REFRESHING);
                    break;
                case STATE_PULL_DOWN:
                case STATE_NONE:
                    mHeader.onStateChanged(ClassicsHeader.STATE_PULL);
                    break;
                default:
                    break;
            }
        }
        if (mFooter != null) {
            switch (mState) {
                case STATE_RELEASE_TO_LOAD:
                    mFooter.setText("Release to load more");
                    break;
                case STATE_LOADING:
                    mFooter.setText("Loading...");
                    break;
                case STATE_PULL_UP:
                case STATE_NONE:
                    mFooter.setText("Pull up to load more");
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimator();
        super.onDetachedFromWindow();
    }

    // ---- RefreshLayout ----

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    /** A load-more listener turns loading more on unless setEnableLoadMore decided it already. */
    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || (!mManualLoadMore && listener != null);
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (mState == STATE_REFRESHING) {
            mHeader.onStateChanged(ClassicsHeader.STATE_FINISH);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mState == STATE_REFRESHING) {
                        setState(STATE_NONE);
                        animateSpinner(0);
                    }
                }
            }, FINISH_DELAY_MS);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (mState == STATE_LOADING) {
            mFooter.setText("Load completed");
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mState == STATE_LOADING) {
                        setState(STATE_NONE);
                        animateSpinner(0);
                    }
                }
            }, FINISH_DELAY_MS);
        }
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }
}
