// Stand-in for hdodenhof's CircleImageView (the served 2.1.0 lacks the inner border): an ImageView drawn in a circle, with an outer border ring and an inner border ring just inside it.
package de.hdodenhof.circleimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircleImageView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private int borderColor = Color.BLACK;
    private int borderWidth;
    private int borderInnerColor = Color.BLACK;
    private int borderInnerWidth;

    public CircleImageView(Context context) {
        super(context);
    }

    /**
     * Layout attributes reach only ImageView here, so a border width and colour set in XML are
     * ignored, unlike CircleImageView, which reads them; only the setters change them.
     */
    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setBorderColor(int color) {
        borderColor = color;
        invalidate();
    }

    public void setBorderWidth(int width) {
        borderWidth = width;
        invalidate();
    }

    public void setBorderInnerColor(int color) {
        borderInnerColor = color;
        invalidate();
    }

    public void setBorderInnerWidth(int width) {
        borderInnerWidth = width;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        clip.reset();
        clip.addCircle(cx, cy, Math.max(0, radius - borderWidth), Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        paint.setStyle(Paint.Style.STROKE);
        if (borderWidth > 0) {
            paint.setColor(borderColor);
            paint.setStrokeWidth(borderWidth);
            canvas.drawCircle(cx, cy, radius - borderWidth / 2f, paint);
        }
        if (borderInnerWidth > 0) {
            paint.setColor(borderInnerColor);
            paint.setStrokeWidth(borderInnerWidth);
            canvas.drawCircle(cx, cy, radius - borderWidth - borderInnerWidth / 2f, paint);
        }
    }
}
