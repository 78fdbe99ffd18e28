/*
 * Shows a profile record fetched from the server, with its name, address, phone, logo and optional
 * rows. onCreate binds the views in initView, which hides both the detail scroll view and the
 * empty-state layout, and then MyStoryTask posts a form request. The request manager is given this
 * activity, and onSuccess receives the reply and reads the JSON "status" to do one of three
 * things: fill the screen through showData, send the user to login, or show the empty-state
 * layout. All view fields must be bound before a reply arrives, because onSuccess and showData
 * write to them.
 */
package com.dalrevex.cn.Ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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
import com.dalrevex.cn.MainActivity;
import com.dalrevex.cn.Model.MystoryModel;
import com.dalrevex.cn.R;
import com.dalrevex.cn.Util.DeviceUtils;
import com.dalrevex.cn.Util.PublicNetworkUtil;
import com.dalrevex.cn.Util.imge.GlideImageLoaderUtil;

import java.util.HashMap;

public class MyStoryActivity extends BaseActivity implements View.OnClickListener {

    private ImageView publicBackIv;
    private TextView publicTitleTv;

    private TextView mystoryNameTv;
    private TextView mystoryJfnameTv;
    private TextView mystoryJfblTv;
    private TextView mystoryAddressTv;
    private ImageView mystoryLogoTv;
    private TextView mystoryPhoneTv;
    private TextView mystoryUserNameTv;
    private TextView mystoryIszhuboTv;
    private TextView mystoryZhubonameTv;

    /**
     * The empty-state layout, shown only when the server returns a status other than 1 or -1.
     */
    private LinearLayout member_nolv_ly;
    private RelativeLayout show_fenxiao_rl;
    private View show_fenxiao_view;
    private ScrollView scrollview;
    private RelativeLayout rlIntegralExchangeRate;
    private RelativeLayout rlIntegralName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mystory);
        // initView must run before the request starts, because the reply handler uses the fields
        // that initView assigns.
        initView();

        MyStoryTask();
    }

    private void initView() {
        publicBackIv = findViewById(R.id.public_back_iv);
        publicBackIv.setOnClickListener(this);
        publicTitleTv = findViewById(R.id.public_title_tv);
        mystoryNameTv = findViewById(R.id.mystory_name_tv);
        mystoryJfnameTv = findViewById(R.id.mystory_jfname_tv);
        mystoryJfblTv = findViewById(R.id.mystory_jfbl_tv);
        mystoryAddressTv = findViewById(R.id.mystory_address_tv);
        mystoryLogoTv = findViewById(R.id.mystory_logo_tv);
        mystoryPhoneTv = findViewById(R.id.mystory_phone_tv);
        mystoryUserNameTv = findViewById(R.id.mystory_user_name_tv);
        mystoryIszhuboTv = findViewById(R.id.mystory_iszhubo_tv);
        mystoryZhubonameTv = findViewById(R.id.mystory_zhuboname_tv);
        member_nolv_ly = findViewById(R.id.member_nolv_ly);
        show_fenxiao_rl = findViewById(R.id.show_fenxiao_rl);
        show_fenxiao_view = findViewById(R.id.show_fenxiao_rl);
        scrollview = findViewById(R.id.scrollview);
        rlIntegralExchangeRate = findViewById(R.id.rl_integral_exchange_rate);
        rlIntegralName = findViewById(R.id.rl_integral_name);
        // Both containers stay hidden until a reply decides which one to show.
        member_nolv_ly.setVisibility(View.GONE);
        scrollview.setVisibility(View.GONE);
    }

    public void showData(MystoryModel mystoryModel) {
        // String concatenation turns a null getter result into the text "null" instead of
        // throwing.
        mystoryNameTv.setText("" + mystoryModel.getName());
        mystoryJfnameTv.setText("" + mystoryModel.getIntegral_name());
        mystoryJfblTv.setText("" + mystoryModel.getIntegral_exchange_rate());

        mystoryAddressTv.setText("" + mystoryModel.getAddress());

        // The number is shown with a leading plus sign, so a stored value of 123 displays as
        // "+123".
        mystoryPhoneTv.setText("+" + mystoryModel.getPhone_number());
        mystoryUserNameTv.setText("" + mystoryModel.getBusiness_name());
        // Only the exact value 1 shows the distribution row; 0 or any other value hides it.
        if (mystoryModel.getIs_distribution() == 1) {
            mystoryIszhuboTv.setText(getString(R.string.mystory_s));
            show_fenxiao_rl.setVisibility(View.VISIBLE);
            show_fenxiao_view.setVisibility(View.VISIBLE);
        } else {
            mystoryIszhuboTv.setText(getString(R.string.mystory_f));
            show_fenxiao_rl.setVisibility(View.GONE);
            show_fenxiao_view.setVisibility(View.GONE);
        }
        mystoryZhubonameTv.setText("" + mystoryModel.getDistribution_anchor_id_list());


        // The same drawable resource is passed for both image fallback arguments.
        GlideImageLoaderUtil.loadImage(this, mystoryModel.getLogo_url(), false, 50, R.drawable.bg_more_head_nologin, R.drawable.bg_more_head_nologin, mystoryLogoTv);

        // TextUtils.isEmpty treats null and "" alike, so a missing value hides the row even though
        // its text was already set above.
        if (TextUtils.isEmpty(mystoryModel.getIntegral_name())) {
            rlIntegralName.setVisibility(View.GONE);
        } else {
            rlIntegralName.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(mystoryModel.getIntegral_exchange_rate())) {
            rlIntegralExchangeRate.setVisibility(View.GONE);
        } else {
            rlIntegralExchangeRate.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With no network the method only shows a toast and sends nothing. Both containers stay
     * hidden, so the screen stays blank below the header.
     */
    public void MyStoryTask() {
        if (!DeviceUtils.isNetworkAvalible(MyStoryActivity.this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
        } else {
            // The common parameter object is serialized, passed through dataRes, and sent as the
            // single form field "data".
            JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
            RequestEntity requestEntity = new RequestEntity();
            HashMap<String, String> requestBodyMap = new HashMap<>();
            Log.i("shineask", jsonObject.toJSONString());
            requestBodyMap.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
            Log.i("shineask", requestBodyMap.toString());
            requestEntity.setFormRequestBody(requestBodyMap);
            requestEntity.setHeaders(PublicNetworkUtil.getHeaders(MyStoryActivity.this));
            // The URL joins the base returned by getNetWorkHead with a path stored in string
            // resources.
            RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_mystoryinfo_url), requestEntity, this);
        }
    }

    @Override
    public void onSuccess(ResponseEntity responseEntity) {
        Log.i("shine", responseEntity.toString());
        // A 200 code only means the transport succeeded; the JSON "status" field then decides what
        // the screen shows.
        if (responseEntity.getCode() == 200) {
            MystoryModel mystoryModel;
            JSONObject jsonObject = JSON.parseObject(responseEntity.getResponse());
            Log.i("shine", responseEntity.getResponse());
            if (jsonObject.getInteger("status") == 1) {
                mystoryModel = JSON.parseObject(jsonObject.getString("data"), MystoryModel.class);
                Log.i("ShineuserInfoModel", String.valueOf(mystoryModel));
                // If "data" parses to null, the server's "msg" text is shown as a toast and the
                // containers stay as they were.
                if (mystoryModel != null) {
                    member_nolv_ly.setVisibility(View.GONE);
                    scrollview.setVisibility(View.VISIBLE);
                    showData(mystoryModel);
                } else {
                    ToastUtil.show(jsonObject.getString("msg"));
                }

            } else if (jsonObject.getInteger("status") == -1) {
                // session expired: go back to login and close the main screen
                startActivity(new Intent(this, LoginActivity.class));
                // This screen is closed as well as the main activity, so after login the user is
                // not returned to either of them. instance() can return null if the main activity
                // is not alive.
                finish();
                if (MainActivity.instance() != null) {
                    MainActivity.instance().finish();
                }
            } else {
                // Any other status value, such as 0, shows the empty-state layout.
                member_nolv_ly.setVisibility(View.VISIBLE);
                scrollview.setVisibility(View.GONE);
            }

        } else {
            // Any code other than 200 only shows a toast and leaves the visibility of the
            // containers unchanged.
            ToastUtil.show(getString(R.string.networkError));
        }
    }

    @Override
    public void onClick(View view) {
        // The back icon is the only view that initView registers for clicks, so it is the only id
        // handled here.
        switch (view.getId()) {
            case R.id.public_back_iv:
                finish();
                break;
        }
    }


}
