package com.zalrerix.hiparty.util.zxing;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Where the app keeps its files on external storage, and names for new photos.
 */
public class CreatePhotoUri {

    /** The app's folder on external storage; downloads go below it. */
    public static String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/HiParty";

    /** The photo folder, created when missing. */
    public static String photoFile() {
        File dir = new File(rootPath, "photo");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String getPhotoFileName() {
        return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
    }
}
