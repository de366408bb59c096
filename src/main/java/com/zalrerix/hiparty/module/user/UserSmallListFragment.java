/*
 * Shows the users of one bar in a two-column grid with pull-to-refresh, load-more and an empty
 * state. onCreateView reads barId from the arguments and registers with EventBus. onViewCreated
 * builds the adapter and presenter, reads the saved filter and requests the first page. Every
 * request is built by getListBarUser. The presenter calls back through the list-view methods to
 * swap data, end refresh or load-more, toggle the empty view and post message events. A
 * FILTER_USER string event reloads the list, and a UserLikeEvent syncs one user's like state.
 */
package com.zalrerix.hiparty.module.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseFragment;
import com.zalrerix.hiparty.common.UMengCount;
import com.zalrerix.hiparty.common.config.EventAction;
import com.zalrerix.hiparty.common.view.BannerTips;
import com.zalrerix.hiparty.common.view.MyRecyclerView;
import com.zalrerix.hiparty.entity.UserSearchCondition;
import com.zalrerix.hiparty.entity.request.ListBarUser;
import com.zalrerix.hiparty.entity.result.ListBarUserResult;
import com.zalrerix.hiparty.module.social.CreateHiActivity;
import com.zalrerix.hiparty.module.space.UserLikeEvent;
import com.zalrerix.hiparty.module.user.Presenter.UserListPresenter;
import com.zalrerix.hiparty.module.user.Presenter.UserListPresenterImpl;
import com.zalrerix.hiparty.module.user.adapter.UsersSmallInfoAdapter;
import com.zalrerix.hiparty.module.user.view.UserListView;
import com.zalrerix.hiparty.service.localservice.UserPrefs;
import com.zalrerix.hiparty.util.CommonMethod;
import com.zalrerix.hiparty.util.SexHelper;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class UserSmallListFragment extends BaseFragment implements UserListView {


    /**
     * Read from the "EXTRA_BARID" argument in onCreateView. It is sent with every request and
     * passed to the adapter and to CreateHiActivity.
     */
    public long barId;
    private UsersSmallInfoAdapter userInfoAdapterForSmall;
    private UserListPresenter userListPresenter;
    @InjectView(R.id.rv_small_view)
    MyRecyclerView mRvSmall;
    @InjectView(R.id.include_empty_view)
    View mEmptyView;
    @InjectView(R.id.tv_no_view)
    TextView mEmptyTextView;
    /**
     * Defaults used only until onViewCreated copies the filter from SexHelper. getListBarUser
     * reads them only when UserPrefs holds no saved search condition.
     */
    public int localFlag = 0;
    public int sex = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_small_user_list, container, false);
        ButterKnife.inject(this, mRootView);
        //获取id
        barId = getArguments().getLong("EXTRA_BARID");
        // Kept hidden until the presenter calls showEmptyView.
        mEmptyView.setVisibility(View.GONE);
        mEmptyTextView.setText("哎~人都去哪里了");

        // Registered here and unregistered in onDestroyView.
        EventBus.getDefault().register(this);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView();
        // The filter is read before the first request so getListBarUser sends it.
        UserSearchCondition userSearchCondition=SexHelper.getSearchCondition(getActivity());
        sex = userSearchCondition.sex;
        localFlag = userSearchCondition.localFlag;
        //刷新人数
        userListPresenter.reload(getListBarUser(),true);
    }

    /**
     * Builds a fresh request with a page size of 10 on each call. If UserPrefs holds a saved
     * condition, sex and localFlag come from UsersNewListActivity's static fields. Otherwise they
     * come from this fragment's fields, for example sex 2 and localFlag 0 before onViewCreated
     * overwrites them.
     */
    private ListBarUser getListBarUser() {
        //获取人数
        ListBarUser requestObj = new ListBarUser();
        requestObj.barId = barId;
        requestObj.pageTotalCount = 10;
        if(UserPrefs.get(getActivity()).getUserSerchCondition()!=null) {
            requestObj.localFlag = UsersNewListActivity.localFlag;
            requestObj.sex = UsersNewListActivity.sex;
        } else {
            requestObj.localFlag = localFlag;
            requestObj.sex = sex;
        }
        return requestObj;
    }

    @Override
    public void renderList(List<ListBarUserResult.BarUserInfo> obj) {
        // Replaces the adapter's data and then redraws every cell.
        userInfoAdapterForSmall.swapData(obj);
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        userInfoAdapterForSmall.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged(List<ListBarUserResult.BarUserInfo> data) {
        userInfoAdapterForSmall.swapData(data);
        notifyDataSetChanged();
    }

    @Override
    public void notifyItemChanged(int position) {
        userInfoAdapterForSmall.notifyItemChanged(position);
    }

    @Override
    public void notifyItemRangeInserted(int oldItemCount, int itemCount) {
        // oldItemCount is used as the start position, so rows are appended after the existing
        // ones.
        userInfoAdapterForSmall.notifyItemRangeInserted(oldItemCount, itemCount);
    }

    @Override
    public void initRecyclerView() {
        // Each cell is given half the width for the two-column grid. For example, a width of 1080
        // px gives 540 px per cell.
        userInfoAdapterForSmall = new UsersSmallInfoAdapter(this, getContext(), barId, CommonMethod.getWidthPixelsForFragment(getActivity()) / 2);
        // The presenter is created here, so any presenter call needs initRecyclerView to have run
        // first. onViewCreated calls it before the first reload.
        userListPresenter = new UserListPresenterImpl(getActivity(), this);
        //2列网格布局
        mRvSmall.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        //自动加载更多
        mRvSmall.setOnMoreEnable(true);
        //设置固定高度(用于提高性能)
        mRvSmall.setHasFixedSize(true);
        //开启刷新
        mRvSmall.setOnRefreshEnable(true);
        //刷新事件
        mRvSmall.setOnRefreshedListener(new MyRecyclerView.RefreshListener() {
            @Override
            public void onRefreshed() {
                // Pull-to-refresh passes false as reload's second argument, unlike the first load
                // in onViewCreated, which passes true.
                userListPresenter.reload(getListBarUser(),false);
            }
        });
        //自动加载更多监听事件
        mRvSmall.setOnMoreListener(new MyRecyclerView.MoreListener() {
            @Override
            public void onLoadingMore() {
                userListPresenter.loadMore(getListBarUser());
            }
        });
        //设置adapter
        mRvSmall.setRecyclerViewAdapter(userInfoAdapterForSmall);
    }

    @Override
    public void likeUser(long userId, int position) {
        // The row position goes to the presenter together with the user id.
        userListPresenter.likeUser(userId, position);
    }

    @Override
    public void sayHi(long userId) {
        userListPresenter.onSayHi(userId);
    }

    @Override
    public void sendHi(long userId) {
    }

    @Override
    public void toSpace(long userId) {
        // Logs a Umeng analytics event before the presenter handles the navigation.
        MobclickAgent.onEvent(getActivity(), UMengCount.UserListToUserSpaceBtn);
        userListPresenter.toSpace(userId);
    }

    @Override
    public void toGift(long userId) {
        userListPresenter.toGift(userId);
    }

    @Override
    public void toCreateHi(long toUserId) {
        // Opens CreateHiActivity with this bar's id and the target user's id.
        Intent intent = new Intent(getActivity(), CreateHiActivity.class);
        intent.putExtra(CreateHiActivity.EXTRA_BARID, barId);
        intent.putExtra(CreateHiActivity.EXTRA_UID, toUserId);
        startActivity(intent);
    }

    @Override
    public void setRefreshComplete() {
        mRvSmall.setRefreshComplete();
    }

    @Override
    public void setMoreComplete() {
        mRvSmall.setMoreLoadingComplete();
    }

    @Override
    public void showBinnerTip(int position) {
        // position is used as a string resource id, resolved through getString.
        BannerTips.show(getActivity(), getString(position), 3);
    }

    @Override
    public void showNewMsg() {
        // Posts to every EventBus subscriber. This fragment's own onEvent(String) receives it too,
        // but acts only on FILTER_USER.
        EventBus.getDefault().post(EventAction.NEW_MSG);
    }

    @Override
    public void hideMsg() {
        EventBus.getDefault().post(EventAction.NO_NEW_MSG);
    }

    @Override
    public void showEmptyView() {
        // The empty view and the grid are always toggled to opposite visibility, and
        // showResultView reverses this.
        mEmptyView.setVisibility(View.VISIBLE);
        mRvSmall.setVisibility(View.GONE);
    }

    @Override
    public void showResultView() {
        mEmptyView.setVisibility(View.GONE);
        mRvSmall.setVisibility(View.VISIBLE);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register in onCreateView, so no events reach this fragment once its views
        // are gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    public void onEvent(String message) {
        // Any other string, such as the NEW_MSG this fragment posts, is ignored. A filter change
        // reloads from the first page with freshly built request values.
        if (message.equals(EventAction.FILTER_USER)) {
            //筛选条件变化时重新加载
            userListPresenter.reload(getListBarUser(), false);
        }
    }

    public void onEvent(UserLikeEvent event) {
        // Passes the liked user's id to the presenter so the grid can reflect the like.
        userListPresenter.onSyncLike(event.getUserId());
    }
}
