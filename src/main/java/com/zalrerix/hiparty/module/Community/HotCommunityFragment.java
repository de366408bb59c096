/*
 * Shows the hot community feed in an OverlengthRecyclerView, acting as both list view and ad view
 * for CommunityPresenterImpl. onViewCreated builds the presenter, asks it for the first page and
 * then sets up the recycler. The presenter reports back through renderList,
 * notifyItemRangeInserted, closeRefresh and showAd. The fragment is registered on EventBus from
 * onCreateView until onDestroyView, where it receives detail, delete and string events. It also
 * posts show or hide events while scrolling, and a HintAction for hints. Pull-to-refresh reloads
 * the list, and load-more appends to it, with isLoading allowing one load-more request at a time.
 */
package com.zalrerix.hiparty.module.Community;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseFragment;
import com.zalrerix.hiparty.common.config.EventAction;
import com.zalrerix.hiparty.common.view.CustomDialog;
import com.zalrerix.hiparty.common.view.HorizontalDividerItemDecoration;
import com.zalrerix.hiparty.common.view.MyLinearLayoutManager;
import com.zalrerix.hiparty.common.view.OverlengthRecyclerView;
import com.zalrerix.hiparty.entity.community.CommunityAdItem;
import com.zalrerix.hiparty.entity.community.RecommendInfo;
import com.zalrerix.hiparty.entity.community.TrendExInfo;
import com.zalrerix.hiparty.module.Community.adpater.CommunityHotAdapter;
import com.zalrerix.hiparty.module.Community.presenter.CommunityActionPresenter;
import com.zalrerix.hiparty.module.Community.presenter.CommunityPresenter;
import com.zalrerix.hiparty.module.Community.presenter.Impl.CommunityActionPresenterImpl;
import com.zalrerix.hiparty.module.Community.presenter.Impl.CommunityPresenterImpl;
import com.zalrerix.hiparty.module.Community.view.CommunityAdView;
import com.zalrerix.hiparty.module.Community.view.CommunityListView;
import com.zalrerix.hiparty.util.CommonMethod;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HotCommunityFragment extends BaseFragment implements CommunityListView, CommunityAdView {
    @InjectView(R.id.rl_list)
    OverlengthRecyclerView mRecyclerView;
    private CommunityHotAdapter mAdapter;
    private CommunityPresenter communityPresenter;
    /**
     * Makes the first scroll callback always post SHOW_FA_BU, whatever its direction.
     */
    private boolean isFirst = true;
    private List<CommunityAdItem> communityAdItemList;
    /**
     * Set when a load-more request starts and cleared only in notifyItemRangeInserted; while it is
     * true, further load-more triggers are dropped.
     */
    private boolean isLoading = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_community_hot_layout, container, false);
        ButterKnife.inject(this, rootView);
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        communityAdItemList = new ArrayList<>();
        communityPresenter = new CommunityPresenterImpl(this,getActivity(),this);
        communityPresenter.reloadHotNewsList();
        initRecyclerView();
    }

    @Override
    public void initRecyclerView() {
        // The adapter receives the screen width in pixels from CommonMethod.
        mAdapter = new CommunityHotAdapter(this,getActivity(), CommonMethod.getWidthPixels(getActivity()));
        mRecyclerView.setRecyclerViewAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(getActivity()));
        mRecyclerView.setItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).sizeResId(R.dimen.divider).build());
        mRecyclerView.setOnMoreEnable(true);
        mRecyclerView.setOnRefreshEnable(true);
        mRecyclerView.setOnRefreshedListener(new OverlengthRecyclerView.RefreshListener() {
            @Override
            public void onRefreshed() {
                communityPresenter.reloadHotNewsList();
            }
        });
        mRecyclerView.setOnMoreListener(new OverlengthRecyclerView.MoreListener() {
            @Override
            public void onLoadingMore() {
                // Drops repeated load-more triggers that arrive before the previous page has been
                // inserted.
                if (!isLoading) {
                    isLoading = true;
                    communityPresenter.loadMoreHotNewsList();
                }
            }
        });
        mRecyclerView.setOnScrollStateListener(new OverlengthRecyclerView.ScrollStateListener() {
            @Override
            public void onScrollState(int newState) {

            }

            @Override
            public void onScrolled(int dy) {
                // After the first callback, dy > 0 posts HIDE_FA_BU and any other dy posts
                // SHOW_FA_BU. For example, the first call with dy = 12 shows and clears isFirst, a
                // later dy = 12 hides, and dy = -5 shows.
                if (!isFirst && dy > 0) {
                    EventBus.getDefault().post(EventAction.HIDE_FA_BU);
                } else {
                    isFirst = false;
                    EventBus.getDefault().post(EventAction.SHOW_FA_BU);
                }
            }
        });

    }

    @Override
    public void renderList(List<TrendExInfo> list) {
        // A full reload swaps the whole list and redraws every row, unlike the ranged insert used
        // when appending a page.
        mAdapter.swapList(list);
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void notifyItemChanged(int position) {
        mAdapter.notifyItemChanged(position);
    }

    @Override
    public void notifyItemRangeInserted(List<TrendExInfo> oldList, List<TrendExInfo> list) {
        // The inserted range starts at oldList.size(), and list.size() is taken as the number of
        // new items. For example, an old size of 20 with 10 new items notifies positions 20 to 29.
        mAdapter.notifyItemRangeInserted(oldList.size(), list.size());
        // Reopens load-more once the new page is in the adapter.
        isLoading = false;
    }

    @Override
    public void renderRecommendList(List<RecommendInfo> recommendInfoList) {

    }

    @Override
    public void closeRefresh() {
        mRecyclerView.setRefreshComplete();
    }

    @Override
    public void closeLodeMore() {
        mRecyclerView.setMoreLoadingComplete();
    }

    @Override
    public void showHintView(String flag) {
        EventBus.getDefault().post(new HintAction(flag));
    }

    @Override
    public void showGangzhuInfo(String bg, boolean isCeliue, int myPartyId, int partyId) {

    }

    @Override
    public void praised(long trendId, int userId) {
        mRecyclerView.setMoreLoadingComplete();
    }

    @Override
    public void toPinglun(long trendId) {
    }

    @Override
    public void toSpace(long userId) {
    }

    @Override
    public void toDetails(long trendId) {
    }


    @Override
    public void followSuccess() {

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showAd(List<CommunityAdItem> communityAdItemList) {
        // Only the first ad is kept and handed to the adapter. An empty list makes get(0) throw
        // IndexOutOfBoundsException.
        this.communityAdItemList.clear();
        this.communityAdItemList.add(communityAdItemList.get(0));
        mAdapter.swapAdList(this.communityAdItemList);
    }


    /**
     * EventBus calls the onEvent overload that matches the type of the posted object. With this
     * library's onEvent naming, it runs on the thread that posted the event.
     */
    public void onEvent(CommunityDetailsEvent action) {
        communityPresenter.onActionEvent(action);
    }

    public void onEvent(CommunityDeleteEvent action) {
        mAdapter.notifyItemDelete(action.trendId);
    }

    /**
     * Only RELEASE_SUCCESS (reload from the server) and DELETE_SUCCESS (redraw) are acted on; any
     * other string is ignored.
     */
    public void onEvent(String action) {
        if (action.equals(EventAction.RELEASE_SUCCESS)){
            communityPresenter.reloadHotNewsList();
        }
        if (action.equals(EventAction.DELETE_SUCCESS)){
            notifyDataSetChanged();
        }
    }

    @Override
    public void showDeleteView(final Long id) {
        // A new action presenter is made for each dialog and kept by the button listener. Success
        // comes back through deleteSuccessed.
        final CommunityActionPresenter communityActionPresenter = new CommunityActionPresenterImpl(getActivity(), this);
        CustomDialog dialog = new CustomDialog(getActivity());
        dialog.setMessage(getString(R.string.text_sure_delete_trend));
        dialog.setOnRightButtonClickListener(new CustomDialog.OnRightButtonClickListener() {
            @Override
            public void onClick() {
                communityActionPresenter.deleteTrend(id);
            }
        });
        dialog.show();

    }

    @Override
    public void deleteSuccessed(Long trendId) {
        // Removes the row by trend id rather than by position.
        mAdapter.notifyItemDelete(trendId);
    }
}
