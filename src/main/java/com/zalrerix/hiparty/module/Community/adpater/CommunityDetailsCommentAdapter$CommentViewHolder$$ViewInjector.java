/*
 * Binds the child views of a comment row to the fields of
 * CommunityDetailsCommentAdapter.CommentViewHolder. inject looks each id up in the source view,
 * casts it to the field's type and stores it, and reset clears the same fields. Every lookup goes
 * through findRequiredView, so a layout lacking any of the six ids fails injection instead of
 * leaving a field null.
 */
package com.zalrerix.hiparty.module.Community.adpater;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalrerix.hiparty.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class CommunityDetailsCommentAdapter$CommentViewHolder$$ViewInjector<T extends CommunityDetailsCommentAdapter.CommentViewHolder>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.cl_head, "field 'mHeadIvg'");
        target.mHeadIvg = (CircleImageView) finder.castView(view, R.id.cl_head, "field 'mHeadIvg'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'mNameTv'");
        target.mNameTv = (TextView) finder.castView(view, R.id.tv_name, "field 'mNameTv'");
        view = finder.findRequiredView(source, R.id.tv_time, "field 'mTimeTv'");
        target.mTimeTv = (TextView) finder.castView(view, R.id.tv_time, "field 'mTimeTv'");
        view = finder.findRequiredView(source, R.id.tv_content, "field 'mContentTextView'");
        target.mContentTextView = (TextView) finder.castView(view, R.id.tv_content, "field 'mContentTextView'");
        view = finder.findRequiredView(source, R.id.iv_more, "field 'mMoreIvg'");
        target.mMoreIvg = (ImageView) finder.castView(view, R.id.iv_more, "field 'mMoreIvg'");
        // No cast is needed because moreView is declared as a plain View.
        view = finder.findRequiredView(source, R.id.ll_more, "field 'moreView'");
        target.moreView = view;
    }

    @Override
    public void reset(T target) {
        // Clears exactly the six fields that inject sets.
        target.mHeadIvg = null;
        target.mNameTv = null;
        target.mTimeTv = null;
        target.mContentTextView = null;
        target.mMoreIvg = null;
        target.moreView = null;
    }
}
