/*
 * Binds GiftBuyDialog's eight view fields by id and wires the close icon's click to dilogCancel;
 * reset nulls those fields again. Every lookup is required, so the dialog's layout must contain
 * each id, and each view is cast to its field's type.
 */
package com.zalrerix.hiparty.module.shop.View;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalrerix.hiparty.R;

public class GiftBuyDialog$$ViewInjector<T extends GiftBuyDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_gift_image, "field 'ivGiftImage'");
    target.ivGiftImage = finder.castView(view, R.id.iv_gift_image, "field 'ivGiftImage'");
    view = finder.findRequiredView(source, R.id.tv_gift_name, "field 'tvGiftName'");
    target.tvGiftName = finder.castView(view, R.id.tv_gift_name, "field 'tvGiftName'");
    view = finder.findRequiredView(source, R.id.iv_hi_bi_icon, "field 'ivHiBiIcon'");
    target.ivHiBiIcon = finder.castView(view, R.id.iv_hi_bi_icon, "field 'ivHiBiIcon'");
    view = finder.findRequiredView(source, R.id.tv_hi_bi, "field 'tvHiBi'");
    target.tvHiBi = finder.castView(view, R.id.tv_hi_bi, "field 'tvHiBi'");
    // This id is both a field and a click source: the same view is stored and then given a
    // debouncing listener that calls dilogCancel on the target.
    view = finder.findRequiredView(source, R.id.iv_cancel, "field 'ivCancel' and method 'dilogCancel'");
    target.ivCancel = finder.castView(view, R.id.iv_cancel, "field 'ivCancel'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          
          target.dilogCancel();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_sure, "field 'btnSure'");
    target.btnSure = finder.castView(view, R.id.btn_sure, "field 'btnSure'");
    // btnSure and btnWant are bound as fields only; their click listeners come later through the
    // dialog's setBalance and setWant.
    view = finder.findRequiredView(source, R.id.btn_want, "field 'btnWant'");
    target.btnWant = finder.castView(view, R.id.btn_want, "field 'btnWant'");
    view = finder.findRequiredView(source, R.id.tv_balance, "field 'tvBalance'");
    target.tvBalance = finder.castView(view, R.id.tv_balance, "field 'tvBalance'");
  }

  /**
   * Nulls the eight fields; the close listener remains on its view.
   */
  @Override public void reset(T target) {
    target.ivGiftImage = null;
    target.tvGiftName = null;
    target.ivHiBiIcon = null;
    target.tvHiBi = null;
    target.ivCancel = null;
    target.btnSure = null;
    target.btnWant = null;
    target.tvBalance = null;
  }
}
