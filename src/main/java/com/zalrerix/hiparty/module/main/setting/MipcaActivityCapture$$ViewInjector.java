/*
 * Connects the ll_qr_code view of MipcaActivityCapture to its onClickQrCode method through a
 * DebouncingOnClickListener when ButterKnife.inject runs in onCreate.
 */
package com.zalrerix.hiparty.module.main.setting;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalrerix.hiparty.R;

public class MipcaActivityCapture$$ViewInjector<T extends MipcaActivityCapture> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout has no ll_qr_code view.
    view = finder.findRequiredView(source, R.id.ll_qr_code, "method 'onClickQrCode'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickQrCode();
        }
      });
  }

  /**
   * Nothing to clear, because no view fields are stored on the target.
   */
  @Override public void reset(T target) {
  }
}
