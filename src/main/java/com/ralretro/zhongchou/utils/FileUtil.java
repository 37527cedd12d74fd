/*
 * Two file helpers. createFile prepares a named file in a fixed folder on external storage and
 * records the outcome in static fields, and saveFile writes a bitmap as JPEG into the app's
 * private files directory. updateDir, updateFile and isCreateFileSucess only hold meaningful
 * values after createFile has been called.
 */
package com.ralretro.zhongchou.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

    /**
     * 更新包目录, HomeActivity.install()从同一位置读取安装包
     */
    public static File updateDir;
    /**
     * This is the file from the last createFile call, and every call replaces it.
     */
    public static File updateFile;
    /**
     * True only when the last createFile left a regular file at updateFile; false after an
     * IOException.
     */
    public static boolean isCreateFileSucess;

    /**
     * 在外部存储的konkaUpdateApplication目录下建好更新包文件
     */
    public static void createFile(String name) {
        updateDir = new File(Environment.getExternalStorageDirectory() + "/konkaUpdateApplication/");
        updateFile = new File(updateDir, name);
        try {
            // mkdirs also creates missing parent folders. Its result is not checked, so a failure
            // shows up as createNewFile throwing or isFile returning false.
            if (!updateDir.exists()) {
                updateDir.mkdirs();
            }
            if (!updateFile.exists()) {
                updateFile.createNewFile();
            }
            // An existing file is kept, so isFile also reports true for a file left from an
            // earlier run.
            isCreateFileSucess = updateFile.isFile();
        } catch (IOException e) {
            isCreateFileSucess = false;
        }
    }

    /**
     * 把图片存成jpg文件(同名覆盖), 返回文件路径
     */
    public static String saveFile(Context context, String fileName, Bitmap bitmap) {
        File file = new File(context.getFilesDir(), fileName);
        FileOutputStream out = null;
        try {
            // Opening the stream truncates any existing file of the same name.
            out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG quality.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // out stays null when the stream could not be opened, so close is only called on an
            // opened stream.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The path is returned in every case; an IOException is only printed.
        return file.getAbsolutePath();
    }
}
