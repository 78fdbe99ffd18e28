/*
 * Application entry point that applies the saved app language at startup and starts Bugly crash
 * reporting with one of two app IDs, chosen by PublicNetworkUtil.isProduction. Later configuration
 * changes are passed on to LanguageUtils.
 */
package com.dalrevex.cn.Base;

import android.content.res.Configuration;
import android.support.multidex.MultiDexApplication;

import com.tencent.bugly.crashreport.CrashReport;
import com.dalrevex.cn.Util.LanguageUtils;
import com.dalrevex.cn.Util.PublicNetworkUtil;

public class BaseAplication extends MultiDexApplication{
    @Override
    public void onCreate() {
        super.onCreate();
        LanguageUtils.changeAppLanguage(this);
        if (PublicNetworkUtil.isProduction) {
            CrashReport.initCrashReport(getApplicationContext(), "BUGLY_APP_ID_PLACEHOLDER_A", false);
        } else {
            CrashReport.initCrashReport(getApplicationContext(), "BUGLY_APP_ID_PLACEHOLDER_B", false);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // This runs after super, the reverse of BaseActivity, which sets the locale before super
        // handles the change.
        LanguageUtils.onConfigurationChanged(getApplicationContext());
    }
}
