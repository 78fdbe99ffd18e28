/*
 * Shows one coin bill. onCreate reads the bill id from the intent extra and requests its details
 * from the coin host. onSuccess parses the data field of a sign 1 reply into PublicBillDetailModel
 * and hands it to initData, which fills the common rows and shows at most one extra group of rows,
 * chosen by bill_type.
 */
package com.dalrevex.cn.pptoken;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrofen.networklibrary.RequestFactory;
import com.obrofen.networklibrary.entity.RequestEntity;
import com.obrofen.networklibrary.entity.ResponseEntity;
import com.common.utils.ToastUtil;
import com.dalrevex.cn.Base.BaseActivity;
import com.dalrevex.cn.Manager.UserManage;
import com.dalrevex.cn.R;
import com.dalrevex.cn.Util.DeviceUtils;
import com.dalrevex.cn.Util.PublicNetworkUtil;
import com.dalrevex.cn.pptoken.model.PublicBillDetailModel;

import java.util.HashMap;

/**
 * 功能描述：币账单详情 (the coin-host counterpart of PublicBillDeatilActivity, same layout)
 */
public class CoinBillDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key under which the caller passes the bill id.
     */
    public static String BILLID = "billid";
    private String id;
    private TextView publicTitleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pptoken_pblicbill_detail_activity);
        id = getIntent().getStringExtra(BILLID);
        findViewById(R.id.public_back_iv).setOnClickListener(this);
        publicTitleTv = findViewById(R.id.public_title_tv);
        // The request starts at once, and no loading indicator is shown for it.
        getBillDetailTask();
    }

    /**
     * Looks the view up on each call, so every id passed must be a TextView in this layout.
     */
    private void setText(int viewId, String text) {
        ((TextView) findViewById(viewId)).setText(text);
    }

    public void initData(PublicBillDetailModel model) {
        // The screen title shows the bill type text.
        publicTitleTv.setText(model.getType());
        setText(R.id.billdetail_time_tv, model.getCreate_time());
        setText(R.id.billdetail_type_tv, model.getType());
        setText(R.id.billdetail_amout_tv, model.getAmount());
        setText(R.id.billdetail_balance_tv, model.getBalance());
        setText(R.id.billdetail_user_id_tv, model.getSn());
        setText(R.id.billdetail_status_tv, model.getStatus());
        setText(R.id.billdetail_remake_tv, model.getRemark());
        // bill_type selects one extra section: 3 shows the live id and consumption type, 1 the
        // emall number, 5 the mall account, and 7 the mall account as the merchant name. Any other
        // type shows none.
        if ("3".equals(model.getBill_type())) {
            findViewById(R.id.tjxf_feedback_ly).setVisibility(View.VISIBLE);
            setText(R.id.tjxf_feedback_id_tv, model.getPlusLiveid());
            setText(R.id.tjxf_feedback_type_tv, model.getConsumption_type());
        } else if ("1".equals(model.getBill_type())) {
            findViewById(R.id.xf_feedback_ly).setVisibility(View.VISIBLE);
            setText(R.id.xf_feedback_id_tv, model.getEmall_sn());
        } else if ("5".equals(model.getBill_type())) {
            findViewById(R.id.tjsj_feedback_ly).setVisibility(View.VISIBLE);
            setText(R.id.tjsj_feedback_id_tv, model.getMall_account());
        } else if ("7".equals(model.getBill_type())) {
            findViewById(R.id.rl_merchant_name).setVisibility(View.VISIBLE);
            setText(R.id.tv_merchant_name, model.getMall_account());
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button has this listener, so every click closes the screen.
        finish();
    }

    public void getBillDetailTask() {
        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            return;
        }
        JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
        // The request carries the user id from UserManage together with the bill id.
        jsonObject.put("uid", UserManage.getUserPPTId());
        jsonObject.put("id", id);
        RequestEntity requestEntity = new RequestEntity();
        HashMap<String, String> bodyParams = new HashMap<>();
        Log.i("shineask", jsonObject.toJSONString());
        bodyParams.put("data", jsonObject.toJSONString());
        requestEntity.setFormRequestBody(bodyParams);
        requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
        // The reply comes back to this activity's onSuccess.
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getCoinNetWorkHead(this) + getString(R.string.coinBillDetail), requestEntity, this);
    }

    @Override
    public void onSuccess(ResponseEntity entity) {
        super.onSuccess(entity);
        // A non-200 code shows the generic network error. A 200 reply whose sign is not 1 shows
        // the server's msg and leaves the layout as inflated.
        if (entity.getCode() == 200) {
            JSONObject jsonObject = JSON.parseObject(entity.getResponse());
            if (jsonObject.getInteger("sign") == 1) {
                // The bill arrives as a nested data string and is parsed a second time, into the
                // model.
                initData(JSON.parseObject(jsonObject.getString("data"), PublicBillDetailModel.class));
            } else {
                ToastUtil.show(jsonObject.getString("msg"));
            }
        } else {
            ToastUtil.show(getString(R.string.networkError));
        }
    }
}
