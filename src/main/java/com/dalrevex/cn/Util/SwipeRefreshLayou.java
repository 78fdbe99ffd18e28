/*
 * Applies the white_ffd337 colour to the refresh indicator. Only the attribute constructor exists,
 * so it is created through XML inflation.
 */
package com.dalrevex.cn.Util;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.dalrevex.cn.R;

public class SwipeRefreshLayou extends SwipeRefreshLayout {
    public SwipeRefreshLayou(Context context, AttributeSet attrs) {
        super(context,attrs);
        setColorSchemeResources(R.color.white_ffd337);
    }
}
