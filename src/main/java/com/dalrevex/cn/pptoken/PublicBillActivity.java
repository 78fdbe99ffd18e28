/*
 * Shows a paged bill list for the current user, which can be filtered by bill type and by a date
 * range chosen in a popup. onCreate sets the title from the Intent and sends two requests: the
 * first page of bills, and the bill types that feed the filter popup. Both replies arrive in
 * onSuccess, which tells them apart by URL. The page field holds the paging state: refresh and a
 * filter choice reset it to 1, and load-more increments it before its request. Paths that return
 * no rows, such as no network, a non-200 code, a sign other than 1 or a failure, step it back by
 * one. Page 1 replaces the list, later pages append to it, and a page shorter than size turns
 * load-more off.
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

public class PublicBillActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, QLXListView.IXListViewListener, PopWindosUtil.selectBackOnclic {
    /**
     * Intent extra keys for the screen title and the bill type; callers put their values under
     * these names.
     */
    public static String NAME = "name";
    public static String TYPE = "type";
    private ImageView publicBackIv;
    private TextView publicTitleTv;
    private QLXListView activityMemberNolv;
    private LinearLayout memberNolvLy, haveNolvLy;
    private ImageView imageView5;
    private TextView memberNolvTv;
    private TextView publicSelsectTv;
    private PopWindosUtil popWindosUtil;
    private View show_pop_vw;
    private PopupWindow popupWindow;
    private String[] roleLabels = new String[]{"股东", "经销商", "会员", "粉丝"};
    /**
     * Filled from the integralType reply; the filter popup opens only once this list is non-empty.
     */
    private List<BillTypeModel> billTypeModelList = new ArrayList<>();
    /**
     * The adapter is built with this initially empty list; the rows actually shown are handed over
     * later through setData.
     */
    private List<InterBillModel.DataBean> basememberModelList = new ArrayList<>();
    /**
     * Rows shown so far: on page 1 this reference is replaced by the freshly parsed list, and
     * later pages are appended to it.
     */
    private List<InterBillModel.DataBean> memberModelList = new ArrayList<>();
    private QLXListView publicQlv;
    private ScanBillAdapter memberAdapter;
    /**
     * Page numbers are 1-based; size is both the page_size sent to the server and the threshold
     * that decides whether more pages may exist.
     */
    private int page = 1;
    private int size = 20;
    /**
     * Filter values set by the popup; while empty they are still sent, as empty strings.
     */
    private String selct_type = "";
    private String selct_start_time = "";
    private String selct_end_time = "";
    private String name, type;
    private String merchant_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pptoken_publicbill);
        initView();
        initData();
        getMemberTask(page);
        getintegralType();
        popWindosUtil = new PopWindosUtil(this);
        popWindosUtil.setSelectBackOnclic(this);
    }


    private void initData() {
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
        // Load-more stays off until a full page has arrived.
        setLoadMore(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.public_back_iv) {
            this.finish();
        } else if (id == R.id.public_selsect_tv) {
            if (billTypeModelList != null && billTypeModelList.size() > 0) {
                // The popup is built on the first click after the types have loaded, and then
                // reused on later clicks.
                if (popupWindow == null) {
                    popupWindow = popWindosUtil.createSelectMenuWindow(this, PublicBillActivity.this, this, billTypeModelList);
                }
                popupWindow.showAsDropDown(show_pop_vw);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes onSuccess replace the list instead of appending to it.
        page = 1;
        getMemberTask(page);
        Log.i("shinemao", "刷新");
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request; when the request is not sent or fails, it is
        // stepped back, so the next attempt asks for the same page.
        page++;
        getMemberTask(page);
        Log.i("shinemao", "刷新更多");
    }

    /**
     * Turns the footer's pull-to-load on or off and shows the header's time view only while more
     * pages may exist.
     */
    protected void setLoadMore(boolean havenext) {
        if (havenext) {
            activityMemberNolv.setPullLoadEnable(true, true);
            activityMemberNolv.getmHeaderTimeView().setVisibility(View.VISIBLE);
        } else {
            activityMemberNolv.setPullLoadEnable(false, true);
            activityMemberNolv.getmHeaderTimeView().setVisibility(View.GONE);
        }
    }

    /**
     * Called on every reply and failure path, so both pull indicators stop and the list redraws.
     */
    protected void setnotifyListView() {
        memberAdapter.notifyDataSetChanged();
        activityMemberNolv.stopRefresh();
        activityMemberNolv.stopLoadMore();
    }

    /**
     * The page parameter shadows the field: the request sends the argument, while the no-network
     * rollback adjusts this.page.
     */
    public void getMemberTask(int page) {
        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            setnotifyListView();
            if (this.page > 1) { this.page--; }
            return;
        }
        JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
        jsonObject.put("page", page);
        jsonObject.put("page_size", size);
        // Filter dates are converted by TimeUitil.dateToLong when set; when not set, the same key
        // is sent with an empty string rather than left out.
        if (!TextUtils.isEmpty(selct_start_time)) {
            jsonObject.put("startTime", TimeUitil.dateToLong(selct_start_time));
        } else {
            jsonObject.put("startTime", selct_start_time);
        }
        if (!TextUtils.isEmpty(selct_end_time)) {
            jsonObject.put("endTime", TimeUitil.dateToLong(selct_end_time));
        } else {
            jsonObject.put("endTime", selct_end_time);
        }
        jsonObject.put("type", selct_type);
        jsonObject.put("uid", Integer.valueOf(UserManage.getUserPPTId()));
        RequestEntity requestEntity = new RequestEntity();
        HashMap<String, String> map = new HashMap<String, String>();
        Log.i("shine测试数据", jsonObject.toJSONString());
        map.put("data", jsonObject.toJSONString());
        requestEntity.setFormRequestBody(map);
        requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
        // onSuccess treats any 200 reply whose URL is not the integralType URL as a bill page.
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getCoinNetWorkHead(this) + getString(R.string.integralBillLists), requestEntity, this);
    }

    public void getintegralType() {
        // This is called only from onCreate, so without a network the types never load and the
        // filter button does nothing for the rest of this screen's life.
        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            return;
        }
        JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
        jsonObject.put("uid", Integer.valueOf(UserManage.getUserPPTId()));
        RequestEntity requestEntity = new RequestEntity();
        HashMap<String, String> map = new HashMap<String, String>();
        Log.i("shineask", jsonObject.toJSONString());
        map.put("data", jsonObject.toJSONString());
        requestEntity.setFormRequestBody(map);
        requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getCoinNetWorkHead(this) + getString(R.string.integralType), requestEntity, this);
    }

    @Override
    public void onSuccess(ResponseEntity re) {
        Log.i("shine", re.getResponse());
        if (re.getCode() == 200) {
            JSONObject jsonObject = JSON.parseObject(re.getResponse());
            if (jsonObject.getInteger("sign") == 1) {
                if (re.getUrl().equals(PublicNetworkUtil.getCoinNetWorkHead(this) + getString(R.string.integralType))) {
                    billTypeModelList = JSON.parseArray(jsonObject.getString("data"), BillTypeModel.class);
                    for (int i = 0; i < billTypeModelList.size(); i++) {
                        // Every bill type starts unselected before the popup shows it.
                        billTypeModelList.get(i).setIsselect(false);
                    }
                } else {
                    List<InterBillModel.DataBean> list = JSON.parseArray(jsonObject.getString("data"), InterBillModel.DataBean.class);
                    if (list != null && list.size() > 0) {
                        Log.i("shine2", list.toString());
                        memberNolvLy.setVisibility(View.GONE);
                        activityMemberNolv.setVisibility(View.VISIBLE);
                        // With size 20, a reply of 20 rows enables load-more and a reply of 13
                        // rows disables it.
                        if (list.size() < size) {
                            setLoadMore(false);
                        } else {
                            setLoadMore(true);
                        }
                        // The first page replaces what is shown, and later pages append to it.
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
                        // An empty first page shows the empty-state layout; an empty later page
                        // keeps the list visible and turns load-more off.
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
                // A sign other than 1 steps the page back, so the next load-more asks for the same
                // page again.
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
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The row is read back through the adapter's getItem, and its id is passed as a string
        // under BILLID.
        InterBillModel.DataBean memberBillListModel = (InterBillModel.DataBean) parent.getAdapter().getItem(position);
        Intent intent = new Intent(PublicBillActivity.this, PublicBillDeatilActivity.class);
        Log.i("shinemao", "memberBillListModel.getId()" + memberBillListModel.getId());
        intent.putExtra(PublicBillDeatilActivity.BILLID, memberBillListModel.getId() + "");
        startActivity(intent);
    }

    @Override
    public void selectBack(String type, String startime, String endtime) {
        // A new filter restarts at page 1 and is stored, so later refreshes and load-mores use the
        // same filter.
        page = 1;
        selct_start_time = startime;
        selct_end_time = endtime;
        selct_type = type;
        getMemberTask(page);
    }
}
