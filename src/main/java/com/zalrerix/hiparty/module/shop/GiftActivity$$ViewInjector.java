/*
 * Binds GiftActivity's gift grid view, looked up by R.id.rlv_gift in the given source, to its
 * rlvGift field; reset clears that field again.
 */
package com.zalrerix.hiparty.module.shop;

import android.view.View;

import butterknife.ButterKnife;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.MyRecyclerView;

public class GiftActivity$$ViewInjector<T extends GiftActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // com.zalrerix.hiparty.common.view.MyRecyclerView
    view = (View) finder.findRequiredView(source, R.id.rlv_gift, "field 'rlvGift'");
    target.rlvGift = (MyRecyclerView) finder.castView(view, R.id.rlv_gift, "field 'rlvGift'");
  }

  @Override public void reset(T target) {
    target.rlvGift = null;
  }
}
