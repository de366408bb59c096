/*
 * ButterKnife binding for SystemMessageActivity: inject looks up the view with id rlv_message in
 * source, fails if it is absent, and casts it into the target's rlvMessage field; reset sets that
 * field back to null.
 */
package com.zalrerix.hiparty.module.chat;

import android.view.View;

import butterknife.ButterKnife;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.MyRecyclerView;

public class SystemMessageActivity$$ViewInjector<T extends com.zalrerix.hiparty.module.chat.SystemMessageActivity> implements ButterKnife.Injector<T> {

    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.rlv_message, "field 'rlvMessage'");
        target.rlvMessage = (MyRecyclerView) finder.castView(view, R.id.rlv_message, "field 'rlvMessage'");
    }

    @Override public void reset(T target) {
        target.rlvMessage = null;
    }
}
