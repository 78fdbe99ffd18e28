/*
 * Shows a shop dashboard. Its panel, requests and status-bar colour depend on the saved user's
 * is_open flag. Shop info, wallet info and latest-version requests all post with this fragment as
 * the callback. onSuccess tells the replies apart by rebuilding each request URL from the network
 * head and a string resource, and treats any other URL as a version reply. Taps open order,
 * receiving, scanning and store screens, passing along the merchant_id taken from the last
 * successful shop-info reply. The update dialog's confirm button runs checkData, then Update
 * downloads the package with a progress notification and hands the file to the system installer.
 */
package com.dalrevex.cn.TabHost;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrofen.networklibrary.RequestFactory;
import com.obrofen.networklibrary.download.callback.IDownloadCallBack;
import com.obrofen.networklibrary.entity.RequestEntity;
import com.obrofen.networklibrary.entity.ResponseEntity;
import com.common.utils.ToastUtil;
import com.githang.statusbar.StatusBarCompat;
import com.dalrevex.cn.Base.BaseFragement;
import com.dalrevex.cn.MainActivity;
import com.dalrevex.cn.Manager.UserManage;
import com.dalrevex.cn.Model.LatesVersionModel;
import com.dalrevex.cn.Model.UserModel;
import com.dalrevex.cn.Model.WalletInfoModel;
import com.dalrevex.cn.Model.WokeInfoModel;
import com.dalrevex.cn.Qrcode.MipcaActivityCapture;
import com.dalrevex.cn.R;
import com.dalrevex.cn.Ui.CashReceivablesActivity;
import com.dalrevex.cn.Ui.ContactUsActivity;
import com.dalrevex.cn.Ui.LoginActivity;
import com.dalrevex.cn.Ui.MyMemberActivity;
import com.dalrevex.cn.Ui.OderManagerActivity;
import com.dalrevex.cn.Ui.OpenStoryActivity;
import com.dalrevex.cn.Ui.ReceivableNumberActivity;
import com.dalrevex.cn.Ui.ScanBillActivity;
import com.dalrevex.cn.Ui.ScanReceivableActivity;
import com.dalrevex.cn.Util.DeviceUtils;
import com.dalrevex.cn.Util.DialogUtil;
import com.dalrevex.cn.Util.PublicNetworkUtil;
import com.dalrevex.cn.Util.SwipeRefreshLayou;

import java.io.File;
import java.util.HashMap;

public class WokeFragement extends BaseFragement implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    public static String TAG = "WokeFragement";
    /**
     * Some ids are bound to two fields, such as woke_danwei_tv in both wokeDanweiTv and
     * woke_danwei_tv, and woke_show_bc_ly in both wokeShowBcLy and woke_show_bc_ly. onSuccess
     * writes through the snake_case ones, so a change must target the field actually read.
     */
    private TextView wokeTitleTv, pendingDeliveryTv, wokeNameTv, wokeTodyDealTv, wokeTodyOderTv, wokeNoPaymentTv, wokeDanweiTv, wokeTodyShangjiaTv, wokeTodyXiajiaTv, wokeNobcTitleTv, wokeNobcUidTv, wokeNobcContactTv, wokeTodyShouyiTv, wokeTodyTuoguanTv, ccsum, open_story_bt;
    private RelativeLayout wokeScanRl, wokePayNumberRl, wokeNoPaymentRl, wokeTodyOderRl, wokeTodyDealRl, wokeTodyShouyiRl, wokeTodyTuoguanRl, wokeTodyShangjiaRl, wokeTodyXiajiaRl, wokeDaishouhuoRl, pendingDeliveryRl, showDongjieRl, woke_pay_cash_rl;
    private LinearLayout wokeShowBcLy, wokeEvaluateMangerLy, wokeShowNoBcLy, woke_show_no_bc_ly, woke_show_bc_ly, wokeOrderMangerLy, wokeMemberMangerLy;
    private ImageView orderIconIv, hhhh, hhhh1, order_icon_iv;
    private RelativeLayout show_dongjie_rl;
    private TextView woke_danwei_tv, woke_tody_shouyi_danwei_tv, woke_tody_tuoguan_danwei_tv, wokeDaishouhuoTv;
    private ScrollView scrollView;
    /**
     * Created on the first version reply that needs it and then reused. Its content and mandatory
     * flag stay those of the reply that created it.
     */
    private Dialog update_dialog;
    /**
     * Written by the version branch of onSuccess and read by the tv_sure click, which needs its
     * download URL.
     */
    private LatesVersionModel latesVersionModel;
    private SwipeRefreshLayou swipeRefreshLayou;
    /**
     * Filled by the wallet branch of onSuccess from a second, nested data level of the reply.
     */
    private WalletInfoModel.DataBean walletInfo;
    /**
     * Passed to startActivityForResult for the scanner and matched again in onActivityResult, so
     * both places must use the same value.
     */
    private int SCANNING_REQUEST_CODE = 1;
    /**
     * Holds the last successful scan result, assigned after the receiving screen has been started.
     */
    private String code;
    /**
     * Stays null until a shop-info reply with msg "success" arrives. Taps made before that put a
     * null merchant_id extra into their intents.
     */
    private String merchant_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The status-bar colour belongs to the whole activity, so it is set again each time this
     * fragment is shown rather than hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Nothing is done when the fragment is hidden. The colour is restored only on becoming
        // visible.
        if (hidden) {
        } else {
            if (UserManage.getUser().getIs_open() == 1) {
                StatusBarCompat.setStatusBarColor(getActivity(), getResources().getColor(R.color.woke_color), true);
            } else {
                StatusBarCompat.setStatusBarColor(getActivity(), getResources().getColor(R.color.marketTitleBg), true);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Same colour rule as onHiddenChanged: open shops get woke_color, all others
        // marketTitleBg.
        if (UserManage.getUser().getIs_open() == 1) {
            StatusBarCompat.setStatusBarColor(getActivity(), getResources().getColor(R.color.woke_color), true);
        } else {
            StatusBarCompat.setStatusBarColor(getActivity(), getResources().getColor(R.color.marketTitleBg), true);
        }
        View view = inflater.inflate(R.layout.fragemnt_woke, container, false);
        // initView may start network requests before the view is returned, so their replies always
        // arrive after the views they write to are bound.
        initView(view);
        return view;

    }

    /**
     * Binds the views and listeners and picks one of two panels from is_open. It starts requests
     * only for an open shop. The pull-to-refresh listener is set first, so a refresh cannot reach
     * a half-bound fragment.
     */
    public void initView(View view) {
        wokeTitleTv = view.findViewById(R.id.woke_title_tv);
        swipeRefreshLayou = view.findViewById(R.id.swipeRefreshLayou);
        swipeRefreshLayou.setOnRefreshListener(this);
        wokeNameTv = view.findViewById(R.id.woke_name_tv);
        wokeScanRl = view.findViewById(R.id.woke_scan_rl);
        wokeScanRl.setOnClickListener(this);
        wokePayNumberRl = view.findViewById(R.id.woke_pay_number_rl);
        wokePayNumberRl.setOnClickListener(this);
        wokeTodyOderTv = view.findViewById(R.id.woke_tody_oder_tv);
        wokeTodyDealTv = view.findViewById(R.id.woke_tody_deal_tv);
        wokeNoPaymentTv = view.findViewById(R.id.woke_no_payment_tv);
        pendingDeliveryTv = view.findViewById(R.id.pending_delivery_tv);
        wokeOrderMangerLy = view.findViewById(R.id.woke_order_manger_ly);
        wokeOrderMangerLy.setOnClickListener(this);
        wokeEvaluateMangerLy = view.findViewById(R.id.woke_evaluate_manger_ly);
        wokeEvaluateMangerLy.setOnClickListener(this);
        wokeMemberMangerLy = view.findViewById(R.id.woke_member_manger_ly);
        wokeMemberMangerLy.setOnClickListener(this);
        wokeNobcTitleTv = view.findViewById(R.id.woke_nobc_title_tv);
        wokeNobcUidTv = view.findViewById(R.id.woke_nobc_uid_tv);
        wokeNobcContactTv = view.findViewById(R.id.woke_nobc_contact_tv);
        wokeNobcContactTv.setOnClickListener(this);
        woke_danwei_tv = view.findViewById(R.id.woke_danwei_tv);
        order_icon_iv = view.findViewById(R.id.order_icon_iv);
        woke_tody_shouyi_danwei_tv = view.findViewById(R.id.woke_tody_shouyi_danwei_tv);
        woke_tody_tuoguan_danwei_tv = view.findViewById(R.id.woke_tody_tuoguan_danwei_tv);
        order_icon_iv.setOnClickListener(this);
        woke_show_bc_ly = view.findViewById(R.id.woke_show_bc_ly);
        woke_show_no_bc_ly = view.findViewById(R.id.woke_show_no_bc_ly);
        show_dongjie_rl = view.findViewById(R.id.show_dongjie_rl);
        // Open shop: the full panel is shown and both requests run in parallel. Their replies may
        // come back in either order, which is why onSuccess identifies each one by URL.
        if (UserManage.getUser().getIs_open() == 1) {
            wokeTitleTv.setText("UID: " + UserManage.getUser().getEmall_id());
            wokeNameTv.setText(UserManage.getUser().getName());
            order_icon_iv.setVisibility(View.VISIBLE);
            woke_show_bc_ly.setVisibility(View.VISIBLE);
            woke_show_no_bc_ly.setVisibility(View.GONE);
            getWokeInfoTask();
            getWalletTask();
        } else {
            Log.i("wokelog", "open" + UserManage.getUser().getIs_open());
            woke_show_bc_ly.setVisibility(View.GONE);
            woke_show_no_bc_ly.setVisibility(View.VISIBLE);
            wokeNobcTitleTv.setText("UID: " + UserManage.getUser().getEmall_id());
            wokeNobcUidTv.setText("" + UserManage.getUser().getEmall_id());
            order_icon_iv.setVisibility(View.GONE);
        }

        // These lookups bind ids already held by the snake_case fields above. Both fields point to
        // the same view object.
        wokeShowBcLy = view.findViewById(R.id.woke_show_bc_ly);
        orderIconIv = view.findViewById(R.id.order_icon_iv);
        showDongjieRl = view.findViewById(R.id.show_dongjie_rl);
        ccsum = view.findViewById(R.id.ccsum);
        hhhh = view.findViewById(R.id.hhhh);
        hhhh1 = view.findViewById(R.id.hhhh1);
        wokeNoPaymentRl = view.findViewById(R.id.woke_no_payment_rl);
        wokeNoPaymentRl.setOnClickListener(this);
        pendingDeliveryRl = view.findViewById(R.id.pending_delivery_rl);
        pendingDeliveryRl.setOnClickListener(this);
        wokeDaishouhuoRl = view.findViewById(R.id.woke_daishouhuo_rl);
        wokeDaishouhuoRl.setOnClickListener(this);
        wokeDaishouhuoTv = view.findViewById(R.id.woke_daishouhuo_tv);
        wokeTodyOderRl = view.findViewById(R.id.woke_tody_oder_rl);
        wokeTodyDealRl = view.findViewById(R.id.woke_tody_deal_rl);
        wokeDanweiTv = view.findViewById(R.id.woke_danwei_tv);
        wokeTodyShouyiRl = view.findViewById(R.id.woke_tody_shouyi_rl);
        wokeTodyShouyiTv = view.findViewById(R.id.woke_tody_shouyi_tv);
        wokeTodyTuoguanRl = view.findViewById(R.id.woke_tody_tuoguan_rl);
        wokeTodyTuoguanTv = view.findViewById(R.id.woke_tody_tuoguan_tv);
        wokeTodyShangjiaRl = view.findViewById(R.id.woke_tody_shangjia_rl);
        wokeTodyShangjiaRl.setOnClickListener(this);
        wokeTodyShangjiaTv = view.findViewById(R.id.woke_tody_shangjia_tv);
        wokeTodyXiajiaRl = view.findViewById(R.id.woke_tody_xiajia_rl);
        wokeTodyXiajiaRl.setOnClickListener(this);
        wokeTodyXiajiaTv = view.findViewById(R.id.woke_tody_xiajia_tv);
        wokeShowNoBcLy = view.findViewById(R.id.woke_show_no_bc_ly);
        scrollView = view.findViewById(R.id.ccsm);
        woke_pay_cash_rl = view.findViewById(R.id.woke_pay_cash_rl);
        open_story_bt = view.findViewById(R.id.open_story_bt);
        open_story_bt.setOnClickListener(this);
        woke_pay_cash_rl.setOnClickListener(this);
        // Pull-to-refresh is enabled only while the scroll view is at its top. A downward drag
        // inside scrolled content then scrolls it back instead of starting a refresh.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                swipeRefreshLayou.setEnabled(scrollView.getScrollY() == 0);
            }
        });
    }

    /**
     * Builds the common JSON with getPublicJsonObject(true), adds the user's emall_id, and sends
     * the transformed JSON string as the single form field "data", with the common headers. The
     * reply goes to onSuccess or onFailure. When offline it also stops the refresh spinner, since
     * no callback will arrive to do it.
     */
    public void getWokeInfoTask() {
        if (!DeviceUtils.isNetworkAvalible(getActivity())) {
            swipeRefreshLayou.setRefreshing(false);
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            return;
        }
        JSONObject object = PublicNetworkUtil.getPublicJsonObject(true);
        object.put("emall_id", UserManage.getUserId());
        RequestEntity entity = new RequestEntity();
        HashMap<String, String> map = new HashMap<>();
        Log.i("wokelogask", object.toJSONString());
        // The server reads only the "data" form field. dataRes decides what that field holds, so
        // the raw JSON is logged just before.
        map.put("data", PublicNetworkUtil.dataRes(object.toJSONString()));
        Log.i("wokelogaskdata", map.toString());
        entity.setFormRequestBody(map);
        entity.setHeaders(PublicNetworkUtil.getHeaders(getActivity()));
        // onSuccess recognises this reply by rebuilding exactly this head-plus-resource string, so
        // both expressions must stay identical.
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(getActivity()) + getString(R.string.get_woke_url), entity, this);
    }

    /**
     * Same request shape as getWokeInfoTask, but it carries only the common fields and leaves the
     * spinner alone when offline. In onRefresh, the shop-info check that runs first stops the
     * spinner in that case.
     */
    public void getWalletTask() {

        if (!DeviceUtils.isNetworkAvalible(getActivity())) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            return;
        }
        JSONObject object = PublicNetworkUtil.getPublicJsonObject(true);

        RequestEntity entity = new RequestEntity();
        HashMap<String, String> map = new HashMap<>();
        map.put("data", PublicNetworkUtil.dataRes(object.toJSONString()));
        entity.setFormRequestBody(map);
        entity.setHeaders(PublicNetworkUtil.getHeaders(getActivity()));
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(getActivity()) + getString(R.string.get_wallet_info_url), entity, this);
    }

    /**
     * Any failed request stops the refresh spinner once the base class has handled the error.
     */
    @Override
    public void onFailure(Throwable t) {
        super.onFailure(t);
        if (swipeRefreshLayou.isRefreshing()) {
            swipeRefreshLayou.setRefreshing(false);
        }

    }

    /**
     * Handles every reply. The spinner stops first, then HTTP 200 is checked, then the body's
     * status: 1 dispatches by URL, -1 sends the user to login, and any other value shows the
     * server's msg.
     */
    @Override
    public void onSuccess(ResponseEntity response) {
        Log.i("wokelog", response.getResponse());
        // With two requests in flight, the spinner stops on whichever reply comes back first.
        if (swipeRefreshLayou.isRefreshing()) {
            swipeRefreshLayou.setRefreshing(false);
        }
        // A reply that comes after the screen has been left has nothing to show on.
        if (getActivity() == null) {
            return;
        }
        if (response.getCode() == 200) {
            JSONObject object = JSON.parseObject(response.getResponse());
            Log.i("wokelog", response.getResponse());
            if (object.getInteger("status") == 1) {
                // Parsed once up front, but only the wallet branch reads from it.
                JSONObject data = JSON.parseObject(object.getString("data"));

                if (response.getUrl().equals(PublicNetworkUtil.getNetWorkHead(getActivity()) + getString(R.string.get_woke_url))) {
                    // Three msg values are handled: "success" fills the dashboard, "not sign"
                    // enables the store button, and "checking" disables it. Any other msg changes
                    // nothing.
                    if (object.getString("msg").equals("success")) {
                        WokeInfoModel wokeInfoModel = JSON.parseObject(object.getString("data"), WokeInfoModel.class);
                        // Marks the saved user as open before the check below reads it back
                        // through UserManage.getUser(). From then on, onRefresh and the status-bar
                        // logic treat the shop as open.
                        UserModel user = UserManage.getUser(); user.setIs_open(1); UserManage.setUser(user);
                        if (UserManage.getUser().getIs_open() == 1) {
                            wokeTitleTv.setText("UID: " + UserManage.getUser().getEmall_id());
                            wokeNameTv.setText(UserManage.getUser().getName());
                            order_icon_iv.setVisibility(View.VISIBLE);
                            woke_show_bc_ly.setVisibility(View.VISIBLE);
                            woke_show_no_bc_ly.setVisibility(View.GONE);
                            // Each successful shop-info reply also requests wallet info. A
                            // pull-to-refresh therefore asks for wallet info twice: once from
                            // onRefresh and once from here.
                            getWalletTask();
                        } else {
                            Log.i("wokelog", "open" + UserManage.getUser().getIs_open());
                            woke_show_bc_ly.setVisibility(View.GONE);
                            woke_show_no_bc_ly.setVisibility(View.VISIBLE);
                            wokeNobcTitleTv.setText("UID: " + UserManage.getUser().getEmall_id());
                            wokeNobcUidTv.setText("" + UserManage.getUser().getEmall_id());
                            order_icon_iv.setVisibility(View.GONE);
                        }

                        // A shop_status of 0 shows show_dongjie_rl. Any other value hides it
                        // again, so the banner follows every refresh.
                        if (wokeInfoModel.getShop_status() == 0) {
                            show_dongjie_rl.setVisibility(View.VISIBLE);
                        } else {
                            show_dongjie_rl.setVisibility(View.GONE);
                        }
                        // Prefixing "" hands setText a CharSequence, so a numeric count is never
                        // taken as a string resource id.
                        wokeTodyDealTv.setText("" + wokeInfoModel.getTodayAmountFormat());
                        wokeTodyOderTv.setText("" + wokeInfoModel.getTodayOrder());
                        wokeNoPaymentTv.setText("" + wokeInfoModel.getNotPay());
                        pendingDeliveryTv.setText("" + wokeInfoModel.getNotShipping());
                        // Each unit label is a string resource followed by the currency name in
                        // full-width parentheses. For example, currency "X" gives the label text
                        // plus "（X）".
                        woke_danwei_tv.setText(getString(R.string.woke_jrcj) + "（" + wokeInfoModel.getCurrencyName() + "）");
                        woke_tody_shouyi_danwei_tv.setText(getString(R.string.woke_jrsy) + "（" + wokeInfoModel.getCurrencyName() + "）");
                        woke_tody_tuoguan_danwei_tv.setText(getString(R.string.woke_tgsy) + "（" + wokeInfoModel.getCurrencyName() + "）");
                        wokeDaishouhuoTv.setText("" + wokeInfoModel.getWaitReceive());
                        wokeTodyShouyiTv.setText("" + wokeInfoModel.getTodayIncomeFormat());
                        wokeTodyTuoguanTv.setText("" + wokeInfoModel.getWaitIncomeFormat());
                        wokeTodyShangjiaTv.setText("" + wokeInfoModel.getOnSaleCount());
                        wokeTodyXiajiaTv.setText("" + wokeInfoModel.getNotOnSaleCount());
                        // Kept as text for the intent extras in onClick and onActivityResult.
                        merchant_id = String.valueOf(wokeInfoModel.getMerchant_id());
                    } else if (object.getString("msg").equals("not sign")) {
                        open_story_bt.setText(getString(R.string.woke_open_story));
                        open_story_bt.setOnClickListener(this);
                        open_story_bt.setAlpha(1);
                    } else if (object.getString("msg").equals("checking")) {
                        open_story_bt.setText(getString(R.string.open_story_story_shz));
                        open_story_bt.setOnClickListener(null);
                        open_story_bt.setAlpha(0.6f);
                    }
                } else if (response.getUrl().equals(PublicNetworkUtil.getNetWorkHead(getActivity()) + getString(R.string.get_wallet_info_url))) {
                    walletInfo = JSON.parseObject(data.getString("data"), WalletInfoModel.DataBean.class);
                    UserManage.setCoinSystemName(walletInfo.getCoin_system_name());
                    // Only an id of exactly "0" hides the cash-receipt row. A null id fails the
                    // equals check, so the row is shown.
                    if ("0".equals(walletInfo.getCoin_system_id())) {
                        woke_pay_cash_rl.setVisibility(View.GONE);
                    } else {
                        woke_pay_cash_rl.setVisibility(View.VISIBLE);
                    }

                } else {
                    Log.i("wokelog", response.getResponse());
                    LatesVersionModel latesVersionModel = JSON.parseObject(object.getString("data"), LatesVersionModel.class);
                    this.latesVersionModel = latesVersionModel;
                    Log.i("wokelog", latesVersionModel.toString());
                    String versionName = DeviceUtils.getVerName(getActivity());
                    String newversionName = latesVersionModel.getVersion();
                    // A mandatory_update of "1" creates the dialog with true and any other value
                    // with false. In both cases the dialog appears only when
                    // DeviceUtils.compareVersion(installed, server) is negative.
                    if (latesVersionModel.getMandatory_update().equals("1")) {
                        if (DeviceUtils.compareVersion(versionName, newversionName) < 0) {
                            if (update_dialog == null) {
                                // This fragment is passed in as the dialog's click listener. The
                                // tv_cancel and tv_sure cases in onClick handle its buttons.
                                update_dialog = DialogUtil.showUpdateDialog(getActivity(), latesVersionModel.getContent(), this, true);
                            }
                            update_dialog.show();
                        }
                    } else {
                        if (DeviceUtils.compareVersion(versionName, newversionName) < 0) {
                            if (update_dialog == null) {
                                update_dialog = DialogUtil.showUpdateDialog(getActivity(), latesVersionModel.getContent(), this, false);
                            }
                            update_dialog.show();

                        }
                    }
                }
            } else if (object.getInteger("status") == -1) {
                // Status -1 opens the login screen, then finishes this fragment's activity and, if
                // one exists, the MainActivity instance.
                startActivity(new Intent(getActivity(), LoginActivity.class));
                getActivity().finish();
                if (MainActivity.instance() != null) {
                    MainActivity.instance().finish();
                }
            } else {
                ToastUtil.show(object.getString("msg"));
            }
        } else {
            // A non-200 response code shows a generic network error and never parses the body.
            ToastUtil.show(getString(R.string.networkError));
        }
    }

    /**
     * Dispatches by view id. Order screens get merchant_id and from_type "121", and postion picks
     * the tab they open on. The update dialog's buttons also arrive here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // CLEAR_TOP plus the request code means the scan result returns to onActivityResult
            // below.
            case R.id.woke_scan_rl:
                Intent intent = new Intent();
                intent.setClass(getActivity(), MipcaActivityCapture.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, SCANNING_REQUEST_CODE);
                break;
            case R.id.woke_pay_cash_rl:
                startActivity(new Intent(getActivity(), CashReceivablesActivity.class));
                break;
            // The three order rows differ only in postion: 1 for this row, 2 for pending delivery,
            // 3 for the woke_daishouhuo row.
            case R.id.woke_no_payment_rl:
                intent = new Intent(getActivity(), OderManagerActivity.class);
                intent.putExtra("merchant_id", merchant_id);
                intent.putExtra("postion", 1);
                intent.putExtra("from_type", "121");
                startActivity(intent);
                break;
            case R.id.pending_delivery_rl:
                intent = new Intent(getActivity(), OderManagerActivity.class);
                intent.putExtra("merchant_id", merchant_id);
                intent.putExtra("postion", 2);
                intent.putExtra("from_type", "121");
                startActivity(intent);
                break;
            case R.id.woke_daishouhuo_rl:
                intent = new Intent(getActivity(), OderManagerActivity.class);
                intent.putExtra("merchant_id", merchant_id);
                intent.putExtra("postion", 3);
                intent.putExtra("from_type", "121");
                startActivity(intent);
                break;
            case R.id.woke_tody_shangjia_rl:
                // Switches MainActivity's tab with 1 here and 2 for the next row. With no
                // MainActivity instance the tap does nothing.
                if (MainActivity.instance() != null)
                    MainActivity.instance().geToShoppingFragement(1);
                break;
            case R.id.woke_tody_xiajia_rl:
                if (MainActivity.instance() != null)
                    MainActivity.instance().geToShoppingFragement(2);
                break;
            case R.id.woke_pay_number_rl:
                intent = new Intent(getActivity(), ReceivableNumberActivity.class);
                intent.putExtra("merchant_id", merchant_id);
                startActivity(intent);
                break;
            // Unlike the three rows above, this entry omits postion and so leaves the starting tab
            // to OderManagerActivity.
            case R.id.woke_order_manger_ly:
                intent = new Intent(getActivity(), OderManagerActivity.class);
                intent.putExtra("merchant_id", merchant_id);
                intent.putExtra("from_type", "121");
                startActivity(intent);
                break;
            case R.id.woke_evaluate_manger_ly:
                break;
            case R.id.woke_member_manger_ly:
                startActivity(new Intent(getActivity(), MyMemberActivity.class));
                break;
            case R.id.woke_nobc_contact_tv:
                startActivity(new Intent(getActivity(), ContactUsActivity.class));
                break;
            case R.id.order_icon_iv:
                intent = new Intent(getActivity(), ScanBillActivity.class);
                intent.putExtra("merchant_id", merchant_id);
                startActivity(intent);
                break;
            case R.id.open_story_bt:
                startActivity(new Intent(getActivity(), OpenStoryActivity.class));
                break;
            case R.id.tv_cancel:
                if (update_dialog != null)
                    update_dialog.dismiss();
                break;
            // The download starts only when a version model with a non-empty download URL exists.
            // The dialog is dismissed either way, mandatory or not.
            case R.id.tv_sure:
                if (update_dialog != null) {
                    if (latesVersionModel != null) {
                        if (!TextUtils.isEmpty(latesVersionModel.getDownload_url()))
                            checkData(latesVersionModel);
                    }
                    update_dialog.dismiss();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Asks for the latest version using getPublicJsonObject(false). Its URL matches neither other
     * request, so onSuccess sends the reply to the version branch.
     */
    public void UpdateLatestVersion() {
        if (!DeviceUtils.isNetworkAvalible(getActivity())) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            return;
        }
        JSONObject object = PublicNetworkUtil.getPublicJsonObject(false);
        RequestEntity entity = new RequestEntity();
        HashMap<String, String> map = new HashMap<>();
        map.put("data", PublicNetworkUtil.dataRes(object.toJSONString()));
        entity.setFormRequestBody(map);
        entity.setHeaders(PublicNetworkUtil.getHeaders(getActivity()));
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(getActivity()) + getString(R.string.get_update_url), entity, this);
    }

    /**
     * Checks external storage before downloading: it must be mounted and must have more free bytes
     * than the model's file size. Then the download goes to a "newemall" path in the storage root.
     */
    public void checkData(LatesVersionModel latesVersionModel) {
        if (!android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            ToastUtil.show(getResources().getString(R.string.sdcarderror));
            return;
        }
        File sdcardDir = Environment.getExternalStorageDirectory();
        StatFs sf = new StatFs(sdcardDir.getAbsolutePath());
        long blockSize = sf.getBlockSize();
        long blockCount = sf.getBlockCount();
        long availCount = sf.getAvailableBlocks();
        // Free space is available blocks times block size. For example, 1000 blocks of 4096 bytes
        // gives 4,096,000, which is compared directly with getFile_size(), so both must use the
        // same unit.
        long avilSize = (availCount * blockSize);
        if (latesVersionModel.getFile_size() > avilSize) {
            ToastUtil.show(getResources().getString(R.string.sdcardnoenough));
            return;
        }

        // Joining the File with a string uses its path text, giving the storage root plus
        // separator plus "newemall".
        String path = sdcardDir.getAbsoluteFile() + File.separator + "newemall";

        Update(latesVersionModel.getDownload_url(), path);

    }

    private Intent getInstallIntent(File file) {
        if (!file.exists()) return null;
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse("file://" + file.toString());
        installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return installIntent;
    }

    /**
     * 安装apk，7.0及以上通过FileProvider获取Uri
     */
    private void installAPK(File file) {
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        Uri uri;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileProvider", file);
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            uri = Uri.parse("file://" + file.getPath());
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
        }
        startActivity(installIntent);
    }

    /**
     * Returns false for a null path or a missing file and true otherwise. On N and above it
     * returns true even when starting the installer throws, because that exception is caught. The
     * pre-N start is not wrapped.
     */
    public static boolean installApkPackage(final String apkPath, Context context) {

        Log.i("apkinstall", apkPath);
        if (apkPath == null) return false;

        File file = new File(apkPath);
        if (!file.exists()) return false;
        Log.i("apkinstall1", apkPath);
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Log.i("apkinstall2", apkPath);
            File apkFile = new File(apkPath);
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", apkFile);
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
            try {
                context.startActivity(installIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;

        } else {
            Log.i("apkinstall3", apkPath);
            Uri uri = Uri.parse("file://" + apkPath);
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
        }
        Log.i("apkinstall4", apkPath);
        context.startActivity(installIntent);
        return true;
    }

    /**
     * Shared between Update and its download callback. Each Update call replaces both, so only the
     * latest download's notification is driven.
     */
    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;

    /**
     * Builds a high-priority notification whose channel id is the package name, creates that
     * channel on Android O and later, then starts the download. Its callbacks reuse notification
     * id 0 for progress and completion.
     */
    public void Update(String url, String savepath) {
        // Kept for the callbacks: the fragment may be detached by the time the download ends.
        final Activity activity = getActivity();
        notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(getActivity().getApplicationContext());
        builder.setContentTitle(getString(R.string.woke_gx))
                .setContentText(getString(R.string.woke_xz))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setPriority(NotificationCompat.PRIORITY_HIGH) //8.0以下设置方法
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setChannelId(getActivity().getPackageName());  //8.0新增的设置通知的方法
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //指定通知的channelId必须跟channel定义的一致，否则收不到通知
            NotificationChannel channel = new NotificationChannel(getActivity().getPackageName(),
                    "notification",
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.setShowBadge(false);//关闭角标
            notificationManager.createNotificationChannel(channel);
        }

        // The callback is anonymous and keeps its own percentage, so each download starts counting
        // from 0.
        RequestFactory.getDownloadManager().download(url, savepath, new IDownloadCallBack() {
            // Last percentage pushed to the notification, used to throttle updates.
            int percentage;

            @Override
            public void onComplete(String url, final File file) {

                // Strings and the install come from the saved activity rather than getActivity(),
                // which may be null after detaching.
                ToastUtil.show(activity.getString(R.string.woke_xzwc));
                //关闭伴随的进度条
                builder.setContentText(activity.getString(R.string.woke_xzwc))
                        .setProgress(0, 0, false)
                        .setDefaults(NotificationCompat.DEFAULT_ALL)
                        .setAutoCancel(true);
                // The same id 0 makes the finished notice replace the progress notification
                // instead of adding a second one.
                notificationManager.notify(0, builder.build());
                installApkPackage(file.getAbsolutePath(), activity);
            }

            @Override
            public void onProgress(long written, long count) {
                Log.i("apkdownload", "written" + written + "contentLength" + count);
                double v = (written / (double) count) * 100;
                // The notification updates only after a rise of at least 3 points. For example,
                // written 3,000,000 of 10,000,000 gives 30.0, which is skipped if percentage is 28
                // (difference 2). At 31.5 the difference is 3.5, so percentage becomes 31 and is
                // shown.
                if ((v - percentage) < 3) {
                    return;
                }
                percentage = (int) v;
                builder.setProgress(100, percentage, false);
                notificationManager.notify(0, builder.build());

            }

            @Override
            public void onFailed(String url, String string) {
            }

            @Override
            public void onException(String url, Throwable e) {
            }
        });
    }

    /**
     * A successful scan forwards the "result" extra and merchant_id to the scan-receiving screen
     * and keeps the result in code. Cancelled scans and other request codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 扫描二维码/条码回传
        if (requestCode == SCANNING_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                String scanResult = data.getStringExtra("result");

                //跳转扫码收款页面
                Intent intent = new Intent(getActivity(), ScanReceivableActivity.class);
                intent.putExtra(ScanReceivableActivity.SCANNUMBER, scanResult);
                intent.putExtra("merchant_id", merchant_id);
                startActivity(intent);

                code = scanResult;
                Log.i(TAG, scanResult);
            }
        }
    }

    /**
     * Asks for shop info on every resume, whether or not the shop is open. This is how a
     * closed-shop screen picks up "success", "not sign" or "checking".
     */
    @Override
    public void onResume() {
        super.onResume();
        getWokeInfoTask();
    }


    /**
     * A pull refreshes both requests only for an open shop. For any other shop neither request is
     * sent.
     */
    @Override
    public void onRefresh() {
        if (UserManage.getUser().getIs_open() == 1) {
            getWokeInfoTask();
            getWalletTask();
        }
    }
}
