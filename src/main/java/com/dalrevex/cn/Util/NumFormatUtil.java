/*
 * Converts numbers and numeric strings between plain and comma-grouped forms. Input goes through
 * String.valueOf or toString, and commas are taken as grouping separators and are stripped before
 * parsing.
 */
package com.dalrevex.cn.Util;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

/**
 * @Description数字格式化为千位分隔符
 */
public class NumFormatUtil {
    /**
     * 数字格式化为千位分隔符
     * @param num 数字IO
     * @return String类型
     */
    public static String thousandsFormat(Object num) {
        String text=String.valueOf(num);
        // Text that already holds a comma is returned unchanged; otherwise it is parsed and
        // grouped with the Chinese locale's default format, at most three fraction digits.
        // Example: 1234567.891 gives "1,234,567.891" and 1234.56789 gives "1,234.568".
        if(!text.contains(","))
        {
            NumberFormat format= NumberFormat.getInstance(Locale.CHINA);
            text=format.format(Double.valueOf(text));
        }
        return text;
    }

    /**
     * 数字格式化为千位分隔符,返回整数
     * @param num 数字IO
     * @return String类型
     */
    public static String thousandsFormat_Integer(Object num) {
        String text=String.valueOf(num);
        if(!text.contains(","))
        {
            NumberFormat format= NumberFormat.getInstance(Locale.CHINA);
            double  number=Double.valueOf(text);//返回大于数的最小整数
            // Rounds up before grouping. Example: 1234.01 gives "1,235" and -1.5 gives "-1". Text
            // that cannot be parsed throws NumberFormatException.
            text=format.format(Math.ceil(number));
        }
        return text;
    }
    /**
     * 转换为没有分隔符的数字
     * @return String类型
     */
    public static String normalNumFormat(String mNum) {
        // Empty or null text gives "0", but text that fails to parse leaves number at 0 and
        // returns "0.0". Example: "1,234.5" gives "1234.5", parsed with the default locale's
        // symbols.
        if(TextUtils.isEmpty(mNum)){
            return "0";
        }
        double number = 0;
        DecimalFormat df = new DecimalFormat();
        try {
            number = df.parse(mNum).doubleValue();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return String.valueOf(number);
    }

    /**
     * 保存2位小数
     * @return String类型
     */
    public static String numTo2(Object mNum) {
        if(mNum.toString().contains(","))
        {
            mNum=mNum.toString().replaceAll(",","");
        }
        // The decimal separator is forced to '.' whatever the default locale; rounding is
        // HALF_EVEN. Example: "1,234.5" becomes "1234.50" and 2.345 becomes "2.34" or "2.35"
        // depending on its binary value.
        DecimalFormat df = new DecimalFormat("0.00");
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
        decimalFormatSymbols.setDecimalSeparator('.');
        df.setDecimalFormatSymbols(decimalFormatSymbols);
        return df.format(Double.valueOf(mNum.toString()));
    }
    /**
     * 保存整数
     * @return String类型
     */
    public static String numTo0(Object mNum) {
        if(mNum.toString().contains(","))
        {
            mNum=mNum.toString().replaceAll(",","");
        }
        // Zero fraction digits with HALF_EVEN rounding: 2.5 gives "2" and 3.5 gives "4".
        DecimalFormat df = new DecimalFormat("0");
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
        decimalFormatSymbols.setDecimalSeparator('.');
        df.setDecimalFormatSymbols(decimalFormatSymbols);
        return df.format(Double.valueOf(mNum.toString()));
    }

    /**
     * 去掉千位分隔符后转为数字
     * @return double类型
     */
    public static double num2Double(String mNum) {
        // Only commas are removed; any other non-numeric text throws NumberFormatException.
        mNum=mNum.replaceAll(",","");
        return Double.valueOf(mNum);
    }

}
