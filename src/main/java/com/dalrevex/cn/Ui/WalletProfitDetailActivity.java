/*
 * Shows one wallet income or bill record, fetched by the "id" and "type" strings from the
 * launching intent. onCreate binds the views and then calls getBillDetailTask, which posts an
 * encoded request to one of two endpoints chosen by type. The reply comes back through onSuccess,
 * which parses data.detail into a WalletProfitModelDetail, keeps it in a field and passes it to
 * initData to fill the screen. initData can make the amount text clickable; onClick then opens a
 * breakdown dialog when type is "1" or WalletProfitDetailListActivity otherwise. showProfitDialog
 * reads the stored model, so it depends on onSuccess having run first.
 */
package com.dalrevex.cn.Ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.dalrevex.cn.MainActivity;
import com.dalrevex.cn.Model.WalletProfitModelDetail;
import com.dalrevex.cn.R;
import com.dalrevex.cn.Util.DeviceUtils;
import com.dalrevex.cn.Util.LogCatUtil;
import com.dalrevex.cn.Util.PublicNetworkUtil;

import java.util.HashMap;

public class WalletProfitDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "WalletProfitDetailActiv";
    private LinearLayout noPlusliveLy;
    private TextView publicTitleTv;
    private TextView billdetailTimeTv;        //创建时间
    private TextView billdetailTypeTv;        //类型
    private TextView billdetailAmoutTv;       //金额
    private TextView billdetailBalanceTv;     //余额
    private TextView billdetailUserIdTv;      //商品名称
    private TextView billdetailOderIdTv;      //订单号
    private TextView billdetailRemakeTv;      //备注
    private TextView billdetailStatusTv;      //状态
    private RelativeLayout rlProductName; // 商品名称布局

    private LinearLayout plusliveLy;                  //播单ID
    private TextView plusliveBilldetailAmoutTv;
    private TextView plusliveBilldetailBalanceTv;
    private TextView plusliveBilldetailUserIdTv;
    /**
     * Record id from the intent; it is sent as the "id" request field and forwarded to the list
     * screen on click.
     */
    private String id;

    /**
     * Intent extra compared with "1" throughout: "1" selects the bc endpoint, coin_name units and
     * the dialog, and any other value selects currency_name units and the list screen.
     */
    private String  type;
    private ImageView publicBackIv;
    /**
     * Last parsed detail, set in onSuccess before initData runs and read later by
     * showProfitDialog.
     */
    private WalletProfitModelDetail billDetailModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_walletprofitdetail);

        // Both extras are read before the request is built, because getBillDetailTask uses id and
        // type.
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        // Views are bound before the request starts, since onSuccess writes into them through
        // initData.
        initView();
        getBillDetailTask();
    }

    private void initView() {

        publicBackIv = findViewById(R.id.public_back_iv);
        publicBackIv.setOnClickListener(this);
        publicTitleTv = findViewById(R.id.public_title_tv);
        //获取id
        billdetailTimeTv = findViewById(R.id.billdetail_time_tv);
        billdetailTypeTv = findViewById(R.id.billdetail_type_tv);
        billdetailAmoutTv = findViewById(R.id.billdetail_amout_tv);
        billdetailBalanceTv = findViewById(R.id.billdetail_balance_tv);
        billdetailUserIdTv = findViewById(R.id.billdetail_user_id_tv);
        billdetailOderIdTv = findViewById(R.id.billdetail_oder_id_tv);
        billdetailRemakeTv = findViewById(R.id.billdetail_remake_tv);
        billdetailStatusTv = findViewById(R.id.billdetail_status_tv);
        noPlusliveLy = findViewById(R.id.no_pluslive_ly);

        plusliveLy = findViewById(R.id.pluslive_ly);
        plusliveBilldetailAmoutTv = findViewById(R.id.pluslive_billdetail_amout_tv);
        plusliveBilldetailBalanceTv = findViewById(R.id.pluslive_billdetail_balance_tv);
        plusliveBilldetailUserIdTv = findViewById(R.id.pluslive_billdetail_user_id_tv);
        rlProductName = findViewById(R.id.rl_product_name);

    }

    public void initData(WalletProfitModelDetail billDetailModel) {

        // String concatenation with "" turns each getter's result into text for setText.
        billdetailTimeTv.setText("" + billDetailModel.getCreate_time());
        billdetailUserIdTv.setText("" + billDetailModel.getGoods_name());
        billdetailOderIdTv.setText("" + billDetailModel.getOrder_sn());
        billdetailStatusTv.setText("" + billDetailModel.getStatus());
        billdetailRemakeTv.setText("" + billDetailModel.getRemark());
        // The pluslive block is filled only when a pluslive_id is present and type is "1"; its two
        // amount fields are written here without units and overwritten with a coin_name suffix in
        // the type "1" branch below.
        if(billDetailModel.getPluslive_id()!=null && type.equals("1")) {
            noPlusliveLy.setVisibility(View.VISIBLE);
            plusliveLy.setVisibility(View.VISIBLE);
            plusliveBilldetailAmoutTv.setText(billDetailModel.getPluslive_id());
            plusliveBilldetailBalanceTv.setText(billDetailModel.getAmount());
            plusliveBilldetailUserIdTv.setText(billDetailModel.getBalance());
        }


        // A type_text of "SJSR" makes the amount clickable with an arrow icon whatever the type;
        // the type "1" branch below can still clear that listener again.
        if("SJSR".equals(billDetailModel.getType_text())){
            billdetailAmoutTv.setOnClickListener(this);
            Drawable nav_up = getResources().getDrawable(R.drawable.next_icon_select);
            // setCompoundDrawables draws a drawable only within bounds already set on it, so a 40
            // by 40 pixel box is given here.
            nav_up.setBounds(0, 0, 40, 40);
            billdetailAmoutTv.setCompoundDrawables(null, null, nav_up, null);
        }


        // For type "1", the label comes from type_txt and every amount carries the coin_name
        // suffix.
        if("1".equals(type)){

            billdetailTypeTv.setText(""+billDetailModel.getType_txt());
            billdetailAmoutTv.setText(billDetailModel.getAmount()+billDetailModel.getCoin_name());
            billdetailBalanceTv.setText(billDetailModel.getBalance()+billDetailModel.getCoin_name());

            plusliveBilldetailBalanceTv.setText(billDetailModel.getAmount()+billDetailModel.getCoin_name());
            plusliveBilldetailUserIdTv.setText(billDetailModel.getBalance()+billDetailModel.getCoin_name());

            // Visibility of the pluslive layout is decided again from the model type, overriding
            // the earlier VISIBLE: model type "1" or "5" shows it and any other hides it.
            if("1".equals(billDetailModel.getType()) || "5".equals(billDetailModel.getType())){
                plusliveLy.setVisibility(View.VISIBLE);
            }else {
                plusliveLy.setVisibility(View.GONE);
            }

            // Model type "1" or "2" makes the amount open the breakdown dialog; any other model
            // type removes the click listener.
            if("1".equals(billDetailModel.getType()) || "2".equals(billDetailModel.getType())){
                billdetailAmoutTv.setOnClickListener(this);
                Drawable nav_up = getResources().getDrawable(R.drawable.next_icon_select);
                nav_up.setBounds(0, 0, 40, 40);
                billdetailAmoutTv.setCompoundDrawables(null, null, nav_up, null);
            }else {
                billdetailAmoutTv.setOnClickListener(null);
            }

        }else {
            // Other types show the raw type value as the label and use currency_name as the unit
            // suffix.
            billdetailTypeTv.setText(""+billDetailModel.getType());
            billdetailAmoutTv.setText(billDetailModel.getAmount()+billDetailModel.getCurrency_name());
            billdetailBalanceTv.setText(billDetailModel.getBalance()+billDetailModel.getCurrency_name());

            plusliveBilldetailBalanceTv.setText(billDetailModel.getAmount()+billDetailModel.getCurrency_name());
            plusliveBilldetailUserIdTv.setText(billDetailModel.getBalance()+billDetailModel.getCurrency_name());
        }

        // The product name row is hidden for model types "4", "5" and "1" and for a null or empty
        // type, and shown otherwise; TextUtils.isEmpty covers the null case.
        if("4".equals(billDetailModel.getType()) || "5".equals(billDetailModel.getType())
                || "1".equals(billDetailModel.getType()) || TextUtils.isEmpty(billDetailModel.getType())){
            rlProductName.setVisibility(View.GONE);
        }else{
            rlProductName.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Without a network connection it shows a toast and sends nothing. Otherwise it adds id to the
     * shared JSON body, passes the JSON string through PublicNetworkUtil.dataRes into the form
     * field "data", adds the shared headers and posts with this activity as the callback.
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
        // Type "1" uses the bc detail URL and every other type uses the plain detail URL, which
        // the list screen also calls.
        if (type.equals("1")) {
            RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_shouyi_bcdetail_url), entity, this);
        }else {
            RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_shouyi_detail_url), entity, this);

        }
    }


    /**
     * Shows order amount, fee and amount with coin_name in a dialog; a tap anywhere on its content
     * cancels it.
     */
    private void showProfitDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_profit_detail, null);
        // Declared final so the anonymous click listener below can cancel it.
        final AlertDialog proDialog = new AlertDialog.Builder(this).create();
        TextView tvOrderPrice = dialogView.findViewById(R.id.tv_order_price);
        TextView tvBcFeedback = dialogView.findViewById(R.id.tv_bc_feedback);
        TextView tvProfit = dialogView.findViewById(R.id.tv_profit);
        tvOrderPrice.setText(billDetailModel.getOrder_amount() + billDetailModel.getCoin_name());
        tvBcFeedback.setText(billDetailModel.getFee() + billDetailModel.getCoin_name());
        tvProfit.setText(billDetailModel.getAmount() + billDetailModel.getCoin_name());
        proDialog.setView(dialogView);
        proDialog.show();
        dialogView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proDialog.cancel();
            }
        });
    }

    @Override
    public void onSuccess(ResponseEntity response) {
        LogCatUtil.LogCat("shine", response.getUrl() + " " + response.getResponse());
        if (response.getCode() == 200) {
            JSONObject obj_json_base = JSON.parseObject(response.getResponse());
            LogCatUtil.LogCat("shine", response.getResponse());
            if (obj_json_base.getInteger("status") == 1) {
                // The "data" member is read as a string and parsed again before its "detail"
                // member is mapped to the model.
                JSONObject obj_data = JSON.parseObject(obj_json_base.getString("data"));
                WalletProfitModelDetail billDetailModel = JSON.parseObject(obj_data.getString("detail"), WalletProfitModelDetail.class);
                // Stored before initData so that a later click on the amount finds the model for
                // the dialog.
                this.billDetailModel = billDetailModel;
                Log.i("shinemember", billDetailModel.toString());
                initData(billDetailModel);
            } else if (obj_json_base.getInteger("status") == -1) {
                // Status -1 opens LoginActivity and closes both this screen and any live
                // MainActivity instance.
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
        switch (v.getId()) {
            case R.id.billdetail_amout_tv:
                if("1".equals(type)) {
                    showProfitDialog();
                } else {
                    Intent intent = new Intent(this, WalletProfitDetailListActivity.class);
                    intent.putExtra("id", id);
                    startActivity(intent);
                }
                break;
            case R.id.public_back_iv:
                finish();
                break;
        }

    }
}
