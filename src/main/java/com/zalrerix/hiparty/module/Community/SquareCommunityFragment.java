/*
 * Shows the community square feed in a list with pull-to-refresh and load-more, and passes user
 * actions between the list adapter, two presenters and the default EventBus.
 * CommunityPresenterImpl gets this fragment as its CommunityListView and is asked to reload or
 * load more. The view methods here then replace the adapter's list, report an appended page, or
 * stop the refresh and load-more spinners. Scrolling posts HIDE_FA_BU or SHOW_FA_BU on the bus.
 * While the view exists, String, CommunityDetailsEvent and CommunityDeleteEvent posts reach the
 * onEvent handlers. Several view callbacks are left empty for this screen.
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
import com.zalrerix.hiparty.module.Community.adpater.CommunitySquareAdapter;
import com.zalrerix.hiparty.module.Community.presenter.CommunityActionPresenter;
import com.zalrerix.hiparty.module.Community.presenter.CommunityPresenter;
import com.zalrerix.hiparty.module.Community.presenter.Impl.CommunityActionPresenterImpl;
import com.zalrerix.hiparty.module.Community.presenter.Impl.CommunityPresenterImpl;
import com.zalrerix.hiparty.module.Community.view.CommunityListView;
import com.zalrerix.hiparty.util.CommonMethod;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SquareCommunityFragment extends BaseFragment implements CommunityListView {
    @InjectView(R.id.rl_list)
    OverlengthRecyclerView mRecyclerView;
    private CommunitySquareAdapter mAdapter;
    private CommunityPresenter communityPresenter;
    /**
     * True until the first onScrolled call. It is set only when the fragment is constructed, so
     * recreating the view does not reset it.
     */
    private boolean isFirst=true;
    /**
     * Created on the first toDetails call and reused after that; showDeleteView builds its own
     * presenter instead.
     */
    private CommunityActionPresenter mActionPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_community_square_layout, container, false);
        ButterKnife.inject(this, view);
        // This is paired with the unregister in onDestroyView. Until then every String posted on the
        // default bus reaches onEvent below, including this fragment's own HIDE_FA_BU and
        // SHOW_FA_BU posts, which it ignores.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The refresh and load-more listeners set in initRecyclerView read this field when the
        // gesture happens, so it must be assigned before the user can pull or scroll.
        communityPresenter=new CommunityPresenterImpl(this,getActivity());
        communityPresenter.reloadTrendList();
        initRecyclerView();
    }

    @Override
    public void initRecyclerView() {
        // The adapter gets the screen width in pixels from CommonMethod. renderList,
        // notifyItemRangeInserted and the delete callbacks all go through this one adapter
        // instance.
        mAdapter = new CommunitySquareAdapter(this,getActivity(), CommonMethod.getWidthPixels(getActivity()));
        mRecyclerView.setRecyclerViewAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(getActivity()));
        mRecyclerView.setItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .sizeResId(R.dimen.divider)
                .build());
        mRecyclerView.setOnMoreEnable(true);
        mRecyclerView.setOnRefreshEnable(true);
        // Pull-to-refresh asks for the first page again; closeRefresh is the hook that stops the
        // spinner.
        mRecyclerView.setOnRefreshedListener(new OverlengthRecyclerView.RefreshListener() {
            @Override
            public void onRefreshed() {
                communityPresenter.reloadTrendList();
            }
        });
        mRecyclerView.setOnMoreListener(new OverlengthRecyclerView.MoreListener() {
            @Override
            public void onLoadingMore() {
                communityPresenter.loadMoreTrendList();
            }
        });
        mRecyclerView.setOnScrollStateListener(new OverlengthRecyclerView.ScrollStateListener() {
            @Override
            public void onScrollState(int state) {
            }
                @Override
                public void onScrolled(int dy) {
                    // The first scroll always posts SHOW_FA_BU, whatever dy is. Later scrolls post
                    // HIDE_FA_BU for dy > 0 and SHOW_FA_BU for dy <= 0, so a zero dy counts as a
                    // show.
                    if(!isFirst) {
                        if (dy > 0)//下滑
                        {
                            EventBus.getDefault().post(EventAction.HIDE_FA_BU);
                        } else {
                            EventBus.getDefault().post(EventAction.SHOW_FA_BU);
                        }
                    }else {
                        isFirst=false;
                        EventBus.getDefault().post(EventAction.SHOW_FA_BU);
                    }
                }
            }
        );
    }


    /**
     * The blank TrendExInfo is inserted into the caller's own list at index 0, so adapter position
     * 0 holds that blank item and each trend moves one place later; 10 trends become 11 adapter
     * items.
     */
    @Override
    public void renderList(List<TrendExInfo> mDataList) {
        //动态加了个item
        mDataList.add(0,new TrendExInfo());
        mAdapter.swapList(mDataList);
        notifyDataSetChanged();
    }

    @Override
    public void renderRecommendList(List<RecommendInfo> recommendInfos) {
//對於推薦廣場fragment不需要左邊的推薦
    }

    @Override
    public void praised(long id, int postition) {
        //對於推薦廣場fragment不需要點贊
    }

    @Override
    public void toPinglun(long id) {
        //對於推薦廣場fragment不需要評論

    }

    @Override
    public void toSpace(long userId) {
        //對於推薦廣場fragment不需要空間

    }

    /**
     * The action presenter is built lazily, so screens that never open a detail never create one.
     */
    @Override
    public void toDetails(long id) {
        if (mActionPresenter == null) {
            mActionPresenter = new CommunityActionPresenterImpl(getActivity(), this);
        }
        mActionPresenter.toDetails(id);
    }

    /**
     * Ends the pull-to-refresh indicator; without this call the list stays in its refreshing
     * state.
     */
    @Override
    public void closeRefresh() {
        mRecyclerView.setRefreshComplete();
    }

    /**
     * Ends the load-more indicator so a later scroll to the bottom can fire onLoadingMore again.
     */
    @Override
    public void closeLodeMore() {
        mRecyclerView.setMoreLoadingComplete();
    }

    /**
     * Posts the message as a HintAction on the default bus, so whichever subscriber handles that
     * type shows it.
     */
    @Override
    public void showHintView(String msg) {
        EventBus.getDefault().post(new HintAction(msg));

    }

    @Override
    public void showGangzhuInfo(String content, boolean isFollow, int myfollows, int fansNumber) {

    }

    @Override
    public void followSuccess() {
        //對於推薦廣場fragment不需要跟隨

    }

    @Override
    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Passes the position straight to the adapter; with the blank first item added by renderList,
     * trend index i sits at adapter position i + 1.
     */
    @Override
    public void notifyItemChanged(int position) {
        mAdapter.notifyItemChanged(position);
    }

    /**
     * Example: 20 items before and a page of 10 give a list of 30, reported as 10 items inserted
     * at 30 - 10 = 20. An empty page reports zero items and leaves load-more enabled.
     */
    @Override
    public void notifyItemRangeInserted(List<TrendExInfo> mDataList,List<TrendExInfo> trendInfos) {
        // mDataList is the presenter's list, which already holds the new page at its end.
        mAdapter.swapList(mDataList);
        mAdapter.notifyItemRangeInserted(mDataList.size() - trendInfos.size(),trendInfos.size());
    }
    /**
     * EventBus calls this for every String post. RELEASE_SUCCESS reloads from the first page,
     * DELETE_SUCCESS only redraws the current list, and any other string is ignored.
     */
    public void onEvent(String action) {
        if(action.equals(EventAction.RELEASE_SUCCESS))//假设发布成功，刷新
        {
            communityPresenter.reloadTrendList();
        }
        if(action.equals(EventAction.DELETE_SUCCESS))
        {
            notifyDataSetChanged();
        }

    }
    /**
     * Detail-screen events are handed to the list presenter unchanged.
     */
    public void onEvent(CommunityDetailsEvent actionEvent) {
        //在communitypresenter中处理
        communityPresenter.onActionEvent(actionEvent);
    }
    /**
     * The adapter removes the item by trend id, not by position, so the blank first item does not
     * shift the target.
     */
    public void onEvent(CommunityDeleteEvent event)
    {
        mAdapter.notifyItemDelete(event.trendId);
    }

    /**
     * This is paired with the register in onCreateView. EventBus throws if an object is registered
     * twice, so a second onCreateView would fail without this unregister.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Each call builds a new action presenter and a new dialog. Only the right-button listener
     * calls deleteTrend.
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
     * Same removal by trend id as the CommunityDeleteEvent handler, here reached through the
     * action presenter's callback.
     */
    @Override
    public void deleteSuccessed(Long trendId){
                mAdapter.notifyItemDelete(trendId);
    }
}
