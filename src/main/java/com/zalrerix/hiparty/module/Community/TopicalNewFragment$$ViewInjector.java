/*
 * Binds the rlv_new_topical view into TopicalNewFragment.mRecyclerView on inject and clears that
 * field on reset.
 */
package com.zalrerix.hiparty.module.Community;

import android.view.View;

import butterknife.ButterKnife;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.OverlengthRecyclerView;

public class TopicalNewFragment$$ViewInjector<T extends com.zalrerix.hiparty.module.Community.TopicalNewFragment> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent, and castView fails if the view isn't an
    // OverlengthRecyclerView; the string names the field in that error.
    view = finder.findRequiredView(source, R.id.rlv_new_topical, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rlv_new_topical, "field 'mRecyclerView'");
  }

  @Override public void reset(T target) {
    target.mRecyclerView = null;
  }
}
