/*
 * Builds the path of an offline map folder on external storage and creates the amapsdk and
 * offlineMap directories along the way if they are missing.
 */
package com.zalrerix.hiparty.module.bar.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 离线地图 SD卡工具类
 */
public class OffLineMapUtils {
    /**
     * 获取SD卡缓存目录，用于存放离线地图；SD卡不可用时返回空字符串
     *
     * @return 返回SD卡/amapsdk/offlineMap文件路径
     */
    public static String getSdCacheDir(Context context) {
        // 判断sd卡是否存在
        String sdCacheString = "";
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            File sdDir = null;
            sdDir = Environment.getExternalStorageDirectory();// 获取SD卡目录
            File sdFile = new File(sdDir, "amapsdk");
            if (!sdFile.exists()) {
                // The parent folder is created first because File.mkdir makes only one level and
                // does not create missing parents.
                sdFile.mkdir();
            }
            File offLineMapFile = new File(sdFile, "offlineMap");
            if (!offLineMapFile.exists()) {
                offLineMapFile.mkdir();
            }
            // The trailing slash lets a caller append a file name directly to the returned path.
            sdCacheString = offLineMapFile.toString() + "/";
        }
        return sdCacheString;
    }
}
