package com.dalrevex.cn.pptoken;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.dalrevex.cn.pptoken.model.BindListModel;

import java.util.HashMap;
import java.util.List;

/**
 * Binds a WBC account to the coin wallet (coin host): shows the current WBC binding from
 * getBindList and sends the typed account to bindWbc. TransferActivity re-reads the bind list when
 * this screen closes.
 */
public class BindWbcActivity extends BaseActivity implements View.OnClickListener {
    private TextView statusTv;
    private EditText wbcIdEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pptoken_activity_bind_wbc);
        findViewById(R.id.public_back_iv).setOnClickListener(this);
        ((TextView) findViewById(R.id.public_title_tv)).setText(R.string.pptoken_bindwbc_title);
        statusTv = (TextView) findViewById(R.id.pptoken_bindwbc_status_tv);
        wbcIdEt = (EditText) findViewById(R.id.pptoken_bindwbc_id_et);
        findViewById(R.id.pptoken_bindwbc_sure_tv).setOnClickListener(this);
        post(R.string.getBindList, null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.public_back_iv) {
            finish();
        } else if (v.getId() == R.id.pptoken_bindwbc_sure_tv) {
            String wbcId = wbcIdEt.getText().toString().trim();
            if (TextUtils.isEmpty(wbcId)) {
                ToastUtil.show(getString(R.string.pptoken_bindwbc_hint));
                return;
            }
            showLoading();
            post(R.string.bindWbc, wbcId);
        }
    }

    private void post(int urlId, String wbcId) {
        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            return;
        }
        JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
        if (wbcId != null) {
            jsonObject.put("platform", "WBC");
            jsonObject.put("wbc_id", wbcId);
        }
        Log.i("shineask", jsonObject.toJSONString());
        HashMap<String, String> params = new HashMap<>();
        params.put("data", jsonObject.toJSONString());
        RequestEntity requestEntity = new RequestEntity();
        requestEntity.setFormRequestBody(params);
        requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getCoinNetWorkHead(this) + getString(urlId), requestEntity, this);
    }

    @Override
    public void onSuccess(ResponseEntity entity) {
        super.onSuccess(entity);
        if (entity.getCode() != 200) {
            ToastUtil.show(getString(R.string.networkError));
            return;
        }
        JSONObject jsonObject = JSON.parseObject(entity.getResponse());
        if (jsonObject.getInteger("sign") != 1) {
            ToastUtil.show(jsonObject.getString("msg"));
        } else if (entity.getUrl().equals(PublicNetworkUtil.getCoinNetWorkHead(this) + getString(R.string.getBindList))) {
            statusTv.setText(R.string.pptoken_bindwbc_none);
            List<BindListModel> list = JSON.parseArray(JSON.parseObject(jsonObject.getString("data")).getString("list"), BindListModel.class);
            for (BindListModel model : list) {
                if ("WBC".equals(model.getPlatform()) && !"0".equals(model.getStatus()) && !TextUtils.isEmpty(model.getId())) {
                    statusTv.setText(model.getId());
                }
            }
        } else {
            Toast.makeText(this, getString(R.string.pptoken_bindwbc_success), Toast.LENGTH_LONG).show();
            finish();
        }
    }
}
