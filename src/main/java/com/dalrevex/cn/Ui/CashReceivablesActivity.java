/*
 * Collects an amount, a remark and a receiving ID, then runs a two-step receipt through the
 * network library: a check of the ID, a confirmation window, and the payment request. Creating the
 * screen fires two lookups. One fetches the wallet's currency names and one fetches the merchant
 * rate, and both fill fields that later text changes and responses read. The check, payment and
 * wallet requests pass this activity as their callback, so all three responses arrive in
 * onSuccess, which tells them apart by comparing the response URL with each full request URL. The
 * merchant-rate request has its own inner callback.
 */
package com.dalrevex.cn.Ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrofen.networklibrary.RequestFactory;
import com.obrofen.networklibrary.callback.IRequestCallback;
import com.obrofen.networklibrary.entity.RequestEntity;
import com.obrofen.networklibrary.entity.ResponseEntity;
import com.common.utils.ToastUtil;
import com.dalrevex.cn.Base.BaseActivity;
import com.dalrevex.cn.MainActivity;
import com.dalrevex.cn.Manager.UserManage;
import com.dalrevex.cn.Model.WalletInfoModel;
import com.dalrevex.cn.R;
import com.dalrevex.cn.Util.DeviceUtils;
import com.dalrevex.cn.Util.NumFormatUtil;
import com.dalrevex.cn.Util.PasswordDialog;
import com.dalrevex.cn.Util.PopupWindowManager;
import com.dalrevex.cn.Util.PublicNetworkUtil;
import com.dalrevex.cn.Util.RequestUtils;

import java.util.HashMap;

//收款
public class CashReceivablesActivity extends BaseActivity implements View.OnClickListener, TextWatcher, PasswordDialog.IOnIdentifyCodeListener {
    private static final String TAG = "CashReceivablesActivity";
    private ImageView publicBackIv;
    private TextView publicTitleTv;
    //收款金额
    private EditText receivableCompanyEt;
    //货币单位
    private TextView receivableCompanyTv;
    //备注名
    private EditText receivableRemakeEt;
    //ID
    private EditText receivableCompanyidEt;
    //收款按钮
    private Button receivableNextBt;
    /**
     * Holds the confirmation window built after a successful ID check; it stays null until then,
     * which is why the ok handler null-checks it.
     */
    private PopupWindow popupWindow;
    /**
     * Stays 0 until the merchant-level response arrives, and that lookup's failure callback does
     * nothing, so until then the preview computed in afterTextChanged is always 0 and stays
     * hidden.
     */
    private float merchant_rate;
    /**
     * The single space is shown in the currency label and confirmation text until the wallet-info
     * response replaces it; coinSystemName below likewise appears in the preview suffix.
     */
    private String currencyName = " ";
    private String coinSystemName = " ";
    private TextView feedBackTv;
    private LinearLayout feedBackLl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_receivables);
        // Views must exist before the two requests go out, because their responses write to
        // receivableCompanyTv and to the fields that afterTextChanged reads; the responses can
        // arrive in either order.
        initView();
        getCurrencyNameTask();
        getMerchantLevelTask();
    }

    private void initView() {
        publicBackIv = findViewById(R.id.public_back_iv);
        publicBackIv.setOnClickListener(this);
        publicTitleTv = findViewById(R.id.public_title_tv);
        receivableCompanyEt = findViewById(R.id.receivable_company_et);
        receivableCompanyEt.addTextChangedListener(this);
        receivableCompanyTv = findViewById(R.id.receivable_company_tv);
        receivableRemakeEt = findViewById(R.id.receivable_remake_et);
        receivableCompanyidEt = findViewById(R.id.receivable_companyid_et);
        feedBackTv = findViewById(R.id.tv_bc_feedback);
        feedBackLl = findViewById(R.id.ll_feedback);
        receivableCompanyidEt.addTextChangedListener(this);
        receivableNextBt = findViewById(R.id.receivable_next_bt);
        // Starts disabled: with a null listener a click does nothing, and the lower alpha is the
        // only visual difference, since both states use the same background drawable.
        receivableNextBt.setOnClickListener(null);
        receivableNextBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
        receivableNextBt.setAlpha(0.6F);
        feedBackLl.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_back_iv:
                finish();
                break;
            case R.id.receivable_next_bt:
                checkPliusliveTask();
                break;
            // Reached from the confirmation window, which is created with this activity as its
            // listener; the window is dismissed before the payment request is sent.
            case R.id.ok:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                payCashTask();
                break;
        }
    }

    /**
     * Both the amount and ID fields share this watcher, so any edit to either one rechecks whether
     * the button is enabled and recomputes the fee preview.
     */
    @Override
    public void afterTextChanged(Editable s) {
        //金额和ID都填写后才可点击收款
        if (!TextUtils.isEmpty(receivableCompanyEt.getText().toString()) && !TextUtils.isEmpty(receivableCompanyidEt.getText().toString())) {
            receivableNextBt.setOnClickListener(this);
            receivableNextBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
            receivableNextBt.setAlpha(1.0F);
        } else {
            receivableNextBt.setOnClickListener(null);
            receivableNextBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
            receivableNextBt.setAlpha(0.6F);
        }
        // Example: amount "12.5" with merchant_rate 0.98 parses to 12.5 and becomes 12.25, which
        // is formatted by NumFormatUtil.numTo2 and shown with coinSystemName.
        float receivable_money = 0;
        if (!TextUtils.isEmpty(receivableCompanyEt.getText().toString().trim())) {
            // The leading "0" lets a lone "." (which the decimal input type allows) parse as 0.
            receivable_money = Float.parseFloat("0" + receivableCompanyEt.getText().toString().trim());
            receivable_money = receivable_money * merchant_rate;
        }
        // A zero result hides the preview. This happens with an empty field, an input such as "0"
        // or "." (which parses as 0.0), or a rate that has not loaded.
        if (receivable_money > 0) {
            feedBackTv.setText(NumFormatUtil.numTo2(receivable_money) + " " + coinSystemName);
            feedBackLl.setVisibility(View.VISIBLE);
        } else {
            feedBackLl.setVisibility(View.GONE);
        }
    }


    /**
     * First step of a receipt. It sends only the entered ID, and a status of 1 in the reply makes
     * onSuccess build the confirmation window using the reply's msg as the account name.
     */
    public void checkPliusliveTask() {
        JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
        jsonObject.put("pluslive_id", receivableCompanyidEt.getText().toString());

        RequestEntity requestEntity = new RequestEntity();
        HashMap<String, String> hashMap = new HashMap<>();
        Log.i("shineask", jsonObject.toJSONString());
        hashMap.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
        requestEntity.setFormRequestBody(hashMap);
        requestEntity.setHeaders(PublicNetworkUtil.getHeaders(CashReceivablesActivity.this));
        // The URL built here must match the one onSuccess rebuilds, because that string comparison
        // is the only way the response is routed to the confirmation branch.
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(CashReceivablesActivity.this) + getString(R.string.get_cash_check_pliuslive_url), requestEntity, this);

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Second step, sent only from the confirmation window's ok action; the amount goes as the raw
     * field text, not as the parsed or rate-adjusted value.
     */
    public void payCashTask() {
        JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
        jsonObject.put("pluslive_id", receivableCompanyidEt.getText().toString());
        jsonObject.put("emall_id", UserManage.getUserId());
        jsonObject.put("amount", receivableCompanyEt.getText().toString());
        jsonObject.put("remark", receivableRemakeEt.getText().toString());
        RequestEntity requestEntity = new RequestEntity();
        HashMap<String, String> hashMap = new HashMap<>();
        Log.i("shineask", jsonObject.toJSONString());
        hashMap.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
        requestEntity.setFormRequestBody(hashMap);
        requestEntity.setHeaders(PublicNetworkUtil.getHeaders(CashReceivablesActivity.this));
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(CashReceivablesActivity.this) + getString(R.string.get_cash_cash_receipts_url), requestEntity, this);
    }

    /**
     * Uses RequestUtils with its own callback instead of this activity, so its response never
     * reaches the URL routing in onSuccess. This reply reports success through a "sign" key rather
     * than "status".
     */
    private void getMerchantLevelTask() {
        //获取手续费
        JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
        jsonObject.put("emall_id", UserManage.getUserId());
        RequestUtils.formRequest_CoinNet(CashReceivablesActivity.this, jsonObject, getString(R.string.get_merchant_level),
                new IRequestCallback() {
                    @Override
                    public void onSuccess(ResponseEntity event) {
                        Log.d(TAG, "onSuccess: " + event.getResponse());
                        if (event.getCode() == 200) {
                            JSONObject result = JSON.parseObject(event.getResponse());
                            if (result.getInteger("sign") == 1) {
                                JSONObject data = JSON.parseObject(result.getString("data"));
                                // Stored for every later text change, but fields already filled
                                // are not recomputed until the next edit.
                                merchant_rate = data.getFloat("merchant_rate");
                            } else {
                                ToastUtil.show(result.getString("msg"));
                            }
                        } else {
                            //网络有问题
                            ToastUtil.show(getString(R.string.networkError));
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {

                    }

                    @Override
                    public void onSuccessInBackground(ResponseEntity responseEntity) {

                    }
                });
    }

    /**
     * Sends the request only when DeviceUtils reports a network; otherwise it shows a toast, and
     * currencyName and coinSystemName keep their single-space defaults.
     */
    public void getCurrencyNameTask() {
        if (DeviceUtils.isNetworkAvalible(CashReceivablesActivity.this)) {
            JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
            RequestEntity requestEntity = new RequestEntity();
            HashMap<String, String> hashMap = new HashMap<>();
            Log.i("shineask", jsonObject.toJSONString());
            hashMap.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
            Log.i("shineaskdata", hashMap.toString());
            requestEntity.setFormRequestBody(hashMap);
            requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
            RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_wallet_info_url), requestEntity, this);
        } else {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));

        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Handles the check, payment and wallet-info replies. A status of 1 picks a branch by URL, a
     * status of -1 sends the user to login and closes this screen and MainActivity, and any other
     * status shows the server's msg.
     */
    @Override
    public void onSuccess(ResponseEntity event) {
        Log.i("shine", event.getUrl() + "  " + event.getResponse());
        if (event.getCode() == 200) {
            JSONObject result = JSON.parseObject(event.getResponse());
            if (result.getInteger("status") == 1) {

                if (event.getUrl().equals(PublicNetworkUtil.getNetWorkHead(CashReceivablesActivity.this) + getString(R.string.get_cash_check_pliuslive_url))) {
                    String accountName = result.getString("msg");
                    // The window text joins the confirm prompt, account name, ID, raw amount and
                    // currencyName; the window is given this activity as its click listener.
                    popupWindow = PopupWindowManager.createCashReceivableWindow(CashReceivablesActivity.this, getResources().getString(R.string.confirm_charged) + accountName+"（ID:" + receivableCompanyidEt.getText().toString() + ") " + receivableCompanyEt.getText().toString() + " " + currencyName + "？", this);
                    popupWindow.showAtLocation(receivableNextBt, Gravity.TOP, 0, 0);
                } else if (event.getUrl().equals(PublicNetworkUtil.getNetWorkHead(CashReceivablesActivity.this) + getString(R.string.get_cash_cash_receipts_url))) {
                    Intent intent = new Intent(CashReceivablesActivity.this, ReceivableSuccessActivity.class);
                    intent.putExtra("amout", receivableCompanyEt.getText().toString().trim());
                    intent.putExtra("danwei", currencyName);
                    startActivity(intent);
                    finish();
                } else if (event.getUrl().equals(PublicNetworkUtil.getNetWorkHead(CashReceivablesActivity.this) + getString(R.string.get_wallet_info_url))) {
                    JSONObject jsonObject = JSON.parseObject(result.getString("data"));
                    // The wallet payload is nested: the outer "data" string is parsed again, and
                    // its own "data" field is mapped to WalletInfoModel.DataBean.
                    WalletInfoModel.DataBean data = JSON.parseObject(jsonObject.getString("data"), WalletInfoModel.DataBean.class);
                    currencyName = data.getCurrency_name();
                    coinSystemName = data.getCoin_system_name();
                    receivableCompanyTv.setText(currencyName);
                }
            } else if (result.getInteger("status") == -1) {
                startActivity(new Intent(CashReceivablesActivity.this, LoginActivity.class));
                finish();
                if (MainActivity.instance() != null) {
                    MainActivity.instance().finish();
                }
            } else {
                ToastUtil.show(result.getString("msg"));
            }
        } else {
            //网络有问题
            ToastUtil.show(getString(R.string.networkError));
        }
    }

    /**
     * Both PasswordDialog callbacks are left empty here.
     */
    @Override
    public void onSendCode(String identifyCode) {
   }

    @Override
    public void onRequestCode() {
    }
}
