/*
 * Assigns PlayVideoActivity's VideoView and title bar from the inflated layout when
 * ButterKnife.inject runs, and nulls both again in reset. Either id missing, or a view of the
 * wrong type, throws with the quoted field name.
 */
package com.zalrerix.hiparty.module.video;

import android.view.View;
import android.widget.VideoView;

import butterknife.ButterKnife;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.BaseTitleView;

public class PlayVideoActivity$$ViewInjector<T extends PlayVideoActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.playVideoView, "field 'playVideoView'");
    target.playVideoView = (VideoView) finder.castView(view, R.id.playVideoView, "field 'playVideoView'");
    view = (View) finder.findRequiredView(source, R.id.baseTitleView, "field 'titleView'");
    target.titleView = (BaseTitleView) finder.castView(view, R.id.baseTitleView, "field 'titleView'");
  }

  @Override public void reset(T target) {
    target.playVideoView = null;
    target.titleView = null;
  }
}
