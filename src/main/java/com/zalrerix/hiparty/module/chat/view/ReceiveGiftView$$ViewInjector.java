/*
 * Binds the views and click handlers of a ReceiveGiftView to the children of its inflated layout.
 * inject looks up each id in source through the Finder, casts it to the field's type and stores it
 * on the target, and connects three ids to target methods through debouncing click listeners.
 * reset nulls the stored view fields. inject must run after the layout is inflated, because every
 * lookup here is required.
 */
package com.zalrerix.hiparty.module.chat.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalrerix.hiparty.R;

public class ReceiveGiftView$$ViewInjector<T extends ReceiveGiftView> implements ButterKnife.Injector<T> {
    /**
     * findRequiredView fails when its id is missing from source; the description string names the
     * field or method, so the error points at what needed that id.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.iv_gift_image, "field 'ivGiftImage'");
        target.ivGiftImage = (ImageView) finder.castView(view, R.id.iv_gift_image, "field 'ivGiftImage'");
        view = (View) finder.findRequiredView(source, R.id.tv_hi_bi, "field 'tvHiBi'");
        target.tvHiBi = (TextView) finder.castView(view, R.id.tv_hi_bi, "field 'tvHiBi'");
        view = (View) finder.findRequiredView(source, R.id.tv_gift_name, "field 'tvGiftName'");
        target.tvGiftName = (TextView) finder.castView(view, R.id.tv_gift_name, "field 'tvGiftName'");
        view = (View) finder.findRequiredView(source, R.id.tv_receive_state, "field 'tvReceiveState' and method 'tvReceiveState'");
        target.tvReceiveState = (TextView) finder.castView(view, R.id.tv_receive_state, "field 'tvReceiveState'");
        // The listener passes the clicked view to target.tvReceiveState; DebouncingOnClickListener
        // suppresses rapid repeated clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(android.view.View p0) {
            target.tvReceiveState(p0);
          }
        });
        view = (View) finder.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'btnSure'");
        target.btnSure = (Button) finder.castView(view, R.id.btn_sure, "field 'btnSure'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(android.view.View p0) {
            target.btnSure();
          }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_not_gift, "field 'tvNotGift'");
        target.tvNotGift = (TextView) finder.castView(view, R.id.tv_not_gift, "field 'tvNotGift'");
        view = (View) finder.findRequiredView(source, R.id.ll_has_data, "field 'llHasData'");
        target.llHasData = (LinearLayout) finder.castView(view, R.id.ll_has_data, "field 'llHasData'");
        view = (View) finder.findRequiredView(source, R.id.tv_gift_count, "field 'tvGiftCount'");
        target.tvGiftCount = (TextView) finder.castView(view, R.id.tv_gift_count, "field 'tvGiftCount'");
        // iv_cancel gets a click handler but no field, so reset has nothing to clear for it.
        view = (View) finder.findRequiredView(source, R.id.iv_cancel, "method 'icCancel'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(android.view.View p0) {
            target.icCancel();
          }
        });
      }

  /**
   * Listeners attached in inject stay on their views; only the field references are cleared.
   */
  @Override public void reset(T target) {
    target.ivGiftImage = null;
    target.tvHiBi = null;
    target.tvGiftName = null;
    target.tvReceiveState = null;
    target.btnSure = null;
    target.tvNotGift = null;
    target.llHasData = null;
    target.tvGiftCount = null;
  }
}
