/*
 * Binds each of the holder's fourteen annotated view fields to the view with the matching id
 * inside the given source, and clears them again. inject looks up every id with findRequiredView,
 * which fails at once if the layout lacks that id and names the field in its message. It then
 * casts the view to the field's declared type. reset sets the same fourteen fields back to null so
 * the holder drops its view references. inject has to run before any code reads those fields.
 */
package com.zalrerix.hiparty.module.Community.adpater.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalrerix.hiparty.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class CommunityBaseViewHolder$$ViewInjector<T extends CommunityBaseViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // mMoreView is declared as a plain View, so the found view is stored without the castView
        // step used for the typed fields.
        view = finder.findRequiredView(source, R.id.ll_more, "field 'mMoreView'");
        target.mMoreView = view;
        view = finder.findRequiredView(source, R.id.cl_head, "field 'mHeadView'");
        // castView checks the found view against the field's type, here CircleImageView, and fails
        // with the same field description if the layout puts a different widget under this id.
        target.mHeadView = finder.castView(view, R.id.cl_head, "field 'mHeadView'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'mNameTextView'");
        target.mNameTextView = finder.castView(view, R.id.tv_name, "field 'mNameTextView'");
        view = finder.findRequiredView(source, R.id.tv_time, "field 'mTimeTextView'");
        target.mTimeTextView = finder.castView(view, R.id.tv_time, "field 'mTimeTextView'");
        view = finder.findRequiredView(source, R.id.iv_more, "field 'mMoreImageView'");
        target.mMoreImageView = finder.castView(view, R.id.iv_more, "field 'mMoreImageView'");
        view = finder.findRequiredView(source, R.id.tv_topic, "field 'mTopicTextView'");
        target.mTopicTextView = finder.castView(view, R.id.tv_topic, "field 'mTopicTextView'");
        view = finder.findRequiredView(source, R.id.tv_content, "field 'mContentTextView'");
        target.mContentTextView = finder.castView(view, R.id.tv_content, "field 'mContentTextView'");
        view = finder.findRequiredView(source, R.id.tv_bar_name, "field 'mBarNameTextView'");
        target.mBarNameTextView = finder.castView(view, R.id.tv_bar_name, "field 'mBarNameTextView'");
        view = finder.findRequiredView(source, R.id.ll_zan, "field 'mZanView'");
        target.mZanView = finder.castView(view, R.id.ll_zan, "field 'mZanView'");
        view = finder.findRequiredView(source, R.id.iv_zan, "field 'mZanImageView'");
        target.mZanImageView = finder.castView(view, R.id.iv_zan, "field 'mZanImageView'");
        view = finder.findRequiredView(source, R.id.tv_zan_count, "field 'mZanCountTextView'");
        target.mZanCountTextView = finder.castView(view, R.id.tv_zan_count, "field 'mZanCountTextView'");
        view = finder.findRequiredView(source, R.id.tv_pinglun_count, "field 'mPingLunTextView'");
        target.mPingLunTextView = finder.castView(view, R.id.tv_pinglun_count, "field 'mPingLunTextView'");
        view = finder.findRequiredView(source, R.id.iv_guanzhu, "field 'mGuangzhuIv'");
        target.mGuangzhuIv = finder.castView(view, R.id.iv_guanzhu, "field 'mGuangzhuIv'");
        view = finder.findRequiredView(source, R.id.ll_topic, "field 'mllTopic'");
        // mllTopic is also a plain View, so it needs no cast either.
        target.mllTopic = view;
    }

    @Override
    public void reset(T target) {
        // Every field set in inject is cleared here in the same order, so a field added to one
        // method must also be added to the other.
        target.mMoreView = null;
        target.mHeadView = null;
        target.mNameTextView = null;
        target.mTimeTextView = null;
        target.mMoreImageView = null;
        target.mTopicTextView = null;
        target.mContentTextView = null;
        target.mBarNameTextView = null;
        target.mZanView = null;
        target.mZanImageView = null;
        target.mZanCountTextView = null;
        target.mPingLunTextView = null;
        target.mGuangzhuIv = null;
        target.mllTopic = null;
    }
}
