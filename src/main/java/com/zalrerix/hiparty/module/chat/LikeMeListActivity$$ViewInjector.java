/*
 * Binds the view with id likeMeRecyclerView into the target's recyclerView field when injecting,
 * and sets that field back to null on reset.
 */
package com.zalrerix.hiparty.module.chat;

import android.view.View;

import butterknife.ButterKnife;

import com.zalrerix.hiparty.R;

public class LikeMeListActivity$$ViewInjector<T extends com.zalrerix.hiparty.module.chat.LikeMeListActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The lookup is required, so if the id is absent from the source it fails here rather than
    // leaving the field null.
    view = finder.findRequiredView(source, R.id.likeMeRecyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.likeMeRecyclerView, "field 'recyclerView'");
  }

  @Override public void reset(T target) {
    target.recyclerView = null;
  }
}
