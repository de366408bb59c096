/*
 * Binds the six widgets of the registration screen into the matching fields of a RegisterActivity,
 * and clears them again. inject looks up each view by id within the given source and casts it to
 * the field's type. reset sets all six fields back to null.
 */
package com.zalrerix.hiparty.module.sign;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.CEditText;

public class RegisterActivity$$ViewInjector<T extends com.zalrerix.hiparty.module.sign.RegisterActivity> implements butterknife.ButterKnife.Injector<T> {
    /**
     * Each lookup is required, so a layout that lacks one of these ids fails here with a message
     * built from the field description. The cast also fails if a view is not of the field's type.
     */
    @Override public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
      View view;
      view = finder.findRequiredView(source, R.id.userPhone, "field 'userPhone'");
      target.userPhone = finder.castView(view, R.id.userPhone, "field 'userPhone'");
      view = finder.findRequiredView(source, R.id.userVerify, "field 'userVerify'");
      target.userVerify = finder.castView(view, R.id.userVerify, "field 'userVerify'");
      view = finder.findRequiredView(source, R.id.userPassword, "field 'userPassword'");
      target.userPassword = finder.castView(view, R.id.userPassword, "field 'userPassword'");
      view = finder.findRequiredView(source, R.id.sendVerify, "field 'sendVerify'");
      target.sendVerify = finder.castView(view, R.id.sendVerify, "field 'sendVerify'");
      view = finder.findRequiredView(source, R.id.registerComplete, "field 'registerComplete'");
      target.registerComplete = finder.castView(view, R.id.registerComplete, "field 'registerComplete'");
      view = finder.findRequiredView(source, R.id.userAgreement, "field 'userAgreement'");
      target.userAgreement = finder.castView(view, R.id.userAgreement, "field 'userAgreement'");
    }
    /**
     * After this runs, the fields read null, so the countdown callbacks in the activity check
     * sendVerify for null before using it.
     */
    @Override public void reset(T target) {
      target.userPhone = null;
      target.userVerify = null;
      target.userPassword = null;
      target.sendVerify = null;
      target.registerComplete = null;
      target.userAgreement = null;
    }
  }
