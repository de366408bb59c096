/*
 * Binds CustomDialog's views by id once its layout is set. findRequiredView fails if an id is
 * missing from the layout, and castView assigns the view to its field. The two buttons get
 * debounced click listeners that call tvSure and tvCancel. reset clears the same four fields, and
 * the dialog's show() treats a null tvContent as the signal to bind again.
 */
package com.zalrerix.hiparty.common.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalrerix.hiparty.R;

public class CustomDialog$$ViewInjector<T extends CustomDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.tv_sure, "field 'tvRightButton' and method 'tvSure'");
    target.tvRightButton = finder.castView(view, R.id.tv_sure, "field 'tvRightButton'");
    // The debouncing listener ignores repeat taps in the same frame, so the handler that dismisses
    // and unbinds runs once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.tvSure();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvLeftButton' and method 'tvCancel'");
    target.tvLeftButton = finder.castView(view, R.id.tv_cancel, "field 'tvLeftButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.tvCancel();
        }
      });
    view = finder.findRequiredView(source, R.id.view, "field 'view'");
    target.view = view;
  }

  @Override public void reset(T target) {
    target.tvContent = null;
    target.tvRightButton = null;
    target.tvLeftButton = null;
    target.view = null;
  }
}
