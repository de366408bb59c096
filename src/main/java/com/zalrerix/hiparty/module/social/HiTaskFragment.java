/*
 * Lists the tasks of one bar in a paged, pull-to-refresh MyRecyclerView and guards creating and
 * accepting tasks. onViewCreated registers on EventBus, sets up the list and calls reload, which
 * stamps a new timestamp and fetches page 0. loadMore then fetches page mPageCount and appends it.
 * Creating and accepting both pass local checks from UserPrefs, then a freeze-status request that
 * picks between a confirm dialog, a banner or going ahead. A successful accept reloads and, a
 * second later, opens MyHiActivity; an OK result from that activity or from CreateHiActivity
 * reloads again.
 */
package com.zalrerix.hiparty.module.social;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseFragment;
import com.zalrerix.hiparty.base.IRecyclerViewFilling;
import com.zalrerix.hiparty.common.config.EventAction;
import com.zalrerix.hiparty.common.view.BannerTips;
import com.zalrerix.hiparty.common.view.CustomDialog;
import com.zalrerix.hiparty.common.view.MyRecyclerView;
import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.BaseResult;
import com.zalrerix.hiparty.entity.result.FreezeResult;
import com.zalrerix.hiparty.entity.result.HiTask;
import com.zalrerix.hiparty.entity.result.HiTaskResult;
import com.zalrerix.hiparty.module.social.adpter.TaskListAdapter;
import com.zalrerix.hiparty.module.social.viewInterface.HiTaskListView;
import com.zalrerix.hiparty.service.localservice.UserPrefs;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 任务列表
 */
public class HiTaskFragment extends BaseFragment implements IRecyclerViewFilling, HiTaskListView {

    /**
     * onViewCreated reads this argument with getLong, so a missing key yields 0. The value is
     * compared with the user's online bar id and sent with every list request.
     */
    public static final String EXTRA_BARID = "com.zalrerix.hiparty.module.social.HiTaskListActivity.EXTRA_BARID";
    public static final String EXTRA_BARNAME = "com.zalrerix.hiparty.module.social.HiTaskListActivity.EXTRA_BARNAME";
    //跳转操作
    static final int MY_HI_ACTIVITY = 1;
    /**
     * Request codes for startActivityForResult, matched in onActivityResult.
     */
    static final int CREATE_HI_ACTIVITY = 2;

    //网络请求操作
    static final int GET_IS_FREEZE_FROM_CREATE = 3;
    /**
     * Action types for getUserFreezeStatus. Only CREATE is tested there, so any other value takes
     * the accept branch.
     */
    static final int GET_IS_FREEZE_FROM_ACCEPT = 4;


    @InjectView(R.id.rl_list)
    MyRecyclerView mRecyclerView;

    @InjectView(R.id.view_empty)
    View mEmptyView;

    /**
     * This is the same list instance the adapter was built with. updateRecyclerView changes it in
     * place so the adapter sees the new rows.
     */
    private List<HiTask> mTaskList;
    private TaskListAdapter mTaskListAdapter;
    private long mBarId;
    /**
     * The next page for loadMore. After a non-empty page-0 load it is 1; each non-empty appended
     * page adds 1, so loading pages 0 and 1 leaves it at 2.
     */
    private int mPageCount;
    private UserPrefs userPrefs;
    /**
     * Set only in reload and sent with every page request, so loadMore pages reuse the stamp from
     * the last reload.
     */
    private Date timestamp;

    View caseLine;
    View showcaseText;
    View mParentView;
    ShowcaseView sv;

    /**
     * Any message, whatever its what, opens MyHiActivity. getAcceptTask posts one, and onDestroy
     * drops any still pending.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            startMyHiActivity();
            return true;
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View mRootView = inflater.inflate(R.layout.activity_task_list, container, false);
        // Injection must happen here, before onViewCreated and initRecyclerView use mRecyclerView
        // and mEmptyView.
        ButterKnife.inject(this, mRootView);

        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mParentView = view;
        // Registered here and unregistered in onDestroyView. onEvent receives the String events.
        EventBus.getDefault().register(this);//订阅
        // getArguments() must be set when the fragment is created, or this line throws.
        mBarId = getArguments().getLong(EXTRA_BARID);
        userPrefs = UserPrefs.get(getActivity());

        // The adapter and listeners must exist before reload, because its callback touches them.
        initRecyclerView();
        reload();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void initShowcaseView(){
        // 获取activity上view的绘制区域
        ViewTarget target = new ViewTarget(mParentView.findViewById(R.id.iv_create_task));
        // singleShot ties the overlay to the id 1000; any other showcase using that id shares its
        // shown-once state.
        sv = new ShowcaseView.Builder(getActivity()).withShadowShowcase()
                .setTarget(target)
                .setStyle(R.style.HiPartyShowcaseTheme)
                .hideButton()
                .hideOnTouche()
                .singleShot(1000)//使用唯一ID，即展示一次后，再运行时就不会显示了
                .build();

        View view = getActivity().getLayoutInflater().inflate(R.layout.showcase_send_hi, null);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        // setMargins takes raw pixels, not dp.
        lp.setMargins(0, 0, 0, 272);
        view.setLayoutParams(lp);
        sv.addView(view);

        caseLine = view.findViewById(R.id.case_line);
        showcaseText = view.findViewById(R.id.showcase_text);
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(caseLine, "alpha", 0f, 1);
        // Scaling Y from 0 with the pivot at the top makes the line draw downward from its top
        // edge.
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(caseLine, "scaleY", 0f, 1f);
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(showcaseText, "alpha", 0f, 1);
        anim2.setInterpolator(new AccelerateDecelerateInterpolator());
        caseLine.setPivotX(0f);//把中心点放到左上角
        caseLine.setPivotY(0f);//把中心点放到左上角
        AnimatorSet animSet = new AnimatorSet();
        animSet.play(anim1)
         .with(anim2)
        .before(anim3);
        // Each animator runs 1000 ms: the line fades and grows together, and the text fades in
        // after, about 2 s in total.
        animSet.setDuration(1000);
        animSet.start();

    }

    @Override
    public void initRecyclerView() {
        mTaskList = new ArrayList<>();
        mTaskListAdapter = new TaskListAdapter(mTaskList, getActivity(), this);
        mRecyclerView.setRecyclerViewAdapter(mTaskListAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        SpacesItemDecoration decoration=new SpacesItemDecoration(12,50);
        mRecyclerView.setItemDecoration(decoration);
        // Both gestures are enabled. A pull calls reload and reaching the end calls loadMore, so
        // their requests can overlap.
        mRecyclerView.setOnMoreEnable(true);
        mRecyclerView.setOnRefreshEnable(true);
        mRecyclerView.setOnRefreshedListener(new MyRecyclerView.RefreshListener() {
            @Override
            public void onRefreshed() {
                reload();
            }
        });
        mRecyclerView.setOnMoreListener(new MyRecyclerView.MoreListener() {
            @Override
            public void onLoadingMore() {
                loadMore();
            }
        });
    }

    private void getTaskList(final int loadType, final int pageNumber) {
        ApiCallback<HiTaskResult> apiCallback = new ApiCallback<HiTaskResult>(getActivity()) {
            @Override
            public void onSuccess(HiTaskResult baseResult) {
                // An empty page 0 swaps in the empty view. An empty later page only stops the
                // loading indicator, and mPageCount is not advanced, so the next loadMore asks for
                // the same page.
                if (baseResult.result.hiList.size() <= 0) {//没有以后
                    if (pageNumber == 0) {
                        mRecyclerView.setRefreshComplete();
                        mEmptyView.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    } else {
                        mRecyclerView.setMoreLoadingComplete();
                    }
                } else {
                    // A non-empty result restores the list in case an earlier empty page 0 hid it.
                    mEmptyView.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    switch (loadType) {
                        case 1:
                        case 2:
                            // loadType 1 or 2 replaces the rows, so paging restarts at 1; 3
                            // appends.
                            mPageCount = 1;
                            updateRecyclerView(baseResult.result.hiList);
                            mRecyclerView.setRefreshComplete();
                            break;
                        case 3:
                            mPageCount++;
                            updateRecyclerViewItem(baseResult.result.hiList);
                            mRecyclerView.setMoreLoadingComplete();
                            break;
                        default:
                            Log.w("HiParty", "loadType类型出错");
                            break;
                    }

                }
            }

            @Override
            public void onError(String errorMessage, String code) {
                // Both indicators are stopped because the callback does not track which one is
                // active.
                mRecyclerView.setMoreLoadingComplete();
                mRecyclerView.setRefreshComplete();
            }
        };
        // Pages hold 5 tasks. For example, page 2 covers the 11th to 15th tasks under the given
        // timestamp.
        HiPartyApi.getHiTaskList(apiCallback, mBarId, pageNumber, 5, timestamp);
    }

    /**
     * 获取冻结状况
     *
     * @param actionType 路由标志（发布和领取）
     * @param hiTask     嗨任务实体（领取）
     */
    private void getUserFreezeStatus(final int actionType, final HiTask hiTask) {
        ApiCallback<FreezeResult> apiCallback = new ApiCallback<FreezeResult>(getActivity()) {
            @Override
            public void onSuccess(FreezeResult baseResult) {
                // Frozen and creating shows a dialog whose right button still opens
                // CreateHiActivity. Frozen and accepting shows only a banner. Otherwise creation
                // opens directly, or accepting asks for confirmation first.
                if (getIsFreezeByResult(baseResult)) {
                    if (actionType == GET_IS_FREEZE_FROM_CREATE) {
                        CustomDialog.show(getActivity(), getString(R.string.text_change_hi), new CustomDialog.OnRightButtonClickListener() {
                            @Override
                            public void onClick() {
                                toCreateHi();
                            }
                        });
                    } else {
                        showBannerTips(getString(R.string.text_user_two_hi));
                    }
                } else {
                    if (actionType == GET_IS_FREEZE_FROM_CREATE) {
                        toCreateHi();
                    } else {
                        showAcceptDialog(hiTask);
                    }
                }
            }
        };
        HiPartyApi.getUserIsFreeze(apiCallback);
    }

    /**
     * 领取任务
     *
     * @param hiTask 任务实体
     */
    private void getAcceptTask(final HiTask hiTask) {
        ApiCallback<BaseResult> apiCallback = new ApiCallback<BaseResult>(getActivity()) {
            @Override
            public void onSuccess(BaseResult baseResult) {
                //标记doingHiTask
                userPrefs.setDoingHiTask(true);
                // save is needed for the flag just set to persist in UserPrefs.
                userPrefs.save();
                BannerTips.show(getActivity(), getString(R.string.text_accept_success), 2);
                reload();
                // MyHiActivity opens 1000 ms later, after the banner and reload have started. If
                // the fragment is destroyed first, onDestroy removes the message.
                handler.sendEmptyMessageDelayed(0, 1000);
            }
        };
        HiPartyApi.acceptHi(apiCallback, hiTask.taskId);
    }

    @Override
    public void reload() {
        // The new stamp is taken before page 0 is fetched, so the following loadMore calls send
        // the same one.
        timestamp = new Date();
        getTaskList(2, 0);
    }

    @Override
    public void loadMore() {
        getTaskList(3, mPageCount);
    }

    public void updateRecyclerViewItem(List<HiTask> taskList) {
        mTaskListAdapter.insertItem(mTaskList, taskList);
    }

    private void updateRecyclerView(List<HiTask> taskList) {
        // The list is cleared and refilled in place, then notifyDataSetChanged redraws every row.
        mTaskList.clear();
        mTaskList.addAll(taskList);
        mTaskListAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.iv_create_task)
    void toCreateTask() {
        // The checks run in order, and only the first failing one shows a banner. The server
        // freeze request is sent only if the user is at this bar and the scene flag is on.
        if (!getUserIsAtCurrentBar()) {
            showBannerTips(getString(R.string.text_can_not_create_not_scene));
        } else if (!userPrefs.getOnTheSence()) {
            showBannerTips(getString(R.string.text_can_not_create_close));
        } else {
            getUserFreezeStatus(GET_IS_FREEZE_FROM_CREATE, null);
        }
    }

    private void showBannerTips(String msg) {
        BannerTips.show(getActivity(), msg, 3);
    }

    private boolean getIsFreezeByResult(FreezeResult baseResult) {
        //是否被冻结和惩罚
        return (baseResult.result.freezeStatus == 1 || baseResult.result.freezeStatus == 3);
    }

    private boolean getUserIsAtCurrentBar() {
        // A stored value of -1 fails the check before any comparison with mBarId. For example, an
        // online id of 42 matches only when mBarId is 42.
        return (userPrefs.getIsOnlineBarId() != -1 && userPrefs.getIsOnlineBarId().longValue() == mBarId);
    }

    private boolean isSelfTask(long requesterId) {
        long userId = UserPrefs.get(getActivity()).getUserId();
        // True when the task was posted by the current user, which blocks accepting it.
        return userId == requesterId;
    }

    private void toCreateHi() {
        Intent intent = new Intent(getActivity(), CreateHiActivity.class);
        // The bar id is passed under the literal key written here, which differs from EXTRA_BARID.
        intent.putExtra("com.zalrerix.hiparty.module.social.CreateHiActivity.EXTRA_BARID", mBarId);
        startActivityForResult(intent, CREATE_HI_ACTIVITY);
    }

    @Override
    public void onAcceptTask(final HiTask hiTask) {
        // Same guard order as toCreateTask, with an own-task check first. The task is handed on so
        // the accept dialog can use it.
        if (isSelfTask(hiTask.requesterId)) {
            showBannerTips(getString(R.string.text_can_not_accept_owner));
        } else if (!getUserIsAtCurrentBar()) {
            showBannerTips(getString(R.string.text_accept_error));
        } else if (!userPrefs.getOnTheSence()) {
            showBannerTips(getString(R.string.text_can_not_accept_task_close));
        } else {
            getUserFreezeStatus(GET_IS_FREEZE_FROM_ACCEPT, hiTask);
        }
    }

    private void showAcceptDialog(final HiTask hiTask) {
        CustomDialog dialog = new CustomDialog(getActivity());
        dialog.setMessage(getString(R.string.text_sure_accept_task));
        dialog.setOnRightButtonClickListener(new CustomDialog.OnRightButtonClickListener() {
            @Override
            public void onClick() {
                // The accept request is sent only when the right button is pressed; closing the
                // dialog otherwise sends nothing.
                getAcceptTask(hiTask);
            }
        });
        dialog.show();
    }


    private void startMyHiActivity() {
        Intent intent = new Intent(getActivity(), MyHiActivity.class);
        startActivityForResult(intent, MY_HI_ACTIVITY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either child activity triggers a reload only on RESULT_OK; other results and request
        // codes are ignored.
        switch (requestCode) {
            case MY_HI_ACTIVITY:
                if (resultCode == Activity.RESULT_OK) {
                    reload();
                }
                break;
            case CREATE_HI_ACTIVITY:
                if (resultCode == Activity.RESULT_OK) {
                    reload();
                }
                break;
        }
    }

    //接收展示引导的事件
    public void onEvent(String eventAction){
        // Other strings posted to the bus are ignored.
        if((eventAction.equals(EventAction.INIT_SHOW_CASE))){
            initShowcaseView();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the register call in onViewCreated, so a recreated view registers again
        // without a duplicate subscription.
        EventBus.getDefault().unregister(this);//去除订阅
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing pending messages keeps the delayed message from getAcceptTask from opening
        // MyHiActivity after the fragment is gone.
        handler.removeCallbacksAndMessages(null);
    }
}
