/*
 * Binds MyPlayingTaskViewHolder's view fields to views in its item layout for ButterKnife, and
 * clears them again. inject looks up each id in the source, casts the view to the field's type and
 * assigns it; reset sets the same 17 fields back to null. MyPlayingTaskViewHolder.initView reaches
 * inject through ButterKnife.inject(this, mItemView), so the source is the row's item view.
 */
package com.zalrerix.hiparty.module.social.adpter.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalrerix.hiparty.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Typed on T so that the same injector serves MyPlayingTaskViewHolder and any subclass of it.
 */
public class MyPlayingTaskViewHolder$$ViewInjector<T extends MyPlayingTaskViewHolder> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused: each lookup replaces it before its value is cast and stored.
    View view;
    // findRequiredView fails when the id is absent from the source, and the quoted text names the
    // field in that failure, so every one of these ids must exist in the layout.
    view = finder.findRequiredView(source, R.id.iv_originator, "field 'mOriginatorImageView'");
    // castView casts to the type the assignment expects, here CircleImageView; the id and the text
    // are passed again so that a wrong type can be reported against this field.
    target.mOriginatorImageView = finder.castView(view, R.id.iv_originator, "field 'mOriginatorImageView'");
    view = finder.findRequiredView(source, R.id.tv_originator_name, "field 'mOriginatorNameTextView'");
    target.mOriginatorNameTextView = finder.castView(view, R.id.tv_originator_name, "field 'mOriginatorNameTextView'");
    view = finder.findRequiredView(source, R.id.tv_task_content, "field 'mTaskContentTextView'");
    target.mTaskContentTextView = finder.castView(view, R.id.tv_task_content, "field 'mTaskContentTextView'");
    view = finder.findRequiredView(source, R.id.tv_task_money, "field 'mTaskMoneyTextView'");
    target.mTaskMoneyTextView = finder.castView(view, R.id.tv_task_money, "field 'mTaskMoneyTextView'");
    view = finder.findRequiredView(source, R.id.civ_recipient, "field 'mRecipientImageView'");
    target.mRecipientImageView = finder.castView(view, R.id.civ_recipient, "field 'mRecipientImageView'");
    view = finder.findRequiredView(source, R.id.tv_recipient_time, "field 'mRecipientTimeTextView'");
    target.mRecipientTimeTextView = finder.castView(view, R.id.tv_recipient_time, "field 'mRecipientTimeTextView'");
    view = finder.findRequiredView(source, R.id.tv_task_address, "field 'mTaskAdressTextView'");
    target.mTaskAdressTextView = finder.castView(view, R.id.tv_task_address, "field 'mTaskAdressTextView'");
    view = finder.findRequiredView(source, R.id.tv_task_status, "field 'mTaskStatusTextView'");
    target.mTaskStatusTextView = finder.castView(view, R.id.tv_task_status, "field 'mTaskStatusTextView'");
    view = finder.findRequiredView(source, R.id.iv_task_content, "field 'mTopicImageView'");
    target.mTopicImageView = finder.castView(view, R.id.iv_task_content, "field 'mTopicImageView'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTimeTextView'");
    target.mTimeTextView = finder.castView(view, R.id.tv_time, "field 'mTimeTextView'");
    view = finder.findRequiredView(source, R.id.iv_peng1, "field 'mPeng1ImageView'");
    target.mPeng1ImageView = finder.castView(view, R.id.iv_peng1, "field 'mPeng1ImageView'");
    view = finder.findRequiredView(source, R.id.iv_peng2, "field 'mPeng2ImageView'");
    target.mPeng2ImageView = finder.castView(view, R.id.iv_peng2, "field 'mPeng2ImageView'");
    view = finder.findRequiredView(source, R.id.iv_peng, "field 'mPengImageView'");
    target.mPengImageView = finder.castView(view, R.id.iv_peng, "field 'mPengImageView'");
    view = finder.findRequiredView(source, R.id.iv_load, "field 'mLoadImageView'");
    target.mLoadImageView = finder.castView(view, R.id.iv_load, "field 'mLoadImageView'");
    // The three step fields are declared as plain View, so the found view is stored with no cast.
    view = finder.findRequiredView(source, R.id.fl_step_one, "field 'mStepOneView'");
    target.mStepOneView = view;
    view = finder.findRequiredView(source, R.id.rl_step_two, "field 'mStepTwoView'");
    target.mStepTwoView = view;
    view = finder.findRequiredView(source, R.id.rl_step_three, "field 'mStepThreeView'");
    target.mStepThreeView = view;
  }

  /**
   * Clears every field that inject set, so the holder keeps no references to the old views after
   * ButterKnife.reset.
   */
  @Override
  public void reset(T target) {
    target.mOriginatorImageView = null;
    target.mOriginatorNameTextView = null;
    target.mTaskContentTextView = null;
    target.mTaskMoneyTextView = null;
    target.mRecipientImageView = null;
    target.mRecipientTimeTextView = null;
    target.mTaskAdressTextView = null;
    target.mTaskStatusTextView = null;
    target.mTopicImageView = null;
    target.mTimeTextView = null;
    target.mPeng1ImageView = null;
    target.mPeng2ImageView = null;
    target.mPengImageView = null;
    target.mLoadImageView = null;
    target.mStepOneView = null;
    target.mStepTwoView = null;
    target.mStepThreeView = null;
  }
}
