/*
 * Formats the current device time, or a given millisecond timestamp, into strings with
 * SimpleDateFormat in the default locale and time zone, building a new formatter on each call.
 */
package com.dalrevex.cn.Util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @Description 档期日期转换工具类
 */
public class DataUtil {
    public static String getStringDate() {
        Date currentTime = new Date();
        // The pattern gives a 14-digit string with no separators: four year digits, then two each
        // for month, day, hour (0-23), minute and second.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        return formatter.format(currentTime);
    }
    public static String getStringDate2() {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(currentTime);
    }
    public static String getStringDateHH() {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        return formatter.format(currentTime);
    }
    public static String getStringDateDD() {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("dd");
        return formatter.format(currentTime);
    }
    /**
     * 将毫秒数转换为指定时间格式
     */
    public static String transferLongToDate(String format, Long mills) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // The Long is unboxed, so a null mills throws NullPointerException, and a malformed format
        // pattern throws IllegalArgumentException from the SimpleDateFormat constructor.
        return sdf.format(new Date(mills));
    }
}
