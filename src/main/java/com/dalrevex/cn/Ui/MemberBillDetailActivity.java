/*
 * Shows the detail of one bill record, picked by the id string extra that MemberBillActivity sets.
 * onCreate binds the views and then getBillDetailTask posts the id. onSuccess maps the reply's
 * data onto a MemberBillDetailModel, and initData writes it into the text views. Status -1 sends
 * the user to LoginActivity; every other failure only shows a toast and leaves the fields as the
 * layout set them.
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
import com.dalrevex.cn.Model.MemberBillDetailModel;
import com.dalrevex.cn.R;
import com.dalrevex.cn.Util.DeviceUtils;
import com.dalrevex.cn.Util.PublicNetworkUtil;

import java.util.HashMap;

public class MemberBillDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView publicBackIv;
    private TextView publicTitleTv;
    private TextView billdetailTimeTv;
    private TextView billdetailTypeTv;
    private TextView billdetailAmoutTv;
    private TextView billdetailBalanceTv;
    private TextView billdetailUserIdTv;
    private TextView billdetailOderIdTv;
    private TextView billdetailRemakeTv;
    private TextView billdetailStatusTv;
    private TextView ccsm2;
    /**
     * Bill id from the id extra; getBillDetailTask sends it unchanged.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billdetail);
        id = getIntent().getStringExtra("id");
        // Views must be bound before the request, because initData writes to them when the reply
        // arrives.
        initView();
        getBillDetailTask();
    }

    private void initView() {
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
    }

    /**
     * Copies model fields into the text views. Concatenating with an empty string turns each value
     * into text, so a null field shows as the word null.
     */
    public void initData(MemberBillDetailModel memberBillDetailModel) {
        billdetailTimeTv.setText("" + memberBillDetailModel.getCreate_time());
        billdetailTypeTv.setText("" + memberBillDetailModel.getType_name());
        // Amount and balance are followed by the integral name; for example, an amount of "-30"
        // with the name "pts" shows as -30pts.
        billdetailAmoutTv.setText(memberBillDetailModel.getAmount()+memberBillDetailModel.getIntegral_name());
        // A negative amount, meaning text that starts with a minus sign, replaces the ccsm2 label
        // with mymuber_zd_xfsl; otherwise the layout's label stays. getAmount must not return null
        // here, or startsWith throws.
        if (memberBillDetailModel.getAmount().startsWith("-")){
            ccsm2.setText(getString(R.string.mymuber_zd_xfsl));
        }
        billdetailBalanceTv.setText(memberBillDetailModel.getAfter_balance_i()+memberBillDetailModel.getIntegral_name());
        billdetailUserIdTv.setText("" + memberBillDetailModel.getPluslive_id());
        billdetailOderIdTv.setText("" + memberBillDetailModel.getOrder_sn());
        billdetailStatusTv.setText("" + memberBillDetailModel.getBill_status());
        billdetailRemakeTv.setText("" + memberBillDetailModel.getTopic());

    }


    @Override
    public void onClick(View v) {
        finish();
    }


    /**
     * Sends the id in the same wrapped form as the other screens: the
     * PublicNetworkUtil.getPublicJsonObject(true) JSON plus id, passed through
     * PublicNetworkUtil.dataRes as form field data with the shared headers. With no network, only
     * a toast is shown and nothing is retried.
     */
    public void getBillDetailTask() {
        if (DeviceUtils.isNetworkAvalible(this)) {
            JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
            jsonObject.put("id", id);
            RequestEntity entity = new RequestEntity();
            HashMap<String, String> load = new HashMap<>();
            Log.i("shineask", jsonObject.toJSONString());
            load.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
            entity.setFormRequestBody(load);
            entity.setHeaders(PublicNetworkUtil.getHeaders(this));
            RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_member_billgetdetail_url), entity, this);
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
                JSONObject data = JSON.parseObject(reply.getString("data"));
                // fastjson fills the model by matching property names with the keys in the data
                // object.
                MemberBillDetailModel memberBillDetailModel = JSON.parseObject(reply.getString("data"), MemberBillDetailModel.class);
                Log.i("shinemember", memberBillDetailModel.toString());
                initData(memberBillDetailModel);

            } else if (reply.getInteger("status") == -1) {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                MemberBillDetailActivity.this.finish();
                if (MainActivity.instance() != null) {
                    MainActivity.instance().finish();
                }
            } else {
                ToastUtil.show(reply.getString("msg"));
            }
        } else {
            // A non-200 HTTP code only shows the network error toast.
            ToastUtil.show(getString(R.string.networkError));
        }
    }
}
