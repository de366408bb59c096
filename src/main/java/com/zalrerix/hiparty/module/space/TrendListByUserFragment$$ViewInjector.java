/*
 * Binds the trend-list fragment's views from a layout root and wires its click handlers. inject
 * looks up each required view by resource id, casts it to the type of the target field and stores
 * it there. It also attaches debouncing click listeners that call back into the fragment's
 * toWoguangzhu, guanzhu and toGuangzhuta. inject must run before the fragment reads any of these
 * fields, and reset sets them back to null.
 */
package com.zalrerix.hiparty.module.space;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.OverlengthRecyclerView;

public class TrendListByUserFragment$$ViewInjector<T extends TrendListByUserFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when no view with this id exists under source. The quoted text
        // names the field in that error.
        view = finder.findRequiredView(source, R.id.rl_list, "field 'mRecyclerView'");
        // castView casts to the declared type of the field being assigned, here the fragment's
        // OverlengthRecyclerView.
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
        // This field is declared as a plain View, so it is stored without castView.
        target.mGangzhuWoView = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        // target is final so the anonymous listener can capture it. The fragment
                        // method is looked up on each click, not at bind time.
                        target.toWoguangzhu();
                    }
                });
        view = finder.findRequiredView(source, R.id.ll_guangzhu, "field 'mGangzhuView' and method 'guanzhu'");
        target.mGangzhuView = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.guanzhu();
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_guanzhuwo_titile, "field 'mWoTitleTv'");
        target.mWoTitleTv = finder.castView(view, R.id.tv_guanzhuwo_titile, "field 'mWoTitleTv'");
        view = finder.findRequiredView(source, R.id.tv_guanzhuwo_count, "field 'mGuanzhuwoCountTv'");
        target.mGuanzhuwoCountTv = finder.castView(view, R.id.tv_guanzhuwo_count, "field 'mGuanzhuwoCountTv'");
        // This layout is bound only for its click method and gets no field, so reset has nothing
        // to clear for it.
        view = finder.findRequiredView(source, R.id.ll_guangzhuta, "method 'toGuangzhuta'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.toGuangzhuta();
                    }
                });
    }

    /**
     * Only the field references are cleared. Listeners stay attached to the views and still hold
     * target.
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
