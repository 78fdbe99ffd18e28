/*
 * Provides a footer row for a load-more list. initView inflates ql_xlistview_footer, adds it as
 * the only child, and keeps its content, progress and hint views. setState, normal and loading
 * switch between a hint text and a progress bar. hide, show and the bottom-margin methods resize
 * the content view, so the list can stretch or collapse the footer.
 */
package com.dalrevex.cn.Util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrevex.cn.R;

public class QLXListViewFooter extends LinearLayout {

    /**
     * Codes for setState. Any other value is shown as the normal state.
     */
    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_LOADING = 2;

    private Context mContext;
    private View mProgressBar;
    private TextView mHintView;
    private View mContentView;

    public QLXListViewFooter(Context context) {
        super(context);
        initView(context);
    }

    public QLXListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Resets both views to INVISIBLE, which keeps their layout space, then reveals the view that
     * matches the state.
     */
    public void setState(int state) {
        mHintView.setVisibility(View.INVISIBLE);
        mProgressBar.setVisibility(View.INVISIBLE);
        mHintView.setVisibility(View.INVISIBLE);
        if (state == STATE_READY) {
            mHintView.setVisibility(View.VISIBLE);
            mHintView.setText(R.string.ql_xlistview_footer_hint_ready);
        } else if (state == STATE_LOADING) {
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mHintView.setVisibility(View.VISIBLE);
            mHintView.setText(R.string.ql_xlistview_footer_hint_normal);
        }
    }

    public void setBottomMargin(int height) {
        // Negative heights are ignored and leave the previous margin in place.
        if (height < 0) return ;
        // The cast requires the content view's parent in the layout to be a LinearLayout; any
        // other parent type would throw ClassCastException.
        LayoutParams lp = (LayoutParams)mContentView.getLayoutParams();
        lp.bottomMargin = height;
        mContentView.setLayoutParams(lp);
    }

    public int getBottomMargin() {
        LayoutParams lp = (LayoutParams)mContentView.getLayoutParams();
        return lp.bottomMargin;
    }

    /**
     * normal status
     */
    public void normal() {
        mHintView.setVisibility(View.VISIBLE);
        // Unlike setState, normal and loading use GONE, so the hidden view gives up its space.
        mProgressBar.setVisibility(View.GONE);
    }


    /**
     * loading status
     */
    public void loading() {
        mHintView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * hide footer
     */
    public void hide() {
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        // Height 0 keeps the footer attached but takes no space. show restores WRAP_CONTENT.
        lp.height = 0;
        mContentView.setLayoutParams(lp);
    }

    /**
     * show footer
     */
    public void show() {
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        mContentView.setLayoutParams(lp);
    }

    private void initView(Context context) {
        mContext = context;

        // The layout is inflated without a root, so its layout params are set explicitly after
        // addView.
        LinearLayout moreView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.ql_xlistview_footer, null);
        addView(moreView);
        moreView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mContentView = moreView.findViewById(R.id.xlistview_footer_content);
        mProgressBar = moreView.findViewById(R.id.xlistview_footer_progressbar);
        mHintView = moreView.findViewById(R.id.xlistview_footer_hint_textview);
    }


}
