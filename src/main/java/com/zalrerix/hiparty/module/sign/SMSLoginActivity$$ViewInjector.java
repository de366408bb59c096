/*
 * Binds the four views of SMSLoginActivity to its fields and clears them again on reset. inject
 * looks each view up by resource id through the finder and casts it to the field's type. reset
 * nulls the same four fields.
 */
package com.zalrerix.hiparty.module.sign;

import android.view.View;

import butterknife.ButterKnife;

import com.zalrerix.hiparty.R;

public class SMSLoginActivity$$ViewInjector<T extends com.zalrerix.hiparty.module.sign.SMSLoginActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The text names the field in the finder's error if the view is missing or has the wrong type.
    view = finder.findRequiredView(source, R.id.userPhone, "field 'userPhone'");
    target.userPhone = finder.castView(view, R.id.userPhone, "field 'userPhone'");
    view = finder.findRequiredView(source, R.id.userVerify, "field 'userVerify'");
    target.userVerify = finder.castView(view, R.id.userVerify, "field 'userVerify'");
    view = finder.findRequiredView(source, R.id.sendVerify, "field 'sendVerify'");
    target.sendVerify = finder.castView(view, R.id.sendVerify, "field 'sendVerify'");
    view = finder.findRequiredView(source, R.id.registerComplete, "field 'registerComplete'");
    target.registerComplete = finder.castView(view, R.id.registerComplete, "field 'registerComplete'");
  }

  @Override public void reset(T target) {
    // After reset, any callback that still runs must null-check these fields, as the countdown in
    // SMSLoginActivity does for sendVerify.
    target.userPhone = null;
    target.userVerify = null;
    target.sendVerify = null;
    target.registerComplete = null;
  }
}
