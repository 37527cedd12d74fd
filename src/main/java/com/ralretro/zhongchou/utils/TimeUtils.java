/*
 * Formats millisecond timestamps that are passed as strings.
 */
package com.ralretro.zhongchou.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * 毫秒时间戳(字符串)转成 yyyy-MM-dd HH:mm; 不是数字时原样返回
     */
    public static String getStrTime(String millis) {
        try {
            // The device's default time zone is used. A null argument also throws
            // NumberFormatException, so it comes back as null.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(Long.parseLong(millis)));
        } catch (NumberFormatException e) {
            return millis;
        }
    }
}
