/*
 * Binds the five view fields of SelectBarCityActivity to their layout views and clears them again.
 * inject looks up each id in source and fails if any view is missing, then casts the view to the
 * field's declared type. reset sets every field back to null.
 */
package com.zalrerix.hiparty.module.bar;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.module.bar.view.SelectBarView;

public class SelectBarCityActivity$$ViewInjector<T extends SelectBarCityActivity> implements ButterKnife.Injector<T> {
  /**
   * The quoted field name passed with each id is used to describe the field in the error raised
   * when that view is absent.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gpsCity, "field 'gpsCity'");
    target.gpsCity = finder.castView(view, R.id.gpsCity, "field 'gpsCity'");
    view = finder.findRequiredView(source, R.id.choiceCity, "field 'choiceCity'");
    target.choiceCity = finder.castView(view, R.id.choiceCity, "field 'choiceCity'");
    view = finder.findRequiredView(source, R.id.notChoiceCity, "field 'notChoiceCity'");
    target.notChoiceCity = finder.castView(view, R.id.notChoiceCity, "field 'notChoiceCity'");
    view = finder.findRequiredView(source, R.id.gpsCityText, "field 'gpsCityText'");
    target.gpsCityText = finder.castView(view, R.id.gpsCityText, "field 'gpsCityText'");
    view = finder.findRequiredView(source, R.id.ll_select, "field 'llSelect'");
    target.llSelect = finder.castView(view, R.id.ll_select, "field 'llSelect'");
  }

  /**
   * Nulls every field that inject sets, so the target keeps no view references after reset.
   */
  @Override public void reset(T target) {
    target.gpsCity = null;
    target.choiceCity = null;
    target.notChoiceCity = null;
    target.gpsCityText = null;
    target.llSelect = null;
  }
}
