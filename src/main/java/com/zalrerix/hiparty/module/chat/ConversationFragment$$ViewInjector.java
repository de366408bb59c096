/*
 * Binds the three views ConversationFragment reads (the message list, the empty-state container
 * and its text) by resource id from a source view. reset clears those references again.
 */
package com.zalrerix.hiparty.module.chat;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.MyRecyclerView;

public class ConversationFragment$$ViewInjector<T extends ConversationFragment> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails when the id is absent from source. The quoted field name is only used
   * to label that error.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rlv_message, "field 'rlvMessage'");
    target.rlvMessage = (MyRecyclerView) finder.castView(view, R.id.rlv_message, "field 'rlvMessage'");
    view = finder.findRequiredView(source, R.id.include_empty_view, "field 'il_view'");
    target.il_view = view;
    view = finder.findRequiredView(source, R.id.tv_no_view, "field 'tvNoView'");
    target.tvNoView = (TextView) finder.castView(view, R.id.tv_no_view, "field 'tvNoView'");
  }

  @Override public void reset(T target) {
    target.rlvMessage = null;
    target.il_view = null;
    target.tvNoView = null;
  }
}
