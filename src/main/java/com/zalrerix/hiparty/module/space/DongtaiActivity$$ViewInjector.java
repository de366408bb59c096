/*
 * Wires DongtaiActivity's views. inject finds each id in source, casts the view and assigns it to
 * the matching field, and hooks three layouts to the activity's click handlers; reset clears the
 * fields. Each lookup uses findRequiredView, so a missing id throws instead of leaving a field
 * null.
 */
package com.zalrerix.hiparty.module.space;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.OverlengthRecyclerView;

public class DongtaiActivity$$ViewInjector<T extends com.zalrerix.hiparty.module.space.DongtaiActivity> implements ButterKnife.Injector<T> {
    /**
     * target is final so the anonymous listeners below can capture it and call its handlers when a
     * click arrives.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rl_list, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.rl_list, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.tv_guanzhu, "field 'mGuangzhuTv'");
        target.mGuangzhuTv = finder.castView(view, R.id.tv_guanzhu, "field 'mGuangzhuTv'");
        view = finder.findRequiredView(source, R.id.iv_yiguanzhu, "field 'mYiGuangZhuIvg'");
        target.mYiGuangZhuIvg = finder.castView(view, R.id.iv_yiguanzhu, "field 'mYiGuangZhuIvg'");
        view = finder.findRequiredView(source, R.id.tv_guanzhu_titile, "field 'mTitleTv'");
        target.mTitleTv = finder.castView(view, R.id.tv_guanzhu_titile, "field 'mTitleTv'");
        view = finder.findRequiredView(source, R.id.tv_guanzhu_count, "field 'mGuanzhuCountTv'");
        target.mGuanzhuCountTv = finder.castView(view, R.id.tv_guanzhu_count, "field 'mGuanzhuCountTv'");
        view = finder.findRequiredView(source, R.id.ll_guangzhuwo, "field 'mGangzhuWoView' and method 'toWoguangzhu'");
        target.mGangzhuWoView = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks, so one tap runs toWoguangzhu
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.toWoguangzhu();
            }
        });
        view = finder.findRequiredView(source, R.id.ll_guangzhu, "field 'mGangzhuView' and method 'guanzhu'");
        target.mGangzhuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.guanzhu();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_guanzhuwo_titile, "field 'mWoTitleTv'");
        target.mWoTitleTv = finder.castView(view, R.id.tv_guanzhuwo_titile, "field 'mWoTitleTv'");
        view = finder.findRequiredView(source, R.id.tv_guanzhuwo_count, "field 'mGuanzhuwoCountTv'");
        target.mGuanzhuwoCountTv = finder.castView(view, R.id.tv_guanzhuwo_count, "field 'mGuanzhuwoCountTv'");
        // ll_guangzhuta has a click handler but no field, so only a listener is attached here, and
        // reset has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.ll_guangzhuta, "method 'toGuangzhuta'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.toGuangzhuta();
            }
        });
    }

    /**
     * Only the fields are nulled; the click listeners set in inject stay on the views and still
     * reference target.
     */
    @Override public void reset(T target) {
        target.mRecyclerView = null;
        target.mGuangzhuTv = null;
        target.mYiGuangZhuIvg = null;
        target.mTitleTv = null;
        target.mGuanzhuCountTv = null;
        target.mGangzhuWoView = null;
        target.mGangzhuView = null;
        target.mWoTitleTv = null;
        target.mGuanzhuwoCountTv = null;
    }
}
