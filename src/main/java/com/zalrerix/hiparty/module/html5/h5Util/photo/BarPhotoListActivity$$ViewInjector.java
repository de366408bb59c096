/*
 * Binds the photo grid view into BarPhotoListActivity. inject looks up the view with ID rl_photo
 * and fails if it is absent. It then casts the view to MyRecyclerView and stores it in the
 * activity's mPhotoRl field. reset clears that field again.
 */
package com.zalrerix.hiparty.module.html5.h5Util.photo;

import android.view.View;

import butterknife.ButterKnife;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.MyRecyclerView;

// Generated code from Butter Knife. Do not modify!
public class BarPhotoListActivity$$ViewInjector<T extends com.zalrerix.hiparty.module.html5.h5Util.photo.BarPhotoListActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.rl_photo, "field 'mPhotoRl'");
    target.mPhotoRl = (MyRecyclerView) finder.castView(view, R.id.rl_photo, "field 'mPhotoRl'");
  }

  @Override public void reset(T target) {
    target.mPhotoRl = null;
  }
}
