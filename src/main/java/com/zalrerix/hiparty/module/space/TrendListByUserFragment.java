/*
 * Shows one user's trends in a load-more list, with a follow header above it. onViewCreated
 * creates the presenter, asks it for the user's trends, then builds the adapter and list. The
 * presenter then calls back through the list-view methods to fill or append to the adapter, end
 * the load-more state, fill the follow header and report a follow or a deletion. isSelf chooses
 * which header block is shown. isGuangzhu, set by showGangzhuInfo and followSuccess, makes further
 * follow taps do nothing. Several callbacks have empty bodies.
 */
package com.zalrerix.hiparty.module.space;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseFragment;
import com.zalrerix.hiparty.common.view.CustomDialog;
import com.zalrerix.hiparty.common.view.MyLinearLayoutManager;
import com.zalrerix.hiparty.common.view.OverlengthRecyclerView;
import com.zalrerix.hiparty.entity.community.RecommendInfo;
import com.zalrerix.hiparty.entity.community.TrendExInfo;
import com.zalrerix.hiparty.module.Community.FollowMeActivity;
import com.zalrerix.hiparty.module.Community.adpater.CommunityBaseAdapter;
import com.zalrerix.hiparty.module.Community.presenter.CommunityActionPresenter;
import com.zalrerix.hiparty.module.Community.presenter.CommunityPresenter;
import com.zalrerix.hiparty.module.Community.presenter.Impl.CommunityActionPresenterImpl;
import com.zalrerix.hiparty.module.Community.presenter.Impl.CommunityPresenterImpl;
import com.zalrerix.hiparty.module.Community.view.CommunityListView;
import com.zalrerix.hiparty.module.social.SpacesItemDecoration;
import com.zalrerix.hiparty.util.CommonMethod;

import java.util.ArrayList;
import java.util.List;

public class TrendListByUserFragment extends BaseFragment implements CommunityListView {
    /**
     * The user whose trends and follow data are shown. It is passed to every presenter request and
     * to both follow-list screens.
     */
    private Long userId;
    @InjectView(R.id.rl_list)
    OverlengthRecyclerView mRecyclerView;
    private CommunityBaseAdapter mAdapter;
    private CommunityPresenter communityPresenter;
    @InjectView(R.id.tv_guanzhu)
    TextView mGuangzhuTv;
    @InjectView(R.id.iv_yiguanzhu)
    ImageView mYiGuangZhuIvg;
    @InjectView(R.id.tv_guanzhu_titile)
    TextView mTitleTv;
    @InjectView(R.id.tv_guanzhu_count)
    TextView mGuanzhuCountTv;
    @InjectView(R.id.ll_guangzhuwo)
    View mGangzhuWoView;
    @InjectView(R.id.ll_guangzhu)
    View mGangzhuView;
    @InjectView(R.id.tv_guanzhuwo_titile)
    TextView mWoTitleTv;
    @InjectView(R.id.tv_guanzhuwo_count)
    TextView mGuanzhuwoCountTv;
    /**
     * Whether the viewer already follows userId. It stays false until showGangzhuInfo or
     * followSuccess sets it, and guanzhu checks it.
     */
    private boolean isGuangzhu;
    /**
     * Fixed at construction. true selects the header that shows both follow counts and no follow
     * button.
     */
    private boolean isSelf;

    @OnClick(R.id.ll_guangzhu)
    void guanzhu() {
        if(!isGuangzhu) {
            List<Long> userList = new ArrayList<>();
            userList.add(userId);
            communityPresenter.followUser(userList);
        }
    }
    @OnClick(R.id.ll_guangzhuta)
    void toGuangzhuta() {
        Intent intent = new Intent(getActivity(), FollowMeActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("followType", "communityApp/followinfo/getUserFansList");
        startActivity(intent);
    }
    @OnClick(R.id.ll_guangzhuwo)
    void toWoguangzhu() {
        Intent intent = new Intent(getActivity(), FollowMeActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("followType", "communityApp/followinfo/getMyFollowList");
        startActivity(intent);
    }

    /**
     * The primitive userId is boxed into the Long field. Both values are kept only in fields.
     */
    public TrendListByUserFragment(long userId, boolean isSelf) {
        this.userId = userId;
        this.isSelf = isSelf;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_space_trendlist, container, false);
        // Fills the @InjectView fields through the injector, so it must come before any use of
        // them.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter holds this fragment as its view and reports results through the callbacks
        // below.
        communityPresenter = new CommunityPresenterImpl(this, getActivity());
        // renderList and notifyItemRangeInserted use mAdapter, which initRecyclerView creates on
        // the next line.
        communityPresenter.loadTrendListByUser(userId);
        initRecyclerView();
    }

    @Override
    public void renderList(List<TrendExInfo> obj) {
        // Replaces the adapter's whole list and then redraws every row.
        mAdapter.swapList(obj);
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void notifyItemChanged(int position) {

    }

    @Override
    public void notifyItemRangeInserted(List<TrendExInfo> oldData, List<TrendExInfo> newData) {
        // oldData is the presenter's list, which already holds the new page at its end.
        mAdapter.swapList(oldData);
        // Only the appended range is announced. For example, with 25 items in oldData and a
        // 10-item page, rows 15 to 24 are inserted, starting at position 25 - 10 = 15.
        mAdapter.notifyItemRangeInserted(oldData.size() - newData.size(), newData.size());
    }

    @Override
    public void renderRecommendList(List<RecommendInfo> recommendInfoList) {

    }

    @Override
    public void initRecyclerView() {
        // The adapter gets this fragment as its callback view and the screen width in pixels.
        mAdapter = new CommunityBaseAdapter(this, getActivity(), CommonMethod.getWidthPixels(getActivity()));
        mRecyclerView.setRecyclerViewAdapter(mAdapter);
        // OverlengthRecyclerView reads the scroll offset from a MyLinearLayoutManager.
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(getActivity()));
        new SpacesItemDecoration(12, 50);

        // Load-more is on and pull-to-refresh is off. Each load-more asks the presenter for the
        // user's next page, and closeLodeMore ends that loading state.
        mRecyclerView.setOnMoreEnable(true);
        mRecyclerView.setOnRefreshEnable(false);
        mRecyclerView.setOnMoreListener(new OverlengthRecyclerView.MoreListener() {
            @Override
            public void onLoadingMore() {
                communityPresenter.loadMoreTrendListByUser(userId);
            }
        });
    }

    @Override
    public void closeRefresh() {

    }

    @Override
    public void closeLodeMore() {
        // Called by the presenter when a page request finishes, so the list can start another
        // load-more later.
        mRecyclerView.setMoreLoadingComplete();
    }

    @Override
    public void showHintView(String hintText) {

    }

    @Override
    public void praised(long id, int postition) {

    }

    @Override
    public void toPinglun(long id) {

    }

    @Override
    public void followSuccess() {
        // Replaces the follow text with the followed icon. Setting the flag makes guanzhu ignore
        // later taps.
        mGuangzhuTv.setVisibility(View.GONE);
        mYiGuangZhuIvg.setVisibility(View.VISIBLE);
        isGuangzhu = true;
    }

    @Override
    public void showDeleteView(final Long trendId) {
        final CommunityActionPresenter communityActionPresenter = new CommunityActionPresenterImpl(getActivity(), this);
        CustomDialog dialog = new CustomDialog(getActivity());
        dialog.setMessage(getString(R.string.text_sure_delete_trend));
        dialog.setOnRightButtonClickListener(new CustomDialog.OnRightButtonClickListener() {
            @Override
            public void onClick() {
                communityActionPresenter.deleteTrend(trendId);
            }
        });
        dialog.show();
    }

    @Override
    public void deleteSuccessed(Long trendId) {
        // The adapter removes the item by trend id rather than by list position.
        mAdapter.notifyItemDelete(trendId);
    }

    @Override
    public void toDetails(long id) {

    }

    @Override
    public void showGangzhuInfo(String flollowType, boolean isFollow, int myFollowCount, int followMeCount) {
        if(isSelf) {
            mGangzhuWoView.setVisibility(View.VISIBLE);
            mGangzhuView.setVisibility(View.GONE);
            mGuanzhuwoCountTv.setText(String.valueOf(myFollowCount));
            mWoTitleTv.setText("我的关注");
            mTitleTv.setText("关注我的");
            mGuanzhuCountTv.setText(String.valueOf(followMeCount));
        }else {
            mGangzhuWoView.setVisibility(View.GONE);
            mGangzhuView.setVisibility(View.VISIBLE);
            mTitleTv.setText("关注TA的");
            mGuanzhuCountTv.setText(String.valueOf(followMeCount));
            isGuangzhu = isFollow;
            if(isFollow) {
                mGuangzhuTv.setVisibility(View.GONE);
                mYiGuangZhuIvg.setVisibility(View.VISIBLE);
            }else {
                mGuangzhuTv.setVisibility(View.VISIBLE);
                mYiGuangZhuIvg.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void toSpace(long userId) {

    }
}
