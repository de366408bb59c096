/*
 * Frame layout that forces a fixed aspect ratio on itself by rewriting its measure specs before
 * measuring its children. One side is taken from the parent's offered size and the other is
 * derived from it. Both are then passed on as exact sizes.
 */
package com.zalrerix.hiparty.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.zalrerix.hiparty.R;

public class KeepRatioLayout extends FrameLayout
{
    private int keep = 1;
    private float ratio = 1;

    public KeepRatioLayout(Context context)
    {
        super(context);
    }

    public KeepRatioLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // Attributes are read by index: 0 is the ratio, 1 the driving side, both defaulting to 1.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.keep_ratio_layout);
        ratio = ta.getFloat(0, 1);
        keep = ta.getInteger(1, 1);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int ww = MeasureSpec.getSize(widthMeasureSpec);
        int hh = MeasureSpec.getSize(heightMeasureSpec);
        int newW = ww;
        int newH = hh;

        // keep 1 makes width drive height, e.g. width 1080 and ratio 1.5 give height 720; any
        // other value derives width from height. The incoming spec modes are ignored, only their
        // sizes are used.
        if (keep == 1)
        {
            newH = Math.round(ww / ratio);
        }
        else
        {
            newW = Math.round(hh * ratio);
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(newW, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(newH, MeasureSpec.EXACTLY));
    }
}
