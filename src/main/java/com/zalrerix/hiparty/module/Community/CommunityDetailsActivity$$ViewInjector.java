/*
 * Binds the views of a CommunityDetailsActivity layout to the activity's fields and connects four
 * clicks to its methods. inject looks up each id in source through the Finder and stores the view
 * in the matching field, cast to the field's type where that type is not a plain View. rl_ping
 * calls showShuru, rl_zan calls dianzan, btn_send calls submitComment and tv_barName calls
 * toBarList. reset clears the same fourteen fields that inject fills.
 */
package com.zalrerix.hiparty.module.Community;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalrerix.hiparty.R;

public class CommunityDetailsActivity$$ViewInjector<T extends com.zalrerix.hiparty.module.Community.CommunityDetailsActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails when an id is not in source, and the quoted text names the field (and
   * method, if any) in that failure message. Each lookup is independent, so their order does not
   * matter.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) (finder.findRequiredView(source, R.id.refreshLayout, "field 'mRefreshLayout'"));
    // castView converts the found view to the field's declared type, here BGARefreshLayout, and
    // uses the same id and text if the cast fails.
    target.mRefreshLayout = finder.castView(view, R.id.refreshLayout, "field 'mRefreshLayout'");
    view = (View) (finder.findRequiredView(source, R.id.ll_item_community_info, "field 'mHeadView'"));
    target.mHeadView = view;
    view = (View) (finder.findRequiredView(source, R.id.rl_pinglun, "field 'mPinglunView'"));
    target.mPinglunView = view;
    view = (View) (finder.findRequiredView(source, R.id.community_vp, "field 'mSheQuVp'"));
    target.mSheQuVp = finder.castView(view, R.id.community_vp, "field 'mSheQuVp'");
    view = (View) (finder.findRequiredView(source, R.id.indicator, "field 'mTabLayout'"));
    target.mTabLayout = finder.castView(view, R.id.indicator, "field 'mTabLayout'");
    view = (View) (finder.findRequiredView(source, R.id.ll_ping_kuang, "field 'mPingkuangView'"));
    target.mPingkuangView = view;
    view = (View) (finder.findRequiredView(source, R.id.ll_ping, "field 'mPingView'"));
    target.mPingView = view;
    // The same view is both stored in mPingRl and given the click listener, so the field and the
    // click target are one object.
    view = (View) (finder.findRequiredView(source, R.id.rl_ping, "field 'mPingRl' and method 'showShuru'"));
    target.mPingRl = view;
    // DebouncingOnClickListener drops a click that follows another too closely, then calls
    // showShuru on target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.showShuru();
      }
    });
    view = (View) (finder.findRequiredView(source, R.id.rl_zan, "field 'mZanRl' and method 'dianzan'"));
    target.mZanRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.dianzan();
      }
    });
    view = (View) (finder.findRequiredView(source, R.id.tv_zan, "field 'mZanTextView'"));
    target.mZanTextView = finder.castView(view, R.id.tv_zan, "field 'mZanTextView'");
    view = (View) (finder.findRequiredView(source, R.id.ed_shuru, "field 'mShuRuEdt'"));
    target.mShuRuEdt = finder.castView(view, R.id.ed_shuru, "field 'mShuRuEdt'");
    view = (View) (finder.findRequiredView(source, R.id.btn_send, "field 'mSendBtn' and method 'submitComment'"));
    // mSendBtn gets a cast Button, but the listener below is set on the uncast view, which is the
    // same object.
    target.mSendBtn = finder.castView(view, R.id.btn_send, "field 'mSendBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.submitComment();
      }
    });
    view = (View) (finder.findRequiredView(source, R.id.tv_barName, "field 'mBarName' and method 'toBarList'"));
    target.mBarName = finder.castView(view, R.id.tv_barName, "field 'mBarName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.toBarList();
      }
    });
    view = (View) (finder.findRequiredView(source, R.id.rl_middle, "field 'mMiddleView'"));
    target.mMiddleView = view;
  }

  /**
   * Only the fields are cleared; the click listeners set in inject stay on their views.
   */
  @Override public void reset(T target) {
    target.mRefreshLayout = null;
    target.mHeadView = null;
    target.mPinglunView = null;
    target.mSheQuVp = null;
    target.mTabLayout = null;
    target.mPingkuangView = null;
    target.mPingView = null;
    target.mPingRl = null;
    target.mZanRl = null;
    target.mZanTextView = null;
    target.mShuRuEdt = null;
    target.mSendBtn = null;
    target.mBarName = null;
    target.mMiddleView = null;
  }
}
