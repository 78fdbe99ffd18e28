/*
 * Lays out one child per adapter item side by side, each as wide as this view, and pages between
 * them by changing the horizontal scroll offset. fillFromAdapter rebuilds all children whenever
 * the adapter is set or reports a change, and the first layout after that jumps to the chosen
 * page. A touch that moves past the slop starts a drag that moves the offset directly. On release
 * a Scroller animates to a page, and computeScroll makes that page current once the animation
 * ends. Every change of offset is passed on to the indicator.
 */
package com.dalrevex.cn.Util.ViewFlow;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

/**
 * Horizontal carousel: one adapter view per page, each as wide as this view, paged by swiping.
 * With a wrap_content height it is as tall as its tallest page. A CircleFlowIndicator set with
 * setFlowIndicator follows the scrolling.
 */
public class ViewFlow extends AdapterView<Adapter> {
    private static final int SNAP_VELOCITY = 600;

    private Adapter mAdapter;
    private int mCurrentScreen;
    /**
     * Target page of a running snap, or -1. It becomes mCurrentScreen only when the Scroller
     * finishes.
     */
    private int mNextScreen = -1;
    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private int mTouchSlop;
    private int mMaximumVelocity;
    private float mLastMotionX;
    private float mDownX;
    private boolean mDragging;
    /**
     * Set whenever the children are rebuilt, so the next onLayout scrolls to mCurrentScreen once
     * the widths are known.
     */
    private boolean mFirstLayout = true;
    private CircleFlowIndicator mIndicator;

    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Any change or invalidation rebuilds every page and keeps the current page index,
            // clamped to the new count.
            fillFromAdapter(mCurrentScreen);
        }

        @Override
        public void onInvalidated() {
            fillFromAdapter(mCurrentScreen);
        }
    };

    public ViewFlow(Context context) {
        super(context);
        init(context);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        setAdapter(adapter, 0);
    }

    /**
     * Shows the adapter's views, starting on the page at initialPosition.
     */
    public void setAdapter(Adapter adapter, int initialPosition) {
        if (mAdapter != null) {
            // The observer moves from the old adapter to the new one, so changes in the old
            // adapter no longer rebuild this view.
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataSetObserver);
        }
        fillFromAdapter(initialPosition);
    }

    private void fillFromAdapter(int position) {
        removeAllViewsInLayout();
        int count = getViewsCount();
        for (int i = 0; i < count; i++) {
            // Each page is built fresh with no view to reuse. A child without layout params gets
            // full width and wrap_content height.
            View child = mAdapter.getView(i, null, this);
            LayoutParams params = child.getLayoutParams();
            if (params == null) {
                params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
            addViewInLayout(child, -1, params, true);
        }
        mScroller.forceFinished(true);
        mNextScreen = -1;
        // Clamped into the page range. With no pages, min gives -1 and max turns it into 0.
        mCurrentScreen = Math.max(0, Math.min(position, count - 1));
        mFirstLayout = true;
        requestLayout();
        invalidate();
        if (mIndicator != null) {
            mIndicator.setViewFlow(this);
        }
    }

    /**
     * Number of pages the adapter gives.
     */
    public int getViewsCount() {
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    public int getCurrentScreen() {
        return mCurrentScreen;
    }

    @Override
    public View getSelectedView() {
        return mCurrentScreen < getChildCount() ? getChildAt(mCurrentScreen) : null;
    }

    @Override
    public void setSelection(int position) {
        mScroller.forceFinished(true);
        mCurrentScreen = Math.max(0, Math.min(position, getViewsCount() - 1));
        // Jumps without animation. Before the first layout the width is 0, so the jump lands at 0
        // and the pending first layout then moves to the page.
        scrollTo(mCurrentScreen * getWidth(), 0);
        invalidate();
    }

    public void setFlowIndicator(CircleFlowIndicator indicator) {
        mIndicator = indicator;
        mIndicator.setViewFlow(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Children are measured at exactly this view's width. Their height is left unspecified
        // unless this view's own height is exact.
        int childHeightSpec = heightMode == MeasureSpec.EXACTLY
                ? MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(childWidthSpec, childHeightSpec);
            height = Math.max(height, child.getMeasuredHeight());
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            // For wrap_content the height is the tallest page, capped by the parent's limit; an
            // exact height overrides it.
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childLeft = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            // Page i sits at x = i * width, so in a 360 px flow page 2 spans 720 to 1080 and is
            // shown by a scroll of 720.
            child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
            childLeft += childWidth;
        }
        // Only the first layout after a rebuild, or a layout after a size change, jumps to the
        // current page and stops any animation. Other layouts leave a drag or snap alone.
        if (mFirstLayout || changed) {
            mScroller.forceFinished(true);
            scrollTo(mCurrentScreen * (r - l), 0);
            mFirstLayout = false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mLastMotionX = mDownX;
                // A touch that lands while a snap is still animating is intercepted at once, so
                // the user can catch the moving page.
                mDragging = !mScroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    startDrag(ev.getX());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    private void startDrag(float x) {
        mDragging = true;
        mLastMotionX = x;
        if (getParent() != null) {
            // Once dragging starts, the parent is told not to intercept, so an enclosing scrolling
            // parent cannot take over the gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no pages the gesture is refused and the velocity tracker is never created.
        if (getViewsCount() == 0) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        float x = ev.getX();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mDownX = x;
                mLastMotionX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(x - mDownX) > mTouchSlop) {
                    startDrag(x);
                }
                if (mDragging) {
                    int deltaX = (int) (mLastMotionX - x);
                    mLastMotionX = x;
                    int maxScroll = (getViewsCount() - 1) * getWidth();
                    // The offset is clamped between the first and last page; with three 360 px
                    // pages it stays within 0 to 720.
                    int target = Math.max(0, Math.min(getScrollX() + deltaX, maxScroll));
                    scrollTo(target, 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    int velocityX = (int) mVelocityTracker.getXVelocity();
                    // Velocity is in pixels per second, and a positive value means the finger
                    // moved right, which goes back a page. A slower release, or a fling past
                    // either end, snaps to the nearest page.
                    if (velocityX > SNAP_VELOCITY && mCurrentScreen > 0) {
                        snapToScreen(mCurrentScreen - 1);
                    } else if (velocityX < -SNAP_VELOCITY && mCurrentScreen < getViewsCount() - 1) {
                        snapToScreen(mCurrentScreen + 1);
                    } else {
                        snapToDestination();
                    }
                }
                endTouch();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    snapToDestination();
                }
                endTouch();
                break;
        }
        return true;
    }

    private void endTouch() {
        mDragging = false;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    private void snapToDestination() {
        int width = getWidth();
        if (width > 0) {
            // Adding half a width rounds to the nearest page. With a 360 px width, a scroll of 200
            // gives (200+180)/360 = 1, and a scroll of 170 gives 0.
            snapToScreen((getScrollX() + width / 2) / width);
        }
    }

    /**
     * Scrolls smoothly to the page at whichScreen.
     */
    public void snapToScreen(int whichScreen) {
        whichScreen = Math.max(0, Math.min(whichScreen, getViewsCount() - 1));
        mNextScreen = whichScreen;
        int delta = whichScreen * getWidth() - getScrollX();
        // The duration is twice the distance in ms, capped at 600: 100 px takes 200 ms and a full
        // 360 px page takes 600 ms.
        mScroller.startScroll(getScrollX(), 0, delta, 0, Math.min(Math.abs(delta) * 2, 600));
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            // computeScroll runs during drawing, so posting another invalidate keeps frames coming
            // until the Scroller reports that it is done.
            postInvalidate();
        } else if (mNextScreen != -1) {
            mCurrentScreen = mNextScreen;
            mNextScreen = -1;
        }
    }

    @Override
    protected void onScrollChanged(int h, int v, int oldh, int oldv) {
        super.onScrollChanged(h, v, oldh, oldv);
        if (mIndicator != null) {
            mIndicator.onScrolled(h, v, oldh, oldv);
        }
    }
}
