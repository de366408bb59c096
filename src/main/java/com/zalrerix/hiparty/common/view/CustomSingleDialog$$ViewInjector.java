/*
 * Binds CustomSingleDialog's message and confirm views by id, failing if either is missing, and
 * sends debounced taps on the confirm view to tvSure. reset clears both fields, so the dialog's
 * next show() binds again.
 */
package com.zalrerix.hiparty.common.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalrerix.hiparty.R;

public class CustomSingleDialog$$ViewInjector<T extends CustomSingleDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'tvSure'");
    target.tvSure = finder.castView(view, R.id.tv_sure, "field 'tvSure'");
    // Repeat taps in the same frame are dropped, so dismiss and unbind run once per tap.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.tvSure();
        }
      });
  }

  @Override public void reset(T target) {
    target.tvContent = null;
    target.tvSure = null;
  }
}
