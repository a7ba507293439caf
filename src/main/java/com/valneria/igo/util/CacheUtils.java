/*
 * Measures and clears the app's cache directories. getTotalCacheSize sums the internal cache
 * directory, and the external one when storage is mounted, through the recursive getDirSize, then
 * turns the total into a one-decimal label with formatFileSize. clearCache deletes the internal
 * cache tree through deleteRecursive and hands the external one to FileUtils.
 */
package com.valneria.igo.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

public class CacheUtils {
    /**
        * <p>Format file size to make it readable for users.</p>
        *
        * @param bytes file size in long format, in byte unit
        * @return formated file size like b kb Mb Gb
        */
       public static String formatFileSize(long bytes) {
           // Negative input yields a message string rather than a size, so a caller that displays
           // the result shows that text as is.
           if (bytes < 0) {
                   return "shouldn't be less than zero!";
               }
           // Thresholds are powers of 1024; for example 1536 bytes is 1536/1024 = 1.5, shown as
           // 1.5KB, with the decimal separator of the default locale.
           if (bytes < 1024) {
                   return String.format(Locale.getDefault(), "%.1fB", (double) bytes);
               } else if (bytes < 1048576) {
                   return String.format(Locale.getDefault(), "%.1fKB", (double) bytes / 1024);
               } else if (bytes < 1073741824) {
                   return String.format(Locale.getDefault(), "%.1fMB", (double) bytes / 1048576);
               } else {
                   return String.format(Locale.getDefault(), "%.1fGB", (double) bytes / 1073741824);
               }
       }
    /**
     * 清空缓存
     */
    public static void clearCache(Context context) {
        // 清除内部存储的缓存文件
        deleteRecursive(context.getCacheDir());

        // 清除外部存储的缓存文件
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            FileUtils.deleteRecursively(context.getExternalCacheDir());
        }
    }

    /**
     * 递归删除
     */
    private static boolean deleteRecursive(File file) {
        // Children are deleted depth first so each directory is already empty when its own delete
        // runs; the first failed delete stops the walk and returns false.
        if (file != null && file.isDirectory()) {
            String[] files = file.list();
            for (int i = 0; i < files.length; i++) {
                boolean success = deleteRecursive(new File(file, files[i]));
                if (!success) return false;
            }
        }
        //目录此时为空，可以删除
        return file.delete();
    }

    /**
     * 获取缓存大小
     */
    public static long getDirSize(File file) throws Exception {
        long size = 0;
        try {
            // Any exception, such as a null directory, ends this level of the walk and returns the
            // bytes summed so far.
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                // 如果下面是文件夹，递归计算其内文件的字节
                size += fileList[i].isDirectory() ? getDirSize(fileList[i]) : fileList[i].length();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 查找某个路径下缓存文件的总大小
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        //内部存储的文件缓存
        long cacheSize = getDirSize(context.getCacheDir());

        //外部存储的文件缓存
        if (FileUtils.isExternalStorageMounted()) {
            cacheSize += getDirSize(context.getExternalCacheDir());
        }
        return formatFileSize(cacheSize);
    }
}
