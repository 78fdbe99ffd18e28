/*
 * Runs a two-step password reset screen: the user enters an email, asks for a verification code,
 * submits that code, then types and confirms a new password. Text watchers on the fields turn the
 * send-code, next and submit controls on or off by attaching this activity as their click
 * listener, or detaching it, and by changing their alpha or text colour. Each of the three
 * requests posts a form body whose single "data" entry comes from PublicNetworkUtil.dataRes, and
 * onSuccess tells the replies apart by comparing the response URL. A successful code check stores
 * the verify_token that the reset request needs, and a successful send-code reply starts a Handler
 * countdown.
 */
package com.dalrevex.cn.Ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrofen.networklibrary.RequestFactory;
import com.obrofen.networklibrary.entity.RequestEntity;
import com.obrofen.networklibrary.entity.ResponseEntity;
import com.common.utils.ToastUtil;
import com.dalrevex.cn.Base.BaseActivity;
import com.dalrevex.cn.MainActivity;
import com.dalrevex.cn.Manager.UserManage;
import com.dalrevex.cn.R;
import com.dalrevex.cn.Util.DeviceUtils;
import com.dalrevex.cn.Util.PublicNetworkUtil;

import java.util.HashMap;

/**
 * Every request passes this activity as its callback, so all replies arrive through the onSuccess
 * override of the BaseActivity method.
 */
public class ForrgetPasswordActivity extends BaseActivity implements View.OnClickListener {
    private ImageView public_back_iv;
    private TextView mPublicTitleTv;
    private EditText mRegistEmailTv;
    private EditText mRegisterCodeTv;
    private TextView mRegisterNextBt;
    private LinearLayout mShowEmailLy;
    private EditText mNewPasswordEt;
    private EditText mNewPasswordAgainEt;
    private EditText mRegisterTuijianEmailTv;
    private TextView mRegisterRegisterBt;
    private LinearLayout mShowOtherLy;
    /**
     * This view is both the send-code control and the countdown label that the handler rewrites
     * each second.
     */
    private TextView register_send_code_tv;
    /**
     * Used as the Handler message "what", so the handler can tell countdown ticks apart and
     * removeMessages can target them.
     */
    protected static final int UPDATE_VERIFICATIONCODE_INTERVAL = 1;
    protected static final int DEFAULT_INTERVAL = 60;
    /**
     * Seconds left in the countdown. onSuccess sets it and the handler decrements it, both on the
     * main thread.
     */
    protected int verificationCodeInterval;
    /**
     * Stays null until the code check succeeds, and is sent unchanged with the reset request.
     */
    private String verify_token;
    private String form = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forrgetpassword);
        // getStringExtra returns null when the extra is absent, which replaces the "" default. The
        // later checks use TextUtils.isEmpty, so null and empty behave the same.
        form = getIntent().getStringExtra("form");
        initView();
    }

    public void initView() {
        public_back_iv = findViewById(R.id.public_back_iv);
        public_back_iv.setOnClickListener(this);
        mPublicTitleTv = findViewById(R.id.public_title_tv);
        mRegistEmailTv = findViewById(R.id.regist_email_tv);
        // Without a "form" extra the email field cannot be edited. The end of initView then fills it from the
        // logged-in user, and that also triggers the watchers that enable the buttons.
        if (TextUtils.isEmpty(form)) {
            mRegistEmailTv.setFocusable(false);
            mRegistEmailTv.setFocusableInTouchMode(false);
        }
        // The email watcher re-evaluates both the Next button and the send-code control on every
        // edit, because both depend on the email.
        mRegistEmailTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                nextchange();
                checkSendCode();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mRegisterCodeTv = findViewById(R.id.register_code_tv);
        // The code watcher only re-evaluates Next, since sending a code depends on the email
        // alone.
        mRegisterCodeTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                nextchange();
            }
        });
        // Next starts inactive: with a null listener a click calls nothing, and the 0.6 alpha
        // shows it as unavailable.
        mRegisterNextBt = findViewById(R.id.register_next_bt);
        mRegisterNextBt.setOnClickListener(null);
        mRegisterNextBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
        mRegisterNextBt.setAlpha(0.6f);
        // The step-one layout (email and code) and the step-two layout (mShowOtherLy) are swapped
        // in onSuccess once the code check passes.
        mShowEmailLy = findViewById(R.id.show_email_ly);
        mNewPasswordEt = findViewById(R.id.regist_username_tv);
        // Both password fields call checkOther after each edit, so the submit button follows
        // whichever field changed last.
        mNewPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkOther();
            }
        });
        mNewPasswordAgainEt = findViewById(R.id.register_password_tv);
        mNewPasswordAgainEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkOther();
            }
        });
        mRegisterTuijianEmailTv = findViewById(R.id.register_tuijian_email_tv);
        mRegisterTuijianEmailTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // No listener is set here. checkOther attaches this activity only when both password
        // fields are non-empty.
        mRegisterRegisterBt = findViewById(R.id.register_register_bt);
        mRegisterRegisterBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
        mRegisterRegisterBt.setAlpha(0.6f);
        mShowOtherLy = findViewById(R.id.show_other_ly);
        register_send_code_tv = findViewById(R.id.register_send_code_tv);
        // Send-code starts inactive with the bg_pay_bt colour. checkSendCode switches it to
        // text_color once an email is present.
        register_send_code_tv.setOnClickListener(null);
        register_send_code_tv.setTextColor(getResources().getColor(R.color.bg_pay_bt));
        // Prefills the email only for a logged-in user opened without a "form" extra. setText
        // fires the email watcher, so send-code becomes active at once.
        if (!TextUtils.isEmpty(UserManage.getLoginUserName()) && TextUtils.isEmpty(form))
            mRegistEmailTv.setText(UserManage.getLoginUserName());
    }

    /**
     * Only checks that the fields are non-empty. Length limits and equality are checked later, in
     * onClick and SetLoginPasswordTask. Both branches use the same drawable, so only the listener
     * and the alpha (1.0 or 0.6) differ.
     */
    public void checkOther() {
        if (TextUtils.isEmpty(mNewPasswordEt.getText().toString()) ||
                TextUtils.isEmpty(mNewPasswordAgainEt.getText().toString())
        ) {
            mRegisterRegisterBt.setOnClickListener(null);
            mRegisterRegisterBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
            mRegisterRegisterBt.setAlpha(0.6f);
        } else {
            mRegisterRegisterBt.setOnClickListener(this);
            mRegisterRegisterBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
            mRegisterRegisterBt.setAlpha(1.0f);
        }
    }

    /**
     * Next needs both the email and the code to be non-empty. For example, clearing the code after
     * typing it detaches the listener again.
     */
    public void nextchange() {
        if (TextUtils.isEmpty(mRegisterCodeTv.getText().toString()) || TextUtils.isEmpty(mRegistEmailTv.getText().toString())) {
            mRegisterNextBt.setOnClickListener(null);
            mRegisterNextBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
            mRegisterNextBt.setAlpha(0.6f);
        } else {
            mRegisterNextBt.setOnClickListener(this);
            mRegisterNextBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
            mRegisterNextBt.setAlpha(1.0f);
        }
    }

    /**
     * While the countdown runs, setEnabled(false) still blocks clicks even if an email edit
     * reattaches the listener here.
     */
    public void checkSendCode() {
        if (TextUtils.isEmpty(mRegistEmailTv.getText().toString())) {
            register_send_code_tv.setOnClickListener(null);
            register_send_code_tv.setTextColor(getResources().getColor(R.color.bg_pay_bt));
        } else {
            register_send_code_tv.setOnClickListener(this);
            register_send_code_tv.setTextColor(getResources().getColor(R.color.text_color));
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks arrive here only from views that currently have this activity attached as their
        // listener.
        switch (v.getId()) {
            case R.id.public_back_iv:
                finish();
                break;
            case R.id.register_next_bt:
                checkCodeTask();
                break;
            case R.id.register_register_bt:
                // Each field must be 6 to 20 characters, inclusive. With 5 characters the toast is
                // shown and no request is sent; 20 passes and 21 fails. Matching the two fields is
                // checked later, in SetLoginPasswordTask.
                if (mNewPasswordEt.getText().toString().length() < 6
                        || mNewPasswordEt.getText().toString().length() > 20
                        || mNewPasswordAgainEt.getText().toString().length() < 6
                        || mNewPasswordAgainEt.getText().toString().length() > 20) {
                    ToastUtil.show(getString(R.string.fogget_password_xz));
                    return;
                }
                SetLoginPasswordTask();
                break;
            case R.id.register_send_code_tv:
                getRegisterCodeTask();
                break;
        }
    }

    public void getRegisterCodeTask() {
        // Without a network connection only a toast is shown and no request or loading indicator
        // starts.
        if (DeviceUtils.isNetworkAvalible(this)) {
            //获取请求参数
            JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(false);
            jsonObject.put("email", mRegistEmailTv.getText().toString());
            // Type "2" is also sent with the code check in checkCodeTask. The two values must stay the
            // same for the server to pair the code with this flow.
            jsonObject.put("type", "2");
            RequestEntity entity = new RequestEntity();
            HashMap<String, String> formRequestBody = new HashMap<>();
            formRequestBody.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
            entity.setFormRequestBody(formRequestBody);
            entity.setHeaders(PublicNetworkUtil.getHeaders(this));
            showLoading();
            // The full URL is the network head plus a string resource. onSuccess rebuilds the same
            // concatenation to recognise this reply, so both must be built the same way.
            RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_verifycode_url), entity, this);
        } else {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
        }
    }

    public void SetLoginPasswordTask() {
        if (DeviceUtils.isNetworkAvalible(this)) {
            // The two new-password fields must match exactly, spaces included, since the request
            // sends the first field's text as typed.
            if (mNewPasswordEt.getText().toString().equals(mNewPasswordAgainEt.getText().toString())) {
                //获取请求参数
                JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(false);
                jsonObject.put("email", mRegistEmailTv.getText().toString());
                // Carries the token from the code-check reply, which ties this reset to the
                // verified code.
                jsonObject.put("verify_token", verify_token);
                jsonObject.put("password", mNewPasswordEt.getText().toString());
                RequestEntity entity = new RequestEntity();
                HashMap<String, String> formRequestBody = new HashMap<>();
                formRequestBody.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
                entity.setFormRequestBody(formRequestBody);
                entity.setHeaders(PublicNetworkUtil.getHeaders(this));
                showLoading();
                RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.set_resetpassword_url), entity, this);
            } else ToastUtil.show(getString(R.string.fogget_password_mima));
        } else {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
        }
    }

    public void checkCodeTask() {
        // A successful reply to this check is what moves the screen to the password step.
        if (DeviceUtils.isNetworkAvalible(this)) {
            //获取请求参数
            JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(false);
            jsonObject.put("email", mRegistEmailTv.getText().toString());
            jsonObject.put("verify_code", mRegisterCodeTv.getText().toString());
            jsonObject.put("type", "2");
            RequestEntity entity = new RequestEntity();
            HashMap<String, String> formRequestBody = new HashMap<>();
            formRequestBody.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
            entity.setFormRequestBody(formRequestBody);
            entity.setHeaders(PublicNetworkUtil.getHeaders(this));
            showLoading();
            RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.set_check_code_url), entity, this);
        } else {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
        }
    }

    @Override
    public void onSuccess(ResponseEntity info) {
        super.onSuccess(info);
        // Only a response code of 200 gets its body parsed. Any other code shows the generic
        // network error.
        if (info.getCode() == 200) {
            JSONObject jsonObject = JSON.parseObject(info.getResponse());
            // Status 1 is routed by URL. Status -1 opens LoginActivity and closes this screen and
            // the main activity if one exists. Any other status shows the server's "msg".
            if (jsonObject.getInteger("status") == 1) {
                if (info.getUrl().equals(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_verifycode_url))) {
                    // Starts the countdown: 60 seconds, with the first tick sent immediately
                    // rather than delayed.
                    verificationCodeInterval = DEFAULT_INTERVAL;
                    mHandler.sendEmptyMessage(UPDATE_VERIFICATIONCODE_INTERVAL);
                    Toast.makeText(this, getString(R.string.fogget_password_sdsuccess), Toast.LENGTH_LONG).show();
                } else if (info.getUrl().equals(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.set_check_code_url))) {
                    // The "data" field is a JSON string, so it is parsed a second time to read
                    // verify_token.
                    mShowEmailLy.setVisibility(View.GONE);
                    mShowOtherLy.setVisibility(View.VISIBLE);
                    verify_token = JSON.parseObject(jsonObject.getString("data")).getString("verify_token");
                } else if (info.getUrl().equals(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.set_resetpassword_url))) {
                    // Shows the server's message, then closes the screen after the password is
                    // reset.
                    ToastUtil.show(jsonObject.getString("msg"));
                    finish();
                }
            } else if (jsonObject.getInteger("status") == -1) {
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                if (MainActivity.instance() != null)
                    MainActivity.instance().finish();
            } else {
                ToastUtil.show(jsonObject.getString("msg"));
            }
        } else {
            ToastUtil.show(getString(R.string.networkError));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing every pending message stops the countdown from rescheduling itself or touching
        // views after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * The handler is tied to the main thread looper, so its views are updated on the UI thread.
     * Pending delayed messages are removed when the activity is destroyed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each tick while the count is above zero schedules the next tick 1000 ms later, shows
            // the count, then decrements it. Starting at 60, the label reads "60s" down to "1s",
            // and the tick after the count reaches 0 restores the control, about 60 seconds after
            // the start.
            if (msg.what == UPDATE_VERIFICATIONCODE_INTERVAL) {
                if (verificationCodeInterval > 0) {
                    mHandler.sendEmptyMessageDelayed(
                            UPDATE_VERIFICATIONCODE_INTERVAL, 1000);
                    //倒计时期间按钮不可以点击
                    register_send_code_tv.setEnabled(false);
                    //显示倒计时
                    register_send_code_tv.setText(verificationCodeInterval + "s");
                    //记数
                    verificationCodeInterval--;
                } else {
                    register_send_code_tv.setEnabled(true);
                    register_send_code_tv.setText(getString(R.string.fogget_password_sdyzm));
                    // Clears any tick still queued, so the restored control is not overwritten
                    // again.
                    mHandler.removeMessages(UPDATE_VERIFICATIONCODE_INTERVAL);
                }

            }
        }
    };
}
