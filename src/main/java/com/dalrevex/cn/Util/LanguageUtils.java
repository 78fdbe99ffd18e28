/*
 * Keeps and applies the app's language. SPUtil stores a selection type and a saved system locale;
 * getSetLanguageLocale maps the type to a Locale, falling back to the saved system locale, and
 * changeAppLanguage writes that Locale into the application Resources while updateResources
 * returns a new context carrying it. onConfigurationChanged saves the system locale before
 * applying, so follow-system types resolve to the new value. getSaveLanguage and
 * getCurSettingLanguage reduce a Locale to a short code such as "CN" or "VN".
 */
package com.dalrevex.cn.Util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.Locale;

public class LanguageUtils {
    public static final String TAG = "LanguageUtils";

    /***
     * 应用内语言跟随系统语言，则语言设置为应用内语言
     * @param context
     */
    public static void changeAppLanguage(Context context) {
        Log.i("yuyan",context.getResources().getConfiguration().locale+"");
        Log.i("yuyan",getSetLanguageLocale(context)+"");
        // The target locale is compared with the locale of the passed context, but the change is
        // written to the application context's Resources; when they already match nothing is
        // updated.
        if(!context.getResources().getConfiguration().locale.equals(getSetLanguageLocale(context))){
            Resources resources = context.getApplicationContext().getResources();
            Configuration configuration = resources.getConfiguration();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            Locale local = getSetLanguageLocale(context);
            Log.i("yuyan","11"+getSetLanguageLocale(context));
            // Configuration.setLocale exists from API 17; below that the public locale field is
            // set directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                configuration.setLocale(local);
                Log.i("yuyan","222"+local);

            } else {
                Log.i("yuyan","333"+local);
                configuration.locale = local;

            }
            Log.i("yuyan","4444"+configuration.locale);
            resources.updateConfiguration(configuration, displayMetrics);
        }

    }
    /**
     * Returns a new context whose configuration carries the selected locale; a null context is
     * returned as is. The Configuration object obtained from resources is changed in place before
     * being passed to createConfigurationContext.
     */
    public static Context updateResources(Context context) {
        if (context != null) {
            //获取当前语言,这里获取的应用中保存的语言
            //读取当前设置的app语言
            Resources resources = context.getResources();
            Locale locale = getSetLanguageLocale(context);


            Configuration configuration = resources.getConfiguration();
            configuration.setLocale(locale);
            // apply locale
            //应用修改
            configuration.setLocales(new LocaleList(locale));
            context = context.createConfigurationContext(configuration);
        }
        return  context;

    }

    /***
     * 获取系统语言
     * @param context
     * @return
     */
    public static Locale getSystemLocale(Context context){
        return SPUtil.getInstance(context).getSystemCurrentLocal();

    }

    /***
     * 获取设置的语言
     * @param context
     * @return
     */
    public static Locale getSetLanguageLocale(Context context){
        // Types -1, 0 and any unlisted value fall back to the saved system locale; 1 to 5 give
        // fixed locales, for example 4 gives vi_VN and 5 gives ms_MY.
        int type = SPUtil.getInstance(context).getSelectLanguage();
        switch (type){
            case -1:
                return getSystemLocale(context);
            case 0:
                return getSystemLocale(context);
            case 1:
                return Locale.CHINA;
            case 2:
                return Locale.TAIWAN;
            case 3:
                return Locale.US;
            case 4:
                return new Locale("vi", "VN");
            case 5:
                return new Locale("ms", "MY");

        }
        return getSystemLocale(context);
    }
    /***
     * 当系统语言改变时，获取系统语言类型，并保存
     * @param context
     */
    public static void onConfigurationChanged(Context context){
            // Order matters: the system locale is saved first so types -1 and 0 resolve to it.
            // setLocal also calls changeAppLanguage, so the second call finds the locales equal
            // and returns without updating.
            saveSystemCurrentLanguage(context);//保存系统语言
            setLocal(context); //根据本地保存的类型
            changeAppLanguage(context);//根据最终设置的语言
        }

    /***
     * 保存点击后的语言类型
     * @param context
     * @param type 语言类型 -1跟随系统语言，1中文简体，2中文繁体 3英文
     * @param locale 语言
     */
    public static void saveSelectLanguage(Context context,int type,Locale locale){
        // Only the type is stored; the Locale is worked out again from the type by
        // getSetLanguageLocale whenever it is needed.
        SPUtil.getInstance(context).saveLanguage(type);//保持到本地
    }

    /***
     * 保存当前系统语言类型
     * @param context
     */
    public static void  saveSystemCurrentLanguage(Context context){
        int type = SPUtil.getInstance(context).getSelectLanguage();
        Locale locale=null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 7.0 有多语言设置获取顶部的语言
             LocaleList localeList = LocaleList.getDefault();
            // Example: with a system list of zh_CN then en_US and a stored type of 3, en_US is
            // saved; with type -1 or a one-entry list, the first entry is saved.
            if (type != -1 && localeList.size() > 1) {
                // 菜单选择时，可以获取次要语言，否则只获取首要语言
                locale = localeList.get(1);
            } else {
                locale = localeList.get(0);
            }
        } else {
            locale = Locale.getDefault();
        }
        SPUtil.getInstance(context).setSystemCurrentLocal(locale);

    }




    /**
     * Maps the system's first locale onto the supported set by country, falling back to en_US,
     * then lets an English language override the country. Example: en_CN first becomes zh_CN from
     * the country, then en_US from the language; fr_FR becomes en_US; th_TH stays th_TH.
     */
    public static void saveAppSystemLanguage(Context context){
        Locale  systemlocale=null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 7.0 有多语言设置获取顶部的语言
            LocaleList localeList = LocaleList.getDefault();
            Log.i("AppSystem","ss="+localeList.toString());
                systemlocale = localeList.get(0);
        } else {
            systemlocale = Locale.getDefault();
        }
        String country = systemlocale.getCountry();
        String language = systemlocale.getLanguage();

        Locale locale;
        if ("CN".equals(country)) {
            locale = Locale.CHINA;
        } else if ("HK".equals(country)) {
            locale = Locale.TAIWAN;
        } else if ("TW".equals(country)) {
            locale = Locale.TAIWAN;
        } else if ("VN".equals(country)) {
            locale=new Locale("vi", "VN");
        } else if ("TH".equals(country)) {
            locale=new Locale("th", "TH");
        } else if ("MY".equals(country)) {
            locale=new Locale("ms", "MY");
        } else {
            locale = Locale.US;
        }

        if("en".equals(language)){
            locale = Locale.US;
        }
               SPUtil.getInstance(context).setSystemCurrentLocal(locale);
    }

    /**
     * 根据保存的设置更新应用语言
     */
    public static Context setLocal(Context context) {
        changeAppLanguage(context);
        return context;
    }

    /**
     * 根据 Locale 返回保存用的语言代码
     *
     * @param locale 语言类型
     * @return
     */
    public static String getSaveLanguage(Locale locale) {
        // Checks run in order and later matches overwrite earlier ones, starting from "EN".
        // Example: zh_TW gives "TW"; en_MY first becomes "EN" from the language, then "MY" from
        // the country check at the end; vi with no country gives "VN".
        String language = "EN";
        String country = locale.getCountry();
        String localeLanguage = locale.getLanguage();
        if ("CN".equals(country)) {
            language = "CN";
        } else if ("HK".equals(country) || "TW".equals(country)) {
            language = "TW";
        }
        if ("tw".equalsIgnoreCase(localeLanguage)) {
            language = "TW";
        }
        if ("en".equalsIgnoreCase(localeLanguage)) {
            language = "EN";
        }
        if ("VN".equalsIgnoreCase(country)) {
            language = "VN";
        }else if("vi".equalsIgnoreCase(localeLanguage)){
            language = "VN";
        }
        if ("TH".equalsIgnoreCase(country)) {
            language = "TH";
        }
        if ("MY".equalsIgnoreCase(country)) {
            language = "MY";
        }
        return language;
    }


    /***
     * 获取当前设置的语言
     * @param context
     * @return
     */
    public static String getCurSettingLanguage(Context context){
        // Resolves the stored selection to a Locale, then to the short code, so follow-system
        // types report the code of the saved system locale.
        Locale local = getSetLanguageLocale(context);
        return getSaveLanguage(local);

    }
}
