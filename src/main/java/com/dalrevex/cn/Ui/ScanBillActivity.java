/*
 * Shows two paged lists for the current merchant on one screen, scan bills under the reback tab
 * and cash bills under the cash tab. Both lists are requested as soon as the screen is created,
 * and each keeps its own page counter: pull-to-refresh resets it to 1 and load-more raises it by
 * one. Both requests report back through the single onSuccess callback, which tells them apart by
 * request URL. Page 1 replaces a list and later pages are appended to it; a page shorter than 20
 * rows turns load-more off. A refused request steps its counter back through stopFailedList, and
 * tapping a row opens the matching detail screen.
 */
package com.dalrevex.cn.Ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrofen.networklibrary.RequestFactory;
import com.obrofen.networklibrary.entity.RequestEntity;
import com.obrofen.networklibrary.entity.ResponseEntity;
import com.common.utils.ToastUtil;
import com.dalrevex.cn.Adapter.CashBillAdapter;
import com.dalrevex.cn.Adapter.ScanBillAdapter;
import com.dalrevex.cn.Base.BaseActivity;
import com.dalrevex.cn.MainActivity;
import com.dalrevex.cn.Manager.UserManage;
import com.dalrevex.cn.Model.CashBillModel;
import com.dalrevex.cn.Model.ScanBillModel;
import com.dalrevex.cn.R;
import com.dalrevex.cn.Util.PublicNetworkUtil;
import com.dalrevex.cn.Util.QLXListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ScanBillActivity extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener{
    private ImageView publicBackIv;
    private LinearLayout rebackLy;
    private QLXListView activityMemberNolv;
    private LinearLayout memberNolvLy;
    private TextView memberNolvTv;
    private ScanBillAdapter scanBillAdapter;
    /**
     * Handed to the adapter at construction. Later pages reach the adapter through setData with
     * scanBillModelList instead.
     */
    private List<ScanBillModel> baseScanBillModelList =  new ArrayList<>();
    /**
     * Holds the rows shown in the scan list and is passed to the adapter through setData. On page
     * 1 it is replaced by the parsed list; on later pages the new rows are appended to it.
     */
    private List<ScanBillModel> scanBillModelList =  new ArrayList<>();
    /**
     * 1-based page of the scan list. onRefresh resets it, onLoadMore raises it, and stopFailedList
     * lowers it again when a request fails.
     */
    private int page = 1;
    /**
     * Rows asked for per request. onSuccess also uses it as the threshold that decides whether
     * another page may exist.
     */
    private int size = 20;

    private TextView publicCashTv;
    private TextView publicRebackTv;

    private LinearLayout cashLy;
    private QLXListView activityCashNolv;
    private LinearLayout memberCashLy;
    private TextView memberNocashTv;

    private List<CashBillModel> baseCashModelList =  new ArrayList<>();
    private List<CashBillModel> cashModelList =  new ArrayList<>();
    private CashBillAdapter cashBillAdapter;
    /**
     * Cash-list counterpart of page. It is kept separately so paging through one tab never moves
     * the other tab.
     */
    private int cashpage = 1;
    private int cashsize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_bill);
        initView();
        // Both lists are fetched now, and their answers may arrive in either order. onSuccess
        // routes each one by comparing its URL with the cash list URL.
        getScanBillTask(page);
        getCashTask(cashpage);
    }

    private void initView(){
        publicBackIv = findViewById(R.id.public_back_iv);
        publicBackIv.setOnClickListener(this);

        activityMemberNolv = findViewById(R.id.activity_member_nolv);
        activityMemberNolv.setXListViewListener(new QLXListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getScanBillTask(page);
            }

            @Override
            public void onLoadMore() {
                // The counter moves forward before the request is sent. If the request then fails,
                // stopFailedList moves it back, so the same page is asked for again.
                page = page  +1;
                getScanBillTask(page);
            }
        });
        activityMemberNolv.setCacheColorHint(Color.TRANSPARENT);
        activityMemberNolv.setOnItemClickListener(this);
        memberNolvLy =  findViewById(R.id.member_nolv_ly);
        memberNolvTv  = findViewById(R.id.member_nolv_tv);
        scanBillAdapter =  new ScanBillAdapter(this,baseScanBillModelList);
        activityMemberNolv.setAdapter(scanBillAdapter);
        // Load-more stays off until a response brings back a full page.
        setLoadMore(false);

        publicCashTv  = findViewById(R.id.public_cash_tv);
        publicCashTv.setOnClickListener(this);
        publicRebackTv  = findViewById(R.id.public_reback_tv);
        publicRebackTv.setOnClickListener(this);
        rebackLy  = findViewById(R.id.reback_ly);

        cashLy  = findViewById(R.id.cash_ly);
        activityCashNolv = findViewById(R.id.activity_cash_nolv);
        activityCashNolv.setXListViewListener(new QLXListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                cashpage = 1;
                getCashTask(cashpage);
            }

            @Override
            public void onLoadMore() {
                cashpage = cashpage + 1;
                getCashTask(cashpage);
            }
        });
        activityCashNolv.setCacheColorHint(Color.TRANSPARENT);
        activityCashNolv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The cash detail screen receives each field as a separate extra rather than the
                // whole model. Its status is always the success text, and its type is always the
                // cash-receipt label.
                CashBillModel cashBillModel = (CashBillModel) parent.getAdapter().getItem(position);
                Intent intent  = new Intent(ScanBillActivity.this, CashBillDetailActivity.class);
                intent.putExtra(CashBillDetailActivity.DATA, cashBillModel.getDatetime());
                intent.putExtra(CashBillDetailActivity.ID, String.valueOf(cashBillModel.getUid()));
                intent.putExtra(CashBillDetailActivity.STATUS, getResources().getString(R.string.success));
                intent.putExtra(CashBillDetailActivity.REMARK, cashBillModel.getRemark());
                intent.putExtra(CashBillDetailActivity.MONEY, cashBillModel.getAmount());
                intent.putExtra(CashBillDetailActivity.TYPE, getString(R.string.cash_receipt));
                startActivity(intent);
            }
        });
        cashBillAdapter =  new CashBillAdapter(this,baseCashModelList);
        activityCashNolv.setAdapter(cashBillAdapter);
        setCashLoadMore(false);
        memberCashLy =  findViewById(R.id.member_cash_ly);
        memberNocashTv =  findViewById(R.id.member_nocash_tv);

    }

    /**
     * Turns the footer's load-more on or off and shows or hides the header time view to match.
     */
    protected void setLoadMore(boolean isLoadMore) {
        if (isLoadMore) {
            activityMemberNolv.setPullLoadEnable(true, true);
            activityMemberNolv.getmHeaderTimeView().setVisibility(View.VISIBLE);
        } else {
            activityMemberNolv.setPullLoadEnable(false, true);
            activityMemberNolv.getmHeaderTimeView().setVisibility(View.GONE);
        }

    }

    /**
     * Redraws the scan list and ends both the refresh and the load-more indicators. Every
     * scan-list outcome in onSuccess and stopFailedList ends here, so no spinner is left running.
     */
    protected void setnotifyListView() {
        scanBillAdapter.notifyDataSetChanged();
        activityMemberNolv.stopRefresh();
        activityMemberNolv.stopLoadMore();
    }
    protected void setCashLoadMore(boolean isLoadMore) {
        if (isLoadMore) {
            activityCashNolv.setPullLoadEnable(true, true);
            activityCashNolv.getmHeaderTimeView().setVisibility(View.VISIBLE);
        } else {
            activityCashNolv.setPullLoadEnable(false, true);
            activityCashNolv.getmHeaderTimeView().setVisibility(View.GONE);
        }

    }

    protected void setCashNotifyListView() {
        cashBillAdapter.notifyDataSetChanged();
        activityCashNolv.stopRefresh();
        activityCashNolv.stopLoadMore();
    }

    /**
     * Ends the indicators of the list whose request was refused; a load-more page is asked for
     * again next time.
     */
    private void stopFailedList(ResponseEntity entity) {
        // Uses the same URL comparison as onSuccess, so any URL other than the cash list URL is
        // treated as the scan list.
        if (entity.getUrl().equals(PublicNetworkUtil.getNetWorkHead(this)+getString(R.string.get_cash_cash_list_url))) {
            // For example, a load-more from page 2 to 3 fails, so cashpage goes back to 2 and the
            // next load-more asks for 3 again. Page 1 is never lowered.
            if (cashpage > 1) {
                cashpage--;
            }
            setCashNotifyListView();
        } else {
            if (page > 1) {
                page--;
            }
            setnotifyListView();
        }
    }

    /**
     * Takes the shared JSON body, adds the page, the page size and the merchant id, encodes it
     * with dataRes into the form field "data", and posts it with the shared headers.
     */
    public void getScanBillTask(int page){
        JSONObject data  = PublicNetworkUtil.getPublicJsonObject(true);
        data.put("page",page);
        data.put("page_size",size);
        data.put("merchant_id",UserManage.getUserId());
        RequestEntity entity = new RequestEntity();
        HashMap<String, String> hashMap = new HashMap<String, String>();
        Log.i("shineask", data.toJSONString());
        hashMap.put("data", PublicNetworkUtil.dataRes(data.toJSONString()));
        entity.setFormRequestBody(hashMap);
        entity.setHeaders(PublicNetworkUtil.getHeaders(this));
        // The activity itself is passed as the callback, so the answer arrives in onSuccess.
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this)+getString(R.string.get_pay_recode_url), entity, this);

    }

    /**
     * Same request shape as getScanBillTask, but the user id is sent as "emall_id" and the request
     * goes to the cash list URL.
     */
    public void getCashTask(int cashpage){
        JSONObject data  = PublicNetworkUtil.getPublicJsonObject(true);
        data.put("page",cashpage);
        data.put("page_size",cashsize);
        data.put("emall_id",UserManage.getUserId());
        RequestEntity entity = new RequestEntity();
        HashMap<String, String> hashMap = new HashMap<String, String>();
        Log.i("shineask", data.toJSONString());
        hashMap.put("data", PublicNetworkUtil.dataRes(data.toJSONString()));
        entity.setFormRequestBody(hashMap);
        entity.setHeaders(PublicNetworkUtil.getHeaders(this));
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this)+getString(R.string.get_cash_cash_list_url), entity, this);

    }

    @Override
    public void onSuccess(ResponseEntity entity) {
        Log.i("shine", entity.getResponse());
        // The HTTP code is checked first; the body's own "status" field then decides the outcome.
        if (entity.getCode() == 200) {
            JSONObject result = JSON.parseObject(entity.getResponse());
            Log.i("shine", entity.getResponse());
            if (result.getInteger("status") == 1) {
                if(entity.getUrl().equals(PublicNetworkUtil.getNetWorkHead(this)+getString(R.string.get_cash_cash_list_url))){
                    // The cash response carries its rows directly as the "data" array. The scan
                    // response nests them under data.list instead.
                    List<CashBillModel>datalist = JSON.parseArray(result.getString("data"),CashBillModel.class);
                    if (datalist != null && datalist.size() > 0) {
                        Log.i("shine", datalist.toString());
                        // The check compares with size, which is 20. If 20 rows come back,
                        // load-more is enabled; if 13 come back, this was the last page and
                        // load-more is disabled.
                        if (datalist.size() < size) {//是否有更多数据
                            setCashLoadMore(false);
                        }else{
                            setCashLoadMore(true);
                        }

                        // A refresh, or the first load, replaces the rows. A load-more appends to
                        // the rows already shown.
                        if(cashpage == 1){
                            cashModelList.clear();
                            cashModelList = datalist;
                            cashBillAdapter.setData(cashModelList);
                        }else {
                            cashModelList.addAll(datalist);
                            cashBillAdapter.setData(cashModelList);
                        }
                        setCashNotifyListView();
                    } else {
                        // An empty first page swaps the list for the empty-state layout. An empty
                        // later page keeps the list visible and only stops load-more.
                        if(cashpage == 1){
                            memberCashLy.setVisibility(View.VISIBLE);
                            activityCashNolv.setVisibility(View.GONE);
                        }else {
                            memberCashLy.setVisibility(View.GONE);
                            activityCashNolv.setVisibility(View.VISIBLE);
                        }
                        setCashLoadMore(false);
                        setCashNotifyListView();
                    }
                }else {
                    JSONObject baseJsonObject = JSON.parseObject(result.getString("data"));
                    List<ScanBillModel>datalist = JSON.parseArray(baseJsonObject.getString("list"),ScanBillModel.class);
                    if (datalist != null && datalist.size() > 0) {
                        Log.i("shine", datalist.toString());
                        if (datalist.size() < size) {//是否有更多数据
                            setLoadMore(false);
                        }else{
                            setLoadMore(true);
                        }

                        if(page == 1){
                            scanBillModelList.clear();
                            scanBillModelList = datalist;
                            scanBillAdapter.setData(scanBillModelList);
                        }else {
                            scanBillModelList.addAll(datalist);
                            scanBillAdapter.setData(scanBillModelList);
                        }
                        setnotifyListView();
                    } else {
                        if(page == 1){
                            memberNolvLy.setVisibility(View.VISIBLE);
                            activityMemberNolv.setVisibility(View.GONE);
                        }else {
                            memberNolvLy.setVisibility(View.GONE);
                            activityMemberNolv.setVisibility(View.VISIBLE);
                        }
                        setLoadMore(false);
                        setnotifyListView();
                    }

                }
            } else if (result.getInteger("status") == -1) {
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                if (MainActivity.instance() != null) {
                    MainActivity.instance().finish();
                }
            } else {
                stopFailedList(entity);
                ToastUtil.show(result.getString("msg"));
            }
        } else {
            stopFailedList(entity);
            ToastUtil.show(getString(R.string.networkError));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The whole scan model is passed as a Serializable extra under "id", which is the key
        // ScanBillDetailActivity reads back.
        ScanBillModel scanBillModel = (ScanBillModel) parent.getAdapter().getItem(position);
        Intent intent  = new Intent(this, ScanBillDetailActivity.class);
        intent.putExtra("id", scanBillModel);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // The tab views switch which layout is visible and which label is highlighted. Neither
        // list is reloaded, so each keeps its rows and its page counter.
        switch (v.getId()){
            case R.id.public_back_iv:
                finish();
                break;
            case R.id.public_cash_tv:
                publicCashTv.setTextColor(getResources().getColor(R.color.main_color_text));
                publicRebackTv.setTextColor(getResources().getColor(R.color.main_tab_color));
                rebackLy.setVisibility(View.GONE);
                cashLy.setVisibility(View.VISIBLE);
                break;
            case R.id.public_reback_tv:
                publicCashTv.setTextColor(getResources().getColor(R.color.main_tab_color));
                publicRebackTv.setTextColor(getResources().getColor(R.color.main_color_text));
                rebackLy.setVisibility(View.VISIBLE);
                cashLy.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
