/*
 * Binds the shop row holder's five views by resource id from the inflated item: image, name,
 * price, exchange button and sold-out button. reset clears them again. Each lookup goes through
 * findRequiredView, which fails if the view is absent, then castView converts it to the field's
 * type.
 */
package com.zalrerix.hiparty.module.himall.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalrerix.hiparty.R;

public class HiMallListAdapter$CommodityViewHolder$$ViewInjector<T extends HiMallListAdapter.CommodityViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_pro, "field 'mProImaheView'");
        target.mProImaheView = finder.castView(view, R.id.iv_pro, "field 'mProImaheView'");
        view = finder.findRequiredView(source, R.id.tv_pro_name, "field 'mNameTextView'");
        target.mNameTextView = finder.castView(view, R.id.tv_pro_name, "field 'mNameTextView'");
        view = finder.findRequiredView(source, R.id.tv_money, "field 'mMoneyTextView'");
        target.mMoneyTextView = finder.castView(view, R.id.tv_money, "field 'mMoneyTextView'");
        // Both buttons are bound here; bindData later shows exactly one of them.
        view = finder.findRequiredView(source, R.id.btn_submit, "field 'mSubmitBtn'");
        target.mSubmitBtn = finder.castView(view, R.id.btn_submit, "field 'mSubmitBtn'");
        view = finder.findRequiredView(source, R.id.btn_no_count, "field 'mNoCountBtn'");
        target.mNoCountBtn = finder.castView(view, R.id.btn_no_count, "field 'mNoCountBtn'");
      }

  /**
   * Nulls all five fields that inject assigned.
   */
  @Override public void reset(T target) {
    target.mProImaheView = null;
    target.mNameTextView = null;
    target.mMoneyTextView = null;
    target.mSubmitBtn = null;
    target.mNoCountBtn = null;
  }
}
