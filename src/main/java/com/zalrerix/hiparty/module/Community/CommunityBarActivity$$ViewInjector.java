/*
 * Binds this activity's views for ButterKnife. inject finds the required recycler view and city
 * label by id and casts them into the target's fields, then gives the city selector a debounced
 * click that calls selectBarCity. reset clears the two view fields.
 */
package com.zalrerix.hiparty.module.Community;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.MyRecyclerView;

public class CommunityBarActivity$$ViewInjector<T extends com.zalrerix.hiparty.module.Community.CommunityBarActivity>
    implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rlv_source, "field 'rlvSource'");
    target.rlvSource = finder.castView(view, R.id.rlv_source, "field 'rlvSource'");
    view = finder.findRequiredView(source, R.id.cityName, "field 'cityNameView'");
    target.cityNameView = finder.castView(view, R.id.cityName, "field 'cityNameView'");
    // The selector view is looked up only to attach the listener and is never stored on the
    // target, so reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.selectBarView, "method 'selectBarCity'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.selectBarCity();
        }
      });
  }

  @Override public void reset(T target) {
    target.rlvSource = null;
    target.cityNameView = null;
  }
}
