/*
 * Binds the two views of ReceiveGroupGiftActivity: inject finds each required view by id in source
 * and casts it onto the matching target field, and reset sets both fields back to null so the
 * activity stops holding its views.
 */
package com.zalrerix.hiparty.module.chat;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.MyRecyclerView;

public class ReceiveGroupGiftActivity$$ViewInjector<T extends ReceiveGroupGiftActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup passes the field's description so that a missing or mistyped view can be
        // reported by field name.
        view = (View) finder.findRequiredView(source, R.id.rlv_recevice_gift, "field 'rlvReceviceGift'");
        target.rlvReceviceGift = (MyRecyclerView) finder.castView(view, R.id.rlv_recevice_gift, "field 'rlvReceviceGift'");
        view = (View) finder.findRequiredView(source, R.id.tv_gift_rob_number, "field 'tvGiftRobNumber'");
        target.tvGiftRobNumber = (TextView) finder.castView(view, R.id.tv_gift_rob_number, "field 'tvGiftRobNumber'");
    }

    @Override public void reset(T target) {
        target.rlvReceviceGift = null;
        target.tvGiftRobNumber = null;
    }
}
