/*
 * Wraps the default SharedPreferences in a lazily created singleton and offers typed put and get
 * overloads, plus remove and clear. The constructor finds the Application context by reflection on
 * android.app.ActivityThread, so callers never pass a Context. Every other method then uses the
 * one shared sharedPreferences field. Each write opens its own editor and commits it at once,
 * returning the commit result. The Object overloads check the runtime type of the value or default
 * and forward to the matching typed overload.
 */
package com.common.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;

/**
 * Description: SharedPreferences 管理类
 */

public class SharedPreferencesManager {

    /**
     * Set once by the constructor; if the reflective lookup throws one of the caught exceptions,
     * the exception is only printed and this field stays null.
     */
    private SharedPreferences sharedPreferences;

    /**
     * 单例模式
     */

    private static class SingletonHolder {
        /**
         * The holder class is initialised on the first call to getInstance, and JVM class
         * initialisation runs the constructor once even when callers arrive concurrently.
         */
        private static final SharedPreferencesManager INSTANCE = new SharedPreferencesManager();
    }

    public static SharedPreferencesManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private SharedPreferencesManager() {
        Class<?> activityThreadClass;
        try {
            activityThreadClass = Class.forName("android.app.ActivityThread");
            // currentActivityThread is static, so the receiver passed to invoke is ignored; its
            // result's getApplication yields the Application context used to open the default
            // preferences file.
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(activityThreadClass);
            Method getApplication = activityThread.getClass().getMethod("getApplication");
            Context context = (Context) getApplication.invoke(activityThread);
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * 以键值对的形式存入一个值
     */

    public boolean put(String key, String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        // commit writes synchronously and returns false if the write to storage fails; every put,
        // remove and clearAll follows this same edit-then-commit pattern.
        return editor.commit();
    }

    public boolean put(String key, int value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    public boolean put(String key, boolean value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public boolean put(String key, float value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat(key, value);
        return editor.commit();
    }

    public boolean put(String key, long value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    public boolean put(String key, Set<String> value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putStringSet(key, value);
        return editor.commit();
    }

    /**
     * Type checks run in the order String, Boolean, Integer, Float, Long, Set; for example
     * put("n", Integer.valueOf(3)) unboxes to put(String, int) and stores via putInt, while a
     * Double falls through to the exception.
     */
    public boolean put(String key, Object value) {
        if (value instanceof String) {
            return put(key, (String) value);
        } else if (value instanceof Boolean) {
            return put(key, ((Boolean) value).booleanValue());
        } else if (value instanceof Integer) {
            return put(key, ((Integer) value).intValue());
        } else if (value instanceof Float) {
            return put(key, ((Float) value).floatValue());
        } else if (value instanceof Long) {
            return put(key, ((Long) value).longValue());
        } else if (value instanceof Set) {
            return put(key, (Set<String>) value);
        } else {
            throw new UnsupportedOperationException("This value type " + value.getClass().toString() + " can't put SharedPreferences ");
        }
    }

    /**
     * 根据键获取值，如果未找到则返回传递给此方法的默认值
     */

    public String get(String key, String defValue) {
        return sharedPreferences.getString(key, defValue);
    }

    public int get(String key, int defValue) {
        return sharedPreferences.getInt(key, defValue);
    }

    public long get(String key, long defValue) {
        return sharedPreferences.getLong(key, defValue);
    }

    public boolean get(String key, boolean defValue) {
        return sharedPreferences.getBoolean(key, defValue);
    }

    public float get(String key, float defValue) {
        return sharedPreferences.getFloat(key, defValue);
    }

    public Set get(String key, Set<String> defValue) {
        return sharedPreferences.getStringSet(key, defValue);
    }

    /**
     * The default's runtime type picks the getter, e.g. get("n", (Object) 0) goes to getInt; if
     * the key holds a different type, SharedPreferences throws ClassCastException rather than
     * returning the default.
     */
    public Object get(String key, Object defValue) {
        if (defValue instanceof String) {
            return get(key, (String) defValue);
        } else if (defValue instanceof Boolean) {
            return get(key, ((Boolean) defValue).booleanValue());
        } else if (defValue instanceof Integer) {
            return get(key, ((Integer) defValue).intValue());
        } else if (defValue instanceof Float) {
            return get(key, ((Float) defValue).floatValue());
        } else if (defValue instanceof Long) {
            return get(key, ((Long) defValue).longValue());
        } else if (defValue instanceof Set) {
            return get(key, (Set<String>) defValue);
        } else {
            throw new UnsupportedOperationException("This value type " + defValue.getClass().toString() + " can't get in SharedPreferences ");
        }
    }

    /**
     * 删除一个值
     */

    public boolean remove(String key) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(key);
        return editor.commit();
    }

    /**
     * 删除所有值
     */

    public boolean clearAll() {
        // clear removes every key in the default preferences file, including keys written by other
        // code that opens the same default file.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        return editor.commit();
    }
}
