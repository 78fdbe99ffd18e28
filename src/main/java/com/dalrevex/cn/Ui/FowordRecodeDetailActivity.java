/*
 * Shows one withdrawal record. onCreate reads the "id" and "type" extras before initView and
 * getDetailTask, because the request needs both. The reply's data.detail is parsed into a
 * FowordRecoderModel and initData writes it into the views. If the request is not sent or fails,
 * the views keep their layout text.
 */
package com.dalrevex.cn.Ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrofen.networklibrary.RequestFactory;
import com.obrofen.networklibrary.entity.RequestEntity;
import com.obrofen.networklibrary.entity.ResponseEntity;
import com.common.utils.ToastUtil;
import com.dalrevex.cn.Base.BaseActivity;
import com.dalrevex.cn.MainActivity;
import com.dalrevex.cn.Model.FowordRecoderModel;
import com.dalrevex.cn.R;
import com.dalrevex.cn.Util.DeviceUtils;
import com.dalrevex.cn.Util.PublicNetworkUtil;

import java.util.HashMap;

/**
 * One withdrawal record, loaded by the "id" extra; "type" "1" reads the coin wallet's record,
 * anything else the main wallet's, as FowordRecodeActivity does for the list.
 */
public class FowordRecodeDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView publicBackIv;
    private TextView publicTitleTv;
    private TextView amountTv;
    private TextView typeTv;
    private TextView statusTv;
    private TextView bankTv;
    private TextView accountTv;
    private TextView timeTv;
    private TextView remarkTv;
    private String id;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fowordrecode_detail);
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        initView();
        getDetailTask();
    }

    private void initView() {
        publicBackIv = findViewById(R.id.public_back_iv);
        publicBackIv.setOnClickListener(this);
        publicTitleTv = findViewById(R.id.public_title_tv);
        publicTitleTv.setText(getString(R.string.wallet_txxq));
        amountTv = findViewById(R.id.foword_detail_amount_tv);
        typeTv = findViewById(R.id.foword_detail_type_tv);
        statusTv = findViewById(R.id.foword_detail_status_tv);
        bankTv = findViewById(R.id.foword_detail_bank_tv);
        accountTv = findViewById(R.id.foword_detail_account_tv);
        timeTv = findViewById(R.id.foword_detail_time_tv);
        remarkTv = findViewById(R.id.foword_detail_remark_tv);
    }

    public void initData(FowordRecoderModel model) {
        // Same unit rule as the list row: the currency name, or the coin name when it is empty.
        String unit = model.getCurrency_name() != null && !model.getCurrency_name().equals("")
                ? model.getCurrency_name() : model.getCoin_name();
        // The amount and unit are joined with no space. For example, an amount of 10 with
        // currency_name "CNY" shows as "10CNY".
        amountTv.setText(model.getAmount() + unit);
        // The "" + prefix hands setText a String whatever type the getter returns; an int passed
        // straight to setText would be read as a resource id. A null becomes the text "null".
        typeTv.setText("" + model.getType());
        statusTv.setText("" + model.getStatus());
        bankTv.setText("" + model.getBank_name());
        accountTv.setText("" + model.getBank_account());
        timeTv.setText("" + model.getCreate_time());
        // Only the remark maps null to an empty string.
        remarkTv.setText(model.getRemark() == null ? "" : model.getRemark());
    }

    public void getDetailTask() {
        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            return;
        }
        JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
        jsonObject.put("id", id);
        RequestEntity entity = new RequestEntity();
        HashMap<String, String> params = new HashMap<>();
        // Logs the request JSON before dataRes transforms it.
        Log.i("shineask", jsonObject.toJSONString());
        params.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
        entity.setFormRequestBody(params);
        entity.setHeaders(PublicNetworkUtil.getHeaders(this));
        // "1".equals(type) also handles a null type, which goes to the main wallet's detail URL.
        if ("1".equals(type)) {
            RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_apple_bc_detail_url), entity, this);
        } else {
            RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_apple_detail_url), entity, this);
        }
    }

    @Override
    public void onSuccess(ResponseEntity response) {
        super.onSuccess(response);
        // Logs the raw reply body before its status code is checked.
        Log.i("shine", response.getResponse());
        if (response.getCode() == 200) {
            JSONObject jsonObject = JSON.parseObject(response.getResponse());
            if (jsonObject.getInteger("status") == 1) {
                // The record sits two levels down, at data.detail. If it parses to null, initData
                // is skipped and the views stay as they are.
                JSONObject data = JSON.parseObject(jsonObject.getString("data"));
                FowordRecoderModel model = JSON.parseObject(data.getString("detail"), FowordRecoderModel.class);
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
        // Finishes without checking the view, because the back arrow is the only view with this
        // listener.
        finish();
    }
}
