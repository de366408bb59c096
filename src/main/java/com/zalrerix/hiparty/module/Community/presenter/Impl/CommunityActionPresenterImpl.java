/*
 * Carries out trend actions through the server API and reports results to whichever view the
 * constructor received. Each constructor sets either the action view or the list view and leaves
 * the other null, so the success callbacks depend on which constructor was used. Praising first
 * checks VerifyLib.isCompleteData and stops when that returns false.
 */
package com.zalrerix.hiparty.module.Community.presenter.Impl;

import android.content.Context;
import android.content.Intent;

import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.BaseResult;
import com.zalrerix.hiparty.module.Community.CommunityDetailsActivity;
import com.zalrerix.hiparty.module.Community.presenter.CommunityActionPresenter;
import com.zalrerix.hiparty.module.Community.view.CommunityActionView;
import com.zalrerix.hiparty.module.Community.view.CommunityListView;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;
import com.zalrerix.hiparty.util.VerifyLib;

public class CommunityActionPresenterImpl implements CommunityActionPresenter {
    private Context mContext;
    private CommunityActionView mView;
    private CommunityListView mCommunityListView;
    public CommunityActionPresenterImpl(Context context, CommunityActionView communityListView) {
        mContext = context;
        mView = communityListView;
    }

    public CommunityActionPresenterImpl(Context context, CommunityListView communityListView) {
        mCommunityListView=communityListView;
        mContext = context;
    }

    @Override
    public void dianzan(final Long trendId) {
        if(!VerifyLib.isCompleteData(mContext)){
            return;
        }
        HiPartyApi.praiseTrend(new ApiCallback<BaseResult>(mContext, ApiCallback.ErrorConsumeType.HANDLE_AND_POP, true) {
            @Override
            public void onSuccess(BaseResult baseResult) {
                // Only the action view is told of a praise, so this path needs the action-view
                // constructor.
                mView.addPraiseCount(trendId);
            }
        }, trendId);
    }




    @Override
    public void deleteTrend(final Long trendId) {
        HiPartyApi.deteleTrend(new ApiCallback<BaseResult>(mContext, ApiCallback.ErrorConsumeType.HANDLE_AND_POP, true) {
            @Override
            public void onSuccess(BaseResult baseResult) {
                // With the list-view constructor the list view hears of the deletion; otherwise
                // the action view does.
                if (mView==null&&mCommunityListView!=null){
                    mCommunityListView.deleteSuccessed(trendId);
                }else {
                    mView.notifyItemDelete(trendId);
                }
            }
        }, trendId);
    }

    @Override
    public void toSpace() {

    }

    @Override
    public void toDetails(Long trendId) {
        // Opens the details screen with the id under EXTRA_TREND_ID, the same key the view holders
        // use.
        Intent i = new Intent(mContext, CommunityDetailsActivity.class);
        i.putExtra("EXTRA_TREND_ID", trendId);
        mContext.startActivity(i);
    }
}
