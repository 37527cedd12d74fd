/*
 * Static format checks for phone numbers, 18-character ID numbers and bank card numbers. Each
 * check returns false on null and matches a regular expression before any arithmetic, so the digit
 * parsing only ever sees digits.
 */
package com.ralretro.zhongchou.utils;

/**
 * 输入格式校验
 */
public class CharCheckUtil {

    /**
     * These are the weights for the first 17 ID digits. The weighted sum modulo 11 picks the
     * expected last character from ID_CHECK.
     */
    private static final int[] ID_WEIGHT = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 手机号: 11位数字, 1开头, 第二位3-9
     */
    public static boolean isPhoneNum(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * 18位身份证号: 17位数字加校验位(数字或X), 出生月日合理, 校验位正确
     */
    public static boolean isIDNumber(String id) {
        if (id == null || !id.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        // Characters 11-12 are read as the month and 13-14 as the day. Only their ranges are
        // checked, not the length of the given month.
        int month = Integer.parseInt(id.substring(10, 12));
        int day = Integer.parseInt(id.substring(12, 14));
        if (month < 1 || month > 12 || day < 1 || day > 31) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHT[i];
        }
        // Example: a weighted sum of 35 gives 35 % 11 = 2, so the last character must be X, or x
        // because of toUpperCase.
        return Character.toUpperCase(id.charAt(17)) == ID_CHECK[sum % 11];
    }

    /**
     * 银行卡号: 16-19位数字, 通过Luhn校验
     */
    public static boolean checkBankCard(String cardNo) {
        if (cardNo == null || !cardNo.matches("\\d{16,19}")) {
            return false;
        }
        int sum = 0;
        boolean twice = false;
        // The Luhn check walks from the last digit and doubles every second digit from the right,
        // taking 9 off any result above 9. For 4111111111111111, the eight undoubled ones give 8,
        // the seven doubled ones give 14 and the doubled 4 gives 8. The total is 30, which passes.
        for (int i = cardNo.length() - 1; i >= 0; i--) {
            int d = cardNo.charAt(i) - '0';
            if (twice) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
            twice = !twice;
        }
        return sum % 10 == 0;
    }
}
