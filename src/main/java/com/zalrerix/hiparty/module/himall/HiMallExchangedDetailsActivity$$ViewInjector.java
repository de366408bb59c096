/*
 * Binds the read-only views of the exchanged-order details layout onto
 * HiMallExchangedDetailsActivity's fields. It follows ButterKnife's injector contract: inject
 * after the layout is set, reset to clear the fields.
 */
package com.zalrerix.hiparty.module.himall;

import android.view.View;

import butterknife.ButterKnife;

import com.zalrerix.hiparty.R;

/**
 * Sits in the activity's package because the fields it assigns are package-private there.
 */
public class HiMallExchangedDetailsActivity$$ViewInjector<T extends HiMallExchangedDetailsActivity> implements ButterKnife.Injector<T> {
  /**
   * Each of the ten views is found with findRequiredView, which in ButterKnife fails with the
   * given field description when the id is missing, and castView gives it the field's type. No
   * click listeners are bound here, unlike the exchange screen's injector.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_pro_name_small, "field 'tvProNameSmall'");
    target.tvProNameSmall = finder.castView(view, R.id.tv_pro_name_small, "field 'tvProNameSmall'");
    view = finder.findRequiredView(source, R.id.tv_pro_address_small, "field 'tvProAddressSmall'");
    target.tvProAddressSmall = finder.castView(view, R.id.tv_pro_address_small, "field 'tvProAddressSmall'");
    view = finder.findRequiredView(source, R.id.tv_pro_tel_small, "field 'tvProTelSmall'");
    target.tvProTelSmall = finder.castView(view, R.id.tv_pro_tel_small, "field 'tvProTelSmall'");
    view = finder.findRequiredView(source, R.id.iv_pro, "field 'ivPro'");
    target.ivPro = finder.castView(view, R.id.iv_pro, "field 'ivPro'");
    view = finder.findRequiredView(source, R.id.tv_pro_name, "field 'tvProName'");
    target.tvProName = finder.castView(view, R.id.tv_pro_name, "field 'tvProName'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
    target.tvMoney = finder.castView(view, R.id.tv_money, "field 'tvMoney'");
    view = finder.findRequiredView(source, R.id.tv_count, "field 'tvCount'");
    target.tvCount = finder.castView(view, R.id.tv_count, "field 'tvCount'");
    view = finder.findRequiredView(source, R.id.tv_all_money, "field 'tvAllMoney'");
    target.tvAllMoney = finder.castView(view, R.id.tv_all_money, "field 'tvAllMoney'");
    view = finder.findRequiredView(source, R.id.tv_time_all, "field 'mTimeTextView'");
    target.mTimeTextView = finder.castView(view, R.id.tv_time_all, "field 'mTimeTextView'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTimeTextView1'");
    target.mTimeTextView1 = finder.castView(view, R.id.tv_time, "field 'mTimeTextView1'");
  }

  /**
   * Clears exactly the ten fields that inject set, dropping the activity's view references.
   */
  @Override public void reset(T target) {
    target.tvProNameSmall = null;
    target.tvProAddressSmall = null;
    target.tvProTelSmall = null;
    target.ivPro = null;
    target.tvProName = null;
    target.tvMoney = null;
    target.tvCount = null;
    target.tvAllMoney = null;
    target.mTimeTextView = null;
    target.mTimeTextView1 = null;
  }
}
