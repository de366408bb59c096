/*
 * A tag view that toggles between two looks. The constructor fixes padding, centred 14sp text and
 * 4dp margins, then turns the view on. setChecked is the one place that stores the flag and swaps
 * both colours, so isChecked and the drawn look always match.
 */
package com.zalrerix.hiparty.common.view;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.util.CommonMethod;

/**
 * A tag label that can be checked or unchecked; it starts checked. Checked labels are drawn
 * filled, unchecked ones grey.
 */
public class LabelView extends TextView {

    private boolean checked;

    public LabelView(Context context) {
        super(context);
        int h = CommonMethod.dip2px(12);
        int v = CommonMethod.dip2px(5);
        setPadding(h, v, h, v);
        setGravity(Gravity.CENTER);
        setTextSize(14);
        // The margins only take effect if the parent keeps these params rather than replacing them
        // when the view is added.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int m = CommonMethod.dip2px(4);
        params.setMargins(m, m, m, m);
        setLayoutParams(params);
        // This call runs last, so the starting colours come from the same method that every later
        // toggle uses.
        setChecked(true);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        setBackgroundResource(checked ? R.color.label_checked_bg : R.color.label_unchecked_bg);
        setTextColor(getResources().getColor(checked ? R.color.label_checked_text : R.color.label_unchecked_text));
    }
}
