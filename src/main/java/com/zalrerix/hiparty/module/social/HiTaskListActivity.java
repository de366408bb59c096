/*
 * Shows the hi tasks of one bar, named by an intent extra, in a recycler view that supports
 * pull-to-refresh and paged loading of five tasks per page. Refresh resets the request timestamp
 * and asks for page 0, and load-more asks for the page in mPageCount. Creating or accepting a task
 * first passes local checks: the user must be at this bar, the getOnTheSence preference must hold,
 * and the user may not accept their own task. A server freeze-status query then decides whether to
 * proceed, warn or refuse. After an accept succeeds, the list reloads and MyHiActivity opens a
 * second later through the handler.
 */
package com.zalrerix.hiparty.module.social;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseActivity;
import com.zalrerix.hiparty.base.IRecyclerViewFilling;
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

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HiTaskListActivity extends BaseActivity implements IRecyclerViewFilling, HiTaskListView {

    /**
     * Request code for MyHiActivity; together with CREATE_HI_ACTIVITY it is matched in
     * onActivityResult.
     */
    static final int MY_HI_ACTIVITY = 1;
    static final int CREATE_HI_ACTIVITY = 2;
    /**
     * Both GET_IS_FREEZE_* values are used only as the actionType argument of getUserFreezeStatus,
     * not as request codes.
     */
    static final int GET_IS_FREEZE_FROM_CREATE = 3;
    static final int GET_IS_FREEZE_FROM_ACCEPT = 4;
    public static final String EXTRA_BARID = "com.zalrerix.hiparty.module.social.HiTaskListActivity.EXTRA_BARID";
    public static final String EXTRA_BARNAME = "com.zalrerix.hiparty.module.social.HiTaskListActivity.EXTRA_BARNAME";
    ShowcaseView sv;
    View caseLine;
    View showcaseText;

    //延迟一秒切换到myhiactivity
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            startMyHiActivity();
            return true;
        }
    });
    @InjectView(R.id.rl_list)
    MyRecyclerView mRecyclerView;
    @InjectView(R.id.view_empty)
    View mEmptyView;

    private TaskListAdapter mTaskListAdapter;
    private List<HiTask> mTaskList;
    /**
     * Read from EXTRA_BARID, falling back to 1 when the extra is missing.
     */
    private long mBarId;
    /**
     * Number of the next page that loadMore will request; a refresh sets it to 1, and each
     * non-empty extra page adds one.
     */
    private int mPageCount;
    /**
     * Set only in reload and sent with every page request, so all pages after a refresh carry the
     * same time.
     */
    private Date timestamp;
    private UserPrefs userPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_list);
        // Runs after setContentView so the ViewTarget can locate iv_create_task in the inflated
        // layout.
        initShowcaseView();
        mBarId = getIntent().getLongExtra(EXTRA_BARID, 1);
        userPrefs = UserPrefs.get(this);
        String barName = getIntent().getStringExtra(EXTRA_BARNAME);
        if(TextUtils.isEmpty(barName)){
            setTitle(R.string.bar_hi_list,true);
        }else{
            setTitle(barName,true);
        }
        // Injection must come before initRecyclerView and reload, because both use mRecyclerView
        // and mEmptyView.
        ButterKnife.inject(this);
        initRecyclerView();
        reload();
    }

    private void initShowcaseView() {
        ViewTarget target = new ViewTarget(R.id.iv_create_task, this);
        sv = new ShowcaseView.Builder(this)
                .withShadowShowcase()
                .setTarget(target)
                .setStyle(R.style.HiPartyShowcaseTheme)
                .hideButton()
                .hideOnTouche()
                .singleShot(1000L)
                .build();
        View view = getLayoutInflater().inflate(R.layout.showcase_send_hi, null);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        // Margins are in raw pixels, so the 272 bottom offset is not scaled for screen density.
        lp.setMargins(0, 0, 0, 272);
        view.setLayoutParams(lp);
        sv.addView(view);
        caseLine = view.findViewById(R.id.case_line);
        showcaseText = view.findViewById(R.id.showcase_text);
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(caseLine, "alpha", 0f, 1.0f);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(caseLine, "scaleY", 0f, 1.0f);
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(showcaseText, "alpha", 0f, 1.0f);
        anim2.setInterpolator(new AccelerateDecelerateInterpolator());
        // With the pivot at the top-left, the scaleY animation grows the line downward from its
        // top edge.
        caseLine.setPivotX(0f);
        caseLine.setPivotY(0f);
        AnimatorSet animSet = new AnimatorSet();
        // The line fades in and stretches at the same time, then the text fades in.
        animSet.play(anim1).with(anim2).before(anim3);
        // setDuration applies to each child animation, so the sequence takes about 2000 ms: 1000
        // for the line, then 1000 for the text.
        animSet.setDuration(1000);
        animSet.start();
    }

    @Override
    public void initRecyclerView() {
        mTaskList = new ArrayList<>();
        mTaskListAdapter = new TaskListAdapter(mTaskList, this, this);
        mRecyclerView.setRecyclerViewAdapter(mTaskListAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        SpacesItemDecoration decoration = new SpacesItemDecoration(12, 50);
        mRecyclerView.setItemDecoration(decoration);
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

    /**
     * 获取打招呼任务列表
     *
     * @param loadType   加载类型
     * @param pageNumber 页码
     */
    private void getTaskList(final int loadType, final int pageNumber) {
        ApiCallback<HiTaskResult> apiCallback = new ApiCallback<HiTaskResult>(this) {
            @Override
            public void onSuccess(HiTaskResult baseResult) {
                // An empty page 0 hides the list and shows the empty view; the old items are
                // hidden, not cleared. An empty later page only stops the more-loading state and
                // leaves mPageCount unchanged.
                if (baseResult.result.hiList.size() <= 0) {
                    if (pageNumber == 0) {
                        mRecyclerView.setRefreshComplete();
                        mEmptyView.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    } else {
                        mRecyclerView.setMoreLoadingComplete();
                    }
                } else {
                    mEmptyView.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    switch (loadType) {
                        case 1:
                        case 2:
                            // For example, reload asks for page 0, and this sets mPageCount to 1.
                            // The next loadMore asks for page 1 and then raises it to 2.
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
                // Stops whichever loading indicator the request started; mPageCount is untouched,
                // so a retry asks for the same page again.
                if (loadType == 3) {
                    mRecyclerView.setMoreLoadingComplete();
                } else {
                    mRecyclerView.setRefreshComplete();
                }
            }

        };
        // Page size is fixed at five tasks per request.
        HiPartyApi.getHiTaskList(apiCallback, mBarId, pageNumber, 5, timestamp);
    }

    /**
     * 获取该用户是否冻结
     *
     * @param actionType 操作：创建/接受
     */
    private void getUserFreezeStatus(final int actionType, final HiTask hiTask) {
        HiPartyApi.getUserIsFreeze(new ApiCallback<FreezeResult>(this) {
            @Override
            public void onSuccess(FreezeResult baseResult) {
                // Freeze statuses 1 and 3 count as frozen. A frozen user creating a task gets a
                // dialog whose right button still opens creation. A frozen user accepting a task
                // only gets a banner.
                if (getIsFreezeByResult(baseResult)) {
                    if (actionType == GET_IS_FREEZE_FROM_CREATE) {
                        CustomDialog.show(HiTaskListActivity.this, getString(R.string.text_change_hi), new CustomDialog.OnRightButtonClickListener() {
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
        });
    }

    /**
    * 接受小纸条
    * @param hiTask
    */
    private void getAcceptTask(HiTask hiTask) {
        ApiCallback<BaseResult> apiCallback = new ApiCallback<BaseResult>(this) {
            @Override
            public void onSuccess(BaseResult baseResult) {
                // Marks in the preferences that the user is doing a hi task and saves it, then
                // shows a banner, refreshes the list and schedules the switch to MyHiActivity one
                // second later.
                userPrefs.setDoingHiTask(true);
                userPrefs.save();
                BannerTips.show(HiTaskListActivity.this, getString(R.string.text_accept_success), 2);
                reload();
                handler.sendEmptyMessageDelayed(0, 1000);
            }
        };
        HiPartyApi.acceptHi(apiCallback, hiTask.taskId);
    }


    /**
     * 刷新
     */
    @Override
    public void reload() {
        // Resets the timestamp before requesting page 0 with load type 2, so later pages share the
        // new time.
        timestamp = new Date();
        getTaskList(2, 0);
    }

    /**
     * 加载更多
     */
    @Override
    public void loadMore() {
        getTaskList(3, mPageCount);
    }

    public void updateRecyclerViewItem(List<HiTask> taskList) {
        // Appends a loaded page through the adapter, which receives both the backing list and the
        // new items.
        mTaskListAdapter.insertItem(mTaskList,taskList);
    }

    private void updateRecyclerView(List<HiTask> taskList) {
        // Changes the list in place rather than replacing it, because the adapter was built with
        // this same list object.
        mTaskList.clear();
        mTaskList.addAll(taskList);
        mTaskListAdapter.notifyDataSetChanged();
    }

    /**
     * 创建小纸条
     */
    @OnClick(R.id.iv_create_task)
    void toCreateTask() {
        // Checks run in order: presence at this bar, then the getOnTheSence preference, then the
        // server freeze status. Only the last one makes a network call.
        if (!getUserIsAtCurrentBar()) {
            showBannerTips(getString(R.string.text_can_not_create_not_scene));
        } else if (!userPrefs.getOnTheSence()) {
            showBannerTips(getString(R.string.text_can_not_create_close));
        } else {
            getUserFreezeStatus(GET_IS_FREEZE_FROM_CREATE, null);
        }
    }

    private void showBannerTips(String text) {
        BannerTips.show(HiTaskListActivity.this, text, 3);
    }

    private boolean getIsFreezeByResult(FreezeResult baseResult) {
        // Any other freezeStatus value, such as 0 or 2, counts as not frozen.
        return baseResult.result.freezeStatus == 1 ||
                baseResult.result.freezeStatus == 3;
    }

    /**
     * 判断用户是否在当前酒吧
     *
     * @return true:用户所在酒吧id与传入id一致
     * false:否
     */
    private boolean getUserIsAtCurrentBar() {
        // -1 means the stored bar id is unset. Checking it separately keeps a bar id of -1 from
        // matching an unset value.
        return userPrefs.getIsOnlineBarId() != -1 && userPrefs.getIsOnlineBarId() == mBarId;
    }

    private boolean isSelfTask(long requesterId) {
        // Compares the stored user id with the task's requesterId to block accepting one's own
        // task.
        long userId = UserPrefs.get(this).getUserId();
        return userId == requesterId;
    }

    private void toCreateHi() {
        Intent intent = new Intent(this, CreateHiActivity.class);
        // The bar id is passed under CreateHiActivity's extra key, written here as a string
        // literal.
        intent.putExtra("com.zalrerix.hiparty.module.social.CreateHiActivity.EXTRA_BARID", mBarId);
        startActivityForResult(intent, CREATE_HI_ACTIVITY);
    }

    /**
     * 接受小纸条
     *
     * @param hiTask
     */
    @Override
    public void onAcceptTask(HiTask hiTask) {
        // Own-task, bar-presence and getOnTheSence checks each end with a banner. Only when all
        // pass is the freeze status queried, and its success path then asks for confirmation in
        // showAcceptDialog.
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
        CustomDialog dialog = new CustomDialog(this);
        dialog.setMessage(getString(R.string.text_sure_accept_task));
        dialog.setOnRightButtonClickListener(new CustomDialog.OnRightButtonClickListener() {
            @Override
            public void onClick() {
                // The accept request is sent only when the user presses the dialog's right button.
                getAcceptTask(hiTask);
            }
        });
        dialog.show();
    }

    private void startMyHiActivity(){
        Intent intent = new Intent(this, MyHiActivity.class);
        startActivityForResult(intent, MY_HI_ACTIVITY);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.to_my_hi_menu, menu);
        // Adds the my-hi entry to the menu before deferring to the base class for its return
        // value.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_to_my_hi:
                startMyHiActivity();
                break;
            default:
                break;
        }
        // Even a handled item is still passed to the base class, whose return value is used.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent data) {
        super.onActivityResult(reqCode, resCode, data);
        // Both request codes reload the list only on RESULT_OK; a cancelled return leaves the
        // current list and page count as they are.
        switch (reqCode) {
            case MY_HI_ACTIVITY:
                if (resCode == RESULT_OK)
                    reload();
                break;
            case CREATE_HI_ACTIVITY:
                if (resCode == RESULT_OK)
                    reload();
                break;
            default:
                break;
        }
    }

}
