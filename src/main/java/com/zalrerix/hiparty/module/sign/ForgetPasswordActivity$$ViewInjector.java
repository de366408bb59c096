/*
 * Binds the four views of the password-reset screen into the activity's fields, and clears those
 * fields again. inject looks up each id in the given source and casts it to the field's type.
 * reset nulls the same fields so the views are no longer held.
 */
package com.zalrerix.hiparty.module.sign;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.CEditText;

public class ForgetPasswordActivity$$ViewInjector<T extends com.zalrerix.hiparty.module.sign.ForgetPasswordActivity> implements ButterKnife.Injector<T> {

  /**
   * Each lookup fails with the quoted field name if the id is absent from the layout, so dropping
   * an id surfaces here.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.userPhone, "field 'userPhone'");
    target.userPhone = finder.castView(view, R.id.userPhone, "field 'userPhone'");
    view = finder.findRequiredView(source, R.id.userVerify, "field 'userVerify'");
    target.userVerify = finder.castView(view, R.id.userVerify, "field 'userVerify'");
    view = finder.findRequiredView(source, R.id.userPassword, "field 'userPassword'");
    target.userPassword = finder.castView(view, R.id.userPassword, "field 'userPassword'");
    view = finder.findRequiredView(source, R.id.sendVerify, "field 'sendVerify'");
    target.sendVerify = finder.castView(view, R.id.sendVerify, "field 'sendVerify'");
  }

  @Override public void reset(T target) {
    target.userPhone = null;
    target.userVerify = null;
    target.userPassword = null;
    target.sendVerify = null;
  }
}
