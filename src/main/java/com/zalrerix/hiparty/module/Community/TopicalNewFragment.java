/*
 * Shows either a topic's trends or a bar's trends in a list with pull-to-refresh and load-more.
 * The host CommunityTopicalActivity's BAR_COMMUNITY flag chooses which. onViewCreated builds the
 * presenter with topicId or barId to match. Each later reload, load-more and RELEASE_SUCCESS
 * refresh reads the flag again to pick the ByTopic or ByBarId call. Load-more is turned off after
 * an empty page and turned back on by a refresh or by a non-empty renderList. Scrolling posts
 * HIDE_FA_BU or SHOW_FA_BU on the default EventBus.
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

public class TopicalNewFragment extends BaseFragment implements CommunityListView {
    @InjectView(R.id.rlv_new_topical)
    OverlengthRecyclerView mRecyclerView;
    private CommunityBaseAdapter mAdapter;
    private CommunityPresenter communityPresenter;
    /**
     * Holds the host activity cast in onCreateView. Its BAR_COMMUNITY flag, topicId and barId
     * drive every request this fragment makes.
     */
    private CommunityTopicalActivity topicalActivity;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_topical_hot, container, false);
        // The cast throws ClassCastException if the host activity is of any other type.
        topicalActivity = (CommunityTopicalActivity) getActivity();
        ButterKnife.inject(this, view);
        // This is paired with the unregister in onDestroyView. Registering twice makes EventBus
        // throw, so the two must stay matched.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The two constructors take the id in different positions: topicId after the activity,
        // barId before the view. The refresh, load-more and event handlers re-read the same flag
        // on each call rather than remembering this choice.
        if (!topicalActivity.BAR_COMMUNITY) {
            communityPresenter = new CommunityPresenterImpl(this, topicalActivity, topicalActivity.topicId);
            communityPresenter.reloadTrendListByTopic();
        } else {
            communityPresenter = new CommunityPresenterImpl(topicalActivity.barId, this, topicalActivity);
            communityPresenter.reloadTrendListByBarId();
        }
        mRecyclerView.setItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .sizeResId(R.dimen.divider)
                .build());
        // Set before initRecyclerView. A dy of 0 posts nothing, so only real movement changes what
        // is shown.
        mRecyclerView.setOnScrollStateListener(new OverlengthRecyclerView.ScrollStateListener() {
            @Override
            public void onScrollState(int state) {

            }

            @Override
            public void onScrolled(int dy) {
                if (dy > 0)//下滑
                {
                    EventBus.getDefault().post(EventAction.HIDE_FA_BU);
                } else if (dy < 0) {
                    EventBus.getDefault().post(EventAction.SHOW_FA_BU);
                }
            }
        });
        initRecyclerView();

    }

    @Override
    public void renderList(List<TrendExInfo> mDataList) {
        // An empty list is ignored: the adapter keeps its previous items and load-more keeps its
        // current state.
        if (mDataList.size() > 0) {
            mRecyclerView.setOnMoreEnable(true);
            mAdapter.swapList(mDataList);
            notifyDataSetChanged();
        }
    }

    @Override
    public void renderRecommendList(List<RecommendInfo> recommendInfos) {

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

    @Override
    public void notifyItemChanged(int position) {

    }

    /**
     * Example: 10 items plus a new page of 5 give 15, reported as 5 items inserted from index 10.
     * A page of zero turns load-more off instead.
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

    @Override
    public void initRecyclerView() {
        // The adapter receives the screen width in pixels. It is created after the presenter's
        // first reload request in onViewCreated.
        mAdapter = new CommunityBaseAdapter(this, getActivity(), CommonMethod.getWidthPixels(getActivity()));
        mRecyclerView.setRecyclerViewAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(getActivity()));
        mRecyclerView.setOnMoreEnable(true);
        mRecyclerView.setOnRefreshEnable(true);
        mRecyclerView.setOnRefreshedListener(new OverlengthRecyclerView.RefreshListener() {
            @Override
            public void onRefreshed() {
                // Turned back on first, since an empty page in notifyItemRangeInserted may have
                // switched load-more off.
                mRecyclerView.setOnMoreEnable(true);
                if (!topicalActivity.BAR_COMMUNITY) {
                    communityPresenter.reloadTrendListByTopic();
                } else {
                    communityPresenter.reloadTrendListByBarId();
                }
            }
        });
        mRecyclerView.setOnMoreListener(new OverlengthRecyclerView.MoreListener() {
            @Override
            public void onLoadingMore() {
                // The flag is read at each load-more, so the paging call matches the presenter
                // built in onViewCreated only while the flag keeps its value.
                if (!topicalActivity.BAR_COMMUNITY) {
                    communityPresenter.moreTrendListByTopic();
                } else {
                    communityPresenter.moreTrendListByBarId();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only RELEASE_SUCCESS triggers a reload, routed by the same flag; other String posts,
     * including this fragment's own scroll posts, are ignored.
     */
    public void onEvent(String action) {
        if (action.equals(EventAction.RELEASE_SUCCESS))//假设发布成功，刷新
        {
            if (!topicalActivity.BAR_COMMUNITY) {
                communityPresenter.reloadTrendListByTopic();
            } else {
                communityPresenter.reloadTrendListByBarId();
            }

        }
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
    public void showHintView(String msg) {

    }

    @Override
    public void showGangzhuInfo(String content, boolean isFollow, int myfollows, int fansNumber) {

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
     * The adapter finds and removes the deleted item by trend id rather than by position.
     */
    @Override
    public void deleteSuccessed(Long trendId){
        mAdapter.notifyItemDelete(trendId);
    }
}
