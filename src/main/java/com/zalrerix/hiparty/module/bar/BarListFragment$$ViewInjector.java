/*
 * Binds the four BarListFragment views by id into its fields. findRequiredView fails with a
 * message naming the field when an id is missing from the layout, and castView casts the found
 * view to the field's type.
 */
package com.zalrerix.hiparty.module.bar;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.MyRecyclerView;

public class BarListFragment$$ViewInjector<T extends com.zalrerix.hiparty.module.bar.BarListFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.barListRecyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.barListRecyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.searchBox, "field 'searchBox'");
    target.searchBox = view;
    view = finder.findRequiredView(source, R.id.selectBarView, "field 'selectBarBtn'");
    target.selectBarBtn = view;
    view = finder.findRequiredView(source, R.id.cityName, "field 'cityName'");
    target.cityName = finder.castView(view, R.id.cityName, "field 'cityName'");
  }

  /**
   * Clears the same four fields so the fragment no longer references those views.
   */
  @Override public void reset(T target) {
    target.recyclerView = null;
    target.searchBox = null;
    target.selectBarBtn = null;
    target.cityName = null;
  }
}
