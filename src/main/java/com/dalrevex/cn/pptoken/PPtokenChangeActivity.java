/*
 * Lets the user exchange an amount of their coin balance at a rate supplied by the server. On
 * start the screen shows the balance and requests the rate, which is kept in rate and displayed as
 * a "1 coin = rate" line. The amount field is limited to six decimals, and the confirm button is
 * clickable only while the field has text. Tapping confirm opens a popup showing the amount times
 * the rate, and that popup's ok1 button sends the exchange. onSuccess tells the rate response and
 * the exchange response apart by URL and closes the screen after a successful exchange.
 */
package com.dalrevex.cn.pptoken;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrofen.networklibrary.RequestFactory;
import com.obrofen.networklibrary.entity.RequestEntity;
import com.obrofen.networklibrary.entity.ResponseEntity;
import com.common.utils.ToastUtil;
import com.githang.statusbar.StatusBarCompat;
import com.dalrevex.cn.Base.BaseActivity;
import com.dalrevex.cn.Manager.UserManage;
import com.dalrevex.cn.R;
import com.dalrevex.cn.Util.DeviceUtils;
import com.dalrevex.cn.Util.NumFormatUtil;
import com.dalrevex.cn.Util.PopupWindowManager;
import com.dalrevex.cn.Util.PublicNetworkUtil;

import java.math.BigDecimal;
import java.util.HashMap;

public class PPtokenChangeActivity extends BaseActivity implements View.OnClickListener, TextWatcher {



    private ImageView publicBackIv;
    private TextView publicTitleTv;
    private TextView balanceTv;
    private TextView allHlTv;
    private TextView allDhTv;
    private EditText amountEt;
    private TextView configTv;
    private PopupWindow popupWindow;
    private TextView cccc;

    private TextView tv_name;
    private TextView tv_name_ppt;

    /**
     * Stays empty until the rate response arrives. It is used both for the rate label and for the
     * product shown in the confirm popup.
     */
    private String rate = "";//比率

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.changepptoken_activity);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.marketwokesBg1), true);
        initView();
        getcoinExchangeIntegralRateTask();
    }

    private void initView() {
        publicBackIv = findViewById(R.id.public_back_iv);
        publicBackIv.setOnClickListener(this);
        publicTitleTv = findViewById(R.id.public_title_tv);
        balanceTv = findViewById(R.id.balance_tv);
        balanceTv.setText(UserManage.getBlance());
        amountEt = findViewById(R.id.amount_et);
        amountEt.addTextChangedListener(this);
        // lengthFilter caps the field at six decimals.
        amountEt.setFilters(new InputFilter[]{lengthFilter});
        cccc = findViewById(R.id.cccc);
        allHlTv = findViewById(R.id.all_hl_tv);
        allDhTv = findViewById(R.id.all_dh_tv);
        allDhTv.setOnClickListener(this);
        configTv = findViewById(R.id.config_tv);
        // The confirm button starts with no listener and dimmed. afterTextChanged enables it once
        // the field has text.
        configTv.setOnClickListener(null);
        configTv.setBackground(getResources().getDrawable(R.drawable.select_copy1));
        configTv.setAlpha(0.6f);

        tv_name = findViewById(R.id.tv_name);
        tv_name_ppt = findViewById(R.id.tv_name_ppt);
        tv_name.setText(getString(R.string.my_tab_zhye)+"("+UserManage.getCoinSystemName()+")");
        tv_name_ppt.setText(""+UserManage.getCoinSystemName());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.public_back_iv) {//返回
            finish();
        } else if (id == R.id.all_dh_tv) {//全部兑换

            // Fills the field with the whole balance, cut to six decimals and with commas removed.
            // Example: "1,234.12345678" has its dot at index 5 and eight decimals, so substring(0,
            // 12) gives "1,234.123456", which becomes "1234.123456". A balance with six or fewer
            // decimals, or with no dot, only loses its commas.
            if (UserManage.getBlance().contains(".")) {
                int dotIndex = UserManage.getBlance().indexOf(".");
                String decimals = UserManage.getBlance().substring(dotIndex + 1, UserManage.getBlance().length());
                if (decimals.length() > 6) {

                    amountEt.setText(UserManage.getBlance().substring(0, dotIndex + 7).replaceAll(",", ""));
                } else {
                    amountEt.setText(UserManage.getBlance().replaceAll(",", ""));
                }
            } else {
                amountEt.setText(UserManage.getBlance().replaceAll(",", ""));
            }

        } else if (id == R.id.ok1) {//dialog兑换

            // ok1 belongs to the confirm popup, which receives this activity as its click
            // listener. The exchange is sent only if that popup exists.
            if (popupWindow != null) {
                popupWindow.dismiss();
                setcoinExchangeIntegralTask();
            }
        } else if (id == R.id.config_tv) {//兑换

            // A new popup is built on each tap, and the amount-times-rate figure in its text is
            // computed with mul.
            popupWindow = PopupWindowManager.createPPtokenChangeMenuWindow(PPtokenChangeActivity.this, getString(R.string.my_tab_ady) + amountEt.getText().toString().trim() + UserManage.getCoinSystemName() + getString(R.string.my_tab_dh) + mul(NumFormatUtil.num2Double(amountEt.getText().toString().trim()), NumFormatUtil.num2Double(rate)) + getString(R.string.my_tab_frd), this);
            popupWindow.showAtLocation(configTv, Gravity.TOP, 0, 0);

        }
    }

    // 限制最多输入6位小数，单独输入"."时补为"0."
    private InputFilter lengthFilter = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            // A lone dot typed into an empty field becomes "0.".
            if (dest.length() == 0 && source.equals(".")) {
                return "0.";
            }
            // When the decimal part already has six digits, an edit is refused if it lands fewer
            // than seven characters from the end, that is, in the decimals or right after the dot.
            // Example: for "12.123456" (length 9), typing at dstart 9 or 3 is refused (9-9=0,
            // 9-3=6). Typing at dstart 2 or 0, in the integer part, is allowed (7 and 9).
            String[] parts = dest.toString().split("\\.");
            if (parts.length > 1 && parts[1].length() == 6) {
                if (dest.length() - dstart < 7) {
                    return "";
                }
            }
            return null;
        }
    };

    /**
     * Builds each BigDecimal from Double.toString, so the two decimal strings are multiplied
     * exactly before converting back. For example, 0.1 and 3 give 0.3 rather than the plain double
     * product 0.30000000000000004.
     */
    public static double mul(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //输入时

    }

    @Override
    public void afterTextChanged(Editable s) {
        //输入后
        if (TextUtils.isEmpty(amountEt.getText().toString().trim())) {
            configTv.setOnClickListener(null);
            configTv.setBackground(getResources().getDrawable(R.drawable.select_copy1));
            configTv.setAlpha(0.6f);
        } else {
            configTv.setOnClickListener(this);
            configTv.setBackground(getResources().getDrawable(R.drawable.select_copy1));
            configTv.setAlpha(1f);

        }

    }

    /**
     * 提交兑换请求
     */
    public void setcoinExchangeIntegralTask() {
        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            return;
        }

        JSONObject json = PublicNetworkUtil.getPublicJsonObject(true);
        RequestEntity entity = new RequestEntity();
        HashMap<String, String> map = new HashMap<String, String>();
        Log.i("shineask", json.toJSONString());
        // The amount is sent as the trimmed field text with commas removed.
        json.put("amount", amountEt.getText().toString().trim().replaceAll(",", ""));
        map.put("data", json.toJSONString());
        entity.setFormRequestBody(map);
        entity.setHeaders(PublicNetworkUtil.getHeaders(this));
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getCoinNetWorkHead(this) + getString(R.string.coinExchangeIntegral), entity, this);
    }

    /**
     * 获取兑换比率
     */
    public void getcoinExchangeIntegralRateTask() {
        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            return;
        }
        JSONObject json = PublicNetworkUtil.getPublicJsonObject(true);
        RequestEntity entity = new RequestEntity();
        HashMap<String, String> map = new HashMap<String, String>();
        Log.i("shineask", json.toJSONString());
        map.put("data", json.toJSONString());
        Log.i("shineaskdata", map.toString());
        entity.setFormRequestBody(map);
        // A loading indicator is shown only for the rate request.
        showLoading();
        entity.setHeaders(PublicNetworkUtil.getHeaders(this));
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getCoinNetWorkHead(this) + getString(R.string.coinExchangeIntegralRate), entity, this);
    }


    @Override
    public void onSuccess(ResponseEntity entity) {
        super.onSuccess(entity);
        if (entity.getCode() == 200) {
            JSONObject jsonObject = JSON.parseObject(entity.getResponse());
            Log.i("shine", entity.getResponse());
            // A sign other than 1 shows the server's msg, and a non-200 code shows a generic
            // network error.
            if (jsonObject.getInteger("sign") == 1) {
                if (entity.getUrl().equals(PublicNetworkUtil.getCoinNetWorkHead(this) + getString(R.string.coinExchangeIntegral))) {
                    Toast.makeText(this, getString(R.string.my_tab_dhcg), Toast.LENGTH_LONG).show();
                    // After a successful exchange the screen closes.
                    finish();
                } else if (entity.getUrl().equals(PublicNetworkUtil.getCoinNetWorkHead(this) + getString(R.string.coinExchangeIntegralRate))) {
                    // rate is taken from data.rate and kept as a string, both for display and for
                    // later parsing with NumFormatUtil.num2Double.
                    rate = JSON.parseObject(jsonObject.getString("data")).getString("rate");
                    allHlTv.setText("1" + UserManage.getCoinSystemName() + " =" + rate + getString(R.string.pptoken_fyd));
                    Log.i("shinerate", rate);
                }

            } else {
                ToastUtil.show(jsonObject.getString("msg"));
            }
        } else {
            ToastUtil.show(getString(R.string.networkError));
        }
    }
}
