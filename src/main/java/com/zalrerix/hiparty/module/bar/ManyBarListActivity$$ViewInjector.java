/*
 * Binds the barListView view to the activity's recyclerView field on inject, failing if that view
 * is absent, and sets the field back to null on reset.
 */
package com.zalrerix.hiparty.module.bar;

import android.view.View;

import butterknife.ButterKnife;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.MyRecyclerView;

public class ManyBarListActivity$$ViewInjector<T extends ManyBarListActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.barListView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.barListView, "field 'recyclerView'");
  }

  @Override public void reset(T target) {
    target.recyclerView = null;
  }
}
