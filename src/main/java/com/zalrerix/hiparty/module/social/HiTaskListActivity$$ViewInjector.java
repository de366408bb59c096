/*
 * Binds the activity's recycler view and empty view from the inflated layout and routes debounced
 * clicks on the create button to toCreateTask; reset clears only those two fields and leaves the
 * click listener in place.
 */
package com.zalrerix.hiparty.module.social;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.MyRecyclerView;

public class HiTaskListActivity$$ViewInjector<T extends com.zalrerix.hiparty.module.social.HiTaskListActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when an id is absent, so the layout must
    // contain rl_list, view_empty and iv_create_task.
    view = finder.findRequiredView(source, R.id.rl_list, "field 'mRecyclerView'");
    target.mRecyclerView = (MyRecyclerView) finder.castView(view, R.id.rl_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.view_empty, "field 'mEmptyView'");
    target.mEmptyView = view;
    view = finder.findRequiredView(source, R.id.iv_create_task, "method 'toCreateTask'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.toCreateTask();
        }
      });
  }

  @Override public void reset(T target) {
    target.mRecyclerView = null;
    target.mEmptyView = null;
  }
}
