/*
 * Binds AddFriendActivity's fields to views found by resource id and wires up three click
 * handlers, following ButterKnife's Injector interface. inject looks up each view as required,
 * casts it to the field's type and assigns it. Three of the views also get a
 * DebouncingOnClickListener that forwards to an activity method. reset clears the view fields
 * again so that the target stops holding those views. The id and field pairs here match the
 * @InjectView and @OnClick annotations on the activity.
 */
package com.zalrerix.hiparty.module.chat;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.CEditText;

import de.hdodenhof.circleimageview.CircleImageView;

public class AddFriendActivity$$ViewInjector<T extends com.zalrerix.hiparty.module.chat.AddFriendActivity> implements ButterKnife.Injector<T> {
  /**
   * The one variable view is reused for every lookup; each listener below is attached right after
   * its own lookup, so moving a setOnClickListener call would attach it to the wrong view.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string serves only for the error message ButterKnife gives when a required
    // view is missing from the layout.
    view = finder.findRequiredView(source, R.id.search_ceditText, "field 'searchCeditText'");
    target.searchCeditText = finder.castView(view, R.id.search_ceditText, "field 'searchCeditText'");
    view = finder.findRequiredView(source, R.id.c_add_note, "field 'cAddNote'");
    target.cAddNote = finder.castView(view, R.id.c_add_note, "field 'cAddNote'");
    view = finder.findRequiredView(source, R.id.tv_my_hiparty_id, "field 'tvMyHipartyId'");
    target.tvMyHipartyId = finder.castView(view, R.id.tv_my_hiparty_id, "field 'tvMyHipartyId'");
    view = finder.findRequiredView(source, R.id.sousuo_front, "field 'sousuoFront'");
    target.sousuoFront = finder.castView(view, R.id.sousuo_front, "field 'sousuoFront'");
    view = finder.findRequiredView(source, R.id.rl_input_add_note, "field 'rlInputAddNote'");
    target.rlInputAddNote = finder.castView(view, R.id.rl_input_add_note, "field 'rlInputAddNote'");
    view = finder.findRequiredView(source, R.id.query_user_info, "field 'queryUserInfo'");
    target.queryUserInfo = finder.castView(view, R.id.query_user_info, "field 'queryUserInfo'");
    view = finder.findRequiredView(source, R.id.tv_already_friend, "field 'tvAlreadyFriend'");
    target.tvAlreadyFriend = finder.castView(view, R.id.tv_already_friend, "field 'tvAlreadyFriend'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.tv_user_name, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.civ_user_image, "field 'civUserImage'");
    target.civUserImage = finder.castView(view, R.id.civ_user_image, "field 'civUserImage'");
    // This view is both bound to a field and given a click handler, so a single lookup serves
    // both.
    view = finder.findRequiredView(source, R.id.btn_query, "field 'btnQuery' and method 'btnQueryHiPartyId'");
    target.btnQuery = finder.castView(view, R.id.btn_query, "field 'btnQuery'");
    // DebouncingOnClickListener ignores a click that follows too closely on an earlier one, so a
    // quick double tap calls the activity method once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.btnQueryHiPartyId();
        }
      });
    view = finder.findRequiredView(source, R.id.apply_add_friend, "field 'applyAddFriend' and method 'applyAddFriednClick'");
    target.applyAddFriend = finder.castView(view, R.id.apply_add_friend, "field 'applyAddFriend'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.applyAddFriednClick();
        }
      });
    view = finder.findRequiredView(source, R.id.not_friend_exit, "field 'notFriendExit'");
    target.notFriendExit = finder.castView(view, R.id.not_friend_exit, "field 'notFriendExit'");
    // delete_image_note has no field, only a click handler, which is why reset does not touch it.
    view = finder.findRequiredView(source, R.id.delete_image_note, "method 'deleteAddFriendNote'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.deleteAddFriendNote();
        }
      });
  }

  /**
   * Only the fields are cleared; the click listeners set in inject stay on their views.
   */
  @Override public void reset(T target) {
    target.searchCeditText = null;
    target.cAddNote = null;
    target.tvMyHipartyId = null;
    target.sousuoFront = null;
    target.rlInputAddNote = null;
    target.queryUserInfo = null;
    target.tvAlreadyFriend = null;
    target.tvUserName = null;
    target.civUserImage = null;
    target.btnQuery = null;
    target.applyAddFriend = null;
    target.notFriendExit = null;
  }
}
