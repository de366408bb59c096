/*
 * Binds the fragment's rl_list view into mRecyclerView during ButterKnife.inject and clears it
 * again on reset. findRequiredView fails with the quoted field description if the id is missing
 * from the inflated layout. castView then casts the view to the field's OverlengthRecyclerView
 * type.
 */
package com.zalrerix.hiparty.module.Community;

import android.view.View;

import butterknife.ButterKnife;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.OverlengthRecyclerView;

public class HotCommunityFragment$$ViewInjector<T extends HotCommunityFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rl_list, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.rl_list, "field 'mRecyclerView'");
    }

    @Override public void reset(T target) {
        target.mRecyclerView = null;
    }
}
