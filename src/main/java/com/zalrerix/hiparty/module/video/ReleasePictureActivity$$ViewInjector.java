/*
 * Binds the ten views of ReleasePictureActivity's layout to its package-private fields and clears
 * them again. inject looks each id up in source through the finder, casts it to the field's
 * declared type and stores it on target, while reset nulls every field that inject set.
 * findRequiredView fails when an id is absent from the layout, so every one of these views must
 * exist when inject runs.
 */
package com.zalrerix.hiparty.module.video;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.BaseTitleView;
import com.zalrerix.hiparty.common.view.MyRecyclerView;

public class ReleasePictureActivity$$ViewInjector<T extends com.zalrerix.hiparty.module.video.ReleasePictureActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only labels the field in the failure message raised when the view is
    // missing or has the wrong type.
    view = finder.findRequiredView(source, R.id.releasePictureRecyclerView, "field 'recyclerView'");
    target.recyclerView = (MyRecyclerView) finder.castView(view, R.id.releasePictureRecyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.baseTitleView, "field 'baseTitleView'");
    target.baseTitleView = (BaseTitleView) finder.castView(view, R.id.baseTitleView, "field 'baseTitleView'");
    view = finder.findRequiredView(source, R.id.releasePictureText, "field 'releasePictureText'");
    target.releasePictureText = (EditText) finder.castView(view, R.id.releasePictureText, "field 'releasePictureText'");
    view = finder.findRequiredView(source, R.id.barAddressName, "field 'barAddressName'");
    target.barAddressName = (TextView) finder.castView(view, R.id.barAddressName, "field 'barAddressName'");
    view = finder.findRequiredView(source, R.id.selectZhuti, "field 'selectZhuti'");
    // Fields declared as plain View need no cast, so the found view is stored as is; zhuti,
    // addressLayout and showAddressLayout are handled the same way.
    target.selectZhuti = view;
    view = finder.findRequiredView(source, R.id.deleteBarAddress, "field 'deleteBarAddress'");
    target.deleteBarAddress = (ImageView) finder.castView(view, R.id.deleteBarAddress, "field 'deleteBarAddress'");
    view = finder.findRequiredView(source, R.id.zhuti_text, "field 'zhuti_text'");
    target.zhuti_text = (TextView) finder.castView(view, R.id.zhuti_text, "field 'zhuti_text'");
    view = finder.findRequiredView(source, R.id.zhuti, "field 'zhuti'");
    target.zhuti = view;
    view = finder.findRequiredView(source, R.id.addressLayout, "field 'addressLayout'");
    target.addressLayout = view;
    view = finder.findRequiredView(source, R.id.showAddressLayout, "field 'showAddressLayout'");
    target.showAddressLayout = view;
  }

  /**
   * Drops every view reference that inject stored, so the target holds none of them afterwards.
   */
  @Override public void reset(T target) {
    target.recyclerView = null;
    target.baseTitleView = null;
    target.releasePictureText = null;
    target.barAddressName = null;
    target.selectZhuti = null;
    target.deleteBarAddress = null;
    target.zhuti_text = null;
    target.zhuti = null;
    target.addressLayout = null;
    target.showAddressLayout = null;
  }
}
