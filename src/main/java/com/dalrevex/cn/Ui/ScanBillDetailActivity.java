/*
 * Displays one scan bill record, which arrives in the intent as a Serializable extra under "id",
 * by filling text views from the record's getters. Opening the screen sends no request.
 * getBillDetailTask posts the shared body to the member bill list URL, and its answer is handled
 * in onSuccess, where a status of -1 returns the user to login. Clicking the back icon closes the
 * screen.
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
import com.dalrevex.cn.Model.ScanBillModel;
import com.dalrevex.cn.R;
import com.dalrevex.cn.Util.PublicNetworkUtil;

import java.util.HashMap;

public class ScanBillDetailActivity extends BaseActivity implements View.OnClickListener{
    private ImageView publicBackIv;
    private TextView publicTitleTv;
    private ScanBillModel scanBillModel;
    private TextView billdetailTimeTv;
    private TextView billdetailTypeTv;
    private TextView billdetailAmoutTv;
    private TextView billdetailBalanceTv;
    private TextView billdetailUserIdTv;
    private TextView billdetailOderIdTv;
    private TextView billdetailRemakeTv;
    private TextView billdetailStatusTv;
    private TextView ccsm2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billdetail);
        // The "id" key matches the one ScanBillActivity writes. The extra is needed here because
        // toString is called on it straight away.
        scanBillModel = (ScanBillModel) getIntent().getSerializableExtra("id");
        Log.i("shinemem", scanBillModel.toString());
        initView();
    }

    private void initView(){
        publicBackIv = findViewById(R.id.public_back_iv);
        publicBackIv.setOnClickListener(this);
        publicTitleTv = findViewById(R.id.public_title_tv);
        billdetailTimeTv = findViewById(R.id.billdetail_time_tv);
        billdetailTypeTv = findViewById(R.id.billdetail_type_tv);
        billdetailAmoutTv = findViewById(R.id.billdetail_amout_tv);
        billdetailBalanceTv = findViewById(R.id.billdetail_balance_tv);
        billdetailUserIdTv = findViewById(R.id.billdetail_user_id_tv);
        billdetailOderIdTv = findViewById(R.id.billdetail_oder_id_tv);
        billdetailRemakeTv = findViewById(R.id.billdetail_remake_tv);
        billdetailStatusTv = findViewById(R.id.billdetail_status_tv);
        ccsm2 = findViewById(R.id.ccsm2);
        ccsm2.setText(getString(R.string.woke_shsl));
        // The fields are filled only after every view has been looked up above.
        initData(scanBillModel);

    }

    /**
     * Appending "" turns each value into text, so a null getter result is shown as the word
     * "null". The amount and the balance are both followed by the record's integral name.
     */
    public void initData(ScanBillModel scanBillModel){
        billdetailTimeTv.setText(scanBillModel.getCreate_time()+"");
        billdetailTypeTv.setText(scanBillModel.getType_name()+"");
        billdetailAmoutTv.setText(scanBillModel.getAmount()+scanBillModel.getIntegral_name());
        billdetailBalanceTv.setText(scanBillModel.getAfter_balance()+scanBillModel.getIntegral_name());
        billdetailUserIdTv.setText(scanBillModel.getPluslive_id()+"");
        billdetailStatusTv.setText(scanBillModel.getStatus_name()+"");
        billdetailRemakeTv.setText(scanBillModel.getTopic()+"");
    }


    /**
     * The body holds only the shared fields, with no page and no record id.
     */
    public void getBillDetailTask(){

        JSONObject data  = PublicNetworkUtil.getPublicJsonObject(true);

        RequestEntity entity = new RequestEntity();
        HashMap<String, String> hashMap = new HashMap<String, String>();
        Log.i("shineask", data.toJSONString());
        hashMap.put("data", PublicNetworkUtil.dataRes(data.toJSONString()));
        entity.setFormRequestBody(hashMap);
        entity.setHeaders(PublicNetworkUtil.getHeaders(this));
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this)+getString(R.string.get_member_bill_lsit_url), entity, this);
    }

    @Override
    public void onSuccess(ResponseEntity entity) {
        Log.i("shine", entity.getResponse());
        if (entity.getCode() == 200) {
            JSONObject result = JSON.parseObject(entity.getResponse());
            Log.i("shine", entity.getResponse());
            if (result.getInteger("status") == 1) {
                JSON.parseObject(result.getString("data"));

            } else if (result.getInteger("status") == -1) {
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                if (MainActivity.instance() != null) {
                    MainActivity.instance().finish();
                }
            } else {
                ToastUtil.show(result.getString("msg"));
            }
        } else {
            ToastUtil.show(getString(R.string.networkError));
        }
    }

    /**
     * Only the back icon has this listener registered, so any click reaching here closes the
     * screen.
     */
    @Override
    public void onClick(View v) {
        finish();
    }
}
