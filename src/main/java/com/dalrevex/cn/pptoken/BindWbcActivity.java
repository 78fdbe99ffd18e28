/*
 * Reads an account id from the text field and posts it, with platform WBC, to the bindWbc address
 * under the coin host. A reply with sign 1 shows a long success toast and closes the screen; any
 * other reply shows the server's msg.
 */
package com.dalrevex.cn.pptoken;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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
 * Binds a WBC account to the coin wallet (coin host): sends the typed account to bindWbc.
 * TransferActivity re-reads the bind list when this screen closes.
 */
public class BindWbcActivity extends BaseActivity implements View.OnClickListener {
    private EditText wbcIdEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pptoken_activity_bind_wbc);
        findViewById(R.id.public_back_iv).setOnClickListener(this);
        ((TextView) findViewById(R.id.public_title_tv)).setText(R.string.pptoken_bindwbc_title);
        wbcIdEt = findViewById(R.id.pptoken_bindwbc_id_et);
        findViewById(R.id.pptoken_bindwbc_sure_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.public_back_iv) {
            finish();
        } else if (v.getId() == R.id.pptoken_bindwbc_sure_tv) {
            // Surrounding spaces are removed before the id is sent.
            bindWbcTask(wbcIdEt.getText().toString().trim());
        }
    }

    private void bindWbcTask(String wbcId) {
        // Without a network only a toast is shown and no request is made.
        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            return;
        }
        // The shared request fields come first, then the platform and account id are added.
        JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
        jsonObject.put("platform", "WBC");
        jsonObject.put("wbc_id", wbcId);
        Log.i("shineask", jsonObject.toJSONString());
        HashMap<String, String> params = new HashMap<>();
        // The whole JSON object travels as one form field named data, together with the shared
        // headers.
        params.put("data", jsonObject.toJSONString());
        RequestEntity requestEntity = new RequestEntity();
        requestEntity.setFormRequestBody(params);
        requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
        showLoading();
        // The activity itself receives the reply in onSuccess.
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getCoinNetWorkHead(this) + getString(R.string.bindWbc), requestEntity, this);
    }

    @Override
    public void onSuccess(ResponseEntity entity) {
        super.onSuccess(entity);
        // Any response code other than 200 shows the generic network error without reading the
        // body.
        if (entity.getCode() != 200) {
            ToastUtil.show(getString(R.string.networkError));
            return;
        }
        JSONObject jsonObject = JSON.parseObject(entity.getResponse());
        // sign 1 marks success in the reply body; any other value shows its msg text.
        if (jsonObject.getInteger("sign") == 1) {
            Toast.makeText(this, getString(R.string.pptoken_bindwbc_success), Toast.LENGTH_LONG).show();
            finish();
        } else {
            ToastUtil.show(jsonObject.getString("msg"));
        }
    }
}
