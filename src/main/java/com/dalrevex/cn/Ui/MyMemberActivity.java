package com.dalrevex.cn.Ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrofen.networklibrary.RequestFactory;
import com.obrofen.networklibrary.entity.RequestEntity;
import com.obrofen.networklibrary.entity.ResponseEntity;
import com.common.utils.ToastUtil;
import com.dalrevex.cn.Adapter.MemberAdapter;
import com.dalrevex.cn.Base.BaseActivity;
import com.dalrevex.cn.MainActivity;
import com.dalrevex.cn.Manager.UserManage;
import com.dalrevex.cn.Model.MemberModel;
import com.dalrevex.cn.R;
import com.dalrevex.cn.Util.DeviceUtils;
import com.dalrevex.cn.Util.PublicNetworkUtil;
import com.dalrevex.cn.Util.QLXListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The merchant's members, paged like MemberBillActivity; a row opens MemberDetailActivity.
 */
public class MyMemberActivity extends BaseActivity implements QLXListView.IXListViewListener,
        AdapterView.OnItemClickListener, View.OnClickListener {
    private ImageView publicBackIv;
    private QLXListView activityMemberNolv;
    private LinearLayout memberNolvLy;
    private MemberAdapter memberAdapter;
    private List<MemberModel> memberModelList = new ArrayList<>();
    private int page = 1;
    private int size = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_activity_my_member);
        initView();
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
        memberAdapter = new MemberAdapter(this, memberModelList);
        activityMemberNolv.setAdapter(memberAdapter);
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

    protected void setLoadMore(boolean state) {
        activityMemberNolv.setPullLoadEnable(state, true);
        activityMemberNolv.getmHeaderTimeView().setVisibility(state ? View.VISIBLE : View.GONE);
    }

    public void getMemberTask(int page) {
        if (DeviceUtils.isNetworkAvalible(this)) {
            JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
            jsonObject.put("page", page);
            jsonObject.put("size", size);
            jsonObject.put("emall_id", UserManage.getUserId());
            RequestEntity entity = new RequestEntity();
            HashMap<String, String> load = new HashMap<>();
            load.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
            entity.setFormRequestBody(load);
            entity.setHeaders(PublicNetworkUtil.getHeaders(this));
            RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_member_list_url), entity, this);
        } else {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
        }
    }

    @Override
    public void onFailure(Throwable error) {
        super.onFailure(error);
        activityMemberNolv.stopRefresh();
        activityMemberNolv.stopLoadMore();
    }

    @Override
    public void onSuccess(ResponseEntity result) {
        super.onSuccess(result);
        activityMemberNolv.stopRefresh();
        activityMemberNolv.stopLoadMore();
        if (result.getCode() != 200) {
            ToastUtil.show(getString(R.string.networkError));
            return;
        }
        JSONObject object = JSON.parseObject(result.getResponse());
        if (object.getInteger("status") == 1) {
            JSONObject data = JSON.parseObject(object.getString("data"));
            List<MemberModel> list = JSON.parseArray(data.getString("list"), MemberModel.class);
            if (list == null) {
                list = new ArrayList<>();
            }
            if (page == 1) {
                memberModelList.clear();
            }
            memberModelList.addAll(list);
            memberAdapter.setData(memberModelList);
            setLoadMore(list.size() >= size);
            boolean empty = memberModelList.isEmpty();
            memberNolvLy.setVisibility(empty ? View.VISIBLE : View.GONE);
            activityMemberNolv.setVisibility(empty ? View.GONE : View.VISIBLE);
        } else if (object.getInteger("status") == -1) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            if (MainActivity.instance() != null) {
                MainActivity.instance().finish();
            }
        } else {
            ToastUtil.show(object.getString("msg"));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MemberModel memberModel = (MemberModel) parent.getAdapter().getItem(position);
        if (memberModel == null) {
            return;
        }
        Intent intent = new Intent(this, MemberDetailActivity.class);
        intent.putExtra(MemberDetailActivity.MEMBER_ID, String.valueOf(memberModel.getUser_id()));
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
