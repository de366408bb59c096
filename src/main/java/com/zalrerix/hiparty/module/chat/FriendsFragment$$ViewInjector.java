/*
 * Binds FriendsFragment's annotated view fields and click handlers to views in the inflated
 * layout, and clears those fields again on reset. Each view is looked up as required by id, cast
 * to the field's type and assigned. Three of the views also get a debounced click listener that
 * calls back into the fragment. inject must run after the layout exists, and reset only nulls the
 * fields.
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

/**
 * Generic over T so the same injector serves FriendsFragment and any subclass of it.
 */
public class FriendsFragment$$ViewInjector<T extends FriendsFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout; the description string names
    // the field and methods for that failure message.
    view = finder.findRequiredView(source, R.id.rl_new, "field 'rlNew'");
    target.rlNew = finder.castView(view, R.id.rl_new, "field 'rlNew'");
    view = finder.findRequiredView(source, R.id.re_search, "field 'reSearch', method 'myClick', and method 'reSearch'");
    target.reSearch = finder.castView(view, R.id.re_search, "field 'reSearch'");
    // One listener serves both methods bound to this id: myClick runs first, then reSearch, and
    // DebouncingOnClickListener drops further clicks that arrive before the pending one has been
    // handled.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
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
          View view) {
          target.rlSearch();
        }
      });
    view = finder.findRequiredView(source, R.id.sousuo_round_note, "field 'sousuoRoundNote' and method 'sousuoRoundNote'");
    target.sousuoRoundNote = finder.castView(view, R.id.sousuo_round_note, "field 'sousuoRoundNote'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.sousuoRoundNote();
        }
      });
  }

  /**
   * Nulls each injected field; the click listeners set in inject stay attached to their views.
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
  }
}
