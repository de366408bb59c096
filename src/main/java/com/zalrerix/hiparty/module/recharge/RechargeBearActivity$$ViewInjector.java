/*
 * Binds RechargeBearActivity's image view and two text views, looked up by id in the given source,
 * and routes clicks on R.id.ll_recharger_Bear to its rechargerBear method; reset later clears the
 * fields. Each lookup and cast takes a description string that names the target member.
 */
package com.zalrerix.hiparty.module.recharge;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalrerix.hiparty.R;

public class RechargeBearActivity$$ViewInjector<T extends RechargeBearActivity>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // android.widget.ImageView
        view = (View) finder.findRequiredView(source, R.id.iv_pay_bear,
                "field 'ivPayBear'");
        target.ivPayBear = (ImageView) finder.castView(view, R.id.iv_pay_bear,
                "field 'ivPayBear'");
        // android.widget.TextView
        view = (View) finder.findRequiredView(source, R.id.tv_note, "field 'tvNoteView'");
        target.tvNoteView = (TextView) finder.castView(view, R.id.tv_note, "field 'tvNoteView'");
        // android.widget.TextView
        view = (View) finder.findRequiredView(source, R.id.tv_bear_state, "field 'tvBearState'");
        target.tvBearState = (TextView) finder.castView(view, R.id.tv_bear_state, "field 'tvBearState'");

        view = (View) finder.findRequiredView(source, R.id.ll_recharger_Bear, "method 'rechargerBear'");
        // DebouncingOnClickListener hands the click to doClick, which forwards the clicked view
        // unchanged to rechargerBear.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.rechargerBear(view);
            }
        });
    }

    @Override
    public void reset(T target) {
        // Only the three view fields are nulled; the click listener stays on the view.
        target.ivPayBear = null;
        target.tvNoteView = null;
        target.tvBearState = null;
    }
}
