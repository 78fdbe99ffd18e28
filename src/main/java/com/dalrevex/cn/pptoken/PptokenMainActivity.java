/*
 * Shows the wallet screen: two balances fetched from the server, plus rows and buttons that open
 * bill lists, a transfer screen and a conversion screen. On every resume and every
 * pull-to-refresh, two POST requests go out (wallet info and user info), and both report back to
 * this activity's onSuccess or onFailure. onSuccess tells the two replies apart by comparing each
 * reply's URL with the full request URL. The wallet reply fills the balance views and the balance
 * field, which the transfer and conversion buttons pass on; the user-info reply only stores a user
 * type in UserManage.
 */
package com.dalrevex.cn.pptoken;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrofen.networklibrary.RequestFactory;
import com.obrofen.networklibrary.entity.RequestEntity;
import com.obrofen.networklibrary.entity.ResponseEntity;
import com.common.utils.ToastUtil;
import com.dalrevex.cn.Base.BaseActivity;
import com.dalrevex.cn.Manager.UserManage;
import com.dalrevex.cn.R;
import com.dalrevex.cn.Util.DeviceUtils;
import com.dalrevex.cn.Util.PublicNetworkUtil;
import com.dalrevex.cn.Util.SwipeRefreshLayou;
import com.dalrevex.cn.pptoken.model.UserInfoModel;

import java.util.HashMap;

public class PptokenMainActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private ScrollView ccsm;
    private RelativeLayout walletFydLy;
    private TextView walletFydTv;
    private TextView walletFydyeTv;
    private RelativeLayout walletPptkLy;
    private TextView walletPptkTv;
    private TextView walletPptkyeTv;
    private LinearLayout walletYstzLy;
    private TextView walletYstzTv;
    private TextView walletYstzyeTv;
    private TextView changeTv;
    private TextView walletTv1;
    private TextView walletTv;
    private ImageView ivZz;
    private ImageView ivBack;
    private TextView publicTitleTv;
    private SwipeRefreshLayou swipeRefreshLayou;
    /**
     * Last coin_amount from a wallet reply; it stays null until the first one arrives, and it is
     * what the transfer and conversion screens receive as the "balance" extra.
     */
    private String balance;
    private LinearLayout showPptokenLy ,showGgbcLy;
    private ImageView iv_home;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pptoken_main);
        initView();
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        ccsm = findViewById(R.id.ccsm);
        walletFydLy = findViewById(R.id.wallet_fyd_ly);
        walletFydLy.setOnClickListener(this);
        walletFydTv = findViewById(R.id.wallet_fyd_tv);
        walletFydyeTv = findViewById(R.id.wallet_fydye_tv);
        walletPptkLy = findViewById(R.id.wallet_pptk_ly);
        walletPptkLy.setOnClickListener(this);
        walletPptkTv = findViewById(R.id.wallet_pptk_tv);
        walletPptkyeTv = findViewById(R.id.wallet_pptkye_tv);
        walletYstzLy = findViewById(R.id.wallet_ystz_ly);
        walletYstzLy.setOnClickListener(this);
        // This row starts hidden but still gets a click listener, so its onClick branch works
        // whenever the row is shown.
        walletYstzLy.setVisibility(View.GONE);
        walletYstzTv = findViewById(R.id.wallet_ystz_tv);
        walletYstzyeTv = findViewById(R.id.wallet_ystzye_tv);
        walletTv = findViewById(R.id.wallet_tv);
        walletTv.setOnClickListener(this);
        ivZz = findViewById(R.id.iv_zz);
        ivZz.setOnClickListener(this);
        changeTv = findViewById(R.id.change_tv);
        changeTv.setOnClickListener(this);
        swipeRefreshLayou = findViewById(R.id.swipeRefreshLayou);
        swipeRefreshLayou.setOnRefreshListener(this);
        // Pull-to-refresh is allowed only while the scroll view sits at scrollY 0, so a downward
        // drag inside scrolled content scrolls back up instead of starting a refresh.
        ccsm.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

            @Override
            public void onScrollChanged() {
                swipeRefreshLayou.setEnabled(ccsm.getScrollY() == 0 ? true : false);
            }
        });
        // The coin row's label is the same coin system name that the coin bill screen later gets
        // as its title.
        walletPptkTv.setText(UserManage.getCoinSystemName());
        iv_home = findViewById(R.id.iv_home);
        iv_home.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both requests run on every resume, so coming back from a screen opened here reloads the
        // balances.
        getWokeInfoTask();
        getUserinfoTask();

    }

    //钱包信息
    public void getWokeInfoTask() {
        // Without a network, a toast is shown, the refresh spinner is stopped and no request is
        // sent.
        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            swipeRefreshLayou.setRefreshing(false);
            return;
        }
        // The shared JSON body is serialized and sent as the single form field "data", with
        // headers from PublicNetworkUtil.
        JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
        RequestEntity requestEntity = new RequestEntity();
        HashMap<String, String> map = new HashMap<String, String>();
        Log.i("shineask", jsonObject.toJSONString());
        map.put("data", jsonObject.toJSONString());
        Log.i("shineaskdata", map.toString());
        requestEntity.setFormRequestBody(map);
        requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
        // onSuccess recognises this reply by the exact concatenation of the coin network head and
        // the wallect_main string, so both places must build the URL the same way.
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getCoinNetWorkHead(this) + getString(R.string.wallect_main), requestEntity, this);
    }

    //获取用户信息
    public void getUserinfoTask() {
        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            swipeRefreshLayou.setRefreshing(false);
            return;
        }
        JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
        jsonObject.put("uid", Integer.valueOf(UserManage.getUserPPTId()));
        RequestEntity requestEntity = new RequestEntity();
        HashMap<String, String> map = new HashMap<String, String>();
        Log.i("shineask", jsonObject.toJSONString());
        map.put("data", jsonObject.toJSONString());
        Log.i("shineaskdata", map.toString());
        requestEntity.setFormRequestBody(map);
        requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
        // The reply is matched in onSuccess by the newuserInfo URL in the same way as the wallet
        // request.
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getCoinNetWorkHead(this) + getString(R.string.newuserInfo), requestEntity, this);
    }

    @Override
    public void onFailure(Throwable error) {
        super.onFailure(error);
        // Both requests share this callback, so whichever reply returns first hides the spinner,
        // even while the other is still pending.
        if (swipeRefreshLayou.isRefreshing()) {
            swipeRefreshLayou.setRefreshing(false);
        }

    }

    @Override
    public void onSuccess(ResponseEntity re) {
        super.onSuccess(re);
        if (swipeRefreshLayou.isRefreshing()) {
            swipeRefreshLayou.setRefreshing(false);
        }
        // Only code 200 is parsed; any other code gives a generic network-error toast.
        if (re.getCode() == 200) {
            JSONObject jsonObject = JSON.parseObject(re.getResponse());
            Log.i("shine", re.getResponse());
            // A sign of 1 means the data is used; any other value except -1 shows the server's
            // msg, and -1 shows nothing here.
            if (jsonObject.getInteger("sign") == 1) {
                JSONObject dataJsonOb = JSON.parseObject(jsonObject.getString("data"));
                if (re.getUrl().equals(PublicNetworkUtil.getCoinNetWorkHead(this) + getString(R.string.wallect_main))) {
                    String coin_amount = dataJsonOb.getString("coin_amount");
                    String integral_amount = dataJsonOb.getString("integral_amount");
                    // coin_amount goes to UserManage, to the balance field and to the coin row,
                    // while integral_amount goes to the first row.
                    UserManage.setBlance(coin_amount);
                    balance = coin_amount;
                    walletFydyeTv.setText(integral_amount);
                    walletPptkyeTv.setText(coin_amount);
                } else if (re.getUrl().equals(PublicNetworkUtil.getCoinNetWorkHead(this) + getString(R.string.newuserInfo))) {
                    UserInfoModel userInfoModel = JSON.parseObject(jsonObject.getString("data"), UserInfoModel.class);
                    Log.i("userInfoModel", userInfoModel.toString());
                    // User types "1" and "2" are both stored as "6"; any other value, for example
                    // "3", is stored unchanged.
                    if (userInfoModel.getUser_type().equals("1") || userInfoModel.getUser_type().equals("2")) {
                        UserManage.setUserType("6");
                    } else {
                        UserManage.setUserType(userInfoModel.getUser_type());
                    }
                }
            } else if (jsonObject.getInteger("sign") != -1) {
                ToastUtil.show(jsonObject.getString("msg"));
            }
        } else {
            ToastUtil.show(getString(R.string.networkError));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each bill row opens a bill list with a title and a TYPE of "1", "2" or "3"; the transfer
        // and conversion buttons pass the current balance.
        if (id == R.id.iv_back) {
            this.finish();
        } else if (id == R.id.wallet_fyd_ly) {
            //返佣账单
            Intent fintent = new Intent(this, PublicBillActivity.class);
            fintent.putExtra(PublicBillActivity.NAME, getString(R.string.my_tab_frdmx));
            fintent.putExtra(PublicBillActivity.TYPE, "1");
            startActivity(fintent);
        } else if (id == R.id.wallet_pptk_ly) {
            //PPT账单
            Intent pintent = new Intent(this, CoinPublicBillActivity.class);
            // The coin bill screen gets its extras under PublicBillActivity's NAME and TYPE keys.
            pintent.putExtra(PublicBillActivity.NAME, UserManage.getCoinSystemName());
            pintent.putExtra(PublicBillActivity.TYPE, "2");
            startActivity(pintent);
        } else if (id == R.id.wallet_ystz_ly) {
            //原始通证账单
            Intent iintent = new Intent(this, PublicBillActivity.class);
            iintent.putExtra(PublicBillActivity.NAME, "原始通证");
            iintent.putExtra(PublicBillActivity.TYPE, "3");
            startActivity(iintent);
        } else if (id == R.id.wallet_tv) {
            //转款
            Intent intentTran = new Intent(this, TransferActivity.class);
            // balance is still null if no wallet reply has arrived yet.
            intentTran.putExtra("balance", balance);
            startActivity(intentTran);
        } else if (id == R.id.change_tv) {
            //转换
            Intent changeIntent = new Intent(this, PPtokenChangeActivity.class);
            changeIntent.putExtra("balance", balance);
            startActivity(changeIntent);
        }
    }

    @Override
    public void onRefresh() {
        // A refresh sends the same two requests as onResume; each reply path stops the spinner.
        getWokeInfoTask();
        getUserinfoTask();
    }


}
