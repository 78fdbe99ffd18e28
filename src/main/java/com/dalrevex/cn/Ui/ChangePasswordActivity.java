/*
 * Lets a signed-in user change the login password by entering the old password and the new one
 * twice. Every text edit calls nextChange, which enables submit only when all three fields are
 * non-empty. On click, each field must be 6 to 20 characters before changePasswordTask posts the
 * three values, passing the activity as callback. onSuccess then closes the screen on status 1,
 * redirects to login on -1, and otherwise shows the server message.
 */
package com.dalrevex.cn.Ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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
import com.dalrevex.cn.R;
import com.dalrevex.cn.Util.DeviceUtils;
import com.dalrevex.cn.Util.PublicNetworkUtil;

import java.util.HashMap;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private ImageView publicBackIv;
    private TextView publicTitleTv;
    //旧密码
    private EditText changeOldPswEt;
    //新密码
    private EditText changeNewPswEt;
    //再次输入新密码
    private EditText changeNewPswAgeEt;
    //忘记密码
    private TextView changeFoggetPswTv;

    /**
     * A TextView used as the submit button; it is enabled and disabled by swapping its click
     * listener.
     */
    private TextView changeConmintBt;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepassword);
        initView();
    }

    private void initView() {
        publicBackIv = findViewById(R.id.public_back_iv);
        publicBackIv.setOnClickListener(this);
        publicTitleTv = findViewById(R.id.public_title_tv);
        changeOldPswEt = findViewById(R.id.change_old_psw_et);
        changeOldPswEt.addTextChangedListener(this);
        changeNewPswEt = findViewById(R.id.change_new_psw_et);
        changeNewPswEt.addTextChangedListener(this);
        changeNewPswAgeEt = findViewById(R.id.change_new_psw_age_et);
        changeNewPswAgeEt.addTextChangedListener(this);
        changeFoggetPswTv = findViewById(R.id.change_fogget_psw_tv);
        changeFoggetPswTv.setOnClickListener(this);
        changeConmintBt = findViewById(R.id.change_conmint_bt);
        // Starts disabled: clicks do nothing until nextChange attaches the listener, and only the
        // alpha changes, since both states use the same drawable.
        changeConmintBt.setOnClickListener(null);
        changeConmintBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
        changeConmintBt.setAlpha(0.6F);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_back_iv:
                finish();
                break;
            case R.id.change_conmint_bt:
                // Length is checked on each field independently. For example, old "abc123", new
                // "abcdef1" and repeat "abcdef" all pass, even though the two new entries differ,
                // because only lengths are compared here.
                if (changeOldPswEt.getText().toString().length() < 6 || changeOldPswEt.getText().toString().length() > 20 || changeNewPswEt.getText().toString().length() < 6 || changeNewPswEt.getText().toString().length() > 20 || changeNewPswAgeEt.getText().toString().length() < 6 || changeNewPswAgeEt.getText().toString().length() > 20) {
                    ToastUtil.show(getString(R.string.setting_safe_czdlmm_dmlm));
                } else {
                    changePasswordTask();

                }
                break;
            // Opens the forgotten-password screen on top of this one without finishing it.
            case R.id.change_fogget_psw_tv:
                //忘记密码
                startActivity(new Intent(ChangePasswordActivity.this, ForrgetPasswordActivity.class));
                break;
        }
    }

    /**
     * Sends both new-password fields as typed. With no network it only shows a toast and sends
     * nothing.
     */
    public void changePasswordTask() {
        if (DeviceUtils.isNetworkAvalible(ChangePasswordActivity.this)) {
            JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
            jsonObject.put("old_password", changeOldPswEt.getText().toString());
            jsonObject.put("new_password", changeNewPswEt.getText().toString());
            jsonObject.put("new_password_again", changeNewPswAgeEt.getText().toString());
            RequestEntity requestEntity = new RequestEntity();
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
            Log.i("shineask", hashMap.toString());
            requestEntity.setFormRequestBody(hashMap);
            requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
            RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead( ChangePasswordActivity.this) + getString(R.string.set_password_url), requestEntity, this);

        } else {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
        }
    }

    @Override
    public void onSuccess(ResponseEntity event) {
        Log.i("shine", event.toString());
        if (event.getCode() == 200) {
            JSONObject result = JSON.parseObject(event.getResponse());
            Log.i("shine", event.getResponse());
            // On success this shows the server's msg and closes the screen; no local state is
            // changed.
            if (result.getInteger("status") == 1) {
                ToastUtil.show(result.getString("msg"));
                finish();
            } else if (result.getInteger("status") == -1) {
                startActivity(new Intent(ChangePasswordActivity.this, LoginActivity.class));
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

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Needs all three fields non-empty before submit is enabled; the length limits are applied
     * only when the button is clicked.
     */
    public void nextChange() {
        if (!TextUtils.isEmpty(changeOldPswEt.getText().toString()) && !TextUtils.isEmpty(changeNewPswAgeEt.getText().toString()) && !TextUtils.isEmpty(changeNewPswEt.getText().toString())) {
            changeConmintBt.setOnClickListener(this);
            changeConmintBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
            changeConmintBt.setAlpha(1.0F);
        } else {
            changeConmintBt.setOnClickListener(null);
            changeConmintBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
            changeConmintBt.setAlpha(0.6F);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * All three password fields share this watcher, so any edit re-evaluates the submit state.
     */
    @Override
    public void afterTextChanged(Editable s) {
        nextChange();
    }
}
