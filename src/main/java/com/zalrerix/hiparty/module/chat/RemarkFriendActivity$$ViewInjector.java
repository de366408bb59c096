/*
 * Binds RemarkFriendActivity's one required view, the CEditText with id remark_editext, to its
 * remarkEditext field in inject, and sets that field back to null in reset.
 */
package com.zalrerix.hiparty.module.chat;

import android.view.View;

import butterknife.ButterKnife;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.CEditText;

public class RemarkFriendActivity$$ViewInjector<T extends RemarkFriendActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.remark_editext, "field 'remarkEditext'");
        target.remarkEditext = (CEditText) finder.castView(view, R.id.remark_editext, "field 'remarkEditext'");
    }

    @Override public void reset(T target) {
        target.remarkEditext = null;
    }
}
