/*
 * Reads the payer's code and merchant id from the intent, shows the code, and requests wallet info
 * at once. The collect button checks the amount and posts the payment request. Both answers come
 * back through onSuccess, which tells them apart by URL. The field currencyName is shared between
 * the two answers: the wallet answer fills it and the payment answer passes it to the success
 * page. If the payment answer arrives first, the success page gets an empty unit.
 */
package com.dalrevex.cn.Ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrofen.networklibrary.RequestFactory;
import com.obrofen.networklibrary.entity.RequestEntity;
import com.obrofen.networklibrary.entity.ResponseEntity;
import com.common.utils.ToastUtil;
import com.dalrevex.cn.Base.BaseActivity;
import com.dalrevex.cn.MainActivity;
import com.dalrevex.cn.Manager.UserManage;
import com.dalrevex.cn.Model.WalletInfoModel;
import com.dalrevex.cn.R;
import com.dalrevex.cn.Util.DeviceUtils;
import com.dalrevex.cn.Util.PublicNetworkUtil;

import java.util.HashMap;

/**
 * Collects an amount from the payer whose code was scanned (WokeFragement) or whose account was
 * typed (ReceivableNumberActivity); the result opens ReceivableSuccessActivity or
 * ReceivableFailActivity with the server's message.
 */
public class ScanReceivableActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent key under which callers put the scanned or typed code; the value is shown in codeTv
     * and sent as "code".
     */
    public static final String SCANNUMBER = "scan_number";
    private TextView codeTv;
    private EditText amountEt;
    private EditText remarkEt;
    private TextView currencyTv;
    private String scanNumber;
    private String merchantId;
    /**
     * Starts as "" and keeps that value unless a wallet answer with status 1 arrives.
     */
    private String currencyName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_activity_scan_receivable);
        // Both extras are read once here and reused unchanged by every receivableTask call.
        scanNumber = getIntent().getStringExtra(SCANNUMBER);
        merchantId = getIntent().getStringExtra("merchant_id");
        findViewById(R.id.public_back_iv).setOnClickListener(this);
        codeTv = findViewById(R.id.work_code_tv);
        codeTv.setText(scanNumber);
        amountEt = findViewById(R.id.work_amount_et);
        remarkEt = findViewById(R.id.work_remark_et);
        currencyTv = findViewById(R.id.work_currency_tv);
        findViewById(R.id.work_collect_bt).setOnClickListener(this);
        // Its answer arrives in onSuccess and fills the currency label.
        getCurrencyNameTask();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_back_iv:
                finish();
                break;
            case R.id.work_collect_bt:
                // Only leading and trailing spaces are cut, and the trimmed text, not the parsed
                // number, is what gets sent.
                String amount = amountEt.getText().toString().trim();
                if (TextUtils.isEmpty(amount)) {
                    ToastUtil.show(getString(R.string.work_hint_amount));
                    return;
                }
                // Text that is not a number, such as "abc" or "1.2.3", falls to 0 and gets the
                // same message as "0" or "-5". "0.01" passes and is sent as typed.
                double value;
                try {
                    value = Double.parseDouble(amount);
                } catch (NumberFormatException e) {
                    value = 0;
                }
                if (value <= 0) {
                    ToastUtil.show(getString(R.string.work_amount_wrong));
                    return;
                }
                receivableTask(amount);
                break;
        }
    }

    /**
     * Serialises the whole object and passes it through PublicNetworkUtil.dataRes into a single
     * form field "data", with the common headers. The URL is the network head plus the resource
     * string. The answer comes back to this activity's onSuccess.
     */
    private void post(JSONObject jsonObject, int url) {
        RequestEntity entity = new RequestEntity();
        HashMap<String, String> map = new HashMap<>();
        map.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
        entity.setFormRequestBody(map);
        entity.setHeaders(PublicNetworkUtil.getHeaders(this));
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(url), entity, this);
    }

    /**
     * Without a network this does nothing and shows no message, so the currency label stays empty.
     */
    public void getCurrencyNameTask() {
        if (DeviceUtils.isNetworkAvalible(this)) {
            post(PublicNetworkUtil.getPublicJsonObject(true), R.string.get_wallet_info_url);
        }
    }

    public void receivableTask(String amount) {
        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            return;
        }
        JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
        jsonObject.put("emall_id", UserManage.getUserId());
        jsonObject.put("merchant_id", merchantId);
        jsonObject.put("code", scanNumber);
        jsonObject.put("amount", amount);
        jsonObject.put("remark", remarkEt.getText().toString());
        // Loading is shown only for the payment request, not for the wallet request.
        showLoading();
        post(jsonObject, R.string.get_scan_receivable_url);
    }

    @Override
    public void onSuccess(ResponseEntity event) {
        super.onSuccess(event);
        // A non-200 code gets the same generic error for either request and is not parsed.
        if (event.getCode() != 200) {
            ToastUtil.show(getString(R.string.networkError));
            return;
        }
        JSONObject result = JSON.parseObject(event.getResponse());
        // The payment URL is rebuilt exactly as post built it. Equality therefore marks the
        // payment answer, and every other answer is treated as wallet info.
        boolean receipt = event.getUrl().equals(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_scan_receivable_url));
        int status = result.getIntValue("status");
        // A status of -1 from either request sends the user to log in and closes this screen and
        // the main screen, if it exists.
        if (status == -1) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            if (MainActivity.instance() != null) {
                MainActivity.instance().finish();
            }
        } else if (receipt) {
            Intent intent;
            // Any payment status other than 1 or -1 opens the fail page with the server's "msg".
            if (status == 1) {
                intent = new Intent(this, ReceivableSuccessActivity.class);
                intent.putExtra("amout", amountEt.getText().toString().trim());
                intent.putExtra("danwei", currencyName);
            } else {
                intent = new Intent(this, ReceivableFailActivity.class);
                intent.putExtra("msg", result.getString("msg"));
            }
            startActivity(intent);
            finish();
        } else if (status == 1) {
            // The wallet bean sits two levels deep: "data" is a JSON string whose own "data" field
            // holds it. A wallet status other than 1 leaves the label unchanged.
            JSONObject data = JSON.parseObject(result.getString("data"));
            WalletInfoModel.DataBean walletInfo = JSON.parseObject(data.getString("data"), WalletInfoModel.DataBean.class);
            currencyName = walletInfo.getCurrency_name();
            currencyTv.setText(currencyName);
        }
    }
}
