/*
 * Runs a screen that links the signed-in account to a Pluslive ID or removes that link, through a
 * chain of form-posted requests. On start it loads the user's profile. A non-zero Pluslive ID
 * shows the bound view; if the screen was launched with transfer set to "transfer", it instead
 * posts the ID and token on EventBus and closes. A zero ID shows step one, an ID field. Binding
 * then runs: ID lookup, choice of phone or email contact, sending a code with a countdown, a code
 * check that returns verify_token, and a payment-password dialog whose result reaches BindTask.
 * Unbinding asks only for the payment password and calls UnBindTask. Both paths end by resetting
 * through initData.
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
import android.widget.RelativeLayout;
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
import com.dalrevex.cn.Manager.UserManage;
import com.dalrevex.cn.Model.BindPlusliveModel;
import com.dalrevex.cn.Model.PlusliveInfoModel;
import com.dalrevex.cn.Model.UserInfoModel;
import com.dalrevex.cn.R;
import com.dalrevex.cn.Ui.DialogUtil.PlusliveInfoDialog;
import com.dalrevex.cn.Util.DeviceUtils;
import com.dalrevex.cn.Util.PasswordDialog;
import com.dalrevex.cn.Util.PublicNetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own click listener, as the receiver of the contact picked in PlusliveInfoDialog, and
 * as the receiver of the password typed in PasswordDialog, so every step of both flows comes back
 * into methods of this class.
 */
public class BindPlusLiveActivity extends BaseActivity implements View.OnClickListener, PlusliveInfoDialog.PlusliveInfoBack, PasswordDialog.IOnIdentifyCodeListener {
    private TextView publicTitleTv;
    private TextView bind_pluslive_tv;
    private LinearLayout bindPlusliveLy;
    private TextView noBindPlusliveBt;
    private LinearLayout noBindPlusliveLy;
    private LinearLayout bindPlusliveOneLy;
    private EditText bindPlusliveOnePlusliveIdEt;
    private TextView bindPlusliveOneNextBt;
    private LinearLayout bindPlusliveTwoLy;
    private RelativeLayout bindChooseTypeTwoRl;
    private TextView bindChooseTypeTwoTv;
    private TextView bindNumTwoTv;
    private TextView bindSendCodeTwoTv;
    private EditText bindPlusliveTwoVictoryEt;
    private TextView bindPlusliveTwoBt;
    private ImageView publicBackIv;
    private LinearLayout all_show_view_ly;
    /**
     * Contacts returned by the ID lookup, which the pick dialog offers; it stays empty until
     * GetPlusLiveInfoTask succeeds with a non-empty list.
     */
    private List<PlusliveInfoModel.ListBean> listBeans = new ArrayList<>();
    /**
     * Contact currently chosen for verification, replaced each time getNumber runs. GetCodeTask,
     * GetCheckCodeTask and BindTask read its type and username, so a lookup or a pick must have
     * happened before any of them.
     */
    private PlusliveInfoModel.ListBean listBean;
    /**
     * Pluslive ID from the last profile load. A value of 0 means unbound and routes the password
     * dialog to BindTask; any other value routes it to UnBindTask.
     */
    private int Pluslive_id = 0;
    /**
     * Token returned by a successful code check and sent with the bind request.
     */
    private String verify_token;
    /**
     * Launch extra; only the exact value "transfer" makes an already-bound profile be handed on
     * through EventBus instead of shown.
     */
    private String transfer = "";
    /**
     * Shared by the code that opens the dialog and the request callbacks, which dismiss it on
     * success or call clean on it after a rejected or failed request.
     */
    private PasswordDialog passwordDialog;
    /**
     * Set once the send-code control is tapped; until then the step-two confirm tap is refused
     * with a toast.
     */
    private boolean issend = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindpluslive);
        // A missing or empty extra is replaced by a placeholder so the later equals check never
        // runs on null; any value other than "transfer" behaves the same way.
        transfer = getIntent().getStringExtra("transfer");
        if (TextUtils.isEmpty(transfer)) {
            transfer = "ddd";
        }
        // Views must be bound before the profile request, because its callback changes their
        // visibility and text.
        initView();
        MyUsInfoTask();
    }

    /**
     * Resets the screen after a successful bind or unbind by reloading the profile, which chooses
     * the layout again and sets Pluslive_id once its response arrives.
     */
    public void initData() {
        MyUsInfoTask();
        // Clearing the flag means the user must request a new code before the next bind attempt.
        issend = false;
        // Zeroed at once, so until the reload answers, a password entry is routed to binding.
        Pluslive_id = 0;
        // Emptying the fields fires their text watchers, which return both action buttons to the
        // disabled look.
        bindPlusliveOnePlusliveIdEt.setText("");
        bindPlusliveTwoVictoryEt.setText("");

    }

    /**
     * Binds every view, wires the click listeners and starts both action buttons disabled; the
     * content area stays hidden until a profile load succeeds.
     */
    private void initView() {
        publicBackIv = findViewById(R.id.public_back_iv);
        publicBackIv.setOnClickListener(this);
        publicTitleTv = findViewById(R.id.public_title_tv);
        bindPlusliveLy = findViewById(R.id.bind_pluslive_ly);
        noBindPlusliveBt = findViewById(R.id.no_bind_pluslive_bt);
        noBindPlusliveBt.setOnClickListener(this);
        noBindPlusliveLy = findViewById(R.id.no_bind_pluslive_ly);
        bindPlusliveOneLy = findViewById(R.id.bind_pluslive_one_ly);
        bindPlusliveOnePlusliveIdEt = findViewById(R.id.bind_pluslive_one_pluslive_id_et);
        // Enables the step-one Next button only while the ID field holds non-blank text. Disabled
        // means the listener is removed, so taps do nothing, and the button is dimmed to 0.6
        // alpha.
        bindPlusliveOnePlusliveIdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed before the test, so an ID made only of spaces still counts
                // as empty.
                if (TextUtils.isEmpty(bindPlusliveOnePlusliveIdEt.getText().toString().trim())) {
                    bindPlusliveOneNextBt.setOnClickListener(null);
                    bindPlusliveOneNextBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
                    bindPlusliveOneNextBt.setAlpha(0.6f);
                } else {
                    bindPlusliveOneNextBt.setOnClickListener(BindPlusLiveActivity.this);
                    // Both branches set the same drawable; only the listener and the alpha tell
                    // the two states apart.
                    bindPlusliveOneNextBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
                    bindPlusliveOneNextBt.setAlpha(1f);
                }
            }
        });
        // The start state matches the watcher's empty-field branch, since nothing has been typed
        // yet.
        bindPlusliveOneNextBt = findViewById(R.id.bind_pluslive_one_next_bt);
        bindPlusliveOneNextBt.setOnClickListener(null);
        bindPlusliveOneNextBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
        bindPlusliveOneNextBt.setAlpha(0.6f);
        bindPlusliveTwoLy = findViewById(R.id.bind_pluslive_two_ly);
        bindChooseTypeTwoRl = findViewById(R.id.bind_choose_type_two_rl);
        bindChooseTypeTwoTv = findViewById(R.id.bind_choose_type_two_tv);
        bindChooseTypeTwoTv.setOnClickListener(this);
        bindChooseTypeTwoRl.setOnClickListener(this);
        bindNumTwoTv = findViewById(R.id.bind_num_two_tv);
        bindSendCodeTwoTv = findViewById(R.id.bind_send_code_two_tv);
        bindSendCodeTwoTv.setOnClickListener(this);
        bindPlusliveTwoVictoryEt = findViewById(R.id.bind_pluslive_two_victory_et);
        // Same gating for the verification-code field and its confirm button.
        bindPlusliveTwoVictoryEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(bindPlusliveTwoVictoryEt.getText().toString().trim())) {
                    bindPlusliveTwoBt.setOnClickListener(null);
                    bindPlusliveTwoBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
                    bindPlusliveTwoBt.setAlpha(0.6f);
                } else {
                    bindPlusliveTwoBt.setOnClickListener(BindPlusLiveActivity.this);
                    bindPlusliveTwoBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
                    bindPlusliveTwoBt.setAlpha(1f);
                }
            }
        });
        // Starts disabled, like the Next button.
        bindPlusliveTwoBt = findViewById(R.id.bind_pluslive_two_bt);
        bindPlusliveTwoBt.setOnClickListener(null);
        bindPlusliveTwoBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
        bindPlusliveTwoBt.setAlpha(0.6f);
        all_show_view_ly = findViewById(R.id.all_show_view_ly);
        // Hidden so that no layout shows until the profile response chooses between the bound and
        // unbound views.
        all_show_view_ly.setVisibility(View.GONE);
        bind_pluslive_tv = findViewById(R.id.bind_pluslive_tv);
    }


    @Override
    public void onClick(View v) {
        // Sends each tap to its step; several targets are reachable only while their listener is
        // attached by the text watchers.
        switch (v.getId()) {
            case R.id.public_back_iv:
                finish();
                break;
            // Unbind path: the payment password typed here comes back through onSendCode, which
            // calls UnBindTask because Pluslive_id is non-zero in the bound view.
            case R.id.no_bind_pluslive_bt:
                //解绑
                passwordDialog = new PasswordDialog(this, 1);
                passwordDialog.onIdentifyCode(this);
                passwordDialog.show();
                passwordDialog.changeTitle(getString(R.string.bindpluslive_zfmm));
                break;
            // Reachable only while the ID field is non-blank, because the watcher removes the
            // listener otherwise.
            case R.id.bind_pluslive_one_next_bt:
                //绑定
                GetPlusLiveInfoTask();
                break;
            case R.id.bind_pluslive_two_bt:
                // Refuses to check a code before one was requested. issend is set by the send-code
                // tap even if that request then fails.
                if (!issend) {
                    Toast.makeText(this, getString(R.string.bindpluslive_xfsyzm), Toast.LENGTH_LONG).show();
                } else {
                    GetCheckCodeTask();
                }

                break;
            case R.id.bind_send_code_two_tv:
                //获取验证码
                issend = true;
                GetCodeTask();
                break;
            case R.id.bind_choose_type_two_rl:
            case R.id.bind_choose_type_two_tv:
                // The dialog lists the contacts from the last lookup; the one chosen is delivered
                // to ChooseType.
                PlusliveInfoDialog plusliveInfoDialog = new PlusliveInfoDialog(this, listBeans);
                plusliveInfoDialog.setPlusliveInfoBack(this);
                plusliveInfoDialog.show();
                break;
        }
    }


    /**
     * 加载个人信息
     */
    public void MyUsInfoTask() {
        // Without a connection the method only shows a toast and sends nothing; every request
        // method below starts with the same check.
        if (!DeviceUtils.isNetworkAvalible(BindPlusLiveActivity.this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            return;
        }
        // The request body is the common JSON object passed through dataRes and sent as the single
        // form field "data". Every request in this screen is built this way, with extra keys added
        // before encoding.
        final JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
        RequestEntity requestEntity = new RequestEntity();
        HashMap<String, String> datapost_map = new HashMap<>();
        Log.i("shineask", jsonObject.toJSONString());
        datapost_map.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
        Log.i("shineask", datapost_map.toString());
        requestEntity.setFormRequestBody(datapost_map);
        requestEntity.setHeaders(PublicNetworkUtil.getHeaders(BindPlusLiveActivity.this));
        // The endpoint is the configured host prefix joined with the path held in a string
        // resource.
        String url = PublicNetworkUtil.getNetWorkHead(BindPlusLiveActivity.this) + getString(R.string.get_userinfo_url);
        RequestFactory.getRequestManager().post(url, requestEntity, new IRequestCallback() {
            @Override
            public void onSuccess(ResponseEntity responseEntity) {
                Log.i("shine", responseEntity.toString());
                // The outcome is decided in layers: first HTTP code 200, then the JSON status
                // field, where 1 is success, -1 opens the login screen and closes this one, and
                // any other value shows the server's msg.
                if (responseEntity.getCode() == 200) {
                    JSONObject jsonObject = JSON.parseObject(responseEntity.getResponse());
                    Log.i("shine", responseEntity.getResponse());
                    if (jsonObject.getInteger("status") == 1) {
                        UserInfoModel userInfoModel = JSON.parseObject(jsonObject.getString("data"), UserInfoModel.class);
                        Log.i("ShineuserInfoModel", String.valueOf(userInfoModel));
                        if (userInfoModel != null) {
                            all_show_view_ly.setVisibility(View.VISIBLE);
                            // Stored before branching so that onSendCode can later choose unbind
                            // or bind.
                            Pluslive_id = userInfoModel.getPluslive_id();
                            // Zero means no linked ID. Step one is shown and step two hidden, so
                            // the flow always restarts from entering an ID.
                            if (userInfoModel.getPluslive_id() == 0) {
                                //未绑定
                                bindPlusliveLy.setVisibility(View.GONE);
                                noBindPlusliveLy.setVisibility(View.VISIBLE);
                                bindPlusliveOneLy.setVisibility(View.VISIBLE);
                                bindPlusliveTwoLy.setVisibility(View.GONE);
                            } else {
                                //已绑定
                                if (transfer.equals("transfer")) {
                                    EventBus.getDefault().post(new BindPlusliveModel(userInfoModel.getPluslive_id() + "", UserManage.getToken()));
                                    finish();
                                } else {
                                    bindPlusliveLy.setVisibility(View.VISIBLE);
                                    noBindPlusliveLy.setVisibility(View.GONE);
                                    // Shows the bound label followed by the ID, for example the
                                    // label then 12345.
                                    bind_pluslive_tv.setText(BindPlusLiveActivity.this.getString(R.string.bindpluslive_ybd) + userInfoModel.getPluslive_id());
                                }
                            }
                        } else {
                            // A status of 1 whose data parses to null is treated like an error and
                            // shows the server's msg.
                            ToastUtil.show(jsonObject.getString("msg"));
                        }
                    } else if (jsonObject.getInteger("status") == -1) {
                        Intent intent = new Intent(BindPlusLiveActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        ToastUtil.show(jsonObject.getString("msg"));
                    }
                } else {
                    ToastUtil.show(BindPlusLiveActivity.this.getString(R.string.networkError));
                }
            }

            @Override
            public void onSuccessInBackground(ResponseEntity responseEntity) {

            }

            @Override
            public void onFailure(Throwable throwable) {
                // Transport failures show only the generic network-error toast.
                ToastUtil.show(BindPlusLiveActivity.this.getString(R.string.networkError));
            }
        });

    }

    /**
     * Sends the payment password to the unbind endpoint. On success initData reloads the profile,
     * which then lays out the screen from whatever ID the server reports.
     */
    public void UnBindTask(final String paypwd) {
        if (!DeviceUtils.isNetworkAvalible(BindPlusLiveActivity.this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            return;
        }
        final JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
        jsonObject.put("paypwd", paypwd);
        RequestEntity requestEntity = new RequestEntity();
        HashMap<String, String> datapost_map = new HashMap<>();
        datapost_map.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
        requestEntity.setFormRequestBody(datapost_map);
        requestEntity.setHeaders(PublicNetworkUtil.getHeaders(BindPlusLiveActivity.this));
        final String url = PublicNetworkUtil.getNetWorkHead(BindPlusLiveActivity.this) + getString(R.string.unbind_pluslive);
        RequestFactory.getRequestManager().post(url, requestEntity, new IRequestCallback() {
            @Override
            public void onSuccess(ResponseEntity responseEntity) {
                Log.i("shine", responseEntity.toString());
                if (responseEntity.getCode() == 200) {
                    JSONObject jsonObject = JSON.parseObject(responseEntity.getResponse());
                    Log.i("shine", responseEntity.getResponse());
                    if (jsonObject.getInteger("status") == 1) {
                        initData();
                        ToastUtil.show(jsonObject.getString("msg"));
                        // Dismissed only on success; a rejected password or a network failure
                        // keeps the dialog open and calls clean on it instead.
                        passwordDialog.dismiss();
                    } else if (jsonObject.getInteger("status") == -1) {
                        Intent intent = new Intent(BindPlusLiveActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        passwordDialog.clean();
                        ToastUtil.show(jsonObject.getString("msg"));
                    }
                } else {
                    // A non-200 reply only shows a toast and leaves the dialog as it is.
                    ToastUtil.show(BindPlusLiveActivity.this.getString(R.string.networkError));
                }
            }

            @Override
            public void onSuccessInBackground(ResponseEntity responseEntity) {

            }

            @Override
            public void onFailure(Throwable throwable) {
                passwordDialog.clean();
                ToastUtil.show(BindPlusLiveActivity.this.getString(R.string.networkError));
            }
        });

    }

    /**
     * Final bind call. It combines the contact in listBean, the verify_token from the code check,
     * the payment password and the ID still in the step-one field, so the lookup and the code
     * check must both have succeeded first, in that order.
     */
    public void BindTask(final String paypwd) {
        if (!DeviceUtils.isNetworkAvalible(BindPlusLiveActivity.this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            return;
        }
        final JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
        jsonObject.put("service_type", listBean.getService_type());
        jsonObject.put("username", listBean.getUsername());
        jsonObject.put("verify_token", verify_token);
        jsonObject.put("paypwd", paypwd);
        // The ID is read again from the step-one field, which is hidden by now but still holds the
        // text typed before the lookup.
        jsonObject.put("pluslive_id", bindPlusliveOnePlusliveIdEt.getText().toString().trim());
        RequestEntity requestEntity = new RequestEntity();
        HashMap<String, String> datapost_map = new HashMap<>();
        datapost_map.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
        requestEntity.setFormRequestBody(datapost_map);
        requestEntity.setHeaders(PublicNetworkUtil.getHeaders(BindPlusLiveActivity.this));
        final String url = PublicNetworkUtil.getNetWorkHead(BindPlusLiveActivity.this) + getString(R.string.bind_pluslive);
        RequestFactory.getRequestManager().post(url, requestEntity, new IRequestCallback() {
            @Override
            public void onSuccess(ResponseEntity responseEntity) {
                Log.i("shine", responseEntity.toString());
                if (responseEntity.getCode() == 200) {
                    JSONObject jsonObject = JSON.parseObject(responseEntity.getResponse());
                    Log.i("shine", responseEntity.getResponse());
                    if (jsonObject.getInteger("status") == 1) {
                        ToastUtil.show(jsonObject.getString("msg"));
                        // On success the screen resets; initData clears both fields, which
                        // disables both buttons again.
                        initData();
                        passwordDialog.dismiss();
                    } else if (jsonObject.getInteger("status") == -1) {
                        Intent intent = new Intent(BindPlusLiveActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        passwordDialog.clean();
                        ToastUtil.show(jsonObject.getString("msg"));
                    }
                } else {
                    ToastUtil.show(BindPlusLiveActivity.this.getString(R.string.networkError));
                }
            }

            @Override
            public void onSuccessInBackground(ResponseEntity responseEntity) {

            }

            @Override
            public void onFailure(Throwable throwable) {
                passwordDialog.clean();
                ToastUtil.show(BindPlusLiveActivity.this.getString(R.string.networkError));
            }
        });

    }

    /**
     * Looks up the contacts for the entered ID. A status-1 reply with a non-empty list moves the
     * screen to step two and preselects the first contact.
     */
    public void GetPlusLiveInfoTask() {
        if (!DeviceUtils.isNetworkAvalible(BindPlusLiveActivity.this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            return;
        }
        final JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
        jsonObject.put("pluslive_id", bindPlusliveOnePlusliveIdEt.getText().toString().trim());
        RequestEntity requestEntity = new RequestEntity();
        HashMap<String, String> datapost_map = new HashMap<>();
        Log.i("shineask", jsonObject.toJSONString());
        datapost_map.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
        Log.i("shineask", datapost_map.toString());
        requestEntity.setFormRequestBody(datapost_map);
        requestEntity.setHeaders(PublicNetworkUtil.getHeaders(BindPlusLiveActivity.this));
        final String url = PublicNetworkUtil.getNetWorkHead(BindPlusLiveActivity.this) + getString(R.string.get_pluslive_bind_info);
        RequestFactory.getRequestManager().post(url, requestEntity, new IRequestCallback() {
            @Override
            public void onSuccess(ResponseEntity responseEntity) {
                Log.i("shineassa", responseEntity.toString());
                if (responseEntity.getCode() == 200) {
                    JSONObject jsonObject = JSON.parseObject(responseEntity.getResponse());
                    Log.i("shinexx", responseEntity.getResponse());
                    if (jsonObject.getInteger("status") == 1) {
                        PlusliveInfoModel plusliveInfoModel = JSON.parseObject(jsonObject.getString("data"), PlusliveInfoModel.class);
                        Log.i("ShineuserInfoModel", String.valueOf(plusliveInfoModel));
                        // A null model, a null list or an empty list leaves the screen on step one
                        // with no message.
                        if (plusliveInfoModel != null && plusliveInfoModel.getList() != null && plusliveInfoModel.getList().size() > 0) {
                            bindPlusliveLy.setVisibility(View.GONE);
                            noBindPlusliveLy.setVisibility(View.VISIBLE);
                            bindPlusliveOneLy.setVisibility(View.GONE);
                            bindPlusliveTwoLy.setVisibility(View.VISIBLE);
                            // Replaces the list that the pick dialog offers.
                            listBeans = plusliveInfoModel.getList();
                            // Service type 1 is shown as phone verification and every other value
                            // as email. getNumber also records this first entry as listBean, so a
                            // code can be sent without opening the pick dialog.
                            if (listBeans.get(0).getService_type() == 1) {
                                //手机
                                bindChooseTypeTwoTv.setText(BindPlusLiveActivity.this.getString(R.string.bindpluslive_sjyzs));
                                bindNumTwoTv.setText(getNumber(listBeans.get(0).getService_type(), listBeans.get(0).getUsername()));
                            } else {
                                //邮箱
                                bindChooseTypeTwoTv.setText(BindPlusLiveActivity.this.getString(R.string.bindpluslive_yxyz));
                                bindNumTwoTv.setText(getNumber(listBeans.get(0).getService_type(), listBeans.get(0).getUsername()));
                            }
                        }
                    } else if (jsonObject.getInteger("status") == -1) {
                        Intent intent = new Intent(BindPlusLiveActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        ToastUtil.show(jsonObject.getString("msg"));
                    }
                } else {
                    ToastUtil.show(BindPlusLiveActivity.this.getString(R.string.networkError));
                }
            }

            @Override
            public void onSuccessInBackground(ResponseEntity responseEntity) {

            }

            @Override
            public void onFailure(Throwable throwable) {
                ToastUtil.show(BindPlusLiveActivity.this.getString(R.string.networkError));
            }
        });

    }

    /**
     * Returns the contact masked for display. As a side effect it replaces listBean with a new
     * entry holding the given type and username. username must be non-null.
     */
    public String getNumber(int service_type, String username) {
        listBean = new PlusliveInfoModel.ListBean();
        listBean.setService_type(service_type);
        listBean.setUsername(username);
        if (service_type == 1) {
            if (username.length() >= 7) {
                // Seven or more characters keep the first three and the last four: 13812345678
                // becomes 138****5678.
                return username.substring(0, 3) + "****" + username.substring(username.length() - 4, username.length());
            } else if (username.length() < 3) {
                // Under three characters the whole value is kept: 12 becomes 12****.
                return username + "****";
            } else {
                // Three to six characters keep only the first three: 12345 becomes 123****.
                return username.substring(0, 3) + "****";
            }
        } else {
            //邮箱
            int emailtpNum = username.indexOf("@");
            // -1 (no @) or 0 (nothing before it) gives an empty string, though listBean has still
            // been replaced.
            if (emailtpNum <= 0) {
                return "";
            } else {
                if (emailtpNum >= 4) {
                    String uname = username.substring(0, emailtpNum);
                    return uname.substring(0, 3) + "****" + uname.substring(emailtpNum - 1, emailtpNum) + username.substring(emailtpNum, username.length());
                } else if (emailtpNum < 3) {
                    return username.substring(0, emailtpNum) + "****" + username.substring(emailtpNum, username.length());
                } else {
                    return username.substring(0, 3) + "****" + username.substring(emailtpNum, username.length());
                }
            }
        }
    }

    /**
     * Receives the contact picked in PlusliveInfoDialog. The label and masked text follow the same
     * type-1 rule as the lookup, and getNumber makes the pick the new listBean for the code
     * requests and the bind.
     */
    @Override
    public void ChooseType(PlusliveInfoModel.ListBean listBean) {
        if (listBean.getService_type() == 1) {
            //手机
            bindChooseTypeTwoTv.setText(BindPlusLiveActivity.this.getString(R.string.bindpluslive_sjyzs));
            bindNumTwoTv.setText(getNumber(listBean.getService_type(), listBean.getUsername()));
        } else {
            //邮箱
            bindChooseTypeTwoTv.setText(BindPlusLiveActivity.this.getString(R.string.bindpluslive_yxyz));
            bindNumTwoTv.setText(getNumber(listBean.getService_type(), listBean.getUsername()));
        }
    }

    /**
     * Asks the server to send a verification code to listBean's username with type 6. It needs
     * listBean to have been set by a lookup or a pick.
     */
    public void GetCodeTask() {
        if (!DeviceUtils.isNetworkAvalible(BindPlusLiveActivity.this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            return;
        }
        final JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
        jsonObject.put("type", 6);
        jsonObject.put("username", listBean.getUsername());
        RequestEntity requestEntity = new RequestEntity();
        HashMap<String, String> datapost_map = new HashMap<>();
        Log.i("shineask", jsonObject.toJSONString());
        datapost_map.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
        Log.i("shineask", datapost_map.toString());
        requestEntity.setFormRequestBody(datapost_map);
        requestEntity.setHeaders(PublicNetworkUtil.getHeaders(BindPlusLiveActivity.this));
        String url = PublicNetworkUtil.getNetWorkHead(BindPlusLiveActivity.this) + getString(R.string.get_verify_code);
        RequestFactory.getRequestManager().post(url, requestEntity, new IRequestCallback() {
            @Override
            public void onSuccess(ResponseEntity responseEntity) {
                Log.i("shine", responseEntity.toString());
                if (responseEntity.getCode() == 200) {
                    JSONObject jsonObject = JSON.parseObject(responseEntity.getResponse());
                    Log.i("shine", responseEntity.getResponse());
                    if (jsonObject.getInteger("status") == 1) {
                        JSONObject data = JSON.parseObject(jsonObject.getString("data"));
                        // The server's frequency value becomes the countdown length in seconds,
                        // and the handler starts ticking at once.
                        verificationCodeInterval = data.getInteger("frequency");
                        mHandler.sendEmptyMessage(UPDATE_VERIFICATIONCODE_INTERVAL);
                        Toast.makeText(BindPlusLiveActivity.this, getString(R.string.fogget_password_sdsuccess), Toast.LENGTH_LONG).show();
                    } else if (jsonObject.getInteger("status") == -1) {
                        Intent intent = new Intent(BindPlusLiveActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        ToastUtil.show(jsonObject.getString("msg"));
                    }
                } else {
                    ToastUtil.show(BindPlusLiveActivity.this.getString(R.string.networkError));
                }
            }

            @Override
            public void onSuccessInBackground(ResponseEntity responseEntity) {

            }

            @Override
            public void onFailure(Throwable throwable) {
                ToastUtil.show(BindPlusLiveActivity.this.getString(R.string.networkError));
            }
        });

    }

    /**
     * Checks the typed code against the chosen contact. On success it keeps the returned
     * verify_token and opens the payment-password dialog.
     */
    public void GetCheckCodeTask() {
        if (!DeviceUtils.isNetworkAvalible(BindPlusLiveActivity.this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            return;
        }
        final JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
        jsonObject.put("service_type", listBean.getService_type());
        jsonObject.put("username", listBean.getUsername());
        // The code is trimmed, the same way as the field's enable check.
        jsonObject.put("verify_code", bindPlusliveTwoVictoryEt.getText().toString().trim());
        RequestEntity requestEntity = new RequestEntity();
        HashMap<String, String> datapost_map = new HashMap<>();
        Log.i("shineask", jsonObject.toJSONString());
        datapost_map.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
        Log.i("shineask", datapost_map.toString());
        requestEntity.setFormRequestBody(datapost_map);
        requestEntity.setHeaders(PublicNetworkUtil.getHeaders(BindPlusLiveActivity.this));
        String url = PublicNetworkUtil.getNetWorkHead(BindPlusLiveActivity.this) + getString(R.string.bind_pluslive_verify);
        RequestFactory.getRequestManager().post(url, requestEntity, new IRequestCallback() {
            @Override
            public void onSuccess(ResponseEntity responseEntity) {
                Log.i("shine", responseEntity.toString());
                if (responseEntity.getCode() == 200) {
                    JSONObject jsonObject = JSON.parseObject(responseEntity.getResponse());
                    Log.i("shine", responseEntity.getResponse());
                    if (jsonObject.getInteger("status") == 1) {
                        JSONObject data = JSON.parseObject(jsonObject.getString("data"));
                        // Kept in a field because BindTask runs later, from the dialog callback.
                        verify_token = data.getString("verify_token");
                        // A new dialog replaces any earlier one in passwordDialog. Since the
                        // unbound view has Pluslive_id 0, the password typed here goes to
                        // BindTask.
                        passwordDialog = new PasswordDialog(BindPlusLiveActivity.this, 1);
                        passwordDialog.onIdentifyCode(BindPlusLiveActivity.this);
                        passwordDialog.show();
                        passwordDialog.changeTitle(getString(R.string.bindpluslive_zfmm));
                    } else if (jsonObject.getInteger("status") == -1) {
                        Intent intent = new Intent(BindPlusLiveActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        ToastUtil.show(jsonObject.getString("msg"));
                    }
                } else {
                    ToastUtil.show(BindPlusLiveActivity.this.getString(R.string.networkError));
                }
            }

            @Override
            public void onSuccessInBackground(ResponseEntity responseEntity) {

            }

            @Override
            public void onFailure(Throwable throwable) {
                ToastUtil.show(BindPlusLiveActivity.this.getString(R.string.networkError));
            }
        });

    }

    /**
     * Message code for one countdown tick.
     */
    protected static final int UPDATE_VERIFICATIONCODE_INTERVAL = 1;
    protected static final int DEFAULT_INTERVAL = 60;
    /**
     * Seconds left before the send-code control is enabled again; set from the server's frequency
     * and counted down by mHandler.
     */
    protected int verificationCodeInterval;
    /**
     * Runs the resend countdown by posting itself one tick every 1000 ms.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_VERIFICATIONCODE_INTERVAL:
                    // While time remains, the next tick is queued first, then the control is
                    // disabled and shows the seconds left. With a frequency of 3 it shows 3s, 2s
                    // and 1s, and the fourth tick restores it.
                    if (verificationCodeInterval > 0) {
                        mHandler.sendEmptyMessageDelayed(UPDATE_VERIFICATIONCODE_INTERVAL, 1000);
                        //设置按钮显示文字
                        bindSendCodeTwoTv.setEnabled(false);
                        bindSendCodeTwoTv.setText(verificationCodeInterval + "s");
                        verificationCodeInterval--;
                    }else{
                        //恢复状态
                        bindSendCodeTwoTv.setEnabled(true);
                        bindSendCodeTwoTv.setText(getString(R.string.register_r_send));
                        mHandler.removeMessages(UPDATE_VERIFICATIONCODE_INTERVAL);
                    }
                    break;
            }
        }
    };


    /**
     * Sends the same profile request as MyUsInfoTask but only chooses between the bound and
     * unbound layouts. It does not update Pluslive_id, handle the transfer case or write the bound
     * label.
     */
    public void GetMyPliusLiveInfoTask() {
        if (!DeviceUtils.isNetworkAvalible(BindPlusLiveActivity.this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            return;
        }
        final JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
        RequestEntity requestEntity = new RequestEntity();
        HashMap<String, String> datapost_map = new HashMap<>();
        Log.i("shineask", jsonObject.toJSONString());
        datapost_map.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
        Log.i("shineask", datapost_map.toString());
        requestEntity.setFormRequestBody(datapost_map);
        requestEntity.setHeaders(PublicNetworkUtil.getHeaders(BindPlusLiveActivity.this));
        String url = PublicNetworkUtil.getNetWorkHead(BindPlusLiveActivity.this) + getString(R.string.get_userinfo_url);
        RequestFactory.getRequestManager().post(url, requestEntity, new IRequestCallback() {
            @Override
            public void onSuccess(ResponseEntity responseEntity) {
                Log.i("shine", responseEntity.toString());
                if (responseEntity.getCode() == 200) {
                    JSONObject jsonObject = JSON.parseObject(responseEntity.getResponse());
                    Log.i("shine", responseEntity.getResponse());
                    if (jsonObject.getInteger("status") == 1) {
                        UserInfoModel userInfoModel = JSON.parseObject(jsonObject.getString("data"), UserInfoModel.class);
                        Log.i("ShineuserInfoModel", String.valueOf(userInfoModel));
                        if (userInfoModel != null) {
                            all_show_view_ly.setVisibility(View.VISIBLE);
                            if (userInfoModel.getPluslive_id() == 0) {
                                //未绑定
                                bindPlusliveLy.setVisibility(View.GONE);
                                noBindPlusliveLy.setVisibility(View.VISIBLE);
                                bindPlusliveOneLy.setVisibility(View.VISIBLE);
                                bindPlusliveTwoLy.setVisibility(View.GONE);
                            } else {
                                //已绑定
                                bindPlusliveLy.setVisibility(View.VISIBLE);
                                noBindPlusliveLy.setVisibility(View.GONE);
                            }
                        } else {
                            ToastUtil.show(jsonObject.getString("msg"));
                        }
                    } else if (jsonObject.getInteger("status") == -1) {
                        Intent intent = new Intent(BindPlusLiveActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        ToastUtil.show(jsonObject.getString("msg"));
                    }
                } else {
                    ToastUtil.show(BindPlusLiveActivity.this.getString(R.string.networkError));
                }
            }

            @Override
            public void onSuccessInBackground(ResponseEntity responseEntity) {

            }

            @Override
            public void onFailure(Throwable throwable) {
                ToastUtil.show(BindPlusLiveActivity.this.getString(R.string.networkError));
            }
        });

    }


    /**
     * Identical in request and handling to GetMyPliusLiveInfoTask, profile endpoint included.
     */
    public void GetMyPliusLiveEmaillTask() {
        if (!DeviceUtils.isNetworkAvalible(BindPlusLiveActivity.this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            return;
        }
        final JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
        RequestEntity requestEntity = new RequestEntity();
        HashMap<String, String> datapost_map = new HashMap<>();
        Log.i("shineask", jsonObject.toJSONString());
        datapost_map.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
        Log.i("shineask", datapost_map.toString());
        requestEntity.setFormRequestBody(datapost_map);
        requestEntity.setHeaders(PublicNetworkUtil.getHeaders(BindPlusLiveActivity.this));
        String url = PublicNetworkUtil.getNetWorkHead(BindPlusLiveActivity.this) + getString(R.string.get_userinfo_url);
        RequestFactory.getRequestManager().post(url, requestEntity, new IRequestCallback() {
            @Override
            public void onSuccess(ResponseEntity responseEntity) {
                Log.i("shine", responseEntity.toString());
                if (responseEntity.getCode() == 200) {
                    JSONObject jsonObject = JSON.parseObject(responseEntity.getResponse());
                    Log.i("shine", responseEntity.getResponse());
                    if (jsonObject.getInteger("status") == 1) {
                        UserInfoModel userInfoModel = JSON.parseObject(jsonObject.getString("data"), UserInfoModel.class);
                        Log.i("ShineuserInfoModel", String.valueOf(userInfoModel));
                        if (userInfoModel != null) {
                            all_show_view_ly.setVisibility(View.VISIBLE);
                            if (userInfoModel.getPluslive_id() == 0) {
                                //未绑定
                                bindPlusliveLy.setVisibility(View.GONE);
                                noBindPlusliveLy.setVisibility(View.VISIBLE);
                                bindPlusliveOneLy.setVisibility(View.VISIBLE);
                                bindPlusliveTwoLy.setVisibility(View.GONE);
                            } else {
                                //已绑定
                                bindPlusliveLy.setVisibility(View.VISIBLE);
                                noBindPlusliveLy.setVisibility(View.GONE);
                            }
                        } else {
                            ToastUtil.show(jsonObject.getString("msg"));
                        }
                    } else if (jsonObject.getInteger("status") == -1) {
                        Intent intent = new Intent(BindPlusLiveActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        ToastUtil.show(jsonObject.getString("msg"));
                    }
                } else {
                    ToastUtil.show(BindPlusLiveActivity.this.getString(R.string.networkError));
                }
            }

            @Override
            public void onSuccessInBackground(ResponseEntity responseEntity) {

            }

            @Override
            public void onFailure(Throwable throwable) {
                ToastUtil.show(BindPlusLiveActivity.this.getString(R.string.networkError));
            }
        });

    }

    /**
     * Password callback from PasswordDialog for both places that open it. Pluslive_id, as set by
     * the last profile load and zeroed by initData, chooses between unbind and bind.
     */
    @Override
    public void onSendCode(String password) {
        if (Pluslive_id!=0){
            //解绑
            UnBindTask(password);
        }else{
            //绑定
            BindTask(password);
        }
    }

    /**
     * Required by the dialog listener interface; it does nothing here.
     */
    @Override
    public void onRequestCode() {

    }
}
