/*
 * Builds the shared pieces of each request: device headers, a signed base JSON body, host prefixes
 * chosen by isProduction and the current coin system, and RSA encryption of a payload.
 * RequestUtils combines them. It calls getHeaders for every request, dataRes for the encrypted
 * form variants, and getNetWorkHead or getCoinNetWorkHead to prefix the address.
 * getPublicJsonObject and getCoinNetWorkHead read UserManage state at call time, so the coin
 * system, and the token for token requests, must already be set there.
 */
package com.dalrevex.cn.Util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.dalrevex.cn.Manager.UserManage;
import com.dalrevex.cn.R;

import java.security.PublicKey;
import java.util.HashMap;
import java.util.Map;

public class PublicNetworkUtil {

    /**
     * Switches between the production and test string resources in getNetWorkHead,
     * getCoinNetWorkHead and getPicHead. It is public and mutable, so changing it affects every
     * later request.
     */
    public static boolean isProduction = true;

    /**
     * 请求头数据
     */
    public static Map<String, String> getHeaders(Context context) {
        Map<String, String> map = new HashMap<>();
        map.put("devicetype", "Android");

        String mac = "";

        if (!TextUtils.isEmpty(DeviceUtils.getLocalMacAddress(context))) {
            mac = DeviceUtils.getLocalMacAddress(context).replace(":", "");
        }
        String imei = DeviceUtils.getDeviceImei(context);

        // The device id prefers the IMEI and falls back to the MAC with colons removed, so
        // aa:bb:cc:dd:ee:ff becomes aabbccddeeff. If both are empty, the header is an empty
        // string.
        map.put("deviceid", TextUtils.isEmpty(imei) ? mac : imei);

        map.put("devicename", Build.MODEL);
        map.put("osversion", Build.VERSION.RELEASE);

        map.put("appversion", AppContextUtils.getVersionName(context));
        map.put("marketid", "201");
        map.put("Language", LanguageUtils.getCurSettingLanguage(context));
        Log.i("shinemao", "语言" + LanguageUtils.getCurSettingLanguage(context));

        return map;
    }

    /**
     * 后台获取语言标准和前端转化一下
     */
    public static String SwitchLanguage(String string) {
        // Matching is exact and case-sensitive. ZH_CN gives CN, ZH_TW gives TW, and anything else,
        // including zh_cn, gives EN. A null argument throws.
        if (string.equals("ZH_CN")) {
            return "CN";
        } else if (string.equals("ZH_TW")) {
            return "TW";

        } else {
            return "EN";

        }
    }

    /**
     * 获取基本的json数据
     */
    public static JSONObject getPublicJsonObject(boolean isHasToken) {
        JSONObject jsonObject = new JSONObject();
        // Seconds since the epoch. The sign is the MD5 of this number followed by a fixed suffix,
        // so timestamp and sign must travel together.
        Long timestamp = System.currentTimeMillis() / 1000;
        String sign = MD5Util.MD5(timestamp + "#PlusEmallApi#");
        jsonObject.put("timestamp", timestamp);
        jsonObject.put("coinType", "PlusEmallApi");
        jsonObject.put("sign", sign);
        // Any coin system other than VBC, including MBC and PPtoken, gets the PPT fields here.
        if (UserManage.getCoinSystemName().equals("VBC")) {
            jsonObject.put("coin_name", "VBC");
            jsonObject.put("coinType", "VBCApi");

        } else {
            jsonObject.put("coin_name", "PPT");
            jsonObject.put("coinType", "PPTApi");

        }

        // Token and uid are read from UserManage at the moment of the call.
        if (isHasToken) {
            jsonObject.put("token", UserManage.getToken());
            jsonObject.put("uid", UserManage.getUserPPTId());
        }
        return jsonObject;
    }

    public static String getNetWorkHead(Context context) {
        if (isProduction) {
            return context.getString(R.string.auth_https);
        } else {
            return context.getString(R.string.test_auth_https);
        }
    }

    public static String getCoinNetWorkHead(Context context) {
        String temp = "";
        if (isProduction) {
            // An unrecognised coin system name falls back to the PPT host in both environments.
            if (UserManage.getCoinSystemName().equals("PPtoken")) {
                temp = context.getString(R.string.ppt_auth_https);
            } else if (UserManage.getCoinSystemName().equals("VBC")) {
                temp = context.getString(R.string.vbc_auth_https);
            } else if (UserManage.getCoinSystemName().equals("MBC")) {
                temp = context.getString(R.string.mbc_auth_https);
            } else {
                temp = context.getString(R.string.ppt_auth_https);
            }

        } else {

            if (UserManage.getCoinSystemName().equals("PPtoken")) {
                temp = context.getString(R.string.ppt_test_auth_https);
            } else if (UserManage.getCoinSystemName().equals("VBC")) {
                temp = context.getString(R.string.vbc_test_auth_https);
            } else if (UserManage.getCoinSystemName().equals("MBC")) {
                temp = context.getString(R.string.mbc_test_auth_https);
            } else {
                temp = context.getString(R.string.ppt_test_auth_https);
            }


        }
        return temp;
    }

    public static String getPicHead(Context context) {
        if (isProduction) {
            return context.getString(R.string.pic_https);
        } else {
            return context.getString(R.string.test_pic_https);
        }
    }


    public static String dataRes(String data) {
        //公玥,先转换为Key格式
        PublicKey publicKey = RSAUtil.keyStrToPublicKey(PublicStatus.PUBLIC_KEY_STR);

        // getBytes encodes with the platform default charset before encryption.
        return RSAUtil.encryptDataByPublicKey(data.getBytes(), publicKey);
    }

    public static String backRsa(String data) {

        return null;

    }

}
