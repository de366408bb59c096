/*
 * Binds HaoYouFragment's layout views to its fields and wires their click listeners through
 * ButterKnife's Finder. inject looks up each id in the source view and casts it into the matching
 * field. For three of the ids it also attaches a debouncing click listener that calls the
 * fragment's handler methods. reset clears the same ten fields afterwards. inject must run before
 * the fragment touches any of these fields.
 */
package com.zalrerix.hiparty.module.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalrerix.hiparty.R;

public class HaoYouFragment$$ViewInjector<T extends com.zalrerix.hiparty.module.main.HaoYouFragment> implements ButterKnife.Injector<T> {
  /**
   * Every lookup uses findRequiredView, so a layout lacking any of these ids makes inject throw,
   * with the quoted description naming the field; fields bound before that point stay set.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_new, "field 'rlNew'");
    target.rlNew = finder.castView(view, R.id.rl_new, "field 'rlNew'");
    view = finder.findRequiredView(source, R.id.re_search, "field 'reSearch', method 'myClick', and method 'reSearch'");
    target.reSearch = finder.castView(view, R.id.re_search, "field 'reSearch'");
    // One click on re_search runs myClick and then reSearch, in that order, because the fragment
    // marks both methods with @OnClick for the same id; the debouncing listener guards against
    // rapid repeated clicks.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.myClick();
          target.reSearch();
        }
      });
    view = finder.findRequiredView(source, R.id.search_ceditText, "field 'searchEditText'");
    target.searchEditText = finder.castView(view, R.id.search_ceditText, "field 'searchEditText'");
    view = finder.findRequiredView(source, R.id.friendListView, "field 'friendListView'");
    target.friendListView = finder.castView(view, R.id.friendListView, "field 'friendListView'");
    view = finder.findRequiredView(source, R.id.friendSideBar, "field 'friendSideBar'");
    target.friendSideBar = finder.castView(view, R.id.friendSideBar, "field 'friendSideBar'");
    view = finder.findRequiredView(source, R.id.rlv_friends, "field 'rlvFriends'");
    target.rlvFriends = finder.castView(view, R.id.rlv_friends, "field 'rlvFriends'");
    view = finder.findRequiredView(source, R.id.tv_select_empty, "field 'tvSelectEmpty'");
    target.tvSelectEmpty = finder.castView(view, R.id.tv_select_empty, "field 'tvSelectEmpty'");
    view = finder.findRequiredView(source, R.id.rl_search, "field 'rlSearch' and method 'rlSearch'");
    target.rlSearch = finder.castView(view, R.id.rl_search, "field 'rlSearch'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.rlSearch();
        }
      });
    view = finder.findRequiredView(source, R.id.sousuo_round_note, "field 'sousuoRoundNote' and method 'sousuoRoundNote'");
    target.sousuoRoundNote = finder.castView(view, R.id.sousuo_round_note, "field 'sousuoRoundNote'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.sousuoRoundNote();
        }
      });
    view = finder.findRequiredView(source, R.id.add_friend_menu_view, "field 'addFriendMenuView'");
    target.addFriendMenuView = finder.castView(view, R.id.add_friend_menu_view, "field 'addFriendMenuView'");
  }

  /**
   * Sets the ten fields back to null; listeners already set on the views are not removed here.
   */
  @Override public void reset(T target) {
    target.rlNew = null;
    target.reSearch = null;
    target.searchEditText = null;
    target.friendListView = null;
    target.friendSideBar = null;
    target.rlvFriends = null;
    target.tvSelectEmpty = null;
    target.rlSearch = null;
    target.sousuoRoundNote = null;
    target.addFriendMenuView = null;
  }
}
