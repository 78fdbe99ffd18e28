/*
 * Base activity that applies the language chosen through LanguageUtils to its context, tints the
 * status bar on newer systems, and acts as a network request callback that dismisses the progress
 * dialog. Subclasses call showLoading or showLoadingText before a request, and the callbacks below
 * hide the dialog when a result or an error arrives.
 */
package com.dalrevex.cn.Base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import com.obrofen.networklibrary.callback.IRequestCallback;
import com.obrofen.networklibrary.entity.ResponseEntity;
import com.githang.statusbar.StatusBarCompat;
import com.dalrevex.cn.R;
import com.dalrevex.cn.Util.LanguageUtils;
import com.dalrevex.cn.Util.ProgressDialogUtil;

public class BaseActivity extends Activity implements IRequestCallback {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar colour is set only on API 23 and above; older devices keep the theme's
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.marketTitleBg), true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // This runs before super, so the configuration change is handled with the locale that
        // LanguageUtils sets on the base context.
        LanguageUtils.setLocal(getBaseContext());
        super.onConfigurationChanged(newConfig);
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // On API 26 and above the context is wrapped with the resources LanguageUtils updates;
        // below that it passes through unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            super.attachBaseContext(LanguageUtils.updateResources(newBase));
        } else {
            super.attachBaseContext(newBase);
        }
    }

    public void showLoading() {
        // An empty message gives a dialog with no text, using the same path as showLoadingText.
        ProgressDialogUtil.show(this, "");

    }


    public void showLoadingText(String msg) {
        ProgressDialogUtil.show(this, msg);

    }

    private void hideLoading() {
        ProgressDialogUtil.hide();
    }

    /**
     * Each of the three callbacks only hides the dialog, so a subclass that overrides one should
     * call super or hide the dialog itself.
     */
    @Override
    public void onSuccess(ResponseEntity response) {
        hideLoading();
    }

    @Override
    public void onFailure(Throwable error) {
        hideLoading();
    }

    @Override
    public void onSuccessInBackground(ResponseEntity response) {
        hideLoading();
    }


}
