/*
 * Shows one member's summary and links to that member's bill list. The member id comes in through
 * the MEMBER_ID extra, and getMemberDetailTask sends it. onSuccess parses the reply into a
 * MemberDetailModel, and initData puts it on screen. Tapping the bill row passes the same id,
 * under the same key, to MemberBillActivity.
 */
package com.dalrevex.cn.Ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrofen.networklibrary.RequestFactory;
import com.obrofen.networklibrary.entity.RequestEntity;
import com.obrofen.networklibrary.entity.ResponseEntity;
import com.common.utils.ToastUtil;
import com.dalrevex.cn.Base.BaseActivity;
import com.dalrevex.cn.MainActivity;
import com.dalrevex.cn.Model.MemberDetailModel;
import com.dalrevex.cn.R;
import com.dalrevex.cn.Util.DeviceUtils;
import com.dalrevex.cn.Util.PublicNetworkUtil;
import com.dalrevex.cn.Util.imge.GlideImageLoaderUtil;

import java.util.HashMap;

public class MemberDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Extra key for the member id. This screen reads it and MemberBillActivity reads it too, so
     * both ends must use this constant for the id to reach the bill list.
     */
    public static String MEMBER_ID="id";
    private ImageView publicBackIv;
    private TextView publicTitleTv;
    private ImageView memberPicIv;
    private TextView memberNameTv;
    private TextView memberIdTv;
    private TextView memberDanweiTv;
    private TextView memberSunTv;
    private TextView memberAllsunTv;
    private RelativeLayout memberBillRl;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_detail);
        userId = getIntent().getStringExtra(MEMBER_ID);
        initView();
        // initView runs first so that initData has its views when the reply arrives.
        getMemberDetailTask();
    }

    private void initView() {
        publicBackIv = findViewById(R.id.public_back_iv);
        publicBackIv.setOnClickListener(this);
        publicTitleTv = findViewById(R.id.public_title_tv);
        memberPicIv = findViewById(R.id.member_pic_iv);
        memberNameTv = findViewById(R.id.member_name_tv);
        memberIdTv = findViewById(R.id.member_id_tv);
        memberDanweiTv = findViewById(R.id.member_danwei_tv);
        memberSunTv = findViewById(R.id.member_sun_tv);
        memberAllsunTv = findViewById(R.id.member_allsun_tv);
        memberBillRl = findViewById(R.id.member_bill_rl);
        memberBillRl.setOnClickListener(this);
    }

    public void initData(MemberDetailModel memberDetailModel) {
        // The avatar loads through GlideImageLoaderUtil, with bg_more_head_nologin passed for both
        // drawable slots.
        GlideImageLoaderUtil.loadImage(this, memberDetailModel.getHead_pic(), false, 50, R.drawable.bg_more_head_nologin, R.drawable.bg_more_head_nologin, memberPicIv);
        memberNameTv.setText("" + memberDetailModel.getNickname());
        memberIdTv.setText("ID: " + memberDetailModel.getPluslive_id());
        // Labels join resource strings with the integral name: mymuber_sy followed by the name,
        // and below that the name, then mymuber_czze, then the total balance.
        memberDanweiTv.setText(getString(R.string.mymuber_sy) + memberDetailModel.getIntegral_name());
        memberSunTv.setText("" + memberDetailModel.getRest_balance_i());
        memberAllsunTv.setText(memberDetailModel.getIntegral_name() + getString(R.string.mymuber_czze) + memberDetailModel.getAll_balance_i());

    }


    @Override
    public void onClick(View v) {
        // Back closes the screen. The bill row opens the bill list for the same userId under the
        // MEMBER_ID key.
        switch (v.getId()) {
            case R.id.public_back_iv:
                finish();
                break;
            case R.id.member_bill_rl:
                Intent intent=new Intent(this,MemberBillActivity.class);
                intent.putExtra(MEMBER_ID,userId);
                startActivity(intent);
                break;
            default:
                break;

        }

    }

    /**
     * Posts user_id in the shared wrapped form: the PublicNetworkUtil.getPublicJsonObject(true)
     * JSON is passed through PublicNetworkUtil.dataRes and sent as form field data with the shared
     * headers. With no network, only a toast is shown.
     */
    public void getMemberDetailTask() {
        if (DeviceUtils.isNetworkAvalible(this)) {
            JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
            jsonObject.put("user_id", userId);
            RequestEntity entity = new RequestEntity();
            HashMap<String, String> load = new HashMap<>();
            Log.i("shineask", jsonObject.toJSONString());
            load.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
            entity.setFormRequestBody(load);
            entity.setHeaders(PublicNetworkUtil.getHeaders(this));
            RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_member_other_url), entity, this);
        } else {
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
                // The data string is mapped straight onto MemberDetailModel, and initData then
                // fills the views.
                MemberDetailModel memberDetailModel = JSON.parseObject(reply.getString("data"), MemberDetailModel.class);
                initData(memberDetailModel);
            } else if (reply.getInteger("status") == -1) {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                MemberDetailActivity.this.finish();
                if (MainActivity.instance() != null) {
                    MainActivity.instance().finish();
                }
            } else {
                // Other statuses show the server's msg and leave the views as the layout set them.
                ToastUtil.show(reply.getString("msg"));
            }
        } else {
            ToastUtil.show(getString(R.string.networkError));
        }
    }
}
