package com.dalrevex.cn.Ui;

import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.common.utils.ToastUtil;
import com.dalrevex.cn.Base.BaseActivity;
import com.dalrevex.cn.MainActivity;
import com.dalrevex.cn.Model.LotisticModel;
import com.alibaba.fastjson.JSONObject;
import com.dalrevex.cn.R;
import com.dalrevex.cn.Util.DeviceUtils;
import com.dalrevex.cn.Util.PublicNetworkUtil;
import com.dalrevex.cn.Util.imge.GlideImageLoaderUtil;
import com.obrofen.networklibrary.RequestFactory;
import com.obrofen.networklibrary.entity.RequestEntity;
import com.obrofen.networklibrary.entity.ResponseEntity;

import java.util.HashMap;

/**
 * Logistics of one order (extras "info" = order id, "goolde" = global-purchase storage id of its
 * first goods, "merchant_id"): courier logo and name, tracking number with a copy button, and the
 * courier's tracking page (h5_url) opened in the browser.
 */
public class LogisticsInformationActivity extends BaseActivity implements View.OnClickListener {
    private ImageView publicBackIv;
    private TextView publicTitleTv;
    private ImageView companyUrlIv;
    private TextView companyNameTv;
    private TextView companyIdTv;
    private TextView logisticesCoppyTv;
    private TextView trackTv;
    private String orderId;
    private String globalStorageId;
    private String merchantId;
    private String h5Url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics);
        orderId = getIntent().getStringExtra(OderDetailActivity.SHOPPINGINFO);
        globalStorageId = getIntent().getStringExtra(OderDetailActivity.GLOBAL_STORAGE_ID);
        merchantId = getIntent().getStringExtra(OderDetailActivity.MERCHANT_ID);
        publicBackIv = findViewById(R.id.public_back_iv);
        publicBackIv.setOnClickListener(this);
        publicTitleTv = findViewById(R.id.public_title_tv);
        publicTitleTv.setText(R.string.orders_title_logistics);
        companyUrlIv = findViewById(R.id.company_url_iv);
        companyNameTv = findViewById(R.id.company_name_tv);
        companyIdTv = findViewById(R.id.company_id_tv);
        logisticesCoppyTv = findViewById(R.id.logistices_coppy_tv);
        logisticesCoppyTv.setOnClickListener(this);
        trackTv = findViewById(R.id.orders_logistics_track_tv);
        trackTv.setOnClickListener(this);
        trackTv.setVisibility(View.GONE);
        logisticsTask();
    }

    private void logisticsTask() {
        if (!DeviceUtils.isNetworkAvalible(this)) {
            Toast.makeText(this, getString(R.string.all_woke), Toast.LENGTH_LONG).show();
            return;
        }
        JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
        jsonObject.put("merchant_id", merchantId);
        jsonObject.put("order_id", orderId);
        jsonObject.put("global_purchase_storage_id", globalStorageId);
        RequestEntity requestEntity = new RequestEntity();
        HashMap<String, String> params = new HashMap<>();
        params.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
        requestEntity.setFormRequestBody(params);
        requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this)
                + getString(R.string.get_oder_logistics_url), requestEntity, this);
    }

    @Override
    public void onSuccess(ResponseEntity t) {
        super.onSuccess(t);
        if (t.getCode() != 200) {
            ToastUtil.show(getString(R.string.networkError));
            return;
        }
        LotisticModel model = JSON.parseObject(t.getResponse(), LotisticModel.class);
        if (model.getStatus() == 1) {
            LotisticModel.LogisticsInfoModel info = model.getData();
            GlideImageLoaderUtil.loadImage(this, info.getShipping_logo(),
                    true, 50, R.drawable.other,
                    R.drawable.other, companyUrlIv);
            companyNameTv.setText(info.getShipping_name());
            companyIdTv.setText(info.getInvoice_no());
            h5Url = info.getH5_url();
            trackTv.setVisibility(TextUtils.isEmpty(h5Url) ? View.GONE : View.VISIBLE);
        } else if (model.getStatus() == -1) {
            startActivity(new Intent(this, LoginActivity.class));
            if (MainActivity.instance() != null) {
                MainActivity.instance().finish();
            }
            finish();
        } else {
            ToastUtil.show(model.getMsg());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.public_back_iv:
                finish();
                break;
            case R.id.logistices_coppy_tv:
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                cm.setText(companyIdTv.getText().toString());
                Toast.makeText(this, getString(R.string.mall_oder_fzcg), Toast.LENGTH_LONG).show();
                break;
            case R.id.orders_logistics_track_tv:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(h5Url)));
                break;
        }
    }
}
