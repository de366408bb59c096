/*
 * Binds a TaskViewHolder to its row layout. inject finds each required view by id in the source,
 * casts it into the holder's matching field, and adds debounced click listeners that call the
 * holder's originator, responder and delete handlers. reset nulls the same eleven fields so the
 * holder stops pointing at the views. Listeners already set on the views stay in place.
 */
package com.zalrerix.hiparty.module.social.adpter.viewHolder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalrerix.hiparty.R;

public class TaskViewHolder$$ViewInjector<T extends TaskViewHolder> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails when an id is absent from the layout, so every id used here must exist
   * in the row's view tree. The string argument only names the field or method for that failure
   * message.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This view both fills a field and gets a click listener, so the listener is attached right
    // after the cast, before the local view variable is reused for the next id.
    view = finder.findRequiredView(source, R.id.iv_originator, "field 'mOriginatorImageView' and method 'mOriginatorImageViewClicked'");
    target.mOriginatorImageView = finder.castView(view, R.id.iv_originator, "field 'mOriginatorImageView'");
    // DebouncingOnClickListener drops a click that arrives too soon after another, so a quick
    // double tap triggers the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.mOriginatorImageViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_originator_name, "field 'mOriginatorNameTextView'");
    target.mOriginatorNameTextView = finder.castView(view, R.id.tv_originator_name, "field 'mOriginatorNameTextView'");
    view = finder.findRequiredView(source, R.id.tv_task_content, "field 'mTaskContentTextView'");
    target.mTaskContentTextView = finder.castView(view, R.id.tv_task_content, "field 'mTaskContentTextView'");
    view = finder.findRequiredView(source, R.id.tv_task_money, "field 'mTaskMoneyTextView'");
    target.mTaskMoneyTextView = finder.castView(view, R.id.tv_task_money, "field 'mTaskMoneyTextView'");
    // Same pattern as the originator avatar: the field is filled first, then the tap is routed to
    // mRecipientImageViewClicked.
    view = finder.findRequiredView(source, R.id.civ_recipient, "field 'mRecipientImageView' and method 'mRecipientImageViewClicked'");
    target.mRecipientImageView = finder.castView(view, R.id.civ_recipient, "field 'mRecipientImageView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.mRecipientImageViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_recipient_time, "field 'mResponderTextView'");
    target.mResponderTextView = finder.castView(view, R.id.tv_recipient_time, "field 'mResponderTextView'");
    view = finder.findRequiredView(source, R.id.tv_task_address, "field 'mTaskAddressTextView'");
    target.mTaskAddressTextView = finder.castView(view, R.id.tv_task_address, "field 'mTaskAddressTextView'");
    view = finder.findRequiredView(source, R.id.tv_task_status, "field 'mTaskStatusTextView'");
    target.mTaskStatusTextView = finder.castView(view, R.id.tv_task_status, "field 'mTaskStatusTextView'");
    view = finder.findRequiredView(source, R.id.iv_task_content, "field 'mTopicImageView'");
    target.mTopicImageView = finder.castView(view, R.id.iv_task_content, "field 'mTopicImageView'");
    view = finder.findRequiredView(source, R.id.iv_haibi, "field 'mHibiImageView'");
    target.mHibiImageView = finder.castView(view, R.id.iv_haibi, "field 'mHibiImageView'");
    // The third and last view with a click handler; the tap goes to mDeleteImageViewOnClick.
    view = finder.findRequiredView(source, R.id.iv_delte_task, "field 'mDeleteImageView' and method 'mDeleteImageViewOnClick'");
    target.mDeleteImageView = finder.castView(view, R.id.iv_delte_task, "field 'mDeleteImageView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.mDeleteImageViewOnClick();
      }
    });
  }

  /**
   * Clears references only. Calling inject again fills them from a fresh source.
   */
  @Override public void reset(T target) {
    target.mOriginatorImageView = null;
    target.mOriginatorNameTextView = null;
    target.mTaskContentTextView = null;
    target.mTaskMoneyTextView = null;
    target.mRecipientImageView = null;
    target.mResponderTextView = null;
    target.mTaskAddressTextView = null;
    target.mTaskStatusTextView = null;
    target.mTopicImageView = null;
    target.mHibiImageView = null;
    target.mDeleteImageView = null;
  }
}
