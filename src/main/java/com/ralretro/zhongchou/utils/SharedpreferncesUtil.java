/*
 * Reads and writes booleans and strings in one private SharedPreferences file. Every call looks
 * the file up again through the given context, so any context of the app reaches the same values.
 */
package com.ralretro.zhongchou.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的设置和登录信息
 */
public class SharedpreferncesUtil {

    private static final String NAME = "config";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue, Context context) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value, Context context) {
        // apply writes to disk in the background, but a get right after it already sees the new
        // value in memory.
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(String key, String defValue, Context context) {
        return sp(context).getString(key, defValue);
    }

    public static void putString(String key, String value, Context context) {
        // Same as putBoolean: the string is visible at once in memory and written to disk later.
        sp(context).edit().putString(key, value).apply();
    }
}
