/*
 * A ScrollView that stops intercepting a drag once its horizontal travel from the touch-down point
 * is larger than its vertical travel, so a horizontally scrolling child keeps the gesture;
 * otherwise ScrollView's normal interception decides.
 */
package com.dalrevex.cn.Util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class VerticalScrollView extends ScrollView {
    public VerticalScrollView(Context context) {
        super(context);
    }

    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public VerticalScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private float mDownPosX = 0;
    private float mDownPosY = 0;
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final float x = ev.getX();
        final float y = ev.getY();

        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The down point is stored for later MOVE checks; super still receives DOWN.
                mDownPosX = x;
                mDownPosY = y;
                break;
            case MotionEvent.ACTION_MOVE:
            {
                // Both distances are measured from the down point, not from the last move. For
                // example, dx 30 and dy 10 returns false, so the child keeps the event.
                final float dx = Math.abs(x - mDownPosX);
                final float dy = Math.abs(y - mDownPosY);
                // 横向移动大于纵向移动时不拦截，交给子视图处理
                if (dx > dy) {
                    return false;
                }
                break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

}
