/*
 * Binds the photo RecyclerView of the fragment's layout to mRvPhoto when the view is injected, and
 * sets it back to null on reset.
 */
package com.zalrerix.hiparty.module.space;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.zalrerix.hiparty.R;

public class PhotoListFragment$$ViewInjector<T extends PhotoListFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.photo_recycleview, "field 'mRvPhoto'");
        target.mRvPhoto = finder.castView(view, R.id.photo_recycleview, "field 'mRvPhoto'");
    }

    @Override
    public void reset(T target) {
        target.mRvPhoto = null;
    }
}
