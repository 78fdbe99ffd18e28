/*
 * Gives other code the app's version name through DeviceUtils.getVerName.
 */
package com.dalrevex.cn.Util;

import android.content.Context;

public class AppContextUtils {

    public static String getVersionName(Context context) {
        return DeviceUtils.getVerName(context);
    }
}
