/*
 * Binds the fragment's comment list for ButterKnife. inject finds the required view with id
 * rl_list in the given source and casts it into mRecyclerView, and reset sets that field back to
 * null.
 */
package com.zalrerix.hiparty.module.Community;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.zalrerix.hiparty.R;

public class CommunityDetailsCommentFragment$$ViewInjector<T extends com.zalrerix.hiparty.module.Community.CommunityDetailsCommentFragment>
    implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rl_list, "field 'mRecyclerView'");
  }

  @Override public void reset(T target) {
    target.mRecyclerView = null;
  }
}
