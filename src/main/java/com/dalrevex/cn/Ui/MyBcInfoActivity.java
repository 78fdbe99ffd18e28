package com.dalrevex.cn.Ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.dalrevex.cn.Model.MyBcInfoModel;
import com.dalrevex.cn.R;
import com.dalrevex.cn.Util.DeviceUtils;
import com.dalrevex.cn.Util.PublicNetworkUtil;
import com.dalrevex.cn.Util.imge.GlideImageLoaderUtil;

import java.util.HashMap;

/**
 * The merchant's coin-system ("BC") profile: logo, name and coin, contact, region, the counts of
 * BC merchants and signed podcasters, the creation time, and a link to its block browser.
 */
public class MyBcInfoActivity extends BaseActivity implements View.OnClickListener {

    private ImageView publicBackIv;
    private TextView publicTitleTv;
    private ImageView logoIv;
    private TextView nameTv;
    private TextView coinTv;
    private TextView contactTv;
    private TextView phoneTv;
    private TextView areaTv;
    private TextView merchantTv;
    private TextView podcastTv;
    private TextView timeTv;
    private RelativeLayout browserRl;
    private TextView browserTv;
    private String browserUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mybcinfo);
        initView();
        getBcInfoTask();
    }

    private void initView() {
        publicBackIv = findViewById(R.id.public_back_iv);
        publicBackIv.setOnClickListener(this);
        publicTitleTv = findViewById(R.id.public_title_tv);
        publicTitleTv.setText(getString(R.string.wallet_bcxx));
        logoIv = findViewById(R.id.bcinfo_logo_iv);
        nameTv = findViewById(R.id.bcinfo_name_tv);
        coinTv = findViewById(R.id.bcinfo_coin_tv);
        contactTv = findViewById(R.id.bcinfo_contact_tv);
        phoneTv = findViewById(R.id.bcinfo_phone_tv);
        areaTv = findViewById(R.id.bcinfo_area_tv);
        merchantTv = findViewById(R.id.bcinfo_merchant_tv);
        podcastTv = findViewById(R.id.bcinfo_podcast_tv);
        timeTv = findViewById(R.id.bcinfo_time_tv);
        browserRl = findViewById(R.id.bcinfo_browser_rl);
        browserRl.setOnClickListener(this);
        browserTv = findViewById(R.id.bcinfo_browser_tv);
    }

    public void initData(MyBcInfoModel model) {
        GlideImageLoaderUtil.loadImage(this, model.getLogo(), false, 0, R.drawable.bg_more_head_nologin, R.drawable.bg_more_head_nologin, logoIv);
        nameTv.setText("" + model.getName());
        coinTv.setText("" + model.getCoinName());
        contactTv.setText("" + model.getContact_name());
        phoneTv.setText("+" + model.getRg_code() + " " + model.getTelnumber());
        areaTv.setText("" + model.getArea());
        merchantTv.setText(String.valueOf(model.getSumBcMerchant()));
        podcastTv.setText(String.valueOf(model.getSumSignPodcast()));
        timeTv.setText("" + model.getCreate_time());
        browserUrl = model.getBlock_browser_url();
        browserTv.setText(browserUrl == null ? "" : browserUrl);
    }

    public void getBcInfoTask() {
        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            return;
        }
        JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
        RequestEntity entity = new RequestEntity();
        HashMap<String, String> params = new HashMap<>();
        Log.i("shineask", jsonObject.toJSONString());
        params.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
        entity.setFormRequestBody(params);
        entity.setHeaders(PublicNetworkUtil.getHeaders(this));
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_my_bcinfo_url), entity, this);
    }

    @Override
    public void onSuccess(ResponseEntity response) {
        super.onSuccess(response);
        Log.i("shine", response.getResponse());
        if (response.getCode() == 200) {
            JSONObject jsonObject = JSON.parseObject(response.getResponse());
            if (jsonObject.getInteger("status") == 1) {
                JSONObject data = JSON.parseObject(jsonObject.getString("data"));
                MyBcInfoModel model = JSON.parseObject(data.getString("info"), MyBcInfoModel.class);
                if (model != null) {
                    initData(model);
                }
            } else if (jsonObject.getInteger("status") == -1) {
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                if (MainActivity.instance() != null) {
                    MainActivity.instance().finish();
                }
            } else {
                ToastUtil.show(jsonObject.getString("msg"));
            }
        } else {
            ToastUtil.show(getString(R.string.networkError));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_back_iv:
                finish();
                break;
            case R.id.bcinfo_browser_rl:
                // The block browser opens in the phone's browser.
                if (!TextUtils.isEmpty(browserUrl)) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(browserUrl)));
                }
                break;
        }
    }
}
