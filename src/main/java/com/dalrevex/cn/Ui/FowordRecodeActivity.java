/*
 * Shows a paged, pull-to-refresh list of records fetched from one of two endpoints; the type
 * intent extra picks the endpoint. Refresh and load-more change the shared page counter and call
 * getMemberTask. onSuccess then replaces the list on page 1 or appends to it on later pages. Every
 * failure path steps the page back so the next load-more asks for the same page again. Tapping a
 * row opens the detail screen with the row's id and the same type.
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
import com.dalrevex.cn.Adapter.FowordRecoderAdapter;
import com.dalrevex.cn.Base.BaseActivity;
import com.dalrevex.cn.Model.FowordRecoderModel;
import com.dalrevex.cn.R;
import com.dalrevex.cn.Util.DeviceUtils;
import com.dalrevex.cn.Util.PublicNetworkUtil;
import com.dalrevex.cn.Util.QLXListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FowordRecodeActivity extends BaseActivity implements QLXListView.IXListViewListener, AdapterView.OnItemClickListener, View.OnClickListener {

    private ImageView publicBackIv;
    private QLXListView activityMemberNolv;
    private LinearLayout memberNolvLy;
    private TextView memberNolvTv;


    private FowordRecoderAdapter memberAdapter;
    private List<FowordRecoderModel> basememberModelList = new ArrayList<FowordRecoderModel>();
    private List<FowordRecoderModel> memberModelList = new ArrayList<FowordRecoderModel>();


    /**
     * The current page, starting at 1. It is reset by refresh, raised by load-more and lowered
     * again when a later-page request fails.
     */
    private int page = 1;
    /**
     * Page size sent to the server. A reply with fewer rows than this counts as the last page.
     */
    private int size = 20;

    private String type,userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fowordrecode);
        userId = getIntent().getStringExtra(MemberDetailActivity.MEMBER_ID);
        type = getIntent().getStringExtra("type");
        initView();
        // The first page is requested as soon as the views exist.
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


        // The adapter starts with an empty list; onSuccess later gives it the loaded rows through
        // setData.
        memberAdapter = new FowordRecoderAdapter(FowordRecodeActivity.this, basememberModelList);
        activityMemberNolv.setAdapter(memberAdapter);

        // Load-more stays off until a full page arrives.
        setLoadMore(false);
    }


    @Override
    public void onRefresh() {
        page = 1;
        getMemberTask(page);
    }

    @Override
    public void onLoadMore() {
        page++;
        getMemberTask(page);
    }

    /**
     * Toggles pull-to-load and the header time view together.
     */
    protected void setLoadMore(boolean b) {
        if (b) {
            activityMemberNolv.setPullLoadEnable(true, true);
            activityMemberNolv.getmHeaderTimeView().setVisibility(View.VISIBLE);
        } else {
            activityMemberNolv.setPullLoadEnable(false, true);
            activityMemberNolv.getmHeaderTimeView().setVisibility(View.GONE);
        }

    }


    /**
     * Called after every outcome, success or failure, so the refresh and load-more indicators
     * always stop.
     */
    protected void setnotifyListView() {
        memberAdapter.notifyDataSetChanged();
        activityMemberNolv.stopRefresh();
        activityMemberNolv.stopLoadMore();
    }


    public void getMemberTask(int page) {
        if (DeviceUtils.isNetworkAvalible(FowordRecodeActivity.this)) {
            JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
            jsonObject.put("page",page);
            jsonObject.put("size",size);
            RequestEntity requestEntity = new RequestEntity();

            Map<String, String> params = new HashMap<>();
            Log.i("shineask",jsonObject.toJSONString());
            params.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
            requestEntity.setFormRequestBody(params);
            requestEntity.setHeaders(PublicNetworkUtil.getHeaders(FowordRecodeActivity.this));
            // A type of "1" selects the bc list endpoint; any other value selects the plain list
            // endpoint.
            if (type.equals("1")) {
                RequestFactory
                        .getRequestManager()
                        .post(PublicNetworkUtil.getNetWorkHead(FowordRecodeActivity.this)+getString(R.string.get_apple_list_bc_url), requestEntity, this);
            }else {
                RequestFactory
                        .getRequestManager()
                        .post(PublicNetworkUtil.getNetWorkHead(FowordRecodeActivity.this)+getString(R.string.get_apple_list_url), requestEntity, this);
            }

        }else {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            setnotifyListView();
            // The parameter hides the field, so the rollback goes through this.page to undo the
            // increment from onLoadMore.
            if (this.page > 1) { this.page--; }
        }
    }
    @Override
    public void onSuccess(ResponseEntity entity) {
        Log.i("shine",entity.getResponse());
        if (entity.getCode() == 200) {

            JSONObject jsonObject = JSON.parseObject(entity.getResponse());
            Log.i("shine",entity.getResponse());
            if (jsonObject.getInteger("status") == 1) {

                JSONObject data = JSON.parseObject(jsonObject.getString("data"));
                List<FowordRecoderModel> lists = JSON.parseArray(data.getString("lists"),FowordRecoderModel.class);

                if (lists != null && lists.size() > 0) {
                    Log.i("shine",lists.toString());
                    // With size 20, a reply of 20 rows keeps load-more on, and a reply of 7 turns
                    // it off.
                    if (lists.size() < size) {
                        setLoadMore(false);
                    } else {
                        setLoadMore(true);
                    }
                    //当前页面为第一页
                    if (page == 1) {
                        // Page 1 replaces the whole list, so a refresh drops previously appended
                        // pages.
                        memberModelList.clear();
                        memberModelList = lists;
                        memberAdapter.setData(memberModelList);
                    } else {
                        memberModelList.addAll(lists);
                        memberAdapter.setData(memberModelList);
                    }
                    setnotifyListView();

                } else {
                    // An empty first page shows the empty-state layout instead of the list. An
                    // empty later page keeps the list visible and only turns load-more off; the
                    // page counter is not stepped back.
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

            }  else if (jsonObject.getInteger("status") == -1) {
                startActivity(new Intent(FowordRecodeActivity.this, LoginActivity.class));
                finish();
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

        // The row is taken from the adapter the list view reports, and its id is passed as a
        // string.
        FowordRecoderModel listsBean = (FowordRecoderModel) parent.getAdapter().getItem(position);
        Intent  intent = new Intent(FowordRecodeActivity.this,FowordRecodeDetailActivity.class);
        intent.putExtra("id",String.valueOf(listsBean.getId()));
        intent.putExtra("type",type);
        startActivity(intent);

    }

    /**
     * Only the back icon is given this listener here, so any click closes the screen.
     */
    @Override
    public void onClick(View v) {
        finish();
    }
}
