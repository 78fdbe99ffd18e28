/*
 * Shows the account security screen: the logged-in email, a row for changing the login password
 * and a row for the pay password. It asks the server whether a pay password has been set, stores
 * the answer in is_password and shows or hides the safe_ispassword_tv hint to match. Tapping the
 * pay-password row opens ChangePayPasswordActivity when the flag is 1 and SetPayPasswordActivity
 * otherwise.
 */
package com.dalrevex.cn.Ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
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
import com.dalrevex.cn.Manager.UserManage;
import com.dalrevex.cn.R;
import com.dalrevex.cn.Util.DeviceUtils;
import com.dalrevex.cn.Util.PublicNetworkUtil;

import java.util.HashMap;
import java.util.Map;

public class SafeActivity extends BaseActivity implements View.OnClickListener{
    private ImageView publicBackIv;
    private TextView safeEmailTv;
    private RelativeLayout safeLoginPasswordRl;
    private RelativeLayout safePayPasswordRl;
    private TextView safe_ispassword_tv;
    private int is_password=0;//是否设置了提现密码
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe);
        initView();
        isSetPasswordTask();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the first opening posts the query twice.
        // Running it on every resume updates the flag after returning from the set or change
        // screens.
        isSetPasswordTask();
    }

    private void initView(){
        publicBackIv=findViewById(R.id.public_back_iv);
        publicBackIv.setOnClickListener(this);
        safeEmailTv=findViewById(R.id.safe_email_tv);
        // The email is filled in only while logged in; otherwise the view keeps its layout text.
        if (UserManage.isLogin()){
            safeEmailTv.setText(UserManage.getLoginUserName());
        }
        safeLoginPasswordRl=findViewById(R.id.safe_login_password_rl);
        safeLoginPasswordRl.setOnClickListener(this);
        safePayPasswordRl=findViewById(R.id.safe_pay_password_rl);
        safePayPasswordRl.setOnClickListener(this);
        safe_ispassword_tv=findViewById(R.id.safe_ispassword_tv);
        // Hidden until a response reports that no pay password is set.
        safe_ispassword_tv.setVisibility(View.GONE);

    }
    public void isSetPasswordTask() {
        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            return;
        }
        // Uses getPublicJsonObject(true), whereas the registration requests use false, and adds
        // "role_type" "1".
        JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
        jsonObject.put("role_type","1");
        RequestEntity entity = new RequestEntity();
        Map<String, String> headers = PublicNetworkUtil.getHeaders(this);
        Map<String,String> body=new HashMap<>();
        Log.i("shineask",jsonObject.toJSONString());
        body.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
        Log.i("shineask",body.toString());
        entity.setFormRequestBody(body);
        entity.setHeaders(headers);
        // Unlike the registration requests, no loading indicator is shown, so this check runs in
        // the background.
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this)+this.getString(R.string.get_is_set_password_url),entity,this);
    }
    @Override
    public void onSuccess(ResponseEntity entity) {
        Log.i("shine",entity.toString());
        if(entity.getCode()==200) {
            JSONObject json= JSON.parseObject(entity.getResponse());
            Log.i("shine",entity.getResponse());
            if(json.getInteger("status")==1){
                JSONObject jsonData=JSON.parseObject(json.getString("data"));
                // An is_set_paypwd value of 1 hides the hint and sets the flag to 1; any other
                // value shows the hint and resets the flag to 0.
                if (jsonData.getInteger("is_set_paypwd")==1){
                    safe_ispassword_tv.setVisibility(View.GONE);
                    is_password=1;
                }else {
                    safe_ispassword_tv.setVisibility(View.VISIBLE);
                    is_password=0;
                }
            } else if (json.getInteger("status")==-1){
                // On status -1 it opens LoginActivity and closes this screen, plus MainActivity if
                // instance() returns one.
                startActivity(new Intent(this,LoginActivity.class));
                finish();
                if (MainActivity.instance() != null){
                    MainActivity.instance().finish();
                }
            } else {
                ToastUtil.show(json.getString("msg"));
            }
        }else{
            ToastUtil.show(getString(R.string.networkError));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.public_back_iv:
                finish();
                break;
            case R.id.safe_login_password_rl:
                startActivity(new Intent(this,ChangePasswordActivity.class));
                break;
            case R.id.safe_pay_password_rl:
                // Until a response arrives is_password stays 0, so an early tap opens
                // SetPayPasswordActivity.
                if (is_password==1){
                    startActivity(new Intent(this,ChangePayPasswordActivity.class));
                }else {
                    startActivity(new Intent(this,SetPayPasswordActivity.class));
                }
                break;
        }
    }
}
