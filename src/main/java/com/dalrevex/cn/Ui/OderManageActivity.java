/*
 * Shows a merchant's orders in four swipeable tabs and loads each tab's rows page by page from a
 * single order-list endpoint. initView inflates four copies of one list layout, wires each
 * QLXListView's pull-to-refresh and load-more callbacks to that tab's page counter and task
 * method, gives each list an OderMangerAdapter, and then calls initPageData, which attaches the
 * pager adapter and requests page 1 of every tab. Each task posts the merchant_id, a status code
 * from "0" to "3", a page size of 10 and the page number. It then replaces or extends its tab's
 * rows and toggles the empty layout and the load-more footer from the reply. Tapping an order's
 * detail view opens either the shipping form, whose OK result reloads page 1 of all four tabs, or
 * the logistics screen.
 */
package com.dalrevex.cn.Ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrofen.networklibrary.RequestFactory;
import com.obrofen.networklibrary.callback.IRequestCallback;
import com.obrofen.networklibrary.entity.RequestEntity;
import com.obrofen.networklibrary.entity.ResponseEntity;
import com.common.utils.ToastUtil;
import com.dalrevex.cn.Adapter.OderMangerAdapter;
import com.dalrevex.cn.Base.BaseActivity;
import com.dalrevex.cn.MainActivity;
import com.dalrevex.cn.Manager.UserManage;
import com.dalrevex.cn.Model.OderMangerModel;
import com.dalrevex.cn.R;
import com.dalrevex.cn.Util.DeviceUtils;
import com.dalrevex.cn.Util.PublicNetworkUtil;
import com.dalrevex.cn.Util.QLXListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The four tabs each own a matching set of fields, grouped by the name prefixes all, have, no and
 * haveno: a page counter, a row list, an adapter, a QLXListView and an empty-state layout. Each
 * set is read and written by that tab's pull callbacks, its task method and its two helper
 * methods.
 */
public class OderManageActivity extends BaseActivity implements View.OnClickListener {
    private android.support.design.widget.TabLayout mTabLayout;
    private ViewPager mViewPager;
    private LayoutInflater mInflater;
    /**
     * Tab titles in page order: all orders, awaiting payment, awaiting shipment, awaiting receipt.
     * MyPagerAdapter.getPageTitle reads this list by position, so it must be filled before the
     * pager adapter is attached.
     */
    private List<String> mTitleList = new ArrayList<>();//pager的标题
    /**
     * The four inflated pages in tab order. The pager adapter keeps a reference to this same list,
     * and each view also serves as its own page key.
     */
    private List<View> mViewList = new ArrayList<>();//pager视图内容
    private QLXListView allQlxListview;
    private View view1;
    private View view2;
    private View view3;
    private View view4;
    /**
     * Only the first three adapters are built on this list in initView; each task later hands its
     * adapter the tab's own row list through setData.
     */
    private List<OderMangerModel> shoppingModelList = new ArrayList<>();
    /**
     * One row list per tab, in the order all, have, no, haveno. On page 1 a task points the field
     * at the newly parsed list; on later pages it appends, so the list grows by up to 10 rows per
     * page.
     */
    private List<OderMangerModel> allshoppingModelList = new ArrayList<>();
    private List<OderMangerModel> haveshoppingModelList = new ArrayList<>();
    private List<OderMangerModel> noshoppingModelList = new ArrayList<>();
    private List<OderMangerModel> havenoshoppingModelList = new ArrayList<>();
    /**
     * The last page requested in each tab, starting at 1. Refresh sets it back to 1 and load-more
     * raises it before sending. Any failure while above page 1 lowers it again, so it never drops
     * below 1.
     */
    private int allPage = 1;
    private int havePage = 1;
    private int noPage = 1;
    private int havenoPage = 1;
    /**
     * One adapter per tab, each bound to its QLXListView in initView and fed new rows by that
     * tab's task through setData.
     */
    private OderMangerAdapter allShoppingAdapter;
    private OderMangerAdapter haveShoppingAdapter;
    private OderMangerAdapter noShoppingAdapter;
    private OderMangerAdapter havenoShoppingAdapter;
    /**
     * Empty-state layouts, one inside each page. One is shown in place of its list only when page
     * 1 comes back with no rows.
     */
    private LinearLayout allshopping_nolv_ly;
    private LinearLayout haveshopping_nolv_ly;
    private LinearLayout noshopping_nolv_ly;
    private LinearLayout havenoshopping_nolv_ly;
    private QLXListView haveQlxListview;
    private QLXListView noQlxListview;
    private QLXListView havenoQlxListview;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reads the extras before initView, because initView ends by sending the first list
        // requests, and each of them carries merchant_id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oder_manger);
        merchant_id = getIntent().getStringExtra("merchant_id");
        from_type = getIntent().getStringExtra("from_type");
        // Must follow setContentView, since initView looks up the pager and the tabs in the
        // content layout.
        initView();
    }

    /**
     * Attaches the pager adapter and loads page 1 of every tab. It has to run after mViewList and
     * mTitleList are filled, because the adapter reads both lists; initView therefore calls it
     * last.
     */
    public void initPageData() {

        MyPagerAdapter adapter = new MyPagerAdapter(mViewList);

        mViewPager.setAdapter(adapter);//给ViewPager设置适配器

        // setupWithViewPager rebuilds the tabs from the adapter, so the tab text then comes from
        // getPageTitle and mTitleList, and tapping a tab switches pages.
        mTabLayout.setupWithViewPager(mViewPager);//将TabLayout和ViewPager关联起来。

        mTabLayout.setTabsFromPagerAdapter(adapter);
        // The four requests go out back to back without waiting for each other. Each reply updates
        // only its own tab's fields and views, so the order in which they arrive does not matter.
        MyAllShoppingTask(1);
        MyHaveShoppingTask(1);
        MyNoShoppingTask(1);
        MyHaveNoShoppingTask(1);
    }

    /**
     * Builds the four pages and their lists. Each page is a separate inflation of the same layout,
     * so the same ids resolve to different views when looked up through view1 to view4.
     */
    public void initView() {
        mViewPager = findViewById(R.id.vp_view);
        mTabLayout = findViewById(R.id.tabs);
        mInflater = LayoutInflater.from(this);
        // Inflated with no parent, because MyPagerAdapter adds each view to the pager itself in
        // instantiateItem.
        view1 = mInflater.inflate(R.layout.shopping_main_item, null);
        view2 = mInflater.inflate(R.layout.shopping_main_item, null);
        view3 = mInflater.inflate(R.layout.shopping_main_item, null);
        view4 = mInflater.inflate(R.layout.shopping_main_item, null);
        allQlxListview = view1.findViewById(R.id.activity_allshopping_nolv);
        allshopping_nolv_ly = view1.findViewById(R.id.allshopping_nolv_ly);
        // A cache color hint of 0 keeps the list from painting a solid color behind its rows while
        // it scrolls.
        allQlxListview.setCacheColorHint(0);
        // Pull-down restarts tab one at page 1; pull-up asks for the next page. The list keeps its
        // spinner until setAllShoppingnotifyListView stops it.
        allQlxListview.setXListViewListener(new QLXListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                allPage = 1;
                MyAllShoppingTask(allPage);
            }

            @Override
            public void onLoadMore() {
                // The counter is raised before the request; a request that is not sent or fails
                // steps it back, so the same page is asked for again.
                allPage++;
                MyAllShoppingTask(allPage);
            }
        });
        // Load-more starts off. It is turned on only after a reply with rows reports a has_next
        // other than 0.
        setAllShoppingLoadMore(false);

        // Row taps do nothing here; order actions come from the onclik listener passed into the
        // adapter.
        allQlxListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            }
        });
        // Tab two, the awaiting-payment page, looked up through its own inflated view.
        haveQlxListview = view2.findViewById(R.id.activity_allshopping_nolv);
        haveshopping_nolv_ly = view2.findViewById(R.id.allshopping_nolv_ly);
        haveQlxListview.setCacheColorHint(0);
        // Tab two's pull callbacks follow the same counter rules through havePage and
        // MyHaveShoppingTask.
        haveQlxListview.setXListViewListener(new QLXListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                havePage = 1;
                MyHaveShoppingTask(havePage);
            }

            @Override
            public void onLoadMore() {
                havePage++;
                MyHaveShoppingTask(havePage);
            }
        });
        setHaveShoppingLoadMore(false);

        haveQlxListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            }
        });
        // Tab three, the awaiting-shipment page, looked up through its own inflated view.
        noQlxListview = view3.findViewById(R.id.activity_allshopping_nolv);
        noshopping_nolv_ly = view3.findViewById(R.id.allshopping_nolv_ly);
        noQlxListview.setCacheColorHint(0);
        // Tab three's pull callbacks drive noPage and MyNoShoppingTask in the same way.
        noQlxListview.setXListViewListener(new QLXListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                noPage = 1;
                MyNoShoppingTask(noPage);
            }

            @Override
            public void onLoadMore() {
                noPage++;
                MyNoShoppingTask(noPage);
            }
        });
        setNoShoppingLoadMore(false);

        noQlxListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            }
        });
        // Tab four, the awaiting-receipt page, looked up through its own inflated view.
        havenoQlxListview = view4.findViewById(R.id.activity_allshopping_nolv);
        havenoshopping_nolv_ly = view4.findViewById(R.id.allshopping_nolv_ly);
        havenoQlxListview.setCacheColorHint(0);
        // Tab four's pull callbacks drive havenoPage and MyHaveNoShoppingTask in the same way.
        havenoQlxListview.setXListViewListener(new QLXListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                havenoPage = 1;
                MyHaveNoShoppingTask(havenoPage);
            }

            @Override
            public void onLoadMore() {
                havenoPage++;
                MyHaveNoShoppingTask(havenoPage);
            }
        });
        setHaveNoShoppingLoadMore(false);

        havenoQlxListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            }
        });
        // Each adapter gets this activity, a starting row list, the currencyName field and the
        // shared onclik listener. Each task later hands its adapter the reply's own currency name
        // and row list through setData.
        allShoppingAdapter = new OderMangerAdapter(OderManageActivity.this, shoppingModelList, currencyName, onclik);
        allQlxListview.setAdapter(allShoppingAdapter);
        haveShoppingAdapter = new OderMangerAdapter(OderManageActivity.this, shoppingModelList, currencyName, onclik);
        haveQlxListview.setAdapter(haveShoppingAdapter);
        noShoppingAdapter = new OderMangerAdapter(OderManageActivity.this, shoppingModelList, currencyName, onclik);
        noQlxListview.setAdapter(noShoppingAdapter);
        // The fourth adapter starts on haveshoppingModelList. Its first successful reply with rows
        // swaps in havenoshoppingModelList through setData.
        havenoShoppingAdapter = new OderMangerAdapter(OderManageActivity.this, haveshoppingModelList, currencyName, onclik);
        havenoQlxListview.setAdapter(havenoShoppingAdapter);
        // The order of the pages fixes each tab's meaning: page 0 is all orders, page 1 awaiting
        // payment, page 2 awaiting shipment and page 3 awaiting receipt, matching the status codes
        // "0" to "3" sent by the four tasks.
        mViewList.add(view1);
        mViewList.add(view2);
        mViewList.add(view3);
        mViewList.add(view4);
        mTitleList.add("全部订单");//添加tab名称
        mTitleList.add("待付款");
        mTitleList.add("待发货");
        mTitleList.add("待收货");
        // MODE_FIXED spreads the four tabs across the full width instead of letting them scroll.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(0)));
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(1)));
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(2)));
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(3)));
        // Called last, so that the views, adapters and both lists exist before the first replies
        // can reach them.
        initPageData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shopping_serch_iv:
                Intent in = new Intent(OderManageActivity.this, ShoppingSerchActivity.class);
                in.putExtra(ShoppingSerchActivity.SERCHTYPE, String.valueOf(mViewPager.getCurrentItem()));
                startActivity(in);
                break;
        }
    }

    /**
     * Pager adapter over the fixed list of four page views. It is an inner class so that
     * getPageTitle can read the activity's mTitleList.
     */
    class MyPagerAdapter extends PagerAdapter {

        private List<View> mViewList;

        public MyPagerAdapter(List<View> mViewList) {
            this.mViewList = mViewList;
        }

        @Override
        public int getCount() {//获得size
            return mViewList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {//构建对象
            container.addView(mViewList.get(position));
            return mViewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {//销毁对象
            container.removeView(mViewList.get(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitleList.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {//key==object
            return view == object;
        }
    }

    /**
     * Request code for the shipping form started from onclik; onActivityResult compares incoming
     * results against it.
     */
    public static int SEND_ODER = 1;
    public static int position;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SEND_ODER && resultCode == RESULT_OK) {
            allPage = 1;
            havePage = 1;
            noPage = 1;
            havenoPage = 1;
            MyAllShoppingTask(1);
            MyHaveShoppingTask(1);
            MyNoShoppingTask(1);
            MyHaveNoShoppingTask(1);
        }

    }

    /**
     * Loads one page of tab one, status "0". The request sends page, but the reply's handling
     * reads allPage; every caller keeps the two equal when it calls.
     */
    public void MyAllShoppingTask(int page) {
        // With no network, the method shows a toast, stops the list's refresh or load-more
        // spinner, steps a load-more's page back and returns.
        if (!DeviceUtils.isNetworkAvalible(OderManageActivity.this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            if (allPage > 1) { allPage--; }
            setAllShoppingnotifyListView();
            return;
        }
        // Starts from the shared request fields of PublicNetworkUtil and adds the merchant, the
        // status, a page size of 10 and the page number.
        JSONObject publicJsonObject = PublicNetworkUtil.getPublicJsonObject(true);
        publicJsonObject.put("merchant_id", merchant_id);
        publicJsonObject.put("status", "0");
        publicJsonObject.put("page_size", "10");
        publicJsonObject.put("page", page);
        RequestEntity requestEntity = new RequestEntity();
        HashMap<String, String> ver = new HashMap<String, String>();

        Log.i("shineask", publicJsonObject.toJSONString());
        // The whole JSON string is passed through PublicNetworkUtil.dataRes and sent as the single
        // form field named data, with headers from PublicNetworkUtil.getHeaders.
        ver.put(
                "data",
                PublicNetworkUtil.dataRes(publicJsonObject.toJSONString()));
        Log.i("shineask", ver.toString());

        requestEntity.setFormRequestBody(ver);
        requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
        // Posts to the network head joined with the order-list path resource. All four tabs use
        // this same URL and differ only in the status they send.
        RequestFactory
                .getRequestManager()
                .post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_oder_manger_list_url),
                        requestEntity,
                        new IRequestCallback() {

                            @Override
                            public void onSuccess(ResponseEntity entity) {
                                Log.i("shine", entity.getResponse()
                                );
                                // Only HTTP 200 is parsed. Any other code shows the generic
                                // network error and stops the list's spinners.
                                if (entity.getCode() == 200) {

                                    JSONObject response = JSON.parseObject(entity
                                            .getResponse());
                                    Log.i("shine", entity.getResponse());
                                    // A status of 1 carries the page inside data: has_next,
                                    // currencyName and a list parsed into OderMangerModel objects.
                                    if (response.getInteger("status") == 1) {

                                        JSONObject j = JSON.parseObject(response
                                                .getString("data"));
                                        int has_next = j
                                                .getInteger("has_next");
                                        String currencyName = j
                                                .getString("currencyName");
                                        List<OderMangerModel> pageOrders = JSON
                                                .parseArray(
                                                        j.getString(
                                                                "list"),
                                                        OderMangerModel.class);
                                        // A non-empty page hides the empty layout and shows the
                                        // list, whatever the page number.
                                        if (pageOrders != null
                                                && pageOrders.size() > 0) {
                                            Log.i("shine", pageOrders.toString());
                                            allshopping_nolv_ly.setVisibility(View.GONE);
                                            allQlxListview.setVisibility(View.VISIBLE);
                                            // A has_next of 0 means there is no later page, so
                                            // load-more is turned off; any other value leaves it
                                            // on for the next pull.
                                            if (has_next == 0) {
                                                setAllShoppingLoadMore(false);
                                            } else {
                                                setAllShoppingLoadMore(true);
                                            }
                                            // Checks the counter when the reply arrives: page 1
                                            // replaces the rows and a later page appends to them.
                                            // Example: page 1 returns 10 rows, load-more asks for
                                            // page 2, and page 2 returns 4 rows with has_next 0;
                                            // the list now holds 14 rows and load-more is off.
                                            if (allPage == 1) {

                                                allshoppingModelList
                                                        .clear();
                                                allshoppingModelList = pageOrders;
                                                allShoppingAdapter
                                                        .setData(
                                                                allshoppingModelList,
                                                                currencyName);
                                            } else {
                                                allshoppingModelList
                                                        .addAll(pageOrders);
                                                allShoppingAdapter
                                                        .setData(
                                                                allshoppingModelList,
                                                                currencyName);
                                            }
                                            setAllShoppingnotifyListView();
                                        } else {

                                            // An empty or missing list on page 1 means the tab has
                                            // no orders, so the empty layout replaces the list. On
                                            // a later page the rows already shown stay visible. In
                                            // both cases load-more is turned off.
                                            if (allPage == 1) {
                                                allshopping_nolv_ly
                                                        .setVisibility(View.VISIBLE);
                                                allQlxListview
                                                        .setVisibility(View.GONE);
                                            } else {
                                                allshopping_nolv_ly
                                                        .setVisibility(View.GONE);
                                                allQlxListview
                                                        .setVisibility(View.VISIBLE);
                                            }
                                            setAllShoppingLoadMore(false);
                                            setAllShoppingnotifyListView();
                                        }
                                    } else if (response
                                            .getInteger("status") == -1) {
                                        // A status of -1 opens LoginActivity, finishes
                                        // MainActivity when an instance exists, and then finishes
                                        // this activity. The spinners are not stopped on this
                                        // path.
                                        Intent i = new Intent(
                                                OderManageActivity.this,
                                                LoginActivity.class);
                                        startActivity(i);
                                        if (MainActivity.instance() != null)
                                            MainActivity.instance().finish();
                                      finish();
                                    } else {
                                        // Any other status shows the server's msg, steps a
                                        // load-more's page back and stops the spinners. The rows
                                        // already shown stay.
                                        ToastUtil.show(response
                                                .getString("msg"));
                                        if (allPage > 1) { allPage--; }
                                        setAllShoppingnotifyListView();
                                    }

                                } else {
                                    // Reached for any code other than 200; the body is not parsed.
                                    ToastUtil
                                            .show(getString(R.string.networkError));
                                    if (allPage > 1) { allPage--; }
                                    setAllShoppingnotifyListView();
                                }

                            }

                            // Left empty; the reply is handled in onSuccess.
                            @Override
                            public void onSuccessInBackground(
                                    ResponseEntity entity) {
                            }

                            // A failed request shows the network error and stops the spinners;
                            // the rows stay as they were.
                            @Override
                            public void onFailure(Throwable e) {
                                ToastUtil.show(getString(R.string.networkError));
                                if (allPage > 1) { allPage--; }
                                setAllShoppingnotifyListView();
                            }
                        });
    }

    /**
     * Tab two's loader, sending status "1". It follows the same request and reply steps as
     * MyAllShoppingTask, using havePage, haveshoppingModelList, haveShoppingAdapter and tab two's
     * list and empty layout.
     */
    public void MyHaveShoppingTask(int page) {
        if (!DeviceUtils.isNetworkAvalible(OderManageActivity.this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            if (havePage > 1) { havePage--; }
            setHaveShoppingnotifyListView();
            return;
        }
        JSONObject publicJsonObject = PublicNetworkUtil.getPublicJsonObject(true);
        publicJsonObject.put("merchant_id", merchant_id);
        publicJsonObject.put("status", "1");
        publicJsonObject.put("page_size", "10");
        publicJsonObject.put("page", page);
        RequestEntity requestEntity = new RequestEntity();
        HashMap<String, String> ver = new HashMap<String, String>();

        Log.i("shineask", publicJsonObject.toJSONString());
        ver.put(
                "data",
                PublicNetworkUtil.dataRes(publicJsonObject.toJSONString()));
        Log.i("shineask", ver.toString());

        requestEntity.setFormRequestBody(ver);
        requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
        RequestFactory
                .getRequestManager()
                .post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_oder_manger_list_url),
                        requestEntity,
                        new IRequestCallback() {

                            @Override
                            public void onSuccess(ResponseEntity entity) {
                                Log.i("shine", entity.getResponse()
                                );
                                if (entity.getCode() == 200) {

                                    JSONObject response = JSON.parseObject(entity
                                            .getResponse());
                                    Log.i("shine", entity.getResponse());
                                    // As in tab one, a status of 1 with rows fills the list, 1
                                    // with no rows shows or keeps the proper view, -1 goes to
                                    // login, and anything else shows msg.
                                    if (response.getInteger("status") == 1) {

                                        JSONObject j = JSON.parseObject(response
                                                .getString("data"));
                                        int has_next = j
                                                .getInteger("has_next");
                                        String currencyName = j
                                                .getString("currencyName");
                                        List<OderMangerModel> pageOrders = JSON
                                                .parseArray(
                                                        j.getString(
                                                                "list"),
                                                        OderMangerModel.class);
                                        if (pageOrders != null
                                                && pageOrders.size() > 0) {
                                            Log.i("shine", pageOrders.toString());
                                            haveshopping_nolv_ly.setVisibility(View.GONE);
                                            haveQlxListview.setVisibility(View.VISIBLE);
                                            if (has_next == 0) {
                                                setHaveShoppingLoadMore(false);
                                            } else {
                                                setHaveShoppingLoadMore(true);
                                            }
                                            // Page 1 replaces tab two's rows with the parsed list;
                                            // a later page appends up to 10 more to the same list.
                                            if (havePage == 1) {

                                                haveshoppingModelList
                                                        .clear();
                                                haveshoppingModelList = pageOrders;
                                                haveShoppingAdapter
                                                        .setData(
                                                                haveshoppingModelList,
                                                                currencyName);
                                            } else {
                                                haveshoppingModelList
                                                        .addAll(pageOrders);
                                                haveShoppingAdapter
                                                        .setData(
                                                                haveshoppingModelList,
                                                                currencyName);
                                            }
                                            setHaveShoppingnotifyListView();
                                        } else {

                                            if (havePage == 1) {
                                                haveshopping_nolv_ly
                                                        .setVisibility(View.VISIBLE);
                                                haveQlxListview
                                                        .setVisibility(View.GONE);
                                            } else {
                                                haveshopping_nolv_ly
                                                        .setVisibility(View.GONE);
                                                haveQlxListview
                                                        .setVisibility(View.VISIBLE);
                                            }
                                            setHaveShoppingLoadMore(false);
                                            setHaveShoppingnotifyListView();
                                        }
                                    } else if (response
                                            .getInteger("status") == -1) {
                                        // Here this activity is finished before MainActivity, the
                                        // reverse of tab one's order; both paths end with the two
                                        // screens closed and LoginActivity started.
                                        Intent i = new Intent(
                                                OderManageActivity.this,
                                                LoginActivity.class);
                                        startActivity(i);
                                        finish();
                                        if (MainActivity.instance() != null)
                                            MainActivity.instance().finish();

                                    } else {
                                        ToastUtil.show(response
                                                .getString("msg"));
                                        if (havePage > 1) { havePage--; }
                                        setHaveShoppingnotifyListView();
                                    }

                                } else {
                                    ToastUtil
                                            .show(getString(R.string.networkError));
                                    if (havePage > 1) { havePage--; }
                                    setHaveShoppingnotifyListView();
                                }

                            }

                            @Override
                            public void onSuccessInBackground(
                                    ResponseEntity entity) {
                            }

                            @Override
                            public void onFailure(Throwable e) {
                                // A failed request keeps tab two's rows, steps a load-more's page
                                // back and stops the spinners.
                                ToastUtil.show(getString(R.string.networkError));
                                if (havePage > 1) { havePage--; }
                                setHaveShoppingnotifyListView();
                            }
                        });
    }

    /**
     * Tab three's loader, sending status "2". It uses noPage, noshoppingModelList,
     * noShoppingAdapter and tab three's list and empty layout, and otherwise follows
     * MyAllShoppingTask.
     */
    public void MyNoShoppingTask(int page) {
        if (!DeviceUtils.isNetworkAvalible(OderManageActivity.this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            if (noPage > 1) { noPage--; }
            setNoShoppingnotifyListView();
            return;
        }
        JSONObject publicJsonObject = PublicNetworkUtil.getPublicJsonObject(true);
        publicJsonObject.put("merchant_id", merchant_id);
        publicJsonObject.put("status", "2");
        publicJsonObject.put("page_size", "10");
        publicJsonObject.put("page", page);
        RequestEntity requestEntity = new RequestEntity();
        HashMap<String, String> ver = new HashMap<String, String>();

        Log.i("shineask", publicJsonObject.toJSONString());
        ver.put(
                "data",
                PublicNetworkUtil.dataRes(publicJsonObject.toJSONString()));
        Log.i("shineask", ver.toString());

        requestEntity.setFormRequestBody(ver);
        requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
        RequestFactory
                .getRequestManager()
                .post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_oder_manger_list_url),
                        requestEntity,
                        new IRequestCallback() {

                            @Override
                            public void onSuccess(ResponseEntity entity) {
                                Log.i("shine", entity.getResponse()
                                );
                                if (entity.getCode() == 200) {

                                    JSONObject response = JSON.parseObject(entity
                                            .getResponse());
                                    Log.i("shine", entity.getResponse());
                                    if (response.getInteger("status") == 1) {

                                        JSONObject j = JSON.parseObject(response
                                                .getString("data"));
                                        int has_next = j
                                                .getInteger("has_next");
                                        String currencyName = j
                                                .getString("currencyName");
                                        List<OderMangerModel> pageOrders = JSON
                                                .parseArray(
                                                        j.getString(
                                                                "list"),
                                                        OderMangerModel.class);
                                        if (pageOrders != null
                                                && pageOrders.size() > 0) {
                                            Log.i("shine", pageOrders.toString());
                                            noshopping_nolv_ly.setVisibility(View.GONE);
                                            noQlxListview.setVisibility(View.VISIBLE);
                                            if (has_next == 0) {
                                                setNoShoppingLoadMore(false);
                                            } else {
                                                setNoShoppingLoadMore(true);
                                            }
                                            // Page 1 replaces tab three's rows; a later page
                                            // appends to the list that the previous page 1
                                            // installed.
                                            if (noPage == 1) {

                                                noshoppingModelList.clear();
                                                noshoppingModelList = pageOrders;
                                                noShoppingAdapter
                                                        .setData(
                                                                noshoppingModelList,
                                                                currencyName);
                                            } else {
                                                noshoppingModelList
                                                        .addAll(pageOrders);
                                                noShoppingAdapter
                                                        .setData(
                                                                noshoppingModelList,
                                                                currencyName);
                                            }
                                            setNoShoppingnotifyListView();
                                        } else {

                                            if (noPage == 1) {
                                                noshopping_nolv_ly
                                                        .setVisibility(View.VISIBLE);
                                                noQlxListview
                                                        .setVisibility(View.GONE);
                                            } else {
                                                noshopping_nolv_ly
                                                        .setVisibility(View.GONE);
                                                noQlxListview
                                                        .setVisibility(View.VISIBLE);
                                            }
                                            setNoShoppingLoadMore(false);
                                            setNoShoppingnotifyListView();
                                        }
                                    } else if (response
                                            .getInteger("status") == -1) {
                                        // For tab three, a status of -1 first clears the saved
                                        // user through UserManage.cleanUser, then opens
                                        // LoginActivity and finishes MainActivity if it exists.
                                        // This activity is not finished on this path.
                                        UserManage
                                                .cleanUser();
                                        Intent i = new Intent(
                                                OderManageActivity.this,
                                                LoginActivity.class);
                                        startActivity(i);
                                        if (MainActivity.instance() != null)
                                            MainActivity.instance().finish();
                                    } else {
                                        ToastUtil.show(response
                                                .getString("msg"));
                                        if (noPage > 1) { noPage--; }
                                        setNoShoppingnotifyListView();
                                    }

                                } else {
                                    ToastUtil
                                            .show(getString(R.string.networkError));
                                    if (noPage > 1) { noPage--; }
                                    setNoShoppingnotifyListView();
                                }

                            }

                            @Override
                            public void onSuccessInBackground(
                                    ResponseEntity entity) {
                            }

                            @Override
                            public void onFailure(Throwable e) {
                                // A failed request keeps tab three's rows, steps a load-more's
                                // page back and stops the spinners.
                                ToastUtil.show(getString(R.string.networkError));
                                if (noPage > 1) { noPage--; }
                                setNoShoppingnotifyListView();
                            }
                        });
    }

    /**
     * Tab four's loader, sending status "3". It uses havenoPage, havenoshoppingModelList,
     * havenoShoppingAdapter and tab four's list and empty layout, and otherwise follows
     * MyAllShoppingTask.
     */
    public void MyHaveNoShoppingTask(int page) {
        if (!DeviceUtils.isNetworkAvalible(OderManageActivity.this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            if (havenoPage > 1) { havenoPage--; }
            setHaveNoShoppingnotifyListView();
            return;
        }
        JSONObject publicJsonObject = PublicNetworkUtil.getPublicJsonObject(true);
        publicJsonObject.put("merchant_id", merchant_id);
        publicJsonObject.put("status", "3");
        publicJsonObject.put("page_size", "10");
        publicJsonObject.put("page", page);
        RequestEntity requestEntity = new RequestEntity();
        HashMap<String, String> ver = new HashMap<String, String>();

        Log.i("shineask", publicJsonObject.toJSONString());
        ver.put(
                "data",
                PublicNetworkUtil.dataRes(publicJsonObject.toJSONString()));
        Log.i("shineask", ver.toString());

        requestEntity.setFormRequestBody(ver);
        requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
        RequestFactory
                .getRequestManager()
                .post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_oder_manger_list_url),
                        requestEntity,
                        new IRequestCallback() {

                            @Override
                            public void onSuccess(ResponseEntity entity) {
                                Log.i("shine", entity.getResponse()
                                );
                                if (entity.getCode() == 200) {

                                    JSONObject response = JSON.parseObject(entity
                                            .getResponse());
                                    Log.i("shine", entity.getResponse());
                                    if (response.getInteger("status") == 1) {

                                        JSONObject j = JSON.parseObject(response
                                                .getString("data"));
                                        int has_next = j
                                                .getInteger("has_next");
                                        String currencyName = j
                                                .getString("currencyName");
                                        List<OderMangerModel> pageOrders = JSON
                                                .parseArray(
                                                        j.getString(
                                                                "list"),
                                                        OderMangerModel.class);
                                        if (pageOrders != null
                                                && pageOrders.size() > 0) {
                                            Log.i("shineoder4", pageOrders.toString());
                                            havenoshopping_nolv_ly.setVisibility(View.GONE);
                                            havenoQlxListview.setVisibility(View.VISIBLE);
                                            if (has_next == 0) {
                                                setHaveNoShoppingLoadMore(false);
                                            } else {
                                                setHaveNoShoppingLoadMore(true);
                                            }
                                            // Page 1 swaps in the parsed list, which also replaces
                                            // the list this adapter was first built on; later
                                            // pages append to it.
                                            if (havenoPage == 1) {

                                                havenoshoppingModelList
                                                        .clear();
                                                havenoshoppingModelList = pageOrders;
                                                havenoShoppingAdapter
                                                        .setData(
                                                                havenoshoppingModelList,
                                                                currencyName);
                                            } else {
                                                havenoshoppingModelList
                                                        .addAll(pageOrders);
                                                havenoShoppingAdapter
                                                        .setData(
                                                                havenoshoppingModelList,
                                                                currencyName);
                                            }
                                            setHaveNoShoppingnotifyListView();
                                        } else {

                                            if (havenoPage == 1) {
                                                havenoshopping_nolv_ly
                                                        .setVisibility(View.VISIBLE);
                                                havenoQlxListview
                                                        .setVisibility(View.GONE);
                                            } else {
                                                havenoshopping_nolv_ly
                                                        .setVisibility(View.GONE);
                                                havenoQlxListview
                                                        .setVisibility(View.VISIBLE);
                                            }
                                            setHaveNoShoppingLoadMore(false);
                                            setHaveNoShoppingnotifyListView();
                                        }
                                    } else if (response
                                            .getInteger("status") == -1) {
                                        // As in tab two, this activity finishes before
                                        // MainActivity, and LoginActivity is started first.
                                        Intent i = new Intent(
                                                OderManageActivity.this,
                                                LoginActivity.class);
                                        startActivity(i);
                                        finish();
                                        if (MainActivity.instance() != null)
                                            MainActivity.instance().finish();
                                    } else {
                                        ToastUtil.show(response
                                                .getString("msg"));
                                        if (havenoPage > 1) { havenoPage--; }
                                        setHaveNoShoppingnotifyListView();
                                    }

                                } else {
                                    ToastUtil
                                            .show(getString(R.string.networkError));
                                    if (havenoPage > 1) { havenoPage--; }
                                    setHaveNoShoppingnotifyListView();
                                }

                            }

                            @Override
                            public void onSuccessInBackground(
                                    ResponseEntity entity) {
                            }

                            @Override
                            public void onFailure(Throwable e) {
                                // A failed request keeps tab four's rows, steps a load-more's page
                                // back and stops the spinners.
                                ToastUtil.show(getString(R.string.networkError));
                                if (havenoPage > 1) { havenoPage--; }
                                setHaveNoShoppingnotifyListView();
                            }
                        });
    }

    /**
     * Turns tab one's pull-to-load footer on or off through setPullLoadEnable, always passing true
     * as the second argument. It shows the header's time view only while load-more is on.
     */
    protected void setAllShoppingLoadMore(boolean isLoad) {
        if (isLoad) {
            allQlxListview.setPullLoadEnable(true, true);
            allQlxListview.getmHeaderTimeView().setVisibility(View.VISIBLE);
        } else {
            allQlxListview.setPullLoadEnable(false, true);
            allQlxListview.getmHeaderTimeView().setVisibility(View.GONE);
        }
    }

    /**
     * Redraws tab one's rows and stops both pull spinners. Every outcome of MyAllShoppingTask
     * except status -1 ends here, so the list is not left waiting after a reply, a failure or a
     * missing network.
     */
    protected void setAllShoppingnotifyListView() {
        allShoppingAdapter.notifyDataSetChanged();
        allQlxListview.stopRefresh();
        allQlxListview.stopLoadMore();
    }

    /**
     * Tab three's version of setAllShoppingLoadMore, acting on noQlxListview.
     */
    protected void setNoShoppingLoadMore(boolean isLoad) {
        if (isLoad) {
            noQlxListview.setPullLoadEnable(true, true);
            noQlxListview.getmHeaderTimeView().setVisibility(View.VISIBLE);
        } else {
            noQlxListview.setPullLoadEnable(false, true);
            noQlxListview.getmHeaderTimeView().setVisibility(View.GONE);
        }
    }

    /**
     * Tab three's redraw-and-stop step, called at the end of each MyNoShoppingTask outcome except
     * status -1.
     */
    protected void setNoShoppingnotifyListView() {
        noShoppingAdapter.notifyDataSetChanged();
        noQlxListview.stopRefresh();
        noQlxListview.stopLoadMore();
    }

    /**
     * Tab four's version of setAllShoppingLoadMore, acting on havenoQlxListview.
     */
    protected void setHaveNoShoppingLoadMore(boolean isLoad) {
        if (isLoad) {
            havenoQlxListview.setPullLoadEnable(true, true);
            havenoQlxListview.getmHeaderTimeView().setVisibility(View.VISIBLE);
        } else {
            havenoQlxListview.setPullLoadEnable(false, true);
            havenoQlxListview.getmHeaderTimeView().setVisibility(View.GONE);
        }
    }

    /**
     * Tab four's redraw-and-stop step, called at the end of each MyHaveNoShoppingTask outcome
     * except status -1.
     */
    protected void setHaveNoShoppingnotifyListView() {
        havenoShoppingAdapter.notifyDataSetChanged();
        havenoQlxListview.stopRefresh();
        havenoQlxListview.stopLoadMore();
    }

    /**
     * Tab two's version of setAllShoppingLoadMore, acting on haveQlxListview.
     */
    protected void setHaveShoppingLoadMore(boolean isLoad) {
        if (isLoad) {
            haveQlxListview.setPullLoadEnable(true, true);
            haveQlxListview.getmHeaderTimeView().setVisibility(View.VISIBLE);
        } else {
            haveQlxListview.setPullLoadEnable(false, true);
            haveQlxListview.getmHeaderTimeView().setVisibility(View.GONE);
        }
    }

    /**
     * Tab two's redraw-and-stop step, called at the end of each MyHaveShoppingTask outcome except
     * status -1.
     */
    protected void setHaveShoppingnotifyListView() {
        haveShoppingAdapter.notifyDataSetChanged();
        haveQlxListview.stopRefresh();
        haveQlxListview.stopLoadMore();
    }

    /**
     * Set once in onCreate from the launching Intent and sent as merchant_id in every list request
     * of all four tabs.
     */
    private String merchant_id;
    /**
     * Handed to the adapters when they are built. The replies' currencyName values reach the
     * adapters through setData as locals and are not stored here.
     */
    private String currencyName;

    /**
     * Shared by all four adapters. Only the order-detail view is handled, and it expects the
     * clicked view's tag to hold that row's OderMangerModel.
     */
    private View.OnClickListener onclik = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {


                case R.id.oder_detail_tv:
                    OderMangerModel tempModel = (OderMangerModel) v.getTag();
                    Log.i("newshine", tempModel.toString());
                    // An order that is paid (pay_status 1), not shipped (shipping_status other
                    // than 1) and has order_status 0 or 1 opens the shipping form. For example,
                    // pay 1, shipping 0, order 1 goes there, while pay 0 or shipping 1 goes to the
                    // logistics screen.
                    if (tempModel.getPay_status() == 1 && tempModel.getShipping_status() != 1 && (tempModel.getOrder_status() == 1 || tempModel.getOrder_status() == 0)) {//未发货
                        Intent in = new Intent(OderManageActivity.this, ShippingInformationActivity.class);
                        // The whole model travels under the key other, so OderMangerModel must be
                        // a type that an Intent extra can hold.
                        in.putExtra("other", tempModel);
                        // Started for a result with SEND_ODER, so a confirmed shipment reloads
                        // every tab in onActivityResult.
                        startActivityForResult(in, SEND_ODER);
                    } else {
                        Intent in = new Intent(OderManageActivity.this, LogisticsInformationActivity.class);
                        in.putExtra("other", tempModel);
                        // Started without a result, so the tabs are not reloaded when the
                        // logistics screen closes.
                        startActivity(in);
                    }
                    break;

            }
        }
    };
    /**
     * Replaced in onCreate by the launching Intent's from_type extra, which is null when that
     * extra is absent.
     */
    private String from_type = "";
}
