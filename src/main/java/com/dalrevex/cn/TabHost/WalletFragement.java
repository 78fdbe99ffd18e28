/*
 * Shows the user's main wallet, an optional second wallet panel and whether a bank card is bound,
 * and opens the profit, withdrawal-record, withdrawal and token screens. Loading starts in
 * initView, again in every onResume and on pull-to-refresh: getWalletTask and MyBankTask post
 * requests with the fragment itself as the callback, and onSuccess tells replies apart by
 * comparing the response URL with each endpoint. A main-wallet reply whose coin system id is not
 * "0" chains getBcWalletTask, whose reply fills and reveals the second panel. onClick builds its
 * intents from fields those replies stored, so withdrawal needs the replies to have arrived first.
 */
package com.dalrevex.cn.TabHost;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrofen.networklibrary.RequestFactory;
import com.obrofen.networklibrary.entity.RequestEntity;
import com.obrofen.networklibrary.entity.ResponseEntity;
import com.common.utils.ToastUtil;
import com.githang.statusbar.StatusBarCompat;
import com.dalrevex.cn.Base.BaseFragement;
import com.dalrevex.cn.MainActivity;
import com.dalrevex.cn.Manager.UserManage;
import com.dalrevex.cn.Model.BankModel;
import com.dalrevex.cn.Model.WalletInfoModel;
import com.dalrevex.cn.R;
import com.dalrevex.cn.Ui.AppleCashActivity;
import com.dalrevex.cn.Ui.BcAppleCashActivity;
import com.dalrevex.cn.Ui.BindBankActivity;
import com.dalrevex.cn.Ui.FowordRecodeActivity;
import com.dalrevex.cn.Ui.LoginActivity;
import com.dalrevex.cn.Ui.WalletProfitActivity;
import com.dalrevex.cn.Util.DeviceUtils;
import com.dalrevex.cn.Util.PopupWindowManager;
import com.dalrevex.cn.Util.PublicNetworkUtil;
import com.dalrevex.cn.Util.SwipeRefreshLayou;
import com.dalrevex.cn.pptoken.PptokenMainActivity;

import java.util.HashMap;
import java.util.List;

/**
 * The fragment is passed as the last argument of every post, so onSuccess and onFailure here
 * receive all three replies; OnRefreshListener routes the swipe gesture to onRefresh.
 */
public class WalletFragement extends BaseFragement implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {



    private TextView walletTitleTv;
    private TextView walletMoneyTv;
    private TextView walletMoneyNotice;
    private RelativeLayout walletProfitRl;
    private RelativeLayout walletForworadRl;
    private RelativeLayout walletApplyRl;
    private SwipeRefreshLayou swipeRefreshLayou;
    private TextView wallet_curryname_tv;
    /**
     * Set from the main wallet reply and forwarded to AppleCashActivity; null until that reply
     * arrives.
     */
    private String currency_name;
    private String currency_id;
    /**
     * Built lazily on the first withdrawal tap without a card and reused by both withdrawal
     * buttons; the R.id.ok case in onClick dismisses it and opens BindBankActivity.
     */
    private PopupWindow popupWindow;
    private TextView wallet_today_sy_tv;
    private TextView wallet_tg_sy_tv;
    /**
     * Becomes true only when the bank-list reply holds at least one card; gates both withdrawal
     * buttons, so it stays false until MyBankTask's reply is handled.
     */
    private boolean iscard=false;
    private TextView wallet_conin_tv;
    private TextView tps_tv;
    private ScrollView scrollView;
    private LinearLayout wallet_integral_ly;
    private TextView wallet_curryname_integral_tv;
    private TextView wallet_money_integral_tv;
    private TextView wallet_today_sy_integral_tv;
    private TextView wallet_tg_sy_integral_tv;
    private RelativeLayout wallet_profit_integral_rl;
    private RelativeLayout wallet_forworad_integral_rl;
    private RelativeLayout wallet_apply_integral_rl;
    private TextView wallet_money_integral_notice;
    private String bccurrency_name;
    /**
     * coin_name, bccurrency_id and coin_id come from the second wallet reply and are forwarded to
     * BcAppleCashActivity.
     */
    private String coin_name;
    private String bccurrency_id;
    private String coin_id;
    private TextView tps_integral_tv;

    public WalletFragement(){

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    /**
     * Re-applies the colour onCreateView sets, because a fragment shown again via show/hide is not
     * recreated and onCreateView does not run a second time.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden){

        }else{
            StatusBarCompat.setStatusBarColor(getActivity(), getResources().getColor(R.color.marketTitleBg), true);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        StatusBarCompat.setStatusBarColor(getActivity(), getResources().getColor(R.color.marketTitleBg), true);
        View view = inflater.inflate(R.layout.fragement_wallet,container,false);

        initView(view);
        return view;
    }



    /**
     * Binds views, wires click listeners, hides the coin button and second panel until replies
     * reveal them, then starts both requests. Since onResume also fires both, the first display
     * sends each request twice.
     */
    public void initView(View view) {
        walletTitleTv = view.findViewById(R.id.wallet_title_tv);
        walletMoneyTv = view.findViewById(R.id.wallet_money_tv);
        walletMoneyNotice = view.findViewById(R.id.wallet_money_notice);

        walletProfitRl = view.findViewById(R.id.wallet_profit_rl);
        walletProfitRl.setOnClickListener(this);
        walletForworadRl = view.findViewById(R.id.wallet_forworad_rl);
        walletForworadRl.setOnClickListener(this);

        walletApplyRl = view.findViewById(R.id.wallet_apply_rl);
        walletApplyRl.setOnClickListener(this);
        swipeRefreshLayou = view.findViewById(R.id.swipeRefreshLayou1);
        swipeRefreshLayou.setOnRefreshListener( this);
        wallet_curryname_tv = view.findViewById(R.id.wallet_curryname_tv);
        wallet_today_sy_tv=view.findViewById(R.id.wallet_today_sy_tv);
        wallet_tg_sy_tv=view.findViewById(R.id.wallet_tg_sy_tv);
        tps_tv=view.findViewById(R.id.tps_tv);
        wallet_conin_tv=view.findViewById(R.id.wallet_conin_tv);
        // Made visible in onSuccess only when the main wallet reports a coin system id other than
        // "0".
        wallet_conin_tv.setVisibility(View.GONE);
        swipeRefreshLayou.setRefreshing(false);
        scrollView=view.findViewById(R.id.ccsm);

        wallet_integral_ly=view.findViewById(R.id.wallet_integral_ly);
        // Only the bc-info branch of onSuccess makes this visible, so it stays hidden for users
        // without a coin system.
        wallet_integral_ly.setVisibility(View.GONE);//默认隐藏

        wallet_curryname_integral_tv=view.findViewById(R.id.wallet_curryname_integral_tv);
        wallet_money_integral_tv=view.findViewById(R.id.wallet_money_integral_tv);
        wallet_today_sy_integral_tv=view.findViewById(R.id.wallet_today_sy_integral_tv);
        wallet_tg_sy_integral_tv=view.findViewById(R.id.wallet_tg_sy_integral_tv);
        wallet_profit_integral_rl=view.findViewById(R.id.wallet_profit_integral_rl);
        wallet_profit_integral_rl.setOnClickListener(this);
        wallet_forworad_integral_rl=view.findViewById(R.id.wallet_forworad_integral_rl);
        wallet_forworad_integral_rl.setOnClickListener(this);
        wallet_apply_integral_rl=view.findViewById(R.id.wallet_apply_integral_rl);
        wallet_apply_integral_rl.setOnClickListener(this);
        tps_integral_tv=view.findViewById(R.id.tps_integral_tv);
        wallet_money_integral_notice=view.findViewById(R.id.wallet_money_integral_notice);


        // The listener sits on the view tree, so it re-evaluates on every scroll: scrollY 0
        // enables the swipe layout, scrollY 120 disables it, keeping a downward drag mid-list from
        // starting a refresh.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // pull-to-refresh only while the content is scrolled to the top
                swipeRefreshLayou.setEnabled(scrollView.getScrollY() == 0?true:false);
            }
        });

        // Both requests run independently; their replies may reach onSuccess in either order.
        getWalletTask();
        MyBankTask();

    }
    //获取我的银行卡
    public void MyBankTask(){
        if (!DeviceUtils.isNetworkAvalible(getActivity())) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            swipeRefreshLayou.setRefreshing(false);
            return;
        }

        // All three requests send this same payload, run through dataRes as the form field "data";
        // only the URL differs, which is why onSuccess dispatches on URL.
        JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);


        RequestEntity entity = new RequestEntity();
        HashMap<String, String> params = new HashMap<>();
        Log.i("shineask", jsonObject.toJSONString());
        params.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
        Log.i("shineask", params.toString());
        entity.setFormRequestBody(params);
        entity.setHeaders(PublicNetworkUtil.getHeaders(getActivity()));
        // The URL is the network head plus a resource string; onSuccess rebuilds the same
        // concatenation to recognise the reply.
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(getActivity()) + getString(R.string.get_mybank_url), entity, this);

    }

    /**
     * Runs on every return to the fragment, so coming back from BindBankActivity re-queries the
     * card list and updates iscard.
     */
    @Override
    public void onResume() {
        super.onResume();
        MyBankTask();
        getWalletTask();
    }

    //钱包资产用户余额信息
    public void getWalletTask() {
        if (!DeviceUtils.isNetworkAvalible(getActivity())) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            swipeRefreshLayou.setRefreshing(false);
            return;
        }

        JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);


        RequestEntity entity = new RequestEntity();
        HashMap<String, String> params = new HashMap<>();
        Log.i("shineask",jsonObject.toJSONString());
        params.put("data",PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
        Log.i("shineaskdata",params.toString());
        entity.setFormRequestBody(params);
        entity.setHeaders(PublicNetworkUtil.getHeaders(getActivity()));
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(getActivity()) + getString(R.string.get_wallet_info_url), entity,this);

    }

    //获取钱包资料信息
    public void getBcWalletTask() {
        if (!DeviceUtils.isNetworkAvalible(getActivity())) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            return;
        }

        JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);


        RequestEntity entity = new RequestEntity();
        HashMap<String, String> params = new HashMap<>();
        Log.i("shineask",jsonObject.toJSONString());
        params.put("data",PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
        Log.i("shineaskdata",params.toString());
        entity.setFormRequestBody(params);
        entity.setHeaders(PublicNetworkUtil.getHeaders(getActivity()));
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(getActivity()) + getString(R.string.get_wallet_bcinfo_url), entity,this);

    }
    @Override
    public void onSuccess(ResponseEntity responseEntity) {
        Log.i("shine",responseEntity.getResponse());


        //刷新界面
        if(swipeRefreshLayou.isRefreshing()){
            swipeRefreshLayou.setRefreshing(false);
        }

        // HTTP 200 leads to the app-level status field: 1 is success, -1 sends the user to login,
        // anything else shows the server's msg.
        if(responseEntity.getCode()== 200){
            JSONObject jsonObject = JSON.parseObject(responseEntity.getResponse());
            Log.i("shine url:", responseEntity.getUrl() + " " + responseEntity.getResponse());
            int status = jsonObject.getInteger("status");
            if (status == 1) {
                // The body is nested: the outer "data" field is itself a JSON string, which holds
                // either a "data" wallet object or a "list" of bank cards.
                JSONObject data = JSON.parseObject(jsonObject.getString("data"));
                if (responseEntity.getUrl().equals(PublicNetworkUtil.getNetWorkHead(getActivity()) + getString(R.string.get_wallet_info_url))) {
                    WalletInfoModel.DataBean walletInfoModel = JSON.parseObject(data.getString("data"), WalletInfoModel.DataBean.class);
                    Log.i("shinewokeInfoModel", walletInfoModel.toString());

                            walletMoneyNotice.setText(walletInfoModel.getLast_refund());
                    wallet_curryname_tv.setText(getString(R.string.wallet_kyye) + "（" + walletInfoModel.getCurrency_name() + "）");
                    currency_name = walletInfoModel.getCurrency_name();
                    walletMoneyTv.setText(walletInfoModel.getBalance() + "");
                    currency_id = String.valueOf(walletInfoModel.getCurrency_id());

                    wallet_today_sy_tv.setText(walletInfoModel.getTodayIncomeFormat());
                            wallet_tg_sy_tv.setText(walletInfoModel.getWaitIncomeFormat());
                    tps_tv.setText(walletInfoModel.getTips());
                    // A coin system id of "0" hides the token button; any other id shows it,
                    // stores the coin system name and id in UserManage and chains the second
                    // wallet request.
                    if(walletInfoModel.getCoin_system_id().equals("0")){
                        wallet_conin_tv.setVisibility(View.GONE);
                    }else{
                        wallet_conin_tv.setVisibility(View.VISIBLE);
                        wallet_conin_tv.setOnClickListener(this);
                        UserManage.setCoinSystemName(walletInfoModel.getCoin_system_name());
                        wallet_conin_tv.setText(walletInfoModel.getCoin_system_name());
                        UserManage.setUserPPTId(walletInfoModel.getCoin_system_id());
                        UserManage.setUserType(UserManage.getUserPPTType());
                        getBcWalletTask();
                    }

                }else if(responseEntity.getUrl().equals(PublicNetworkUtil.getNetWorkHead(getActivity()) + getString(R.string.get_wallet_bcinfo_url))) {
                    wallet_integral_ly.setVisibility(View.VISIBLE);

                    // The same DataBean type describes the second wallet, but its label uses the
                    // coin name instead of the currency name.
                    WalletInfoModel.DataBean walletInfoModel = JSON.parseObject(data.getString("data"), WalletInfoModel.DataBean.class);
                    Log.i("shinewokeInfoModel", walletInfoModel.toString());

                    wallet_money_integral_notice.setText(walletInfoModel.getLast_refund());
                    wallet_curryname_integral_tv.setText(getString(R.string.wallet_kyye) + "（" + walletInfoModel.getCoin_name() + "）");
                    bccurrency_name = walletInfoModel.getCurrency_name();
                    coin_name=walletInfoModel.getCoin_name();
                    wallet_money_integral_tv.setText(walletInfoModel.getBalance() + "");
                    bccurrency_id = String.valueOf(walletInfoModel.getCurrency_id());
                    coin_id=String.valueOf(walletInfoModel.getCoin_id());
                    wallet_today_sy_integral_tv.setText(walletInfoModel.getTodayIncomeFormat());
                            wallet_tg_sy_integral_tv.setText(walletInfoModel.getWaitIncomeFormat());
                    tps_integral_tv.setText(walletInfoModel.getTips());



                }else{
                    //获取我的银行卡
                    List<BankModel> bankModelList=JSON.parseArray(data.getString("list"),BankModel.class);
                     if(bankModelList!=null && bankModelList.size()>0){
                         iscard=true;
                     }else{
                         iscard=false;
                     }
                }

            } else if (status == -1) {
                // Status -1 opens LoginActivity and finishes both the host activity and the
                // MainActivity instance when one exists.
                startActivity(new Intent(getActivity(), LoginActivity.class));
                getActivity().finish();
                if (MainActivity.instance() != null) {
                    MainActivity.instance().finish();
                }
            } else {
                ToastUtil.show(jsonObject.getString("msg"));
            }
        }else{
            // Non-200 codes get a generic network error toast instead of the server message.
            ToastUtil.show(getString(R.string.networkError));
        }


    }

    @Override
    public void onClick(View v) {
        // Main and second-wallet rows open the same screens, told apart by the "type" extra: "0"
        // from the main rows, "1" from the second-wallet rows.
        switch (v.getId()) {
            case R.id.wallet_profit_rl://总收益
                Intent profitIntent = new Intent(getActivity(), WalletProfitActivity.class);
                profitIntent.putExtra("type","0");
                startActivity(profitIntent);
                break;
            case R.id.wallet_forworad_rl: //提现记录
                Intent recordIntent = new Intent(getActivity(), FowordRecodeActivity.class);
                recordIntent.putExtra("type","0");
                startActivity(recordIntent);
                break;
            // This button only gets its click listener once a reply shows a coin system, so this
            // case cannot fire before then.
            case R.id.wallet_conin_tv://PP资产
                startActivity(new Intent(getActivity(), PptokenMainActivity.class));
                break;

            // Reached from the popup's button; the null check means it acts only when the popup
            // was actually created.
            case R.id.ok: //绑定银行卡
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    startActivity(new Intent(getActivity(), BindBankActivity.class));
                }

                break;

            // With a card, opens withdrawal with the stored name and id; without one, shows the
            // bind-card popup anchored at the top of the withdrawal row.
            case R.id.wallet_apply_rl:  //申请提现
                if(iscard){
                    //跳转
                    Intent cashIntent = new Intent(getActivity(), AppleCashActivity.class);
                    cashIntent.putExtra("currency_name",currency_name);
                    // The amount is the displayed balance text, so tapping before the wallet reply
                    // sends whatever the layout shows initially.
                    cashIntent.putExtra("money",walletMoneyTv.getText().toString());
                    cashIntent.putExtra(" currency_id",currency_id);
                   startActivity(cashIntent);
                }else{
                    if (popupWindow == null) {
                        popupWindow = PopupWindowManager.createAddBlankCardWindow(getActivity(), WalletFragement.this);
                    }
                    popupWindow.showAtLocation(walletApplyRl, Gravity.TOP, 0, 0);
                }
                break;
            case R.id.wallet_profit_integral_rl: //积分钱包总收益
                Intent integralProfitIntent = new Intent(getActivity(), WalletProfitActivity.class);
                integralProfitIntent.putExtra("type","1");
                startActivity(integralProfitIntent);
                break;
            case R.id.wallet_forworad_integral_rl://积分钱包提现记录
                Intent integralRecordIntent = new Intent(getActivity(), FowordRecodeActivity.class);
                integralRecordIntent.putExtra("type","1");
                startActivity(integralRecordIntent);
                break;
            // Same card gate as the main withdrawal, but the coin name fills both currency_name
            // and coin_name, and the ids come from the second wallet reply.
            case R.id.wallet_apply_integral_rl://积分钱包申请提现
                if(iscard){
                    //跳转
                    Intent integralCashIntent = new Intent(getActivity(), BcAppleCashActivity.class);
                    integralCashIntent.putExtra("currency_name",coin_name);
                    integralCashIntent.putExtra("money",wallet_money_integral_tv.getText().toString());
                    integralCashIntent.putExtra("currency_id",bccurrency_id);
                    integralCashIntent.putExtra("coin_name", coin_name);
                    integralCashIntent.putExtra("coin_id",coin_id);
                    startActivity(integralCashIntent);
                }else{
                    if (popupWindow == null) {
                        popupWindow = PopupWindowManager.createAddBlankCardWindow(getActivity(), WalletFragement.this);
                    }
                    popupWindow.showAtLocation(walletApplyRl, Gravity.TOP, 0, 0);
                }
                break;
        }

    }
    @Override
    public void onFailure(Throwable error) {
        super.onFailure(error);
        //刷新界面
        if(swipeRefreshLayou.isRefreshing()){
            swipeRefreshLayou.setRefreshing(false);
        }

    }
    @Override
    public void onRefresh() {
        getWalletTask();
        MyBankTask();

    }
}
