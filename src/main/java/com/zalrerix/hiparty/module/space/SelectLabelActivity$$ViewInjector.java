/*
 * Binds the activity's labelContainer field to the view with id custom_group when injected, and
 * nulls that field again on reset so the activity stops referencing the view.
 */
package com.zalrerix.hiparty.module.space;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.zalrerix.hiparty.R;

public class SelectLabelActivity$$ViewInjector<T extends com.zalrerix.hiparty.module.space.SelectLabelActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The description string names the target field in the error ButterKnife raises if
    // custom_group is missing.
    view = finder.findRequiredView(source, R.id.custom_group, "field 'labelContainer'");
    target.labelContainer = (ViewGroup) finder.castView(view, R.id.custom_group, "field 'labelContainer'");
  }

  @Override public void reset(T target) {
    target.labelContainer = null;
  }
}
