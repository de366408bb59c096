/*
 * Binds the eight widgets of the filter dialog layout onto FiltersDialog's public fields, and
 * clears them again. inject looks up each required view by id in the source and casts it to the
 * field's declared type. reset nulls the same fields. FiltersDialog triggers this through
 * ButterKnife.inject(this) after setContentView, so the layout must already be inflated.
 */
package com.zalrerix.hiparty.module.user.view;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.zalrerix.hiparty.R;

public class FiltersDialog$$ViewInjector<T extends FiltersDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required: a missing id throws with the quoted field name in the message, and
    // castView fails the same way if the view has another type.
    view = (View) finder.findRequiredView(source, R.id.filter_apply_button, "field 'filterAppyButton'");
    target.filterAppyButton = (Button) finder.castView(view, R.id.filter_apply_button, "field 'filterAppyButton'");
    view = (View) finder.findRequiredView(source, R.id.btn_female, "field 'mFemaleRBtn'");
    target.mFemaleRBtn = (RadioButton) finder.castView(view, R.id.btn_female, "field 'mFemaleRBtn'");
    view = (View) finder.findRequiredView(source, R.id.btn_male, "field 'mMaleRBtn'");
    target.mMaleRBtn = (RadioButton) finder.castView(view, R.id.btn_male, "field 'mMaleRBtn'");
    view = (View) finder.findRequiredView(source, R.id.btn_sex_all, "field 'mAllRBtn'");
    target.mAllRBtn = (RadioButton) finder.castView(view, R.id.btn_sex_all, "field 'mAllRBtn'");
    view = (View) finder.findRequiredView(source, R.id.btn_local, "field 'mBtnLocal'");
    target.mBtnLocal = (RadioButton) finder.castView(view, R.id.btn_local, "field 'mBtnLocal'");
    view = (View) finder.findRequiredView(source, R.id.btn_all, "field 'mBtnAll'");
    target.mBtnAll = (RadioButton) finder.castView(view, R.id.btn_all, "field 'mBtnAll'");
    view = (View) finder.findRequiredView(source, R.id.rg_sex, "field 'mRgSex'");
    target.mRgSex = (RadioGroup) finder.castView(view, R.id.rg_sex, "field 'mRgSex'");
    view = (View) finder.findRequiredView(source, R.id.rg_local, "field 'mRgLocal'");
    target.mRgLocal = (RadioGroup) finder.castView(view, R.id.rg_local, "field 'mRgLocal'");
  }

  /**
   * Nulls exactly the eight fields that inject assigned, so the dialog no longer holds its views.
   */
  @Override public void reset(T target) {
    target.filterAppyButton = null;
    target.mFemaleRBtn = null;
    target.mMaleRBtn = null;
    target.mAllRBtn = null;
    target.mBtnLocal = null;
    target.mBtnAll = null;
    target.mRgSex = null;
    target.mRgLocal = null;
  }
}
