/*
 * Binds SelectThemeActivity's two injected view fields to the views with matching ids in the given
 * source, failing if either view is missing. reset clears both fields again.
 */
package com.zalrerix.hiparty.module.video;

import android.view.View;

import butterknife.ButterKnife;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.BaseTitleView;
import com.zalrerix.hiparty.common.view.FlowLayout;

public class SelectThemeActivity$$ViewInjector<T extends SelectThemeActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.flowLayout, "field 'flowLayout'");
    target.flowLayout = finder.castView(view, R.id.flowLayout, "field 'flowLayout'");
    view = finder.findRequiredView(source, R.id.baseTitleView, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.baseTitleView, "field 'titleView'");
  }

  /**
   * Nulls the same two fields that inject sets, so the target stops pointing at its views.
   */
  @Override public void reset(T target) {
    target.flowLayout = null;
    target.titleView = null;
  }
}
