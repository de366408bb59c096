/*
 * Wires a CommunityAdViewHolder to its row view. inject finds the required ad image by id, stores
 * it in mAdIvg and attaches a click listener that calls toAdH5; reset clears that field.
 */
package com.zalrerix.hiparty.module.Community.adpater.viewHolder;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalrerix.hiparty.R;

public class CommunityAdViewHolder$$ViewInjector<T extends com.zalrerix.hiparty.module.Community.adpater.viewHolder.CommunityAdViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_com_ad, "field 'mAdIvg' and method 'toAdH5'");
    target.mAdIvg = (ImageView) finder.castView(view, R.id.iv_com_ad, "field 'mAdIvg'");
    // The debouncing listener drops a click that arrives right after another, so one quick double
    // tap opens one page.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.toAdH5();
        }
      });
  }

  @Override public void reset(T target) {
    target.mAdIvg = null;
  }
}
