package com.zalrerix.hiparty.module.Advertisement;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The ad dialog's page dots: the mall's indicator under this package's name.
 */
public class CirclePageIndicator extends com.zalrerix.hiparty.module.himall.adapter.CirclePageIndicator {
    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
