/*
 * Withdraws a coin balance to the user's bank card. onCreate reads the balance text, currency and
 * coin from the launching Intent, then posts two requests: one for the bank card list and one for
 * the conversion config of this coin and currency. All replies, including the final withdrawal
 * reply, arrive in onSuccess, which tells them apart by URL and fills bankModel and cashConfig.
 * While the amount is typed, the watcher limits it to 8 decimals and previews the converted amount
 * and fee once cashConfig is set. The confirm button checks the amount and card, then opens a
 * password dialog whose onSendCode callback posts the withdrawal.
 */
package com.dalrevex.cn.Ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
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
import com.dalrevex.cn.Manager.UserManage;
import com.dalrevex.cn.Model.BankModel;
import com.dalrevex.cn.Model.CashConfig;
import com.dalrevex.cn.R;
import com.dalrevex.cn.Util.DeviceUtils;
import com.dalrevex.cn.Util.LanguageUtils;
import com.dalrevex.cn.Util.NumFormatUtil;
import com.dalrevex.cn.Util.PasswordDialog;
import com.dalrevex.cn.Util.PublicNetworkUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.List;

public class BcAppleCashActivity extends BaseActivity implements View.OnClickListener, PasswordDialog.IOnIdentifyCodeListener {
    private ImageView publicBackIv;
    private TextView publicTitleTv;
    private TextView appleCashAllTv;
    /**
     * 下一步
     */
    private TextView appleConfigBt;
    /**
     * First card from the bank list reply. It stays null until that reply arrives, or if the list
     * is empty, and the confirm button refuses to go on while it is null.
     */
    private BankModel bankModel;
    private EditText appleCashEt;
    private TextView blankCardId;
    /**
     * Available balance as passed in the Intent, possibly with commas. It is shown as-is in the
     * hint and toast, and commas are stripped before any parse.
     */
    private String money;
    private TextView cmsu2;
    private String currency_name;
    private TextView tps1_tv;
    private TextView tps2_tv;
    private TextView tps3_tv;
    private TextView vdn_tv;
    private TextView free_vdn_tv;
    private String currency_id;
    private String coin_id;
    private String coin_name;
    /**
     * Set only by the config reply in onSuccess. The watcher and the minimum check test it for
     * null, so typing before that reply shows no preview and skips the minimum check.
     */
    CashConfig cashConfig;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bcapplecash);
        currency_name = getIntent().getStringExtra("currency_name");
        money = getIntent().getStringExtra("money");
        currency_id = getIntent().getStringExtra("currency_id");
        coin_id = getIntent().getStringExtra("coin_id");
        coin_name = getIntent().getStringExtra("coin_name");
        // initView must run before the two requests, because their replies write into views that
        // initView looks up.
        initView();
        MyBankTask();
        GetBcConfig(coin_id, currency_id);
    }

    /**
     *   数字格式化显示
     *  @param num
     */
    private String formatNum(Object num, Boolean type) {
        String strNum = String.valueOf(num);

        // With the VN language, type true picks the integer thousands format and false the general
        // thousands format. Any other language uses numTo2.
        if ("VN".equals(LanguageUtils.getCurSettingLanguage(this))) {
            if (type) {
                strNum = NumFormatUtil.thousandsFormat_Integer(num);
            } else {
                strNum = NumFormatUtil.thousandsFormat(strNum);
            }
        } else {
            strNum = NumFormatUtil.numTo2(strNum);
        }
        return strNum;
    }

    /**
     * Picks the integer thousands format when the language is VN or when the balance text from the
     * Intent contains a comma, so amounts follow the balance's own style; otherwise numTo2. It
     * formats the converted amount, the fee and the minimum amount.
     */
    private String formatNum(Object num) {
        String strNum = String.valueOf(num);

        if ("VN".equals(LanguageUtils.getCurSettingLanguage(this))||money.contains(",")) {
            strNum= NumFormatUtil.thousandsFormat_Integer(num);
        } else {
            strNum = NumFormatUtil.numTo2(strNum);
        }
        return strNum;
    }
    private void initView() {
        publicBackIv = findViewById(R.id.public_back_iv);
        publicBackIv.setOnClickListener(this);
        publicTitleTv = findViewById(R.id.public_title_tv);
        blankCardId= findViewById(R.id.blank_card_id);
        appleCashEt= findViewById(R.id.apple_cash_et);
        // The hint is the label string followed by the raw balance text, commas included.
        appleCashEt.setHint(getString(R.string.mymuber_zd_ktxx)+money);
        cmsu2= findViewById(R.id.cmsu2);
        cmsu2.setText(currency_name);
        // The watcher reads appleConfigBt, vdn_tv and free_vdn_tv, which are looked up further
        // down. It runs only on text changes after initView has returned.
        appleCashEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                if (appleCashEt.getText().toString().startsWith(".")){
                    //如果第一位输入的是小数点，直接清空
                    appleCashEt.setText(""); return;
                }
                if(appleCashEt.getText().toString().contains(".") && !appleCashEt.getText().toString().endsWith(".")){//判断是否含有小数位.
                    //得到小数点的位置
                    int dotIndex = appleCashEt.getText().toString().indexOf(".");
                    //得到小数点后面的值
                    String decimals = appleCashEt.getText().toString().substring(dotIndex + 1, appleCashEt.getText().toString().length());
                    // Example: for "1.123456789", dotIndex is 1 and decimals has 9 digits, so the
                    // text becomes substring(0, 10) = "1.12345678" and the cursor goes to 10.
                    // setText fires this watcher again, and on that pass it sees 8 decimals.
                    if(decimals.length()>8){
                        //如果长度大于8.截取到小数点后8位
                        appleCashEt.setText(appleCashEt.getText().toString().substring(0, dotIndex+9));
                        appleCashEt.setSelection(dotIndex+9);//设置光标位置
                    }
                    Log.i("shine",decimals+"a"+dotIndex);
                }
                if (!TextUtils.isEmpty(appleCashEt.getText().toString())) {
                    if(cashConfig!=null){
                        vdn_tv.setVisibility(View.VISIBLE);
                        free_vdn_tv.setVisibility(View.VISIBLE);
                        // Example with amount 2, rate "23,456.7" and fee rate "0.5": exc = 2 ×
                        // 23456.7 = 46913.4, and the fee = 46913.4 × 0.5 / 100 = 234.567. Commas
                        // are stripped from the rate and fee rate but not from the typed text.
                        Double exc = Double.valueOf(appleCashEt.getText().toString())*Double.valueOf(cashConfig.getRate().replaceAll(",",""));
                        vdn_tv.setText("="+formatNum(exc)+ cashConfig.getCurrency_name());
                        Double feeRate = Double.valueOf(appleCashEt.getText().toString())*Double.valueOf(cashConfig.getRate().replaceAll(",",""))*Double.valueOf(cashConfig.getFee_rate().replaceAll(",",""))/100;
                        free_vdn_tv.setText(getString(R.string.transfer_fee) + "：" + formatNum(feeRate) + " " + cashConfig.getCurrency_name());
                    }
                } else {
                    vdn_tv.setVisibility(View.GONE);
                    free_vdn_tv.setVisibility(View.GONE);
                }
                // A non-empty amount makes this activity the button's click listener at full
                // alpha. An empty amount removes the listener and dims the button to 0.6. The
                // background is the same in both cases.
                if (!TextUtils.isEmpty(appleCashEt.getText().toString())) {
                    appleConfigBt.setOnClickListener(BcAppleCashActivity.this);
                    appleConfigBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
                    appleConfigBt.setAlpha(1.0f);
                } else {
                    appleConfigBt.setOnClickListener(null);
                    appleConfigBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
                    appleConfigBt.setAlpha(0.6f);
                }
            }
        });
        appleCashAllTv = findViewById(R.id.apple_cash_all_tv);
        appleCashAllTv.setOnClickListener(this);
        appleConfigBt = findViewById(R.id.apple_config_bt);
        tps1_tv = findViewById(R.id.tps1_tv);
        tps2_tv = findViewById(R.id.tps2_tv);
        tps3_tv = findViewById(R.id.tps3_tv);
        vdn_tv = findViewById(R.id.vdn_tv);
        free_vdn_tv = findViewById(R.id.free_vdn_tv);
        // Same rule as in the watcher for the starting text, so the button state is set before any
        // typing.
        if (!TextUtils.isEmpty(appleCashEt.getText().toString())) {
            appleConfigBt.setOnClickListener(this);
            appleConfigBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
            appleConfigBt.setAlpha(1.0f);
        } else {
            appleConfigBt.setOnClickListener(null);
            appleConfigBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
            appleConfigBt.setAlpha(0.6f);
        }

    }
   /**
    * Looks only at the digits after the first '.' in the current text. It computes diff = fraction
    * length + 1 − 7, and when diff is positive it returns source shortened by diff characters.
    * Returning null keeps the input unchanged.
    */
   public static InputFilter lengthFilter=new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Log.i("shinemao",source.toString());
            // An empty source is a deletion and is always let through.
            if("".equals(source.toString())){
                return null;
            }
            String[] destArr=dest.toString().split("\\.");

            if(destArr.length>1) {

                // Example: with dest "1.123456" (6 decimals), typing "7" gives diff 0 and is
                // accepted. With dest "1.1234567", typing "8" gives diff 1, so subSequence(0, 0)
                // returns "" and the digit is dropped.
                int diff=destArr[1].length()+1-7;
                Log.i("shinemaodiff",""+diff);
                Log.i("shinemaodiff","start"+start+"end - diff"+(end-diff));
                Log.i("shinemaosource",""+source.toString());
                if (diff > 0)
                { Log.i("shinemaosource",""+source.subSequence(start, end-diff));return source.subSequence(start, end-diff); }
            }
            return null;
        }
    };
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.public_back_iv:
                finish();
                break;
            case R.id.apple_config_bt:
                // The checks run in this order: over the balance, then zero or below, then under
                // the server minimum, then no card from the bank list. The minimum check is skipped
                // while cashConfig or its minimum is still null. Commas are removed before parsing,
                // matching how the balance is shown.
                if (Double.valueOf(appleCashEt.getText().toString().replaceAll(",","")) > Double.valueOf(money.replaceAll(",",""))) {
                    ToastUtil.show(getString(R.string.mymuber_zd_zdtx)+money+currency_name);
                }else if(Double.valueOf(appleCashEt.getText().toString().replaceAll(",","")) <= 0){
                    ToastUtil.show(getString(R.string.mymuber_zd_txje));
                }else if(cashConfig!=null&&cashConfig.getMin_currency_amount()!=null&&Double.valueOf(cashConfig.getMin_currency_amount().replaceAll(",",""))>Double.valueOf(appleCashEt.getText().toString().replaceAll(",",""))*Double.valueOf(cashConfig.getRate().replaceAll(",",""))){
                    ToastUtil.show(getString(R.string.mymuber_zd_mintxje));
                }else if(bankModel==null){
                    ToastUtil.show(getString(R.string.wallet_no_card));
                }
                else {
                    // The listener is set before show(). The password entered comes back through
                    // onSendCode, which starts AppleCashTask.
                    PasswordDialog mDialog = new PasswordDialog(BcAppleCashActivity.this);
                    //设置监听
                    mDialog.onIdentifyCode(BcAppleCashActivity.this);
                    mDialog.show();
                    //修改title
                    mDialog.changeTitle(getString(R.string.mall_oder_srzfmmyzsf));
                }
                break;
            case R.id.apple_cash_all_tv:

                // Fills in the whole balance with commas removed. setText triggers the watcher, so
                // the preview and button state update too.
                appleCashEt.setText(money.replaceAll(",",""));
                break;
        }
    }
    /**
     * Sends the common JSON fields, encoded by dataRes, as the form field "data" with the shared
     * headers, and this activity receives the reply in onSuccess. Without a network only a toast
     * is shown, so bankModel stays null.
     */
    public void MyBankTask() {
        if (DeviceUtils.isNetworkAvalible(this)) {
            JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
            RequestEntity requestEntity = new RequestEntity();
            HashMap<String, String> params = new HashMap<>();
            Log.i("shineask", jsonObject.toJSONString());
            params.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
            Log.i("shineask", params.toString());
            requestEntity.setFormRequestBody(params);
            requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
            RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_mybank_url), requestEntity, this);

        } else {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
        }
    }
    /**
     * Same request shape as MyBankTask, plus coin_id and currency_id. Its URL is how onSuccess
     * recognises the config reply.
     */
    public void GetBcConfig(String coin_id,String currency_id) {
        if (DeviceUtils.isNetworkAvalible(this)) {
            JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
            jsonObject.put("coin_id",coin_id);
            jsonObject.put("currency_id",currency_id);
            RequestEntity requestEntity = new RequestEntity();
            HashMap<String, String> params = new HashMap<>();
            Log.i("shineask", jsonObject.toJSONString());
            params.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
            Log.i("shineask", params.toString());
            requestEntity.setFormRequestBody(params);
            requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
            RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_apple_bc_config_url), requestEntity, this);

        } else {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
        }
    }
    /**
     * This depends on bankModel having been set from the bank list response, which the confirm
     * button checks. bank_rg_code and the user id must parse as integers for Integer.valueOf.
     */
    public void AppleCashTask(String pay_password) {
        if (DeviceUtils.isNetworkAvalible(this)) {
            JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
            jsonObject.put("emall_id",Integer.valueOf(UserManage.getUserId()));
            jsonObject.put("bank_name",bankModel.getBank_name());
            jsonObject.put("open_bank_name",bankModel.getOpen_bank_name());
            jsonObject.put("bank_realname",bankModel.getRealname());
            jsonObject.put("bank_rg_code",Integer.valueOf(bankModel.getBank_rg_code()));
            jsonObject.put("bank_account",bankModel.getBank_card());
            // The amount is sent as typed, only trimmed. Commas were stripped only for the
            // comparisons in onClick.
            jsonObject.put("amount",appleCashEt.getText().toString().trim());
            jsonObject.put("currency_id",currency_id);
            jsonObject.put("pay_password",pay_password);
            jsonObject.put("coin_id",coin_id);
            RequestEntity requestEntity = new RequestEntity();
            HashMap<String, String> params = new HashMap<>();
            params.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
            requestEntity.setFormRequestBody(params);
            requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
            RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_apple_bc_url), requestEntity, this);

        } else {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
        }
    }
    @Override
    public void onSuccess(ResponseEntity responseEntity) {
        Log.i("shine",responseEntity.getResponse());
        // HTTP 200 is required first. Then status 1 is handled per request URL, -1 sends the user
        // to login, and any other status toasts the server msg.
        if(responseEntity.getCode()==200){
            JSONObject jsonObject = JSON.parseObject(responseEntity.getResponse());
            Log.i("shine",responseEntity.getResponse());
            if (jsonObject.getInteger("status") == 1) {
            // Parsed before branching, because the config and bank list branches both read from
            // "data".
            JSONObject jsonData = JSON.parseObject(jsonObject.getString("data"));
                // Each URL check rebuilds the same head plus string used when posting, so a reply
                // matches only if both parts are unchanged between request and reply.
                if(responseEntity.getUrl().equals(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_apple_bc_url))){
                    ToastUtil.show(jsonObject.getString("msg"));
                    Intent intent = new Intent(BcAppleCashActivity.this, AppleResultActivity.class);
                    startActivity(intent);
                    // Finishing after starting the result screen removes this screen from the back
                    // stack.
                    finish();
                }else if(responseEntity.getUrl().equals(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_apple_bc_config_url))){
                   CashConfig config = JSON.parseObject(jsonData.getString("config"),CashConfig.class);
                   if (config!=null){
                       Log.i("cashConfig",config.toString());
                       this.cashConfig = config;
                       String rate = config.getRate();
                       // "#0.########" shows the rate and fee rate with up to 8 decimals and no
                       // trailing zeros, and uses '.' whatever the locale. For example, "23,456.7"
                       // is shown as "23456.7" and a fee rate of "0.5" as "0.5".
                       DecimalFormat df = new DecimalFormat("#0.########");
                       DecimalFormatSymbols symbols = new DecimalFormatSymbols();
                       symbols.setDecimalSeparator('.');
                       df.setDecimalFormatSymbols(symbols);
                       String rateFormat = df.format(Double.valueOf(rate.replaceAll(",","")));
                       String feeRate = config.getFee_rate();
                       tps1_tv.setText(getResources().getString(R.string.withdrawal_notes_one)+" 1 " + config.getCoin_name() + ":" + rateFormat + " " + config.getCurrency_name() + ";");
                       tps2_tv.setText(getResources().getString(R.string.withdrawal_notes_two_1)+" "+df.format(Double.valueOf(feeRate.replaceAll(",","")))+getResources().getString(R.string.withdrawal_notes_two_2));
                       // The minimum amount goes through formatNum, so it follows the same VN or
                       // comma style as the preview.
                       tps3_tv.setText(getResources().getString(R.string.withdrawal_notes_three) + " " + formatNum(config.getMin_currency_amount()) + " " + config.getCurrency_name() + ".");
                   }
                }else {
                    // A reply whose URL matches neither branch is read as the bank list, which is
                    // the only other request this class sends.
                    List<BankModel> bankModelList = JSON.parseArray(jsonData.getString("list"),BankModel.class);
                    if (null != bankModelList&&bankModelList.size()>0) {
                        bankModel = bankModelList.get(0);
                        String bank_name = bankModelList.get(0).getBank_name();
                        String bank_card = bankModelList.get(0).getBank_card();
                        // Example: a card "6222000012345678" gives last_card "5678", shown as
                        // bank_name followed by "(5678)".
                        String last_card = bank_card.substring(bankModelList.get(0).getBank_card().length() - 4, bankModelList.get(0).getBank_card().length());
                        blankCardId.setText(bank_name + "(" + last_card + ")");
                    }
                }
            } else if (jsonObject.getInteger("status") == -1) {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();
                // Login is opened and this screen closed, and the MainActivity instance is also
                // closed when one exists.
                if (null != MainActivity.instance()) {
                    MainActivity.instance().finish();
                }
            } else {
                ToastUtil.show(jsonObject.getString("msg"));
            }
        }else {
            ToastUtil.show(getString(R.string.networkError));
        }

    }

    @Override
    public void onSendCode(String pass) {
        AppleCashTask(pass);
    }

    @Override
    public void onRequestCode() {

    }
}
