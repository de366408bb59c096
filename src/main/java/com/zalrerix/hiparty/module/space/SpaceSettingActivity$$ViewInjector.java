/*
 * Binds SpaceSettingActivity's report button and block switch, and sends report clicks to
 * openReportAcivity. reset drops both references.
 */
package com.zalrerix.hiparty.module.space;

import android.view.View;

import butterknife.ButterKnife;

import com.zalrerix.hiparty.R;

public class SpaceSettingActivity$$ViewInjector<T extends SpaceSettingActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_report, "field 'mBtnReport' and method 'openReportAcivity'");
    target.mBtnReport = view;
    // The debouncing listener filters rapid repeated clicks, so a double tap does not open the
    // report screen twice.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.openReportAcivity();
        }
      });
    view = finder.findRequiredView(source, R.id.ckb_block, "field 'mCkbBlock'");
    target.mCkbBlock = finder.castView(view, R.id.ckb_block, "field 'mCkbBlock'");
  }

  @Override public void reset(T target) {
    target.mBtnReport = null;
    target.mCkbBlock = null;
  }
}
