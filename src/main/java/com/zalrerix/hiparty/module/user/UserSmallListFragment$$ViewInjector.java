/*
 * Binds UserSmallListFragment's grid, empty-state container and empty-state text from the layout
 * root. inject must run before the fragment uses them, and reset nulls all three.
 */
package com.zalrerix.hiparty.module.user;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.MyRecyclerView;

public class UserSmallListFragment$$ViewInjector<T extends UserSmallListFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is absent from the inflated layout.
        view = finder.findRequiredView(source, R.id.rv_small_view, "field 'mRvSmall'");
        target.mRvSmall = finder.castView(view, R.id.rv_small_view, "field 'mRvSmall'");
        // The empty-state container is stored as a plain View, so no castView step is needed.
        target.mEmptyView = finder.findRequiredView(source, R.id.include_empty_view, "field 'mEmptyView'");
        view = finder.findRequiredView(source, R.id.tv_no_view, "field 'mEmptyTextView'");
        target.mEmptyTextView = finder.castView(view, R.id.tv_no_view, "field 'mEmptyTextView'");
    }

    @Override public void reset(T target) {
        target.mRvSmall = null;
        target.mEmptyView = null;
        target.mEmptyTextView = null;
    }
}
