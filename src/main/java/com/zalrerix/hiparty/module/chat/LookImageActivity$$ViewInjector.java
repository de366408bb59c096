/*
 * Binds the thumbnail image, the progress bar and the full-size image view into the target
 * activity. The full-size view also gets a debounced click listener that calls ivLookColse. Reset
 * nulls the three fields; the click listener stays on the view.
 */
package com.zalrerix.hiparty.module.chat;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalrerix.hiparty.R;

public class LookImageActivity$$ViewInjector<T extends com.zalrerix.hiparty.module.chat.LookImageActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.im_thum_uri, "field 'imThumUri'");
    target.imThumUri = finder.castView(view, R.id.im_thum_uri, "field 'imThumUri'");
    view = finder.findRequiredView(source, R.id.pb_image, "field 'pbImage'");
    target.pbImage = finder.castView(view, R.id.pb_image, "field 'pbImage'");
    // The description names both the field and the method because this one view serves both
    // bindings.
    view = finder.findRequiredView(source, R.id.iv_look, "field 'ivLook' and method 'ivLookColse'");
    target.ivLook = finder.castView(view, R.id.iv_look, "field 'ivLook'");
    // DebouncingOnClickListener drops rapid repeat taps, so ivLookColse runs once per burst of
    // clicks.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.ivLookColse();
        }
      });
  }

  @Override public void reset(T target) {
    target.imThumUri = null;
    target.pbImage = null;
    target.ivLook = null;
  }
}
