/*
 * Connects a SelectFriendActivity instance to its inflated layout. inject looks up each required
 * view by id in the given source, casts it to the type of the matching field and stores it. It
 * also hooks debounced click listeners that call the target's sousuoRoundNote and reSearch
 * methods, and reset sets the same eleven fields back to null.
 */
package com.zalrerix.hiparty.module.chat;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.CEditText;
import com.zalrerix.hiparty.common.view.MyRecyclerView;
import com.zalrerix.hiparty.common.view.SideBar;

public class SelectFriendActivity$$ViewInjector<T extends com.zalrerix.hiparty.module.chat.SelectFriendActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is what findRequiredView reports when no view with this id exists in
    // the source, so a layout missing any of these ids fails here rather than leaving a null
    // field.
    view = finder.findRequiredView(source, R.id.elv_friend, "field 'elvFriend'");
    target.elvFriend = finder.castView(view, R.id.elv_friend, "field 'elvFriend'");
    view = finder.findRequiredView(source, R.id.friend_side_bar, "field 'friendSideBar'");
    target.friendSideBar = finder.castView(view, R.id.friend_side_bar, "field 'friendSideBar'");
    view = finder.findRequiredView(source, R.id.include_empty_view, "field 'mInEmptyView'");
    // mInEmptyView is declared as a plain View, so the found view is stored without castView;
    // searchLayout below is handled the same way.
    target.mInEmptyView = view;
    view = finder.findRequiredView(source, R.id.tv_no_view, "field 'tvNoView'");
    target.tvNoView = finder.castView(view, R.id.tv_no_view, "field 'tvNoView'");
    view = finder.findRequiredView(source, R.id.sousuo_round_note, "field 'sousuoRoundNote' and method 'sousuoRoundNote'");
    target.sousuoRoundNote = finder.castView(view, R.id.sousuo_round_note, "field 'sousuoRoundNote'");
    // The listener goes on the same view that was just stored in sousuoRoundNote;
    // DebouncingOnClickListener ignores rapid repeat clicks before calling doClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.sousuoRoundNote();
        }
      });
    view = finder.findRequiredView(source, R.id.search_ceditText, "field 'searchEditText'");
    target.searchEditText = finder.castView(view, R.id.search_ceditText, "field 'searchEditText'");
    view = finder.findRequiredView(source, R.id.rl_search, "field 'rlSearch'");
    target.rlSearch = finder.castView(view, R.id.rl_search, "field 'rlSearch'");
    view = finder.findRequiredView(source, R.id.rlv_friends, "field 'myRecyclerView'");
    target.myRecyclerView = finder.castView(view, R.id.rlv_friends, "field 'myRecyclerView'");
    view = finder.findRequiredView(source, R.id.search_layout, "field 'searchLayout'");
    target.searchLayout = view;
    view = finder.findRequiredView(source, R.id.tv_select_empty, "field 'tvSelectEmpty'");
    target.tvSelectEmpty = finder.castView(view, R.id.tv_select_empty, "field 'tvSelectEmpty'");
    view = finder.findRequiredView(source, R.id.re_search, "field 'reSearch' and method 'reSearch'");
    target.reSearch = finder.castView(view, R.id.re_search, "field 'reSearch'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.reSearch();
        }
      });
  }

  /**
   * Only the field references are cleared; the click listeners set in inject stay attached to the
   * views.
   */
  @Override public void reset(T target) {
    target.elvFriend = null;
    target.friendSideBar = null;
    target.mInEmptyView = null;
    target.tvNoView = null;
    target.sousuoRoundNote = null;
    target.searchEditText = null;
    target.rlSearch = null;
    target.myRecyclerView = null;
    target.searchLayout = null;
    target.tvSelectEmpty = null;
    target.reSearch = null;
  }
}
