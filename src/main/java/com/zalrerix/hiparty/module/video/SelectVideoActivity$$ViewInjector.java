/*
 * Binds SelectVideoActivity's recycler view and title bar fields to the views with matching ids in
 * the source, failing when either is absent. reset nulls both.
 */
package com.zalrerix.hiparty.module.video;

import android.view.View;

import butterknife.ButterKnife;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.BaseTitleView;
import com.zalrerix.hiparty.common.view.MyRecyclerView;

public class SelectVideoActivity$$ViewInjector<T extends SelectVideoActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.videoRecyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.videoRecyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.baseTitleView, "field 'baseTitleView'");
    target.baseTitleView = finder.castView(view, R.id.baseTitleView, "field 'baseTitleView'");
  }

  /**
   * Clears the same two fields that inject sets.
   */
  @Override public void reset(T target) {
    target.recyclerView = null;
    target.baseTitleView = null;
  }
}
