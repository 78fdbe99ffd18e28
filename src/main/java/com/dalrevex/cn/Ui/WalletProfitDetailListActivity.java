/*
 * Shows the income breakdown of one record: merchant income, order amount, return amount, anchor
 * commission and fee. onCreate reads the "id" extra, binds the views and calls getBillDetailTask.
 * That method posts the id to the same plain detail URL that WalletProfitDetailActivity uses for
 * types other than "1". onSuccess parses data.detail and hands it to initData, which writes each
 * value with the currency_name suffix.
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
import com.dalrevex.cn.Model.WalletProfitModelDetail;
import com.dalrevex.cn.R;
import com.dalrevex.cn.Util.DeviceUtils;
import com.dalrevex.cn.Util.LogCatUtil;
import com.dalrevex.cn.Util.PublicNetworkUtil;

import java.util.HashMap;

public class WalletProfitDetailListActivity extends BaseActivity implements View.OnClickListener {
    private TextView publicTitleTv;
    private TextView profitJeTv;
    private TextView profitDdjeTv;     //订单金额
    private TextView profitHzjeTv;     //回赠金额
    private TextView profitZbyjTv;      //主播佣金;
    private TextView profitZwclTv;      //平台佣金
    /**
     * Record id passed in by WalletProfitDetailActivity; it is the only request field added to the
     * shared JSON body.
     */
    private String id;

    private ImageView publicBackIv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_walletprofitdetail_list);

        id = getIntent().getStringExtra("id");
        // Views are bound before the request, because onSuccess fills them through initData.
        initView();
        getBillDetailTask();
    }

    private void initView() {

        publicBackIv = findViewById(R.id.public_back_iv);
        publicBackIv.setOnClickListener(this);
        publicTitleTv = findViewById(R.id.public_title_tv);
        //获取id
        profitJeTv = findViewById(R.id.profit_je_tv);
        profitDdjeTv = findViewById(R.id.profit_ddje_tv);
        profitHzjeTv = findViewById(R.id.profit_hzje_tv);
        profitZbyjTv = findViewById(R.id.profit_zbyj_tv);
        profitZwclTv = findViewById(R.id.profit_zwcl_tv);


    }

    /**
     * Each view shows its value followed by currency_name; with no type branch, every record gets
     * the same layout.
     */
    public void initData(WalletProfitModelDetail billDetailModel) {

        profitJeTv.setText(billDetailModel.getMerchant_income()+billDetailModel.getCurrency_name());
        profitDdjeTv.setText(billDetailModel.getOrder_amount()+billDetailModel.getCurrency_name());
        profitHzjeTv.setText(billDetailModel.getReturn_amount()+billDetailModel.getCurrency_name());
        profitZbyjTv.setText(billDetailModel.getAnchor_commission()+billDetailModel.getCurrency_name());
        profitZwclTv.setText(billDetailModel.getFee()+billDetailModel.getCurrency_name());

    }

    /**
     * Without a network connection it toasts and returns. Otherwise it encodes the JSON through
     * PublicNetworkUtil.dataRes into the "data" form field and posts with shared headers, and the
     * reply arrives in onSuccess.
     */
    public void getBillDetailTask() {
        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            return;
        }

        JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
        jsonObject.put("id", id);

        RequestEntity entity = new RequestEntity();
        HashMap<String, String> params = new HashMap<>();
        Log.i("shineask", jsonObject.toJSONString());
        params.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
        entity.setFormRequestBody(params);
        entity.setHeaders(PublicNetworkUtil.getHeaders(this));
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_shouyi_detail_url), entity, this);
    }


    @Override
    public void onSuccess(ResponseEntity response) {
        LogCatUtil.LogCat("shine", response.getResponse());
        if (response.getCode() == 200) {
            JSONObject obj_json_base = JSON.parseObject(response.getResponse());
            LogCatUtil.LogCat("shine", response.getResponse());
            if (obj_json_base.getInteger("status") == 1) {
                // "data" is read as a string and parsed again to reach its "detail" member.
                JSONObject obj_data = JSON.parseObject(obj_json_base.getString("data"));
                WalletProfitModelDetail billDetailModel = JSON.parseObject(obj_data.getString("detail"), WalletProfitModelDetail.class);
                Log.i("shinemember", billDetailModel.toString());
                initData(billDetailModel);
            } else if (obj_json_base.getInteger("status") == -1) {
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                if (MainActivity.instance() != null)
                    MainActivity.instance().finish();
            } else {
                ToastUtil.show(obj_json_base.getString("msg"));
            }
        } else {
            ToastUtil.show(getString(R.string.networkError));
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
