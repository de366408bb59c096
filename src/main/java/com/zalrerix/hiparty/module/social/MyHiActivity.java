/*
 * Lists the user's own greeting tasks, a current playing one plus paged history, and settles the
 * playing task when two phones are knocked together. getMyHi loads the first page and sets
 * mCurrentTask, and getHistoryTask appends later pages through the list's load-more hook. While
 * the list shows its first item and a task is playing, onSensorChanged detects two sharp, opposite
 * accelerometer swings close together and posts ASK_PAY_STATUS to a background "pay" thread, whose
 * handler calls payHi. payHi polls every 1.5 s while the server answers READY, and on success
 * plays an overlay animation and reloads the list; mIsPaying and mPayFlag carry the round's state.
 */
package com.zalrerix.hiparty.module.social;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseActivity;
import com.zalrerix.hiparty.base.IRecyclerViewFilling;
import com.zalrerix.hiparty.common.config.Config;
import com.zalrerix.hiparty.common.view.BannerTips;
import com.zalrerix.hiparty.common.view.CustomDialog;
import com.zalrerix.hiparty.common.view.MyRecyclerView;
import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.BaseResult;
import com.zalrerix.hiparty.entity.result.HiTask;
import com.zalrerix.hiparty.entity.result.HiTaskResult;
import com.zalrerix.hiparty.entity.result.MyHiResult;
import com.zalrerix.hiparty.entity.result.PayHiResult;
import com.zalrerix.hiparty.module.bar.util.ToastUtil;
import com.zalrerix.hiparty.module.social.adpter.MyHiAdapter;
import com.zalrerix.hiparty.module.social.adpter.MyTaskData;
import com.zalrerix.hiparty.module.social.viewInterface.MyHiTaskView;
import com.zalrerix.hiparty.service.localservice.UserPrefs;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;
import com.zalrerix.hiparty.util.CommonMethod;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 我的招呼界面
 */
public class MyHiActivity extends BaseActivity implements IRecyclerViewFilling, MyHiTaskView, SensorEventListener {

    /****
     *
     * view
     *
     * */
    @InjectView(R.id.rl_list)
    MyRecyclerView mRecyclerView;


    @InjectView(R.id.view_empty)
    View mEmptyView;


    /**
     * 开始的头像
     */
    @InjectView(R.id.iv_originator)
    CircleImageView mStartIvg;

    /**
     * 最后的头像
     */
    @InjectView(R.id.iv_jieshou)
    CircleImageView mEndIvg;

    /**
     * 拖着的两张图片
     */
    @InjectView(R.id.iv_tuo)
    ImageView mTuiV;

    /**
     * 剪刀石头布
     */
    @InjectView(R.id.ll_tu)
    View mTuView;

    /**
     * 朕知道了
     */
    @InjectView(R.id.btn_know)
    Button mKnowBtn;
    /**
     * Overlay holding the success animation; hidden at start and again when the know button is
     * pressed.
     */
    @InjectView(R.id.rl_anview)
    View mAnView;

    /**
     * 剪刀石头布 钱数
     */
    @InjectView(R.id.tv_task_money)
    TextView mMoneyTv;

    /**
     * Success text; initAnimationRes replaces it only when the current user was the requester.
     */
    @InjectView(R.id.tv_success)
    TextView mSuccessTextView;
    /******
     *
     * 其他属性
     *
     * *****/

    private MyHiAdapter mAdapter;

    /**
     * Kept as a field because onSensorChanged asks it whether the first list item is visible.
     */
    private LinearLayoutManager linearLayoutManager;

    /**
     * The row is chosen by screenRotation; onSensorChanged reads entry 0 as a sign and entry 2 as
     * the index into event.values, so row 0 {1, -1, 0, 1} yields +values[0].
     */
    static final int[][] ACCELEROMETER_AXIS_SWP = new int[][]{
            {
                    1, -1, 0, 1
            }, {
            -1, -1, 1, 0
    }, {
            -1, 1, 0, 1
    }, {
            1, 1, 1, 0
    }
    };
    /**
     * Index into ACCELEROMETER_AXIS_SWP, so it must stay within 0..3; as an int field it starts at
     * 0.
     */
    int screenRotation;
    private SensorManager manager;

    /**
     * Axis reading from the previous sensor event; the difference to the current reading is the
     * swing tested against 15.
     */
    private float lastAx = 0;

    private boolean hasMore = true;

    /**
     * 第一次出现 非第一次出现
     */
    private boolean mPayFlag = false;

    /**
     * 如果这个标记是true，是不是就不能点了？是的
     */
    private boolean mIsPaying = false;

    /**
     * Thread on which pay requests are started; started in initUpHandler and quit in onDestroy.
     */
    private MyHandlerThread myHandler;

    /**
     * Only message code sent to mHandler; handleMessage does not check it and always calls payHi.
     */
    private static int ASK_PAY_STATUS = 1;

    /**
     * Playing task from the last getMyHi; null when none, which disables shake detection and makes
     * payHi end the round.
     */
    private HiTask mCurrentTask;

    /**
     * Bound to the "pay" thread's looper with MyHandlerThread as callback, so payHi is called off
     * the main thread.
     */
    private Handler mHandler;

    /**
     * History tasks received so far; cleared in getMyHi, and while it is empty the load-more hook
     * also removes the adapter's loading item.
     */
    private List<HiTask> mHistoryList = new ArrayList<HiTask>();

    private UserPrefs userPrefs;


    /**
     * Task captured at payment success, held apart from mCurrentTask so the overlay keeps its data
     * after the delayed reload replaces or clears mCurrentTask.
     */
    private HiTask mSuccessTask;

    /**
     * Static, so it is shared by all instances; getMyHi cancels it when no task is playing and
     * onDestroy cancels it too.
     */
    public static CountDownTimerHelper mTimer = null;

    /**
     * Recent sharp swings, at most five, newest last; onSensorChanged compares the two newest.
     */
    private LinkedList<LastOddPoint> queue = new LinkedList<LastOddPoint>();


    private boolean mIsRefreshing = false;

    /**
     * Next history page to request; getMyHi resets it to 0 and each successful page load adds one.
     */
    private int mPageCount;

    /**
     * ButterKnife.inject must run after setContentView and before initRecyclerView, which uses the
     * injected views; the pay thread is created here, before onResume starts the sensor that posts
     * to mHandler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_hi);
        setTitle(R.string.name_hi_right_one, true);
        ButterKnife.inject(this);
        userPrefs = UserPrefs.get(this);
        initRecyclerView();
        getMyHi();
        initUpHandler();

    }

    /**
     * Installs the adapter, layout manager and item spacing; pull-to-refresh reloads from page 0
     * and load-more appends history pages.
     */
    @Override
    public void initRecyclerView() {
        mAdapter = new MyHiAdapter(this, this);
        mRecyclerView.setRecyclerViewAdapter(mAdapter);
        linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        SpacesItemDecoration itemDecoration = new SpacesItemDecoration(12, 50);
        mRecyclerView.setItemDecoration(itemDecoration);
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
                // With no history yet the adapter's loading item is removed before asking for
                // more; otherwise a request goes out only while hasMore is true.
                if (mHistoryList.size() == 0) {
                    mAdapter.removeLoad();
                    loadMore();
                } else if (hasMore) {
                    loadMore();
                }

            }
        });
        // The success overlay starts hidden; loadSuccessAnimation shows it and clearAnimtionView
        // hides it again.
        mAnView.setVisibility(View.GONE);
    }


    /**
     * 结束了 检查了 流程
     */
    private void clearAnimtionView() {
        // Hides the overlay and stops the animations that loadSuccessAnimation started on the
        // avatars and both images.
        mAnView.setVisibility(View.GONE);
        mStartIvg.clearAnimation();
        mEndIvg.clearAnimation();
        mTuiV.clearAnimation();
        mTuView.clearAnimation();

    }


    /**
     * Fills the overlay from mSuccessTask: both avatars via Picasso at 140 x 140 with a
     * placeholder while loading and on error, the success text only when the current user was the
     * requester, and the task's money amount.
     */
    private void initAnimationRes() {
        if (mSuccessTask != null) {
            Picasso.with(this).load(mSuccessTask.requesterAvatar)
                    .placeholder(R.mipmap.morentouxiang)
                    .error(R.mipmap.morentouxiang)
                    .resize(140, 140)
                    .tag(App.getInstance())
                    .into(mStartIvg);
            Picasso.with(this).load(mSuccessTask.responderAvatar)
                    .placeholder(R.mipmap.morentouxiang)
                    .error(R.mipmap.morentouxiang)
                    .resize(140, 140)
                    .tag(App.getInstance())
                    .into(mEndIvg);
            if (userPrefs.getUserId() == mSuccessTask.requesterId) {
                mSuccessTextView.setText(getResources().getText(R.string.text_hi_success_post));
            }
            mMoneyTv.setText(String.valueOf(mSuccessTask.hiMoney));
        }
    }

    /**
     * 大家猜拳成功之后
     */
    private void loadSuccessAnimation() {
        // Does nothing without a success task. The avatars get offsets of plus and minus 10% of
        // screen width and 5% of height (1080 x 1920 gives 108 and 96), mTuiV appears with a scale
        // after 500 ms and mTuView fades in 1000 ms later, 1.5 s after the start.
        if (mSuccessTask != null) {
            mAnView.setVisibility(View.VISIBLE);
            mKnowBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearAnimtionView();
                }
            });
            int widthPixels = CommonMethod.getWidthPixels(this);
            int heightPixels = CommonMethod.getHeightPixels(this);

            AnimationHelper.playAnim(((float) (widthPixels * 0.1)), ((float) (heightPixels * 0.05)), mStartIvg);
            AnimationHelper.playAnim(-((float) (widthPixels * 0.1)), ((float) (heightPixels * 0.05)), mEndIvg);

            // Both images are hidden first so the delayed steps reveal them one after the other.
            mTuiV.setVisibility(View.GONE);
            mTuView.setVisibility(View.GONE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mTuiV.setVisibility(View.VISIBLE);
                    AnimationHelper.playScale(mTuiV);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mTuView.setVisibility(View.VISIBLE);
                            AnimationHelper.playAlpha(mTuView);
                        }
                    }, 1000);
                }
            }, 500);
        }
    }

    /**
     * Registers this activity for the first accelerometer at game rate; with no accelerometer, or
     * if registration fails, a toast is shown and no shake can start a payment.
     */
    private void initSensorListener() {
        manager = ((SensorManager) getSystemService(SENSOR_SERVICE));
        if (manager.getSensorList(Sensor.TYPE_ACCELEROMETER).size() == 0) {
            ToastUtil.show(this, "No accelerometer installed");
        } else {
            Sensor accelerometer = manager.getSensorList(Sensor.TYPE_ACCELEROMETER).get(0);
            if (!manager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME)) {
                ToastUtil.show(this, "Couldn't register sensor listener");
            }
        }
    }


    /**
     * start() must precede getLooper(), which waits until the thread's looper exists; the Handler
     * then delivers messages to MyHandlerThread.handleMessage on that thread.
     */
    private void initUpHandler() {
        myHandler = new MyHandlerThread("pay");
        myHandler.setPriority(Thread.MIN_PRIORITY);
        myHandler.start();
        mHandler = new Handler(myHandler.getLooper(), myHandler);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        // Shakes count only while the list shows its first item and a task is playing.
        if (linearLayoutManager.findFirstVisibleItemPosition() == 0 && mCurrentTask != null) {
            int[] axisMap = ACCELEROMETER_AXIS_SWP[screenRotation];
            float axisValue = axisMap[0] * event.values[axisMap[2]];
            LastOddPoint last;
            // Swing since the last event; for example a last reading of -20 and a current one of
            // +2 give da = -22, past the threshold of 15.
            float da = lastAx - axisValue;
            if (Math.abs(da) > 15) {
                last = new LastOddPoint();
                last.ms = System.currentTimeMillis();
                last.da = da;
                // Only swings over 15 are queued, and the queue is capped at five by dropping the
                // oldest.
                queue.addLast(last);
                if (queue.size() > 5) {
                    queue.removeFirst();
                }
            }
            int n = queue.size();
            // 两次相反方向的剧烈晃动间隔很短时，视为一次碰撞
            if (Math.abs(da) > 15 && n >= 2) {
                LastOddPoint latest = queue.get(n - 1);
                LastOddPoint previous = queue.get(n - 2);
                long span = latest.ms - previous.ms;

                // Trace: swings of +20 at time t and -22 at t + 30 ms give span 30 < 52 and
                // product -440 < 0, so a pay round starts; the same pair 60 ms apart does not.
                if (span < 52 && latest.da * previous.da < 0
                        && ((Math.abs(latest.da) > 15) || (Math.abs(previous.da) > 15))) {
                    // mIsPaying blocks further triggers until the round ends in payHi or
                    // onStopPay.
                    if (!mIsPaying) {
                        mIsPaying = true;
                        // removeMessages(ASK_PAY_STATUS) in onStopPay drops
                        // both this trigger and any pending status poll.
                        mHandler.sendEmptyMessageDelayed(ASK_PAY_STATUS, 10);
                    }

                }
            }
            // Updated on every event, queued or not, so the next swing is measured from this
            // reading.
            lastAx = axisValue;
        }
    }

    /**
     * One queued swing: da is the change in axis value, ms the wall-clock time it was seen.
     */
    class LastOddPoint {
        float da;
        long ms;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Registered on each resume and removed in onPause, so shakes are read only while the
        // screen is in front.
        initSensorListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.manager.unregisterListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }


    /**
     * Requests page mPageCount of history with five items per page; an empty page shows a banner,
     * otherwise the tasks go into mHistoryList and the adapter, and either way the list's loading
     * state ends.
     */
    @Override
    public void getHistoryTask() {
        ApiCallback<HiTaskResult> apiCallback = new ApiCallback<HiTaskResult>(this) {
            @Override
            public void onSuccess(HiTaskResult baseResult) {
                mPageCount++;
                if (baseResult.result.hiList.size() <= 0) {
                    int successCode = 4;
                    BannerTips.show(MyHiActivity.this, "没有更多数据了...", successCode);
                    mIsRefreshing = false;
                    mRecyclerView.setMoreLoadingComplete();
                } else {
                    mHistoryList.addAll(baseResult.result.hiList);
                    mAdapter.setHistoryToData(baseResult.result.hiList);
                    mIsRefreshing = false;
                    mRecyclerView.setMoreLoadingComplete();
                }
            }

        };
        HiPartyApi.getMyHistoryTask(apiCallback, mPageCount, 5);
        // The page number advances only when a page arrives, so a failed request asks for the
        // same page again.
    }

    /**
     * Clears the stored doing-task flag, then reloads so the list and mCurrentTask match the
     * server.
     */
    @Override
    public void taskOverdue() {
        userPrefs.setDoingHiTask(false);
        userPrefs.save();
        ToastUtil.show(MyHiActivity.this, "任务超时");
        reload();
    }

    /**
     * Swaps the list for the empty view; getMyHi reverses this when data arrives.
     */
    @Override
    public void showEmpty() {
        mEmptyView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }


    /**
     * Sends one pay request for mCurrentTask; refush is false for the first request of a round and
     * true for each later poll, as chosen in handleMessage. The callback maps payStatus onto the
     * playing row's view and either schedules another poll or ends the round.
     */
    private void payHi(boolean refush) {
        ApiCallback<PayHiResult> apiCallback = new ApiCallback<PayHiResult>(this, ApiCallback.ErrorConsumeType.HANDLE_ONLY, true) {
            @Override
            public void onSuccess(PayHiResult baseResult) {
                // Unknown codes parse as PAY_FAIL and so take the failure branch.
                PayStatusEnum statusEnum = PayStatusEnum.parse(baseResult.result.payStatus);
                switch (statusEnum) {
                    case READY:
                        mAdapter.getPlayingViewHodler().showLoad();
                        break;
                    case PAY_FAIL:
                        BannerTips.show(MyHiActivity.this, "支付失败", 3);
                        mAdapter.getPlayingViewHodler().showPeng();
                        break;
                    case PAY_SUCCESS:
                        // Order matters: mSuccessTask is taken before the reload, onStopPay drops
                        // pending polls, the overlay is filled, the list reload is posted for 1 s
                        // later, and then the animation starts.
                        setResult(RESULT_OK);
                        mSuccessTask = mCurrentTask;
                        mAdapter.getPlayingViewHodler().showSuccess();
                        onStopPay();
                        initAnimationRes();
                        userPrefs.setDoingHiTask(false);
                        userPrefs.save();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                reload();
                            }
                        }, 1000);
                        loadSuccessAnimation();
                        break;
                    case NOT_SAME_TIME:
                        BannerTips.show(MyHiActivity.this, "请当面与对方同时摇手机", 3);
                        mAdapter.getPlayingViewHodler().showPeng();
                        break;
                    case INVALID_COLLISION_VALUE:
                        BannerTips.show(MyHiActivity.this, "请当面与对方同时摇手机", 3);
                        mAdapter.getPlayingViewHodler().showPeng();
                        break;
                    default:
                        BannerTips.show(MyHiActivity.this, "支付失败", 3);
                        mAdapter.getPlayingViewHodler().showPeng();
                }
                // READY keeps mIsPaying set and polls again in 1.5 s; any other status clears both
                // flags, so the next shake starts a new round with refush false.
                if (statusEnum == PayStatusEnum.READY) {
                    mIsPaying = true;
                    mHandler.sendEmptyMessageDelayed(ASK_PAY_STATUS, 1500);
                } else {
                    mPayFlag = false;
                    mIsPaying = false;
                }
            }

            @Override
            public void onError(String errorMessage, String code) {
                // For these two error codes the list is reloaded and the stored doing-task flag is
                // cleared.
                if (code.equals("2015") || code.equals("2014")) {
                    reload();
                    userPrefs.setDoingHiTask(false);
                    userPrefs.save();
                }

            }
        };
        // mCurrentTask may be cleared by a reload before a queued poll runs; the round then ends.
        HiTask task = mCurrentTask;
        if (task == null) {
            mIsPaying = false;
            mPayFlag = false;
            return;
        }
        HiPartyApi.payHi(apiCallback, refush, 0, task.taskId);
    }

    /**
     * 获取当前招呼列表
     */
    private void getMyHi() {
        // A reload restarts paging: page 0, history cleared, five items per page.
        mPageCount = 0;
        mHistoryList.clear();
        HiPartyApi.getMyHiPage(new ApiCallback<MyHiResult>(this) {
            @Override
            public void onSuccess(MyHiResult baseResult) {
                mRecyclerView.setRefreshComplete();
                if (baseResult.result.myPlayingHi == null) {
                    // No task is playing any more: nothing to pay, no countdown.
                    mCurrentTask = null;
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer = null;
                    }
                }
                // The empty view is shown only when there is neither a playing task nor any
                // history.
                if (baseResult.result.myPlayingHi == null && !baseResult.result.hasHistoryList) {
                    showEmpty();
                } else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mEmptyView.setVisibility(View.GONE);
                    mAdapter.swapData(baseResult);
                    // A playing task becomes mCurrentTask and marks the user as doing a task;
                    // otherwise the flag is cleared only when the first history item's status is
                    // not TASK_WAIT, and the page counter moves past page 0.
                    if (baseResult.result.myPlayingHi != null) {
                        mCurrentTask = baseResult.result.myPlayingHi;
                        userPrefs.setDoingHiTask(true);
                        userPrefs.save();
                    } else {
                        if (baseResult.result.historyList != null
                                && baseResult.result.historyList.get(0).status != Config.HiTaskStatus.TASK_WAIT.getStatus()) {
                            userPrefs.setDoingHiTask(false);
                            userPrefs.save();
                        }
                        mHistoryList.addAll(baseResult.result.historyList);
                        mPageCount++;
                    }
                }
            }
        }, mPageCount, 5);
    }

    /****
     * 删除任务
     * *****/
    @Override
    public void deleteMyHiTask(final long taskId, final MyTaskData data) {
        // Asks for confirmation; only the dialog's right button sends the delete, and the row is
        // removed once the server reports success.
        CustomDialog customDialog = new CustomDialog(this);
        customDialog.setMessage("确认删除这个任务吗?");
        customDialog.setOnRightButtonClickListener(new CustomDialog.OnRightButtonClickListener() {
            @Override
            public void onClick() {
                HiPartyApi.deleteHi(new ApiCallback<BaseResult>(MyHiActivity.this) {
                    @Override
                    public void onSuccess(BaseResult baseResult) {
                        int successCode = 2;
                        BannerTips.show(MyHiActivity.this, "删除成功", successCode);
                        mAdapter.itemRemove(data);
                    }
                }, taskId);

            }
        });
        customDialog.show();

    }

    /****
     * 取消任务
     * *****/
    @Override
    public void cancelMyHiTask(final long taskId, final MyTaskData data) {
        // Works like deleteMyHiTask, except that a successful cancel also clears the stored
        // doing-task flag.
        CustomDialog customDialog = new CustomDialog(this);
        customDialog.setMessage("确认取消这个任务吗?");
        customDialog.setOnRightButtonClickListener(new CustomDialog.OnRightButtonClickListener() {
            @Override
            public void onClick() {
                HiPartyApi.cancleHi(new ApiCallback<BaseResult>(MyHiActivity.this) {
                    @Override
                    public void onSuccess(BaseResult baseResult) {
                        userPrefs.setDoingHiTask(false);
                        userPrefs.save();
                        int successCode = 2;
                        BannerTips.show(MyHiActivity.this, "取消成功", successCode);
                        mAdapter.itemRemove(data);
                    }
                }, taskId);
            }
        });
        customDialog.show();
    }

    @Override
    public void reload() {
        getMyHi();
    }

    @Override
    public void loadMore() {
        // Marks a load in progress; getHistoryTask's callback sets it back to false.
        mIsRefreshing = true;
        getHistoryTask();
    }

    @Override
    protected void onStop() {
        // Leaving the screen ends any pay round and drops queued messages; the pay thread stays
        // alive for when the user returns.
        super.onStop();
        onStopPay();
    }

    class MyHandlerThread extends HandlerThread implements Handler.Callback {


        public MyHandlerThread(String name) {
            super(name);
        }

        @Override
        public boolean handleMessage(Message msg) {
            // Runs on the pay thread; the first message of a round sets mPayFlag and sends refush
            // false, and each later one until the round ends sends true.
            if (!mPayFlag) {
                mPayFlag = true;
                payHi(false);
            } else {
                payHi(true);
            }
            return true;
        }
    }

    /**
     * Drops pending pay messages and ends the round, so the next shake starts a new one. It is
     * called on payment success and from onStop; the "pay" thread itself ends in onDestroy.
     */
    private void onStopPay() {
        mHandler.removeMessages(ASK_PAY_STATUS);
        mIsPaying = false;
        mPayFlag = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the pay thread's looper, so queued messages are no longer delivered.
        myHandler.quit();
        // mTimer is static, so it is cancelled and cleared here rather than left to outlive this
        // activity.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Server pay statuses with codes 1 to 5, each paired with a short description.
     */
    enum PayStatusEnum {

        READY(1, "准备就绪"),
        PAY_SUCCESS(2, "支付成功"),
        PAY_FAIL(3, "支付失败"),
        NOT_SAME_TIME(4, "没有同时碰撞"),
        INVALID_COLLISION_VALUE(5, "碰撞值不合理");

        private int code;
        private String msg;

        PayStatusEnum(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        /**
         * Returns the constant whose code matches; any other value, for example 0 or 6, falls back
         * to PAY_FAIL instead of throwing.
         */
        public static PayStatusEnum parse(int code) {
            if (code == READY.getCode()) {
                return READY;
            } else if (code == PAY_SUCCESS.getCode()) {
                return PAY_SUCCESS;
            } else if (code == PAY_FAIL.getCode()) {
                return PAY_FAIL;
            } else if (code == NOT_SAME_TIME.getCode()) {
                return NOT_SAME_TIME;
            } else if (code == INVALID_COLLISION_VALUE.getCode()) {
                return INVALID_COLLISION_VALUE;
            }
            return PAY_FAIL;
        }

    }


}
