/*
 * onTouchEvent tracks finger movement and grows a header above the first row or a bottom margin
 * under the footer. On release it either starts a refresh or a load, or snaps back. Refresh and
 * load-more are reported to an IXListViewListener. The owner calls stopRefresh and stopLoadMore
 * when its data arrive, because mPullRefreshing blocks header pulls and mPullLoading blocks footer
 * pulls and loads until then. The footer is attached on the first setAdapter call, and
 * setPullLoadEnable decides whether it shows and responds to taps.
 */
package com.dalrevex.cn.Util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrevex.cn.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * ListView with pull-down refresh (a header showing a hint and the last refresh time) and
 * load more (QLXListViewFooter: pull up past the end, or tap the footer).
 */
public class QLXListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Finger movement is divided by 1.8, so a 90 px drag grows the header by 50 px.
     */
    private static final float OFFSET_RADIO = 1.8f;

    private IXListViewListener mListViewListener;
    /**
     * -1 means no movement has been tracked since the last gesture ended.
     */
    private float mLastY = -1;

    private LinearLayout mHeaderContainer;
    private View mHeaderView;
    private View mHeaderProgress;
    private TextView mHeaderHint;
    private TextView mHeaderTimeView;
    /**
     * On release the header must be taller than this (60 dp) to start a refresh, and it is held at
     * this height while refreshing.
     */
    private int mHeaderHeight;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing;

    private QLXListViewFooter mFooterView;
    private boolean mFooterAdded;
    private boolean mEnablePullLoad;
    private boolean mPullLoading;
    /**
     * On release the footer margin must be over this (50 dp) to start a load.
     */
    private int mPullLoadDelta;

    public QLXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        mHeaderHeight = (int) (60 * density);
        mPullLoadDelta = (int) (50 * density);

        mHeaderView = LayoutInflater.from(context).inflate(R.layout.ql_xlistview_header, null);
        mHeaderProgress = mHeaderView.findViewById(R.id.xlistview_header_progressbar);
        mHeaderHint = mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
        mHeaderTimeView = mHeaderView.findViewById(R.id.xlistview_header_time);
        mHeaderContainer = new LinearLayout(context);
        mHeaderContainer.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        // The header starts at height 0, so it is hidden. Its layout height is the visible height
        // read and written by get/setVisibleHeaderHeight.
        mHeaderContainer.addView(mHeaderView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        setRefreshTime();
        setHeaderState(false);
        addHeaderView(mHeaderContainer, null, false);

        mFooterView = new QLXListViewFooter(context);
        mFooterView.setState(QLXListViewFooter.STATE_NORMAL);
        mFooterView.hide();
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The flag adds the footer only once, even if setAdapter is called again, and always
        // before the adapter is set.
        if (!mFooterAdded) {
            mFooterAdded = true;
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListViewListener = listener;
    }

    /**
     * @param enable        whether more pages can be loaded (footer shown)
     * @param refreshEnable whether pulling down refreshes
     */
    public void setPullLoadEnable(boolean enable, boolean refreshEnable) {
        // This also clears a pending load, so the footer can load again.
        mEnablePullRefresh = refreshEnable;
        mEnablePullLoad = enable;
        mPullLoading = false;
        mFooterView.setBottomMargin(0);
        mFooterView.setState(QLXListViewFooter.STATE_NORMAL);
        mFooterView.setClickable(enable);
        if (enable) {
            mFooterView.show();
        } else {
            mFooterView.hide();
        }
    }

    public View getmHeaderTimeView() {
        return mHeaderTimeView;
    }

    /** Shows the header as refreshing and asks the listener for page 1. */
    public void startRefresh() {
        // The flag is set before setHeaderState so the progress bar and loading hint show, and the
        // header opens to full height.
        mPullRefreshing = true;
        setHeaderState(false);
        setVisibleHeaderHeight(mHeaderHeight);
        if (mListViewListener != null) {
            mListViewListener.onRefresh();
        }
    }

    public void stopRefresh() {
        // The time label is updated only when a refresh was running. Otherwise the call just
        // collapses the header.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            setRefreshTime();
        }
        setHeaderState(false);
        setVisibleHeaderHeight(0);
    }

    public void stopLoadMore() {
        mPullLoading = false;
        mFooterView.setBottomMargin(0);
        mFooterView.setState(QLXListViewFooter.STATE_NORMAL);
    }

    private void startLoadMore() {
        // This blocks a second onLoadMore while one is pending, and blocks any load while loading
        // is disabled, including footer taps.
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        mFooterView.setState(QLXListViewFooter.STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    private void setRefreshTime() {
        mHeaderTimeView.setText(getContext().getString(R.string.ql_xlistview_header_last_time,
                new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date())));
    }

    /**
     * Refreshing outranks ready, and ready outranks normal.
     */
    private void setHeaderState(boolean ready) {
        mHeaderProgress.setVisibility(mPullRefreshing ? View.VISIBLE : View.GONE);
        if (mPullRefreshing) {
            mHeaderHint.setText(R.string.ql_xlistview_header_hint_loading);
        } else if (ready) {
            mHeaderHint.setText(R.string.ql_xlistview_header_hint_ready);
        } else {
            mHeaderHint.setText(R.string.ql_xlistview_header_hint_normal);
        }
    }

    private int getVisibleHeaderHeight() {
        return mHeaderView.getLayoutParams().height;
    }

    private void setVisibleHeaderHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderView.getLayoutParams();
        // The height is clamped at 0, so pushing up closes the header but never makes it negative.
        lp.height = Math.max(0, height);
        mHeaderView.setLayoutParams(lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // If no DOWN has been seen since the last reset, this seeds mLastY, so the first delta is
        // 0.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A positive delta means the finger moved down.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header is checked first. It is driven only at the top of the list and only
                // when it is already open or the finger moves down. For example, at 100 px with
                // the finger moving up 36 px, the header becomes 100 - 20 = 80 px.
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (getVisibleHeaderHeight() > 0 || deltaY > 0)) {
                    setVisibleHeaderHeight((int) (getVisibleHeaderHeight() + deltaY / OFFSET_RADIO));
                    setHeaderState(getVisibleHeaderHeight() > mHeaderHeight);
                    setSelection(0);
                } else if (mEnablePullLoad && !mPullLoading && getLastVisiblePosition() == getCount() - 1
                        && (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
                    int margin = (int) (mFooterView.getBottomMargin() - deltaY / OFFSET_RADIO);
                    mFooterView.setBottomMargin(Math.max(0, margin));
                    mFooterView.setState(margin > mPullLoadDelta
                            ? QLXListViewFooter.STATE_READY : QLXListViewFooter.STATE_NORMAL);
                }
                break;
            default:
                // Any other action ends the gesture.
                mLastY = -1;
                // The footer is examined only when no refresh is running and the header is closed.
                if (!mPullRefreshing && getVisibleHeaderHeight() > 0) {
                    if (mEnablePullRefresh && getVisibleHeaderHeight() > mHeaderHeight) {
                        startRefresh();
                    } else {
                        setVisibleHeaderHeight(0);
                        setHeaderState(false);
                    }
                } else if (mFooterView.getBottomMargin() > 0) {
                    boolean ready = mFooterView.getBottomMargin() > mPullLoadDelta;
                    mFooterView.setBottomMargin(0);
                    if (ready) {
                        startLoadMore();
                    } else {
                        mFooterView.setState(QLXListViewFooter.STATE_NORMAL);
                    }
                }
                break;
        }
        // The event always reaches ListView as well, so normal scrolling still works.
        return super.onTouchEvent(ev);
    }
}
