/*
 * Reports the size of the image cache folder as text. getFolderSize adds up file lengths
 * recursively, and formatSize turns the byte count into KB or MB with up to two decimals.
 */
package com.ralretro.zhongchou.utils;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;

public class FileUtils {

    /**
     * 图片缓存目录(Utils.createDefaultCacheDir)的大小, 如 "0KB"、"1.25MB"
     */
    public static String getDiskCacheSize(Context context) {
        return formatSize(getFolderSize(Utils.createDefaultCacheDir(context)));
    }

    private static long getFolderSize(File file) {
        long size = 0;
        File[] files = file.listFiles();
        // listFiles returns null for a plain file or a folder it cannot read, and that case falls
        // back to length().
        if (files == null) {
            return file.length();
        }
        for (File f : files) {
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }

    private static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat("0.##");
        // Sizes below 1 MB are shown in KB: 1536 bytes gives 1.5KB, while 1572864 bytes gives
        // 1.5MB.
        if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        }
        return df.format(size / 1024.0 / 1024.0) + "MB";
    }
}
