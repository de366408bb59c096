/*
 * Binds HiTaskFragment's views for ButterKnife. inject looks up the required list and empty views
 * in source, assigns them to the target's fields and routes clicks on the create-task button to
 * toCreateTask through a debouncing listener. reset clears the two fields.
 */
package com.zalrerix.hiparty.module.social;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.MyRecyclerView;

public class HiTaskFragment$$ViewInjector<T extends com.zalrerix.hiparty.module.social.HiTaskFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rl_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.view_empty, "field 'mEmptyView'");
    target.mEmptyView = view;
    view = finder.findRequiredView(source, R.id.iv_create_task, "method 'toCreateTask'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.toCreateTask();
      }
    });
  }

  /**
   * Only the field references are dropped; the click listener set in inject stays on the view.
   */
  @Override public void reset(T target) {
    target.mRecyclerView = null;
    target.mEmptyView = null;
  }
}
