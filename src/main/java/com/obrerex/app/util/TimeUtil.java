/*
 * Two static helpers: one rewrites numeric strings into plain decimal form, and the other returns
 * a day stamp that changes at midnight in the device's default time zone.
 */
package com.obrerex.app.util;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 数字字符串整理与时间标识
 */
public class TimeUtil {

    /**
     * 把数字字符串转成普通写法：科学计数法展开，整数值去掉小数部分（"12.0" -> "12"，"1E+3" -> "1000"）。
     * null 得到 ""，不是数字时原样返回。
     */
    public static String convertNumber(String value) {
        if (value == null) {
            return "";
        }
        try {
            BigDecimal number = new BigDecimal(value.trim());
            // Zero is handled first, so "0.00" and "0E+5" both give plain "0".
            if (number.signum() == 0) {
                return "0";
            }
            BigDecimal stripped = number.stripTrailingZeros();
            if (stripped.scale() <= 0) {
                return stripped.toBigInteger().toString();
            }
            // Non-integers keep their own scale: "1.50" stays "1.50" and "1.5E-3" becomes
            // "0.0015".
            return number.toPlainString();
        } catch (NumberFormatException e) {
            return value;
        }
    }

    /**
     * 当天的时间标识（yyyyMMdd），同一天内不变
     */
    public static String getTimeId() {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }
}
