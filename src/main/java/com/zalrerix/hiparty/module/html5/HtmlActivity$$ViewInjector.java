/*
 * Binds HtmlActivity's six view fields to the views found by id in the given source, and reset
 * sets them all back to null.
 */
package com.zalrerix.hiparty.module.html5;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalrerix.hiparty.R;

public class HtmlActivity$$ViewInjector<T extends com.zalrerix.hiparty.module.html5.HtmlActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, so the layout must hold every one of these
    // ids; castView then casts to the field's type.
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
    view = finder.findRequiredView(source, R.id.rl_root, "field 'rootPanel'");
    target.rootPanel = finder.castView(view, R.id.rl_root, "field 'rootPanel'");
    view = finder.findRequiredView(source, R.id.rl_loading_group, "field 'loadingGroup'");
    // No cast here because loadingGroup is declared as a plain View.
    target.loadingGroup = view;
    view = finder.findRequiredView(source, R.id.iv_loading_image, "field 'loadingImage'");
    target.loadingImage = finder.castView(view, R.id.iv_loading_image, "field 'loadingImage'");
    view = finder.findRequiredView(source, R.id.tv_progress_text, "field 'progressText'");
    target.progressText = finder.castView(view, R.id.tv_progress_text, "field 'progressText'");
    view = finder.findRequiredView(source, R.id.tv_load_step_text, "field 'loadStepText'");
    target.loadStepText = finder.castView(view, R.id.tv_load_step_text, "field 'loadStepText'");
  }

  /**
   * After reset the fields are null, so code that reads them later must check for null.
   */
  @Override public void reset(T target) {
    target.webView = null;
    target.rootPanel = null;
    target.loadingGroup = null;
    target.loadingImage = null;
    target.progressText = null;
    target.loadStepText = null;
  }
}
