/*
 * Builds a four-page tabbed screen for all, good, medium and bad reviews. initView inflates the
 * same list layout four times and takes a list and an empty-state layout from each page. It then
 * adds the pages in the same order as the titles and calls initPageData to attach MyPagerAdapter.
 * The adapter takes its page count from mViewList and its titles from mTitleList, so the two lists
 * must stay the same length and order.
 */
package com.dalrevex.cn.Ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalrevex.cn.Base.BaseActivity;
import com.dalrevex.cn.R;
import com.dalrevex.cn.Util.QLXListView;

import java.util.ArrayList;
import java.util.List;

/**
 *评价管理
 */
public class EvaluateManagerActivity extends BaseActivity {
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private LayoutInflater mInflater;
    private List<String> mTitleList = new ArrayList<>();//页卡标题集合
    private List<View> mViewList = new ArrayList<>();//页卡视图集合
    private View view1, view2, view3, view4;
    //四个ListView
    private QLXListView allQlxListview;
    private LinearLayout allnolv_ly;
    private LinearLayout goodnolv_ly;
    private QLXListView goodQlxListview;
    private QLXListView badQlxListview;
    private LinearLayout badnolv_ly;
    private QLXListView midQlxListview;
    private LinearLayout midnolv_ly;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_manager);
        initView(getWindow().getDecorView());
    }
    public void initPageData() {
        PagerAdapter mPagerAdapter = new MyPagerAdapter(mViewList);
        mViewPager.setAdapter(mPagerAdapter);
        // Links swipes and tab taps, with the tab texts coming from getPageTitle, that is, from
        // mTitleList.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(mPagerAdapter);
    }
    /**
     * Inner class so that getPageTitle can read the outer mTitleList. Pages are inflated once and
     * reused. instantiateItem returns the view itself as the page key, so isViewFromObject only
     * needs to compare identity.
     */
    class MyPagerAdapter extends PagerAdapter {
        private List<View> mViewList;

        public MyPagerAdapter(List<View> list) {
            mViewList = list;
        }

        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mViewList.get(position));
            return mViewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view from the pager. It stays in the list and is added again when
            // the user pages back.
            container.removeView(mViewList.get(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitleList.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    public void initView(View view) {
        mViewPager = view.findViewById(R.id.vp_view);
        mTabLayout = view.findViewById(R.id.tabs);

        mInflater = LayoutInflater.from(this);
        // Inflated without a parent, because the adapter attaches each page to the pager
        // container.
        view1 = mInflater.inflate(R.layout.shopping_main_item, null);
        view2 = mInflater.inflate(R.layout.shopping_main_item, null);
        view3 = mInflater.inflate(R.layout.shopping_main_item, null);
        view4 = mInflater.inflate(R.layout.shopping_main_item, null);
        allQlxListview = view1.findViewById(R.id.activity_allshopping_nolv);
        allnolv_ly = view1.findViewById(R.id.allshopping_nolv_ly);

        goodQlxListview = view2.findViewById(R.id.activity_allshopping_nolv);
        goodnolv_ly = view2.findViewById(R.id.allshopping_nolv_ly);

        // view4 holds the bad-review list and view3 the medium one, matching positions 3 and 2 in
        // both mViewList and mTitleList.
        badQlxListview = view4.findViewById(R.id.activity_allshopping_nolv);
        badnolv_ly = view4.findViewById(R.id.allshopping_nolv_ly);

        midQlxListview = view3.findViewById(R.id.activity_allshopping_nolv);
        midnolv_ly = view3.findViewById(R.id.allshopping_nolv_ly);

        mViewList.add(view1);
        mViewList.add(view2);
        mViewList.add(view3);
        mViewList.add(view4);

        mTitleList.add("全部评价");//添加页卡标题
        mTitleList.add("好评");
        mTitleList.add("中评");
        mTitleList.add("差评");
        // Fixed mode spreads the four tabs across the full width instead of letting them scroll.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);//设置tab模式
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(0)) );
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(1)));
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(2)));
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(3)));

        // Must come last, after both lists are filled, since the adapter's page count and titles
        // are read from them.
        initPageData();
    }
}
