package com.zalrerix.hiparty.module.space;

import android.content.Context;
import android.util.AttributeSet;

import com.zalrerix.hiparty.common.view.FlowLayout;

/**
 * The space's label area: labels left to right, wrapping to a new row when one no longer fits.
 */
public class AutoWrapViewGroup extends FlowLayout {

    public AutoWrapViewGroup(Context context) {
        super(context);
    }

    public AutoWrapViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
