/*
 * Binds CustomGiftBuyView's fields and click handlers to views found by id in the given source,
 * and clears those fields again. inject looks up each id once and casts it to the field's declared
 * type. For three ids it also installs a debouncing click listener that calls back into the
 * target. reset nulls only the eleven fields.
 */
package com.zalrerix.hiparty.module.shop.View;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.CEditText;

public class CustomGiftBuyView$$ViewInjector<T extends CustomGiftBuyView> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails when an id is absent from source, and castView fails when the found
   * view is not of the field's type; the quoted text names the field or method in that error. The
   * layout must therefore contain all fourteen ids.
   */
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
    view = finder.findRequiredView(source, R.id.btn_sure, "field 'btnSure'");
    target.btnSure = finder.castView(view, R.id.btn_sure, "field 'btnSure'");
    view = finder.findRequiredView(source, R.id.ll_buy_gift, "field 'llBuyGift'");
    target.llBuyGift = finder.castView(view, R.id.ll_buy_gift, "field 'llBuyGift'");
    view = finder.findRequiredView(source, R.id.ll_gift_buy_note, "field 'llGiftBuyNote'");
    target.llGiftBuyNote = finder.castView(view, R.id.ll_gift_buy_note, "field 'llGiftBuyNote'");
    view = finder.findRequiredView(source, R.id.btn_recharge, "field 'btnRecharge'");
    target.btnRecharge = finder.castView(view, R.id.btn_recharge, "field 'btnRecharge'");
    view = finder.findRequiredView(source, R.id.tv_balance, "field 'tvBalance'");
    target.tvBalance = finder.castView(view, R.id.tv_balance, "field 'tvBalance'");
    view = finder.findRequiredView(source, R.id.input_gift_number, "field 'inputGiftEditText'");
    target.inputGiftEditText = finder.castView(view, R.id.input_gift_number, "field 'inputGiftEditText'");
    view = finder.findRequiredView(source, R.id.tv_group_number, "field 'tvGroupNumber'");
    target.tvGroupNumber = finder.castView(view, R.id.tv_group_number, "field 'tvGroupNumber'");
    // Views bound only to a method are looked up but not stored. The listener captures target,
    // which is why the parameter is final.
    view = finder.findRequiredView(source, R.id.iv_cancel, "method 'icCancel'");
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // runs icCancel once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          
          target.icCancel();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_want, "method 'btnWant'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          
          target.btnWant();
        }
      });
    // The quoted name only feeds the error message; the call below is what reaches the target.
    view = finder.findRequiredView(source, R.id.btn_know, "method 'btnKonw'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          
          target.btnKonw();
        }
      });
  }

  /**
   * Clears the field references only. The three click listeners set in inject stay on their views
   * and still call the target.
   */
  @Override public void reset(T target) {
    target.ivGiftImage = null;
    target.tvGiftName = null;
    target.ivHiBiIcon = null;
    target.tvHiBi = null;
    target.btnSure = null;
    target.llBuyGift = null;
    target.llGiftBuyNote = null;
    target.btnRecharge = null;
    target.tvBalance = null;
    target.inputGiftEditText = null;
    target.tvGroupNumber = null;
  }
}
