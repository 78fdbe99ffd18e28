/*
 * Collects a carrier and tracking number for an order and posts them to the delivery-handling
 * endpoint. The order arrives as the "other" intent extra. The tracking number is typed or filled
 * in from the QR scanner, and the carrier comes back from the company chooser. Both return through
 * onActivityResult and are told apart by request codes 1 and 2. The chosen carrier is kept in
 * companyModel, companyid and companyname, and id -1 reveals a free-text company field. The submit
 * button checks both inputs, and SubOderTask then sends the form. The reply arrives in onSuccess,
 * which either closes the screen with RESULT_OK, sends the user to login, or shows the server
 * message.
 */
package com.dalrevex.cn.Ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrofen.networklibrary.RequestFactory;
import com.obrofen.networklibrary.entity.RequestEntity;
import com.obrofen.networklibrary.entity.ResponseEntity;
import com.common.utils.ToastUtil;
import com.dalrevex.cn.Base.BaseActivity;
import com.dalrevex.cn.MainActivity;
import com.dalrevex.cn.Manager.UserManage;
import com.dalrevex.cn.Model.CompanyModel;
import com.dalrevex.cn.Model.OderDetailModel;
import com.dalrevex.cn.Qrcode.MipcaActivityCapture;
import com.dalrevex.cn.R;
import com.dalrevex.cn.Util.DeviceUtils;
import com.dalrevex.cn.Util.PublicNetworkUtil;

import java.util.HashMap;

/**
 * 填写订单的发货物流信息
 */
public class DetailShippingInformationActivity extends BaseActivity implements View.OnClickListener {
    private ImageView publicBackIv;
    private TextView publicTitleTv;
    //-------------------------订单留言---------------------------------
    private TextView shoppingRemakeTv;
    //----------------------------物流信息
    private EditText shoppingLoginsticIdEt;
    private ImageView qrCodeIv;
    private RelativeLayout chooseLogisticesRl;
    private ImageView qrCodeNextIv;
    private TextView shoppingv;
    private LinearLayout shoppingLoginsticOtherLy;
    private EditText shoppingLoginsticCompanyEt;
    private TextView loginBt;
    private CompanyModel companyModel;
    private OderDetailModel.DataBean.InfoBean order;
    /**
     * Stays 0 until the chooser returns, so the non-(-1) branch applies. Because companyname is
     * then null, pressing submit shows the oder_kdgs toast.
     */
    private int companyid;
    private LinearLayout showAddressLy;
    private LinearLayout showLiuyanLy;
    private TextView shoppingNameTv;
    private TextView shoppingPhoneTv;
    private TextView shoppingAddressTv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoppinginfo);
        // Read before initView, because initData dereferences order. The log call on the next line
        // does too.
        order= (OderDetailModel.DataBean.InfoBean) getIntent().getSerializableExtra("other");
        Log.i("newshine", order.toString());
        initView();
    }
    private void initView() {
        publicBackIv = findViewById(R.id.public_back_iv);
        publicBackIv.setOnClickListener(this);
        publicTitleTv = findViewById(R.id.public_title_tv);
        shoppingRemakeTv = findViewById(R.id.shopping_remake_tv);
        shoppingLoginsticIdEt = findViewById(R.id.shopping_loginstic_id_et);
        qrCodeIv = findViewById(R.id.qr_code_iv);
        qrCodeIv.setOnClickListener(this);
        chooseLogisticesRl = findViewById(R.id.choose_logistices_rl);
        chooseLogisticesRl.setOnClickListener(this);
        shoppingv = findViewById(R.id.shoppingv);
        qrCodeNextIv = findViewById(R.id.qr_code_next_iv);
        shoppingLoginsticOtherLy = findViewById(R.id.shopping_loginstic_other_ly);
        // Hidden until the chooser returns carrier id -1.
        shoppingLoginsticOtherLy.setVisibility(View.GONE);
        shoppingLoginsticCompanyEt = findViewById(R.id.shopping_loginstic_company_et);
        loginBt = findViewById(R.id.login_bt);
        loginBt.setOnClickListener(this);
        // Runs before the address and message views are looked up. It only touches
        // shoppingRemakeTv, which is already bound by this point.
        initData();
        //-----------------------详细地址
        showAddressLy= findViewById(R.id.show_address_ly);
        shoppingNameTv= findViewById(R.id.shopping_name_tv);
        shoppingPhoneTv= findViewById(R.id.shopping_phone_tv);
        shoppingAddressTv= findViewById(R.id.shopping_address_tv);
        //-----------------------留言
        showLiuyanLy= findViewById(R.id.show_liuyan_ly);
    }
    public void initData() {
        shoppingRemakeTv.setText(order.getUser_note());
    }
    /**
     * Request codes used to tell apart the scanner result (1) and the carrier chooser result (2)
     * in onActivityResult.
     */
    private int SCANNIN_GREQUEST_CODE=1;
    private int GET_COMPANY_DATA=2;
    /**
     * Carrier name as returned by the chooser. It is checked on submit and sent as shipping_name
     * for every id except -1.
     */
    private String companyname;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other request code, or not RESULT_OK (for example, a cancelled scan),
        // are ignored and leave the fields unchanged.
        if (requestCode == SCANNIN_GREQUEST_CODE && resultCode == RESULT_OK) {
            // The scanned text replaces whatever tracking number was typed.
            String result= data.getStringExtra("result");
            shoppingLoginsticIdEt.setText(result);
            Log.i(TAG,result);
        }else if(requestCode==GET_COMPANY_DATA && resultCode == RESULT_OK) {
            companyModel= (CompanyModel) data.getSerializableExtra("result");
            if(companyModel!=null)
            {
                // companyid decides both the submit check and which name SubOderTask sends.
                companyid=companyModel.getShipping_id();
                // For id -1 the text field becomes focusable and visible, and its typed text is
                // what gets sent. Otherwise it is made unfocusable and hidden, so old text in it
                // is ignored. For example, choosing -1, typing a name and then choosing id 5 sends
                // the chooser's name for id 5.
                if(companyModel.getShipping_id()==-1){
                    shoppingLoginsticCompanyEt.setFocusableInTouchMode(true);
                    shoppingLoginsticCompanyEt.setFocusable(true);
                    shoppingLoginsticCompanyEt.requestFocus();
                    shoppingv.setText(companyModel.getShipping_name());
                    companyname=companyModel.getShipping_name();
                    shoppingLoginsticOtherLy.setVisibility(View.VISIBLE);
                }else{
                    shoppingLoginsticCompanyEt.setFocusable(false);
                    shoppingLoginsticCompanyEt.setFocusableInTouchMode(false);
                    shoppingv.setText(companyModel.getShipping_name());
                    companyname=companyModel.getShipping_name();
                    shoppingLoginsticOtherLy.setVisibility(View.GONE);
                }
            }
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.public_back_iv:
                finish();
                break;
            case R.id.login_bt:
                if(TextUtils.isEmpty(shoppingLoginsticIdEt.getText().toString())){
                Toast.makeText(this, getString(R.string.oder_kddh), Toast.LENGTH_LONG).show();
                    return;
                }
                // Only the tracking number and a chosen company are checked; a company is
                // considered chosen once companyname is non-empty, or for "other" (id -1) once a
                // name is typed.
                if(TextUtils.isEmpty(companyid==-1 ? shoppingLoginsticCompanyEt.getText().toString() : companyname)){
                Toast.makeText(this, getString(R.string.oder_kdgs), Toast.LENGTH_LONG).show();
                    return;
                }
                SubOderTask();
                break;
            case R.id.choose_logistices_rl://选择快递
                Intent company = new Intent(this, ChooseExpressCompanyActivity.class);
                startActivityForResult(company, GET_COMPANY_DATA);
                break;
            case R.id.qr_code_iv://扫码。
                Intent openCameraIntent = new Intent();
                openCameraIntent.setClass(this, MipcaActivityCapture.class);
                // If the scanner activity is already in the task, the activities above it are
                // cleared rather than a second copy being stacked.
                openCameraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(openCameraIntent, SCANNIN_GREQUEST_CODE);
                break;
        }

    }
    public static String TAG="ShippingInformationActivity";
    public void SubOderTask() {
        // With no network, the user gets a toast and no request is built.
        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            return;
        }
        JSONObject publicParam = PublicNetworkUtil.getPublicJsonObject(true);
        // Taken from companyModel, which matches companyid after the chooser returns.
        publicParam.put("shipping_id",companyModel.getShipping_id());
        if(companyid==-1){//'其它'
             publicParam.put("shipping_name",shoppingLoginsticCompanyEt.getText().toString());
        }else {
            publicParam.put("shipping_name",companyname);
        }
        // The order id comes from the intent extra, and the tracking number is read as currently
        // typed.
        publicParam.put("order_id",order.getOrder_id());
        publicParam.put("invoice_no",shoppingLoginsticIdEt.getText().toString());
        publicParam.put("emall_id", UserManage.getUserId());
        RequestEntity requestEntity = new RequestEntity();
        HashMap<String, String> params = new HashMap<>();
        Log.i("shineask",publicParam.toJSONString());
        // The whole JSON body travels as one form field, "data", after passing through
        // PublicNetworkUtil.dataRes.
        params.put("data",PublicNetworkUtil.dataRes(publicParam.toJSONString()));
        Log.i("shineask",params.toString());
        requestEntity.setFormRequestBody(params);
        requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
        // The URL is the network head plus the set_deliveryHandle_url string. This activity is
        // passed as the callback, so the reply comes back to onSuccess.
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this)+
                getString(R.string.set_deliveryHandle_url),requestEntity,this);
    }

    @Override
    public void onSuccess(ResponseEntity responseEntity) {
        Log.i("shine",responseEntity.toString());
        // First the transport code is checked, and any non-200 gets the generic network error.
        // Then the body's status is checked: 1 shows msg, returns RESULT_OK to the caller and
        // closes; -1 opens login and closes this screen and MainActivity if one exists; anything
        // else just shows msg.
        if (responseEntity.getCode() == 200) {
            JSONObject jsonObject = JSON.parseObject(responseEntity.getResponse());
            Log.i("shine",responseEntity.getResponse());
            if(jsonObject.getInteger("status")==1)
            {
                ToastUtil.show(jsonObject.getString("msg"));
                Intent intent=new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }else  if(jsonObject.getInteger("status")==-1) {
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                if (MainActivity.instance() != null)
                    MainActivity.instance().finish();
            } else{
                ToastUtil.show(jsonObject.getString("msg"));
            }
        } else {
            ToastUtil.show(getString(R.string.networkError));
        }
    }

}
