/*
 * Persists the chosen app language as an enum name in shared preferences, defaulting to ZH_CN, and
 * applies the matching Locale to a context's resources. setLanguage stores a changed choice and
 * calls StartActivity.start, while changeLanguage reads whatever was last stored.
 */
package com.fenbedex.util

import android.content.Context
import com.common.storage.SharedPreferencesManager
import com.dalrevex.cn.Ui.StartActivity
import java.util.Locale

class LanguageUtil {
    enum class Language {
        ZH_CN, // 中文简体
        ZH_TW, // 中文繁體
        EN // 英文
    }

    companion object {
        private var LANGUAGE_TAG = "FENBEDEX_LANGUAGE"

        @JvmStatic
        fun getCurrentLanguage(): Language {
            val savedLanguageName: String = SharedPreferencesManager.getInstance()
                .get(LANGUAGE_TAG, Language.ZH_CN.name)
            // valueOf throws IllegalArgumentException if the stored name matches no constant.
            return Language.valueOf(savedLanguageName)
        }

        @JvmStatic
        fun setLanguage(context: Context, language: Language) {
            // Picking the current language again saves nothing and starts nothing.
            if(language == getCurrentLanguage()){
                return
            }
            SharedPreferencesManager.getInstance().put(LANGUAGE_TAG, language.name)
            StartActivity.start(context)
        }

        @JvmStatic
        fun changeLanguage(context: Context) {
            val locale = when (getCurrentLanguage()) {
                Language.ZH_CN -> Locale.SIMPLIFIED_CHINESE
                Language.ZH_TW -> Locale.TRADITIONAL_CHINESE
                Language.EN -> Locale.ENGLISH
            }

            val resources = context.resources
            // Edits the configuration in place, and it is then read back and applied with the
            // current display metrics.
            resources.configuration.locale = locale
            val newConfig = context.resources.configuration
            context.resources.updateConfiguration(newConfig, context.resources.displayMetrics)
        }
    }
}
