/*
 * Binds the fragment's list view and follow-panel layout from the inflated view by id through
 * ButterKnife, and clears both fields again in reset.
 */
package com.zalrerix.hiparty.module.Community;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.OverlengthRecyclerView;

public class FollowCommunityFragment$$ViewInjector<T extends com.zalrerix.hiparty.module.Community.FollowCommunityFragment>
        implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // findRequiredView fails if the id is absent from the view, and the quoted field name is
        // used in that error message.
        view = finder.findRequiredView(source, R.id.rl_list, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.rl_list, "field 'mRecyclerView'");

        view = finder.findRequiredView(source, R.id.ll_follow, "field 'llFollow'");
        target.llFollow = finder.castView(view, R.id.ll_follow, "field 'llFollow'");
    }

    @Override
    public void reset(T target) {
        target.mRecyclerView = null;
        target.llFollow = null;
    }
}
