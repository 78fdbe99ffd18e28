/*
 * Shows the user's profile, fetched from the server: head image, email, emall_id and name.
 * MyUsInfoTask posts the request with this activity as the callback. onSuccess parses the reply,
 * fills the views through showData and stores the head image in UserManage. The profile is
 * requested in onCreate and again in onResume, so it is reloaded each time the screen becomes
 * visible. Tapping the picture row opens UserPhotoActivity with the last loaded image URL.
 */
package com.dalrevex.cn.Ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrofen.networklibrary.RequestFactory;
import com.obrofen.networklibrary.entity.RequestEntity;
import com.obrofen.networklibrary.entity.ResponseEntity;
import com.common.utils.ToastUtil;
import com.dalrevex.cn.Base.BaseActivity;
import com.dalrevex.cn.MainActivity;
import com.dalrevex.cn.Manager.UserManage;
import com.dalrevex.cn.Model.UserInfoModel;
import com.dalrevex.cn.R;
import com.dalrevex.cn.Util.DeviceUtils;
import com.dalrevex.cn.Util.PublicNetworkUtil;
import com.dalrevex.cn.Util.UserPhotoActivity;
import com.dalrevex.cn.Util.imge.GlideImageLoaderUtil;

import java.net.HttpURLConnection;
import java.util.HashMap;

/**
 * 用户信息界面
 */

public class UserinfoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView publicBackIv;
    private TextView publicTitleTv;
    private RelativeLayout userinfoPicRl;
    /**
     * Head image URL from the latest successful load; it is null before that and is passed to the
     * photo screen.
     */
    private String userIconUrl;
    private ImageView userinfoPicIv;
    private TextView userinfoUserNameTv;
    private TextView userinfoUserUidTv;
    private TextView userinfoUserPhoneTv;
    private TextView userinfoUserStoryTv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_useinfo);
        initView();
        MyUsInfoTask();

    }

    private void initView() {
        publicBackIv = findViewById(R.id.public_back_iv);
        publicBackIv.setOnClickListener(this);
        publicTitleTv = findViewById(R.id.public_title_tv);
        userinfoPicRl = findViewById(R.id.userinfo_pic_rl);
        userinfoPicRl.setOnClickListener(this);
        userinfoPicIv = findViewById(R.id.userinfo_pic_iv);

        userinfoUserNameTv = findViewById(R.id.userinfo_user_name_tv);
        userinfoUserUidTv = findViewById(R.id.userinfo_user_uid_tv);
        userinfoUserPhoneTv = findViewById(R.id.userinfo_user_phone_tv);
        userinfoUserStoryTv = findViewById(R.id.userinfo_user_story_tv);






    }

    /**
     * Keeps the head image URL and loads the image with the no-login drawable as placeholder and
     * error image. It then fills the text views: the name view shows email, the uid view shows
     * emall_id and the story view shows name. Concatenating with "" turns each value into text
     * before setText.
     */
    public void showData(UserInfoModel userModel) {
        userIconUrl=userModel.getHead_img();
        GlideImageLoaderUtil.loadImage(UserinfoActivity.this,userModel.getHead_img(),false,50,R.drawable.bg_more_head_nologin,R.drawable.bg_more_head_nologin,userinfoPicIv);
        userinfoUserNameTv.setText(""+userModel.getEmail());
        userinfoUserUidTv.setText(""+userModel.getEmall_id());
        userinfoUserStoryTv.setText(""+userModel.getName());




    }

    @Override
    protected void onResume() {
        super.onResume();
        MyUsInfoTask();
    }

    /**
     * Sends only the common fields from getPublicJsonObject(true), encoded into form field "data",
     * with the shared headers. Without a network it shows a message and returns, and there is no
     * retry.
     */
    public void MyUsInfoTask() {
        if (!DeviceUtils.isNetworkAvalible(this)) {

            ToastUtil.show(getString(R.string.fogget_password_wlwt));

            return;
        }
        JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
        RequestEntity entity = new RequestEntity();
        HashMap<String, String> params = new HashMap<>();
        Log.i("shineask", jsonObject.toJSONString());
        params.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
        Log.i("shineask", params.toString());
        entity.setFormRequestBody(params);
        entity.setHeaders(PublicNetworkUtil.getHeaders(this));
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this)+getString(R.string.get_userinfo_url), entity, this);
    }

    @Override
    public void onSuccess(ResponseEntity response) {
        Log.i("shine",response.toString());
        if (response.getCode() == HttpURLConnection.HTTP_OK) {
            JSONObject jsonObject = JSON.parseObject(response.getResponse());
            Log.i("shine",response.getResponse());

            if (jsonObject.getInteger("status") == 1) {
                UserInfoModel userModel =JSON.parseObject(jsonObject.getString("data"),UserInfoModel.class);
                Log.i("ShineuserInfoModel",String.valueOf(userModel));

                // A null model, for example when data is missing, shows the server's msg and
                // leaves the views unchanged.
                if (userModel != null) {
                    showData(userModel);
                    UserManage.setHead_img(userModel.getHead_img());
                } else {
                    ToastUtil.show(jsonObject.getString("msg"));
                }

            } else {
                // Status -1 opens login and closes this screen; any other status only shows msg.
                if (jsonObject.getInteger("status") == -1) {
                    startActivity(new Intent(UserinfoActivity.this, LoginActivity.class));finish();
                } else {
                    ToastUtil.show(jsonObject.getString("msg"));
                }
                // This sits outside the -1 check, so every status other than 1 also finishes the
                // main screen.
                if (MainActivity.instance() != null) {
                    MainActivity.instance().finish();
                }
            }
        } else {
            // A non-200 HTTP code only shows a network error; the views keep what they had.
            ToastUtil.show(getString(R.string.networkError));
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.public_back_iv:
                finish();
                break;
            case R.id.userinfo_pic_rl:
                // userIconUrl stays null here until a profile load has succeeded.
                Intent intent=new Intent(this,UserPhotoActivity.class);
                intent.putExtra("userIconUrl",userIconUrl);
                startActivity(intent);

                break;
        }


    }
}
