/*
 * Binds the views of HiMallDetailActivity by id onto its fields and hooks the submit button's taps
 * to its exchange handler. inject looks up each view in the source, casts it to the field's type
 * and assigns it. reset clears the same fields again. The activity calls inject right after
 * setContentView, so every id must already be present in the inflated layout.
 */
package com.zalrerix.hiparty.module.himall;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.module.himall.adapter.CirclePageIndicator;

public class HiMallDetailActivity$$ViewInjector<T extends HiMallDetailActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is missing from the
    // source, so a layout without this id stops injection here.
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mAutoScrollViewPager'");
    // castView casts to the field's declared type. A view of an incompatible class fails here with
    // the same field description.
    target.mAutoScrollViewPager = finder.castView(view, R.id.view_pager, "field 'mAutoScrollViewPager'");
    view = finder.findRequiredView(source, R.id.titles, "field 'mCirclePageIndicator'");
    target.mCirclePageIndicator = finder.castView(view, R.id.titles, "field 'mCirclePageIndicator'");
    view = finder.findRequiredView(source, R.id.tv_pro_name, "field 'mProNameTextView'");
    target.mProNameTextView = finder.castView(view, R.id.tv_pro_name, "field 'mProNameTextView'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'mMoneyTextView'");
    target.mMoneyTextView = finder.castView(view, R.id.tv_money, "field 'mMoneyTextView'");
    // One lookup serves both the field and the click binding, so the description names both for
    // the error message.
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'mSubmitBtn' and method 'onClickExchange'");
    target.mSubmitBtn = finder.castView(view, R.id.btn_submit, "field 'mSubmitBtn'");
    // The debouncing listener drops repeated taps that arrive before it re-enables, so a quick
    // double tap starts only one balance request.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickExchange();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_pro_name_small, "field 'mProNameSmallTextView'");
    target.mProNameSmallTextView = finder.castView(view, R.id.tv_pro_name_small, "field 'mProNameSmallTextView'");
    view = finder.findRequiredView(source, R.id.tv_pro_count_small, "field 'mCountTextView'");
    target.mCountTextView = finder.castView(view, R.id.tv_pro_count_small, "field 'mCountTextView'");
    view = finder.findRequiredView(source, R.id.tv_pro_intro_small, "field 'mIntroTextView'");
    target.mIntroTextView = finder.castView(view, R.id.tv_pro_intro_small, "field 'mIntroTextView'");
    view = finder.findRequiredView(source, R.id.btn_no_count, "field 'mNoCountBtn'");
    target.mNoCountBtn = finder.castView(view, R.id.btn_no_count, "field 'mNoCountBtn'");
  }

  /**
   * Nulls exactly the nine fields that inject set. The click listener stays attached to the button
   * view itself.
   */
  @Override public void reset(T target) {
    target.mAutoScrollViewPager = null;
    target.mCirclePageIndicator = null;
    target.mProNameTextView = null;
    target.mMoneyTextView = null;
    target.mSubmitBtn = null;
    target.mProNameSmallTextView = null;
    target.mCountTextView = null;
    target.mIntroTextView = null;
    target.mNoCountBtn = null;
  }
}
