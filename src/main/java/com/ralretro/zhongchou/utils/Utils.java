/*
 * Helpers for request signing and file paths. sortParms and md5 build the sign that
 * XUtil.PostWithSign sends, getTimestamp supplies its time value, and createDefaultCacheDir names
 * the folder that FileUtils measures.
 */
package com.ralretro.zhongchou.utils;

import android.content.Context;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class Utils {

    /**
     * 签名串: 取searchKey里的每个key, 按key的字典序排好, 把key数组里同名参数对应的value依次拼接。
     * 例: key={"token","page"}, value={"t","1"} -> "1t"(page在token前)
     */
    public static String sortParms(String[] key, String[] value, String[] searchKey) {
        // Sorting a clone leaves the caller's searchKey array in its original order.
        String[] sorted = searchKey.clone();
        Arrays.sort(sorted);
        StringBuilder sb = new StringBuilder();
        for (String k : sorted) {
            // For each sorted name, the first equal entry in key wins and names missing from key
            // add nothing. value must be at least as long as key.
            for (int i = 0; i < key.length; i++) {
                if (key[i].equals(k)) {
                    sb.append(value[i]);
                    break;
                }
            }
        }
        return sb.toString();
    }

    /**
     * 字符串(UTF-8)的md5, 32位小写十六进制
     */
    public static String md5(String str) {
        try {
            // The text is hashed as UTF-8 bytes, so the digest does not depend on the platform
            // charset.
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0-255 and %02x pads it to two digits, so the
                // 16 digest bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // Java platforms are required to support MD5 and UTF-8, so these exceptions are only
            // rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    /**
     * 当前时间戳(秒)
     */
    public static String getTimestamp() {
        // Integer division drops the milliseconds, so 12345 ms gives "12".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * 图片缓存目录(Picasso的默认磁盘缓存)
     */
    public static File createDefaultCacheDir(Context context) {
        // The application context is used, so the folder does not depend on which component asks
        // for it.
        File cache = new File(context.getApplicationContext().getCacheDir(), "picasso-cache");
        if (!cache.exists()) {
            cache.mkdirs();
        }
        return cache;
    }
}
