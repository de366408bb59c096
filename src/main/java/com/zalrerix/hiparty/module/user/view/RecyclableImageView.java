/*
 * An ImageView with only the two constructors, one for code and one for layout inflation, and no
 * behaviour of its own.
 */
package com.zalrerix.hiparty.module.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The ImageView of a recycled photo-grid cell.
 */
public class RecyclableImageView extends ImageView {

    public RecyclableImageView(Context context) {
        super(context);
    }

    public RecyclableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
