package com.dalrevex.cn.Ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.common.utils.ToastUtil;
import com.dalrevex.cn.Base.BaseActivity;
import com.dalrevex.cn.MainActivity;
import com.dalrevex.cn.Manager.UserManage;
import com.dalrevex.cn.Model.UserModel;
import com.dalrevex.cn.R;
import com.dalrevex.cn.Util.DeviceUtils;
import com.dalrevex.cn.Util.PublicNetworkUtil;
import com.obrofen.networklibrary.RequestFactory;
import com.obrofen.networklibrary.entity.RequestEntity;
import com.obrofen.networklibrary.entity.ResponseEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Log in with email and password. The login button is live only while both fields hold text; a
 * successful reply stores the user and opens the main screen.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private EditText loginEmailEt;
    private EditText loginPasswordEt;
    private TextView loginBt;
    private TextView loginRegisterTv;
    private TextView loginForgetTv;

    /**
     * The showing login screen, so that RegisterActivity can close it after signing in; null when
     * none is open.
     */
    private static LoginActivity instance;

    public static LoginActivity instance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
        instance = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    private void initView() {
        loginEmailEt = findViewById(R.id.login_email_et);
        loginPasswordEt = findViewById(R.id.login_password_et);
        loginBt = findViewById(R.id.login_bt);
        loginRegisterTv = findViewById(R.id.login_register_tv);
        loginRegisterTv.setOnClickListener(this);
        loginForgetTv = findViewById(R.id.login_forget_tv);
        loginForgetTv.setOnClickListener(this);
        loginEmailEt.addTextChangedListener(this);
        loginPasswordEt.addTextChangedListener(this);
        // The EMAIL key survives log out, so the last account is offered again.
        loginEmailEt.setText(UserManage.getLoginUserName());
        checkLogin();
    }

    /**
     * Login is clickable only while the email and the password are both non-empty.
     */
    public void checkLogin() {
        if (!TextUtils.isEmpty(loginEmailEt.getText().toString()) && !TextUtils.isEmpty(loginPasswordEt.getText().toString())) {
            loginBt.setOnClickListener(this);
            loginBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
            loginBt.setAlpha(1f);
        } else {
            loginBt.setOnClickListener(null);
            loginBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
            loginBt.setAlpha(0.6f);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login_bt) {
            loginTask();
        } else if (id == R.id.login_register_tv) {
            // Login stays open underneath; RegisterActivity finishes it once signed in.
            startActivity(new Intent(this, RegisterActivity.class));
        } else if (id == R.id.login_forget_tv) {
            // A non-empty "form" leaves the email editable on the reset screen.
            Intent intent = new Intent(this, ForrgetPasswordActivity.class);
            intent.putExtra("form", "login");
            startActivity(intent);
        }
    }

    public void loginTask() {
        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            return;
        }
        JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(false);
        jsonObject.put("email", loginEmailEt.getText().toString());
        jsonObject.put("password", loginPasswordEt.getText().toString());
        RequestEntity entity = new RequestEntity();
        Map<String, String> body = new HashMap<>();
        body.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
        entity.setFormRequestBody(body);
        entity.setHeaders(PublicNetworkUtil.getHeaders(this));
        showLoadingText(getString(R.string.account_login_lodding));
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.set_login_url), entity, this);
    }

    @Override
    public void onSuccess(ResponseEntity entity) {
        super.onSuccess(entity);
        if (entity.getCode() == 200) {
            JSONObject json = JSON.parseObject(entity.getResponse());
            if (json.getInteger("status") == 1) {
                UserManage.setUser(JSON.parseObject(json.getString("data"), UserModel.class));
                UserManage.setLoginUserName(loginEmailEt.getText().toString());
                startActivity(new Intent(this, MainActivity.class));
                finish();
            } else {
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
        checkLogin();
    }
}
