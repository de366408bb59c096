/*
 * Binds FeedBackActivity's text field and counter view through the ButterKnife finder, which fails
 * when either id is missing. reset nulls both fields again.
 */
package com.zalrerix.hiparty.module.sign;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalrerix.hiparty.R;

public class FeedBackActivity$$ViewInjector<T extends FeedBackActivity>  implements ButterKnife.Injector<T> {
    /**
     * Each view is looked up as required and cast to the field's declared type.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.feedBackEdit, "field 'feedBackEdit'");
        target.feedBackEdit = (EditText) finder.castView(view, R.id.feedBackEdit, "field 'feedBackEdit'");
        view = finder.findRequiredView(source, R.id.textNum, "field 'textNum'");
        target.textNum = (TextView) finder.castView(view, R.id.textNum, "field 'textNum'");
    }

    @Override public void reset(T target) {
        target.feedBackEdit = null;
        target.textNum = null;
    }
}
