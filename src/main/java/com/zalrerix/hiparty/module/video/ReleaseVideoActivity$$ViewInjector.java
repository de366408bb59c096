/*
 * Binds the fourteen views that ReleaseVideoActivity declares to its fields, and clears them
 * again. inject looks up each view by its resource id in source and stores it on target. It casts
 * only when the field's type is narrower than View. reset nulls the same fields so the activity
 * keeps no views after unbinding. The field name in each description string appears in the failure
 * reported when a required view cannot be found or cast.
 */
package com.zalrerix.hiparty.module.video;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.BaseTitleView;

public class ReleaseVideoActivity$$ViewInjector<T extends com.zalrerix.hiparty.module.video.ReleaseVideoActivity> implements ButterKnife.Injector<T> {
  /**
   * source is the object that holds the views, such as the activity itself. The one view local is
   * reused for every lookup, so each assignment must follow its own find before the next find
   * overwrites it.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.videoOutLayout, "field \'videoOutLayout\'");
    target.videoOutLayout = finder.castView(view, R.id.videoOutLayout, "field \'videoOutLayout\'");
    view = finder.findRequiredView(source, R.id.videoLayout, "field \'videoLayout\'");
    target.videoLayout = finder.castView(view, R.id.videoLayout, "field \'videoLayout\'");
    view = finder.findRequiredView(source, R.id.videoImage, "field \'videoImage\'");
    target.videoImage = finder.castView(view, R.id.videoImage, "field \'videoImage\'");
    view = finder.findRequiredView(source, R.id.videoDeleteImage, "field \'videoDeleteImage\'");
    target.videoDeleteImage = finder.castView(view, R.id.videoDeleteImage, "field \'videoDeleteImage\'");
    view = finder.findRequiredView(source, R.id.addImage, "field \'addImage\'");
    target.addImage = finder.castView(view, R.id.addImage, "field \'addImage\'");
    view = finder.findRequiredView(source, R.id.barAddressName, "field \'barAddressName\'");
    target.barAddressName = finder.castView(view, R.id.barAddressName, "field \'barAddressName\'");
    view = finder.findRequiredView(source, R.id.selectZhuti, "field \'selectZhuti\'");
    // selectZhuti, zhuti, addressLayout and showAddressLayout are declared as plain View, so the
    // found view is stored without castView.
    target.selectZhuti = view;
    view = finder.findRequiredView(source, R.id.deleteBarAddress, "field \'deleteBarAddress\'");
    target.deleteBarAddress = finder.castView(view, R.id.deleteBarAddress, "field \'deleteBarAddress\'");
    view = finder.findRequiredView(source, R.id.releasePictureText, "field \'releasePictureText\'");
    target.releasePictureText = finder.castView(view, R.id.releasePictureText, "field \'releasePictureText\'");
    view = finder.findRequiredView(source, R.id.baseTitleView, "field \'baseTitleView\'");
    target.baseTitleView = finder.castView(view, R.id.baseTitleView, "field \'baseTitleView\'");
    view = finder.findRequiredView(source, R.id.zhuti_text, "field \'zhuti_text\'");
    target.zhuti_text = finder.castView(view, R.id.zhuti_text, "field \'zhuti_text\'");
    view = finder.findRequiredView(source, R.id.zhuti, "field \'zhuti\'");
    target.zhuti = view;
    view = finder.findRequiredView(source, R.id.addressLayout, "field \'addressLayout\'");
    target.addressLayout = view;
    view = finder.findRequiredView(source, R.id.showAddressLayout, "field \'showAddressLayout\'");
    target.showAddressLayout = view;
  }

  /**
   * Sets every field that inject fills back to null. A field added to inject needs a matching line
   * here, or its view stays referenced after reset.
   */
  @Override public void reset(T target) {
    target.videoOutLayout = null;
    target.videoLayout = null;
    target.videoImage = null;
    target.videoDeleteImage = null;
    target.addImage = null;
    target.barAddressName = null;
    target.selectZhuti = null;
    target.deleteBarAddress = null;
    target.releasePictureText = null;
    target.baseTitleView = null;
    target.zhuti_text = null;
    target.zhuti = null;
    target.addressLayout = null;
    target.showAddressLayout = null;
  }
}
