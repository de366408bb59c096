package com.zalrerix.hiparty.common.view.ManyImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.List;

/**
 * Round image made of several pictures: one fills the circle, two sit side by side, three or more
 * share a 2x2 grid (at most four are drawn).
 */
public class CircularImageView extends ImageView {

    private static final int SIZE = 120;

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The pictures are drawn at once, so the caller may recycle or clear the list afterwards. */
    public void setImageBitmaps(List<Bitmap> bitmaps) {
        if (bitmaps == null || bitmaps.isEmpty()) {
            setImageBitmap(null);
            return;
        }
        Bitmap result = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Path circle = new Path();
        circle.addCircle(SIZE / 2f, SIZE / 2f, SIZE / 2f, Path.Direction.CW);
        canvas.clipPath(circle);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        int count = Math.min(bitmaps.size(), 4);
        int half = SIZE / 2;
        for (int i = 0; i < count; i++) {
            Bitmap bitmap = bitmaps.get(i);
            if (bitmap == null) {
                continue;
            }
            Rect dst;
            if (count == 1) {
                dst = new Rect(0, 0, SIZE, SIZE);
            } else if (count == 2) {
                dst = new Rect(i * half, 0, (i + 1) * half, SIZE);
            } else {
                dst = new Rect((i % 2) * half, (i / 2) * half, (i % 2 + 1) * half, (i / 2 + 1) * half);
            }
            canvas.drawBitmap(bitmap, null, dst, paint);
        }
        setImageBitmap(result);
    }
}
