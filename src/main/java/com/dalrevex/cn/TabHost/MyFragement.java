/*
 * A profile tab that shows the cached user's email, UID and avatar at once, then refreshes the
 * UID, avatar and a banner from a server user-info reply. Both network methods build the shared
 * JSON body, encode it into one "data" form field, add the common headers and post to the base URL
 * plus a string-resource path. Replies are read at two levels: the HTTP code must be 200, then the
 * body's "status" must be 1, while -1 sends the user to LoginActivity. Row clicks open other
 * activities, except the pluslive row, which first asks the server whether a pay password is set.
 * A successful result for REQUEST_CODE reruns that check.
 */
package com.dalrevex.cn.TabHost;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrofen.networklibrary.RequestFactory;
import com.obrofen.networklibrary.callback.IRequestCallback;
import com.obrofen.networklibrary.entity.RequestEntity;
import com.obrofen.networklibrary.entity.ResponseEntity;
import com.common.utils.ToastUtil;
import com.githang.statusbar.StatusBarCompat;
import com.dalrevex.cn.Base.BaseFragement;
import com.dalrevex.cn.MainActivity;
import com.dalrevex.cn.Manager.UserManage;
import com.dalrevex.cn.Model.UserInfoModel;
import com.dalrevex.cn.R;
import com.dalrevex.cn.Ui.BindPlusLiveActivity;
import com.dalrevex.cn.Ui.ContactUsActivity;
import com.dalrevex.cn.Ui.LoginActivity;
import com.dalrevex.cn.Ui.MyAboutActivity;
import com.dalrevex.cn.Ui.MyBackCardActivity;
import com.dalrevex.cn.Ui.MyBcInfoActivity;
import com.dalrevex.cn.Ui.MyInvateActivity;
import com.dalrevex.cn.Ui.MyMemberActivity;
import com.dalrevex.cn.Ui.MyStoryActivity;
import com.dalrevex.cn.Ui.SetPayPasswordActivity;
import com.dalrevex.cn.Ui.SettingActivity;
import com.dalrevex.cn.Ui.UserinfoActivity;
import com.dalrevex.cn.Util.DeviceUtils;
import com.dalrevex.cn.Util.PublicNetworkUtil;
import com.dalrevex.cn.Util.imge.GlideImageLoaderUtil;

import java.util.HashMap;

/**
 * The view fields are assigned in initView, so they exist only after onCreateView has run, and the
 * network callbacks rely on them.
 */
public class MyFragement extends BaseFragement implements View.OnClickListener {
    private RelativeLayout mypageUserinfoRl, mypageMystoryRl, mypageMemberRl, mypage_pluslive_rl,
            mypageBankcardRl, mypageBcinfoRl, mypageHelpRl, mypageAboutRl, mypageSettingRl, mypage_invate_rl;
    private ImageView mypagePic;
    /**
     * onActivityResult matches this code, together with RESULT_OK, before it reruns the password
     * check.
     */
    public static int REQUEST_CODE=3355;

    private TextView walletTitleTv, mypage_uid_tv, mypage_email_tv;
    private ImageView close_pluslive_iv;
    /**
     * The banner starts hidden. The user-info reply shows it only when the pluslive id is 0, and
     * the close icon hides it again.
     */
    private RelativeLayout show_pluslive_rl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // With hide/show tab switching, onCreateView does not run again, so the status bar colour
        // is reapplied here each time the tab becomes visible.
        if (hidden) {  // 隐藏时调用
            return;
        } else {    // 显示时调用
            StatusBarCompat.setStatusBarColor(getActivity(), getResources().getColor(R.color.marketTitleBg), true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        StatusBarCompat.setStatusBarColor(getActivity(), getResources().getColor(R.color.marketTitleBg), true);
        // attachToRoot is false because the caller adds the returned view to the container itself.
        View layout = inflater.inflate(R.layout.fragement_mypage, container, false);
        initView(layout);
        return layout;
    }

    /**
     * Finds and wires every view first and starts the request last, so the reply can touch fields
     * that are already assigned.
     */
    public void initView(View layout) {
        walletTitleTv = layout.findViewById(R.id.wallet_title_tv);

        mypageUserinfoRl = layout.findViewById(R.id.mypage_userinfo_rl);
        mypageUserinfoRl.setOnClickListener(this);

        mypagePic = layout.findViewById(R.id.mypage_pic);

        mypageMystoryRl = layout.findViewById(R.id.mypage_mystory_rl);
        mypageMystoryRl.setOnClickListener(this);

        mypageBcinfoRl = layout.findViewById(R.id.mypage_bcinfo_rl);
        mypageBcinfoRl.setOnClickListener(this);

        mypageMemberRl = layout.findViewById(R.id.mypage_member_rl);
        mypageMemberRl.setOnClickListener(this);

        mypageBankcardRl = layout.findViewById(R.id.mypage_bankcard_rl);
        mypageBankcardRl.setOnClickListener(this);

        mypageHelpRl = layout.findViewById(R.id.mypage_help_rl);
        mypageHelpRl.setOnClickListener(this);

        mypageAboutRl = layout.findViewById(R.id.mypage_about_rl);
        mypageAboutRl.setOnClickListener(this);

        mypageSettingRl = layout.findViewById(R.id.mypage_setting_rl);
        mypageSettingRl.setOnClickListener(this);

        mypage_email_tv = layout.findViewById(R.id.mypage_email_tv);
        mypage_uid_tv = layout.findViewById(R.id.mypage_uid_tv);
        // Shows the locally cached user right away, before any server reply arrives.
        mypage_email_tv.setText(UserManage.getUser().getEmail());
        mypage_invate_rl = layout.findViewById(R.id.mypage_invate_rl);
        mypage_invate_rl.setOnClickListener(this);
        // For example, a cached emall id of 1024 shows as "UID: 1024".
        mypage_uid_tv.setText("UID: " + UserManage.getUser().getEmall_id());
      // The same icon_login drawable is passed for both drawable arguments.
      GlideImageLoaderUtil.loadImage(getActivity(), UserManage.getUser().getHead_img(), true, 50,
              R.drawable.icon_login, R.drawable.icon_login, mypagePic);
        show_pluslive_rl = layout.findViewById(R.id.show_pluslive_rl);
        // Stays hidden until the server reply decides, so the banner never flashes for users who
        // already have a pluslive id.
        show_pluslive_rl.setVisibility(View.GONE);
        close_pluslive_iv = layout.findViewById(R.id.close_pluslive_iv);
        close_pluslive_iv.setOnClickListener(this);
        mypage_pluslive_rl = layout.findViewById(R.id.mypage_pluslive_rl);
        mypage_pluslive_rl.setOnClickListener(this);
        MyUsInfoTask();
    }
    public void MyUsInfoTask() {
        // Without a network it only shows a toast and returns, so the cached values from initView
        // stay on screen.
        if (!DeviceUtils.isNetworkAvalible(getActivity())) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            return;
        }
        // The shared body is serialised, passed through dataRes, and sent as the single "data"
        // form field rather than as raw JSON.
        JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
        RequestEntity entity = new RequestEntity();
        HashMap<String, String> map = new HashMap<>();
        Log.i("shineask", jsonObject.toJSONString());
        map.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
        Log.i("shineask", map.toString());
        entity.setFormRequestBody(map);
        entity.setHeaders(PublicNetworkUtil.getHeaders(getActivity()));
        // The full URL is the network head for this activity plus the get_userinfo_url resource
        // path.
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(getActivity()) + getString(R.string.get_userinfo_url), entity, new IRequestCallback() {
            @Override
            public void onSuccess(ResponseEntity responseEntity) {
                Log.i("shine", responseEntity.toString());
                // A reply that comes after the screen has been left has nothing to show on.
                if (getActivity() == null) {
                    return;
                }
                // 200 is the HTTP-level result; the "status" field inside the body is the
                // app-level result.
                if (responseEntity.getCode() == 200) {//成功
                    JSONObject result = JSON.parseObject(responseEntity.getResponse());
                    Log.i("shine", responseEntity.getResponse());
                    if (result.getInteger("status") == 1) {
                        UserInfoModel userInfoModel = JSON.parseObject(result.getString("data"), UserInfoModel.class);
                        Log.i("ShineuserInfoModel", String.valueOf(userInfoModel));
                        if (userInfoModel != null) {
                            // A pluslive id of 0 shows the banner; any other value, for example 7,
                            // hides it.
                            if (userInfoModel.getPluslive_id()==0){
                                show_pluslive_rl.setVisibility(View.VISIBLE);
                            }else {
                                show_pluslive_rl.setVisibility(View.GONE);
                            }
                            mypage_uid_tv.setText("UID: " + userInfoModel.getEmall_id());
                            GlideImageLoaderUtil.loadImage(getActivity(), userInfoModel.getHead_img(), true, 50,
                                    R.drawable.icon_login, R.drawable.icon_login, mypagePic);
                            // Storing the new head image lets onResume reload the same picture
                            // when the tab comes back.
                            UserManage.setHead_img(userInfoModel.getHead_img());
                        } else {
                            ToastUtil.show( result.getString("msg"));
                        }
                    } else {
                        // Status -1 opens LoginActivity and finishes the host activity. Any other
                        // status only shows the server's msg.
                        if (result.getInteger("status") == -1) {
                            //返回值需要登录
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        } else {
                            ToastUtil.show( result.getString("msg"));
                        }
                        // Because this sits outside the -1 check, MainActivity is finished for
                        // every non-1 status, not just for -1.
                        if (MainActivity.instance() != null) {
                            MainActivity.instance().finish();
                        }
                    }
                } else {
                    // A non-200 HTTP code shows the generic network error, whatever the body
                    // holds.
                    ToastUtil.show(getString(R.string.networkError));
                }
            }

            @Override
            public void onSuccessInBackground(ResponseEntity responseEntity) {

            }

            // Transport failures reach this empty handler, so the user sees no message and the
            // cached values remain.
            @Override
            public void onFailure(Throwable throwable) {

            }
        });
    }
    /**
     * Reloads the avatar from UserManage on every resume, which picks up a head image stored while
     * the tab was away. Any exception is printed instead of failing the resume.
     */
    public void onResume() {
        super.onResume();
        try {
            GlideImageLoaderUtil.loadImage(getActivity(), UserManage.getUser().getHead_img(), true, 50,
                    R.drawable.icon_login, R.drawable.icon_login, mypagePic);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    private PopupWindow popupWindow;
    /**
     * Adds role_type "1" to the shared body and posts to the is-set-password URL. The reply's
     * data.is_set_paypwd then picks which activity to open.
     */
    public void isSetPasswordTask() {
        if (!DeviceUtils.isNetworkAvalible(getActivity())) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            return;
        }
        JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
        jsonObject.put("role_type", "1");
        RequestEntity entity = new RequestEntity();
        HashMap<String, String> map = new HashMap<>();
        Log.i("shineask", jsonObject.toJSONString());
        map.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
        Log.i("shineask", map.toString());
        entity.setFormRequestBody(map);
        entity.setHeaders(PublicNetworkUtil.getHeaders(getActivity()));
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(getActivity()) + getString(R.string.get_is_set_password_url), entity, new IRequestCallback() {
            @Override
            public void onSuccess(ResponseEntity responseEntity) {
                Log.i("shine", responseEntity.toString());
                if (responseEntity.getCode() == 200) {//成功
                    JSONObject result = JSON.parseObject(responseEntity.getResponse());
                    Log.i("shine", responseEntity.getResponse());
                    if (result.getInteger("status") == 1) {
                        JSONObject data=JSON.parseObject( result.getString("data"));
                        // is_set_paypwd 1 opens BindPlusLiveActivity. Any other value, such as 0,
                        // opens SetPayPasswordActivity with type "tab".
                        if (data.getInteger("is_set_paypwd")==1){
                            Intent intent = new Intent(getActivity(), BindPlusLiveActivity.class);
                            startActivity(intent);
                        }else {
                            Intent intent = new Intent(getActivity(), SetPayPasswordActivity.class);
                            intent.putExtra("type","tab");
                            startActivity(intent);
                        }
                    } else {
                        // Here MainActivity is finished only on -1, alongside the host activity.
                        if (result.getInteger("status") == -1) {
                            //返回值需要登录
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                            if (MainActivity.instance() != null) {
                                MainActivity.instance().finish();
                            }
                        } else {
                            ToastUtil.show( result.getString("msg"));
                        }
                        // This runs after the inner branch, so the msg toast appears for every
                        // non-1 status, and the non-1, non-(-1) case shows it twice.
                        ToastUtil.show( result.getString("msg"));
                    }
                } else {
                    ToastUtil.show(getString(R.string.networkError));
                }
            }

            @Override
            public void onSuccessInBackground(ResponseEntity responseEntity) {

            }

            @Override
            public void onFailure(Throwable throwable) {

            }
        });
    }

    /**
     * Only a successful return with REQUEST_CODE triggers a new check. Other codes and cancelled results
     * are ignored here after the base class has seen them.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE) {
           isSetPasswordTask();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; an id with no matching branch does nothing.
        int id = v.getId();
        if (id == R.id.mypage_userinfo_rl) {
            startActivity(new Intent(getActivity(), UserinfoActivity.class));
        } else if (id == R.id.ok) {
            if (popupWindow!= null) {
                popupWindow.dismiss();
            }
            Intent intent = new Intent(getActivity(), SetPayPasswordActivity.class);
            intent.putExtra("type","tab");
            startActivity(intent);
        } else if (id == R.id.close_pluslive_iv) {
            // Hides the banner only until the next user-info reply, which may show it again when
            // the pluslive id is 0.
            show_pluslive_rl.setVisibility(View.GONE);
        } else if (id == R.id.mypage_mystory_rl) {
            startActivity(new Intent(getActivity(), MyStoryActivity.class));
        } else if (id == R.id.mypage_pluslive_rl) {
            // The pluslive row does not open a screen directly. It runs the password check, whose
            // reply chooses the screen.
            isSetPasswordTask();
        } else if (id == R.id.mypage_bcinfo_rl) {
            startActivity(new Intent(getActivity(), MyBcInfoActivity.class));
        } else if (id == R.id.mypage_member_rl) {
            startActivity(new Intent(getActivity(), MyMemberActivity.class));
        } else if (id == R.id.mypage_bankcard_rl) {
            startActivity(new Intent(getActivity(), MyBackCardActivity.class));
        } else if (id == R.id.mypage_help_rl) {
            startActivity(new Intent(getActivity(), ContactUsActivity.class));
        } else if (id == R.id.mypage_about_rl) {
            startActivity(new Intent(getActivity(), MyAboutActivity.class));
        } else if (id == R.id.mypage_setting_rl) {
            startActivity(new Intent(getActivity(), SettingActivity.class));
        } else if (id == R.id.mypage_invate_rl) {
            startActivity(new Intent(getActivity(), MyInvateActivity.class));
        }
    }
}
