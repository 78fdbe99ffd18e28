/*
 * Lets the user withdraw an amount of one currency to a bank card. onCreate reads the currency
 * name, balance and currency id from the launching intent, builds the views and requests the
 * user's bank cards. A text watcher limits the amount's decimals and turns the confirm button on
 * or off. Confirm checks the amount and card, then opens a pay-password dialog whose onSendCode
 * callback posts the withdrawal. Both requests report back to onSuccess, which tells them apart by
 * URL and opens AppleResultActivity once a withdrawal succeeds.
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
import com.dalrevex.cn.R;
import com.dalrevex.cn.Util.DeviceUtils;
import com.dalrevex.cn.Util.NumFormatUtil;
import com.dalrevex.cn.Util.PasswordDialog;
import com.dalrevex.cn.Util.PublicNetworkUtil;

import java.util.HashMap;
import java.util.List;

/**
 *  申请提现
 */
public class AppleCashActivity extends BaseActivity implements View.OnClickListener, PasswordDialog.IOnIdentifyCodeListener {

    private ImageView publicBackIv;
    private TextView publicTitleTv;
    private TextView blankCardId;
    private EditText appleCashEt;
    private TextView appleCashAllTv;
    private TextView appleConfigBt;
    private String currency_name;
    /**
     * Available balance from the intent, shown in the hint and used as the upper bound on confirm;
     * the "all" button overwrites it with a comma-free copy.
     */
    private String money;
    private TextView cmsu2;
    /**
     * Stays null until the bank-list response gives a card; confirm refuses to open the password
     * dialog while it is null.
     */
    private BankModel bankModel;
    private String currency_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applecash);
        currency_name = getIntent().getStringExtra("currency_name");
        money = getIntent().getStringExtra("money");
        currency_id = getIntent().getStringExtra(" currency_id");
        initView();
        //获取银行卡数据
        MyBankTask();
    }

    private void initView() {
        publicBackIv = findViewById(R.id.public_back_iv);
        publicBackIv.setOnClickListener(this);
        publicTitleTv = findViewById(R.id.public_title_tv);
        blankCardId = findViewById(R.id.blank_card_id);
        appleCashEt = findViewById(R.id.apple_cash_et);
        // The hint ends with the balance passed in, e.g. the hint text followed by "100.5".
        appleCashEt.setHint(getString(R.string.mymuber_zd_ktxx)+money);
        cmsu2 = findViewById(R.id.cmsu2);
        cmsu2.setText(currency_name);
        // appleConfigBt is looked up only further down in this method, so the watcher depends on
        // no text change happening before that assignment.
        appleCashEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A leading dot clears the field; setText runs this watcher again on the empty
                // text, which then disables the button.
                if (appleCashEt.getText().toString().startsWith(".")){
                    appleCashEt.setText("");
                    return;
                }else if (appleCashEt.getText().toString().contains(".")&&!appleCashEt.getText().toString().endsWith(".")){
                   int dotIndex= appleCashEt.getText().toString().indexOf(".");
                String decimals=  appleCashEt.getText().toString().substring(dotIndex+1,appleCashEt.getText().toString().length());
                    // at most 8 decimal places
                    if (decimals.length()>8){
                        // Keeps the dot plus 8 digits, e.g. "12.123456789" has dotIndex 2 and 9
                        // decimals, so it becomes substring(0, 11) = "12.12345678" with the cursor
                        // at 11; setText calls the watcher again, but 8 decimals pass untouched.
                        appleCashEt.setText(appleCashEt.getText().toString().substring(0,dotIndex+9));
                        appleCashEt.setSelection(dotIndex+9);
                    }
                    Log.i("shine",decimals+"a"+dotIndex);
                }

                // Any non-empty text makes the button clickable and fully opaque; empty text
                // removes the listener and dims it to 0.6, with the same background in both cases.
                if (!TextUtils.isEmpty(appleCashEt.getText().toString())) {
                    appleConfigBt.setOnClickListener(AppleCashActivity.this);
                    appleConfigBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
                    appleConfigBt.setAlpha(1);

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
        // Same enable or disable rule as in the watcher, applied once to the starting text.
        if (!TextUtils.isEmpty(appleCashEt.getText().toString())) {
            appleConfigBt.setOnClickListener(this);
            appleConfigBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
            appleConfigBt.setAlpha(1);

        } else {
            appleConfigBt.setOnClickListener(null);
            appleConfigBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
            appleConfigBt.setAlpha(0.6f);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_back_iv:
                finish();
                break;
            case R.id.apple_config_bt:
                // Both sides go through num2Double, so the amount must not exceed the available
                // balance and must be above zero before the pay-password dialog opens. Without a
                // card from the bank list there is nothing to withdraw to.
                if (NumFormatUtil.num2Double(appleCashEt.getText().toString())>NumFormatUtil.num2Double(money)){
                    ToastUtil.show(getString(R.string.mymuber_zd_zdtx)+money+currency_name);
                }else if(NumFormatUtil.num2Double(appleCashEt.getText().toString())<=0){
                    ToastUtil.show(getString(R.string.mymuber_zd_txje));
                }else if(bankModel==null){
                    ToastUtil.show(getString(R.string.wallet_no_card));
                }else {
                    // The dialog calls back into onSendCode with the entered password, which
                    // submits the withdrawal.
                    PasswordDialog dialog = new PasswordDialog(this);
                    dialog.onIdentifyCode(this);
                    dialog.show();
                    dialog.changeTitle(getString(R.string.mall_oder_srzfmmyzsf));
                }
                break;
            case R.id.apple_cash_all_tv:
                // Strips grouping commas, e.g. "1,234.5" becomes "1234.5", so the value written to
                // the field and later compared on confirm has no commas.
                if (!TextUtils.isEmpty(money)){
                    if (money.contains(",")) {
                        money = money.replaceAll(",", "");
                    }
                }

                // Setting the text fires the watcher, which trims decimals beyond 8 and enables
                // the confirm button.
                appleCashEt.setText(money);
                break;
        }
    }

    /**
     * 获取银行卡
     */
    public void MyBankTask() {
        // With no network only a toast is shown and no request is sent, so the card label stays
        // empty.
        if (DeviceUtils.isNetworkAvalible(this)) {
            JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
            RequestEntity entity = new RequestEntity();

            HashMap<String, String> map = new HashMap<>();
            Log.i("shineask", jsonObject.toJSONString());
            // The common JSON, with no extra fields, is passed through PublicNetworkUtil.dataRes
            // and sent as the single form field "data".
            map.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
            Log.i("shineask", map.toString());
            entity.setFormRequestBody(map);
            entity.setHeaders(PublicNetworkUtil.getHeaders(this));
            // This activity is the callback, and onSuccess recognises this reply by its URL being
            // anything other than the withdrawal URL.
            RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_mybank_url),
                    entity, this);
        } else {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
        }
    }

    /**
     * Called only from onSendCode, after onClick has checked that bankModel is set and the amount
     * lies between zero and the balance.
     */
    public void AppleCashTask(String pw) {
        if (DeviceUtils.isNetworkAvalible(this)) {
            JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
            // Integer.valueOf throws NumberFormatException if the user id or bank_rg_code is not a
            // plain integer.
            jsonObject.put("merchant_id", Integer.valueOf(UserManage.getUserId()));
            jsonObject.put("bank_name", bankModel.getBank_name());
            jsonObject.put("open_bank_name", bankModel.getOpen_bank_name());
            jsonObject.put("bank_realname", bankModel.getRealname());
            jsonObject.put("bank_rg_code", Integer.valueOf(bankModel.getBank_rg_code()));
            jsonObject.put("bank_account", bankModel.getBank_card());
            // The amount goes as the trimmed text of the field, not as a parsed number.
            jsonObject.put("amount", appleCashEt.getText().toString().trim());
            jsonObject.put("currency_id",currency_id);
            jsonObject.put("pay_password",pw);
            RequestEntity entity = new RequestEntity();
            HashMap<String, String> map = new HashMap<>();
            map.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
            entity.setFormRequestBody(map);
            entity.setHeaders(PublicNetworkUtil.getHeaders(this));
            RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_apple_url),
                    entity, this);
        } else {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
        }
    }
    @Override
    public void onRequestCode() {

    }

    @Override
    public void onSuccess(ResponseEntity t) {
        Log.i("shine",t.getResponse());
        // Only HTTP code 200 is parsed; any other code shows a generic network-error toast.
        if (t.getCode() == 200) {
            JSONObject jsonObject = JSON.parseObject(t.getResponse());
            Log.i("shine",t.getResponse());
            // status 1 is success, -1 sends the user to login, and any other value shows the
            // server's msg.
            if (jsonObject.getInteger("status") == 1) {
                JSONObject data = JSON.parseObject(jsonObject.getString("data"));
                // Replies are told apart by URL: the withdrawal URL opens the result screen, and
                // any other URL is read as the bank list.
                if (t.getUrl().equals(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_apple_url))) {
                    ToastUtil.show(jsonObject.getString("msg"));
                    Intent intent=new Intent(this,AppleResultActivity.class);
                    startActivity(intent);
                    finish();
                }else {
                    List<BankModel> bankModels = JSON.parseArray(data.getString("list"), BankModel.class);
                    if (bankModels != null && bankModels.size() > 0) {
                        // Only the first card in the list is used for the withdrawal; an empty or
                        // missing list leaves bankModel null.
                        bankModel = bankModels.get(0);
                        String bank_name = bankModels.get(0).getBank_name();
                        // Takes the last four characters of the card number, so a card ending
                        // "6789" shows as "bank name(6789)".
                        String bank_code = bankModels.get(0).getBank_card().substring(bankModels.get(0).getBank_card().length() - 4,bankModels.get(0).getBank_card().length() );
                        blankCardId.setText(bank_name + "("+bank_code+")");
                    }
                }
            } else if (jsonObject.getInteger("status") == -1) {
                // Opens login, closes this screen and also closes the main activity if one is
                // running, so back does not return to signed-in screens.
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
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

    @Override
    public void onSendCode(String code) {

        // The value from the password dialog is sent as pay_password.
        AppleCashTask(code);
    }
    /**
     * Trims new input once the text already holds a dot: diff = decimals + 1 - 7, e.g. 7 existing
     * decimals give diff 1, so one character is cut from the end of the inserted source.
     */
    public static InputFilter lengthFilter = new InputFilter() {
        //start,end ,就是 当前输入 source
        // dstart,dend 是当前已经显示的内容 dest
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Log.i("shinemao", source.toString());
            // Deletions arrive as an empty source, and returning null accepts them unchanged.
            if("".equals(source.toString())){
                return null;
            }
            String dValue = dest.toString();
            String[] splitArray = dValue.split("\\.");
            if(splitArray.length>1){
                String dotValue = splitArray[1];
                int diff = dotValue.length() + 1 - 7;
                Log.i("shinemaodiff", ""+diff);
                int newend = end-diff;
                Log.i("shinemaodiff", "start"+start+"end - diff"+newend );
                Log.i("shinemaosource", "" +source.toString());
                if(diff>0){
                    Log.i("shinemaosource", "" +source.subSequence(start,newend));
                    return source.subSequence(start,newend);
                }
            }

            // Null keeps the input as typed when there is no dot yet or diff is not positive.
            return null;
        }
    };
}
