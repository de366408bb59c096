/*
 * Binds GiftSelleDialog's three text views by id, each required and cast to its field's type, and
 * nulls them in reset. No click handlers are wired here; the dialog's setters attach them.
 */
package com.zalrerix.hiparty.module.shop.View;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalrerix.hiparty.R;

public class GiftSelleDialog$$ViewInjector<T extends GiftSelleDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.tv_sure, "field 'tvSure'");
    target.tvSure = finder.castView(view, R.id.tv_sure, "field 'tvSure'");
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel'");
    target.tvCancel = finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
  }

  @Override public void reset(T target) {
    target.tvContent = null;
    target.tvSure = null;
    target.tvCancel = null;
  }
}
