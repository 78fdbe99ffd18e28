/*
 * Shows a paged list of one member's bill records, for the user id passed in the
 * MemberDetailActivity.MEMBER_ID extra. onCreate asks for page 1, pull-to-refresh goes back to
 * page 1, and load-more asks for the next page; all three go through getMemberTask, which posts
 * page, size and user_id. The reply comes back in onSuccess or onFailure, which share the page
 * field with the request side: page 1 replaces the rows, later pages append, and each failure path
 * steps page back and stops the list indicators. Tapping a row opens MemberBillDetailActivity with
 * that row's id.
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
import com.dalrevex.cn.Adapter.MemberbillListAdapter;
import com.dalrevex.cn.Base.BaseActivity;
import com.dalrevex.cn.MainActivity;
import com.dalrevex.cn.Model.MemberBillListModel;
import com.dalrevex.cn.R;
import com.dalrevex.cn.Util.DeviceUtils;
import com.dalrevex.cn.Util.PublicNetworkUtil;
import com.dalrevex.cn.Util.QLXListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MemberBillActivity extends BaseActivity implements QLXListView.IXListViewListener,
        AdapterView.OnItemClickListener, View.OnClickListener {
    private ImageView publicBackIv;
    private QLXListView activityMemberNolv;
    private LinearLayout memberNolvLy;
    private TextView memberNolvTv;
    private MemberbillListAdapter  memberAdapter;
    /**
     * Only handed to the adapter's constructor; after that, rows reach the adapter through setData
     * with memberModelList.
     */
    private List<MemberBillListModel> basememberModelList = new ArrayList<MemberBillListModel>();
    /**
     * Rows gathered across pages: on page 1 it becomes the parsed list itself, and later pages are
     * appended to it.
     */
    private List<MemberBillListModel> memberModelList = new ArrayList<MemberBillListModel>();
    /**
     * 1-based page number. onRefresh resets it to 1, onLoadMore increments it and a failed
     * load-more steps it back. onSuccess reads this field to decide whether to replace or append
     * rows.
     */
    private int page = 1;
    /**
     * Rows asked for per page; a reply with fewer rows than this is treated as the last page.
     */
    private int size = 20;
    private String userId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memberbill);
        userId=getIntent().getStringExtra(MemberDetailActivity.MEMBER_ID);
        initView();
        // page is still 1 here, so the first reply replaces the rows rather than appending to
        // them.
        getMemberTask(page);

    }
    private void initView() {
        publicBackIv = findViewById(R.id.public_back_iv);
        publicBackIv.setOnClickListener(this);
        activityMemberNolv = findViewById(R.id.activity_member_nolv);
        activityMemberNolv.setXListViewListener(this);
        activityMemberNolv.setCacheColorHint(Color.TRANSPARENT);
        activityMemberNolv.setOnItemClickListener(this);
        memberNolvLy = findViewById(R.id.member_nolv_ly);
        memberNolvTv = findViewById(R.id.member_nolv_tv);

        memberAdapter = new MemberbillListAdapter(this, basememberModelList);
        activityMemberNolv.setAdapter(memberAdapter);
        // Load-more stays off until a full page has arrived, so the footer can't ask for page 2
        // before page 1 is known.
        setLoadMore(false);


    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes onSuccess replace the rows instead of appending them.
        page = 1;
        getMemberTask(page);

    }

    @Override
    public void onLoadMore() {

        // Advanced before the request is sent; if it fails, the failure paths step it back so the
        // same page is asked for again.
        page++;
        getMemberTask(page);

    }

    /**
     * Turns load-more on or off, and shows the header time view only while it is on.
     */
    protected void setLoadMore(boolean state) {
        if (state) {
            activityMemberNolv.setPullLoadEnable(true, true);
            activityMemberNolv.getmHeaderTimeView().setVisibility(View.VISIBLE);
        } else {
            activityMemberNolv.setPullLoadEnable(false, true);
            activityMemberNolv.getmHeaderTimeView().setVisibility(View.GONE);
        }
    }

    /**
     * Runs after every reply, success or failure, so the list redraws and neither the refresh nor
     * the load-more indicator keeps spinning.
     */
    protected void setnotifyListView() {
        memberAdapter.notifyDataSetChanged();
        activityMemberNolv.stopRefresh();
        activityMemberNolv.stopLoadMore();

    }

    /**
     * The argument goes into the body, while the no-network branch adjusts the field. The JSON
     * from PublicNetworkUtil.getPublicJsonObject(true) gets page, size and user_id, is passed
     * through PublicNetworkUtil.dataRes, and is sent as the single form field data along with the
     * shared headers. This activity receives the reply.
     */
    public void getMemberTask(int page) {
        if (DeviceUtils.isNetworkAvalible(this)) {
            JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
            jsonObject.put("page", page);
            jsonObject.put("size", size);
            jsonObject.put("user_id", userId);
            RequestEntity entity = new RequestEntity();
            HashMap<String, String> load = new HashMap<>();
            Log.i("shineask", jsonObject.toJSONString());
            load.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
            entity.setFormRequestBody(load);
            entity.setHeaders(PublicNetworkUtil.getHeaders(this));
            RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_member_bill_lsit_url), entity, this);
        } else {
            // With no network, nothing is sent: the indicators stop and a load-more page is asked
            // for again next time.
            if (this.page > 1) {
                this.page--;
            }
            setnotifyListView();
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
        }
    }

    @Override
    public void onSuccess(ResponseEntity result) {
        Log.i("shine", result.getResponse());
        if (result.getCode() == 200) {
            JSONObject reply = JSON.parseObject(result.getResponse());
            Log.i("shine", result.getResponse());
            if (reply.getInteger("status") == 1) {
                JSONObject data = JSON.parseObject(reply.getString("data"));
                List<MemberBillListModel> billModelList = JSON.parseArray(data.getString("list"), MemberBillListModel.class);
                if (billModelList != null && billModelList.size() > 0) {
                    Log.i("shine", billModelList.toString());
                    // With size 20, a reply of 20 rows keeps load-more on, and one of 13 rows
                    // turns it off.
                    if (billModelList.size() < size) {
                        setLoadMore(false);
                    } else {
                        setLoadMore(true);
                    }
                    // Reads the field that onRefresh or onLoadMore set before the request.
                    if (page == 1) {
                        memberModelList.clear();
                        memberModelList = billModelList;
                        memberAdapter.setData(memberModelList);
                    } else {
                        memberModelList.addAll(billModelList);
                        memberAdapter.setData(memberModelList);
                    }
                    setnotifyListView();
                } else {
                    // An empty first page shows the empty view in place of the list. An empty
                    // later page keeps the list and only ends load-more.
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

            } else if (reply.getInteger("status") == -1) {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                MemberBillActivity.this.finish();
                if (MainActivity.instance() != null) {
                    MainActivity.instance().finish();
                }
            } else {
                // Any other status shows the server's msg. A failed load-more page is stepped
                // back, so page 3 returns to 2 and the next pull asks for 3 again.
                if (page > 1) {
                    page--;
                }
                setnotifyListView();
                ToastUtil.show(reply.getString("msg"));
            }
        } else {
            // A non-200 HTTP code is handled the same way as onFailure.
            if (page > 1) {
                page--;
            }
            setnotifyListView();
            ToastUtil.show(getString(R.string.networkError));
        }
    }

    @Override
    public void onFailure(Throwable error) {
        super.onFailure(error);
        if (page > 1) {
            page--;
        }
        setnotifyListView();
        ToastUtil.show(getString(R.string.networkError));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row comes from the adapter. Its id goes out as a string extra under the key id,
        // which MemberBillDetailActivity reads.
        MemberBillListModel memberBillListModel = (MemberBillListModel) parent.getAdapter().getItem(position);
        Intent intent = new Intent(this, MemberBillDetailActivity.class);
        intent.putExtra("id", String.valueOf(memberBillListModel.getId()));
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
