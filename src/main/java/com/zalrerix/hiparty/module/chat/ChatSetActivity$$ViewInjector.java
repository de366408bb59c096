/*
 * Binds ChatSetActivity's views for ButterKnife. inject looks up each required view in source by
 * id, casts it into the activity's matching field, and attaches debounced click listeners that
 * call rlChatSet and deleteFriend. reset nulls the same fields and leaves the listeners on the
 * views.
 */
package com.zalrerix.hiparty.module.chat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalrerix.hiparty.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ChatSetActivity$$ViewInjector<T extends ChatSetActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error that quotes the description string when the id is
        // absent from source, so every listed id must exist in the inflated layout.
        view = finder.findRequiredView(source, R.id.ll_item_tab, "field 'llItemTab'");
        target.llItemTab = finder.castView(view, R.id.ll_item_tab, "field 'llItemTab'");
        view = finder.findRequiredView(source, R.id.civ_user_name, "field 'civUserName'");
        target.civUserName = finder.castView(view, R.id.civ_user_name, "field 'civUserName'");
        view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'");
        target.tvUserName = finder.castView(view, R.id.tv_user_name, "field 'tvUserName'");
        // One lookup serves both the rl_chat_set field and the rlChatSet click handler, which is
        // why the description names both.
        view = finder.findRequiredView(source, R.id.rl_chat_set, "field 'rl_chat_set' and method 'rlChatSet'");
        target.rl_chat_set = finder.castView(view, R.id.rl_chat_set, "field 'rl_chat_set'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.rlChatSet();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_know_way, "field 'tvKnowWay'");
        target.tvKnowWay = finder.castView(view, R.id.tv_know_way, "field 'tvKnowWay'");
        // The delete button has only a click binding and no field, so reset has nothing to clear
        // for it.
        view = finder.findRequiredView(source, R.id.btn_delete_friend, "method 'deleteFriend'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.deleteFriend();
            }
        });
    }

    @Override
    public void reset(T target) {
        target.llItemTab = null;
        target.civUserName = null;
        target.tvUserName = null;
        target.rl_chat_set = null;
        target.tvKnowWay = null;
    }
}
