/*
 * Binds the old and new password fields of a RevisePasswordActivity by id, and reset clears both
 * to null.
 */
package com.zalrerix.hiparty.module.sign;

import android.view.View;

import butterknife.ButterKnife;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.CEditText;

public class RevisePasswordActivity$$ViewInjector<T extends com.zalrerix.hiparty.module.sign.RevisePasswordActivity> implements butterknife.ButterKnife.Injector<T> {
    /**
     * Both lookups are required: a missing id, or a view that cannot be cast to the field's type,
     * fails here.
     */
    @Override public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
      View view;
      view = finder.findRequiredView(source, R.id.oldPassword, "field 'oldPassword'");
      target.oldPassword = finder.castView(view, R.id.oldPassword, "field 'oldPassword'");
      view = finder.findRequiredView(source, R.id.newPassword, "field 'newPassword'");
      target.newPassword = finder.castView(view, R.id.newPassword, "field 'newPassword'");
    }
    @Override public void reset(T target) {
      target.oldPassword = null;
      target.newPassword = null;
    }
  }
