/*
 * Lets the user change the pay password in two server steps that run in a fixed order: the old
 * password is checked first, and only the verify_token from that reply makes the set request
 * possible. Edits to the three fields go through afterTextChanged into nextChange, which arms or
 * disarms the confirm button. A confirm click runs the local checks and then starts the chain.
 * Both requests share post(). onSuccess tells the replies apart by URL, so the first reply
 * triggers setPayPasswordTask and the second ends the screen.
 */
package com.dalrevex.cn.Ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.common.utils.ToastUtil;
import com.dalrevex.cn.Base.BaseActivity;
import com.dalrevex.cn.MainActivity;
import com.dalrevex.cn.R;
import com.dalrevex.cn.Util.DeviceUtils;
import com.dalrevex.cn.Util.PublicNetworkUtil;
import com.obrofen.networklibrary.RequestFactory;
import com.obrofen.networklibrary.entity.RequestEntity;
import com.obrofen.networklibrary.entity.ResponseEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Change an existing pay password: the old one is checked first (set_check_paypsw gives a
 * verify_token, as when binding a card), then the new one is set with that token. The forgotten
 * pay password link opens ForrgetPayPasswordActivity.
 */
public class ChangePayPasswordActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private ImageView publicBackIv;
    private TextView publicTitleTv;
    private EditText changePayOldEt;
    private EditText changePayNewEt;
    private EditText changePayAgainEt;
    private TextView changePayForgetTv;
    /**
     * Gets its click listener only from nextChange, so it stays inert until all three fields hold
     * text.
     */
    private TextView changePayConmintBt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepaypassword);
        initView();
    }

    private void initView() {
        publicBackIv = findViewById(R.id.public_back_iv);
        publicBackIv.setOnClickListener(this);
        publicTitleTv = findViewById(R.id.public_title_tv);
        publicTitleTv.setText(getString(R.string.account_changepay_title));
        changePayOldEt = findViewById(R.id.change_pay_old_et);
        changePayOldEt.addTextChangedListener(this);
        changePayNewEt = findViewById(R.id.change_pay_new_et);
        changePayNewEt.addTextChangedListener(this);
        changePayAgainEt = findViewById(R.id.change_pay_again_et);
        changePayAgainEt.addTextChangedListener(this);
        changePayForgetTv = findViewById(R.id.change_pay_forget_tv);
        changePayForgetTv.setOnClickListener(this);
        changePayConmintBt = findViewById(R.id.change_pay_conmint_bt);
        // Runs once at start so the button begins disarmed: with all fields empty it gets no
        // listener and is dimmed to 0.6 alpha.
        nextChange();
    }

    /**
     * Confirm is clickable only while all three fields hold text.
     */
    public void nextChange() {
        // Both branches set the same background, so the enabled state shows only through the alpha
        // and whether a listener is attached.
        if (!TextUtils.isEmpty(changePayOldEt.getText().toString()) && !TextUtils.isEmpty(changePayNewEt.getText().toString())
                && !TextUtils.isEmpty(changePayAgainEt.getText().toString())) {
            changePayConmintBt.setOnClickListener(this);
            changePayConmintBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
            changePayConmintBt.setAlpha(1f);
        } else {
            // With the listener removed, taps on the button never reach onClick, so the confirm
            // branch there only runs while every field is filled.
            changePayConmintBt.setOnClickListener(null);
            changePayConmintBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
            changePayConmintBt.setAlpha(0.6f);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.public_back_iv) {
            finish();
        } else if (id == R.id.change_pay_forget_tv) {
            startActivity(new Intent(this, ForrgetPayPasswordActivity.class));
        } else if (id == R.id.change_pay_conmint_bt) {
            // Only the old and new lengths are checked; the repeat field must equal the new one,
            // so it is also six long. For example, an old password of "12345" fails here before
            // any request is made.
            if (changePayOldEt.getText().toString().length() != 6 || changePayNewEt.getText().toString().length() != 6) {
                ToastUtil.show(getString(R.string.setting_safe_czzfmm_pss));
            } else if (!changePayNewEt.getText().toString().equals(changePayAgainEt.getText().toString())) {
                ToastUtil.show(getString(R.string.setting_safe_szzfmm_mmbyz));
            } else {
                checkOldPasswordTask();
            }
        }
    }

    /**
     * The reply is recognised in onSuccess by its URL, which then starts setPayPasswordTask.
     */
    public void checkOldPasswordTask() {
        JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
        jsonObject.put("pay_pwd", changePayOldEt.getText().toString());
        jsonObject.put("service_type", "3");
        jsonObject.put("role_type", "1");
        post(jsonObject, R.string.set_check_paypsw);
    }

    /**
     * Called only from onSuccess after the check passes. The new password is read from the field
     * when the reply arrives, not when confirm was tapped.
     */
    public void setPayPasswordTask(String verifyToken) {
        JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
        jsonObject.put("verify_token", verifyToken);
        jsonObject.put("role_type", "1");
        jsonObject.put("paypwd", changePayNewEt.getText().toString());
        post(jsonObject, R.string.set_paypassword_password_url);
    }

    /**
     * Shared by both steps. When there is no network it shows a toast and returns before
     * showLoading, so no request is sent.
     */
    private void post(JSONObject jsonObject, int urlId) {
        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            return;
        }
        RequestEntity entity = new RequestEntity();
        Map<String, String> body = new HashMap<>();
        // The whole JSON goes in one form field, "data", after PublicNetworkUtil.dataRes
        // transforms it.
        body.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
        entity.setFormRequestBody(body);
        entity.setHeaders(PublicNetworkUtil.getHeaders(this));
        showLoading();
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(urlId), entity, this);
    }

    @Override
    public void onSuccess(ResponseEntity entity) {
        super.onSuccess(entity);
        if (entity.getCode() == 200) {
            JSONObject json = JSON.parseObject(entity.getResponse());
            if (json.getInteger("status") == 1) {
                // Compares the full URL, head plus path, with the check step's URL; any other
                // successful reply is treated as the set step, which shows the message and closes.
                if (entity.getUrl().equals(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.set_check_paypsw))) {
                    setPayPasswordTask(JSON.parseObject(json.getString("data")).getString("verify_token"));
                } else {
                    ToastUtil.show(json.getString("msg"));
                    finish();
                }
            } else if (json.getInteger("status") == -1) {
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                if (MainActivity.instance() != null) {
                    MainActivity.instance().finish();
                }
            } else {
                // Any other status shows the server message and leaves the fields as typed, so the
                // user can retry.
                ToastUtil.show(json.getString("msg"));
            }
        } else {
            ToastUtil.show(getString(R.string.networkError));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Called after every edit in any of the three fields, so the button state always reflects
        // the current text.
        nextChange();
    }
}
