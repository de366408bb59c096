/*
 * Loads one trend's details and posts comments to it for a details view, using the trend id fixed
 * at construction. A successful reload shows the trend and caches its comment count, which a later
 * successful comment hands to the view. Until a reload succeeds, that count stays 0.
 */
package com.zalrerix.hiparty.module.Community.presenter.Impl;

import android.content.Context;

import com.zalrerix.hiparty.common.config.EventAction;
import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.BaseResult;
import com.zalrerix.hiparty.entity.community.TrendInfoResult;
import com.zalrerix.hiparty.module.Community.presenter.CommunityDetailsPresenter;
import com.zalrerix.hiparty.module.Community.view.CommunityDetailsView;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;

public class CommunityDetailsPresenterImpl implements CommunityDetailsPresenter {
    private Context mContext;
    private int commentCount ;
    private CommunityDetailsView mView;
    private Long mTrendId;

    public CommunityDetailsPresenterImpl(Context context, long trendId, CommunityDetailsView view) {
        mContext = context;
        mTrendId = trendId;
        mView = view;
    }

    @Override
    public void reloadCommunityDetails(final boolean isFrist) {
        HiPartyApi.getTrendInfo(new ApiCallback<TrendInfoResult>(mContext, ApiCallback.ErrorConsumeType.HANDLE_AND_POP, true) {
            @Override
            public void onSuccess(TrendInfoResult trendInfoResult) {
                // isFrist passes through unchanged, so the view decides how a first load differs
                // from a refresh.
                mView.showTrendInfo(trendInfoResult.result.trend, isFrist);
                commentCount=trendInfoResult.result.trend.commentCount;
            }
            @Override
            public void onError(String errorMessage, String code) {
                // Only error code 9002 tells the view the trend is deleted; unlike the onError in
                // submitComment, this override does not call super.
                if (code.equals("9002")){
                    mView.deleted();
                }
            }
        }, mTrendId);
    }



    @Override
    public void submitComment(String content) {
        HiPartyApi.submitComment(new ApiCallback<BaseResult>(mContext, ApiCallback.ErrorConsumeType.HANDLE_AND_POP, true) {
            @Override
            public void onSuccess(BaseResult baseResult) {
                // On success the comment list is asked to refresh, then the input is hidden, the
                // keyboard closed and the input cleared before the cached count is passed on.
                mView.postEvent(EventAction.REFRESH_COMMENT_LIST);
                mView.hideShuRu();
                mView.hideSoft();
                mView.clearShuRu();
                mView.addCommentCount(commentCount);
            }

            @Override
            public void onError(String errorMessage, String code) {
                super.onError(errorMessage, code);
                mView.hideSoft();
                mView.hideShuRu();
            }
        }, mTrendId, content);
    }
}
