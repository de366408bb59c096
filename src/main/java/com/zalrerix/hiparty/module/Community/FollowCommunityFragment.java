/*
 * Shows the feed of trends from followed users in a pull-to-refresh, load-more list, with a panel
 * of recommended users above it. The presenter loads the data and reports back through the
 * list-view callbacks: renderList replaces the feed, notifyItemRangeInserted appends a page,
 * renderRecommendList fills the panel, and closeRefresh or closeLodeMore end the spinners.
 * Gestures go back to the presenter for refresh, paging and following, and to the action presenter
 * for deletes. EventBus brings in release, detail and delete events while the view exists, and
 * carries publish-button and hint signals out.
 */
package com.zalrerix.hiparty.module.Community;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseFragment;
import com.zalrerix.hiparty.common.config.EventAction;
import com.zalrerix.hiparty.common.view.CustomDialog;
import com.zalrerix.hiparty.common.view.HorizontalDividerItemDecoration;
import com.zalrerix.hiparty.common.view.MyLinearLayoutManager;
import com.zalrerix.hiparty.common.view.OverlengthRecyclerView;
import com.zalrerix.hiparty.entity.community.RecommendInfo;
import com.zalrerix.hiparty.entity.community.TrendExInfo;
import com.zalrerix.hiparty.module.Community.adpater.CommunityBaseAdapter;
import com.zalrerix.hiparty.module.Community.presenter.CommunityActionPresenter;
import com.zalrerix.hiparty.module.Community.presenter.CommunityPresenter;
import com.zalrerix.hiparty.module.Community.presenter.Impl.CommunityActionPresenterImpl;
import com.zalrerix.hiparty.module.Community.presenter.Impl.CommunityPresenterImpl;
import com.zalrerix.hiparty.module.Community.view.CommunityListView;
import com.zalrerix.hiparty.module.Community.view.FollowUserView;
import com.zalrerix.hiparty.util.CommonMethod;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Description:关注社区Fragment
 */
public class FollowCommunityFragment extends BaseFragment implements CommunityListView {

    /**
     * Bound by the generated view injector when ButterKnife.inject runs in onCreateView.
     */
    @InjectView(R.id.rl_list)
    OverlengthRecyclerView mRecyclerView;
    private CommunityBaseAdapter mAdapter;
    private CommunityPresenter communityPresenter;
    private CommunityActionPresenter communityActionPresenter;


    @InjectView(R.id.ll_follow)
    LinearLayout llFollow;
    private FollowUserView followUserView;
    private boolean isFirst = true;//第一次进入时 直接显示发布按钮

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_community_follow_layout, container, false);
        ButterKnife.inject(this, view);
        // Registered here and unregistered in onDestroyView, so the onEvent methods below receive
        // events only between the two.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first reload is requested before initRecyclerView runs, so mAdapter must be in place
        // by the time the presenter calls renderList.
        communityPresenter = new CommunityPresenterImpl(this, getActivity());
        communityPresenter.reloadFollowTrendList();
        communityActionPresenter = new CommunityActionPresenterImpl(getActivity(), this);
        initRecyclerView();
    }

    @Override
    public void initRecyclerView() {
        // The adapter is given this fragment and the screen width in pixels.
        mAdapter = new CommunityBaseAdapter(this, getActivity(), CommonMethod.getWidthPixels(getActivity()));
        mRecyclerView.setRecyclerViewAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(getActivity()));
        mRecyclerView.setItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).sizeResId(R.dimen.divider).build());
        mRecyclerView.setOnMoreEnable(true);
        mRecyclerView.setOnRefreshEnable(true);
        mRecyclerView.setOnRefreshedListener(new OverlengthRecyclerView.RefreshListener() {
            @Override
            public void onRefreshed() {
                communityPresenter.reloadFollowTrendList();
            }
        });
        mRecyclerView.setOnMoreListener(new OverlengthRecyclerView.MoreListener() {
            @Override
            public void onLoadingMore() {
                communityPresenter.loadMoreFollowTrendList();
            }
        });
        mRecyclerView.setOnScrollStateListener(new OverlengthRecyclerView.ScrollStateListener() {
            @Override
            public void onScrollState(int newState) {

            }

            @Override
            public void onScrolled(int dy) {
                // The first scroll callback, or any callback with a dy of zero or less, shows the
                // publish button, and later downward scrolls hide it. For example, dy 12 after the
                // first call posts HIDE_FA_BU, while dy -5 posts SHOW_FA_BU.
                if (isFirst || dy <= 0) {
                    EventBus.getDefault().post(EventAction.SHOW_FA_BU);
                    isFirst = false;
                } else {
                    EventBus.getDefault().post(EventAction.HIDE_FA_BU);
                }
            }
        });
    }

    @Override
    public void renderList(List<TrendExInfo> trendExInfoList) {
        // The whole list is swapped and redrawn, which suits a full reload.
        mAdapter.swapList(trendExInfoList);
        notifyDataSetChanged();
    }

    @Override
    public void renderRecommendList(List<RecommendInfo> recommendInfoList) {
        // A new view each time, as setFollowList adds rows after any it already holds.
        llFollow.removeAllViews();
        followUserView = new FollowUserView(getActivity());
        // The panel reports follow actions back through FollowOperate.
        followUserView.setChangeFollow(new FollowOperate());
        followUserView.setFollowList(recommendInfoList);
        llFollow.addView(followUserView);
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
    public void closeRefresh() {
        mRecyclerView.setRefreshComplete();
    }

    /**
     * oList is the presenter's list, which already holds nList at its end. e.g. 30 rows with 15
     * new ones insert at positions 15 to 29.
     */
    @Override
    public void notifyItemRangeInserted(List<TrendExInfo> oList, List<TrendExInfo> nList) {
        mAdapter.swapList(oList);
        mAdapter.notifyItemRangeInserted(oList.size() - nList.size(), nList.size());
    }

    @Override
    public void closeLodeMore() {
        mRecyclerView.setMoreLoadingComplete();
    }

    @Override
    public void showHintView(String str) {
        // The hint text goes out over EventBus as a HintAction, for whatever subscriber displays
        // it.
        EventBus.getDefault().post(new HintAction(str));
    }

    @Override
    public void showGangzhuInfo(String userIconUrl, boolean byFollowRel, int myFollowCount, int fansCount) {

    }

    @Override
    public void praised(long trendId, int position) {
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
        // followUserView must already have been set by renderRecommendList. The panel is hidden
        // and emptied but stays inside llFollow until the next renderRecommendList clears it, and
        // then the feed reloads.
        followUserView.setVisibility(View.GONE);
        followUserView.removeAllViews();
        followUserView = null;
        communityPresenter.reloadFollowTrendList();
    }

    @Override
    public void showDeleteView(final Long trendId) {
        // The trend is deleted only when the dialog's right button is clicked.
        CustomDialog customDialog = new CustomDialog(getActivity());
        customDialog.setMessage(getString(R.string.text_sure_delete_trend));
        customDialog.setOnRightButtonClickListener(new CustomDialog.OnRightButtonClickListener() {
            @Override
            public void onClick() {
                communityActionPresenter.deleteTrend(trendId);
            }
        });
        customDialog.show();
    }

    @Override
    public void deleteSuccessed(Long trendId) {
        // Rows are removed by trend id, not by position.
        mAdapter.notifyItemDelete(trendId);
    }

    /**
     * EventBus picks among the onEvent overloads by the type of the posted object, and among
     * strings only RELEASE_SUCCESS reloads the feed.
     */
    public void onEvent(String action) {
        if (action.equals(EventAction.RELEASE_SUCCESS)) {
            communityPresenter.reloadFollowTrendList();
        }
    }

    public void onEvent(CommunityDetailsEvent event) {
        // Detail-screen events are passed on to the presenter unchanged.
        communityPresenter.onActionEvent(event);
    }

    public void onEvent(CommunityDeleteEvent deleteEvent) {
        // Deletes made elsewhere are dropped from this feed by trend id, in the same way as
        // deleteSuccessed.
        mAdapter.notifyItemDelete(deleteEvent.trendId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here ends event delivery to a fragment whose views are gone.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Routes the recommend panel's callbacks to the presenter: changeFollow reloads the feed, and
     * followUser sends the chosen ids.
     */
    public class FollowOperate implements FollowUserView.ChangeFollow {

        @Override
        public void changeFollow() {
            communityPresenter.reloadFollowTrendList();
        }

        @Override
        public void followUser(List<Long> followIds) {
            communityPresenter.followUser(followIds);
        }
    }
}
