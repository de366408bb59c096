/*
 * Shows one topic's trends in a list with pull-to-refresh and load-more, using the presenter's
 * ByTopicAndPraise calls both for reloading and for paging. The fragment must be hosted by
 * CommunityTopicalActivity, whose topicId is passed to the presenter when it is built. Load-more
 * is switched off when a page comes back empty. It is switched on again by renderList and by each
 * pull-to-refresh. Scrolling posts HIDE_FA_BU or SHOW_FA_BU on the default EventBus, and a
 * RELEASE_SUCCESS string post reloads the list.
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
import com.zalrerix.hiparty.entity.community.RecommendInfo;
import com.zalrerix.hiparty.entity.community.TrendExInfo;
import com.zalrerix.hiparty.module.Community.adpater.CommunityBaseAdapter;
import com.zalrerix.hiparty.module.Community.presenter.CommunityActionPresenter;
import com.zalrerix.hiparty.module.Community.presenter.CommunityPresenter;
import com.zalrerix.hiparty.module.Community.presenter.Impl.CommunityActionPresenterImpl;
import com.zalrerix.hiparty.module.Community.presenter.Impl.CommunityPresenterImpl;
import com.zalrerix.hiparty.module.Community.view.CommunityListView;
import com.zalrerix.hiparty.util.CommonMethod;

import de.greenrobot.event.EventBus;

import java.util.List;

public class TopicalHotFragment extends BaseFragment implements CommunityListView {
    @InjectView(R.id.rlv_hot_topical)
    OverlengthRecyclerView mRecyclerView;
    private CommunityBaseAdapter mAdapter;
    /**
     * Set in onCreateView and read in onViewCreated for the topic id.
     */
    private CommunityTopicalActivity topicalActivity;
    private CommunityPresenter communityPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_topical_new, container, false);
        // The cast throws ClassCastException if the host activity is of any other type.
        topicalActivity = (CommunityTopicalActivity) getActivity();
        ButterKnife.inject(this, view);
        // This is paired with the unregister in onDestroyView. Registering twice makes EventBus
        // throw, so the two must stay matched.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The topic id is passed to the presenter here, before the first reload is requested.
        communityPresenter = new CommunityPresenterImpl(this, getActivity(), topicalActivity.topicId);
        communityPresenter.reloadTrendListByTopicAndPraise();
        mRecyclerView.setItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .sizeResId(R.dimen.divider)
                .build());
        initRecyclerView();

    }


    @Override
    public void initRecyclerView() {
        mAdapter = new CommunityBaseAdapter(this, getActivity(), CommonMethod.getWidthPixels(getActivity()));
        mRecyclerView.setRecyclerViewAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(getActivity()));
        mRecyclerView.setOnMoreEnable(true);
        mRecyclerView.setOnRefreshEnable(true);
        mRecyclerView.setOnRefreshedListener(new OverlengthRecyclerView.RefreshListener() {
            @Override
            public void onRefreshed() {
                // Re-enabled before the reload because an earlier empty page switched load-more
                // off in notifyItemRangeInserted.
                mRecyclerView.setOnMoreEnable(true);
                communityPresenter.reloadTrendListByTopicAndPraise();
            }
        });
        mRecyclerView.setOnMoreListener(new OverlengthRecyclerView.MoreListener() {
            @Override
            public void onLoadingMore() {
                communityPresenter.moreTrendListByTopicAndPraise();
            }
        });
        mRecyclerView.setOnScrollStateListener(new OverlengthRecyclerView.ScrollStateListener() {
            @Override
            public void onScrollState(int state) {

            }
                @Override
                public void onScrolled(int dy) {
                        // Unlike the square feed, a dy of 0 posts nothing here, and the first
                        // scroll gets no special case.
                        if (dy > 0)//下滑
                        {
                            EventBus.getDefault().post(EventAction.HIDE_FA_BU);
                        }else if(dy < 0) {
                            EventBus.getDefault().post(EventAction.SHOW_FA_BU);
                        }
                }
            }
        );
    }
    /**
     * Only RELEASE_SUCCESS is handled; every other String post, including this fragment's own
     * HIDE_FA_BU and SHOW_FA_BU, falls through.
     */
    public void onEvent(String action) {
        if (action.equals(EventAction.RELEASE_SUCCESS))//假设发布成功，刷新
        {
            communityPresenter.reloadTrendListByTopicAndPraise();
        }
    }

    /**
     * Replaces the adapter's whole list with no added header item. An empty list is shown as
     * empty, and load-more is enabled again for the new data.
     */
    @Override
    public void renderList(List<TrendExInfo> mDataList) {
        mRecyclerView.setOnMoreEnable(true);
        mAdapter.swapList(mDataList);
        notifyDataSetChanged();

    }

    @Override
    public void renderRecommendList(List<RecommendInfo> recommendInfos) {

    }

    @Override
    public void closeRefresh() {
        mRecyclerView.setRefreshComplete();

    }

    @Override
    public void closeLodeMore() {
        mRecyclerView.setMoreLoadingComplete();
    }

    /**
     * Left empty, so any hint message the presenter sends is dropped on this screen.
     */
    @Override
    public void showHintView(String msg) {

    }

    @Override
    public void showGangzhuInfo(String content, boolean isFollow, int myfollows, int fansNumber) {

    }

    @Override
    public void praised(long id, int postition) {
        mRecyclerView.setMoreLoadingComplete();

    }

    @Override
    public void toPinglun(long id) {

    }

    @Override
    public void toSpace(long userId) {

    }

    @Override
    public void toDetails(long id) {

    }

    @Override
    public void followSuccess() {
    }


    @Override
    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The position is ignored, so a change to a single item is not redrawn until
     * notifyDataSetChanged runs.
     */
    @Override
    public void notifyItemChanged(int position) {

    }

    /**
     * An empty page marks the end of the data: load-more is turned off and the adapter is left
     * untouched. Otherwise, for example, 15 old items plus 15 new give 30, reported as 15 items
     * inserted from index 15.
     */
    @Override
    public void notifyItemRangeInserted(List<TrendExInfo> mDataList,List<TrendExInfo> trendInfos) {
        if (trendInfos.size() == 0)
            mRecyclerView.setOnMoreEnable(false);
        else {
            // mDataList is the presenter's list, which already holds the new page at its end.
            mAdapter.swapList(mDataList);
            mAdapter.notifyItemRangeInserted(mDataList.size() - trendInfos.size(), trendInfos.size());
        }
    }
    /**
     * Each call builds a new action presenter and a new dialog; deleteTrend runs only from the
     * right-button listener.
     */
    @Override
    public void showDeleteView(final Long trendId) {
        final CommunityActionPresenter communityActionPresenter =new CommunityActionPresenterImpl(getActivity(),this);
        final CustomDialog dialog = new CustomDialog(getActivity());
        dialog.setMessage(getString(R.string.text_sure_delete_trend));
        dialog.setOnRightButtonClickListener(new CustomDialog.OnRightButtonClickListener() {
            @Override
            public void onClick() {
                communityActionPresenter.deleteTrend(trendId);
            }
        });
        dialog.show();
    }

    /**
     * The adapter finds and removes the item by trend id.
     */
    @Override
    public void deleteSuccessed(Long trendId){
        mAdapter.notifyItemDelete(trendId);
    }
}
