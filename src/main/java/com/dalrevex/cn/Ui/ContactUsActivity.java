/*
 * Asks the server for the contact details once in onCreate and writes the email, phone and working
 * hours from the reply into three text views. The back button is the only view with a click
 * listener, and it closes the screen.
 */
package com.dalrevex.cn.Ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrofen.networklibrary.RequestFactory;
import com.obrofen.networklibrary.entity.RequestEntity;
import com.obrofen.networklibrary.entity.ResponseEntity;
import com.common.utils.ToastUtil;
import com.dalrevex.cn.Base.BaseActivity;
import com.dalrevex.cn.R;
import com.dalrevex.cn.Util.DeviceUtils;
import com.dalrevex.cn.Util.PublicNetworkUtil;

import java.util.HashMap;

/**
 * Customer-service contacts, as the server gives them (get_contact_us_url).
 */
public class ContactUsActivity extends BaseActivity implements View.OnClickListener {
    private TextView emailTv;
    private TextView phoneTv;
    private TextView timeTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_activity_contact_us);
        findViewById(R.id.public_back_iv).setOnClickListener(this);
        emailTv = findViewById(R.id.work_email_tv);
        phoneTv = findViewById(R.id.work_phone_tv);
        timeTv = findViewById(R.id.work_time_tv);
        getContactTask();
    }

    public void getContactTask() {
        // When offline no request is sent, so the three views keep whatever text the layout gives
        // them.
        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            return;
        }
        // Passes false to getPublicJsonObject, where the other screens here pass true, and adds no
        // fields.
        JSONObject object = PublicNetworkUtil.getPublicJsonObject(false);
        RequestEntity entity = new RequestEntity();
        HashMap<String, String> map = new HashMap<>();
        map.put("data", PublicNetworkUtil.dataRes(object.toJSONString()));
        entity.setFormRequestBody(map);
        entity.setHeaders(PublicNetworkUtil.getHeaders(this));
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_contact_us_url), entity, this);
    }

    @Override
    public void onSuccess(ResponseEntity response) {
        super.onSuccess(response);
        if (response.getCode() != 200) {
            ToastUtil.show(getString(R.string.networkError));
            return;
        }
        JSONObject object = JSON.parseObject(response.getResponse());
        // getIntValue yields 0 when "status" is absent, so such a reply falls through to the
        // message toast.
        if (object.getIntValue("status") == 1) {
            // Every status other than 1, including -1, only shows the server message; this screen
            // has no login redirect.
            JSONObject data = object.getJSONObject("data");
            emailTv.setText(data.getString("email"));
            phoneTv.setText(data.getString("phone"));
            timeTv.setText(data.getString("work_time"));
        } else {
            ToastUtil.show(object.getString("msg"));
        }
    }

    @Override
    public void onClick(View v) {
        // Finishes without checking the view, because the back button is the only view this
        // listener is set on.
        finish();
    }
}
