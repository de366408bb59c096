/*
 * Binds the views of the exchange screen's layout onto HiMallExchangeActivity's fields and hooks
 * up its submit button, following ButterKnife's injector contract. inject runs once after the
 * layout is set, and reset clears the same fields afterwards.
 */
package com.zalrerix.hiparty.module.himall;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalrerix.hiparty.R;

/**
 * The class is generic over subclasses of the activity, so one injector serves any subtype. It
 * sits in the activity's package because the fields it assigns are package-private there.
 */
public class HiMallExchangeActivity$$ViewInjector<T extends HiMallExchangeActivity> implements ButterKnife.Injector<T> {
  /**
   * Each view is looked up with findRequiredView, which in ButterKnife fails with the given
   * description when the id is absent. castView then converts the view to the field's declared
   * type, and the description strings only feed those error messages.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_pro, "field 'mProImageView'");
    target.mProImageView = finder.castView(view, R.id.iv_pro, "field 'mProImageView'");
    view = finder.findRequiredView(source, R.id.tv_pro_name, "field 'mProNameTextView'");
    target.mProNameTextView = finder.castView(view, R.id.tv_pro_name, "field 'mProNameTextView'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'mMoneyTextView'");
    target.mMoneyTextView = finder.castView(view, R.id.tv_money, "field 'mMoneyTextView'");
    view = finder.findRequiredView(source, R.id.tv_all_money, "field 'tvAllMoney'");
    target.tvAllMoney = finder.castView(view, R.id.tv_all_money, "field 'tvAllMoney'");
    view = finder.findRequiredView(source, R.id.tv_pro_name_title, "field 'tvProNameTitle'");
    target.tvProNameTitle = finder.castView(view, R.id.tv_pro_name_title, "field 'tvProNameTitle'");
    view = finder.findRequiredView(source, R.id.tv_pro_name_small, "field 'tvProNameSmall'");
    target.tvProNameSmall = finder.castView(view, R.id.tv_pro_name_small, "field 'tvProNameSmall'");
    view = finder.findRequiredView(source, R.id.tv_pro_address_title, "field 'tvProAddressTitle'");
    target.tvProAddressTitle = finder.castView(view, R.id.tv_pro_address_title, "field 'tvProAddressTitle'");
    view = finder.findRequiredView(source, R.id.tv_pro_address_small, "field 'tvProAddressSmall'");
    target.tvProAddressSmall = finder.castView(view, R.id.tv_pro_address_small, "field 'tvProAddressSmall'");
    view = finder.findRequiredView(source, R.id.tv_pro_tel_title, "field 'tvProTelTitle'");
    target.tvProTelTitle = finder.castView(view, R.id.tv_pro_tel_title, "field 'tvProTelTitle'");
    view = finder.findRequiredView(source, R.id.tv_pro_tel_small, "field 'tvProTelSmall'");
    target.tvProTelSmall = finder.castView(view, R.id.tv_pro_tel_small, "field 'tvProTelSmall'");
    view = finder.findRequiredView(source, R.id.sub_add_view, "field 'subAddView'");
    target.subAddView = finder.castView(view, R.id.sub_add_view, "field 'subAddView'");
    // The submit button is both a field and a click target, so its description names both.
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'mSubmitBtn' and method 'onSubmitClick'");
    target.mSubmitBtn = finder.castView(view, R.id.btn_submit, "field 'mSubmitBtn'");
    // DebouncingOnClickListener drops clicks that arrive right after one it has already handled,
    // so a quick double tap does not call onSubmitClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onSubmitClick();
      }
    });
  }

  /**
   * Nulls exactly the twelve fields that inject set, releasing the activity's view references; the
   * click listener stays attached to the button view itself.
   */
  @Override public void reset(T target) {
    target.mProImageView = null;
    target.mProNameTextView = null;
    target.mMoneyTextView = null;
    target.tvAllMoney = null;
    target.tvProNameTitle = null;
    target.tvProNameSmall = null;
    target.tvProAddressTitle = null;
    target.tvProAddressSmall = null;
    target.tvProTelTitle = null;
    target.tvProTelSmall = null;
    target.subAddView = null;
    target.mSubmitBtn = null;
  }
}
