/*
 * Copies three views from the layout into the exchange history screen's fields, and clears them
 * again. inject looks up each view by id through the finder as a required view, and casts it where
 * the field type is narrower than View. reset sets the same three fields back to null.
 */
package com.zalrerix.hiparty.module.himall;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.MyRecyclerView;

public class HiMallHistoryListActivity$$ViewInjector<T extends HiMallHistoryListActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rl_list, "field 'mRecyclerView'");
        target.mRecyclerView = (MyRecyclerView) finder.castView(view, R.id.rl_list, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.include_empty_view, "field 'mEmptyView'");
        // The empty-state container is stored as a plain View, so it needs no cast.
        target.mEmptyView = view;
        view = finder.findRequiredView(source, R.id.tv_no_view, "field 'mEmptyTextView'");
        target.mEmptyTextView = (TextView) finder.castView(view, R.id.tv_no_view, "field 'mEmptyTextView'");
    }

    @Override
    public void reset(T target) {
        target.mRecyclerView = null;
        target.mEmptyView = null;
        target.mEmptyTextView = null;
    }
}
