/*
 * Binds the four views that UserPowerDialog reads (the check box, the confirm and cancel texts,
 * and the row around the check box) from a source by resource id, and clears them again on reset.
 */
package com.zalrerix.hiparty.module.bar;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalrerix.hiparty.R;

public class UserPowerDialog$$ViewInjector<T extends UserPowerDialog> implements ButterKnife.Injector<T> {
    /**
     * Looks up each view by id through the finder, which fails with the given field description
     * when the view is absent, then casts it into the matching dialog field.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.powerCheck, "field 'checkBox'");
        target.checkBox = finder.castView(view, R.id.powerCheck, "field 'checkBox'");
        view = (View) finder.findRequiredView(source, R.id.tv_sure, "field 'sure'");
        target.sure = finder.castView(view, R.id.tv_sure, "field 'sure'");
        view = (View) finder.findRequiredView(source, R.id.tv_cancel, "field 'cancel'");
        target.cancel = finder.castView(view, R.id.tv_cancel, "field 'cancel'");
        view = (View) finder.findRequiredView(source, R.id.powerCheckLayout, "field 'powerCheckLayout'");
        target.powerCheckLayout = finder.castView(view, R.id.powerCheckLayout, "field 'powerCheckLayout'");
    }

    /**
     * Nulls the same four fields so the dialog keeps no references to views from the old layout.
     */
    @Override public void reset(T target) {
        target.checkBox = null;
        target.sure = null;
        target.cancel = null;
        target.powerCheckLayout = null;
    }
}
