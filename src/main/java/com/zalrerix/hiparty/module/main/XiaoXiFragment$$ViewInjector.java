/*
 * Binds four views from an inflated layout onto fields of an XiaoXiFragment and later clears them.
 * inject looks up each view by resource id through ButterKnife's finder, which requires the view
 * to be present, and casts it to the field's type where needed. reset nulls the same four fields,
 * so the fields are only usable between the two calls.
 */
package com.zalrerix.hiparty.module.main;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.MyRecyclerView;
import com.zalrerix.hiparty.module.chat.view.AddFriendMenuView;

public class XiaoXiFragment$$ViewInjector<T extends XiaoXiFragment> implements ButterKnife.Injector<T>
{
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rlv_message, "field 'rlvMessage'");
        target.rlvMessage = finder.castView(view, R.id.rlv_message, "field 'rlvMessage'");
        // The empty-state container is stored as a plain View, so no cast is needed.
        view = finder.findRequiredView(source, R.id.include_empty_view, "field 'il_view'");
        target.il_view = view;
        view = finder.findRequiredView(source, R.id.tv_no_view, "field 'tvNoView'");
        target.tvNoView = finder.castView(view, R.id.tv_no_view, "field 'tvNoView'");
        view = finder.findRequiredView(source, R.id.add_friend_menu_view, "field 'addFriendMenuView'");
        target.addFriendMenuView = finder.castView(view, R.id.add_friend_menu_view, "field 'addFriendMenuView'");
    }

    @Override
    public void reset(T target) {
        target.rlvMessage = null;
        target.il_view = null;
        target.tvNoView = null;
        target.addFriendMenuView = null;
    }
}
