/*
 * Runs a three-step flow for resetting the pay password, using the email taken from the logged-in
 * user. First, the send-code request mails a code and starts a 60-second countdown on the send
 * button. Second, the check-code request confirms that code, swaps the email panel for the
 * password panel and stores the returned verify_token. Third, the set-password request sends the
 * new six-character password together with that token and closes the screen. All three requests
 * report back to onSuccess, which tells them apart by comparing the response URL with each
 * endpoint's full URL.
 */
package com.dalrevex.cn.Ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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
import com.dalrevex.cn.Manager.UserManage;
import com.dalrevex.cn.R;
import com.dalrevex.cn.Util.DeviceUtils;
import com.dalrevex.cn.Util.PublicNetworkUtil;

import java.util.HashMap;
import java.util.Map;

public class ForrgetPayPasswordActivity extends BaseActivity implements View.OnClickListener {

    private ImageView public_back_iv;

    private TextView mPublicTitleTv,register_send_code_tv;

    private EditText mRegistEmailTv,mRegisterCodeTv,
            mNewPasswordEt,mNewPasswordAgainEt,mRegisterTuijianEmailTv;

    private LinearLayout mShowEmailLy,mShowOtherLy;

    private TextView mRegisterNextBt,mRegisterRegisterBt;

    /**
     * Token returned by a successful code check; setPayPasswordTask sends it, so the password step
     * depends on the check step having succeeded first.
     */
    private String verify_token;

    /**
     * Seconds left before the send-code button can be pressed again. It is set to DEFAULT_INTERVAL
     * when a code is sent and counted down once per handler tick.
     */
    protected int verificationCodeInterval;
    protected static final int DEFAULT_INTERVAL = 60;
    protected static final int UPDATE_VERIFICATIONCODE_INTERVAL = 1;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending countdown tick so the handler does not touch views after the activity
        // is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Countdown loop. Each tick with time left schedules the next one a second later, shows the
     * remaining seconds, then decrements. From 60 the button shows 60s, 59s and so on down to 1s;
     * the tick that finds 0 re-enables the button and restores its label.
     */
    private Handler mHandler =  new Handler(){
        public void handleMessage(Message msg) {
            if (msg.what == UPDATE_VERIFICATIONCODE_INTERVAL) {
                if (verificationCodeInterval > 0) {
                    // The next tick is scheduled before the label changes, so the loop keeps going
                    // until the else branch stops it.
                    mHandler.sendEmptyMessageDelayed(UPDATE_VERIFICATIONCODE_INTERVAL, 1000);
                    register_send_code_tv.setEnabled(false);
                    register_send_code_tv.setText(verificationCodeInterval + "s");
                    verificationCodeInterval--;
                } else {
                    register_send_code_tv.setEnabled(true);
                    register_send_code_tv.setText("发送验证码");
                    // Clears any extra queued tick, for example one left over if a second
                    // send-code success restarted the countdown while a tick was already pending.
                    mHandler.removeMessages(UPDATE_VERIFICATIONCODE_INTERVAL);
                }
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forrgetpaypassword);
        initView();
    }
    /**
     * Watchers are attached before the email is filled in at the end of this method. All the views
     * the watchers touch are looked up first, so setting the email text can already update the
     * buttons.
     */
    public void initView(){
        public_back_iv = findViewById(R.id.public_back_iv);
        public_back_iv.setOnClickListener(this);
        mPublicTitleTv = findViewById(R.id.public_title_tv);
        mRegistEmailTv = findViewById(R.id.regist_email_tv);
        // The user cannot edit the email, so its text comes only from the prefill below.
        mRegistEmailTv.setFocusable(false);
        mRegistEmailTv.setFocusableInTouchMode(false);
        // Any change to the email re-evaluates both the next button and the send-code button.
        mRegistEmailTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                nextchange();
                checkSendCode();
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mRegisterCodeTv = findViewById(R.id.register_code_tv);
        // The next button needs both a code and an email, so code edits re-check it.
        mRegisterCodeTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                nextchange();
            }
        });
        mRegisterNextBt = findViewById(R.id.register_next_bt);
        // The next button starts with no click listener and dimmed; nextchange is the only place
        // that enables it.
        mRegisterNextBt.setOnClickListener(null);
        mRegisterNextBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
        mRegisterNextBt.setAlpha(0.6f);

        mShowEmailLy = findViewById(R.id.show_email_ly);

        mNewPasswordEt = findViewById(R.id.regist_username_tv);
        // Both password fields feed checkOther, which decides whether the submit button is
        // clickable.
        mNewPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkOther();
            }
        });
        mNewPasswordAgainEt = findViewById(R.id.register_password_tv);
        mNewPasswordAgainEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkOther();
            }
        });
        mRegisterTuijianEmailTv = findViewById(R.id.register_tuijian_email_tv);
        mRegisterTuijianEmailTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The submit button starts dimmed and has no listener until checkOther finds both password
        // fields filled.
        mRegisterRegisterBt = findViewById(R.id.register_register_bt);
        mRegisterRegisterBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
        mRegisterRegisterBt.setAlpha(0.6f);

        mShowOtherLy = findViewById(R.id.show_other_ly);

        register_send_code_tv = findViewById(R.id.register_send_code_tv);
        // Send-code starts disabled and greyed out. checkSendCode enables it once the email field
        // has text.
        register_send_code_tv.setOnClickListener(null);
        register_send_code_tv.setTextColor(getResources().getColor(R.color.bg_pay_bt));

        // Setting the text fires the email watcher, which enables send-code and updates the next
        // button. With no stored user name, both stay disabled.
        if (!TextUtils.isEmpty(UserManage.getLoginUserName())) {
            mRegistEmailTv.setText(UserManage.getLoginUserName());
        }
    }

    /**
     * Enables the submit button only when both password fields are non-empty, by attaching or
     * removing the click listener. The background stays the same and only the alpha shows the
     * state.
     */
    public void checkOther(){

        if (TextUtils.isEmpty(mNewPasswordEt.getText().toString())||
                TextUtils.isEmpty(mNewPasswordAgainEt.getText().toString())) {

            mRegisterRegisterBt.setOnClickListener(null);
            mRegisterRegisterBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
            mRegisterRegisterBt.setAlpha(0.6f);

        } else {
            mRegisterRegisterBt.setOnClickListener(this);
            mRegisterRegisterBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
            mRegisterRegisterBt.setAlpha(1);
        }
    }

    /**
     * Enables the next button only when both the code and the email have text; clearing either one
     * removes the click listener again.
     */
    public void nextchange(){

        if (TextUtils.isEmpty(mRegisterCodeTv.getText().toString())
                ||TextUtils.isEmpty(mRegistEmailTv.getText().toString())
                ) {

            mRegisterNextBt.setOnClickListener(null);
            mRegisterNextBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
            mRegisterNextBt.setAlpha(0.6f);

        } else {
            mRegisterNextBt.setOnClickListener(this);
            mRegisterNextBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
            mRegisterNextBt.setAlpha(1);
        }
    }

    /**
     * Attaches the click listener and the active text colour to send-code only while the email has
     * text.
     */
    public void checkSendCode(){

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
        // Views without a listener never reach here, so the next, submit and send-code cases only
        // run after their check methods have enabled them.
        switch (v.getId()) {
            case R.id.public_back_iv:
                finish();
                break;
            case R.id.register_next_bt:

                checkCodeTask();

                break;

            case R.id.register_register_bt:
                // Only the length of each entry is checked here, and each must be exactly 6.
                // Matching is checked in setPayPasswordTask.
                if (mNewPasswordEt.getText().toString().length()==6&&mNewPasswordAgainEt.getText().toString().length()==6) {
                    setPayPasswordTask();
                }else {
                    ToastUtil.show("支付密码由6位数字组成");
                }

                break;

            case R.id.register_send_code_tv:

                getRegisterCodeTask();
                break;

            default:
                break;
        }

    }


    /**
     * Posts the email with type "3" to the send-code endpoint. On success, onSuccess starts the
     * countdown. With no network it only shows a toast and sends nothing.
     */
    public void getRegisterCodeTask() {
        if (DeviceUtils.isNetworkAvalible(ForrgetPayPasswordActivity.this)) {
            JSONObject object = PublicNetworkUtil.getPublicJsonObject(true);
            object.put("email",mRegistEmailTv.getText().toString());
            // Type "3" is sent both here and in checkCodeTask, so the request for a code and the
            // check of that code use the same value.
            object.put("type","3");
            RequestEntity requestEntity = new RequestEntity();

            Map<String, String> params = new HashMap<>();
            // The JSON payload is passed through PublicNetworkUtil.dataRes and sent as the single
            // form field "data"; the other two requests use the same pattern.
            params.put("data", PublicNetworkUtil.dataRes(object.toJSONString()));
            requestEntity.setFormRequestBody(params);
            requestEntity.setHeaders(PublicNetworkUtil.getHeaders(ForrgetPayPasswordActivity.this));
            showLoading();
            RequestFactory
                    .getRequestManager()
                    .post(PublicNetworkUtil.getNetWorkHead(ForrgetPayPasswordActivity.this)+getString(R.string.get_verifycode_url), requestEntity, this);
        }else {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
        }
    }


    /**
     * Sends the new pay password only when both entries match after trimming; otherwise it shows
     * the mismatch toast and makes no request. The first entry's untrimmed text is what gets sent.
     */
    public void setPayPasswordTask() {
        if (DeviceUtils.isNetworkAvalible(ForrgetPayPasswordActivity.this)) {

            if (mNewPasswordEt.getText().toString().trim().equals(mNewPasswordAgainEt.getText().toString().trim())) {

                JSONObject object = PublicNetworkUtil.getPublicJsonObject(true);
                object.put("email",mRegistEmailTv.getText().toString());
                // This is null unless a check-code response has already set it.
                object.put("verify_token",verify_token);
                object.put("paypwd",mNewPasswordEt.getText().toString());

                RequestEntity requestEntity = new RequestEntity();

                Map<String, String> params = new HashMap<>();
                params.put("data", PublicNetworkUtil.dataRes(object.toJSONString()));
                requestEntity.setFormRequestBody(params);
                requestEntity.setHeaders(PublicNetworkUtil.getHeaders(ForrgetPayPasswordActivity.this));
                showLoading();
                RequestFactory
                        .getRequestManager()
                        .post(PublicNetworkUtil.getNetWorkHead(ForrgetPayPasswordActivity.this)+getString(R.string.set_paypassword_password_url), requestEntity, this);
            }else {
                ToastUtil.show("二次输入密码不一致");
            }



        }else {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
        }
    }


    /**
     * Posts the email and the entered code to the check-code endpoint. A success reply moves the
     * screen to the password panel.
     */
    public void checkCodeTask() {
        if (DeviceUtils.isNetworkAvalible(ForrgetPayPasswordActivity.this)) {
            JSONObject object = PublicNetworkUtil.getPublicJsonObject(true);
            object.put("email",mRegistEmailTv.getText().toString());
            object.put("verify_code",mRegisterCodeTv.getText().toString());
            object.put("type","3");

            RequestEntity requestEntity = new RequestEntity();

            Map<String, String> params = new HashMap<>();
            params.put("data", PublicNetworkUtil.dataRes(object.toJSONString()));
            requestEntity.setFormRequestBody(params);
            requestEntity.setHeaders(PublicNetworkUtil.getHeaders(ForrgetPayPasswordActivity.this));
            showLoading();
            RequestFactory
                    .getRequestManager()
                    .post(PublicNetworkUtil.getNetWorkHead(ForrgetPayPasswordActivity.this)+getString(R.string.set_check_code_url), requestEntity, this);
        }else {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
        }
    }


    @Override
    public void onSuccess(ResponseEntity entity) {
        super.onSuccess(entity);
        // Only an HTTP 200 reply is parsed. Any other code shows the generic network error toast.
        if (entity.getCode() == 200) {

            JSONObject jsonObject = JSON.parseObject(entity.getResponse());
            Log.i("shine",entity.getResponse());
            // A status of 1 means success, -1 sends the user to login, and any other value shows
            // the server's msg.
            if (jsonObject.getInteger("status") == 1) {
                // The response is matched by rebuilding each endpoint's full URL the same way the
                // request built it, so both must keep using the same head and string resource.
                if (entity.getUrl().equals(PublicNetworkUtil.getNetWorkHead(ForrgetPayPasswordActivity.this)+getString(R.string.get_verifycode_url))) {

                    // Sets the countdown to 60 and sends an immediate tick, which disables the
                    // button at once.
                    verificationCodeInterval = DEFAULT_INTERVAL;
                    mHandler.sendEmptyMessage(UPDATE_VERIFICATIONCODE_INTERVAL);
                    Toast.makeText(ForrgetPayPasswordActivity.this, "发送成功", Toast.LENGTH_LONG).show();
                }else if(entity.getUrl().equals(PublicNetworkUtil.getNetWorkHead(ForrgetPayPasswordActivity.this)+getString(R.string.set_check_code_url))){

                    // Hides the email and code panel and shows the password panel, so the check
                    // step cannot be repeated from this screen.
                    mShowEmailLy.setVisibility(View.GONE);
                    mShowOtherLy.setVisibility(View.VISIBLE);

                    JSONObject object = JSON.parseObject(jsonObject.getString("data"));
                    verify_token = object.getString("verify_token");


                }else if(entity.getUrl().equals(PublicNetworkUtil.getNetWorkHead(ForrgetPayPasswordActivity.this)+getString(R.string.set_paypassword_password_url))){
                    ToastUtil.show(jsonObject.getString("msg"));
                    finish();
                }
            } else if (jsonObject.getInteger("status") == -1) {
                startActivity(new Intent(ForrgetPayPasswordActivity.this, LoginActivity.class));
                finish();
            } else {
                ToastUtil.show(jsonObject.getString("msg"));
            }
        } else {
            ToastUtil.show(getString(R.string.networkError));
        }

    }
}
