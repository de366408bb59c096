/*
 * Loads a picture from a file path or a content/file URI scaled so its longer side fits a limit,
 * reads its EXIF rotation, and rotates bitmaps. getThumbnail opens the source twice through open:
 * once to read only the dimensions and once to decode with a power-of-two sample size. A final
 * exact scale then enforces the limit.
 */
package com.zalrerix.hiparty.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads pictures scaled down, and their orientation.
 */
public class PictureUtil {

    /**
     * Decodes the picture at a file path (or a content:/file: URI) so that its longer side is at
     * most maxSize pixels. Returns null when the file is not a picture.
     */
    public static Bitmap getThumbnail(Context context, String path, int maxSize) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the dimensions are read here, so no pixel memory is allocated.
        options.inJustDecodeBounds = true;
        InputStream in = open(context, path);
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        int longer = Math.max(options.outWidth, options.outHeight);
        // An undecodable stream leaves the out sizes non-positive, which is treated as "not a
        // picture".
        if (longer <= 0) {
            return null;
        }
        int sample = 1;
        // Doubles while halving again would still reach maxSize. For example, 4000 with maxSize
        // 1000 gives sample 2, then 4, then stops because 4000 / 8 = 500.
        while (longer / (sample * 2) >= maxSize) {
            sample *= 2;
        }
        // Fresh options clear inJustDecodeBounds so the second pass decodes pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        in = open(context, path);
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        if (bitmap == null) {
            return null;
        }
        longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // Sampling alone can leave the image above maxSize, so it is scaled down exactly here,
        // with each side at least 1 pixel.
        if (longer > maxSize) {
            float scale = (float) maxSize / longer;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        return bitmap;
    }

    private static InputStream open(Context context, String path) throws IOException {
        if (path == null) {
            throw new IOException("no picture path");
        }
        // URI strings go through the ContentResolver. A null stream becomes an IOException so
        // callers see one failure type.
        if (path.startsWith("content:") || path.startsWith("file:")) {
            InputStream in = context.getContentResolver().openInputStream(Uri.parse(path));
            if (in == null) {
                throw new IOException("cannot open " + path);
            }
            return in;
        }
        return new FileInputStream(path);
    }

    /** Rotation in degrees (0, 90, 180 or 270) recorded in the picture's EXIF data. */
    public static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // A missing tag counts as normal. Flipped and transposed values also fall to the
            // default branch, so they give 0.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // Unreadable EXIF data is reported as no rotation.
            return 0;
        }
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        // Multiples of 360 return the same instance, and no new bitmap is made.
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
