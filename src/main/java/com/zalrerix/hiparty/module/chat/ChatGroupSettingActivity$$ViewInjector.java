/*
 * Binds the group settings screen's views for ButterKnife. inject looks up the tab container and
 * the member grid by id, casts them and stores them in the target's fields. It also wires the
 * delete/quit button to target.btbDeleteQuitGroup. reset nulls the two view fields.
 */
package com.zalrerix.hiparty.module.chat;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.MyRecyclerView;

public class ChatGroupSettingActivity$$ViewInjector<T extends ChatGroupSettingActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.ll_item_tab, "field 'llItemTab'");
    target.llItemTab = (LinearLayout) finder.castView(view, R.id.ll_item_tab, "field 'llItemTab'");
    view = (View) finder.findRequiredView(source, R.id.rlv_group_friend, "field 'rlvGroupFriend'");
    target.rlvGroupFriend = (MyRecyclerView) finder.castView(view, R.id.rlv_group_friend, "field 'rlvGroupFriend'");
    view = (View) finder.findRequiredView(source, R.id.btn_delete_quit_group, "method 'btbDeleteQuitGroup'");
    // The debouncing listener ignores clicks that arrive before the previous one is handled, so a
    // double tap calls btbDeleteQuitGroup once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.btbDeleteQuitGroup(
          );
        }
      });
  }

  @Override public void reset(T target) {
    target.llItemTab = null;
    target.rlvGroupFriend = null;
  }
}
