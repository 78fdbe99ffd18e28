/*
 * Shows a paged, filterable list of the current user's coin bill records and opens a detail screen
 * when a row is tapped. onCreate sends two requests: one for the bill types that feed the filter
 * popup, and one for page 1 of the bills. Both responses come back through the single onSuccess,
 * which tells them apart by request URL. The fields page, selct_type, selct_start_time and
 * selct_end_time hold the current query. Refresh, load-more and the filter callback change them
 * and then call getMemberTask, and failure paths step page back so the next load-more repeats the
 * same page.
 */
package com.dalrevex.cn.pptoken;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrofen.networklibrary.RequestFactory;
import com.obrofen.networklibrary.entity.RequestEntity;
import com.obrofen.networklibrary.entity.ResponseEntity;
import com.common.utils.ToastUtil;
import com.dalrevex.cn.Base.BaseActivity;
import com.dalrevex.cn.Manager.UserManage;
import com.dalrevex.cn.R;
import com.dalrevex.cn.Util.DeviceUtils;
import com.dalrevex.cn.Util.PopWindosUtil;
import com.dalrevex.cn.Util.PublicNetworkUtil;
import com.dalrevex.cn.Util.QLXListView;
import com.dalrevex.cn.Util.TimeUitil;
import com.dalrevex.cn.pptoken.adpter.ScanBillAdapter;
import com.dalrevex.cn.pptoken.model.BillTypeModel;
import com.dalrevex.cn.pptoken.model.InterBillModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CoinPublicBillActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, QLXListView.IXListViewListener, PopWindosUtil.selectBackOnclic {
    private String[] roleLabels;
    private ImageView publicBackIv;
    private TextView publicTitleTv;
    private QLXListView activityMemberNolv;
    private TextView memberNolvTv;
    private LinearLayout memberNolvLy;
    private ImageView imageView5;
    private QLXListView publicQlv;

    private PopWindosUtil popWindosUtil;
    private PopupWindow popupWindow;
    public static String NAME = "name";
    public static String TYPE = "type";
    private String name;
    private String type;
    private String merchant_id;
    private ScanBillAdapter memberAdapter;
    private TextView publicSelsectTv;
    private LinearLayout haveNolvLy;
    private View show_pop_vw;
    /**
     * Bill types for the filter popup. The type response replaces the whole list, and the filter
     * button does nothing while it is empty.
     */
    private List<BillTypeModel> billTypeModelList = new ArrayList<>();
    private List<InterBillModel.DataBean> basememberModelList = new ArrayList<>();
    /**
     * Rows shown so far. A page-1 result replaces this list with the parsed list, and later pages
     * are appended to it.
     */
    private List<InterBillModel.DataBean> memberModelList = new ArrayList<>();
    /**
     * page is 1-based. size is the page_size sent to the server and also the row count a page must
     * reach before load-more is offered.
     */
    private int page = 1;
    private int size = 20;
    /**
     * Current filter values from the popup. Empty strings are sent as they are when no filter has
     * been chosen.
     */
    private String selct_type = "";
    private String selct_start_time = "";
    private String selct_end_time = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pptoken_publicbill);
        roleLabels = new String[]{getString(R.string.my_tab_gd), getString(R.string.my_tab_jxs),
                getString(R.string.my_tab_hy), getString(R.string.my_tab_fs)};
        // initView runs before initData because initData writes the title into publicTitleTv,
        // which initView looks up.
        initView();
        initData();
        // The type request and the bill request are both sent here, and onSuccess tells their
        // responses apart by URL.
        getintegralType();
        getMemberTask(page);
        popWindosUtil = new PopWindosUtil(this);
        popWindosUtil.setSelectBackOnclic(this);
    }

    private void initData() {
        // The NAME extra becomes the screen title.
        name = getIntent().getStringExtra(NAME);
        type = getIntent().getStringExtra(TYPE);
        publicTitleTv.setText(name);
    }

    private void initView() {
        publicBackIv = findViewById(R.id.public_back_iv);
        publicBackIv.setOnClickListener(this);
        publicTitleTv = findViewById(R.id.public_title_tv);
        activityMemberNolv = findViewById(R.id.public_qlv);
        activityMemberNolv.setXListViewListener(this);
        activityMemberNolv.setCacheColorHint(0);
        activityMemberNolv.setOnItemClickListener(this);
        memberNolvLy = findViewById(R.id.have_nolv_ly);
        imageView5 = findViewById(R.id.imageView5);
        memberNolvTv = findViewById(R.id.member_nolv_tv);
        publicSelsectTv = findViewById(R.id.public_selsect_tv);
        publicSelsectTv.setOnClickListener(this);


        show_pop_vw = findViewById(R.id.show_pop_vw);
        memberAdapter = new ScanBillAdapter(this, basememberModelList);
        activityMemberNolv.setAdapter(memberAdapter);

        // Load-more stays off until a full page arrives in onSuccess.
        setLoadMore(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.public_back_iv) {//返回
            finish();
        } else if (id == R.id.public_selsect_tv) {//筛选
            // The popup is built once, from the type list at the first tap, and reused on later
            // taps.
            if (billTypeModelList != null && billTypeModelList.size() > 0) {
                if (popupWindow == null) {
                    popupWindow = popWindosUtil.createSelectMenuWindow(this, this, this, billTypeModelList);
                }
                popupWindow.showAsDropDown(show_pop_vw);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Refresh restarts at page 1, so onSuccess replaces the rows rather than appending to
        // them.
        page = 1;
        getMemberTask(page);
        Log.i("shinemao", "刷新");
    }

    @Override
    public void onLoadMore() {
        // page goes up before the request; when there is no network or the request fails, it is
        // stepped back, so a retry asks for the same page.
        page = page + 1;
        getMemberTask(page);
        Log.i("shinemao", "刷新更多");
    }

    protected void setLoadMore(boolean isLoadMore) {
        // true enables pull-to-load and shows the header time view. false disables pull-to-load
        // and hides that view.
        if (isLoadMore) {
            activityMemberNolv.setPullLoadEnable(true, true);
            activityMemberNolv.getmHeaderTimeView().setVisibility(View.VISIBLE);
        } else {
            activityMemberNolv.setPullLoadEnable(false, true);
            activityMemberNolv.getmHeaderTimeView().setVisibility(View.GONE);
        }
    }

    /**
     * 调用此方法更新数据
     */
    protected void setnotifyListView() {
        // Called after each bill result and each failure, so the refresh and load-more indicators
        // stop.
        memberAdapter.notifyDataSetChanged();
        activityMemberNolv.stopRefresh();
        activityMemberNolv.stopLoadMore();
    }

    /**
     * 获取账单列表
     */
    public void getMemberTask(int page_) {
        // Without a network nothing is sent. The indicators are stopped and any load-more page
        // bump is undone.
        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            setnotifyListView();
            if (page > 1) { page--; }
            return;
        }

        JSONObject json = PublicNetworkUtil.getPublicJsonObject(true);
        // The request uses the argument page_, while the rollback and onSuccess read the field
        // page. Every caller here passes the field, so the two match.
        json.put("page", page_);
        json.put("page_size", size);
        // Filter dates are converted with TimeUitil.dateToLong. An empty date is sent as the empty
        // string itself.
        if (!TextUtils.isEmpty(selct_start_time)) {
            json.put("startTime", TimeUitil.dateToLong(selct_start_time));

        } else {
            json.put("startTime", selct_start_time);
        }
        if (!TextUtils.isEmpty(selct_end_time)) {
            json.put("endTime", TimeUitil.dateToLong(selct_end_time));
        } else {
            json.put("endTime", selct_end_time);
        }

        json.put("type", selct_type);
        json.put("uid", UserManage.getUserPPTId());
        RequestEntity entity = new RequestEntity();
        HashMap<String, String> map = new HashMap<String, String>();

        Log.i("shine测试数据", json.toJSONString());
        // The whole JSON body travels as one form field named data.
        map.put("data", json.toJSONString());
        entity.setFormRequestBody(map);
        entity.setHeaders(PublicNetworkUtil.getHeaders(this));
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getCoinNetWorkHead(this) + getString(R.string.coinBillLists), entity, this);
    }

    /**
     * Fetches the bill types for the filter popup. With no network it only shows a toast, and the
     * filter button then has no types to show.
     */
    public void getintegralType() {
        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            return;
        }
        JSONObject json = PublicNetworkUtil.getPublicJsonObject(true);
        json.put("uid", UserManage.getUserPPTId());
        RequestEntity entity = new RequestEntity();
        HashMap<String, String> map = new HashMap<String, String>();
        Log.i("shineask", json.toJSONString());
        map.put("data", json.toJSONString());
        entity.setFormRequestBody(map);
        entity.setHeaders(PublicNetworkUtil.getHeaders(this));
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getCoinNetWorkHead(this) + getString(R.string.coinType), entity, this);
    }


    @Override
    public void onSuccess(ResponseEntity entity) {
        Log.i("shine", entity.getResponse());
        // A non-200 code, or a sign other than 1, shows a toast, stops the indicators and rolls
        // back a load-more page.
        if (entity.getCode() == 200) {
            JSONObject jsonObject = JSON.parseObject(entity.getResponse());
            if (jsonObject.getInteger("sign") == 1) {
                // Any response with sign 1 whose URL is not the type URL is handled as a bill
                // page.
                if (entity.getUrl().equals(PublicNetworkUtil.getCoinNetWorkHead(this) + getString(R.string.coinType))) {

                    billTypeModelList = JSON.parseArray(jsonObject.getString("data"), BillTypeModel.class);
                    // Every type starts unselected before the popup is built from it.
                    for (int i = 0; i < billTypeModelList.size(); i++) {
                        billTypeModelList.get(i).setIsselect(false);
                    }
                } else {
                    List<InterBillModel.DataBean> list = JSON.parseArray(jsonObject.getString("data"), InterBillModel.DataBean.class);
                    if (list != null && list.size() > 0) {
                        Log.i("shine2", list.toString());
                        memberNolvLy.setVisibility(View.GONE);
                        activityMemberNolv.setVisibility(View.VISIBLE);
                        // Example with size 20: a page of 20 rows enables load-more, while a page
                        // of 15 rows disables it because a short page is taken as the last.
                        if (list.size() < size) {//不足一页不显示加载更多
                            setLoadMore(false);
                        } else {
                            setLoadMore(true);
                        }
                        // Page 1 (first load, refresh or a new filter) replaces the rows, and
                        // higher pages append to them.
                        if (page == 1) {
                            memberModelList.clear();
                            memberModelList = list;
                            memberAdapter.setData(memberModelList);
                        } else {
                            memberModelList.addAll(list);
                            memberAdapter.setData(memberModelList);
                        }
                        setnotifyListView();
                    } else {
                        // An empty first page shows the empty-state layout. An empty later page
                        // keeps the rows already shown and only turns load-more off.
                        if (page == 1) {
                            memberNolvLy.setVisibility(View.VISIBLE);
                            activityMemberNolv.setVisibility(View.GONE);
                        } else {
                            memberNolvLy.setVisibility(View.GONE);
                            activityMemberNolv.setVisibility(View.VISIBLE);
                        }
                        setLoadMore(false);
                        setnotifyListView();
                    }
                }


            } else {
                ToastUtil.show(jsonObject.getString("msg"));
                setnotifyListView();
                if (page > 1) { page--; }
            }
        } else {
            ToastUtil.show(getString(R.string.networkError));
            setnotifyListView();
            if (page > 1) { page--; }
        }
    }

    /**
     * A request that fails stops the list indicators, and a failed load-more steps the page back so
     * the same page is asked for again.
     */
    @Override
    public void onFailure(Throwable error) {
        super.onFailure(error);
        setnotifyListView();
        if (page > 1) { page--; }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is read through the list's own adapter at the clicked position, and its id is
        // passed to the detail screen as a string extra.
        InterBillModel.DataBean item = (InterBillModel.DataBean) parent.getAdapter().getItem(position);
        Intent intent = new Intent(this, CoinBillDetailActivity.class);
        intent.putExtra(CoinBillDetailActivity.BILLID, String.valueOf(item.getId()));
        startActivity(intent);

    }

    @Override
    public void selectBack(String selct_type, String selct_start_time, String selct_end_time) {
        // A new filter restarts at page 1, so its result replaces the current rows.
        page = 1;
        this.selct_start_time = selct_start_time;
        this.selct_end_time = selct_end_time;
        this.selct_type = selct_type;
        getMemberTask(page);
    }
}
