/*
 * Shows one order's details for a merchant and keeps them up to date from the server. onCreate
 * reads the order id and merchant id from the launching intent. oderDetailTask posts them, and on
 * a status of 1 hands the parsed info to initData, which fills every section, shows or hides rows
 * and action buttons from server flags, and rebuilds the goods list. For an unpaid order initData
 * starts a once-a-second countdown driven by mHandler and the shared verificationCodeInterval
 * field; at zero the handler calls oderDetailTask again, so request, views and countdown form a
 * loop.
 */
package com.dalrevex.cn.Ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrofen.networklibrary.RequestFactory;
import com.obrofen.networklibrary.callback.IRequestCallback;
import com.obrofen.networklibrary.entity.RequestEntity;
import com.obrofen.networklibrary.entity.ResponseEntity;
import com.common.utils.ToastUtil;
import com.dalrevex.cn.Base.BaseActivity;
import com.dalrevex.cn.MainActivity;
import com.dalrevex.cn.Model.OderDetailModel;
import com.dalrevex.cn.R;
import com.dalrevex.cn.Util.DeviceUtils;
import com.dalrevex.cn.Util.PasswordDialog;
import com.dalrevex.cn.Util.PublicNetworkUtil;
import com.dalrevex.cn.Util.imge.GlideImageLoaderUtil;

import java.util.HashMap;

/**
 * The activity is its own click listener for every button and its own password dialog listener, so
 * all click handling goes through onClick's switch on view id.
 */
public class OderDetailActivity extends BaseActivity implements PasswordDialog.IOnIdentifyCodeListener, View.OnClickListener {
    /**
     * Order id taken from the SHOPPINGINFO extra; every reload, including the one at the end of
     * the countdown, sends this value.
     */
    private String order_id;
    private ImageView public_back_iv;
    private  ImageView oderStatusIv;
    private TextView oderStatusTv;
    private LinearLayout show_address_ly;
    private  TextView detailReciverNameTv;
    private  TextView detailReciverPhoneTv;
    private RelativeLayout detailReciverMrRl;
    private  TextView detailReciverMrTv;
    private  TextView detailReciverMrAddressTv;
    private RelativeLayout editRl;
    private RelativeLayout itemStronBigRl;
    private  TextView itemStronBigTv;
    private TextView itemAddressTv;
    private  View itemStronBigVw;
    private RelativeLayout itemSmallStronRl;
    private  TextView itemSmallStronTv;
    private  View itemSmallStronVw;
    private LinearLayout shoppinpLy;
    private TextView feedbackTv;
    private RelativeLayout feedback_rl;
    private View feedback_view;
    private TextView freeTv;
    private TextView oderNoteTv;
    private TextView remakeTv;
    private TextView shoppingNumberTv;
    private TextView oderMoneyTv;
    private TextView oderNoteTv1;
    private TextView oderIdTv;
    private TextView oderNoteTv2;
    private  TextView oderTimeTv;
    private RelativeLayout payPayRl;
    private  TextView payPayTv;
    private RelativeLayout payTimeRl;
    private  TextView payTimeTv;
    private RelativeLayout sendTimeRl;
    private  TextView sendTimeTv;
    private RelativeLayout finishTimeRl;
    private  TextView finishTimeTv;
    private RelativeLayout closeTimeRl;
    private  TextView closeTimeTv;
    private RelativeLayout time_show_rl;
    private  TextView time_show_tv;

    private  TextView payTv;
    private  TextView cancerTv;
    private  TextView logicticTv;
    private  TextView retrnTv;
    private    TextView commentTv;
    private TextView cancerDetailTv;
    private TextView sureTv;
    private RelativeLayout show_bt_rl;
    /**
     * Extra key for an order id, used both when this screen is opened and when it opens the
     * shipping and logistics screens.
     */
    public static String SHOPPINGINFO="info";
    /**
     * Extra key for the merchant id, read in onCreate and passed on unchanged to the screens
     * opened from onClick.
     */
    public static String MERCHANT_ID="merchant_id";
    /**
     * Extra key for the first goods item's storage id, sent only to the logistics screen.
     */
    public static String GLOBAL_STORAGE_ID="goolde";
    private int  type=0;

    private String oder_id;


    /**
     * Message code for one countdown tick; handleMessage does nothing for messages with any other
     * what value.
     */
    protected static final int UPDATE_VERIFICATIONCODE_INTERVAL = 1;
    protected static final int DEFAULT_INTERVAL = 60;
    /**
     * Seconds left on the payment countdown, set from the order's dead line in initData and
     * lowered by one on each tick.
     */
    protected int verificationCodeInterval;

    private PasswordDialog passwordDialog;
    private TextView fahuo_tv;
    private PopupWindow popupWindowManager;


    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the activity, the main thread, which lets handleMessage write to views directly.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            Log.i("shinemao","计时器还在使用2");
            if (msg.what == UPDATE_VERIFICATIONCODE_INTERVAL) {
               Log.i("shinemao","计时器还在使用3");
                // While time remains, the next tick is queued before the text is drawn, so the
                // chain keeps itself going at one message per second until the value reaches zero.
                if (verificationCodeInterval > 0) {
                    mHandler.sendEmptyMessageDelayed(UPDATE_VERIFICATIONCODE_INTERVAL, 1000);

                    // Splits the seconds into a zero-padded mm:ss text: 125 gives minute 2 and
                    // second 5, shown as "02:05", and 754 gives "12:34". Minutes above 99 print
                    // with three digits, so 6000 shows "100:00".
                    int minute=verificationCodeInterval/60;
                    int second=verificationCodeInterval%60;
                    if(minute>0){

                        if(minute>=10){
                            if(second>=10){
                                time_show_tv.setText(minute+":"+second);
                            }else{
                                time_show_tv.setText(minute+":0"+second);
                            }
                        }else{
                            if(second>=10){
                                time_show_tv.setText("0"+minute+":"+second);
                            }else{
                                time_show_tv.setText("0"+minute+":0"+second);
                            }
                        }

                    }else{
                        if(second>=10){
                            time_show_tv.setText("00:"+second);
                        }else{
                            time_show_tv.setText("00:0"+second);
                        }
                    }

                    // Decrements after drawing, so a dead line of 3 shows 00:03, 00:02 and 00:01
                    // on three ticks, and the fourth tick, about three seconds after the start,
                    // reaches the else branch.
                    verificationCodeInterval--;
                } else {
                    // At zero the order is fetched again so the screen shows whatever status the
                    // server now reports.
                    time_show_tv.setText("00:00");
                    oderDetailTask(order_id);
                    // Clears any tick still queued; the reload may call initData again and start a
                    // new countdown if the order is still WAITPAY with time left.
                    mHandler.removeMessages(UPDATE_VERIFICATIONCODE_INTERVAL);
                }
            }
        }
    };
    /**
     * Merchant id from the MERCHANT_ID extra; sent with every detail request and forwarded by
     * onClick.
     */
    private String merchant_id;

    private  RelativeLayout xfjffeedback_rl;
    private  View xfjffeedback_view;

    private TextView xfjffeedback_tv;

    private RelativeLayout chuzhi_rl;
    private  View chuzhi_view;

    private TextView chuzhi_tv;

    /**
     * Both extras are read before the first request, because oderDetailTask sends merchant_id and
     * order_id in every call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oder_detail);
        order_id=getIntent().getStringExtra(SHOPPINGINFO);
        merchant_id=getIntent().getStringExtra(MERCHANT_ID);
        // Views are looked up before the first request because its response calls initData, which
        // writes into them.
        initView();
        oderDetailTask(order_id);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches the order again each time the screen returns to the foreground, so the details
        // and the countdown are brought back in line with the server.
        oderDetailTask(order_id);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Log.i("shinemao","关闭计时器关闭计时器");

        // Drops any queued tick; without this a pending message could still run after the activity
        // is gone, writing to its views and starting another request.
        mHandler.removeMessages(UPDATE_VERIFICATIONCODE_INTERVAL);
    }

    /**
     * The parameter, not a field, is the order id put in the request, while merchant_id always
     * comes from the field.
     */
    public  void   oderDetailTask(String oder_id){
        // Without a network this only shows a toast and returns; no request is made and the views
        // keep their last content.
        if (!DeviceUtils.isNetworkAvalible(this)) {
            Toast.makeText(this, getString(R.string.all_woke), Toast.LENGTH_LONG).show();
            return;
        }

        // Common request fields come from PublicNetworkUtil.getPublicJsonObject, then the two ids
        // are added to the same object.
        JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
        jsonObject.put("merchant_id",merchant_id);
        jsonObject.put("order_id",oder_id);

        RequestEntity requestEntity = new RequestEntity();
        HashMap<String, String> params = new HashMap<>();
        Log.i("shinemai",jsonObject.toJSONString());
        // The whole JSON text goes through PublicNetworkUtil.dataRes and is sent as the single
        // form field "data".
        params.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
        requestEntity.setFormRequestBody(params);
        requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
        // The URL is the network head from PublicNetworkUtil joined with the detail path string
        // resource.
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this)+getString(R.string.get_oder_manger_detail), requestEntity, new IRequestCallback() {
            @Override
            public void onSuccessInBackground(ResponseEntity responseEntity) {

            }

            @Override
            public void onSuccess(ResponseEntity responseEntity) {
                // Only a response code of 200 is looked at; any other code, and any call to
                // onFailure, leaves the screen as it was.
                if (responseEntity.getCode() == 200) {
                    JSONObject jsonObject = JSON.parseObject(responseEntity
                            .getResponse());
                    // A status of 1 carries the order under data, whose info part is passed to
                    // initData; -1 sends the user to login; any other status shows the server's
                    // msg text as a toast.
                    if (jsonObject.getInteger("status") == 1) {

                        OderDetailModel.DataBean bean = JSON.parseObject(jsonObject.getString("data"), OderDetailModel.DataBean.class);
                           initData(bean.getInfo());
                    }else if(jsonObject.getInteger("status") == -1){
                        // Opens the login screen and finishes the main activity, when its instance
                        // exists, and this one, so neither stays on the back stack.
                        Intent intent = new Intent(OderDetailActivity.this, LoginActivity.class);
                        startActivity(intent);

                        if(MainActivity.instance()!=null){
                            MainActivity.instance().finish();
                        }

                        finish();
                    }else{
                        ToastUtil.show(jsonObject.getString("msg"));
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable) {


            }
        });
    }

    /**
     * Binds every view once and registers this activity as click listener for the action buttons
     * and back arrow; rows whose content depends on the order start hidden until initData decides.
     */
    private void initView() {
        oderStatusIv = findViewById(R.id.oder_status_iv);
        oderStatusTv = findViewById(R.id.oder_status_tv);
        detailReciverNameTv = findViewById(R.id.detail_reciver_name_tv);
        detailReciverPhoneTv = findViewById(R.id.detail_reciver_phone_tv);
        detailReciverMrRl = findViewById(R.id.detail_reciver_mr_rl);
        detailReciverMrTv = findViewById(R.id.detail_reciver_mr_tv);
        detailReciverMrAddressTv = findViewById(R.id.detail_reciver_mr_address_tv);
        editRl = findViewById(R.id.edit_rl);
        itemStronBigRl = findViewById(R.id.item_stron_big_rl);
        itemStronBigTv = findViewById(R.id.item_stron_big_tv);
        itemAddressTv = findViewById(R.id.item_address_tv);
        itemStronBigVw = findViewById(R.id.item_stron_big_vw);
        itemSmallStronRl = findViewById(R.id.item_small_stron_rl);
        itemSmallStronTv = findViewById(R.id.item_small_stron_tv);
        itemSmallStronVw = findViewById(R.id.item_small_stron_vw);
        shoppinpLy = findViewById(R.id.shoppinp_ly);
        feedbackTv = findViewById(R.id.feedback_tv);
        freeTv = findViewById(R.id.free_tv);
        oderNoteTv = findViewById(R.id.oder_note_tv);
        remakeTv = findViewById(R.id.remake_tv);
        shoppingNumberTv = findViewById(R.id.shopping_number_tv);
        oderMoneyTv = findViewById(R.id.oder_money_tv);
        oderNoteTv1 = findViewById(R.id.oder_note_tv1);
        oderIdTv = findViewById(R.id.oder_id_tv);
        oderNoteTv2 = findViewById(R.id.oder_note_tv2);
        oderTimeTv = findViewById(R.id.oder_time_tv);
        show_bt_rl = findViewById(R.id.show_bt_rl);
        show_bt_rl.setOnClickListener(this);
        cancerDetailTv = findViewById(R.id.cancer_detail_tv);
        cancerDetailTv.setOnClickListener(this);
        sureTv = findViewById(R.id.sure_tv);
        sureTv.setOnClickListener(this);
        commentTv = findViewById(R.id.comment_tv);
        commentTv.setOnClickListener(this);
        retrnTv = findViewById(R.id.retrn_tv);
        retrnTv.setOnClickListener(this);
        logicticTv = findViewById(R.id.logictic_tv);
        logicticTv.setOnClickListener(this);
        cancerTv = findViewById(R.id.cancer_tv);
        cancerTv.setOnClickListener(this);
        payTv = findViewById(R.id.pay_tv);
        payTv.setOnClickListener(this);
        payPayRl = findViewById(R.id.pay_pay_rl);
        payPayTv = findViewById(R.id.pay_pay_tv);
        payTimeRl = findViewById(R.id.pay_time_rl);
        payTimeTv = findViewById(R.id.pay_time_tv);
        sendTimeRl = findViewById(R.id.send_time_rl);
        sendTimeTv = findViewById(R.id.send_time_tv);
        finishTimeRl = findViewById(R.id.finish_time_rl);
        finishTimeTv = findViewById(R.id.finish_time_tv);
        closeTimeRl = findViewById(R.id.close_time_rl);
        closeTimeTv = findViewById(R.id.close_time_tv);
        time_show_rl = findViewById(R.id.time_show_rl);
        time_show_tv = findViewById(R.id.time_show_tv);
        feedback_rl = findViewById(R.id.feedback_rl);
        fahuo_tv = findViewById(R.id.fahuo_tv);
        feedback_view = findViewById(R.id.feedback_view);
        itemStronBigRl.setVisibility(View.GONE);
        itemStronBigVw.setVisibility(View.GONE);
        itemSmallStronRl.setVisibility(View.GONE);
        itemSmallStronVw.setVisibility(View.GONE);
        show_address_ly = findViewById(R.id.show_address_ly);
        public_back_iv = findViewById(R.id.public_back_iv);
        public_back_iv.setOnClickListener(this);
        // The consumption integral and chuzhi rows with their dividers stay hidden until initData
        // checks the order's values.
        xfjffeedback_rl = findViewById(R.id.xfjffeedback_rl);
        xfjffeedback_rl.setVisibility(View.GONE);
        xfjffeedback_view = findViewById(R.id.xfjffeedback_view);
        xfjffeedback_view.setVisibility(View.GONE);
        xfjffeedback_tv = findViewById(R.id.xfjffeedback_tv);
        chuzhi_tv = findViewById(R.id.chuzhi_tv);
        chuzhi_view = findViewById(R.id.chuzhi_view);
        chuzhi_view.setVisibility(View.GONE);
        chuzhi_rl = findViewById(R.id.chuzhi_rl);
        chuzhi_rl.setVisibility(View.GONE);
    }


    /**
     * Runs on every successful load, so each branch sets both the shown and the hidden state of
     * its views instead of relying on layout defaults.
     */
    public void initData( OderDetailModel.DataBean.InfoBean bean){
        // An order flagged as single goods has no address block; otherwise receiver name, phone
        // and address are filled.
        if(bean.getIs_single_goods() == 1)
        {
            show_address_ly.setVisibility(View.GONE);
        }else {
            show_address_ly.setVisibility(View.VISIBLE);
            detailReciverNameTv.setText(bean.getConsignee());
            // Region code and number are joined with no separator, so "12" and "345" read "12345".
            detailReciverPhoneTv.setText(bean.getMobile_rg_code()+bean.getMobile());
            // The replace turns each two-character sequence of backslash and n in the address into
            // a real line break, so text stored as Road 1\nCity shows on two lines after the
            // country name.
            detailReciverMrAddressTv.setText(bean.getCountry_name() + bean.getInfo().replace("\\n", "\n"));
        }
        // Compared as text, so only the exact string "0.00000000" hides the row; a zero written
        // another way, such as "0", still shows it.
        if(bean.getCount_consumption_integral().equals("0.00000000")){
            xfjffeedback_rl.setVisibility(View.GONE);
            xfjffeedback_view.setVisibility(View.GONE);
        }else{
            xfjffeedback_rl.setVisibility(View.VISIBLE);
            xfjffeedback_view.setVisibility(View.VISIBLE);
            xfjffeedback_tv.setText(bean.getCount_consumption_integral()+bean.getCoin_name());
        }
        // Promotion type 5 shows the chuzhi row with the merchant integral count; every other type
        // hides it.
        if(bean.getProm_type() == 5){
            chuzhi_rl.setVisibility(View.VISIBLE);
            chuzhi_view.setVisibility(View.VISIBLE);
            chuzhi_tv.setText(bean.getCount_merchant_integral());
        }else{
            chuzhi_rl.setVisibility(View.GONE);
            chuzhi_view.setVisibility(View.GONE);
        }
        oderStatusTv.setText(bean.getOrder_status_desc());//订单状态名字
        // The button bar is hidden first and shown again only when the delivery or shipping flag
        // is 1.
        show_bt_rl.setVisibility(View.GONE);
        if(bean.getDelivery_btn() == 1 || bean.getShipping_btn() == 1){
            show_bt_rl.setVisibility(View.VISIBLE);
        }
        // Cancel, cancel info, comment, receive, return and pay are shown for a flag of 111, while
        // shipping and delivery below use 1. Each shown button keeps the whole bean as its tag so
        // a click handler can read the order from the view.
        if (bean.getCancel_btn() == 111) {
            cancerTv.setVisibility(View.VISIBLE);
            cancerTv.setTag(bean);
            cancerTv.setOnClickListener(this);
        } else {
            cancerTv.setVisibility(View.GONE);
        }
        if(bean.getCancel_info() == 111){
            cancerDetailTv.setVisibility(View.VISIBLE);
            cancerDetailTv.setTag(bean);
            cancerDetailTv.setOnClickListener(this);
        }else{
            cancerDetailTv.setVisibility(View.GONE);
        }
        if (bean.getComment_btn() == 111) {
            commentTv.setVisibility(View.VISIBLE);
            commentTv.setTag(bean);
            commentTv.setOnClickListener(this);
        } else {
            commentTv.setVisibility(View.GONE);
        }
        if (bean.getReceive_btn() == 111) {
            sureTv.setVisibility(View.VISIBLE);
            sureTv.setTag(bean);
            sureTv.setOnClickListener(this);
        } else {
            sureTv.setVisibility(View.GONE);
        }
        if (bean.getReturn_btn() == 111) {
            retrnTv.setVisibility(View.VISIBLE);
            retrnTv.setTag(bean);
            retrnTv.setOnClickListener(this);
        } else {
            retrnTv.setVisibility(View.GONE);
        }
        if (bean.getPay_btn() == 111) {
            payTv.setVisibility(View.VISIBLE);
            payTv.setTag(bean);
            payTv.setOnClickListener(this);
        } else {
            payTv.setVisibility(View.GONE);
        }
        // The logistics button's tag is what onClick reads the first goods item from.
        if(bean.getShipping_btn() == 1){
            logicticTv.setVisibility(View.VISIBLE);
            logicticTv.setTag(bean);
            logicticTv.setOnClickListener(this);
        }else {
            logicticTv.setVisibility(View.GONE);
        }
        if(bean.getDelivery_btn() == 1){
            fahuo_tv.setVisibility(View.VISIBLE);
            fahuo_tv.setTag(bean);
            fahuo_tv.setOnClickListener(this);
        }else{
            fahuo_tv.setVisibility(View.GONE);
        }
        itemStronBigTv.setText(bean.getMerchant_name());
        itemAddressTv.setText(bean.getCountry_name());//地址
        shoppingNumberTv.setText(getString(R.string.mall_oder_g)+bean.getCount_goods_num()+getString(R.string.mall_oder_jsp));//商品数量
        oderMoneyTv.setText(bean.getTotal_amount()+bean.getCurrency_name());//商品价格
        // The list is emptied before rows are added because initData runs again on resume and
        // after the countdown; without removeAllViews each reload would append another copy of
        // every item.
        if(bean.getGoods_list().size()>0){
            shoppinpLy.setVisibility(View.VISIBLE);
            shoppinpLy.removeAllViews();
            for (int i = 0; i < bean.getGoods_list().size(); i++) {
                OderDetailModel.DataBean.InfoBean.GoodsListBean goodsBean = bean.getGoods_list().get(i);
                View view = LayoutInflater.from(this).inflate(R.layout.itemshooping, null);
                ImageView item_shopping_url_iv = view.findViewById(R.id.item_shopping_url_iv);
                GlideImageLoaderUtil.loadImage(this,goodsBean.getGoods_img(),false,0,R.drawable.bg_more_head_nologin,R.drawable.bg_more_head_nologin,item_shopping_url_iv);
                TextView item_shopping_des_tv=view.findViewById(R.id.item_shopping_des_tv);
                item_shopping_des_tv.setText(goodsBean.getGoods_name());
                //海外购名称
                LinearLayout ly_global_purchase =view.findViewById(R.id.ly_global_purchase);
                // A storage id of "0" hides the global purchase label; any other value shows it.
                String storageId=goodsBean.getGlobal_purchase_storage_id();
                if(storageId.equals("0")){
                    ly_global_purchase.setVisibility(View.GONE);
                }else{
                    ly_global_purchase.setVisibility(View.VISIBLE);
                }
                TextView item_shopping_size_tv=view.findViewById(R.id.item_shopping_size_tv);
                item_shopping_size_tv.setText(goodsBean.getSpec_key_name());
                TextView item_shopping_price_tv=view.findViewById(R.id.item_shopping_price_tv);
                // Each item's price uses the order-level currency name, not one from the item.
                item_shopping_price_tv.setText(goodsBean.getGoods_price()+bean.getCurrency_name());
                TextView item_shopping_num_tv=view.findViewById(R.id.item_shopping_num_tv);
                item_shopping_num_tv.setText("x"+goodsBean.getGoods_num());
                LinearLayout ly_pay_integral=view.findViewById(R.id.ly_pay_integral);
                TextView tv_pay_integral3=view.findViewById(R.id.tv_pay_integral3);
               // Same exact-text zero check as the order total; when shown, the row's text is the
               // coin name only.
               if(goodsBean.getConsumption_integral().equals("0.00000000")){
                    ly_pay_integral.setVisibility(View.GONE);
                }else{
                   ly_pay_integral.setVisibility(View.VISIBLE);
                   tv_pay_integral3.setText(bean.getCoin_name());
               }
                shoppinpLy.addView(view);
            }
        }else{
            shoppinpLy.setVisibility(View.GONE);
        }
        // The small store row and its divider appear only for a non-empty podcast nickname;
        // TextUtils.isEmpty treats null as empty too.
        if(!TextUtils.isEmpty(bean.getPodcast_nick_name())){
            itemSmallStronRl.setVisibility(View.VISIBLE);
            itemSmallStronTv.setText(bean.getPodcast_nick_name());
            itemSmallStronVw.setVisibility(View.VISIBLE);
        }else{
            itemSmallStronRl.setVisibility(View.GONE);
            itemSmallStronVw.setVisibility(View.GONE);
        }
        time_show_rl.setVisibility(View.GONE);
         // A pay time turns on both the pay time and pay method rows; without it both are hidden.
         if(!TextUtils.isEmpty(bean.getPay_time())){
            payTimeRl.setVisibility(View.VISIBLE);//付款时间
            payTimeTv.setText(bean.getPay_time());
             payPayRl.setVisibility(View.VISIBLE);//付款方式
             payPayTv.setText(bean.getPay_name());
            }else{
                payTimeRl.setVisibility(View.GONE);
                payPayRl.setVisibility(View.GONE);//付款方式
             }
        if(!TextUtils.isEmpty(bean.getShipping_time())){
            sendTimeRl.setVisibility(View.VISIBLE);
            sendTimeTv.setText(bean.getShipping_time());
        }else{
            sendTimeRl.setVisibility(View.GONE);
         }
        if(!TextUtils.isEmpty(bean.getConfirm_time())){
           finishTimeRl.setVisibility(View.VISIBLE);
            finishTimeTv.setText(bean.getConfirm_time());
        }else{
            finishTimeRl.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(bean.getCancel_time())){
            closeTimeRl.setVisibility(View.VISIBLE);
            // The closing time is followed by the cancel message in parentheses, so a time T and
            // message M show as "T(M)".
            closeTimeTv.setText(bean.getCancel_time()+"("+bean.getCancel_msg()+")");
        }else{
            closeTimeRl.setVisibility(View.GONE);
        }

        //"WAITPAY":待付款 "WAITSEND":待发货 "WAITRECEIVE":待收货 "FINISH":已完成 "CANCEL":已取消
        if(bean.getOrder_status_code().equals("WAITPAY")){
            // Unpaid orders get their own icon and the countdown below. Any code not matched by a
            // branch leaves the icon from the previous load; PORTIONSEND and WAITRECEIVE share one
            // icon, WAITCCOMMENT and FINISH share another, and CANCEL and CANCELLED share a third.
            oderStatusIv.setBackgroundResource(R.drawable.unpaid);
            //付款剩余时间倒计时；先清掉已在运行的计时，避免重复加载时多个计时叠加
            verificationCodeInterval =   bean.getDead_line();
            mHandler.removeMessages(UPDATE_VERIFICATIONCODE_INTERVAL);
            // A deadline already at zero is not counted down, or the reload at zero would repeat
            // at once for as long as the order stays unpaid.
            if (verificationCodeInterval > 0) {
                // Posted with no delay, so the first value shows at once and later ticks follow
                // one second apart.
                mHandler.sendEmptyMessage(UPDATE_VERIFICATIONCODE_INTERVAL);
            } else {
                time_show_tv.setText("00:00");
            }
        }else if(bean.getOrder_status_code().equals("WAITSEND")){
            oderStatusIv.setBackgroundResource(R.drawable.oder_pay);
        }else if(bean.getOrder_status_code().equals("PORTIONSEND")){
            oderStatusIv.setBackgroundResource(R.drawable.oder_reciver);
        }else if(bean.getOrder_status_code().equals("WAITRECEIVE")){
            oderStatusIv.setBackgroundResource(R.drawable.oder_reciver);
        }else if(bean.getOrder_status_code().equals("WAITCCOMMENT")){
            oderStatusIv.setBackgroundResource(R.drawable.oder_success);
        }else if(bean.getOrder_status_code().equals("CANCEL")){
            oderStatusIv.setBackgroundResource(R.drawable.oder_close);
        }else if(bean.getOrder_status_code().equals("FINISH")){
            oderStatusIv.setBackgroundResource(R.drawable.oder_success);
        }else if(bean.getOrder_status_code().equals("CANCELLED")){
            oderStatusIv.setBackgroundResource(R.drawable.oder_close);
        }
        remakeTv.setText(bean.getUser_note());
        // Parsed as a number, so any zero text such as "0" or "0.00000000" hides the feedback row;
        // the value must be numeric text, since Double.valueOf throws NumberFormatException
        // otherwise.
        if(Double.valueOf(bean.getCount_feedback_integral())>0){
            feedback_rl.setVisibility(View.VISIBLE);
            feedback_view.setVisibility(View.VISIBLE);
            feedbackTv.setText(bean.getCount_feedback_integral()+bean.getCoin_name());
        }else{
             feedback_rl.setVisibility(View.GONE);
            feedback_view.setVisibility(View.GONE);
         }
        freeTv.setText(bean.getShipping_price()+bean.getCurrency_name());
        oderIdTv.setText(bean.getOrder_sn());
        oderTimeTv.setText(bean.getAdd_time());
    }


    /**
     * Only the delivery, logistics and back views have cases here; the two order buttons read the
     * bean that initData stored as their tag, which is set in the same step that makes them
     * visible.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fahuo_tv:
                OderDetailModel.DataBean.InfoBean shipOrder= (OderDetailModel.DataBean.InfoBean) view.getTag();
                Intent intent = new Intent(OderDetailActivity.this, ShippingInformationActivity.class);
                // The order id is turned into text with +"" and sent under the same key this
                // screen reads, together with the current merchant id.
                intent.putExtra(SHOPPINGINFO,shipOrder.getOrder_id()+"");
                intent.putExtra(MERCHANT_ID,merchant_id);
                startActivity(intent);
                break;
            case R.id.logictic_tv:
                OderDetailModel.DataBean.InfoBean trackedOrder= (OderDetailModel.DataBean.InfoBean) view.getTag();
                Intent logisticsIntent = new Intent(OderDetailActivity.this, LogisticsInformationActivity.class);
                // Takes the storage id of the first goods item, so the loaded order needs at least
                // one item or get(0) throws.
                logisticsIntent.putExtra(GLOBAL_STORAGE_ID,trackedOrder.getGoods_list().get(0).getGlobal_purchase_storage_id()+"");
                logisticsIntent.putExtra(SHOPPINGINFO,trackedOrder.getOrder_id()+"");
                logisticsIntent.putExtra(MERCHANT_ID,merchant_id);
                startActivity(logisticsIntent);
                break;
            case R.id.public_back_iv:
                finish();
                break;
        }
    }

    @Override
    public void onSendCode(String code) {
        // The dialog is dismissed before the code is checked, so an empty code still closes it and
        // only the mall_oder_srzfmm toast is shown.
        passwordDialog.dismiss();

        if(TextUtils.isEmpty(code)){
            Toast.makeText(this,getString(R.string.mall_oder_srzfmm),Toast.LENGTH_LONG).show();
            return;
        }
    }

    @Override
    public void onRequestCode() {

    }
}
