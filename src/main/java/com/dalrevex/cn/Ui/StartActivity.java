/*
 * Splash screen that sets the status bar colour and the app language, waits DELAY_MILLIS, then
 * opens the main screen or the login screen depending on the saved login state.
 */
package com.dalrevex.cn.Ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.githang.statusbar.StatusBarCompat;
import com.dalrevex.cn.Base.BaseActivity;
import com.dalrevex.cn.MainActivity;
import com.dalrevex.cn.Manager.UserManage;
import com.dalrevex.cn.R;
import com.dalrevex.cn.Util.LanguageUtils;

/**
 * 闪屏界面
 */
public class StartActivity extends  BaseActivity {
    /**
     * Splash delay in milliseconds: with 2000, initData runs two seconds after onCreate.
     */
    public static final int DELAY_MILLIS = 2000;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(StartActivity.this,getResources().getColor(R.color.woke_color),true);
        setContentView(R.layout.activity_start);
        LanguageUtils.changeAppLanguage(this);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                initData();
            }
        }, DELAY_MILLIS);
    }

    /**
     * Clears the existing task and starts the splash in a new one, so the caller's back stack is
     * discarded.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, StartActivity.class);
        // 清空任务栈
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // 新任务
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * Finishes the splash after starting the next screen, so Back does not return to it.
     */
    public void initData() {
        if (UserManage.isLogin()) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            startActivity(new Intent(this, LoginActivity.class));finish();
        }

    }
}
