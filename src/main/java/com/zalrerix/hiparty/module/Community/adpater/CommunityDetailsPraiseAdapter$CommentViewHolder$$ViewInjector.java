/*
 * Binds the avatar, name, sign and companion text views of a praise row to the fields of
 * CommunityDetailsPraiseAdapter.CommentViewHolder by id, each lookup being required. reset nulls
 * the same four fields.
 */
package com.zalrerix.hiparty.module.Community.adpater;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalrerix.hiparty.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class CommunityDetailsPraiseAdapter$CommentViewHolder$$ViewInjector<T extends CommunityDetailsPraiseAdapter.CommentViewHolder>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.cl_head, "field 'mHeadIvg'");
        target.mHeadIvg = (CircleImageView) finder.castView(view, R.id.cl_head, "field 'mHeadIvg'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'mNameTv'");
        target.mNameTv = (TextView) finder.castView(view, R.id.tv_name, "field 'mNameTv'");
        view = finder.findRequiredView(source, R.id.tv_sign, "field 'mSignTv'");
        target.mSignTv = (TextView) finder.castView(view, R.id.tv_sign, "field 'mSignTv'");
        // mQianTv is the view hidden and shown together with mSignTv.
        view = finder.findRequiredView(source, R.id.qian_titile, "field 'mQianTv'");
        target.mQianTv = (TextView) finder.castView(view, R.id.qian_titile, "field 'mQianTv'");
    }

    @Override
    public void reset(T target) {
        target.mHeadIvg = null;
        target.mNameTv = null;
        target.mSignTv = null;
        target.mQianTv = null;
    }
}
