/*
 * Binds the activity's views to its fields by resource id, and later releases them. inject runs
 * one lookup per field, in a fixed order, and writes each result straight into the target
 * activity's package-visible fields. reset clears those same fields so the activity stops holding
 * view references. The activity relies on inject having run before it touches any of these fields.
 */
package com.zalrerix.hiparty.module.space;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalrerix.hiparty.R;

import de.hdodenhof.circleimageview.CircleImageView;

// Generated code from Butter Knife. Do not modify!
public class SpaceEditActivity$$ViewInjector<T extends com.zalrerix.hiparty.module.space.SpaceEditActivity> implements ButterKnife.Injector<T> {
  /**
   * Each lookup is a required one, so a layout without one of these ids makes injection fail; the
   * quoted text names the field in that error. Fields typed as plain View are assigned directly,
   * while the others go through castView to get their declared widget type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.completeNickName, "field 'nickName'");
    target.nickName = finder.castView(view, R.id.completeNickName, "field 'nickName'");
    view = finder.findRequiredView(source, R.id.setAge, "field 'setAge'");
    target.setAge = (View) view;
    view = finder.findRequiredView(source, R.id.headerImage, "field 'headerImage'");
    target.headerImage = finder.castView(view, R.id.headerImage, "field 'headerImage'");
    view = finder.findRequiredView(source, R.id.updateImage, "field 'updateImage'");
    target.updateImage = finder.castView(view, R.id.updateImage, "field 'updateImage'");
    view = finder.findRequiredView(source, R.id.ageText, "field 'ageText'");
    target.ageText = finder.castView(view, R.id.ageText, "field 'ageText'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.addressText, "field 'addressText'");
    target.addressText = finder.castView(view, R.id.addressText, "field 'addressText'");
    view = finder.findRequiredView(source, R.id.rl_address, "field 'setAddress'");
    target.setAddress = (View) view;
    view = finder.findRequiredView(source, R.id.rl_custom_label, "field 'rlCustomLabel'");
    target.rlCustomLabel = (View) view;
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'tvSex'");
    target.tvSex = finder.castView(view, R.id.tv_sex, "field 'tvSex'");
    view = finder.findRequiredView(source, R.id.custom_label_container, "field 'customLabelContainer'");
    target.customLabelContainer = finder.castView(view, R.id.custom_label_container, "field 'customLabelContainer'");
    view = finder.findRequiredView(source, R.id.tv_custom_label_tips, "field 'customLabelTips'");
    target.customLabelTips = (View) view;
    view = finder.findRequiredView(source, R.id.rl_personality_sign, "field 'rlPersonalitySign'");
    target.rlPersonalitySign = (View) view;
    view = finder.findRequiredView(source, R.id.tv_personality_sign, "field 'tvPersonalitySign'");
    target.tvPersonalitySign = finder.castView(view, R.id.tv_personality_sign, "field 'tvPersonalitySign'");
  }

  /**
   * Nulls each field that inject set, with no lookups; after this, any access to these fields in
   * the activity finds null.
   */
  @Override public void reset(T target) {
    target.nickName = null;
    target.setAge = null;
    target.headerImage = null;
    target.updateImage = null;
    target.ageText = null;
    target.progressBar = null;
    target.addressText = null;
    target.setAddress = null;
    target.rlCustomLabel = null;
    target.tvSex = null;
    target.customLabelContainer = null;
    target.customLabelTips = null;
    target.rlPersonalitySign = null;
    target.tvPersonalitySign = null;
  }
}
