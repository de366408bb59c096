/*
 * Binds the ten view fields of SettingActivity to their layout views and clears them again. inject
 * looks up each id in source and fails if any view is missing. Fields typed as plain View take the
 * found view as it is, while the others are cast to their declared type. reset sets every field
 * back to null.
 */
package com.zalrerix.hiparty.module.bar;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.SwitchView;

public class SettingActivity$$ViewInjector<T extends SettingActivity> implements ButterKnife.Injector<T> {
  /**
   * The quoted field name is used only to describe the field in the error raised when that view is
   * missing.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.onTheSence, "field 'onTheSence'");
    target.onTheSence = finder.castView(view, R.id.onTheSence, "field 'onTheSence'");
    view = finder.findRequiredView(source, R.id.loginOut, "field 'loginOut'");
    // loginOut and the other View-typed fields need no cast because findRequiredView already
    // returns a View.
    target.loginOut = view;
    view = finder.findRequiredView(source, R.id.revisePasswordLayout, "field 'revisePasswordLayout'");
    target.revisePasswordLayout = view;
    view = finder.findRequiredView(source, R.id.feedbackLayout, "field 'feedbackLayout'");
    target.feedbackLayout = view;
    view = finder.findRequiredView(source, R.id.aboutMeLayout, "field 'aboutMeLayout'");
    target.aboutMeLayout = view;
    view = finder.findRequiredView(source, R.id.versionUpdate, "field 'versionUpdate'");
    target.versionUpdate = view;
    view = finder.findRequiredView(source, R.id.onTheSenceText, "field 'onTheSenceText'");
    target.onTheSenceText = finder.castView(view, R.id.onTheSenceText, "field 'onTheSenceText'");
    view = finder.findRequiredView(source, R.id.rl_clear_cache, "field 'rlClearCache'");
    target.rlClearCache = finder.castView(view, R.id.rl_clear_cache, "field 'rlClearCache'");
    view = finder.findRequiredView(source, R.id.tv_cache_size, "field 'tvCacheSize'");
    target.tvCacheSize = finder.castView(view, R.id.tv_cache_size, "field 'tvCacheSize'");
    view = finder.findRequiredView(source, R.id.updateRedDot, "field 'updateRedDot'");
    target.updateRedDot = view;
  }

  /**
   * Clears the same ten fields that inject sets, so none keeps a view after reset.
   */
  @Override public void reset(T target) {
    target.onTheSence = null;
    target.loginOut = null;
    target.revisePasswordLayout = null;
    target.feedbackLayout = null;
    target.aboutMeLayout = null;
    target.versionUpdate = null;
    target.onTheSenceText = null;
    target.rlClearCache = null;
    target.tvCacheSize = null;
    target.updateRedDot = null;
  }
}
