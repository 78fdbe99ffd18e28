/*
 * Lists profit records page by page, 20 per request, in a pull-to-refresh, load-more list. The
 * type intent extra picks one of two list endpoints and is passed on to the detail screen.
 * getMemberTask posts the page and the page size. onSuccess replaces the list on page 1 or appends
 * on later pages, and a page shorter than 20 ends load-more. The page field is raised before a
 * load-more request and lowered again on every failure path, so the next attempt asks for the same
 * page.
 */
package com.dalrevex.cn.Ui;

import android.content.Intent;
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
import com.dalrevex.cn.Adapter.WalletProfitAdapter;
import com.dalrevex.cn.Base.BaseActivity;
import com.dalrevex.cn.MainActivity;
import com.dalrevex.cn.Model.WalletProfitModel;
import com.dalrevex.cn.R;
import com.dalrevex.cn.Util.DeviceUtils;
import com.dalrevex.cn.Util.PublicNetworkUtil;
import com.dalrevex.cn.Util.QLXListView;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//收益列表
public class WalletProfitActivity extends BaseActivity implements QLXListView.IXListViewListener, AdapterView.OnItemClickListener, View.OnClickListener {
    private QLXListView activityMemberNolv;
    private LinearLayout memberNolvLy;
    private ImageView publicBackIv;
    private TextView memberNolvTv;
    private WalletProfitAdapter memberAdapter;
    /**
     * Empty list handed to the adapter when it is created; results reach the adapter through
     * setData.
     */
    private List<WalletProfitModel> basememberModelList = new ArrayList();
    /**
     * Records shown so far: replaced on page 1 and extended on later pages.
     */
    private List<WalletProfitModel> memberModelList = new ArrayList();
    private String userId;
    private int page=1;
    /**
     * Page size sent as page_size; it is also the threshold that decides whether another page may
     * exist.
     */
    private int size=20;
    private String type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profit);
        userId=getIntent().getStringExtra(MemberDetailActivity.MEMBER_ID);
        // The type extra must be present, because getMemberTask calls equals on it.
        type=getIntent().getStringExtra("type");

        initView();
        getMemberTask(page);
    }

    private void initView() {
        publicBackIv = findViewById(R.id.public_back_iv);
        publicBackIv.setOnClickListener(this);

        activityMemberNolv = findViewById(R.id.activity_member_nolv);
        activityMemberNolv.setXListViewListener(this);
        activityMemberNolv.setCacheColorHint(0);
        activityMemberNolv.setOnItemClickListener(this);
        memberNolvLy = findViewById(R.id.member_nolv_ly);
        memberNolvTv = findViewById(R.id.member_nolv_tv);
        memberAdapter = new WalletProfitAdapter(this, basememberModelList);
        activityMemberNolv.setAdapter(memberAdapter);
        // Load-more starts disabled until a full page arrives.
        setLoadMore(false);
    }

    @Override
    public void onRefresh() {
        page=1;
        getMemberTask(page);
    }

    @Override
    public void onLoadMore() {
        page++;
        getMemberTask(page);

    }

    /**
     * 下拉刷新  上拉加载
     */
    protected void setLoadMore(boolean isSet) {
        if (isSet) {
            activityMemberNolv.setPullLoadEnable(true, true);
            activityMemberNolv.getmHeaderTimeView().setVisibility(View.VISIBLE);
        } else {
            activityMemberNolv.setPullLoadEnable(false, true);
            activityMemberNolv.getmHeaderTimeView().setVisibility(View.GONE);
        }
    }

    protected void setnotifyListView() {
        memberAdapter.notifyDataSetChanged();
        activityMemberNolv.stopRefresh();
        activityMemberNolv.stopLoadMore();
    }
    /**
     * 请求网络收益数据
     */
    public void getMemberTask(int pageNo) {
        // Without a network nothing is sent: the indicators stop and the page steps back when
        // above 1.
        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            setnotifyListView();
            if (page > 1) { page--; }
            return;
        }
        JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
        jsonObject.put("page", pageNo);
        jsonObject.put("page_size", size);

        RequestEntity entity = new RequestEntity();
        HashMap<String, String> params = new HashMap<>();
        Log.i("shineask22", jsonObject.toJSONString());
        params.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
        entity.setFormRequestBody(params);
        entity.setHeaders(PublicNetworkUtil.getHeaders(this));
        // Type "1" posts to get_shouyi_list_new_bc_url; any other value posts to
        // get_shouyi_list_new_url.
        if(type.equals("1")){
            RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_shouyi_list_new_bc_url), entity, this);

        }else{
            RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_shouyi_list_new_url), entity, this);

        }
    }


    @Override
    public void onSuccess(ResponseEntity response) {
        Log.i("shine",response.getResponse());

        //刷新成功
        if (response.getCode() == HttpURLConnection.HTTP_OK) {
            JSONObject jsonObject = JSON.parseObject(response.getResponse());
            Log.i("shine",response.getResponse());

            // Status 1 carries a data object whose lists field holds the records.
            if (jsonObject.getInteger("status") == 1) {
                JSONObject dataObject = JSON.parseObject(jsonObject.getString("data"));


                List<WalletProfitModel> lists = JSON.parseArray(dataObject.getString("lists"), WalletProfitModel.class);
                //成功获取数据
                if (lists != null && lists.size() > 0) {
                    Log.i("shine",lists.toString());
                    // With size 20, a reply of 20 records keeps load-more on, while 13 records
                    // means no further page and turns it off. A later page that comes back empty
                    // is handled below.
                    if (lists.size()<size){
                        setLoadMore(false);
                    }else {
                        setLoadMore(true);
                    }
                    // Example: a refresh returns 20 records and a load-more returns 7, so the list
                    // holds 27 and load-more is off.
                    if (page  == 1){
                        memberModelList.clear();
                        memberModelList = lists;
                        memberAdapter.setData(memberModelList);
                    } else {
                        memberModelList.addAll(lists);//此处是添加在对集合尾部
                        memberAdapter.setData(memberModelList);
                    }
                    setnotifyListView();

                }else{  //处理无网络数据时界面布局的变化
                    // An empty page 1 shows the empty-state layout; an empty later page keeps the
                    // earlier records visible. Load-more is turned off in both cases.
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

            } else {
                // Status -1 opens login and closes both this screen and the main screen; any other
                // status shows msg and steps the page back.
                if (jsonObject.getInteger("status") == -1) {
                    startActivity(new Intent(WalletProfitActivity.this, LoginActivity.class));finish();
                    if (MainActivity.instance() != null) {
                        MainActivity.instance().finish();
                    }
                } else {
                    ToastUtil.show(jsonObject.getString("msg"));
                    setnotifyListView();
                    if (page > 1) { page--; }
                }
            }
        }else{
            // A non-200 HTTP code is treated as a failure: a network error message, the indicators
            // stopped and the page stepped back.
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
        // Passes type on so the detail screen uses the same kind as this list, and sends the
        // record id as a string.
        WalletProfitModel profitModel= (WalletProfitModel) parent.getAdapter().getItem(position);
        Intent intent =new Intent(this,WalletProfitDetailActivity.class);
        intent.putExtra("type",type);
        intent.putExtra("id",String.valueOf(profitModel.getId()));
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Only the back button registers this listener, so any click here finishes the screen.
        finish();
    }
}
