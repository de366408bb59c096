/*
 * Binds the history row holder's six views from an inflated item and clears them again. inject
 * finds each view by its resource id on the source with findRequiredView, which fails if the view
 * is absent, then casts it to the field's declared type. reset nulls every field so the holder no
 * longer refers to those views. The holder's initView reaches inject through ButterKnife.inject.
 */
package com.zalrerix.hiparty.module.himall.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalrerix.hiparty.R;

public class HiMallHistoryListAdapter$CommodityViewHolder$$ViewInjector<T extends HiMallHistoryListAdapter.CommodityViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the field, so a missing or wrongly typed view reports which
        // field could not be bound.
        view = finder.findRequiredView(source, R.id.iv_pro, "field 'mProImaheView'");
        target.mProImaheView = finder.castView(view, R.id.iv_pro, "field 'mProImaheView'");
        view = finder.findRequiredView(source, R.id.tv_pro_name, "field 'mNameTextView'");
        target.mNameTextView = finder.castView(view, R.id.tv_pro_name, "field 'mNameTextView'");
        view = finder.findRequiredView(source, R.id.tv_money, "field 'mMoneyTextView'");
        target.mMoneyTextView = finder.castView(view, R.id.tv_money, "field 'mMoneyTextView'");
        view = finder.findRequiredView(source, R.id.tv_count, "field 'mCountTextView'");
        target.mCountTextView = finder.castView(view, R.id.tv_count, "field 'mCountTextView'");
        view = finder.findRequiredView(source, R.id.tv_all_money, "field 'mAllMoneyTextView'");
        target.mAllMoneyTextView = finder.castView(view, R.id.tv_all_money, "field 'mAllMoneyTextView'");
        view = finder.findRequiredView(source, R.id.tv_time, "field 'mTimeTextView'");
        target.mTimeTextView = finder.castView(view, R.id.tv_time, "field 'mTimeTextView'");
      }

  /**
   * Sets back to null the same six fields that inject filled, in the same order.
   */
  @Override public void reset(T target) {
    target.mProImaheView = null;
    target.mNameTextView = null;
    target.mMoneyTextView = null;
    target.mCountTextView = null;
    target.mAllMoneyTextView = null;
    target.mTimeTextView = null;
  }
}
