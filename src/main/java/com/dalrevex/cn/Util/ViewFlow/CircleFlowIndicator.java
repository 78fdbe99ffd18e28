/*
 * Draws page dots for a ViewFlow. The flow registers itself through setViewFlow and then reports
 * every scroll through onScrolled, which only stores the offset and redraws. onDraw spaces the
 * inactive dots from the page count and places the active dot at the scroll offset divided by the
 * flow's width, so it glides between dots during a swipe. onMeasure asks for just the row of dots
 * plus padding.
 */
package com.dalrevex.cn.Util.ViewFlow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dalrevex.cn.R;

/**
 * Row of dots under a ViewFlow: one inactive dot per page and an active dot that slides with the
 * scrolling. Colours, radius, spacing and centring come from the CircleFlowIndicator attributes.
 */
public class CircleFlowIndicator extends View {
    private final Paint mPaintInactive = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintActive = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mRadius;
    private float mSpacing;
    private boolean mCentered;
    private ViewFlow mViewFlow;
    private int mCurrentScroll;

    public CircleFlowIndicator(Context context) {
        this(context, null);
    }

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleFlowIndicator);
        mPaintActive.setColor(a.getColor(R.styleable.CircleFlowIndicator_activeColor, 0xFFFFFFFF));
        mPaintInactive.setColor(a.getColor(R.styleable.CircleFlowIndicator_inactiveColor, 0x88FFFFFF));
        mRadius = a.getDimension(R.styleable.CircleFlowIndicator_radius, 4 * density);
        // Spacing defaults to one diameter, so with the default 4 dp radius the gap between dots
        // is 8 dp.
        mSpacing = a.getDimension(R.styleable.CircleFlowIndicator_spacing, 2 * mRadius);
        mCentered = a.getBoolean(R.styleable.CircleFlowIndicator_centered, true);
        a.recycle();
    }

    /**
     * Called by ViewFlow when it is given this indicator or a new adapter.
     */
    public void setViewFlow(ViewFlow viewFlow) {
        mViewFlow = viewFlow;
        // The current offset is read at once, so the active dot starts on the right page before
        // any scroll arrives.
        mCurrentScroll = viewFlow.getScrollX();
        requestLayout();
        invalidate();
    }

    /**
     * Called by ViewFlow as it scrolls; h is its horizontal scroll offset.
     */
    public void onScrolled(int h, int v, int oldh, int oldv) {
        mCurrentScroll = h;
        invalidate();
    }

    private int count() {
        return mViewFlow == null ? 0 : mViewFlow.getViewsCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = count();
        if (count == 0) {
            return;
        }
        float step = 2 * mRadius + mSpacing;
        float rowWidth = count * 2 * mRadius + (count - 1) * mSpacing;
        // With radius 4, spacing 8 and three pages, the row is 3*8 + 2*8 = 40 px wide. Centred in
        // a 100 px view without padding it starts at 30, which gives dot centres at 34, 50 and 66.
        float left = getPaddingLeft() + (mCentered ? (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2 : 0);
        float cy = getPaddingTop() + mRadius;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + mRadius + i * step, cy, mRadius, mPaintInactive);
        }
        int flowWidth = mViewFlow.getWidth();
        // Before the flow has a width, the page index is used. Otherwise a scroll of 540 in a 360
        // px flow gives 1.5, which puts the active dot at 58, halfway between the second and third
        // dots.
        float position = flowWidth == 0 ? mViewFlow.getCurrentScreen() : (float) mCurrentScroll / flowWidth;
        canvas.drawCircle(left + mRadius + position * step, cy, mRadius, mPaintActive);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = count();
        // With zero pages it still asks for padding plus one dot's height; max keeps the spacing
        // term from going negative.
        int wantWidth = (int) Math.ceil(getPaddingLeft() + getPaddingRight() + count * 2 * mRadius + Math.max(0, count - 1) * mSpacing);
        int wantHeight = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + 2 * mRadius);
        setMeasuredDimension(resolveSize(wantWidth, widthMeasureSpec), resolveSize(wantHeight, heightMeasureSpec));
    }
}
