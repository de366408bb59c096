/*
 * Connects the four rows of an AddFriendMenuView layout to the view's menu methods when
 * ButterKnife.inject runs on it. Each row is looked up by id and given a DebouncingOnClickListener
 * that calls one handler on the target. No fields are bound, so nothing is stored on the target.
 */
package com.zalrerix.hiparty.module.chat.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalrerix.hiparty.R;

public class AddFriendMenuView$$ViewInjector<T extends AddFriendMenuView> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the inflated layout, and the quoted text
    // names the bound method in that error, so every row id must exist in custom_message_add.
    view = (View) finder.findRequiredView(source, R.id.ll_start_group_chat, "method 'openGroupChat'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          // The debouncing base class drops clicks that arrive too close together, so rapid taps
          // do not start the same activity twice.
          @Override public void doClick(
              android.view.View p0
          ) {
            target.openGroupChat();
          }
        });
    view = (View) finder.findRequiredView(source, R.id.ll_visit_card, "method 'openVisitCardActivity'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
              android.view.View p0
          ) {
            target.openVisitCardActivity();
          }
        });
    view = (View) finder.findRequiredView(source, R.id.ll_add_friend, "method 'openAddFriendActivity'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
              android.view.View p0
          ) {
            target.openAddFriendActivity();
          }
        });
    view = (View) finder.findRequiredView(source, R.id.ll_qr_code, "method 'openScanQRCodeActivity'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
              android.view.View p0
          ) {
            target.openScanQRCodeActivity();
          }
        });
  }

  /**
   * Left empty because inject only sets listeners and stores no views on the target.
   */
  @Override public void reset(T target) {
  }
}
