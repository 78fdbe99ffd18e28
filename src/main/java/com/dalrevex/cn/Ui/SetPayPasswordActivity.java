/*
 * Walks the logged-in user through setting a six-digit pay password in three steps: ask for an
 * email code, submit that code, then enter the password twice. Each step posts a JSON payload,
 * wrapped by PublicNetworkUtil.dataRes into a form field named data, with this activity passed as
 * the callback. onSuccess tells the replies apart by comparing the reply URL with each endpoint. A
 * good code request switches to the code-entry layout and starts a one-second Handler countdown. A
 * good code check stores verify_token, which the final request sends, so the three calls must run
 * in that order.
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

public class SetPayPasswordActivity extends BaseActivity implements View.OnClickListener,TextWatcher {
    private TextView set_paypassword_showemail_tv, set_paypassword_emial_tv;
    private ImageView publicBackIv;
    private TextView publicTitleTv;
    private LinearLayout setPaypasswordLy;
    private TextView setPaypasswordSendCodeBt;
    private LinearLayout setPaypasswordNextLy;
    private EditText setPaypasswordCodeEt;
    private TextView setPaypasswordNextBt;
    private LinearLayout setPaypasswordConmmintLy;
    private EditText payPasswordEt;
    private EditText payPasswordAgainEt;
    private TextView changeConmintBt;
    /**
     * Message code for one countdown tick handled by mHandler.
     */
    protected static final int UPDATE_VERIFICATIONCODE_INTERVAL = 1;
    /**
     * Seconds the resend control stays disabled after a code is sent.
     */
    protected static final int DEFAULT_INTERVAL = 60;// 发送验证码间隔
    private final int maxLength = 6;//最长的字数
    /**
     * Shared by both password watchers and overwritten on every keystroke, so it only holds the
     * length of whichever field changed last.
     */
    private int nowLength = 0; //当前字数
    /**
     * Seconds left on the countdown; set to DEFAULT_INTERVAL when a code is sent and counted down
     * by mHandler.
     */
    protected int verificationCodeInterval;
    /**
     * The cccc1 control, which both resends the code and shows the remaining seconds.
     */
    private TextView registerSendCodeTv;
    /**
     * Token from the check-code reply; it stays null until that reply arrives and is sent with the
     * new password.
     */
    private String verify_token;
    private String type = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setpaypassword);
        // A missing or empty extra falls back to "pgher"; only the value "tab" changes what
        // happens after the password is set.
        type=getIntent().getStringExtra("type");
        if (TextUtils.isEmpty(type)){
            type="pgher";
        }
        initView();
    }

    private void initView() {
        publicBackIv = findViewById(R.id.public_back_iv);
        publicBackIv.setOnClickListener(this);
        publicTitleTv = findViewById(R.id.public_title_tv);
        setPaypasswordLy = findViewById(R.id.set_paypassword_ly);
        setPaypasswordSendCodeBt = findViewById(R.id.set_paypassword_send_code_bt);
        setPaypasswordSendCodeBt.setOnClickListener(this);
        setPaypasswordNextLy = findViewById(R.id.set_paypassword_next_ly);
        setPaypasswordCodeEt = findViewById(R.id.set_paypassword_code_et);
        setPaypasswordCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                CheckCode();//检查验证码是否改变来更改btn 状态
            }
        });
        // The next button starts disabled (no listener, 60% alpha) until CheckCode sees a
        // non-empty code.
        setPaypasswordNextBt = findViewById(R.id.set_paypassword_next_bt);
        setPaypasswordNextBt.setOnClickListener(null);
        setPaypasswordNextBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
        setPaypasswordNextBt.setAlpha(0.6f);
        setPaypasswordConmmintLy = findViewById(R.id.set_paypassword_conmmint_ly);

        payPasswordEt = findViewById(R.id.change_old_psw_et);
        payPasswordAgainEt = findViewById(R.id.change_new_psw_et);
        payPasswordAgainEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Caps the field at maxLength: typing "1234567" gives length 7 > 6, so the text is
                // cut to "123456", the cursor goes to the end and a toast explains the limit.
                String text = s.toString().trim();
                nowLength = text.length();
                if (nowLength > maxLength) {
                    text = s.subSequence(0, maxLength).toString();
                    // setText fires this watcher again, but the text now has 6 characters, so it
                    // is not cut again and no loop starts.
                    payPasswordAgainEt.setText(text);
                    payPasswordAgainEt.setSelection(text.length());
                    //提示字数过多
                    ToastUtil.show(getString(R.string.setting_safe_czzfmm_pss));

                }
            }
            @Override
            public void afterTextChanged(Editable s) {
                CheckPasswordCode();
            }
        });
        // Same six-character cap as the confirm field, applied to the first password field.
        payPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString().trim();
                nowLength = text.length();
                if (nowLength > maxLength) {
                    text = s.subSequence(0, maxLength).toString();
                    payPasswordEt.setText(text);
                    payPasswordEt.setSelection(text.length());
                    //提示字数过多
                    ToastUtil.show(getString(R.string.setting_safe_czzfmm_pss));

                }
            }
            @Override
            public void afterTextChanged(Editable s) {
                CheckPasswordCode();
            }
        });
        // The submit button starts disabled until both password fields hold text.
        changeConmintBt = findViewById(R.id.change_conmint_bt);
        changeConmintBt.setOnClickListener(null);
        changeConmintBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
        changeConmintBt.setAlpha(0.6f);

        set_paypassword_emial_tv = findViewById(R.id.set_paypassword_emial_tv);
        set_paypassword_showemail_tv = findViewById(R.id.set_paypassword_showemail_tv);
        set_paypassword_showemail_tv.setText(UserManage.getLoginUserName());
        registerSendCodeTv = findViewById(R.id.cccc1);
        registerSendCodeTv.setOnClickListener(this);
        registerSendCodeTv.setText(getString(R.string.bindpluslive_fsyzm));
        registerSendCodeTv.setTextColor(getResources().getColor(R.color.text_color));;
        // Builds the prompt from a string resource, the account email and a trailing "?".
        set_paypassword_emial_tv.setText(getString(R.string.setting_safe_szzfmm_bz) +
                UserManage.getLoginUserName() +"?");
    }
    /**
     * The background is the same in both branches, so only the listener and the alpha show whether
     * the next button is active.
     */
    public void CheckCode() {
        if (TextUtils.isEmpty(setPaypasswordCodeEt.getText().toString())) {
            setPaypasswordNextBt.setOnClickListener(null);
            setPaypasswordNextBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
            setPaypasswordNextBt.setAlpha(0.6f);

        } else {
            setPaypasswordNextBt.setOnClickListener(this);
            setPaypasswordNextBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
            setPaypasswordNextBt.setAlpha(1f);

        }
    }
    /**
     * Enables submit only when both fields are non-empty; whether they match and are six long is
     * checked on click.
     */
    public void CheckPasswordCode() {
        if (TextUtils.isEmpty(payPasswordEt.getText().toString()) || TextUtils.isEmpty(payPasswordAgainEt.getText()
                .toString())) {
            changeConmintBt.setOnClickListener(null);
            changeConmintBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
            changeConmintBt.setAlpha(0.6f);
        } else {
            changeConmintBt.setOnClickListener(this);
            changeConmintBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
            changeConmintBt.setAlpha(1f);
        }
    }
    @Override
    public void onClick(View view) {
        // The first chain and the second if are separate, but all the ids differ, so at most one
        // branch acts per click.
        int id = view.getId();
        if (id == R.id.public_back_iv) {
            finish();
        } else if (id == R.id.set_paypassword_send_code_bt) {
            SendCodeTask();//发送验证码
        } else if (id == R.id.set_paypassword_next_bt) {
            CheckCodeTask();//验证验证码任务
        }
        if (view.getId() == R.id.change_conmint_bt) {
            // Example: "123456" twice passes both checks and submits; "12345" twice matches but
            // fails the length check; "123456" and "123457" shows the mismatch toast.
            if (payPasswordEt.getText().toString().equals(payPasswordAgainEt.getText().toString())){
                if (payPasswordEt.getText().toString().length() != 6 || payPasswordAgainEt.getText().toString
                        ().length() != 6) {
                    ToastUtil.show(getString(R.string.setting_safe_czzfmm_pss));
                    return;
                }
                SetPayPaswordTask();//设置支付密码任务
            }else {
                ToastUtil.show(getString(R.string.setting_safe_szzfmm_mmbyz));
            }
        }else if (view.getId() == R.id.cccc1){
            SendCodeTask();//发送验证码

        }

    }
    /**
     * Refuses with a toast when offline; otherwise asks the server to mail a code to the logged-in
     * email, with type "3" marking the pay-password purpose.
     */
    public void SendCodeTask() {
        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            return;
        }
        JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
        jsonObject.put("type", "3");//3设置支付密码
        jsonObject.put("email", UserManage.getLoginUserName());
        RequestEntity entity = new RequestEntity();
        HashMap<String, String> body = new HashMap<>();
        Log.i("shineask", jsonObject.toJSONString());
        body.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
        Log.i("shineask", body.toString());
        entity.setFormRequestBody(body);
        entity.setHeaders(PublicNetworkUtil.getHeaders(this));
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R
                .string.get_paypassword_code_url), entity, this);
    }
    /**
     * Sends the typed code with the same email and type "3" used when the code was requested.
     */
    public void CheckCodeTask() {
        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            return;
        }
        JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
        jsonObject.put("email", UserManage.getLoginUserName());
        jsonObject.put("verify_code", setPaypasswordCodeEt.getText().toString());
        jsonObject.put("type", "3");//3 设置支付密码
        RequestEntity entity = new RequestEntity();
        HashMap<String, String> body = new HashMap<>();
        body.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
        entity.setFormRequestBody(body);
        entity.setHeaders(PublicNetworkUtil.getHeaders(this));
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string
                .set_paypassword_check_code_url), entity, this);
    }

    /**
     * Uses verify_token from the check-code reply, so it must run after CheckCodeTask has
     * succeeded; before that the token is null.
     */
    public void SetPayPaswordTask() {
        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            return;
        }
        JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
        jsonObject.put("verify_token", verify_token);
        jsonObject.put("role_type", "1");//角色类型
        jsonObject.put("paypwd", payPasswordEt.getText().toString());
        RequestEntity entity = new RequestEntity();
        HashMap<String, String> body = new HashMap<>();
        body.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
        entity.setFormRequestBody(body);
        entity.setHeaders(PublicNetworkUtil.getHeaders(this));
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string
                .set_paypassword_password_url), entity, this);
    }
    /**
     * A reply counts as usable only if the HTTP code is 200 and the JSON status is 1. Status -1
     * sends the user to login, and any other status shows the server's msg.
     */
    @Override
    public void onSuccess(ResponseEntity responseEntity) {
        if (responseEntity.getCode() == 200) {
            JSONObject responseObject = JSON.parseObject(responseEntity.getResponse());
            if (responseObject.getInteger("status") == 1) {
                // The URL is built the same way as in SendCodeTask; any difference in how it is
                // built would send the reply to a later branch.
                if (responseEntity.getUrl().equals(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string
                        .get_paypassword_code_url))) {//获取邮箱验证码接口返回
                    ToastUtil.show(responseObject.getString("msg"));
                    setPaypasswordLy.setVisibility(View.GONE);
                    setPaypasswordNextLy.setVisibility(View.VISIBLE);
                    setPaypasswordConmmintLy.setVisibility(View.GONE);
                    verificationCodeInterval = DEFAULT_INTERVAL;// 验证码时间间隔
                    // Sends the first tick at once, so "60s" shows right away.
                    mHandler.sendEmptyMessage(UPDATE_VERIFICATIONCODE_INTERVAL);// 发送消息
                } else if (responseEntity.getUrl().equals(PublicNetworkUtil.getNetWorkHead(this) + getString
                        (R.string.set_paypassword_check_code_url))) {//验证验证码接口返回
                    setPaypasswordLy.setVisibility(View.GONE);
                    setPaypasswordNextLy.setVisibility(View.GONE);
                    setPaypasswordConmmintLy.setVisibility(View.VISIBLE);
                    // The data field is itself a JSON string, so it is parsed a second time to
                    // read verify_token.
                    verify_token = JSON.parseObject(responseObject.getString("data")).getString("verify_token");

                } else {//更改支付密码接口返回
                    // When opened with type "tab", BindPlusLiveActivity is started before this
                    // screen closes.
                    if (type.equals("tab")){
                        Intent intent=new Intent(this,BindPlusLiveActivity.class);
                        startActivity(intent);
                    }
                    ToastUtil.show(getString(R.string.setting_safe_szzfmm_success));
                    finish();
                }
            } else if (responseObject.getInteger("status") == -1) {
                // Status -1 opens login and closes this screen, and also closes MainActivity when
                // an instance exists.
                Intent loginIntent = new Intent(this, LoginActivity.class);
                startActivity(loginIntent);
                finish();
                if (MainActivity.instance() != null)
                    MainActivity.instance().finish();
            } else {
                ToastUtil.show(responseObject.getString("msg"));
            }
        } else {
            ToastUtil.show(getString(R.string.networkError));
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending countdown ticks so the handler does not update views after the activity is
        // gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Countdown loop: from 60 the first tick shows "60s", the next shows "59s" a second later, and
     * so on down to "1s". The tick after that finds 0 and re-enables the control about 60 seconds
     * after the first tick.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == UPDATE_VERIFICATIONCODE_INTERVAL) {
                if (verificationCodeInterval > 0) {
                    // 重复发消息
                    mHandler.sendEmptyMessageDelayed(UPDATE_VERIFICATIONCODE_INTERVAL, 1000);
                    registerSendCodeTv.setEnabled(false);
                    registerSendCodeTv.setText(verificationCodeInterval + "s");
                    verificationCodeInterval--;
                } else {
                    registerSendCodeTv.setEnabled(true);
                    // 所有状态初始化
                    registerSendCodeTv.setText(getString(R.string.setting_safe_szzfmm_fs));
                    // Clears any tick still queued, so the countdown stops at zero.
                    mHandler.removeMessages(UPDATE_VERIFICATIONCODE_INTERVAL);
                }
            }
        }
    };

    /**
     * Activity-level watcher callbacks; only afterTextChanged does anything, re-checking whether
     * submit may be enabled.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        CheckPasswordCode();
    }
}
