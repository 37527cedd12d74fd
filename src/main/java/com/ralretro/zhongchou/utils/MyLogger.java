/*
 * A thin wrapper over Log.e: the instance method logs under a fixed tag, and the static one logs
 * under the caller's tag.
 */
package com.ralretro.zhongchou.utils;

import android.util.Log;

/**
 * 日志: MyLogger.wLog().e(msg) 或 MyLogger.e(tag, msg)
 */
public class MyLogger {

    private static final String TAG = "zhongchou";
    private static final MyLogger logger = new MyLogger();

    public static MyLogger wLog() {
        return logger;
    }

    public void e(String msg) {
        // String.valueOf turns a null message into the text "null", because Log.e does not accept
        // a null message.
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
