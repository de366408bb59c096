/*
 * Binds the activity's rlv_shai_yi_shai view into rlvShai during ButterKnife.inject and clears it
 * on reset. findRequiredView fails with the quoted field description if the id is absent, and
 * castView casts the view to MyRecyclerView.
 */
package com.zalrerix.hiparty.module.Community;

import android.view.View;

import butterknife.ButterKnife;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.MyRecyclerView;

public class ShaiYiShaiActivity$$ViewInjector<T extends ShaiYiShaiActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rlv_shai_yi_shai, "field 'rlvShai'");
        target.rlvShai = finder.castView(view, R.id.rlv_shai_yi_shai, "field 'rlvShai'");
    }

    @Override public void reset(T target) {
        target.rlvShai = null;
    }
}
