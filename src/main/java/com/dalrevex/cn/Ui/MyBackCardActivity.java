/*
 * Shows the user's first bound bank card by its last four digits, and lets the user add or unbind
 * a card only once a payment password is set. Every request posts with the activity as its
 * callback, and onSuccess tells the replies apart by comparing the response URL with the network
 * head plus each endpoint path. Unbinding is a chain: PasswordDialog returns the typed password
 * through onSendCode, CheckPasswordTask trades it for a verify_token, and deleteBankTask sends
 * that token with the stored card number. The card list and password flag are then reloaded.
 * accont and is_password carry state between these replies and the click handlers.
 */
package com.dalrevex.cn.Ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrofen.networklibrary.RequestFactory;
import com.obrofen.networklibrary.entity.RequestEntity;
import com.obrofen.networklibrary.entity.ResponseEntity;
import com.common.utils.ToastUtil;
import com.dalrevex.cn.Base.BaseActivity;
import com.dalrevex.cn.MainActivity;
import com.dalrevex.cn.Model.BankModel;
import com.dalrevex.cn.R;
import com.dalrevex.cn.Util.DeviceUtils;
import com.dalrevex.cn.Util.PasswordDialog;
import com.dalrevex.cn.Util.PopupWindowManager;
import com.dalrevex.cn.Util.PublicNetworkUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyBackCardActivity extends BaseActivity implements View.OnClickListener,PasswordDialog.IOnIdentifyCodeListener {
    private ImageView publicBackIv;
    private TextView publicTitleTv;
    private LinearLayout bankNoBankLy, bankBankLy;
    private RelativeLayout bankAddBankRl;
    private TextView bankBankNameTv, bankBankNumberTv;
    private RelativeLayout bankDeleteBankRl;
    /**
     * Created on first use and shared by the add and unbind buttons; its label is rewritten before
     * each show.
     */
    private PopupWindow popupWindow;
    /**
     * The full number of the first listed card, set by the card-list reply and sent by
     * deleteBankTask; it stays null until a card has been loaded.
     */
    private String accont;
    /**
     * 1 when the server reports that a payment password is set, else 0; until that reply arrives,
     * clicks take the set-password path.
     */
    private int is_password=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bankcard);
        initView();
        MyBankTask();
        isSetPasswordTask();
    }

    private void initView() {
        publicBackIv = findViewById(R.id.public_back_iv);
        publicBackIv.setOnClickListener(this);
        publicTitleTv = findViewById(R.id.public_title_tv);
        bankNoBankLy = findViewById(R.id.bank_no_bank_ly);
        bankAddBankRl = findViewById(R.id.bank_add_bank_rl);
        bankAddBankRl.setOnClickListener(this);
        bankBankLy = findViewById(R.id.bank_bank_ly);
        bankBankNameTv = findViewById(R.id.bank_bank_name_tv);
        bankBankNumberTv = findViewById(R.id.bank_bank_number_tv);
        bankDeleteBankRl = findViewById(R.id.bank_delete_bank_rl);
        bankDeleteBankRl.setOnClickListener(this);
    }

    /**
     * Reloads the card list and the password flag whenever the screen returns, e.g. after
     * SetPayPasswordActivity or BindBankActivity; on first start this follows onCreate, so both
     * requests go out again.
     */
    @Override
    protected void onResume() {
        super.onResume();
          MyBankTask();
         isSetPasswordTask();
    }
    /**
     * 获取我的银行卡列表
     */
    public void MyBankTask() {
        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            return;
        }
        // getPublicJsonObject(true) builds the shared payload, which is sent as dataRes of its
        // JSON text under the form field data with the shared headers; all four requests use this
        // shape.
        final JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
        RequestEntity requestEntity = new RequestEntity();
        Map<String, String> map = new HashMap<String, String>();
        Log.i("shineask", jsonObject.toJSONString());
        map.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
        Log.i("shineask", map.toString());
        requestEntity.setFormRequestBody(map);
        requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_mybank_url), requestEntity, this);
    }
    /**
     * 判断是否设置了支付密码
     */
    public void isSetPasswordTask() {
        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            return;
        }
        final JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
        // role_type 1 is also sent with the password check and the unbind call.
        jsonObject.put("role_type","1");
        RequestEntity requestEntity = new RequestEntity();
        Map<String, String> map = new HashMap<String, String>();
        Log.i("shineask", jsonObject.toJSONString());
        map.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
        Log.i("shineask", map.toString());
        requestEntity.setFormRequestBody(map);
        requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_is_set_password_url), requestEntity, this);
    }
    /**
     * 删除银行卡
     */
    public void deleteBankTask(String code) {

        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            return;
        }
        final JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
        // Sends the card number saved by the last card-list reply together with the token from the
        // password check.
        jsonObject.put("bank_card", accont);
        jsonObject.put("verify_token", code);
        jsonObject.put("role_type","1");
        RequestEntity requestEntity = new RequestEntity();
        Map<String, String> map = new HashMap<String, String>();
        map.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
        Log.i("shineask", map.toString());
        requestEntity.setFormRequestBody(map);
        requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.set_unbindcard_url), requestEntity, this);
    }
    /**
     * 校验支付密码
     */
    public void CheckPasswordTask(String code) {
        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            return;
        }
        final JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
        jsonObject.put("pay_pwd", code);
        // service_type 2 goes with the password check; onSuccess routes its reply on to
        // deleteBankTask.
        jsonObject.put("service_type", "2");
        jsonObject.put("role_type", "1");
        RequestEntity requestEntity = new RequestEntity();
        Map<String, String> map = new HashMap<String, String>();
        map.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
        Log.i("shineask", map.toString());
        requestEntity.setFormRequestBody(map);
        requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.set_check_paypsw), requestEntity, this);
    }
    @Override
    public void onSuccess(ResponseEntity entity) {
        Log.i("shine", entity.toString());
        if (entity.getCode() == 200) {
            JSONObject jsonObject = JSON.parseObject(entity.getResponse());
            Log.i("shine", entity.getResponse());
            if (jsonObject.getInteger("status") == 1) {

                // Matching is by full URL, so each branch depends on getNetWorkHead returning the
                // same value as when the request was sent.
                if (entity.getUrl().equals(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_mybank_url))) {
                    // The card list sits in data.list; only the first card is shown and kept, even
                    // when more are returned.
                    List<BankModel> list = JSON.parseArray(JSON.parseObject(jsonObject.getString("data")).getString("list"), BankModel.class);
                    if (list != null && list.size() > 0) {
                        bankNoBankLy.setVisibility(View.GONE);
                        bankBankLy.setVisibility(View.VISIBLE);
                        bankBankNameTv.setText(list.get(0).getBank_name());
                        // Keeps only the last four characters, e.g. 6222020012345678 becomes 5678;
                        // the number needs at least four characters.
                        String substringLast4 = list.get(0).getBank_card().substring(list.get(0).getBank_card().length()-4, list.get(0).getBank_card().length());
                        bankBankNumberTv.setText(substringLast4);
                        accont = list.get(0).getBank_card();

                    } else {
                        bankNoBankLy.setVisibility(View.VISIBLE);
                        bankBankLy.setVisibility(View.GONE);
                    }
                } else if (entity.getUrl().equals(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.set_check_paypsw))) {
                    // A successful password check yields verify_token, which starts the unbind
                    // request at once.
                    String verify_token = JSON.parseObject(jsonObject.getString("data")).getString("verify_token");
                     deleteBankTask(verify_token);
                }  else if (entity.getUrl().equals(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.set_unbindcard_url))) {
                    ToastUtil.show(jsonObject.getString("msg"));
                    // After unbinding, both lookups are fetched again, so the view switches to the
                    // no-card layout if the list is now empty.
                    MyBankTask();
                    isSetPasswordTask();

                } else if (entity.getUrl().equals(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_is_set_password_url))) {
                    if (JSON.parseObject(jsonObject.getString("data")).getInteger("is_set_paypwd") == 1) {
                        is_password = 1;
                    } else {
                        is_password = 0;
                    }
                }

            } else {
                // Status -1 sends the user to login and closes this screen and the main activity;
                // any other status shows the server message.
                if (jsonObject.getInteger("status") == -1) {
                    Intent intent = new Intent(MyBackCardActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                    if (MainActivity.instance() != null) {
                        MainActivity.instance().finish();
                    }
                } else {
                    ToastUtil.show(jsonObject.getString("msg"));
                }
                ToastUtil.show(jsonObject.getString("msg"));
            }
        } else
        {
            ToastUtil.show(getString(R.string.networkError));
        }

    }


    public void onClick(View view) {
        if (view.getId() == R.id.public_back_iv) {
            finish();
        } else if (view.getId() == R.id.ok) {
            // The ok button belongs to the set-password popup: it closes the popup and opens the
            // payment password setup screen.
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            startActivity(new Intent(this, SetPayPasswordActivity.class));
        } else if (view.getId() == R.id.bank_add_bank_rl) {
             if(is_password==0){
                 // Both buttons share one popup, created with whichever label was needed first, so
                 // the label view is reset before each show; the add-card view serves as anchor in
                 // both cases because TOP placement only needs its window.
                 if (popupWindow == null) {
                     popupWindow = PopupWindowManager.createSetPasswordWindow(this, getString(R.string.bindcard_szzfmm), this);
                 }
                 ((TextView) popupWindow.getContentView().findViewById(R.id.tv_save)).setText(getString(R.string.bindcard_szzfmm));
                 popupWindow.showAtLocation(bankAddBankRl, Gravity.TOP, 0, 0);
             }else {
                 startActivity(new Intent(this, BindBankActivity.class));
             }

        }else if (view.getId() == R.id.bank_delete_bank_rl) {
            if(is_password==0){
                if (popupWindow == null) {
                    popupWindow = PopupWindowManager.createSetPasswordWindow(this, getString(R.string.bindcard_jcbd), this);
                }
                ((TextView) popupWindow.getContentView().findViewById(R.id.tv_save)).setText(getString(R.string.bindcard_jcbd));
                popupWindow.showAtLocation(bankAddBankRl, Gravity.TOP, 0, 0);
            }else {
                // With a password set, a new dialog is built on each click and its input comes
                // back through onSendCode; the title changes after show.
                PasswordDialog passwordDialog=new PasswordDialog(this);
                passwordDialog.onIdentifyCode(this);
                passwordDialog.show();
                passwordDialog.changeTitle(getString(R.string.mall_oder_srzfmmyzsf));
            }


        }
    }

    /**
     * Called by PasswordDialog with the typed password, which starts the check-then-unbind chain.
     */
    @Override
    public void onSendCode(String code) {
        CheckPasswordTask(code);
    }

    @Override
    public void onRequestCode() {

    }
}
