/*
 * Loads and pages the list of people who praised one trend, taken from the TrendId argument.
 * reloadPraise replaces mPraiseList, while loadMorePraise appends to it after the lastPraiseId
 * cursor. Both feed the same adapter, and both end the host's refreshing or loading-more state on
 * success and on error, so the host must be a CommunityDetailsActivity. An EventBus string event
 * can also trigger a reload. The subscription opens in onCreateView and closes in onDestroyView.
 */
package com.zalrerix.hiparty.module.Community;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseFragment;
import com.zalrerix.hiparty.common.config.EventAction;
import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.community.Praise;
import com.zalrerix.hiparty.entity.community.PraiseResult;
import com.zalrerix.hiparty.module.Community.adpater.CommunityDetailsPraiseAdapter;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The praise tab of the detail screen: who praised the trend, 15 a page after lastPraiseId. An
 * empty list shows one blank Praise, the "快给TA点赞吧~" row.
 */
public class CommunityDetailsZanFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private RecyclerView mRecyclerView;
    private List<Praise> mPraiseList;
    private CommunityDetailsPraiseAdapter mAdapter;
    private Long mTrendId;
    /**
     * Id of the last praise loaded, used as the paging cursor. It stays null until the first
     * non-empty page arrives.
     */
    private Long lastPraiseId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_community_list_layout, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rl_list);
        mPraiseList = new ArrayList<>();
        // The fragment's arguments must be set before it is shown. A missing TrendId key reads as
        // 0.
        mTrendId = getArguments().getLong("TrendId");
        // Paired with the unregister in onDestroyView, so each view lifecycle registers exactly
        // once.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdapter = new CommunityDetailsPraiseAdapter(mPraiseList, getActivity());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The first load starts as soon as the adapter is attached, without waiting for a
        // pull-to-refresh.
        reloadPraise();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        reloadPraise();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Fewer than a full page means there is nothing more to load.
        if (mPraiseList.size() < 15) {
            ((CommunityDetailsActivity) getActivity()).endLoadingMore();
            // Returning false tells the refresh layout that no load is under way. The blank
            // placeholder row makes the size 1, which also stops paging. Exactly 15 rows still
            // sends one more request, which may come back empty.
            return false;
        }
        loadMorePraise();
        return true;
    }

    private void reloadPraise() {
        HiPartyApi.getPraiseList(new ApiCallback<PraiseResult>(getActivity(), ApiCallback.ErrorConsumeType.HANDLE_AND_POP, true) {
            @Override
            public void onSuccess(PraiseResult praiseResult) {
                // Clearing first also removes any earlier placeholder row before the new rows go
                // in.
                mPraiseList.clear();
                List<Praise> list = praiseResult.result == null ? null : praiseResult.result.list;
                if (list != null && list.size() > 0) {
                    mPraiseList.addAll(list);
                    // The last row's praiseId becomes the cursor for the next page.
                    lastPraiseId = list.get(list.size() - 1).praiseId;
                } else {
                    // With no praises, one empty Praise fills the prompt row. lastPraiseId keeps
                    // whatever value it had before.
                    mPraiseList.add(new Praise());
                }
                mAdapter.notifyDataSetChanged();
                ((CommunityDetailsActivity) getActivity()).endRefreshing();
            }

            @Override
            public void onError(String errorMessage, String code) {
                // The refresh indicator is stopped here too, so a failed request does not leave it
                // running.
                super.onError(errorMessage, code);
                ((CommunityDetailsActivity) getActivity()).endRefreshing();
            }
        }, CommunityUtils.getPraiseListRequest(mTrendId));
    }

    private void loadMorePraise() {
        HiPartyApi.getPraiseList(new ApiCallback<PraiseResult>(getActivity(), ApiCallback.ErrorConsumeType.HANDLE_AND_POP, true) {
            @Override
            public void onSuccess(PraiseResult praiseResult) {
                List<Praise> list = praiseResult.result == null ? null : praiseResult.result.list;
                // An empty page adds nothing and leaves the cursor unchanged, but loading-more is
                // still ended.
                if (list != null && list.size() > 0) {
                    // The old size is taken before appending, so the notification covers only the
                    // new rows. For example, 15 existing rows plus 15 new ones notifies positions
                    // 15 to 29.
                    int start = mPraiseList.size();
                    mPraiseList.addAll(list);
                    lastPraiseId = list.get(list.size() - 1).praiseId;
                    mAdapter.notifyItemRangeInserted(start, list.size());
                }
                ((CommunityDetailsActivity) getActivity()).endLoadingMore();
            }

            @Override
            public void onError(String errorMessage, String code) {
                super.onError(errorMessage, code);
                ((CommunityDetailsActivity) getActivity()).endLoadingMore();
            }
        }, CommunityUtils.getPraiseListRequest(mTrendId, lastPraiseId));
    }

    /**
     * EventBus delivers every posted String here. Only REFRESH_PRAISE_LIST reloads the list, and
     * other strings are ignored.
     */
    public void onEvent(String event) {
        if (EventAction.REFRESH_PRAISE_LIST.equals(event)) {
            reloadPraise();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
