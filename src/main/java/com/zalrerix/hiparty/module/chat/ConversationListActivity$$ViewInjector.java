/*
 * Binds ConversationListActivity's views and clicks: inject looks up each required view by R.id
 * through the finder, stores tabViewMessage and popupMenu into the activity's fields, and attaches
 * debounced click listeners that call the activity's popup toggle and its four menu-row openers;
 * reset nulls the two stored fields.
 */
package com.zalrerix.hiparty.module.chat;

import android.view.View;

import butterknife.ButterKnife;

import com.zalrerix.hiparty.R;

public class ConversationListActivity$$ViewInjector<T extends ConversationListActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
      View view;
      // The description string is what findRequiredView reports when the id is missing from the
      // layout, so a missing view fails here instead of leaving a null field.
      view = finder.findRequiredView(source, R.id.tab_view_message, "field 'tabViewMessage'");
      target.tabViewMessage = finder.castView(view, R.id.tab_view_message, "field 'tabViewMessage'");
      view = finder.findRequiredView(source, R.id.popup_menu, "field 'popupMenu' and method 'togglePopupMenu'");
      target.popupMenu = finder.castView(view, R.id.popup_menu, "field 'popupMenu'");
      // DebouncingOnClickListener drops a click that follows another click too closely, so a
      // double tap toggles the menu once.
      view.setOnClickListener(
        new butterknife.internal.DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.togglePopupMenu();
          }
      });
      // The four menu rows get only a listener and no field, so reset has nothing to clear for
      // them.
      view = finder.findRequiredView(source, R.id.ll_start_group_chat, "method 'openGroupChat'");
      view.setOnClickListener(
        new butterknife.internal.DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.openGroupChat();
          }
      });
      view = finder.findRequiredView(source, R.id.ll_visit_card, "method 'openVisitCardActivity'");
      view.setOnClickListener(
        new butterknife.internal.DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.openVisitCardActivity();
          }
      });
      view = finder.findRequiredView(source, R.id.ll_add_friend, "method 'openAddFriendActivity'");
      view.setOnClickListener(
        new butterknife.internal.DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.openAddFriendActivity();
          }
      });
      view = finder.findRequiredView(source, R.id.ll_qr_code, "method 'openScanQRCodeActivity'");
      view.setOnClickListener(
        new butterknife.internal.DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.openScanQRCodeActivity();
          }
      });
    }

    /**
     * Only the two fields are nulled; the listeners stay attached to their views.
     */
    @Override public void reset(T target) {
      target.tabViewMessage = null;
      target.popupMenu = null;
    }
  }
