/*
 * Runs a two-step email sign-up and then logs the new account in. The first layout takes an email
 * and a verification code, and the second takes a password. Text watchers turn the send-code, next
 * and register controls on or off. Each request method posts a form whose single "data" field
 * wraps a JSON object, and every response returns to onSuccess. onSuccess tells responses apart by
 * comparing the response URL with each endpoint. The steps must run in order: send code, check
 * code (which stores verify_token and swaps layouts), register with that token, then log in, whose
 * response stores the user and opens MainActivity.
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
import com.dalrevex.cn.MainActivity;
import com.dalrevex.cn.Manager.UserManage;
import com.dalrevex.cn.Model.UserModel;
import com.dalrevex.cn.R;
import com.dalrevex.cn.Util.DeviceUtils;
import com.dalrevex.cn.Util.PublicNetworkUtil;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseActivity implements View.OnClickListener{
    private ImageView publicBackIv;
    private LinearLayout showEmailLy;
    private EditText registEmailTv;
    private EditText registerCodeTv;
    private TextView registerSendCodeTv;
    private TextView registerNextBt;
    private LinearLayout showOtherLy;
    private EditText registUsernameTv;
    private EditText registerPasswordTv;
    private EditText registerTuijianEmailTv;
    private TextView registerRegisterBt;
    /**
     * Set only by a successful check-code response and sent as-is by registerTask, so it stays
     * null until the code has been checked.
     */
    private String verify_token;
    /**
     * Seconds left on the resend countdown: onSuccess sets it to DEFAULT_INTERVAL after a code is
     * sent, and mHandler lowers it by one per tick.
     */
    protected int verificationCodeInterval;
    /**
     * Message "what" value that marks a countdown tick for mHandler.
     */
    protected static final int UPDATE_VERIFICATIONCODE_INTERVAL=1;
    protected static final int DEFAULT_INTERVAL = 60;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
    }
    /**
     * All three action controls start switched off: no click listener and alpha 0.6. The text
     * watchers below are the only place they are switched back on.
     */
    private void initView(){
        publicBackIv=findViewById(R.id.public_back_iv);
        publicBackIv.setOnClickListener(this);
        showEmailLy=findViewById(R.id.show_email_ly);
        registEmailTv=findViewById(R.id.regist_email_tv);
        registEmailTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An email edit can change both the next button and the send-code button, because
                // each one depends on the email being non-empty.
                nextChange();
                checkCodeEdt();
            }
        });
        registerCodeTv=findViewById(R.id.register_code_tv);
        registerCodeTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                nextChange();
            }
        });
        registerSendCodeTv=findViewById(R.id.register_send_code_tv);
        // Off is shown by removing the click listener and using a different text color, so taps do
        // nothing until checkCodeEdt attaches the listener.
        registerSendCodeTv.setOnClickListener(null);
        registerSendCodeTv.setTextColor(getResources().getColor(R.color.bg_pay_bt));
        registerNextBt=findViewById(R.id.register_next_bt);
        registerNextBt.setOnClickListener(null);
        // Both states use the same drawable, so alpha is the only visual difference between
        // enabled and disabled.
        registerNextBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
        registerNextBt.setAlpha(0.6f);
        showOtherLy=findViewById(R.id.show_other_ly);
        registUsernameTv=findViewById(R.id.regist_username_tv);
        registerPasswordTv=findViewById(R.id.register_password_tv);
        registerPasswordTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty password enables the button; the minimum length of 6 is checked
                // later, in onClick.
                if (!TextUtils.isEmpty(registerPasswordTv.getText().toString())){
                    registerRegisterBt.setOnClickListener(RegisterActivity.this);
                    registerRegisterBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
                    registerRegisterBt.setAlpha(1f);
                }else {
                    registerRegisterBt.setOnClickListener(null);
                    registerRegisterBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
                    registerRegisterBt.setAlpha(0.6f);
                }

            }
        });
        registerTuijianEmailTv=findViewById(R.id.register_tuijian_email_tv);
        registerRegisterBt=findViewById(R.id.register_register_bt);
        registerRegisterBt.setOnClickListener(null);
        registerRegisterBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
        registerRegisterBt.setAlpha(0.6f);


    }
    /**
     * Enables send-code as soon as the email field has any text; the address format is not checked
     * here.
     */
    public void checkCodeEdt(){
        if (!TextUtils.isEmpty(registEmailTv.getText().toString())){
            registerSendCodeTv.setOnClickListener(this);
            registerSendCodeTv.setTextColor(getResources().getColor(R.color.text_color));
        }else {
            registerSendCodeTv.setOnClickListener(null);
            registerSendCodeTv.setTextColor(getResources().getColor(R.color.bg_pay_bt));
        }
    }
    /**
     * Next becomes active only when both the email and the code fields are non-empty; clearing
     * either one switches it off again.
     */
    public void nextChange(){
        if (!TextUtils.isEmpty(registEmailTv.getText().toString())&&!TextUtils.isEmpty(registerCodeTv.getText().toString())){
            registerNextBt.setOnClickListener(this);
            registerNextBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
            registerNextBt.setAlpha(1f);
        }else {
            registerNextBt.setOnClickListener(null);
            registerNextBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
            registerNextBt.setAlpha(0.6f);
        }
    }

    @Override
    public void onClick(View v) {
        // A case can only be reached while its view has this listener attached, which the watchers
        // control.
        switch (v.getId()){
            case R.id.register_send_code_tv:
                getRegisterCodeTask();
                break;
            case R.id.register_register_bt:

                // A 5-character password shows a toast and sends nothing; 6 or more characters
                // goes on to registerTask.
                if (registerPasswordTv.getText().toString().length()<6){
                    ToastUtil.show(getString(R.string.fogget_password_xz));
                }else {
                    registerTask();
                }
                break;
            case R.id.register_next_bt:
                checkCodeTask();
                break;
            case R.id.public_back_iv:
                finish();
                break;
        }
    }
    // Counts down the resend button once per second
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == UPDATE_VERIFICATIONCODE_INTERVAL) {
                // Worked example from 60: the first tick shows "60s", lowers the value to 59 and
                // schedules the next tick. The tick that shows "1s" lowers it to 0. One second
                // later the else branch restores the resend label, so the countdown lasts about 60
                // seconds.
                if (verificationCodeInterval > 0) {
                    mHandler.sendEmptyMessageDelayed(UPDATE_VERIFICATIONCODE_INTERVAL, 1000);
                    registerSendCodeTv.setEnabled(false);
                    registerSendCodeTv.setText(verificationCodeInterval + "s");
                    verificationCodeInterval--;
                } else {
                    registerSendCodeTv.setEnabled(true);
                    registerSendCodeTv.setText(getString(R.string.register_r_send));
                    mHandler.removeMessages(UPDATE_VERIFICATIONCODE_INTERVAL);
                }
            }
        }
    };
    /**
     * With no network it shows a toast and returns before showLoading, so no loading indicator
     * appears and no request is made.
     */
    public void getRegisterCodeTask() {
        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            return;
        }
        JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(false);
        jsonObject.put("email",registEmailTv.getText().toString());
        // checkCodeTask sends the same "type" value "1" with the same email.
        jsonObject.put("type","1");
        RequestEntity entity = new RequestEntity();
        Map<String, String> headers = PublicNetworkUtil.getHeaders(this);
        Map<String,String> body=new HashMap<>();
        // The JSON is passed through dataRes and sent under the single form field "data"; every
        // request method in this class uses this same envelope.
        body.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
        entity.setFormRequestBody(body);
        entity.setHeaders(headers);
        showLoading();
        // Passing this as the callback routes the reply to onSuccess, which uses the full URL
        // built here to recognize it.
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this)+this.getString(R.string.get_verifycode_url),entity,this);
    }
    public void registerTask() {
        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            return;
        }
        JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(false);
        jsonObject.put("email",registEmailTv.getText().toString());
        jsonObject.put("password",registerPasswordTv.getText().toString());
        // verify_token comes from the check-code response rather than the code the user typed.
        jsonObject.put("verify_token",verify_token);
        RequestEntity entity = new RequestEntity();
        Map<String, String> headers = PublicNetworkUtil.getHeaders(this);
        Map<String,String> body=new HashMap<>();
        body.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
        entity.setFormRequestBody(body);
        entity.setHeaders(headers);
        showLoading();
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this)+this.getString(R.string.set_register_url),entity,this);
    }
    public void checkCodeTask() {
        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            return;
        }
        // Sends the typed email and code; on status 1, onSuccess takes verify_token from the
        // response data.
        JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(false);
        jsonObject.put("email",registEmailTv.getText().toString());
        jsonObject.put("verify_code",registerCodeTv.getText().toString());
        jsonObject.put("type","1");
        RequestEntity entity = new RequestEntity();
        Map<String, String> headers = PublicNetworkUtil.getHeaders(this);
        Map<String,String> body=new HashMap<>();
        body.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
        entity.setFormRequestBody(body);
        entity.setHeaders(headers);
        showLoading();
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this)+this.getString(R.string.set_check_code_url),entity,this);
    }
    /**
     * Checks in layers: HTTP code 200 first, then the JSON "status" field. Status 1 means success,
     * -1 sends the user to LoginActivity, and any other value shows the server's "msg".
     */
    @Override
    public void onSuccess(ResponseEntity entity) {
        super.onSuccess(entity);
        Log.i("shinedata",entity.toString());
        if(entity.getCode()==200) {
            Log.i("shinedata",entity.getResponse());
            JSONObject json= JSON.parseObject(entity.getResponse());
            if(json.getInteger("status")==1){
                // Endpoints are matched by the full URL. Any status-1 response that matches none
                // of the three goes to the final else, which handles the login reply.
                if (entity.getUrl().equals(PublicNetworkUtil.getNetWorkHead(this)+this.getString(R.string.get_verifycode_url))){
                    // Starts the countdown at 60 and sends the first tick straight away.
                    verificationCodeInterval = DEFAULT_INTERVAL;
                    mHandler.sendEmptyMessage(UPDATE_VERIFICATIONCODE_INTERVAL);
                    Toast.makeText(this, getString(R.string.fogget_password_sdsuccess), Toast.LENGTH_LONG).show();
                }else if (entity.getUrl().equals(PublicNetworkUtil.getNetWorkHead(this)+this.getString(R.string.set_check_code_url))){
                    // "data" arrives as a JSON string and is parsed a second time to read
                    // verify_token, before the email layout is swapped for the password layout.
                    verify_token=JSON.parseObject(json.getString("data")).getString("verify_token");
                    showEmailLy.setVisibility(View.GONE);
                    showOtherLy.setVisibility(View.VISIBLE);
                }else if (entity.getUrl().equals(PublicNetworkUtil.getNetWorkHead(this)+this.getString(R.string.set_register_url))){
                    // A successful registration logs in straight away with the same email and
                    // password still held in the fields.
                    LoginTask();
                }else {
                    // Response of the login request sent after registering
                    UserManage.setUser(JSON.parseObject(json.getString("data"),UserModel.class));
                    // The email is stored as the login user name, which SafeActivity later shows.
                    UserManage.setLoginUserName(registEmailTv.getText().toString());
                    startActivity(new Intent(this,MainActivity.class));
                    finish();
                    // Also closes a LoginActivity that is still open, if instance() returns one.
                    if (LoginActivity.instance() != null){
                        LoginActivity.instance().finish();
                    }
                }
            }else if (json.getInteger("status")==-1){
                startActivity(new Intent(this,LoginActivity.class));
                finish();
            } else {
                ToastUtil.show(json.getString("msg"));
            }
        }else{
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
        }
    }
    /**
     * Reached only from onSuccess after registration. Unlike the other request methods it has no
     * network check, and it shows a registering message instead of the plain loading indicator.
     */
    public void LoginTask() {
        JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(false);
        jsonObject.put("email",registEmailTv.getText().toString());
        jsonObject.put("password",registerPasswordTv.getText().toString());
        RequestEntity entity = new RequestEntity();
        Map<String, String> headers = PublicNetworkUtil.getHeaders(this);
        Map<String,String> body=new HashMap<>();
        body.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
        entity.setFormRequestBody(body);
        entity.setHeaders(headers);
        showLoadingText(getString(R.string.registe_lodding));
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this)+this.getString(R.string.set_login_url),entity,this);
    }
}
