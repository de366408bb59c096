/*
 * Binds the activity's follow list view from its layout by id through ButterKnife, and sets it
 * back to null in reset.
 */
package com.zalrerix.hiparty.module.Community;

import android.view.View;

import butterknife.ButterKnife;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.MyRecyclerView;

public class FollowMeActivity$$ViewInjector<T extends com.zalrerix.hiparty.module.Community.FollowMeActivity>
        implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // The id must exist in the layout; the quoted field name only labels the error.
        view = finder.findRequiredView(source, R.id.mrv_follow, "field 'mrvFollow'");
        target.mrvFollow = finder.castView(view, R.id.mrv_follow, "field 'mrvFollow'");
    }

    @Override
    public void reset(T target) {
        target.mrvFollow = null;
    }
}
