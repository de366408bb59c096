/*
 * Binds the three action rows of a MessageLongDialog to its llDelete, llCopy and llTransmit fields
 * and sets a debounced click listener on each that calls the matching handler. reset clears those
 * fields again.
 */
package com.zalrerix.hiparty.module.chat.view;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalrerix.hiparty.R;

public class MessageLongDialog$$ViewInjector<T extends MessageLongDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names both the field and the method, and appears in the exception if
    // ll_delete is missing from the layout.
    view = (View) finder.findRequiredView(source, R.id.ll_delete, "field 'llDelete' and method 'onLlDelete'");
    // castView checks that the found view is a LinearLayout and fails with the field's description
    // otherwise.
    target.llDelete = (LinearLayout) finder.castView(view, R.id.ll_delete, "field 'llDelete'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
              android.view.View p0
          ) {
            target.onLlDelete();
          }
        });
    view = (View) finder.findRequiredView(source, R.id.ll_copy, "field 'llCopy' and method 'onLlCopy'");
    target.llCopy = (LinearLayout) finder.castView(view, R.id.ll_copy, "field 'llCopy'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
              android.view.View p0
          ) {
            target.onLlCopy();
          }
        });
    view = (View) finder.findRequiredView(source, R.id.ll_transmit, "field 'llTransmit' and method 'transmitFriend'");
    target.llTransmit = (LinearLayout) finder.castView(view, R.id.ll_transmit, "field 'llTransmit'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
              android.view.View p0
          ) {
            target.transmitFriend();
          }
        });
  }

  /**
   * MessageLongDialog calls this through ButterKnife.reset in every click handler just before it
   * dismisses. Afterwards the three fields are null.
   */
  @Override public void reset(T target) {
    target.llDelete = null;
    target.llCopy = null;
    target.llTransmit = null;
  }
}
