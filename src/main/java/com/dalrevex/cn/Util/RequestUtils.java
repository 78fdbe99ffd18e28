/*
 * Sends POST requests through the network library's request manager, each with the headers from
 * PublicNetworkUtil.getHeaders. The variants differ in body and host. resFormRequest and
 * resFormRequest_CoinNet put the RSA-encrypted JSON in a form field named data,
 * formRequest_CoinNet puts the plain JSON there, and jsonRequest sends the JSON as the body.
 * Methods without CoinNet post to getNetWorkHead, and the CoinNet ones post to getCoinNetWorkHead.
 */
package com.dalrevex.cn.Util;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.obrofen.networklibrary.RequestFactory;
import com.obrofen.networklibrary.callback.IRequestCallback;
import com.obrofen.networklibrary.entity.RequestEntity;
import com.common.utils.ToastUtil;
import com.dalrevex.cn.R;

import java.util.HashMap;
import java.util.Map;

//统一配置，加密等rsa

public class RequestUtils {

    private static final String TAG = "RequestUtils";


    public static void resFormRequest(Context context, JSONObject jsonObject, String address, IRequestCallback iRequestCallback) {
        // When offline, only a toast is shown and the callback is never called, so callers waiting
        // on it get no response.
        if (!DeviceUtils.isNetworkAvalible(context)) {
            ToastUtil.show(context.getString(R.string.fogget_password_wlwt));
            return;
        }
        RequestEntity requestEntity = new RequestEntity();
        Map<String, String> params = new HashMap<>();
        // The JSON is serialized first and then encrypted. The encrypted string is what the server
        // receives.
        params.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
        Log.i(TAG, params.toString());
        requestEntity.setFormRequestBody(params);
        requestEntity.setHeaders(PublicNetworkUtil.getHeaders(context));
        // The address is appended to the host as is, so it must carry any separator the host
        // string lacks.
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(context) + address, requestEntity, iRequestCallback);
    }

    public static void resFormRequest_CoinNet(Context context, JSONObject jsonObject, String address, IRequestCallback iRequestCallback) {
        if (!DeviceUtils.isNetworkAvalible(context)) {
            ToastUtil.show(context.getString(R.string.fogget_password_wlwt));
            return;
        }
        RequestEntity requestEntity = new RequestEntity();
        Map<String, String> params = new HashMap<>();

        params.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
        Log.i(TAG, params.toString());

        requestEntity.setFormRequestBody(params);
        requestEntity.setHeaders(PublicNetworkUtil.getHeaders(context));
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getCoinNetWorkHead(context) + address, requestEntity, iRequestCallback);
    }

    public static void formRequest_CoinNet(Context context, JSONObject jsonObject, String address, IRequestCallback iRequestCallback) {
        if (!DeviceUtils.isNetworkAvalible(context)) {
            ToastUtil.show(context.getString(R.string.fogget_password_wlwt));
            return;
        }
        RequestEntity requestEntity = new RequestEntity();
        Map<String, String> params = new HashMap<>();
        // Uses the same host and headers as resFormRequest_CoinNet, but the data field holds the
        // unencrypted JSON.
        params.put("data", jsonObject.toJSONString());
        requestEntity.setFormRequestBody(params);
        requestEntity.setHeaders(PublicNetworkUtil.getHeaders(context));
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getCoinNetWorkHead(context) + address, requestEntity, iRequestCallback);
    }

    public static void jsonRequest(Context context, JSONObject jsonObject, String address, IRequestCallback iRequestCallback) {
        if (!DeviceUtils.isNetworkAvalible(context)) {
            ToastUtil.show(context.getString(R.string.fogget_password_wlwt));
            return;
        }
        RequestEntity requestEntity = new RequestEntity();
        // The JSON itself is the body, with no encryption and no data wrapper.
        requestEntity.setRequestBodyJson(jsonObject.toJSONString());
        requestEntity.setHeaders(PublicNetworkUtil.getHeaders(context));
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(context) + address, requestEntity, iRequestCallback);
    }


}
