/*
 * Shows the settings menu, which opens the safety and language screens and handles logout. The
 * logout row opens a confirmation popup built with this activity passed in, and the popup's
 * confirm and cancel ids are handled by the same onClick. Confirming posts a logout request, and
 * its reply arrives in onSuccess.
 */
package com.dalrevex.cn.Ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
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
import com.dalrevex.cn.Manager.UserManage;
import com.dalrevex.cn.R;
import com.dalrevex.cn.Util.PopupWindowManager;
import com.dalrevex.cn.Util.PublicNetworkUtil;

import java.util.HashMap;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private ImageView publicBackIv;
    private TextView publicTitleTv;
    private RelativeLayout settingSafeSettingRl;
    private RelativeLayout settingLuangueSettingRl;
    private RelativeLayout settingLogOutRl;
    /**
     * Created on the first logout tap and reused after that.
     */
    private PopupWindow popupWindow;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
    }

    private void initView() {
        // 返回按钮
        publicBackIv = findViewById(R.id.public_back_iv);
        publicBackIv.setOnClickListener(this);
        // 标题
        publicTitleTv = findViewById(R.id.public_title_tv);
        //安全设置
        settingSafeSettingRl = findViewById(R.id.setting_safe_setting_rl);
        settingSafeSettingRl.setOnClickListener(this);
        //语言设置
        settingLuangueSettingRl = findViewById(R.id.setting_luangue_setting_rl);
        settingLuangueSettingRl.setOnClickListener(this);
        //注销按钮
        settingLogOutRl = findViewById(R.id.setting_log_out_rl);
        settingLogOutRl.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.public_back_iv) {
            finish();
        } else if (id == R.id.setting_safe_setting_rl) {
            startActivity(new Intent(this, SafeActivity.class));
        } else if (id == R.id.setting_luangue_setting_rl) {
            startActivity(new Intent(this, LanguageActivity.class));
        } else if (id == R.id.setting_log_out_rl) {
            // Builds the popup only once; later taps show the same instance again.
            if (popupWindow == null) {
                popupWindow = PopupWindowManager.createLoginrMenuWindow(this, this);
            }
            // Shows the popup at the top of the window, anchored to the logout row.
            popupWindow.showAtLocation(settingLogOutRl, Gravity.TOP, 0, 0);
        } else if (id == R.id.ok1) { //确定按钮
            // The popup is null if it was never shown, so confirm does nothing in that case.
            if (popupWindow != null) {
                popupWindow.dismiss();//隐藏
                LoginOutTask();//注销任务
            }
        } else if (id == R.id.tv_cancel2) { //取消按钮
            if (popupWindow != null) {
                popupWindow.dismiss();//隐藏
            }
        }
    }
    /**
     * The payload holds only the common fields from getPublicJsonObject. The loading text is shown
     * before the request is posted.
     */
    public void LoginOutTask() {
        JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
        RequestEntity entity = new RequestEntity();
        HashMap<String, String> body = new HashMap<>();
        body.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
        entity.setFormRequestBody(body);
        entity.setHeaders(PublicNetworkUtil.getHeaders(this));
        showLoadingText(getString(R.string.setting_zx));
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string
                .login_out), entity, this);
    }
    /**
     * Status 1 and status -1 are handled the same way: the stored user is cleared, MainActivity is
     * finished if an instance exists, and login opens while this screen closes. Any other status
     * shows the server's msg, and a non-200 code shows a network error.
     */
    @Override
    public void onSuccess(ResponseEntity responseEntity) {
        if (responseEntity.getCode() == 200) {
            JSONObject responseObject = JSON.parseObject(responseEntity.getResponse());
            Log.i("shine",responseEntity.getResponse());
            if (responseObject.getInteger("status") == 1) {
                UserManage.cleanUser();
                if (MainActivity.instance() != null)
                    MainActivity.instance().finish();
                Intent loginIntent = new Intent(this, LoginActivity.class);
                startActivity(loginIntent);
                finish();
            } else if (responseObject.getInteger("status") == -1) {
                UserManage.cleanUser();
                if (MainActivity.instance() != null)
                    MainActivity.instance().finish();
                Intent loginIntent = new Intent(this, LoginActivity.class);
                startActivity(loginIntent);
                finish();
            } else {
                ToastUtil.show(responseObject.getString("msg"));
            }
        } else {
            ToastUtil.show(getString(R.string.networkError));
        }
    }
}
