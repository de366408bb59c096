/*
 * Binds the five views of SetPasswordActivity to its fields by resource id: the two password
 * fields, the commit and skip buttons, and the hint text. Each lookup goes through
 * findRequiredView, so a layout missing any of these ids fails inside inject instead of leaving a
 * null field. castView then converts each view to the field's declared type.
 */
package com.zalrerix.hiparty.module.sign;

import android.view.View;

import butterknife.ButterKnife;

import com.zalrerix.hiparty.R;

public class SetPasswordActivity$$ViewInjector<T extends com.zalrerix.hiparty.module.sign.SetPasswordActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.newPassword, "field 'newPassword'");
    target.newPassword = finder.castView(view, R.id.newPassword, "field 'newPassword'");
    view = finder.findRequiredView(source, R.id.newPasswordVerify, "field 'newPasswordVerify'");
    target.newPasswordVerify = finder.castView(view, R.id.newPasswordVerify, "field 'newPasswordVerify'");
    view = finder.findRequiredView(source, R.id.commitPassword, "field 'commitPassword'");
    target.commitPassword = finder.castView(view, R.id.commitPassword, "field 'commitPassword'");
    view = finder.findRequiredView(source, R.id.skip, "field 'skip'");
    target.skip = finder.castView(view, R.id.skip, "field 'skip'");
    view = finder.findRequiredView(source, R.id.hintText, "field 'hintText'");
    target.hintText = finder.castView(view, R.id.hintText, "field 'hintText'");
  }

  /**
   * Clears exactly the five fields inject sets, so the activity stops holding these views after
   * unbinding.
   */
  @Override public void reset(T target) {
    target.newPassword = null;
    target.newPasswordVerify = null;
    target.commitPassword = null;
    target.skip = null;
    target.hintText = null;
  }
}
