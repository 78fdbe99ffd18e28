/*
 * Shows the details of a single bill. onCreate reads the bill id from the launching Intent, binds
 * every view, then posts a detail request; the activity passes itself as the callback, so the
 * reply arrives in onSuccess. onSuccess unwraps the JSON envelope into a PublicBillDetailModel and
 * hands it to initData. initData fills the fixed rows and, based on the bill type code, reveals at
 * most one extra section. Tapping the back icon closes the screen.
 */
package com.dalrevex.cn.pptoken;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
 * 功能描述：公共账单详情
 */
public class PublicBillDeatilActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Bill id taken from the Intent extra under BILLID and sent as "id" in the request; it stays
     * null if the caller did not supply the extra.
     */
    public String id;
    /**
     * Intent extra key that callers must use when passing the bill id to this screen; it is a
     * mutable static, not a constant.
     */
    public static String BILLID = "billid";
    private ImageView publicBackIv;
    private TextView publicTitleTv;
    private TextView ccsm;
    private TextView billdetailTimeTv;
    private TextView ccsm1;
    private TextView billdetailTypeTv;
    private TextView ccsm2;
    private TextView billdetailAmoutTv;
    private TextView ccsm3;
    private TextView billdetailBalanceTv;
    private TextView ccsm4;
    private TextView billdetailUserIdTv;
    private TextView ccsm5;
    private TextView billdetailOderIdTv;
    private TextView ccsm6;
    private TextView billdetailRemakeTv;
    private TextView ccsm7;
    private TextView billdetailStatusTv;
    /**
     * The LinearLayout sections and rlMerchantName are only ever switched to VISIBLE, in initData,
     * according to the bill type; their starting visibility comes from the layout.
     */
    private LinearLayout tjxfFeedbackLy;
    private TextView ccsm211;
    private TextView tjxfFeedbackIdTv;
    private TextView ccsm212;
    private TextView tjxfFeedbackTypeTv;
    private LinearLayout tjsjFeedbackLy;
    private TextView ccsm2112;
    private TextView tjsjFeedbackIdTv;
    private LinearLayout xfFeedbackLy;
    private TextView ccsm21121;
    private TextView xfFeedbackIdTv;
    private LinearLayout frdSfLy;
    private TextView frdSfCcsm21121;
    private TextView frdSfTv;
    private LinearLayout tansferPlusliveLy;
    private TextView tansferPlusliveCcsm21121;
    private TextView tansferPlusliveTv;
    private LinearLayout jsSjLy;
    private TextView jsSjCcsm21121;
    private TextView jsSjTv;
    private LinearLayout pptPlusliveLy;
    private TextView pptPlusliveCcsm21121;
    private TextView pptPlusliveTv;
    private LinearLayout zjTjLy;
    private TextView ztccsm211;
    private TextView zjtjSfTv;
    private TextView ztccsm212;
    private TextView zjtjIdTv;
    private RelativeLayout rlMerchantName;
    private TextView tvMerchantName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initView, because findViewById searches the layout
        // installed here.
        setContentView(R.layout.pptoken_pblicbill_detail_activity);
        // The id must be read before getBillDetailTask runs, since that method copies it into the
        // request body.
        id = getIntent().getStringExtra(BILLID);
        Log.i("shinemao", "id" + id);
        // Views are bound before the request is sent so that initData has widgets to write into
        // when the reply arrives.
        initView();
        getBillDetailTask();
    }

    private void initView() {
        publicBackIv = findViewById(R.id.public_back_iv);
        publicBackIv.setOnClickListener(this);
        publicTitleTv = findViewById(R.id.public_title_tv);
        ccsm = findViewById(R.id.ccsm);
        billdetailTimeTv = findViewById(R.id.billdetail_time_tv);
        ccsm1 = findViewById(R.id.ccsm1);
        billdetailTypeTv = findViewById(R.id.billdetail_type_tv);
        ccsm2 = findViewById(R.id.ccsm2);
        billdetailAmoutTv = findViewById(R.id.billdetail_amout_tv);
        ccsm3 = findViewById(R.id.ccsm3);
        billdetailBalanceTv = findViewById(R.id.billdetail_balance_tv);
        ccsm4 = findViewById(R.id.ccsm4);
        billdetailUserIdTv = findViewById(R.id.billdetail_user_id_tv);
        ccsm5 = findViewById(R.id.ccsm5);
        billdetailOderIdTv = findViewById(R.id.billdetail_oder_id_tv);
        ccsm6 = findViewById(R.id.ccsm6);
        billdetailRemakeTv = findViewById(R.id.billdetail_remake_tv);
        ccsm7 = findViewById(R.id.ccsm7);
        billdetailStatusTv = findViewById(R.id.billdetail_status_tv);
        tjxfFeedbackLy = findViewById(R.id.tjxf_feedback_ly);
        ccsm211 = findViewById(R.id.ccsm211);
        tjxfFeedbackIdTv = findViewById(R.id.tjxf_feedback_id_tv);
        ccsm212 = findViewById(R.id.ccsm212);
        tjxfFeedbackTypeTv = findViewById(R.id.tjxf_feedback_type_tv);
        tjsjFeedbackLy = findViewById(R.id.tjsj_feedback_ly);
        ccsm2112 = findViewById(R.id.ccsm2112);
        tjsjFeedbackIdTv = findViewById(R.id.tjsj_feedback_id_tv);
        xfFeedbackLy = findViewById(R.id.xf_feedback_ly);
        ccsm21121 = findViewById(R.id.ccsm21121);
        xfFeedbackIdTv = findViewById(R.id.xf_feedback_id_tv);
        frdSfLy = findViewById(R.id.frd_sf_ly);
        frdSfCcsm21121 = findViewById(R.id.frd_sf_ccsm21121);
        frdSfTv = findViewById(R.id.frd_sf_tv);
        tansferPlusliveLy = findViewById(R.id.tansfer_pluslive_ly);
        tansferPlusliveCcsm21121 = findViewById(R.id.tansfer_pluslive_ccsm21121);
        tansferPlusliveTv = findViewById(R.id.tansfer_pluslive_tv);
        jsSjLy = findViewById(R.id.js_sj_ly);
        jsSjCcsm21121 = findViewById(R.id.js_sj_ccsm21121);
        jsSjTv = findViewById(R.id.js_sj_tv);
        pptPlusliveLy = findViewById(R.id.ppt_pluslive_ly);
        pptPlusliveCcsm21121 = findViewById(R.id.ppt_pluslive_ccsm21121);
        pptPlusliveTv = findViewById(R.id.ppt_pluslive_tv);
        zjTjLy = findViewById(R.id.zj_tj_ly);
        ztccsm211 = findViewById(R.id.ztccsm211);
        zjtjSfTv = findViewById(R.id.zjtj_sf_tv);
        ztccsm212 = findViewById(R.id.ztccsm212);
        zjtjIdTv = findViewById(R.id.zjtj_id_tv);
        rlMerchantName = findViewById(R.id.rl_merchant_name);
        tvMerchantName = findViewById(R.id.tv_merchant_name);
    }

    /**
     * The bill type text is used both as the page title and as the type row; the amount, balance,
     * sn, status and remark go straight into their rows as given.
     */
    public void initData(PublicBillDetailModel publicBillDetailModel) {
        billdetailTimeTv.setText(publicBillDetailModel.getCreate_time());
        billdetailTypeTv.setText(publicBillDetailModel.getType());
        publicTitleTv.setText(publicBillDetailModel.getType());
        billdetailAmoutTv.setText(publicBillDetailModel.getAmount());
        billdetailBalanceTv.setText(publicBillDetailModel.getBalance());
        billdetailUserIdTv.setText(publicBillDetailModel.getSn());
        billdetailStatusTv.setText(publicBillDetailModel.getStatus());
        Log.i("shineask", publicBillDetailModel.toString());
        billdetailRemakeTv.setText(publicBillDetailModel.getRemark());
        // This requires a non-null bill_type. Type "3" shows the tjxf section with the PlusLive id
        // and consumption type, "1" shows the xf section with emall_sn, and "5" shows the tjsj
        // section with mall_account. Any other code reveals none of these three sections.
        if (publicBillDetailModel.getBill_type().equals("3")) {
            tjxfFeedbackLy.setVisibility(View.VISIBLE);
            tjxfFeedbackIdTv.setText(publicBillDetailModel.getPlusLiveid());
            tjxfFeedbackTypeTv.setText(publicBillDetailModel.getConsumption_type());
        } else if (publicBillDetailModel.getBill_type().equals("1")) {
            xfFeedbackLy.setVisibility(View.VISIBLE);
            xfFeedbackIdTv.setText(publicBillDetailModel.getEmall_sn());
        } else if (publicBillDetailModel.getBill_type().equals("5")) {
            tjsjFeedbackLy.setVisibility(View.VISIBLE);
            tjsjFeedbackIdTv.setText(publicBillDetailModel.getMall_account());
        }
        // This check sits outside the else-if chain but cannot overlap it, because "7" matches
        // none of 3, 1 or 5. A type-7 bill reuses mall_account as the merchant name.
        if (publicBillDetailModel.getBill_type().equals("7")) {
            rlMerchantName.setVisibility(View.VISIBLE);
            tvMerchantName.setText(publicBillDetailModel.getMall_account());
        }
    }

    /**
     * Only publicBackIv registers this listener in this class, so every click here means "back"
     * and closes the activity.
     */
    @Override
    public void onClick(View v) {
        finish();

    }

    /**
     * With no network, this method shows a toast and sends nothing, so the page keeps its layout
     * defaults. Otherwise it starts from the shared request JSON, adds the user id and bill id,
     * and posts it as a form.
     */
    public void getBillDetailTask() {
        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            return;
        }
        JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
        // Integer.valueOf throws NumberFormatException if the stored user id is not a decimal
        // integer string.
        jsonObject.put("uid", Integer.valueOf(UserManage.getUserPPTId()));
        jsonObject.put("id", id);
        RequestEntity requestEntity = new RequestEntity();
        HashMap<String, String> bodyParams = new HashMap<>();
        Log.i("shineask", jsonObject.toJSONString());
        // The whole JSON object travels as one form field named "data", not as separate
        // parameters.
        bodyParams.put("data", jsonObject.toJSONString());
        requestEntity.setFormRequestBody(bodyParams);
        requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
        // The URL is the coin service base plus the integralBillDetail path string. Passing `this`
        // routes the response to onSuccess.
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getCoinNetWorkHead(this) + getString(R.string.integralBillDetail), requestEntity, this);
    }

    /**
     * There are two levels of success. A non-200 transport code shows a generic network error. For
     * a 200 reply, the body's "sign" decides: {"sign":1,"data":{...}} is parsed into the model and
     * displayed, while any other sign, such as {"sign":0,"msg":"x"}, just toasts "x".
     */
    @Override
    public void onSuccess(ResponseEntity entity) {
        Log.i("shine", entity.getResponse());
        if (entity.getCode() == 200) {
            JSONObject jsonObject = JSON.parseObject(entity.getResponse());
            if (jsonObject.getInteger("sign") == 1) {
                PublicBillDetailModel publicBillDetailModel = JSON.parseObject(jsonObject.getString("data"), PublicBillDetailModel.class);
                initData(publicBillDetailModel);
            } else {
                ToastUtil.show(jsonObject.getString("msg"));
            }
        } else {
            ToastUtil.show(getString(R.string.networkError));
        }

    }
}
