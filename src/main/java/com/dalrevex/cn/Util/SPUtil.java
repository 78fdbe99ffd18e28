/*
 * Keeps the language settings in the private preferences file "language_setting". Each getInstance
 * call builds a new wrapper over the same file, so every instance sees the same values. Saves use
 * commit, so they are written before the call returns.
 */
package com.dalrevex.cn.Util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

/**
 * Language settings: the language chosen in the app and the system's own locale.
 */
public class SPUtil {

    private static final String FILE = "language_setting";
    private static final String SELECT_LANGUAGE = "select_language";
    private static final String SYSTEM_LANGUAGE = "system_language";
    private static final String SYSTEM_COUNTRY = "system_country";

    private final SharedPreferences preferences;

    private SPUtil(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static SPUtil getInstance(Context context) {
        return new SPUtil(context);
    }

    /**
     * The chosen language type, -1 (follow the system) when none was chosen.
     */
    public int getSelectLanguage() {
        return preferences.getInt(SELECT_LANGUAGE, -1);
    }

    public void saveLanguage(int type) {
        preferences.edit().putInt(SELECT_LANGUAGE, type).commit();
    }

    /**
     * For either part that was never saved, this falls back to the current default locale's
     * language or country.
     */
    public Locale getSystemCurrentLocal() {
        Locale current = Locale.getDefault();
        return new Locale(preferences.getString(SYSTEM_LANGUAGE, current.getLanguage()),
                preferences.getString(SYSTEM_COUNTRY, current.getCountry()));
    }

    /**
     * Language and country are written together in one commit.
     */
    public void setSystemCurrentLocal(Locale locale) {
        preferences.edit().putString(SYSTEM_LANGUAGE, locale.getLanguage())
                .putString(SYSTEM_COUNTRY, locale.getCountry()).commit();
    }
}
