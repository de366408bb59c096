/*
 * Binds the login screen's views to LoginActivity's fields by resource id, and clears those fields
 * again on reset. inject looks up each required view in the source through the Finder and casts it
 * to the field's declared type, for all thirteen fields in turn. reset nulls the same thirteen
 * fields, so the activity keeps no view references after unbinding. inject must run only after the
 * layout holding these ids has been set, because every lookup is required.
 */
package com.zalrerix.hiparty.module.sign;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.ButterKnife;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.CEditText;

/**
 * The bound T extends LoginActivity, so inject and reset can assign the activity's fields
 * directly. This works only because those fields are not private.
 */
public class LoginActivity$$ViewInjector<T extends LoginActivity> implements ButterKnife.Injector<T> {
  /**
   * Each pair of calls first finds the view with the given id in source, then casts it to the
   * field's type. The description string names the field in the error that ButterKnife raises when
   * a required view is missing. Each lookup stands alone, so one missing id fails the whole
   * inject.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loginEdittext, "field 'loginEdittext'");
    target.loginEdittext = finder.castView(view, R.id.loginEdittext, "field 'loginEdittext'");
    view = finder.findRequiredView(source, R.id.passwordEdittext, "field 'passwordEdittext'");
    target.passwordEdittext = finder.castView(view, R.id.passwordEdittext, "field 'passwordEdittext'");
    view = finder.findRequiredView(source, R.id.forgetPassword, "field 'forgetPassword'");
    target.forgetPassword = finder.castView(view, R.id.forgetPassword, "field 'forgetPassword'");
    view = finder.findRequiredView(source, R.id.loginBtn, "field 'loginBtn'");
    target.loginBtn = finder.castView(view, R.id.loginBtn, "field 'loginBtn'");
    view = finder.findRequiredView(source, R.id.registerBtn, "field 'registerBtn'");
    target.registerBtn = finder.castView(view, R.id.registerBtn, "field 'registerBtn'");
    view = finder.findRequiredView(source, R.id.loginContent, "field 'loginContent'");
    target.loginContent = finder.castView(view, R.id.loginContent, "field 'loginContent'");
    view = finder.findRequiredView(source, R.id.loginEditLayout, "field 'loginEditLayout'");
    target.loginEditLayout = finder.castView(view, R.id.loginEditLayout, "field 'loginEditLayout'");
    view = finder.findRequiredView(source, R.id.loginVideoView, "field 'loginVideoView'");
    target.loginVideoView = finder.castView(view, R.id.loginVideoView, "field 'loginVideoView'");
    view = finder.findRequiredView(source, R.id.loginEnd, "field 'loginEnd'");
    target.loginEnd = finder.castView(view, R.id.loginEnd, "field 'loginEnd'");
    view = finder.findRequiredView(source, R.id.loginBg, "field 'loginBg'");
    target.loginBg = finder.castView(view, R.id.loginBg, "field 'loginBg'");
    view = finder.findRequiredView(source, R.id.logo, "field 'logo'");
    target.logo = finder.castView(view, R.id.logo, "field 'logo'");
    view = finder.findRequiredView(source, R.id.smsLogin, "field 'smsLogin'");
    target.smsLogin = finder.castView(view, R.id.smsLogin, "field 'smsLogin'");
    view = finder.findRequiredView(source, R.id.skipBtn, "field 'skipBtn'");
    target.skipBtn = finder.castView(view, R.id.skipBtn, "field 'skipBtn'");
  }

  /**
   * Nulls exactly the fields that inject sets. After this the views cannot be used through the
   * activity until inject runs again.
   */
  @Override public void reset(T target) {
    target.loginEdittext = null;
    target.passwordEdittext = null;
    target.forgetPassword = null;
    target.loginBtn = null;
    target.registerBtn = null;
    target.loginContent = null;
    target.loginEditLayout = null;
    target.loginVideoView = null;
    target.loginEnd = null;
    target.loginBg = null;
    target.logo = null;
    target.smsLogin = null;
    target.skipBtn = null;
  }
}
