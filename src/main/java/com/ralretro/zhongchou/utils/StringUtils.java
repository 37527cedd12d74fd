/*
 * Masks the middle of phone numbers for display.
 */
package com.ralretro.zhongchou.utils;

public class StringUtils {

    /**
     * 隐藏手机号中间四位: 13812345678 -> 138****5678; 不足11位的原样返回
     */
    public static String hintPhone(String phone) {
        if (phone == null) {
            return "";
        }
        if (phone.length() < 11) {
            return phone;
        }
        // Keeps the first three characters and everything from the eighth on, so the 12-character
        // input 138123456789 becomes 138****56789.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
