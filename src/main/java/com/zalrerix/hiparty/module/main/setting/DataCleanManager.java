/*
 * Measures and clears the app's cache folders. The internal cache is always included; the external
 * cache only when external storage is mounted. getTotalCacheSize sums bytes through getFolderSize
 * and turns them into text with getFormatSize. clearAllCache empties the same folders on a new
 * thread through deleteDir and reports one combined success flag on the main thread.
 */
package com.zalrerix.hiparty.module.main.setting;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.math.BigDecimal;

/**
 * The app's cache folders (internal, and external when mounted): their total size and clearing.
 */
public class DataCleanManager {

    /**
     * Receives true only when every delete in both folders succeeded.
     */
    public interface ClearCacheBack {
        void clearCacheBack(boolean successCache);
    }

    public static String getTotalCacheSize(Context context) throws Exception {
        long cacheSize = getFolderSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // getExternalCacheDir can return null; getFolderSize counts null as 0 bytes.
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    /**
     * Deletes on a worker thread; the callback runs on the main thread.
     */
    public static void clearAllCache(final Context context, final ClearCacheBack back) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = deleteDir(context.getCacheDir());
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    // The non-short-circuit &= still clears the external cache after an internal
                    // failure, and any single failure makes the combined result false.
                    success &= deleteDir(context.getExternalCacheDir());
                }
                final boolean result = success;
                // Posts to the main looper so the callback can update views; a null callback just
                // drops the result.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (back != null) {
                            back.clearCacheBack(result);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Deletes what the folder holds; the folder itself stays.
     */
    private static boolean deleteDir(File dir) {
        // A missing or null folder counts as already clean.
        if (dir == null || !dir.exists()) {
            return true;
        }
        boolean success = true;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Subfolders are emptied first, because File.delete only removes empty
                // directories.
                if (child.isDirectory()) {
                    success &= deleteDir(child);
                }
                success &= child.delete();
            }
        }
        return success;
    }

    /**
     * Returns bytes. For a plain file listFiles returns null, so its own length is used; for
     * example, a folder holding a 300-byte file and a subfolder with a 700-byte file gives 1000.
     */
    public static long getFolderSize(File file) {
        long size = 0;
        if (file == null || !file.exists()) {
            return 0;
        }
        File[] files = file.listFiles();
        if (files == null) {
            return file.length();
        }
        for (File f : files) {
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }

    /**
     * Steps by 1024. For example, 500 bytes gives 0.49 KB, which is under 1, so the result is
     * "0K". 1536 bytes gives 1.5 KB and "1.50KB". 3 * 1024 * 1024 bytes gives "3.00MB". Values are
     * rounded half up to two decimals.
     */
    public static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
