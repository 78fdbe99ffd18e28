/*
 * Shows a merchant's orders in four swipeable tabs: all orders, plus the WAITPAY, WAITSEND and
 * WAITRECEIVE types. Each tab has its own pull-to-refresh list, adapter, page counter and
 * empty-state layout. onCreate reads the merchant id and starting tab from the intent. initView
 * inflates and wires the four pages, then calls initPageData, which attaches the pager and
 * requests page 1 of every tab. Each fetch task posts an encoded JSON query to one shared list
 * endpoint, changing only the type field. Its callback replaces or extends that tab's list
 * depending on the tab's page counter, which refresh, tab selection and onResume reset to 1.
 */
package com.dalrevex.cn.Ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrofen.networklibrary.RequestFactory;
import com.obrofen.networklibrary.callback.IRequestCallback;
import com.obrofen.networklibrary.entity.RequestEntity;
import com.obrofen.networklibrary.entity.ResponseEntity;
import com.common.utils.ToastUtil;
import com.dalrevex.cn.Adapter.OderManagerAdapter;
import com.dalrevex.cn.Base.BaseActivity;
import com.dalrevex.cn.MainActivity;
import com.dalrevex.cn.Model.OderMangerModel1;
import com.dalrevex.cn.R;
import com.dalrevex.cn.Util.DeviceUtils;
import com.dalrevex.cn.Util.PasswordDialog;
import com.dalrevex.cn.Util.PublicNetworkUtil;
import com.dalrevex.cn.Util.QLXListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is passed into every OderManagerAdapter and implements both onClick and the
 * PasswordDialog callbacks, so calls made by the row views and the dialog come back here.
 */
public class OderManagerActivity extends BaseActivity implements View.OnClickListener,PasswordDialog.IOnIdentifyCodeListener{

    private  TabLayout mTabLayout;
    private  ViewPager mViewPager;
    /**
     * mTitleList and mViewList are index-aligned: position i in both lists is the same tab, and
     * getPageTitle reads titles by the pager position.
     */
    private List<String> mTitleList = new ArrayList<>();//页卡标题集合
    private List<View> mViewList = new ArrayList<>();//页卡视图集合
    /**
     * Four pages inflated from one layout, in tab order 0 to 3; each page holds its own list and
     * empty-state layout.
     */
    private View view1,view2,view3,view4;
    private QLXListView allQlxListview;
    private QLXListView haveQlxListview;
    private QLXListView noQlxListview;
    /**
     * One 1-based page counter per tab. Each response handler reads its tab's counter, not the
     * page it was given, to choose between replacing and appending.
     */
    private  int allPage = 1;
    private  int havePage = 1;
    private  int noPage = 1;
    /**
     * One adapter per tab, each bound to the matching QLXListView in initView and fed through
     * setData when a response arrives.
     */
    private  OderManagerAdapter allShoppingAdapter,haveShoppingAdapter,noShoppingAdapter,havenoShoppingAdapter;
    /**
     * Empty-state layouts, shown in place of a tab's list only when page 1 comes back with no
     * orders.
     */
    private LinearLayout allshopping_nolv_ly,haveshopping_nolv_ly,noshopping_nolv_ly;
    /**
     * Empty list handed to the first three adapters when they are built; each adapter later gets
     * its own tab's list through setData.
     */
    private List<OderMangerModel1.DataBean.ListBean> shoppingModelList = new ArrayList<>();
    /**
     * Per-tab order lists. On a page-1 response the field is re-pointed at the list the server
     * returned, and later pages are appended into that same list.
     */
    private List<OderMangerModel1.DataBean.ListBean> allshoppingModelList = new ArrayList<>();
    private List<OderMangerModel1.DataBean.ListBean> haveshoppingModelList = new ArrayList<>();
    private List<OderMangerModel1.DataBean.ListBean> noshoppingModelList = new ArrayList<>();
    private List<OderMangerModel1.DataBean.ListBean> havenoshoppingModelList = new ArrayList<>();
    private PasswordDialog passwordDialog;
    private LayoutInflater mInflater;
    private PopupWindow popupWindowManager;
    private String oder_id;
    private String merchant_id;
    private  int havenoPage = 1;
    private  QLXListView havenoQlxListview;
    private  LinearLayout havenoshopping_nolv_ly;
    /**
     * Index of the tab to open first, read from the intent; -1 when the extra is absent.
     */
    public  int position = -1;
    private  int type = 0;
    @Override
    public void onCreate(Bundle save){
        super.onCreate(save);
        setContentView(R.layout.activity_order_manger);
        // merchant_id is sent with every list request and forwarded to every screen opened from
        // here; it is null if the extra is missing.
        merchant_id = getIntent().getStringExtra("merchant_id");
        // The key is read as "postion"; a caller using any other spelling leaves position at -1.
        position = getIntent().getIntExtra("postion",-1);
        Log.i("shine",position+"postion");
        // initView ends by calling initPageData, so the pager, the tabs and the first requests are
        // all set up before onCreate returns.
        initView();
    }

    /**
     * Must run after initView has filled mViewList and mTitleList, because the pager adapter keeps
     * the view list reference and reads its size and the titles from it.
     */
    public  void  initPageData(){
        MyPagerAdapter mAdapter = new MyPagerAdapter(mViewList);
        mViewPager.setAdapter(mAdapter);
        // setupWithViewPager builds the tabs from the adapter's page titles, so the labels shown
        // come from mTitleList through getPageTitle.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(mAdapter);
        if(position != -1||position!=0){
            // Moves the pager to the caller's tab. The index follows mViewList order: 0 all, 1
            // WAITPAY, 2 WAITSEND, 3 WAITRECEIVE.
            mViewPager.setCurrentItem(position);
        }
        // Every switch to a tab resets that tab's counter and reloads page 1, so a tab's data is
        // re-fetched each time it is shown. Reselecting the current tab does nothing.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.i("shinemao",""+tab.getPosition());
                if(tab.getPosition()==0){
                    allPage = 1;
                    MyAllShoppingTask(1);
                }else if(tab.getPosition()==1){
                    havePage = 1;
                    MyHaveShoppingTask(1);
                }else if(tab.getPosition()==2){
                    noPage = 1;
                    MyNoShoppingTask(1);
                }else if(tab.getPosition()==3){
                    havenoPage = 1;
                    MyHaveNoShoppingTask(1);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // All four tabs are requested at once, so every page already has rows or its empty-state
        // layout before the user swipes to it.
        MyAllShoppingTask(1);
        MyHaveShoppingTask(1);
        MyNoShoppingTask(1);
        MyHaveNoShoppingTask(1);
    }

    @Override
    protected void onResume() {
        Log.i("RequestManager","xxxxxxxxxxxx");
        super.onResume();
        // Coming back from any screen opened here reloads page 1 of all four tabs, so changes made
        // there show up. The counters are reset first because the handlers read them to decide
        // whether the response replaces the list.
        allPage = 1;
        havePage = 1;
        noPage = 1;
        havenoPage = 1;
        MyAllShoppingTask(1);
        MyHaveShoppingTask(1);
        MyNoShoppingTask(1);
        MyHaveNoShoppingTask(1);
    }

    /**
     * The four pages share one layout, so each list and empty-state layout is looked up inside its
     * own inflated view; the repeated ids therefore do not clash.
     */
    public  void  initView(){
        mViewPager = findViewById(R.id.vp_view);
        mTabLayout = findViewById(R.id.tabs);
        mInflater = LayoutInflater.from(OderManagerActivity.this);
        view1 = mInflater.inflate(R.layout.shopping_main_item, null);
        view2 = mInflater.inflate(R.layout.shopping_main_item, null);
        view3 = mInflater.inflate(R.layout.shopping_main_item, null);
        view4 = mInflater.inflate(R.layout.shopping_main_item, null);

        //全部订单lv
        allQlxListview = view1.findViewById(R.id.activity_allshopping_nolv);
        //全部订单nolv
        allshopping_nolv_ly = view1.findViewById(R.id.allshopping_nolv_ly);
        // A transparent cache colour hint lets the list background show through while scrolling.
        allQlxListview.setCacheColorHint(0);
        // Pull-down resets the all-orders counter to 1 and reloads; pull-up asks for the next
        // page.
        allQlxListview.setXListViewListener(new QLXListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                allPage = 1;
                MyAllShoppingTask(allPage);
            }

            @Override
            public void onLoadMore() {
                // The counter is advanced before the request is sent, and the response handler
                // reads the same counter. If the request fails or there is no network, the counter
                // is stepped back, so the next pull asks for the same page again.
                allPage++;
                MyAllShoppingTask(allPage);
            }

        });
        // Load-more starts switched off and is turned on only after a response reports a has_next
        // other than 0.
        setAllShoppingLoadMore(false);

        allQlxListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // getItem is taken from the AdapterView's own adapter, so the position accounts
                // for any header rows the list adds and maps to the tapped order.
                OderMangerModel1.DataBean.ListBean order = (OderMangerModel1.DataBean.ListBean) adapterView.getAdapter().getItem(i);
                Intent intent = new Intent(OderManagerActivity.this, OderDetailActivity.class);
                // The detail screen gets the order id as a string under SHOPPINGINFO, together
                // with the merchant id.
                intent.putExtra(OderDetailActivity.SHOPPINGINFO,String.valueOf(order.getOrder_id()));
                intent.putExtra(OderDetailActivity.MERCHANT_ID,merchant_id);
                startActivity(intent);
            }
        });

        //待付款QlxListview
        haveQlxListview = view2.findViewById(R.id.activity_allshopping_nolv);
        //待付款nolv
        haveshopping_nolv_ly = view2.findViewById(R.id.allshopping_nolv_ly);
        haveQlxListview.setCacheColorHint(0);
        // Same refresh and load-more wiring as the all-orders list, driven by havePage and the
        // WAITPAY task.
        haveQlxListview.setXListViewListener(new QLXListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                havePage = 1;
                MyHaveShoppingTask(havePage);
            }

            @Override
            public void onLoadMore() {
                // On a failed or offline load-more, the WAITPAY task steps havePage back the same
                // way the all-orders task does.
                havePage++;
                MyHaveShoppingTask(havePage);
            }

        });
        setHaveShoppingLoadMore(false);

        // Opens the detail screen for the tapped WAITPAY order with the same extras as the
        // all-orders list.
        haveQlxListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                OderMangerModel1.DataBean.ListBean order = (OderMangerModel1.DataBean.ListBean) adapterView.getAdapter().getItem(i);
                Intent intent = new Intent(OderManagerActivity.this,OderDetailActivity.class);
                intent.putExtra(OderDetailActivity.SHOPPINGINFO,String.valueOf(order.getOrder_id()));
                intent.putExtra(OderDetailActivity.MERCHANT_ID,merchant_id);
                startActivity(intent);
            }
        });
        //待发货QlxListview
        noQlxListview = view3.findViewById(R.id.activity_allshopping_nolv);
        //待发货nolv
        noshopping_nolv_ly = view3.findViewById(R.id.allshopping_nolv_ly);
        noQlxListview.setCacheColorHint(0);
        // Same wiring for the WAITSEND list, driven by noPage.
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
        // Opens the detail screen for the tapped WAITSEND order.
        noQlxListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                OderMangerModel1.DataBean.ListBean order = (OderMangerModel1.DataBean.ListBean) adapterView.getAdapter().getItem(i);
                Intent intent = new Intent(OderManagerActivity.this,OderDetailActivity.class);
                intent.putExtra(OderDetailActivity.SHOPPINGINFO,String.valueOf(order.getOrder_id()));
                intent.putExtra(OderDetailActivity.MERCHANT_ID,merchant_id);
                startActivity(intent);
            }
        });

        //待收货QlxListview
        havenoQlxListview = view4.findViewById(R.id.activity_allshopping_nolv);
        //待收货nolv
        havenoshopping_nolv_ly = view4.findViewById(R.id.allshopping_nolv_ly);
        havenoQlxListview.setCacheColorHint(0);
        // Same wiring for the WAITRECEIVE list, driven by havenoPage.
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
        // Opens the detail screen for the tapped WAITRECEIVE order.
        havenoQlxListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                OderMangerModel1.DataBean.ListBean order = (OderMangerModel1.DataBean.ListBean) adapterView.getAdapter().getItem(i);
                Intent intent = new Intent(OderManagerActivity.this,OderDetailActivity.class);
                intent.putExtra(OderDetailActivity.SHOPPINGINFO,String.valueOf(order.getOrder_id()));
                intent.putExtra(OderDetailActivity.MERCHANT_ID,merchant_id);
                startActivity(intent);
            }
        });
        // Each adapter receives this activity as its third argument; it is the object that
        // implements onClick and the dialog callbacks.
        allShoppingAdapter = new OderManagerAdapter(OderManagerActivity.this, shoppingModelList,OderManagerActivity.this);
        allQlxListview.setAdapter(allShoppingAdapter);

        haveShoppingAdapter = new OderManagerAdapter(OderManagerActivity.this, shoppingModelList,OderManagerActivity.this);
        haveQlxListview.setAdapter(haveShoppingAdapter);

        noShoppingAdapter = new OderManagerAdapter(OderManagerActivity.this, shoppingModelList,OderManagerActivity.this);
        noQlxListview.setAdapter(noShoppingAdapter);

        havenoShoppingAdapter = new OderManagerAdapter(OderManagerActivity.this, haveshoppingModelList,OderManagerActivity.this);
        havenoQlxListview.setAdapter(havenoShoppingAdapter);

        // The add order fixes the tab indexes used by onTabSelected and by the "postion" extra.
        mViewList.add(view1);
        mViewList.add(view2);
        mViewList.add(view3);
        mViewList.add(view4);

        String qb_dd = getString(R.string.mall_oder_qbdd);
        String dfh_dd = getString(R.string.mall_oder_dfh);
        String dfk_dd = getString(R.string.mall_oder_dfk);
        String dsh_dd = getString(R.string.mall_oder_dsh);
        // Titles are added in tab order, which differs from the order the strings were read above;
        // index i of mTitleList labels page i.
        mTitleList.add(qb_dd);
        mTitleList.add(dfk_dd);
        mTitleList.add(dfh_dd);
        mTitleList.add(dsh_dd);

        // Fixed mode gives the four tabs equal width with no horizontal scrolling.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(0)));//添加tab选项卡
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(1)));
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(2)));
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(3)));


        initPageData();

    }

    @Override
    public void onClick(View v) {

        // Each row button must carry its order as its view tag. Each case casts getTag() to
        // ListBean, so any other tag type throws ClassCastException.
        switch (v.getId()){
            case  R.id.fahuo_tv:
                //物流填写
                OderMangerModel1.DataBean.ListBean shipOrder  = (OderMangerModel1.DataBean.ListBean) v.getTag();
                Intent shipIntent = new Intent(OderManagerActivity.this,ShippingInformationActivity.class);
                // The shipping screen gets the order id and merchant id under the detail screen's
                // extra keys.
                shipIntent.putExtra(OderDetailActivity.SHOPPINGINFO,String.valueOf(shipOrder.getOrder_id()));
                shipIntent.putExtra(OderDetailActivity.MERCHANT_ID,merchant_id);
                startActivity(shipIntent);
                break;
            case  R.id.logictic_tv:
                //物流信息
                OderMangerModel1.DataBean.ListBean trackedOrder  = (OderMangerModel1.DataBean.ListBean) v.getTag();
                Intent logisticsIntent = new Intent(OderManagerActivity.this,LogisticsInformationActivity.class);
                logisticsIntent.putExtra(OderDetailActivity.SHOPPINGINFO,String.valueOf(trackedOrder.getOrder_id()));
                // Tracking uses the storage id of the first item in the order's goods_list, so
                // that list must have at least one entry.
                logisticsIntent.putExtra(OderDetailActivity.GLOBAL_STORAGE_ID,String.valueOf(trackedOrder.getGoods_list().get(0).getGlobal_purchase_storage_id()));
                logisticsIntent.putExtra(OderDetailActivity.MERCHANT_ID,merchant_id);
                startActivity(logisticsIntent);
                break;
        }

    }

    /**
     * Left empty: requesting a code needs no action on this screen.
     */
    @Override
    public void onRequestCode() {

    }

    @Override
    public void onSendCode(String s) {

        // The dialog is dismissed before the input is checked. Empty input only brings up a prompt
        // toast, and a non-empty code triggers nothing further here.
        passwordDialog.dismiss();
        if(TextUtils.isEmpty(s)){
            Toast.makeText(OderManagerActivity.this,getString(R.string.mall_oder_srzfmm),Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Serves the four pre-inflated pages from a fixed list instead of creating new views. Each
     * page therefore keeps its list, adapter and scroll position while the pager detaches and
     * reattaches it.
     */
    class MyPagerAdapter extends PagerAdapter {
        private List<View> mViewList;

        public MyPagerAdapter(List<View> mViewList) {
            this.mViewList = mViewList;
        }

        @Override
        public int getCount() {
            // Always 4 once initView has run; the pager reads this size when the adapter is set.
            return mViewList.size();
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page view itself is the key returned by instantiateItem, so a reference
            // comparison is enough.
            return view == object;
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same view object is attached each time; it must not already have a parent, which
            // holds because destroyItem removes it.
            container.addView(mViewList.get(position));
            return mViewList.get(position);
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view. It stays in mViewList, and instantiateItem adds it back.
            container.removeView(mViewList.get(position));
        }
        @Override
        public CharSequence getPageTitle(int position) {
            // Read by setupWithViewPager to label the tabs, so the title list must be at least as
            // long as the view list.
            return mTitleList.get(position);
        }
    }

    //全部订单
    public  void  MyAllShoppingTask(int page ){
        // Without network a toast is shown, the list's refresh or load-more spinner is stopped
        // and a load-more's page is stepped back.
        if(!DeviceUtils.isNetworkAvalible(OderManagerActivity.this)){
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            if (allPage > 1) { allPage--; }
            setAllShoppingnotifyListView();
            return;
        }
        // Builds one page of the all-orders query (empty type) for this merchant, 20 rows per
        // page. Every caller passes either allPage itself or 1 while allPage is 1, which keeps the
        // page sent in step with the counter the callback reads.
        JSONObject object = PublicNetworkUtil.getPublicJsonObject(true);
        object.put("merchant_id",merchant_id);
        object.put("type","");
        // page_size is sent as the string "20" while page is a number; both go into the same JSON
        // body.
        object.put("page_size","20");
        object.put("page",page);
        object.put("language","CN");

        RequestEntity requestEntity = new RequestEntity();
        HashMap<String, String> params = new HashMap<>();
        // The whole query is serialized, passed through PublicNetworkUtil.dataRes and sent as the
        // single form field "data", along with the shared headers.
        params.put("data", PublicNetworkUtil.dataRes(object.toJSONString()));
        requestEntity.setFormRequestBody(params);
        requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
        // The URL is the base from getNetWorkHead plus the list path resource; all four tabs post
        // to this same endpoint.
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this)+getString(R.string.get_oder_new_manger_list_url), requestEntity, new IRequestCallback() {
            @Override
            public void onSuccess(ResponseEntity responseEntity) {
                // Only HTTP 200 is parsed. Other codes and onFailure show a network error, stop
                // the spinner and step a load-more's page back.
                if (responseEntity.getCode() == 200) {
                    JSONObject object = JSON.parseObject(responseEntity.getResponse());
                    Integer status = object.getInteger("status");
                    // status 1 carries a data object. -1 leads to the login branch, and any other
                    // value shows the server's msg.
                    if (status == 1) {
                        OderMangerModel1.DataBean result = JSON.parseObject(object.getString("data"), OderMangerModel1.DataBean.class);
                        // A non-empty page hides the empty-state layout and shows the list before
                        // the rows are applied.
                        if (result.getList().size() > 0) {
                            allshopping_nolv_ly.setVisibility(View.GONE);
                            allQlxListview.setVisibility(View.VISIBLE);
                            List<OderMangerModel1.DataBean.ListBean> list = result.getList();
                            int hasnext = result.getHas_next();
                            // has_next 0 means there is no later page, so pull-up loading is
                            // turned off; any other value keeps it on.
                            if (hasnext == 0) {
                                setAllShoppingLoadMore(false);
                            } else {
                                setAllShoppingLoadMore(true);
                            }
                            // Example: a refresh sets allPage to 1, so the 20 returned orders
                            // become the whole list. A pull-up then sets allPage to 2, and those
                            // 20 are appended, giving 40 rows.
                            if (allPage == 1) {
                                allshoppingModelList.clear();
                                // The old list is emptied, then the field is pointed at the
                                // server's list. Later pages are appended into that list, and
                                // setData gives the adapter the current reference each time.
                                allshoppingModelList = list;
                                allShoppingAdapter.setData(allshoppingModelList);
                            } else {
                                allshoppingModelList.addAll(list);
                                allShoppingAdapter.setData(allshoppingModelList);
                            }
                            // Redraws the adapter and stops whichever spinner started this
                            // request.
                            setAllShoppingnotifyListView();
                        } else {
                            // An empty page 1 shows the empty-state layout. An empty later page
                            // keeps the existing rows visible and leaves the counter at its
                            // advanced value; for example, allPage stays 3 after an empty page 3.
                            if (allPage == 1) {
                                allshopping_nolv_ly.setVisibility(View.VISIBLE);
                                allQlxListview.setVisibility(View.GONE);
                            }else{
                                allshopping_nolv_ly.setVisibility(View.GONE);
                                allQlxListview.setVisibility(View.VISIBLE);
                            }
                            // With no rows returned there is nothing further to page through, so
                            // pull-up is switched off in both cases.
                            setAllShoppingLoadMore(false);
                            setAllShoppingnotifyListView();
                        }
                    } else if(object.getInteger("status") == -1){
                        //没有登陆
                        Intent loginIntent = new Intent(OderManagerActivity.this, LoginActivity.class);
                        // Opens the login screen, finishes the MainActivity instance when one is
                        // registered, then finishes this screen. Neither screen stays in the back
                        // stack behind login.
                        OderManagerActivity.this.startActivity(loginIntent);
                        if (MainActivity.instance()!=null){
                            MainActivity.instance().finish();
                        }
                        OderManagerActivity.this.finish();
                    } else {
                        // The server's msg is shown as given, and the counter is stepped back just
                        // as it is for a network error.
                        String tip = object.getString("msg");
                        ToastUtil.show(tip);
                        if (allPage > 1) { allPage--; }
                        setAllShoppingnotifyListView();
                    }
                } else {
                    ToastUtil.show(getString(R.string.networkError));
                    if (allPage > 1) { allPage--; }
                    setAllShoppingnotifyListView();
                }
            }

            // Left empty; all result handling happens in onSuccess.
            @Override
            public void onSuccessInBackground(ResponseEntity responseEntity) {

            }

            @Override
            public void onFailure(Throwable throwable) {
                // A thrown request error is handled the same way as a non-200 response: a toast,
                // the counter stepped back when above 1, and the spinners stopped.
                ToastUtil.show(getString(R.string.networkError));
                if (allPage > 1) { allPage--; }
                setAllShoppingnotifyListView();
            }
        });

    }
    //待付款
    public  void  MyHaveShoppingTask(int page ){
        // Same flow as the all-orders task with type WAITPAY, using havePage,
        // haveshoppingModelList and haveShoppingAdapter. The offline path steps havePage back and
        // stops the spinners without sending anything.
        if(!DeviceUtils.isNetworkAvalible(OderManagerActivity.this)){
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            if (havePage > 1) { havePage--; }
            setHaveShoppingnotifyListView();
            return;
        }
        JSONObject object = PublicNetworkUtil.getPublicJsonObject(true);
        object.put("merchant_id",merchant_id);
        // The type field is the only part of the query that differs between the four tasks.
        object.put("type","WAITPAY");
        object.put("page_size","20");
        object.put("page",page);
        object.put("language","CN");

        RequestEntity requestEntity = new RequestEntity();
        HashMap<String, String> params = new HashMap<>();
        params.put("data",PublicNetworkUtil.dataRes(object.toJSONString()));
        requestEntity.setFormRequestBody(params);
        requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this)+getString(R.string.get_oder_new_manger_list_url), requestEntity, new IRequestCallback() {
            @Override
            public void onSuccess(ResponseEntity responseEntity) {
                if (responseEntity.getCode() == 200){
                    JSONObject object = JSON.parseObject(responseEntity.getResponse());
                    // data is read as a string before status is checked, and it is parsed into a
                    // DataBean only when status is 1.
                    String resultdatas = object.getString("data");
                    Integer status = object.getInteger("status");
                    if(status == 1){
                        OderMangerModel1.DataBean result = JSON.parseObject(resultdatas,OderMangerModel1.DataBean.class);
                        if(result.getList().size() > 0){
                            haveshopping_nolv_ly.setVisibility(View.GONE);
                            haveQlxListview.setVisibility(View.VISIBLE);
                            List<OderMangerModel1.DataBean.ListBean> list = result.getList();
                            int hasnext = result.getHas_next();
                            if(hasnext == 0){
                                setHaveShoppingLoadMore(false);
                            }else {
                                setHaveShoppingLoadMore(true);
                            }
                            // Page 1 replaces the WAITPAY rows with the server's list, and later
                            // pages append to it, as in the all-orders handler.
                            if (havePage == 1) {
                                haveshoppingModelList.clear();
                                haveshoppingModelList = list;
                                haveShoppingAdapter.setData(haveshoppingModelList);
                            } else {
                                haveshoppingModelList.addAll(list);
                                haveShoppingAdapter.setData(haveshoppingModelList);
                            }
                            setHaveShoppingnotifyListView();
                        }else{
                            // Empty WAITPAY response: the placeholder appears only for page 1, and
                            // pull-up is switched off either way.
                            if (havePage == 1) {
                                haveshopping_nolv_ly.setVisibility(View.VISIBLE);
                                haveQlxListview.setVisibility(View.GONE);
                            }else{
                                haveshopping_nolv_ly.setVisibility(View.GONE);
                                haveQlxListview.setVisibility(View.VISIBLE);
                            }
                            setHaveShoppingLoadMore(false);
                            setHaveShoppingnotifyListView();
                        }
                    }else if(object.getInteger("status") == -1){
                        //没有登陆
                        Intent loginIntent = new Intent(OderManagerActivity.this, LoginActivity.class);
                        OderManagerActivity.this.startActivity(loginIntent);
                        if (MainActivity.instance()!=null){
                            MainActivity.instance().finish();
                        }
                        OderManagerActivity.this.finish();
                    }else {
                        String tip = object.getString("msg");
                        ToastUtil.show(tip);
                        // Server-reported error: the msg is shown and havePage is stepped back
                        // when above 1.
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
            public void onSuccessInBackground(ResponseEntity responseEntity) {

            }

            @Override
            public void onFailure(Throwable throwable) {
                // Failure path: toast, havePage stepped back when above 1, spinners stopped.
                ToastUtil.show(getString(R.string.networkError));
                if (havePage > 1) { havePage--; }
                setHaveShoppingnotifyListView();
            }
        });

    }
    //待发货
    public  void  MyNoShoppingTask(int page ){
        // Same flow with type WAITSEND, using noPage, noshoppingModelList and noShoppingAdapter.
        if(!DeviceUtils.isNetworkAvalible(OderManagerActivity.this)){
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            if (noPage > 1) { noPage--; }
            setNoShoppingnotifyListView();
            return;
        }
        JSONObject object = PublicNetworkUtil.getPublicJsonObject(true);
        object.put("merchant_id",merchant_id);
        // WAITSEND selects the third tab's orders from the shared endpoint.
        object.put("type","WAITSEND");
        object.put("page_size","20");
        object.put("page",page);
        object.put("language","CN");

        RequestEntity requestEntity = new RequestEntity();
        HashMap<String, String> params = new HashMap<>();
        params.put("data",PublicNetworkUtil.dataRes(object.toJSONString()));
        requestEntity.setFormRequestBody(params);
        requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this)+getString(R.string.get_oder_new_manger_list_url), requestEntity, new IRequestCallback() {
            @Override
            public void onSuccess(ResponseEntity responseEntity) {
                if (responseEntity.getCode() == 200){
                    JSONObject object = JSON.parseObject(responseEntity.getResponse());
                    String resultdatas = object.getString("data");
                    Integer status = object.getInteger("status");
                    if(status == 1){
                        OderMangerModel1.DataBean result = JSON.parseObject(resultdatas,OderMangerModel1.DataBean.class);
                        Log.i("shinemao",result.toString());
                        if(result.getList().size() > 0) {
                            noshopping_nolv_ly.setVisibility(View.GONE);
                            noQlxListview.setVisibility(View.VISIBLE);
                            int hasnext = result.getHas_next();
                            final List<OderMangerModel1.DataBean.ListBean> list = result.getList();
                            if (hasnext == 0) {
                                setNoShoppingLoadMore(false);
                            } else {
                                setNoShoppingLoadMore(true);
                            }
                            // Page 1 replaces the WAITSEND rows, and later pages append to them.
                            if (noPage == 1) {
                                noshoppingModelList.clear();
                                noshoppingModelList = list;
                                noShoppingAdapter.setData(noshoppingModelList);
                            } else {
                                noshoppingModelList.addAll(list);
                                noShoppingAdapter.setData(noshoppingModelList);
                            }
                            setNoShoppingnotifyListView();
                        }else{
                            // Empty WAITSEND response: the placeholder appears only when noPage is
                            // 1.
                            if (noPage == 1) {
                                noshopping_nolv_ly.setVisibility(View.VISIBLE);
                                noQlxListview.setVisibility(View.GONE);
                            }else{
                                noshopping_nolv_ly.setVisibility(View.GONE);
                                noQlxListview.setVisibility(View.VISIBLE);
                            }
                            setNoShoppingLoadMore(false);
                            setNoShoppingnotifyListView();
                        }
                    }else if(object.getInteger("status") == -1){
                        //没有登陆
                        Intent loginIntent = new Intent(OderManagerActivity.this, LoginActivity.class);
                        OderManagerActivity.this.startActivity(loginIntent);
                        if (MainActivity.instance()!=null){
                            MainActivity.instance().finish();
                        }
                        OderManagerActivity.this.finish();
                    }else {
                        String tip = object.getString("msg");
                        ToastUtil.show(tip);
                        // Server-reported error: the msg is shown and noPage is stepped back when
                        // above 1.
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
            public void onSuccessInBackground(ResponseEntity responseEntity) {

            }

            @Override
            public void onFailure(Throwable throwable) {
                // Failure path: toast, noPage stepped back when above 1, spinners stopped.
                ToastUtil.show(getString(R.string.networkError));
                if (noPage > 1) { noPage--; }
                setNoShoppingnotifyListView();
            }
        });

    }
    //待收货
    public  void  MyHaveNoShoppingTask(int page ){
        // Same flow with type WAITRECEIVE, using havenoPage, havenoshoppingModelList and
        // havenoShoppingAdapter.
        if(!DeviceUtils.isNetworkAvalible(OderManagerActivity.this)){
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            if (havenoPage > 1) { havenoPage--; }
            setHaveNoShoppingnotifyListView();
            return;
        }
        JSONObject object = PublicNetworkUtil.getPublicJsonObject(true);
        object.put("merchant_id",merchant_id);
        // WAITRECEIVE selects the fourth tab's orders from the shared endpoint.
        object.put("type","WAITRECEIVE");
        object.put("page_size","20");
        object.put("page",page);
        object.put("language","CN");

        RequestEntity requestEntity = new RequestEntity();
        HashMap<String, String> params = new HashMap<>();
        params.put("data",PublicNetworkUtil.dataRes(object.toJSONString()));
        requestEntity.setFormRequestBody(params);
        requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this)+getString(R.string.get_oder_new_manger_list_url), requestEntity, new IRequestCallback() {
            @Override
            public void onSuccess(ResponseEntity responseEntity) {
                if (responseEntity.getCode() == 200){
                    JSONObject object = JSON.parseObject(responseEntity.getResponse());
                    String resultdatas = object.getString("data");
                    Integer status = object.getInteger("status");
                    if(status == 1){
                        OderMangerModel1.DataBean result = JSON.parseObject(resultdatas,OderMangerModel1.DataBean.class);
                        if(result.getList().size() > 0){
                            havenoshopping_nolv_ly.setVisibility(View.GONE);
                            havenoQlxListview.setVisibility(View.VISIBLE);
                            List<OderMangerModel1.DataBean.ListBean> list = result.getList();
                            int hasnext = result.getHas_next();
                            if(hasnext == 0){
                                setHaveNoShoppingLoadMore(false);
                            }else {
                                setHaveNoShoppingLoadMore(true);
                            }
                            // Page 1 replaces the WAITRECEIVE rows, and later pages append to
                            // them.
                            if (havenoPage == 1) {
                                havenoshoppingModelList.clear();
                                havenoshoppingModelList = list;
                                havenoShoppingAdapter.setData(havenoshoppingModelList);
                            } else {
                                havenoshoppingModelList.addAll(list);
                                havenoShoppingAdapter.setData(havenoshoppingModelList);
                            }
                            setHaveNoShoppingnotifyListView();
                        }else{
                            // Empty WAITRECEIVE response: the placeholder appears only when
                            // havenoPage is 1.
                            if (havenoPage == 1) {
                                havenoshopping_nolv_ly.setVisibility(View.VISIBLE);
                                havenoQlxListview.setVisibility(View.GONE);
                            }else{
                                havenoshopping_nolv_ly.setVisibility(View.GONE);
                                havenoQlxListview.setVisibility(View.VISIBLE);
                            }
                            setHaveNoShoppingLoadMore(false);
                            setHaveNoShoppingnotifyListView();
                        }
                    }else if(object.getInteger("status") == -1){
                        //没有登陆
                        Intent loginIntent = new Intent(OderManagerActivity.this, LoginActivity.class);
                        OderManagerActivity.this.startActivity(loginIntent);
                        if (MainActivity.instance()!=null){
                            MainActivity.instance().finish();
                        }
                        OderManagerActivity.this.finish();
                    }else {
                        String tip = object.getString("msg");
                        ToastUtil.show(tip);
                        // Server-reported error: the msg is shown and havenoPage is stepped back
                        // when above 1.
                        if (havenoPage > 1) { havenoPage--; }
                        setHaveNoShoppingnotifyListView();
                    }
                } else {
                    ToastUtil.show(getString(R.string.networkError));
                    if (havenoPage > 1) { havenoPage--; }
                    setHaveNoShoppingnotifyListView();
                }
            }

            @Override
            public void onSuccessInBackground(ResponseEntity responseEntity) {

            }

            @Override
            public void onFailure(Throwable throwable) {
                // Failure path: toast, havenoPage stepped back when above 1, spinners stopped.
                ToastUtil.show(getString(R.string.networkError));
                if (havenoPage > 1) { havenoPage--; }
                setHaveNoShoppingnotifyListView();
            }
        });

    }

    /**
     * Switches pull-up paging on or off for the all-orders list, and shows the header's time view
     * only while paging is on.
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
     * Called on every response path, success or failure, because this is what stops the refresh
     * and load-more spinners; the redraw uses whatever list setData last received.
     */
    protected void setAllShoppingnotifyListView() {
        allShoppingAdapter.notifyDataSetChanged();
        allQlxListview.stopRefresh();
        allQlxListview.stopLoadMore();
    }

    /**
     * Same paging switch as setAllShoppingLoadMore, for the WAITSEND list.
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
     * Redraws the WAITSEND list and stops its spinners; called on every path of MyNoShoppingTask.
     */
    protected void setNoShoppingnotifyListView() {
        noShoppingAdapter.notifyDataSetChanged();
        noQlxListview.stopRefresh();
        noQlxListview.stopLoadMore();
    }

    /**
     * Same paging switch for the WAITRECEIVE list.
     */
    protected void setHaveNoShoppingLoadMore(boolean isLoadMore) {
        if (isLoadMore) {
            havenoQlxListview.setPullLoadEnable(true, true);
            havenoQlxListview.getmHeaderTimeView().setVisibility(View.VISIBLE);
        } else {
            havenoQlxListview.setPullLoadEnable(false, true);
            havenoQlxListview.getmHeaderTimeView().setVisibility(View.GONE);
        }
    }
    /**
     * Redraws the WAITRECEIVE list and stops its spinners; called on every path of
     * MyHaveNoShoppingTask.
     */
    protected void setHaveNoShoppingnotifyListView() {
        havenoShoppingAdapter.notifyDataSetChanged();
        havenoQlxListview.stopRefresh();
        havenoQlxListview.stopLoadMore();
    }

    /**
     * Same paging switch for the WAITPAY list.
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
     * Redraws the WAITPAY list and stops its spinners; called on every path of MyHaveShoppingTask.
     */
    protected void setHaveShoppingnotifyListView() {
        haveShoppingAdapter.notifyDataSetChanged();
        haveQlxListview.stopRefresh();
        haveQlxListview.stopLoadMore();
    }

}
