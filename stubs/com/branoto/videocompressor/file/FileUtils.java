// Stand-in for the video compressor library's FileUtils: copies a video into the app's cache under a given name.
package com.branoto.videocompressor.file;

import android.app.Activity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    /** The copy of originPath; when the copy fails the file is left missing. */
    public static File saveTempFile(String name, Activity activity, String originPath) {
        File temp = new File(activity.getCacheDir(), name);
        try {
            copy(new File(originPath), temp);
        } catch (IOException e) {
            temp.delete();
        }
        return temp;
    }

    public static void copy(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
