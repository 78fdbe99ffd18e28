/*
 * Moves an amount of the app's coin to an account on one of two platforms picked from a dialog, in
 * two panels: an entry panel (target id and amount) and a confirmation panel (summary, remark,
 * then payment password). Every request posts a JSON string under the form key "data" with shared
 * headers. Replies to five of the eight request methods come back to this activity's onSuccess,
 * which tells them apart by comparing the reply URL; the user-info and id-lookup calls use their
 * own inline callbacks. Fields such as choosename, plusliveId, wbcId, bindwbc, bindpluslive, uid
 * and is_password are filled by those replies and read by the click handlers, so a tap made before
 * a reply arrives sees the defaults. The Pluslive path runs id lookup, then user info, then the
 * confirm panel, then the password and getPPtokenTansferTask with the looked-up uid; the other
 * path skips both lookups and sends the typed id to getOtherTansferTask.
 */
package com.dalrevex.cn.pptoken;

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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrofen.networklibrary.RequestFactory;
import com.obrofen.networklibrary.callback.IRequestCallback;
import com.obrofen.networklibrary.entity.RequestEntity;
import com.obrofen.networklibrary.entity.ResponseEntity;
import com.common.utils.ToastUtil;
import com.dalrevex.cn.Base.BaseActivity;
import com.dalrevex.cn.MainActivity;
import com.dalrevex.cn.Manager.UserManage;
import com.dalrevex.cn.Model.BindPlusliveModel;
import com.dalrevex.cn.R;
import com.dalrevex.cn.Ui.BindPlusLiveActivity;
import com.dalrevex.cn.Ui.LoginActivity;
import com.dalrevex.cn.Ui.SetPayPasswordActivity;
import com.dalrevex.cn.Util.DeviceUtils;
import com.dalrevex.cn.Util.NumFormatUtil;
import com.dalrevex.cn.Util.PasswordDialog;
import com.dalrevex.cn.Util.ProgressDialogUtil;
import com.dalrevex.cn.Util.PublicNetworkUtil;
import com.dalrevex.cn.Util.TansferDialog;
import com.dalrevex.cn.pptoken.model.BindListModel;
import com.dalrevex.cn.pptoken.model.ChooseCatagary;
import com.dalrevex.cn.pptoken.model.UserInfoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as its own click listener, as the platform picker's callback (ChooseType), as the
 * password dialog's callback (onSendCode) and as the text watcher on the amount field.
 */
public class TransferActivity extends BaseActivity implements View.OnClickListener,
        TansferDialog.PlusliveInfoBack, PasswordDialog.IOnIdentifyCodeListener,TextWatcher {

    private ImageView publicBackIv;
    private TextView publicTitleTv;
    private TextView transferTypeTv;
    private LinearLayout pptoken_ly,bctoken_ly;
    private EditText transferIdEt;
    private EditText transferNumberEt;
    private TextView transferTypeName1Tv;
    private TextView my_tab_zzxz1_tv,my_tab_zzxz2_tv,my_tab_zzxz3_tv;
    private TextView transferAllTv;
    private TextView transferNextTv;
    private LinearLayout transferLy;
    private LinearLayout configTransferLy;
    private TextView transferNameTv;
    private TextView transferIdTv;
    private TextView transferNumberTv;
    private EditText transferRemakeEt;
    private TextView transferSureTv;
    private TextView transferTypeNameTv;
    private String[] platformNames = {"Pluslive","WBC"};
    private List<ChooseCatagary> chooseCatagaryList = new ArrayList<>();
    private TansferDialog chooseCatagaryDialog;
    /**
     * Status string taken from the WBC entry of the bind-list reply. Only "0" makes Next open
     * BindWbcActivity; it stays "" when the list has no WBC entry, and then Next goes straight to
     * the confirm panel.
     */
    private String bindwbc = "";
    /**
     * Id of the WBC entry in the bind-list reply. ChooseType copies it into the id field, or opens
     * BindWbcActivity while it is still empty.
     */
    private String wbcId = "";
    /**
     * Filled only by a user-info reply with a nonzero pluslive_id. While it is empty, picking
     * Pluslive fetches user info instead of filling the id field.
     */
    private String plusliveId = "";
    /**
     * Set to "1" by user-info replies and never reset here. The id field's click treats "" and "0"
     * alike as unbound, but Next redirects to binding only on "0".
     */
    private String bindpluslive = "";
    /**
     * Picked platform name. It decides which checks Next runs, which summary is shown and which
     * transfer request onSendCode sends.
     */
    private String choosename = "Pluslive";
    /**
     * Becomes 1 only when the password-status reply has is_set_paypwd 1. While it is 0, the
     * confirm tap opens SetPayPasswordActivity instead of the password dialog.
     */
    private int is_password = 0;
    private TextView descr;
    /**
     * Intent extra "balance", shown in descr and copied into the amount field with commas removed
     * by the "all" tap.
     */
    private String balance;
    /**
     * Account uid returned by the Pluslive id lookup. getPPtokenTansferTask sends it as
     * transferUid, so it always refers to the most recently looked-up id.
     */
    private String uid;
    private String bindfor = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pptoken_activity_transfer);
        balance = getIntent().getStringExtra("balance");
        // Lets a Pluslive binding finished elsewhere refresh the id field through
        // userBingdEventBus, until onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // initData fills chooseCatagaryList before any picker dialog is built from it. The two
        // requests then prefill the WBC binding state and the Pluslive id.
        initData();
        initView();
        getBingdListTask();
        MyUsInfoSilentTask();
    }

    /**
     * Runs on the main thread once a binding event is posted. MyUsInfoTask then fills the id field
     * if the server now reports a nonzero pluslive_id, or opens the bind screen again if it is
     * still 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userBingdEventBus(BindPlusliveModel messageEventModel) {
        Log.i("shine","messageEventModel" + messageEventModel.getPluslive_ID());
        MyUsInfoTask();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the first launch sends the bind-list request
        // twice. Every return to the screen refreshes the binding state and the password status.
        getBingdListTask();
        isSetPasswordTask();
        try {
            // initBase resets the form on each resume. An exception from it is printed and
            // ignored, which leaves the form as it was.
            initBase();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The ids are the list indexes as strings, so "0" is Pluslive and "1" is WBC, in the order of
     * platformNames. ChooseType itself matches on the name, not the id.
     */
    private void initData() {
        for (int i = 0 ; i < platformNames.length; i++){
            ChooseCatagary chooseCatagary = new ChooseCatagary();
            chooseCatagary.setId(String.valueOf(i));
            chooseCatagary.setName(platformNames[i]);
            chooseCatagaryList.add(chooseCatagary);
        }
    }

    private void initView() {
        my_tab_zzxz1_tv = findViewById(R.id.my_tab_zzxz1_tv);
        // Each of the three hint texts is a string resource formatted with the coin system name as
        // its argument.
        my_tab_zzxz1_tv.setText(String.format(getString(R.string.my_tab_zzxz1),UserManage.getCoinSystemName()));

        my_tab_zzxz2_tv = findViewById(R.id.my_tab_zzxz2_tv);
        my_tab_zzxz2_tv.setText(String.format(getString(R.string.my_tab_zzxz2),UserManage.getCoinSystemName()));

        my_tab_zzxz3_tv = findViewById(R.id.my_tab_zzxz3_tv);
        my_tab_zzxz3_tv.setText(String.format(getString(R.string.my_tab_zzxz3),UserManage.getCoinSystemName()));

        publicBackIv = findViewById(R.id.public_back_iv);
        publicBackIv.setOnClickListener(this);
        publicTitleTv = findViewById(R.id.public_title_tv);

        transferTypeTv = findViewById(R.id.transfer_type_tv);
        transferTypeTv.setOnClickListener(this);
        transferTypeTv.setText(platformNames[0]);

        transferTypeNameTv = findViewById(R.id.transfer_type_name_tv);
        transferTypeNameTv.setText(platformNames[0] + getString(R.string.bindcard_zh));

        pptoken_ly = findViewById(R.id.pptoken_ly);
        bctoken_ly = findViewById(R.id.bctoken_ly);

        pptoken_ly.setVisibility(View.GONE);
        transferIdEt = findViewById(R.id.transfer_id_et);
        // The id field starts non-focusable, so the first tap reaches this click listener. The
        // listener then makes the field editable and, when Pluslive is picked but not yet bound,
        // asks the server for the user's pluslive id.
        transferIdEt.setFocusable(false);
        transferIdEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transferIdEt.setFocusable(true);
                transferIdEt.setFocusableInTouchMode(true);
                transferIdEt.requestFocus();
                // Unbound means bindpluslive is "0" or still "" because no user-info reply has set
                // it yet.
                if (choosename.equals("Pluslive") && (bindpluslive.equals("0") || TextUtils.isEmpty(bindpluslive))){
                    bindfor = "1";
                    MyUsInfoTask();
                }
            }
        });
        transferIdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Reads transferNumberEt, which is only assigned a few lines below. That works
                // because the id field's text does not change before initView returns.
                if (TextUtils.isEmpty(transferNumberEt.getText().toString().trim()) || TextUtils.isEmpty(transferIdEt.getText().toString().trim())){
                    // Next is disabled by removing its listener. The background is the same in
                    // both states, and only the alpha of 0.6 or 1 shows the difference.
                    transferNextTv.setOnClickListener(null);
                    transferNextTv.setBackground(getResources().getDrawable(R.drawable.select_copy1));
                    transferNextTv.setAlpha(0.6f);
                }else {
                    transferNextTv.setOnClickListener(TransferActivity.this);
                    transferNextTv.setBackground(getResources().getDrawable(R.drawable.select_copy1));
                    transferNextTv.setAlpha(1f);
                }
            }
        });
        transferNumberEt = findViewById(R.id.transfer_number_et);
        transferNumberEt.addTextChangedListener(this);
        // Limits the amount to 8 decimal places and turns a leading "." into "0."; see
        // lengthFilter.
        transferNumberEt.setFilters(new InputFilter[]{lengthFilter});

        transferTypeName1Tv = findViewById(R.id.transfer_type_name1_tv);
        transferTypeName1Tv.setText(UserManage.getCoinSystemName());

        transferAllTv = findViewById(R.id.transfer_all_tv);
        transferAllTv.setOnClickListener(this);
        transferNextTv = findViewById(R.id.transfer_next_tv);
        transferNextTv.setOnClickListener(null);
        // Next starts disabled until both the amount and the id hold non-blank text.
        transferNextTv.setBackground(getResources().getDrawable(R.drawable.select_copy1));
        transferNextTv.setAlpha(0.6f);

        transferLy = findViewById(R.id.transfer_ly);
        configTransferLy = findViewById(R.id.config_transfer_ly);
        transferNameTv = findViewById(R.id.transfer_name_tv);
        transferIdTv = findViewById(R.id.transfer_id_tv);
        transferNumberTv = findViewById(R.id.transfer_number_tv);
        transferRemakeEt = findViewById(R.id.transfer_remake_et);
        transferSureTv = findViewById(R.id.transfer_sure_tv);
        transferSureTv.setOnClickListener(this);
        descr = findViewById(R.id.descr);
        // Shows the balance passed in the intent, followed by the coin name.
        descr.setText(getString(R.string.etw_enexchange) + balance + " " + UserManage.getCoinSystemName());
    }
    /**
     * Returns the screen to its starting state: Pluslive picked, entry panel visible, confirm
     * panel hidden, inputs and summary empty, Next disabled. Clearing the two inputs also fires
     * their watchers, which disable Next again.
     */
    public void initBase(){
        descr.setText(getString(R.string.etw_enexchange) + balance + " " + UserManage.getCoinSystemName());
        pptoken_ly.setVisibility(View.GONE);
        if (UserManage.getUserType().equals("6")) {
            pptoken_ly.setVisibility(View.GONE);
        }
        transferNextTv.setOnClickListener(null);
        transferNextTv.setBackground(getResources().getDrawable(R.drawable.select_copy1));
        transferNextTv.setAlpha(0.6f);

        transferTypeNameTv.setText(platformNames[0] + getString(R.string.bindcard_zh));
        transferTypeTv.setText(platformNames[0]);
        choosename = "Pluslive";
        transferNameTv.setText("");
        transferIdTv.setText("");
        transferIdEt.setText("");
        transferNumberTv.setText("");
        transferNumberEt.setText("");
        transferLy.setVisibility(View.VISIBLE);
        configTransferLy.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.public_back_iv:
                finish();
                break;
            case R.id.transfer_type_tv:
                // The picker dialog is built on first use and reused afterwards. Its selection
                // comes back through ChooseType.
                if (chooseCatagaryDialog == null){
                    chooseCatagaryDialog = new TansferDialog(this,chooseCatagaryList,getString(R.string.mall_address_qxz));
                    chooseCatagaryDialog.setPlusliveInfoBack(this);
                }
                chooseCatagaryDialog.show();
                break;
            case R.id.transfer_next_tv:
                if (choosename.equals("WBC")) {
                    // Both platforms need an account balance of at least 100 and an amount of at
                    // least 100. An amount that parses to 99.5, for example, stops here with a
                    // toast.
                    if (NumFormatUtil.num2Double(UserManage.getBlance()) < 100){
                        Toast.makeText(this,getString(R.string.my_tab_zhyegd),Toast.LENGTH_LONG).show();
                        return;
                    }else if (NumFormatUtil.num2Double(transferNumberEt.getText().toString().trim()) < 100){
                        Toast.makeText(TransferActivity.this,getString(R.string.my_tab_dcjysl)+UserManage.getCoinSystemName(),Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Only "0" redirects to binding. An empty bindwbc, meaning no bind-list reply
                    // or no WBC entry, falls through to the confirm panel.
                    if (bindwbc.equals("0")){
                        Intent intent = new Intent(TransferActivity.this, BindWbcActivity.class);
                        startActivity(intent);
                        return;
                    }
                }
                if (choosename.equals("Pluslive")) {
                    if (NumFormatUtil.num2Double(UserManage.getBlance()) < 100){
                        Toast.makeText(this,getString(R.string.my_tab_zhyegd),Toast.LENGTH_LONG).show();
                        return;
                    }else if (NumFormatUtil.num2Double(transferNumberEt.getText().toString().trim()) < 100){
                        Toast.makeText(TransferActivity.this,getString(R.string.my_tab_dcjysl)+UserManage.getCoinSystemName(),Toast.LENGTH_LONG).show();
                        return;
                    }
                    // bindpluslive starts as "", so before any user-info reply arrives, Next goes
                    // on to the id lookup rather than to binding.
                    if (bindpluslive.equals("0")) {
                        bindfor = "1";
                        Intent intent = new Intent(TransferActivity.this, BindPlusLiveActivity.class);
                        intent.putExtra("transfer","transfer");
                        startActivity(intent);
                        return;
                    }
                    // The confirm panel for Pluslive appears only after the lookup and the
                    // user-info reply in onSuccess succeed.
                    getPPtokenCheckPlusliveTask();
                } else {
                    // The WBC path shows the confirm panel at once, with commas removed from the
                    // displayed amount. The Pluslive path shows the amount as typed.
                    transferLy.setVisibility(View.GONE);
                    configTransferLy.setVisibility(View.VISIBLE);
                    transferNameTv.setText(transferTypeTv.getText().toString() + getString(R.string.bindcard_zh));
                    transferIdTv.setText(transferIdEt.getText().toString().trim());
                    transferNumberTv.setText(transferNumberEt.getText().toString().trim().replaceAll(",", ""));
                }
                break;
            case R.id.transfer_all_tv:
                // Fills the amount with the whole balance, for example "1,250.5" becomes "1250.5".
                // The amount watcher then re-checks Next.
                transferNumberEt.setText(balance.replaceAll(",", ""));
                break;
            case R.id.transfer_sure_tv:
                // Confirming needs a payment password to exist on the server side, as reported by
                // isSetPasswordTask. The typed password comes back through onSendCode.
                if (is_password == 0) {
                    Intent intent = new Intent(TransferActivity.this, SetPayPasswordActivity.class);
                    startActivity(intent);
                } else {
                    PasswordDialog dialog = new PasswordDialog(this);
                    dialog.onIdentifyCode(this);
                    dialog.show();
                    dialog.changeTitle(getString(R.string.Please_enter_the_payment_password_to_verify_the_identity));
                }
                break;
        }
    }

    /**
     * Resolves the typed Pluslive id into an account uid and chains getUserinfoTask with it. The
     * loading indicator shown here covers both requests, since getUserinfoTask shows none of its
     * own.
     */
    public void getPPtokenCheckPlusliveTask() {
        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            return;
        }
        JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
        jsonObject.put("pluslive_id", transferIdEt.getText().toString().trim());
        RequestEntity requestEntity = new RequestEntity();
        HashMap<String, String> params = new HashMap<>();
        Log.i("shineask",jsonObject.toJSONString());
        params.put("data", jsonObject.toJSONString());
        Log.i("shineaskdata",params.toString());
        requestEntity.setFormRequestBody(params);
        showLoading();
        requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
        // The success handler reads data.uid without checking the sign field. A reply without data
        // (no such account) closes the loading shown above and shows the server's msg; a failure
        // closes it and shows the network error.
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getCoinNetWorkHead(this) + getString(R.string.getPptIdByPlusliveId), requestEntity, new IRequestCallback() {
            @Override
            public void onSuccess(ResponseEntity entity) {
                // The reply's data field is read as a string and parsed a second time, so a reply
                // with no data yields null here.
                JSONObject data = JSON.parseObject(JSON.parseObject(entity.getResponse()).getString("data"));
                if (data == null) {
                    ProgressDialogUtil.hide();
                    ToastUtil.show(JSON.parseObject(entity.getResponse()).getString("msg"));
                    return;
                }
                    // Stored in the field because the later transfer request reads uid rather than
                    // the typed id.
                    uid = data.getString("uid");
                    getUserinfoTask(uid);
            }

            @Override
            public void onFailure(Throwable throwable) {
                ProgressDialogUtil.hide();
                ToastUtil.show(getString(R.string.networkError));
            }

            @Override
            public void onSuccessInBackground(ResponseEntity entity) {

            }
        });
    }

    @Override
    public void ChooseType(ChooseCatagary chooseCatagary) {
        choosename = chooseCatagary.getName();
        if (choosename.equals("WBC") || choosename.equals("Pluslive")) {
            pptoken_ly.setVisibility(View.GONE);
            if (choosename.equals("WBC")) {
                // No WBC id is known yet from the bind list, so the user is sent to bind one. The
                // id field keeps whatever text it had.
                if (TextUtils.isEmpty(wbcId)) {
                    Intent intent = new Intent(TransferActivity.this, BindWbcActivity.class);
                    startActivity(intent);
                } else {
                    transferIdEt.setText(wbcId);
                    transferIdEt.setFocusable(false);
                }
            } else {
                // No Pluslive id is cached, so user info is fetched. Its reply either fills the
                // field or opens the bind screen.
                if (TextUtils.isEmpty(plusliveId)){
                    bindfor = "1";
                    MyUsInfoTask();
                }else {
                    transferIdEt.setText(plusliveId);
                    transferIdEt.setFocusable(false);
                }
            }
        } else {
            // Any other name leaves the id to be typed by hand, so the field is cleared and
            // focused.
            transferIdEt.setText("");
            pptoken_ly.setVisibility(View.GONE);
            if (UserManage.getUserType().equals("6")) {
                pptoken_ly.setVisibility(View.GONE);
            }
            transferIdEt.setFocusable(true);
            transferIdEt.setFocusableInTouchMode(true);
            transferIdEt.requestFocus();
        }
        transferTypeTv.setText(chooseCatagary.getName());
        transferTypeNameTv.setText(chooseCatagary.getName() + getString(R.string.bindcard_zh));
    }
    /**
     * Fetches the account for the looked-up uid. The reply reaches onSuccess, which refuses the
     * user's own account and otherwise opens the confirm panel.
     */
    public void getUserinfoTask(String uid) {
        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            return;
        }
        JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
        jsonObject.put("uid", uid);
        RequestEntity requestEntity = new RequestEntity();
        HashMap<String, String> params = new HashMap<>();
        Log.i("shineask",jsonObject.toJSONString());
        params.put("data", jsonObject.toJSONString());
        Log.i("shineaskdata",params.toString());
        requestEntity.setFormRequestBody(params);
        requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getCoinNetWorkHead(this) + getString(R.string.newuserInfo), requestEntity, this);

    }

    /**
     * Fetches the user's platform bindings. onSuccess keeps the WBC status and id from the reply.
     */
    public void getBingdListTask() {
        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            return;
        }
        JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
        RequestEntity requestEntity = new RequestEntity();
        HashMap<String, String> params = new HashMap<>();
        Log.i("shineask",jsonObject.toJSONString());
        params.put("data", jsonObject.toJSONString());
        requestEntity.setFormRequestBody(params);
        requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getCoinNetWorkHead(this) + getString(R.string.getBindList), requestEntity, this);
    }

    /**
     * Sends the Pluslive transfer to the uid found by the lookup, with the amount stripped of
     * commas. A success reply in onSuccess shows a toast and closes the screen.
     */
    public void getPPtokenTansferTask(String password) {
        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            return;
        }
        JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
        jsonObject.put("transferUid", uid);
        // Commas are removed before sending, for example "1,200.5" becomes "1200.5".
        jsonObject.put("amount", transferNumberEt.getText().toString().trim().replaceAll(",", ""));
        jsonObject.put("remark", transferRemakeEt.getText().toString().trim());
        jsonObject.put("platform", "emall");
        jsonObject.put("password", password);
        RequestEntity requestEntity = new RequestEntity();
        HashMap<String, String> params = new HashMap<>();
        params.put("data", jsonObject.toJSONString());
        requestEntity.setFormRequestBody(params);
        showLoading();
        requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getCoinNetWorkHead(this) + getString(R.string.interiorTransfer), requestEntity, this);
    }

    /**
     * Sends the transfer for the non-Pluslive choice using the id typed or filled into the field.
     * onSuccess treats any other successful coin reply as this one, showing a toast and finishing.
     */
    public void getOtherTansferTask(String password) {
        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            return;
        }
        JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
        jsonObject.put("transferUid", transferIdEt.getText().toString().trim());
        jsonObject.put("amount", transferNumberEt.getText().toString().trim().replaceAll(",", ""));
        jsonObject.put("remark", transferRemakeEt.getText().toString().trim());
        jsonObject.put("password", password);
        // targetType "1" for WBC and "2" for any other name.
        if (choosename.equals("WBC")){
            jsonObject.put("targetType", "1");
        }else {
            jsonObject.put("targetType", "2");
        }
        RequestEntity requestEntity = new RequestEntity();
        HashMap<String, String> params = new HashMap<>();
        params.put("data", jsonObject.toJSONString());
        requestEntity.setFormRequestBody(params);
        showLoading();
        requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
        Log.i("shineaskdata",PublicNetworkUtil.getCoinNetWorkHead(this) + getString(R.string.transferToOtherPlatform));
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getCoinNetWorkHead(this) + getString(R.string.transferToOtherPlatform), requestEntity, this);
    }

    /**
     * Shared reply handler for the password-status, bind-list, user-info and both transfer
     * requests. It tells them apart by the reply URL. The password-status URL is built with
     * getNetWorkHead and its reply reports "status", while the others use getCoinNetWorkHead and
     * report "sign".
     */
    @Override
    public void onSuccess(ResponseEntity entity) {
        super.onSuccess(entity);
        // Any HTTP code other than 200 only shows the network-error toast.
        if (entity.getCode() == 200) {
            JSONObject jsonObject = JSON.parseObject(entity.getResponse());
            Log.i("shine", entity.getUrl()+" "+entity.getResponse());
            if (entity.getUrl().equals(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_is_set_password_url))) {
                if (entity.getCode() == 200) {
                    Log.i("shine", entity.getResponse());
                    // Status 1 sets is_password from is_set_paypwd, -1 sends the user to log in
                    // and closes this screen and MainActivity, and any other status shows the
                    // server's msg.
                    if (jsonObject.getInteger("status") == 1) {
                        JSONObject data = JSON.parseObject(jsonObject.getString("data"));
                        if (data.getInteger("is_set_paypwd") == 1) {
                            is_password = 1;
                        } else {
                            is_password = 0;
                        }
                    } else if (jsonObject.getInteger("status") == -1) {
                        startActivity(new Intent(this, LoginActivity.class));
                        finish();
                        if (MainActivity.instance() != null) {
                            MainActivity.instance().finish();
                        }
                    } else {
                        ToastUtil.show(jsonObject.getString("msg"));
                    }
                }
            } else {
                // Sign 1 routes by URL, -1 forces a new login, and any other value shows the
                // server's msg.
                if (jsonObject.getInteger("sign") == 1) {
                    if (entity.getUrl().equals(PublicNetworkUtil.getCoinNetWorkHead(this) + getString(R.string.interiorTransfer))){
                        Toast.makeText(TransferActivity.this,getString(R.string.my_tab_zzcg),Toast.LENGTH_LONG).show();
                        finish();
                    }else if (entity.getUrl().equals(PublicNetworkUtil.getCoinNetWorkHead(this) + getString(R.string.newuserInfo))) {
                        UserInfoModel userInfoModel = JSON.parseObject(jsonObject.getString("data"), UserInfoModel.class);
                        Log.i("userInfoModel", userInfoModel.toString());
                        // Transferring to the user's own account is refused: the uid from the
                        // reply is compared with the stored PPT id.
                        if (userInfoModel.getUid().equals(UserManage.getUserPPTId())) {
                            Toast.makeText(TransferActivity.this, getString(R.string.my_tab_bnzjzz), Toast.LENGTH_LONG).show();
                        } else {
                            transferLy.setVisibility(View.GONE);
                            configTransferLy.setVisibility(View.VISIBLE);
                            transferNameTv.setText(transferTypeTv.getText().toString() + getString(R.string.bindcard_zh));
                            transferIdTv.setText(transferIdEt.getText().toString().trim());
                            transferNumberTv.setText(transferNumberEt.getText().toString().trim());
                        }
                    }else if (entity.getUrl().equals(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_is_set_password_url))) {
                        JSONObject data = JSON.parseObject(jsonObject.getString("data"));
                        if (data.getInteger("is_set_paypwd") == 1) {
                            is_password = 1;
                        } else {
                            is_password = 0;
                        }
                    } else if (entity.getUrl().equals(PublicNetworkUtil.getCoinNetWorkHead(this) + getString(R.string.getBindList))) {
                        // data.list is parsed into BindListModel entries. If several WBC entries
                        // come back, the last one in the list wins.
                        String jsonArray = JSON.parseObject(jsonObject.getString("data")).getString("list");
                        List<BindListModel> list = JSON.parseArray(jsonArray, BindListModel.class);
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getPlatform().equals("WBC")) {
                                bindwbc = list.get(i).getStatus();
                                wbcId = list.get(i).getId();
                            }
                        }
                    }else {
                        Toast.makeText(TransferActivity.this,getString(R.string.my_tab_zzcg),Toast.LENGTH_LONG).show();
                        finish();
                    }
                } else if (jsonObject.getInteger("sign") == -1) {
                    startActivity(new Intent(this, LoginActivity.class));
                    finish();
                    if (MainActivity.instance() != null) {
                        MainActivity.instance().finish();
                    }
                } else {
                    ToastUtil.show(jsonObject.getString("msg"));
                }
            }
        } else {
            ToastUtil.show(getString(R.string.networkError));
        }
    }

    /**
     * Fetches the user's profile and uses pluslive_id to decide: 0 opens BindPlusLiveActivity with
     * the "transfer" extra, and any other value marks Pluslive as bound, caches the id and locks
     * it into the id field.
     */
    public void MyUsInfoTask() {
        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            return;
        }
        JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
        RequestEntity requestEntity = new RequestEntity();
        HashMap<String, String> params = new HashMap<>();
        Log.i("shineask",jsonObject.toJSONString());
        Log.i("sunshine", "开始了3");
        // User-info and password-status requests wrap the data string with
        // PublicNetworkUtil.dataRes, while the coin-server requests send it as is.
        params.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
        Log.i("shineask",params.toString());
        requestEntity.setFormRequestBody(params);
        requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_userinfo_url), requestEntity, new IRequestCallback() {
            @Override
            public void onSuccess(ResponseEntity entity) {
                Log.i("shine", entity.toString());
                if (entity.getCode() == 200) {
                    JSONObject jsonObject = JSON.parseObject(entity.getResponse());
                    Log.i("shine", entity.getResponse());
                    if (jsonObject.getInteger("status") == 1) {
                        com.dalrevex.cn.Model.UserInfoModel userInfoModel = JSON.parseObject(jsonObject.getString("data"), com.dalrevex.cn.Model.UserInfoModel.class);
                        Log.i("ShineuserInfoModel", userInfoModel.toString());
                        if (userInfoModel != null) {
                            if (userInfoModel.getPluslive_id() == 0) {
                                Intent intent = new Intent(TransferActivity.this, BindPlusLiveActivity.class);
                                intent.putExtra("transfer","transfer");
                                startActivity(intent);
                            }else {
                                bindpluslive = "1";
                                plusliveId = String.valueOf(userInfoModel.getPluslive_id());
                                transferIdEt.setText(plusliveId);
                                transferIdEt.setFocusable(false);
                            }
                        } else {
                            ToastUtil.show(jsonObject.getString("msg"));
                        }
                    } else if (jsonObject.getInteger("status") == -1) {
                        Intent intent = new Intent(TransferActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        ToastUtil.show(jsonObject.getString("msg"));
                    }
                } else {
                    ToastUtil.show(getString(R.string.networkError));
                }
            }

            @Override
            public void onFailure(Throwable throwable) {

            }

            @Override
            public void onSuccessInBackground(ResponseEntity entity) {

            }
        });
    }

    /**
     * Same request as MyUsInfoTask, but a pluslive_id of 0 is ignored rather than opening the bind
     * screen, so it can run on screen start without interrupting the user.
     */
    public void MyUsInfoSilentTask() {
        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            return;
        }
        JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
        RequestEntity requestEntity = new RequestEntity();
        HashMap<String, String> params = new HashMap<>();
        Log.i("shineask",jsonObject.toJSONString());
        Log.i("sunshine", "开始了3");
        params.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
        Log.i("shineask",params.toString());
        requestEntity.setFormRequestBody(params);
        requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_userinfo_url), requestEntity, new IRequestCallback() {
            @Override
            public void onSuccess(ResponseEntity entity) {
                Log.i("shine", entity.toString());
                if (entity.getCode() == 200) {
                    JSONObject jsonObject = JSON.parseObject(entity.getResponse());
                    Log.i("shine", entity.getResponse());
                    if (jsonObject.getInteger("status") == 1) {
                        com.dalrevex.cn.Model.UserInfoModel userInfoModel = JSON.parseObject(jsonObject.getString("data"), com.dalrevex.cn.Model.UserInfoModel.class);
                        Log.i("ShineuserInfoModel", userInfoModel.toString());
                        if (userInfoModel != null) {
                            if (userInfoModel.getPluslive_id() != 0) {
                                bindpluslive = "1";
                                plusliveId = String.valueOf(userInfoModel.getPluslive_id());
                                transferIdEt.setText(plusliveId);
                                transferIdEt.setFocusable(false);
                            }
                        } else {
                            ToastUtil.show(jsonObject.getString("msg"));
                        }
                    } else if (jsonObject.getInteger("status") == -1) {
                        Intent intent = new Intent(TransferActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        ToastUtil.show(jsonObject.getString("msg"));
                    }
                } else {
                    ToastUtil.show(getString(R.string.networkError));
                }
            }

            @Override
            public void onFailure(Throwable throwable) {

            }

            @Override
            public void onSuccessInBackground(ResponseEntity entity) {

            }
        });
    }

    /**
     * Asks whether a payment password is set, with role_type "1". The reply in onSuccess sets
     * is_password, which the confirm tap reads.
     */
    public void isSetPasswordTask() {
        if (!DeviceUtils.isNetworkAvalible(this)) {

            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            return;
        }
        JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
        jsonObject.put("role_type", "1");
        RequestEntity requestEntity = new RequestEntity();
        HashMap<String, String> params = new HashMap<>();
        Log.i("shineask",jsonObject.toJSONString());
        params.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
        Log.i("shineask",params.toString());
        requestEntity.setFormRequestBody(params);
        requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_is_set_password_url), requestEntity, this);
    }

    @Override
    public void onRequestCode() {

    }

    @Override
    public void onSendCode(String password) {
        if (choosename.equals("Pluslive")) {
            getPPtokenTansferTask(password);
        }else {
            getOtherTansferTask(password);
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
        if (TextUtils.isEmpty(transferNumberEt.getText().toString().trim()) || TextUtils.isEmpty(transferIdEt.getText().toString().trim())){
            transferNextTv.setOnClickListener(null);
            transferNextTv.setBackground(getResources().getDrawable(R.drawable.select_copy1));
            transferNextTv.setAlpha(0.6f);
        }else {
            transferNextTv.setOnClickListener(TransferActivity.this);
            transferNextTv.setBackground(getResources().getDrawable(R.drawable.select_copy1));
            transferNextTv.setAlpha(1f);
        }
    }

    /**
     * Returning null accepts the typed text, returning "" rejects it, and any other value replaces
     * it.
     */
    private InputFilter lengthFilter = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // Typing "." into an empty field yields "0.".
            if (dest.length() == 0 && source.equals(".")) {
                return "0.";
            }
            // dest is the text before the edit. parts[1] is what follows the first dot.
            String[] parts = dest.toString().split("\\.");
            // With 8 decimals already present, an insert is refused when fewer than 9 characters
            // follow the cursor. In "12.34567890" (11 characters), an insert at 11 leaves 0 after
            // it and is refused, an insert at 3 leaves 8 and is refused, and an insert at 2,
            // before the dot, leaves 9 and is allowed.
            if (parts.length > 1 && parts[1].length() == 8) {//小数点后最多8位
                if (dest.length() - dstart < 9)
                    return "";
            }
            return null;
        }
    };
}
