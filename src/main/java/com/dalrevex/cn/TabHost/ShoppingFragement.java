/*
 * Shows the user's products in three swipeable tabs: all, is_on_sale "1" and is_on_sale "0". Each
 * tab is a pull-to-refresh list with its own page counter, model list and ShoppingAdapter.
 * initView builds the three pages and their listeners, then initPageData wires the ViewPager to
 * the TabLayout and requests page 1 for every tab. Each task posts its page number to the
 * shop-list URL; on reply it replaces or appends its tab's rows and sets load-more from hasNext.
 * In most outcomes it then notifies the adapter and stops the list's indicators. The "key"
 * argument or an EventBus MessageEventModel picks the visible tab.
 */
package com.dalrevex.cn.TabHost;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrofen.networklibrary.RequestFactory;
import com.obrofen.networklibrary.callback.IRequestCallback;
import com.obrofen.networklibrary.entity.RequestEntity;
import com.obrofen.networklibrary.entity.ResponseEntity;
import com.common.utils.ToastUtil;
import com.githang.statusbar.StatusBarCompat;
import com.dalrevex.cn.Adapter.ShoppingAdapter;
import com.dalrevex.cn.Base.BaseFragement;
import com.dalrevex.cn.MainActivity;
import com.dalrevex.cn.Model.MessageEventModel;
import com.dalrevex.cn.Model.ShoppingModel;
import com.dalrevex.cn.R;
import com.dalrevex.cn.Ui.LoginActivity;
import com.dalrevex.cn.Ui.ProductReleaseActivity;
import com.dalrevex.cn.Ui.ShoppingDetailActivity;
import com.dalrevex.cn.Ui.ShoppingSerchActivity;
import com.dalrevex.cn.Util.DeviceUtils;
import com.dalrevex.cn.Util.PublicNetworkUtil;
import com.dalrevex.cn.Util.QLXListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShoppingFragement extends BaseFragement implements View.OnClickListener {
    private ImageView shopping_serch_iv, add_product_iv;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * MyPagerAdapter.getPageTitle reads this list, so it must hold the three titles before
     * initPageData installs the adapter.
     */
    private List<String> mTitleList = new ArrayList<>();//页卡标题集合
    /**
     * The same list object is handed to MyPagerAdapter, which takes its size as the page count;
     * index 0, 1 and 2 are the all, on-sale and off-sale pages.
     */
    private List<View> mViewList = new ArrayList<>();
    private LayoutInflater mInflater;
    /**
     * Pages for the all, is_on_sale "1" and is_on_sale "0" tabs, in that order; all three come
     * from the same layout.
     */
    private View view1, view2, view3;
    private QLXListView allQlxListview, haveQlxListview, noQlxListview;
    /**
     * One adapter per tab, so each tab's rows are shown and notified independently of the others.
     */
    private ShoppingAdapter allShoppingAdapter, haveShoppingAdapter, noShoppingAdapter;
    /**
     * Per-tab page counters. onLoadMore bumps a counter before its request, and the failure paths
     * step it back while it is above 1. For example, 2 goes to 3 on load-more, a network error
     * brings it back to 2, and the next pull asks for page 3 again.
     */
    private int allPage = 1, havePage = 1, noPage = 1;
    /**
     * Empty list that every adapter starts with; each adapter moves to its own tab list through
     * setData once a reply arrives.
     */
    private List<ShoppingModel> shoppingModelList = new ArrayList<>();
    /**
     * Per-tab rows: a page-1 reply replaces the field with the parsed list, and later pages are
     * appended to it.
     */
    private List<ShoppingModel> allshoppingModelList = new ArrayList<>();
    private List<ShoppingModel> haveshoppingModelList = new ArrayList<>();
    private List<ShoppingModel> noshoppingModelList = new ArrayList<>();
    /**
     * Empty-state layouts, one per page, shown when page 1 comes back with no rows.
     */
    private LinearLayout allshopping_nolv_ly, haveshopping_nolv_ly, noshopping_nolv_ly;
    /**
     * Tab index taken from the "key" argument; -1 means none was given and the pager stays on its
     * first page.
     */
    public int position = -1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the position stays at -1.
        if (getArguments() != null)
        {
            position = getArguments().getInt("key");
            Log.i("shine", position+"");
        }
        // Paired with the unregister in onDestroy, so no events reach this fragment once it is
        // destroyed.
        EventBus.getDefault().register(this);
    }

    /**
     * Moves the pager to the tab index the event carries; ThreadMode.MAIN delivers it on the UI
     * thread, where view changes must happen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userEventBus(MessageEventModel messageEventModel)
    {
        Log.i("shine","messageEventModel"+messageEventModel.getPostion());
        mViewPager.setCurrentItem(messageEventModel.getPostion());

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment switched by show/hide keeps its view, so the color set in onCreateView is
        // applied again each time this one reappears.
        if (!hidden) {//页面显示时执行
            StatusBarCompat.setStatusBarColor(getActivity(),getResources().getColor(R.color.marketTitleBg) , true);
        }
    }

    /**
     * Must run after initView has filled mViewList and mTitleList, because the adapter and its
     * titles are read straight from those lists.
     */
    public void initPageData() {

        //创建适配器
        MyPagerAdapter mAdapter = new MyPagerAdapter(mViewList);
        mViewPager.setAdapter(mAdapter);
        //关联tablayout
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(mAdapter);
        // Applied only after the adapter is set, so the requested page exists when the pager moves
        // to it.
        if (position !=-1)
        {
            mViewPager.setCurrentItem(position);
        }
        // All three tabs load page 1 at once, so each list is already filled when the user
        // switches to it.
        MyAllShoppingTask(1);
        MyHaveShoppingTask(1);
        MyNoShoppingTask(1);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        StatusBarCompat.setStatusBarColor(getActivity(),getResources().getColor(R.color.marketTitleBg) , true);
        View mMainView = inflater.inflate(R.layout.fragement_shopping, container, false);
        initView(mMainView);
        return mMainView;
    }

    public void initView(View mMainView) {

        shopping_serch_iv = mMainView.findViewById(R.id.shopping_serch_iv);
        shopping_serch_iv.setOnClickListener(this);
        add_product_iv = mMainView.findViewById(R.id.iv_add_product);
        add_product_iv.setOnClickListener(this);

        mViewPager = mMainView.findViewById(R.id.vp_view);
        mTabLayout = mMainView.findViewById(R.id.tabs);
        //获得页卡视图
        mInflater = LayoutInflater.from(getActivity());
        // Inflated without a parent because the pager attaches each page itself in
        // instantiateItem.
        view1 = mInflater.inflate(R.layout.shopping_main_item, null);
        view2 = mInflater.inflate(R.layout.shopping_main_item, null);
        view3 = mInflater.inflate(R.layout.shopping_main_item, null);
        // The three pages share view IDs. Each lookup is scoped to its own page's root, so every
        // tab gets its own list view and empty layout.
        allQlxListview = view1.findViewById(R.id.activity_allshopping_nolv);
        allshopping_nolv_ly = view1.findViewById(R.id.allshopping_nolv_ly);
        // A cache color hint of 0 is transparent, so the list background shows through while
        // scrolling.
        allQlxListview.setCacheColorHint(0);
        // Refresh resets the counter to 1 so the reply replaces the rows; load-more asks for the
        // next page and the reply is appended.
        allQlxListview.setXListViewListener(new QLXListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                allPage = 1;
                MyAllShoppingTask(allPage);
            }

            @Override
            public void onLoadMore() {
                allPage++;
                MyAllShoppingTask(allPage);
            }
        });
        // Load-more stays off until a reply with a nonzero hasNext turns it on.
        setAllShoppingLoadMore(false);
        allQlxListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is read through the list view's own adapter at the clicked position. Its
                // goods id and original image are then passed to ShoppingDetailActivity.
                ShoppingModel shoppingModel = (ShoppingModel) parent.getAdapter().getItem(position);
                Intent intent = new Intent(getActivity(), ShoppingDetailActivity.class);
                intent.putExtra(ShoppingDetailActivity.GOOD_ID, shoppingModel.getGoods_id());
                intent.putExtra(ShoppingDetailActivity.ORIGINAL_IMG, shoppingModel.getOriginal_img());
                startActivity(intent);
            }
        });

        // Same wiring as the first page, but bound to havePage and MyHaveShoppingTask for the
        // is_on_sale "1" tab.
        haveQlxListview = view2.findViewById(R.id.activity_allshopping_nolv);
        haveshopping_nolv_ly = view2.findViewById(R.id.allshopping_nolv_ly);
        haveQlxListview.setCacheColorHint(0);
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShoppingModel shoppingModel = (ShoppingModel) parent.getAdapter().getItem(position);
                Intent intent = new Intent(getActivity(), ShoppingDetailActivity.class);
                intent.putExtra(ShoppingDetailActivity.GOOD_ID, shoppingModel.getGoods_id());
                intent.putExtra(ShoppingDetailActivity.ORIGINAL_IMG, shoppingModel.getOriginal_img());
                startActivity(intent);
            }
        });

        // Same wiring again, bound to noPage and MyNoShoppingTask for the is_on_sale "0" tab.
        noQlxListview = view3.findViewById(R.id.activity_allshopping_nolv);
        noshopping_nolv_ly = view3.findViewById(R.id.allshopping_nolv_ly);
        noQlxListview.setCacheColorHint(0);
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShoppingModel shoppingModel = (ShoppingModel) parent.getAdapter().getItem(position);
                Intent intent = new Intent(getActivity(), ShoppingDetailActivity.class);
                intent.putExtra(ShoppingDetailActivity.GOOD_ID, shoppingModel.getGoods_id());
                intent.putExtra(ShoppingDetailActivity.ORIGINAL_IMG, shoppingModel.getOriginal_img());
                startActivity(intent);
            }
        });


        // All three adapters start on the same empty shoppingModelList. Each task's reply gives
        // its adapter that tab's own list, so they separate after the first reply.
        allShoppingAdapter = new ShoppingAdapter(getActivity(), shoppingModelList);
        allQlxListview.setAdapter(allShoppingAdapter);

        haveShoppingAdapter = new ShoppingAdapter(getActivity(), shoppingModelList);
        haveQlxListview.setAdapter(haveShoppingAdapter);

        noShoppingAdapter = new ShoppingAdapter(getActivity(), shoppingModelList);
        noQlxListview.setAdapter(noShoppingAdapter);

        // The order here sets the pager index that onClick, onResume and the event handler rely
        // on.
        mViewList.add(view1);
        mViewList.add(view2);
        mViewList.add(view3);

        String shop_all = getString(R.string.shopping_all);
        String shop_ysj = getString(R.string.shopping_ysj);
        String shop_yxj = getString(R.string.shopping_yxj);

        mTitleList.add(shop_all);
        mTitleList.add(shop_ysj);
        mTitleList.add(shop_yxj);

        // MODE_FIXED shows all three tabs at once with the width shared between them.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // These tabs are added before any adapter exists; setupWithViewPager in initPageData then
        // rebuilds them from the adapter.
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(0)));
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(1)));
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(2)));

        // Called last, once the views, adapters, pages and titles above are all in place.
        initPageData();

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shopping_serch_iv:
                Intent intent = new Intent(getActivity(), ShoppingSerchActivity.class);
                // The current tab index is sent as a string: "0" for all, "1" for the on-sale tab,
                // "2" for the off-sale tab.
                intent.putExtra(ShoppingSerchActivity.SERCHTYPE, String.valueOf(mViewPager.getCurrentItem()));
                startActivity(intent);
                break;
        }

        // Checked outside the switch; a tap on the add icon opens the product release screen.
        if (v.getId() == R.id.iv_add_product) {
            startActivity(new Intent(getActivity(), ProductReleaseActivity.class));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On tab 0 nothing reloads. On tab 1 or 2, both filtered lists are asked to start
        // refreshing, including the one not on screen.
        if (mViewPager.getCurrentItem() != 0) {
            haveQlxListview.startRefresh();
            noQlxListview.startRefresh();
        }
    }

    /**
     * Serves the three prebuilt page views; each page's key object is the view itself.
     */
    class MyPagerAdapter extends PagerAdapter {
        private List<View> mViewList;

        public MyPagerAdapter(List<View> list) {
            // Keeps the reference rather than a copy, so getCount follows whatever the outer list
            // holds.
            mViewList = list;
        }

        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the very view it attached.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are never recreated. The pager attaches and detaches the same three view
            // objects, so each list keeps its rows across swipes.
            container.addView(mViewList.get(position));
            return mViewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mViewList.get(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Reads the enclosing fragment's title list, so its indexes must match mViewList.
            return mTitleList.get(position);
        }
    }


    /**
     * This fetches a page of all products with no is_on_sale filter. With no network, or when the
     * request fails, a toast is shown, the list indicator is stopped and a load-more's page is
     * stepped back, so the same page is asked for next time. With no network no request is sent.
     */
    public void MyAllShoppingTask(final int page) {
        if (!DeviceUtils.isNetworkAvalible(getActivity())) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            if (allPage > 1) { allPage--; }
            setAllShoppingnotifyListView();
            return;
        }
        // The page number goes into the shared request JSON; this tab adds no is_on_sale key. The
        // JSON text is passed through dataRes and sent as the single form field "data".
        JSONObject jsonObj = PublicNetworkUtil.getPublicJsonObject(true);
        jsonObj.put("page", page);
        RequestEntity requestEntity = new RequestEntity();
        HashMap<String, String> params = new HashMap<String, String>();
        Log.i("shineask", jsonObj.toJSONString());
        params.put("data", PublicNetworkUtil.dataRes(jsonObj.toJSONString()));
        Log.i("shineask", params.toString());
        requestEntity.setFormRequestBody(params);
        requestEntity.setHeaders(PublicNetworkUtil.getHeaders(getActivity()));
        // All three tabs post to the same URL (network head plus the string resource); only the
        // is_on_sale field tells them apart.
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(getActivity()) +
                getString(R.string.get_shopping_list_url), requestEntity, new IRequestCallback() {

            @Override
            public void onSuccessInBackground(ResponseEntity entity) {

            }

            @Override
            public void onSuccess(ResponseEntity responseEntity) {
                Log.i("shine", responseEntity.getResponse());

                // An HTTP 200 is then split by the body's status: 1 is success, -1 sends the user
                // to login, and any other value is a server error.
                if (responseEntity.getCode() == 200) {
                    JSONObject jsonObject = JSON.parseObject(responseEntity.getResponse());
                    Log.i("shine", responseEntity.getResponse());
                    if (jsonObject.getInteger("status") == 1) {
                        // The "data" field is read as a string and parsed a second time into its
                        // own JSON object.
                        JSONObject data = JSON.parseObject(jsonObject.getString("data"));
                        int hasNext = data.getInteger("hasNext");
                        List<ShoppingModel> temp_list = JSON.parseArray(data.getString("shopList"), ShoppingModel.class);
                        // A null or empty shopList goes to the empty branch below.
                        if (temp_list != null && temp_list.size() > 0) {
                            Log.i("shine", temp_list.toString());
                            allshopping_nolv_ly.setVisibility(View.GONE);
                            // hasNext 0 turns load-more off; any other value turns it on.
                            if (hasNext == 0) {
                                setAllShoppingLoadMore(false);
                            } else {
                                setAllShoppingLoadMore(true);
                            }
                            // Replace or append is decided by the allPage field when the reply
                            // arrives, not by the page argument the request was built with. On
                            // page 1 the old rows are cleared and the parsed list becomes the
                            // tab's list.
                            if (allPage == 1) {
                                allshoppingModelList.clear();
                                allshoppingModelList = temp_list;
                                allShoppingAdapter.setData(allshoppingModelList);
                            } else {
                                allshoppingModelList.addAll(temp_list);
                                allShoppingAdapter.setData(allshoppingModelList);
                            }
                            setAllShoppingnotifyListView();
                        } else {

                            // An empty page 1 shows the empty layout and clears the rows. An empty
                            // later page keeps the existing rows and hides that layout. Load-more
                            // goes off either way, and the page counter keeps its value.
                            if (allPage == 1) {
                                allshopping_nolv_ly.setVisibility(View.VISIBLE);
                                allQlxListview.setVisibility(View.VISIBLE);
                                allshoppingModelList.clear();
                                allShoppingAdapter.setData(allshoppingModelList);
                            } else {

                                allshopping_nolv_ly.setVisibility(View.GONE);
                                allQlxListview.setVisibility(View.VISIBLE);
                            }
                            setAllShoppingLoadMore(false);
                            setAllShoppingnotifyListView();
                        }
                    } else if (jsonObject.getInteger("status") == -1) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                        MainActivity activity = MainActivity.instance();
                        if (activity != null) {
                            activity.finish();
                        }
                    } else {
                        // Shows the server's msg text and steps a load-more page back, so the same
                        // page is asked for next time.
                        ToastUtil.show(jsonObject.getString("msg"));
                        if (allPage > 1) { allPage--; }
                        setAllShoppingnotifyListView();
                    }
                } else {
                    // A non-200 HTTP code is handled like a network error.
                    ToastUtil.show(getString(R.string.networkError));
                    if (allPage > 1) { allPage--; }
                    setAllShoppingnotifyListView();
                }
            }

            @Override
            public void onFailure(Throwable cause) {
                // A failure that comes after the screen has been left has nothing to show on.
                if (getActivity() == null) {
                    return;
                }
                ToastUtil.show(getString(R.string.networkError));
                if (allPage > 1) { allPage--; }
                setAllShoppingnotifyListView();
            }

        });
    }

    /**
     * Follows the same flow as MyAllShoppingTask, but filters on is_on_sale "1". It drives
     * havePage, haveshoppingModelList, haveShoppingAdapter and the second page's views.
     */
    public void MyHaveShoppingTask(final int page) {
        // With no network it shows a toast, steps a load-more page back, stops the indicators and
        // sends nothing.
        if (!DeviceUtils.isNetworkAvalible(getActivity())) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            if (havePage > 1) { havePage--; }
            setHaveShoppingnotifyListView();
            return;
        }
        JSONObject jsonObj = PublicNetworkUtil.getPublicJsonObject(true);
        jsonObj.put("page", page);
        // Sent as the string "1" inside the JSON, not as a number.
        jsonObj.put("is_on_sale", "1");
        RequestEntity requestEntity = new RequestEntity();
        HashMap<String, String> params = new HashMap<String, String>();
        Log.i("shineask", jsonObj.toJSONString());
        params.put("data", PublicNetworkUtil.dataRes(jsonObj.toJSONString()));
        Log.i("shineask", params.toString());
        requestEntity.setFormRequestBody(params);
        requestEntity.setHeaders(PublicNetworkUtil.getHeaders(getActivity()));
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(getActivity()) +
                getString(R.string.get_shopping_list_url), requestEntity, new IRequestCallback() {

            @Override
            public void onSuccessInBackground(ResponseEntity entity) {

            }

            @Override
            public void onSuccess(ResponseEntity responseEntity) {
                Log.i("shine", responseEntity.getResponse());

                if (responseEntity.getCode() == 200) {
                    JSONObject jsonObject = JSON.parseObject(responseEntity.getResponse());
                    Log.i("shine", responseEntity.getResponse());
                    // Same status handling as the all tab: 1 fills the list, -1 goes to login, and
                    // anything else shows msg.
                    if (jsonObject.getInteger("status") == 1) {
                        JSONObject data = JSON.parseObject(jsonObject.getString("data"));
                        int hasNext = data.getInteger("hasNext");
                        List<ShoppingModel> temp_list = JSON.parseArray(data.getString("shopList"), ShoppingModel.class);
                        if (temp_list != null && temp_list.size() > 0) {
                            Log.i("shine", temp_list.toString());
                            haveshopping_nolv_ly.setVisibility(View.GONE);
                            if (hasNext == 0) {
                                setHaveShoppingLoadMore(false);
                            } else {
                                setHaveShoppingLoadMore(true);
                            }
                            // On page 1 the parsed list replaces the tab's rows; on later pages it
                            // is appended to them.
                            if (havePage == 1) {
                                haveshoppingModelList.clear();
                                haveshoppingModelList = temp_list;
                                haveShoppingAdapter.setData(haveshoppingModelList);
                            } else {
                                haveshoppingModelList.addAll(temp_list);
                                haveShoppingAdapter.setData(haveshoppingModelList);
                            }
                            setHaveShoppingnotifyListView();
                        } else {
                            // Empty reply: page 1 shows the empty layout and clears the rows,
                            // while later pages keep what is shown.
                            if (havePage == 1) {
                                haveshopping_nolv_ly.setVisibility(View.VISIBLE);
                                haveQlxListview.setVisibility(View.VISIBLE);
                                haveshoppingModelList.clear();
                                haveShoppingAdapter.setData(haveshoppingModelList);
                            } else {
                                haveshopping_nolv_ly.setVisibility(View.GONE);
                                haveQlxListview.setVisibility(View.VISIBLE);
                            }
                            setHaveShoppingLoadMore(false);
                            setHaveShoppingnotifyListView();
                        }
                    } else if (jsonObject.getInteger("status") == -1) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                        MainActivity activity = MainActivity.instance();
                        if (activity != null) {
                            activity.finish();
                        }
                    } else {
                        ToastUtil.show(jsonObject.getString("msg"));
                        if (havePage > 1) { havePage--; }
                        setHaveShoppingnotifyListView();
                    }
                } else {
                    ToastUtil.show(getString(R.string.networkError));
                    if (havePage > 1) { havePage--; }
                    setHaveShoppingnotifyListView();
                }
            }

            @Override
            public void onFailure(Throwable cause) {
                // A failure that comes after the screen has been left has nothing to show on.
                if (getActivity() == null) {
                    return;
                }
                ToastUtil.show(getString(R.string.networkError));
                if (havePage > 1) { havePage--; }
                setHaveShoppingnotifyListView();
            }

        });
    }

    /**
     * Follows the same flow as MyAllShoppingTask, but filters on is_on_sale "0". It drives noPage,
     * noshoppingModelList, noShoppingAdapter and the third page's views.
     */
    public void MyNoShoppingTask(final int page) {
        if (!DeviceUtils.isNetworkAvalible(getActivity())) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            if (noPage > 1) { noPage--; }
            setNoShoppingnotifyListView();
            return;
        }
        JSONObject jsonObj = PublicNetworkUtil.getPublicJsonObject(true);
        jsonObj.put("page", page);
        // The off-sale filter, sent as the string "0" inside the JSON.
        jsonObj.put("is_on_sale", "0");
        RequestEntity requestEntity = new RequestEntity();
        HashMap<String, String> params = new HashMap<String, String>();
        Log.i("shineask", jsonObj.toJSONString());
        params.put("data", PublicNetworkUtil.dataRes(jsonObj.toJSONString()));
        Log.i("shineask", params.toString());
        requestEntity.setFormRequestBody(params);
        requestEntity.setHeaders(PublicNetworkUtil.getHeaders(getActivity()));
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(getActivity()) +
                getString(R.string.get_shopping_list_url), requestEntity, new IRequestCallback() {

            @Override
            public void onSuccessInBackground(ResponseEntity entity) {

            }

            @Override
            public void onSuccess(ResponseEntity responseEntity) {
                Log.i("shine", responseEntity.getResponse());

                if (responseEntity.getCode() == 200) {
                    JSONObject jsonObject = JSON.parseObject(responseEntity.getResponse());
                    Log.i("shine", responseEntity.getResponse());
                    if (jsonObject.getInteger("status") == 1) {
                        JSONObject data = JSON.parseObject(jsonObject.getString("data"));
                        int hasNext = data.getInteger("hasNext");
                        List<ShoppingModel> temp_list = JSON.parseArray(data.getString("shopList"), ShoppingModel.class);
                        if (temp_list != null && temp_list.size() > 0) {
                            noshopping_nolv_ly.setVisibility(View.GONE);
                            Log.i("shine", temp_list.toString());
                            if (hasNext == 0) {
                                setNoShoppingLoadMore(false);
                            } else {
                                setNoShoppingLoadMore(true);
                            }
                            // The counter read at reply time picks replace (1) or append (above
                            // 1).
                            if (noPage == 1) {
                                noshoppingModelList.clear();
                                noshoppingModelList = temp_list;
                                noShoppingAdapter.setData(noshoppingModelList);
                            } else {
                                noshoppingModelList.addAll(temp_list);
                                noShoppingAdapter.setData(noshoppingModelList);
                            }
                            setNoShoppingnotifyListView();
                        } else {
                            // Empty reply: page 1 shows the empty layout and clears the rows; a
                            // later page only turns load-more off.
                            if (noPage == 1) {
                                noshopping_nolv_ly.setVisibility(View.VISIBLE);
                                noQlxListview.setVisibility(View.VISIBLE);
                                noshoppingModelList.clear();
                                noShoppingAdapter.setData(noshoppingModelList);
                            } else {
                                noshopping_nolv_ly.setVisibility(View.GONE);
                                noQlxListview.setVisibility(View.VISIBLE);
                            }
                            setNoShoppingLoadMore(false);
                            setNoShoppingnotifyListView();
                        }
                    } else if (jsonObject.getInteger("status") == -1) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                        MainActivity activity = MainActivity.instance();
                        if (activity != null) {
                            activity.finish();
                        }
                    } else {
                        ToastUtil.show(jsonObject.getString("msg"));
                        if (noPage > 1) { noPage--; }
                        setNoShoppingnotifyListView();
                    }
                } else {
                    ToastUtil.show(getString(R.string.networkError));
                    if (noPage > 1) { noPage--; }
                    setNoShoppingnotifyListView();
                }
            }

            @Override
            public void onFailure(Throwable cause) {
                // A failure that comes after the screen has been left has nothing to show on.
                if (getActivity() == null) {
                    return;
                }
                ToastUtil.show(getString(R.string.networkError));
                if (noPage > 1) { noPage--; }
                setNoShoppingnotifyListView();
            }

        });
    }

    /**
     * Turns the list's pull-to-load on or off, and shows or hides the header's time view along
     * with it.
     */
    protected void setAllShoppingLoadMore(boolean isLoadMore) {
        if (isLoadMore) {
            allQlxListview.setPullLoadEnable(true, true);
            allQlxListview.getmHeaderTimeView().setVisibility(View.VISIBLE);
        } else {
            allQlxListview.setPullLoadEnable(false, true);
            allQlxListview.getmHeaderTimeView().setVisibility(View.GONE);
        }
    }

    /**
     * Redraws the tab's rows and ends both the refresh and load-more indicators, since either one
     * may be running when a reply or failure arrives.
     */
    protected void setAllShoppingnotifyListView() {
        allShoppingAdapter.notifyDataSetChanged();
        allQlxListview.stopRefresh();
        allQlxListview.stopLoadMore();
    }

    /**
     * Load-more toggle for the off-sale tab, matching setAllShoppingLoadMore.
     */
    protected void setNoShoppingLoadMore(boolean isLoadMore) {
        if (isLoadMore) {
            noQlxListview.setPullLoadEnable(true, true);
            noQlxListview.getmHeaderTimeView().setVisibility(View.VISIBLE);
        } else {
            noQlxListview.setPullLoadEnable(false, true);
            noQlxListview.getmHeaderTimeView().setVisibility(View.GONE);
        }
    }

    /**
     * Redraws the off-sale rows and stops both indicators, whichever started the request.
     */
    protected void setNoShoppingnotifyListView() {
        noShoppingAdapter.notifyDataSetChanged();
        noQlxListview.stopRefresh();
        noQlxListview.stopLoadMore();
    }

    /**
     * Load-more toggle for the on-sale tab, matching setAllShoppingLoadMore.
     */
    protected void setHaveShoppingLoadMore(boolean isLoadMore) {
        if (isLoadMore) {
            haveQlxListview.setPullLoadEnable(true, true);
            haveQlxListview.getmHeaderTimeView().setVisibility(View.VISIBLE);
        } else {
            haveQlxListview.setPullLoadEnable(false, true);
            haveQlxListview.getmHeaderTimeView().setVisibility(View.GONE);
        }
    }

    /**
     * Redraws the on-sale rows and stops both indicators, whichever started the request.
     */
    protected void setHaveShoppingnotifyListView() {
        haveShoppingAdapter.notifyDataSetChanged();
        haveQlxListview.stopRefresh();
        haveQlxListview.stopLoadMore();
    }
}
