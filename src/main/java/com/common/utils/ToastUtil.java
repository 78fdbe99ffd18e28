/*
 * Shows toast messages without a caller-supplied Context. A static initializer fetches the
 * Application context by reflection on ActivityThread. show then reuses a single Toast, updating
 * its text and duration, rather than creating a new Toast on each call.
 */
package com.common.utils;

import android.content.Context;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Description: Toast 工具类
 */

public class ToastUtil {

    /**
     * Filled once when the class loads; if reflection throws one of the caught exceptions, it
     * stays null.
     */
    private static Context context;
    private static Toast toast;

    static {
        Class<?> activityThreadClass = null;
        try {
            activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(activityThreadClass);
            Method getApplication = activityThread.getClass().getMethod("getApplication");
            context = (Context) getApplication.invoke(activityThread);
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

    private ToastUtil() {
    }

    public static void show(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void show(String msg, int duration) {
        // The first call creates the Toast with the Application context; later calls only change
        // its text and duration before showing it again.
        if (toast == null) {
            toast = Toast.makeText(context, msg, duration);
        } else {
            toast.setText(msg);
            toast.setDuration(duration);
        }
        toast.show();
    }

}
