/*
 * Runs a two-page form for linking a bank card: page one picks a region and card type, page two
 * collects the card holder, bank and account. onCreate builds the views, then requests the region
 * list and whether a payment password is set, and onResume repeats both requests. Every network
 * reply comes back through onSuccess, which tells the requests apart by URL. Submitting is a
 * chain: the password dialog calls onSendCode, which checks the password; the returned
 * verify_token feeds bindBankTask, whose reply closes the screen.
 */
package com.dalrevex.cn.Ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrofen.networklibrary.RequestFactory;
import com.obrofen.networklibrary.entity.RequestEntity;
import com.obrofen.networklibrary.entity.ResponseEntity;
import com.common.utils.ToastUtil;
import com.dalrevex.cn.Adapter.CountryAdapter;
import com.dalrevex.cn.Base.BaseActivity;
import com.dalrevex.cn.MainActivity;
import com.dalrevex.cn.Model.CountryCode;
import com.dalrevex.cn.R;
import com.dalrevex.cn.Util.DeviceUtils;
import com.dalrevex.cn.Util.PasswordDialog;
import com.dalrevex.cn.Util.PublicNetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The class is the callback for the password dialog, for clicks on the back, next and bind views,
 * and for network replies; its own TextWatcher methods are empty because each field has its own
 * anonymous watcher.
 */
public class BindBankActivity extends BaseActivity implements PasswordDialog.IOnIdentifyCodeListener, View.OnClickListener, TextWatcher {

    private EditText edt_user_name;
    private ImageView iv_back;
    private Spinner tv_type;
    private Spinner tv_country;
    private TextView tv_bind_bank;
    private TextView tv_next;
    private EditText edt_user_account;
    private EditText edt_bank_name;
    private LinearLayout ly_two;
    private LinearLayout ly_one;
    private LinearLayout ly_user_bank;
    private EditText edt_user_bank_name;
    /**
     * Holds the last non-empty region list from the server and is handed to the adapter through
     * showCountryData.
     */
    private List<CountryCode> countryCodeList = new ArrayList<>();
    private List<CountryCode> initialCountryList = new ArrayList<>();
    private CountryAdapter countryAdapter;
    /**
     * The region chosen on page one; it is set by the spinner or by the first fetched region. It
     * stays null until then, and tv_next ignores taps while it is null.
     */
    private CountryCode countryCode;
    /**
     * Sent as bank_type; spinner position 0 gives 1 and position 1 gives 2, and any other position
     * keeps the previous value.
     */
    private int typeCode = 1;
    //0未设置1设置
    private int is_password = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_bank);
        init();
        // Both requests answer asynchronously in onSuccess, so is_password and the region list are
        // not ready when onCreate returns.
        getRegionListTask();
        isSetPasswordTask();
    }

    private void init() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        ly_one = findViewById(R.id.ly_one);
        tv_type = findViewById(R.id.tv_type);
        tv_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 0) {
                    typeCode = 1;
                } else if (i == 1) {
                    typeCode = 2;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        tv_country = findViewById(R.id.tv_country);
        // The adapter starts over the empty initialCountryList; fetched regions reach it later
        // only through showCountryData.
        countryAdapter = new CountryAdapter(BindBankActivity.this, initialCountryList);
        tv_country.setAdapter(countryAdapter);
        tv_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                countryCode = (CountryCode) adapterView.getItemAtPosition(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        tv_next = findViewById(R.id.tv_next);
        tv_next.setOnClickListener(this);
        ly_two = findViewById(R.id.ly_two);
        edt_bank_name = findViewById(R.id.edt_bank_name);
        edt_bank_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String editable = s.toString().trim();
                // nowLength is one field shared by all four watchers, so it only ever holds the
                // length of the field edited last.
                nowLength = editable.length();
                //截取新字符串
                if (nowLength > maxLength) {
                    // The limit counts the trimmed text, but the cut keeps the first maxLength
                    // characters of the raw text. setText fires this watcher again, and the text
                    // is then within the limit, so it stops there. For example, 51 letters become
                    // 50.
                    editable = s.subSequence(0, maxLength).toString();
                    edt_bank_name.setText(editable);
                    edt_bank_name.setSelection(editable.length());
                    ToastUtil.show(getString(R.string.bindcard_yhmc_xz));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit recomputes whether the bind button may be tapped.
                CheckData();
            }
        });
        ly_user_bank = findViewById(R.id.ly_user_bank);
        edt_user_bank_name = findViewById(R.id.edt_user_bank_name);
        edt_user_bank_name.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String editable = s.toString().trim();
                nowLength = editable.length();
                //截取新字符串
                if (nowLength > maxLength) {
                    editable = s.subSequence(0, maxLength).toString();
                    edt_user_bank_name.setText(editable);
                    edt_user_bank_name.setSelection(editable.length());
                    ToastUtil.show(getString(R.string.bindcard_khh_xz));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                CheckData();
            }
        });
        edt_user_name = findViewById(R.id.edt_user_name);
        edt_user_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String editable = s.toString().trim();
                nowLength = editable.length();
                //截取新字符串
                if (nowLength > nameMaxLength) {
                    editable = s.subSequence(0, nameMaxLength).toString();
                    edt_user_name.setText(editable);
                    edt_user_name.setSelection(editable.length());
                    ToastUtil.show(getString(R.string.bindcard_zh_xz));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                CheckData();
            }
        });
        edt_user_account = findViewById(R.id.edt_user_account);
        edt_user_account.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String editable = s.toString().trim();
                nowLength = editable.length();
                //截取新字符串
                if (nowLength > accountMaxLength) {
                    editable = s.subSequence(0, accountMaxLength).toString();
                    edt_user_account.setText(editable);
                    edt_user_account.setSelection(editable.length());
                    ToastUtil.show(getString(R.string.bindcard_zhm_xz));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                CheckData();
            }
        });
        tv_bind_bank = findViewById(R.id.tv_bind_bank);
        // The bind button starts inert: it has no click listener and is faded to 0.6 alpha until
        // CheckData finds the required fields filled.
        tv_bind_bank.setOnClickListener(null);
        tv_bind_bank.setBackground(getResources().getDrawable(R.drawable.select_copy));
        tv_bind_bank.setAlpha(0.6f);
    }

    /**
     * Adds order_type to the common request JSON, encodes the whole JSON into the single form
     * field "data", and posts it with this activity as the callback. The reply is handled by the
     * region branch of onSuccess.
     */
    public void getRegionListTask() {
        if (DeviceUtils.isNetworkAvalible(BindBankActivity.this)) {
            JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
            jsonObject.put("order_type", "cn");
            RequestEntity requestEntity = new RequestEntity();
            HashMap<String, String> hashMap = new HashMap<>();
            Log.i("shineask", jsonObject.toJSONString());
            hashMap.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
            Log.i("shineask", hashMap.toString());
            requestEntity.setFormRequestBody(hashMap);
            requestEntity.setHeaders(PublicNetworkUtil.getHeaders(BindBankActivity.this));
            RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_regionl_url), requestEntity, this);
        } else {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
        }
    }

    @Override
    public void onSuccess(ResponseEntity responseEntity) {
        Log.i("shine", responseEntity.toString());
        if (responseEntity.getCode() == 200) {
            JSONObject jsonObject = JSON.parseObject(responseEntity.getResponse());
            Log.i("shine", responseEntity.getResponse());
            if (jsonObject.getInteger("status") == 1) {
                if (responseEntity.getUrl().equals(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_regionl_url))) {
                    JSONObject data = JSON.parseObject(jsonObject.getString("data"));
                    List<CountryCode> regions = JSON.parseArray(data.getString("list"), CountryCode.class);
                    if (regions != null && regions.size() > 0) {
                        // initialCountryList stays the list the adapter was built with. The fetched
                        // list reaches the spinner only through setData. A reload (onResume) keeps
                        // the region already chosen, as the spinner does.
                        countryCodeList = regions;
                        //默认第一项
                        if (countryCode == null)
                            countryCode = regions.get(0);
                        Log.i("shinecountryCodeList", countryCodeList.toString());
                        showCountryData(countryCodeList);
                        // tv_next is enabled only when the server returned at least one region,
                        // and disabled when the list is empty.
                        tv_next.setEnabled(true);
                    } else {
                        tv_next.setEnabled(false);
                    }
                } else if (responseEntity.getUrl().equals(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.set_check_paypsw))) {
                    //返回密码token
                    JSONObject data = JSON.parseObject(jsonObject.getString("data"));
                    // Step two follows immediately, with no further user action, using the token
                    // the password check returned.
                    bindBankTask(data.getString("verify_token"));
                } else if (responseEntity.getUrl().equals(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.set_bindcard_url))) {
                    //绑定银行卡
                    ToastUtil.show(jsonObject.getString("msg"));
                    // The screen closes after any successful bind, and the server's message is
                    // shown as a toast.
                    finish();
                } else if (responseEntity.getUrl().equals(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_is_set_password_url))) {
                    JSONObject data = JSON.parseObject(jsonObject.getString("data"));
                    // Any value other than 1 counts as not set, so the bind button then opens
                    // SetPayPasswordActivity instead of the dialog.
                    if (data.getInteger("is_set_paypwd") == 1) {
                        is_password = 1;
                    } else {
                        is_password = 0;
                    }
                }
            } else if (jsonObject.getInteger("status") == -1) {
                // Status -1 clears the session screens: login opens, and both this activity and
                // the main activity, if one exists, are finished.
                startActivity(new Intent(BindBankActivity.this, LoginActivity.class));
                finish();
                if (MainActivity.instance() != null) {
                    MainActivity.instance().finish();
                }
            } else {
                ToastUtil.show(jsonObject.getString("msg"));
            }
        } else {
            ToastUtil.show(getString(R.string.networkError));
        }
    }

    /**
     * Asks whether a payment password exists; the answer sets is_password in onSuccess and decides
     * what the bind button does.
     */
    public void isSetPasswordTask() {
        if (DeviceUtils.isNetworkAvalible(BindBankActivity.this)) {
            JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
            jsonObject.put("role_type", "1");
            RequestEntity requestEntity = new RequestEntity();
            HashMap<String, String> hashMap = new HashMap<>();
            Log.i("shineask", jsonObject.toJSONString());
            hashMap.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
            Log.i("shineask", hashMap.toString());
            requestEntity.setFormRequestBody(hashMap);
            requestEntity.setHeaders(PublicNetworkUtil.getHeaders(BindBankActivity.this));
            RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_is_set_password_url), requestEntity, this);
        } else {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
        }
    }

    /**
     * Step one of submission. On success, onSuccess chains straight into bindBankTask.
     */
    public void CheckPasswordTask(String code) {
        if (DeviceUtils.isNetworkAvalible(BindBankActivity.this)) {
            JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
            // code is the password typed into PasswordDialog and passed in through onSendCode.
            jsonObject.put("pay_pwd", code);
            jsonObject.put("service_type", "1");
            jsonObject.put("role_type", "1");
            RequestEntity requestEntity = new RequestEntity();
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
            Log.i("shineask", hashMap.toString());
            requestEntity.setFormRequestBody(hashMap);
            requestEntity.setHeaders(PublicNetworkUtil.getHeaders(BindBankActivity.this));
            RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.set_check_paypsw), requestEntity, this);
        } else {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
        }
    }

    private void showCountryData(List<CountryCode> countryCodeList) {
        countryAdapter.setData(countryCodeList);
    }

    /**
     * Reads the form at response time, not at click time. regionCode is the region chosen when
     * tv_next was tapped.
     */
    public void bindBankTask(String token) {
        if (DeviceUtils.isNetworkAvalible(BindBankActivity.this)) {
            JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
            // Each text field is trimmed here, so leading or trailing spaces typed by the user are
            // not sent.
            jsonObject.put("bank_card", edt_user_account.getText().toString().trim());
            jsonObject.put("bank_type", typeCode);
            jsonObject.put("bank_name", edt_bank_name.getText().toString().trim());
            jsonObject.put("realname", edt_user_name.getText().toString().trim());
            jsonObject.put("bank_rg_code", regionCode);
            jsonObject.put("is_default", "1");
            jsonObject.put("role_type", "1");
            jsonObject.put("open_bank_name", edt_user_bank_name.getText().toString().trim());
            jsonObject.put("verify_token", token);
            RequestEntity requestEntity = new RequestEntity();
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
            Log.i("shineask", hashMap.toString());
            requestEntity.setFormRequestBody(hashMap);
            requestEntity.setHeaders(PublicNetworkUtil.getHeaders(BindBankActivity.this));
            RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.set_bindcard_url), requestEntity, this);
        } else {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
        }
    }

    @Override
    public void onRequestCode() {

    }

    @Override
    public void onSendCode(String password) {
        // Starts the submission chain: check the password, then bind the card in onSuccess.
        CheckPasswordTask(password);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate as well, so both requests are sent again. It also refreshes
        // is_password when the user comes back from SetPayPasswordActivity.
        getRegionListTask();
        isSetPasswordTask();
    }

    /**
     * Each setText("") fires that field's watcher, so CheckData runs and the bind button goes
     * inert again.
     */
    private void clearData() {
        edt_bank_name.setText("");
        edt_user_bank_name.setText("");
        edt_user_name.setText("");
        edt_user_account.setText("");
    }
    //国家区域id
    private int regionCode;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:

                // On page two, back returns to page one and empties the form; on page one it
                // closes the screen.
                if (ly_one.getVisibility() == View.GONE) {
                    ly_two.setVisibility(View.GONE);
                    ly_one.setVisibility(View.VISIBLE);
                    ly_user_bank.setVisibility(View.GONE);
                    clearData();
                } else {
                    finish();
                }
                break;
            case R.id.tv_next:
                if (countryCode == null)
                    return;
                // regionCode is fixed at this tap; later spinner changes do not affect it until
                // next is tapped again.
                regionCode = countryCode.getRg_code();
                //仅86区域显示开户银行支行
                if (86 == regionCode) {
                    ly_user_bank.setVisibility(View.VISIBLE);
                }
                ly_one.setVisibility(View.GONE);
                ly_two.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_bind_bank:
                // Without a payment password the user is sent to create one first; onResume then
                // reloads the flag.
                if (is_password == 0) {
                    startActivity(new Intent(BindBankActivity.this, SetPayPasswordActivity.class));
                } else {
                    PasswordDialog passwordDialog = new PasswordDialog(BindBankActivity.this);
                    passwordDialog.onIdentifyCode(BindBankActivity.this);
                    passwordDialog.show();
                    passwordDialog.changeTitle(getString(R.string.mall_oder_srzfmmyzsf));
                }
                break;
        }
    }

    //检测输入框
    private final int maxLength = 50;// 总共可以输入的字符长度
    /**
     * Written by every field watcher.
     */
    private int nowLength = 0;// 记录当前输入字符的个数
    private final int accountMaxLength = 30;
    private final int nameMaxLength = 20;

    /**
     * The bind button takes taps only when the required fields are non-empty. Region 86 requires
     * four fields and other regions require three. Before next is tapped, regionCode is 0, so the
     * three-field rule applies. Both branches set the same background and change only the listener
     * and alpha.
     */
    public void CheckData() {
        //仅86区域需要填写开户银行支行
        if (86 == regionCode) {
            if (TextUtils.isEmpty(edt_user_name.getText().toString()) || TextUtils.isEmpty(edt_bank_name.getText().toString()) || TextUtils.isEmpty(edt_user_bank_name.getText().toString()) || TextUtils.isEmpty(edt_user_account.getText().toString())) {
                tv_bind_bank.setOnClickListener(null);
                tv_bind_bank.setBackground(getResources().getDrawable(R.drawable.select_copy));
                tv_bind_bank.setAlpha(0.6f);
            } else {
                tv_bind_bank.setOnClickListener(this);
                tv_bind_bank.setBackground(getResources().getDrawable(R.drawable.select_copy));
                tv_bind_bank.setAlpha(1.0f);
            }
        } else {
            if (TextUtils.isEmpty(edt_user_name.getText().toString()) || TextUtils.isEmpty(edt_bank_name.getText().toString()) || TextUtils.isEmpty(edt_user_account.getText().toString())) {
                tv_bind_bank.setOnClickListener(null);
                tv_bind_bank.setBackground(getResources().getDrawable(R.drawable.select_copy));
                tv_bind_bank.setAlpha(0.6f);
            } else {
                tv_bind_bank.setOnClickListener(this);
                tv_bind_bank.setBackground(getResources().getDrawable(R.drawable.select_copy));
                tv_bind_bank.setAlpha(1.0f);
            }
        }
    }

    /**
     * Empty; the per-field anonymous watchers do the work.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
