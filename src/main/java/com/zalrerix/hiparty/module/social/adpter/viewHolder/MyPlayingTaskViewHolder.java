/*
 * Shows the task in progress: both users' names and avatars, the reward, seat, message and topic
 * icon, a live countdown and four animated pictures. initView must run before showData, because
 * the view fields stay null until ButterKnife fills them. showData takes over MyHiActivity's
 * single static timer, so only the holder bound most recently updates its time text, and when the
 * time runs out the MyHiTaskView is told that the task is overdue. showPeng, showLoad and
 * showSuccess switch which of three step panels is visible.
 */
package com.zalrerix.hiparty.module.social.adpter.viewHolder;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.config.Config;
import com.zalrerix.hiparty.entity.result.HiTask;
import com.zalrerix.hiparty.module.social.CountDownTimerHelper;
import com.zalrerix.hiparty.module.social.MyHiActivity;
import com.zalrerix.hiparty.module.social.adpter.MyTaskData;
import com.zalrerix.hiparty.module.social.viewInterface.MyHiTaskView;
import com.zalrerix.hiparty.util.HiTaskCountDownHelper;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyPlayingTaskViewHolder extends MyHiBaseHolderView {

    /**
     * Starts as an empty HiTask and is replaced on every showData; its identity decides whether
     * the countdown restarts.
     */
    private HiTask mHiTask = new HiTask();
    /**
     * The task the countdown runs for and its end on the SystemClock.elapsedRealtime clock, so a
     * rebind of the same task counts on to the same end.
     */
    private static HiTask sCountdownTask;
    private static long sCountdownEnd;
    private MyTaskData mHiTaskData;
    private View mItemView;
    private MyHiTaskView mView;
    private Context mContext;

    @InjectView(R.id.iv_originator)
    CircleImageView mOriginatorImageView;          // 发起人的头像
    @InjectView(R.id.tv_originator_name)
    TextView mOriginatorNameTextView;           // 发起人的名字
    @InjectView(R.id.tv_task_content)
    TextView mTaskContentTextView;              // 发起人的动态信息
    @InjectView(R.id.tv_task_money)
    TextView mTaskMoneyTextView;                // 发起人动态悬赏的MONEY
    @InjectView(R.id.civ_recipient)
    CircleImageView mRecipientImageView;           // 承接人的头像
    @InjectView(R.id.tv_recipient_time)
    TextView mRecipientTimeTextView;               // 承接人的名字
    @InjectView(R.id.tv_task_address)
    TextView mTaskAdressTextView;               // 发起人悬赏任务位置
    @InjectView(R.id.tv_task_status)
    TextView mTaskStatusTextView;               // 目前任务状态
    @InjectView(R.id.iv_task_content)
    ImageView mTopicImageView;              // 发起人动态携带的主题
    @InjectView(R.id.tv_time)
    TextView mTimeTextView;                     // 悬赏任务的倒计时

    // 物体动画图像
    @InjectView(R.id.iv_peng1)
    ImageView mPeng1ImageView;
    @InjectView(R.id.iv_peng2)
    ImageView mPeng2ImageView;
    @InjectView(R.id.iv_peng)
    ImageView mPengImageView;
    @InjectView(R.id.iv_load)
    ImageView mLoadImageView;

    // 控制显示动画视图
    @InjectView(R.id.fl_step_one)
    View mStepOneView;
    @InjectView(R.id.rl_step_two)
    View mStepTwoView;
    @InjectView(R.id.rl_step_three)
    View mStepThreeView;


    public MyPlayingTaskViewHolder(View itemView, MyHiTaskView mView, Context mContext) {
        super(itemView);
        this.mItemView = itemView;
        this.mView = mView;
        this.mContext = mContext;
    }

    @Override
    public void initView() {
        ButterKnife.inject(this,mItemView);
    }


    @Override
    public void showData(MyTaskData data) {
        // Assumes the row holds a HiTask, as MyHiAdapter's 1024 rows do.
        mHiTask = (HiTask) data.getData();
        mHiTaskData = data;

        setImageViewBound();

        mRecipientTimeTextView.setText(mHiTask.responderNickName);              // 接任务人的名字
        mOriginatorNameTextView.setText(mHiTask.requesterNickName);                  // 发任务人的名字
        // The status is fixed to playing, since MyHiAdapter uses this holder only for its 1024
        // row.
        mTaskStatusTextView.setText(Config.HiTaskStatus.TASK_PLAYING.getValueRes());  // 任务状态，进行中
        mTaskMoneyTextView.setText(String.valueOf(mHiTask.hiMoney));                      // 悬赏金额
        mTaskAdressTextView.setText(mContext.getString(R.string.text_seat_num, mHiTask.seatNumber));           // 座位号
        // Message line as [sex] message; for example, sex 2 puts the all-sexes string inside the
        // brackets.
        mTaskContentTextView.setText("["+getSex(mHiTask.sex)+"] "+mHiTask.message);               // 携带文字

        // 话题图片
        Picasso.with(mContext).load(Config.HI_TASK_PIC_URL + "hi_topic_icons/" + mHiTask.topicIcon + "_icon.png")
                .placeholder(R.mipmap.morentupian)
                .error(R.mipmap.morentupian)
                .resize(100, 100)
                .tag(App.getInstance())
                .into(mTopicImageView);


        //申请人头像
        Picasso.with(mContext).load(mHiTask.requesterAvatar).placeholder(R.mipmap.morentouxiang).error(R.mipmap.morentouxiang).resize(140, 140).tag(App.getInstance()).into(mOriginatorImageView);

        //接受人头像
        Picasso.with(mContext).load(mHiTask.responderAvatar).placeholder(R.mipmap.morentouxiang).error(R.mipmap.morentouxiang).resize(140, 140).tag(App.getInstance()).into(mRecipientImageView);


        // The timer is static on MyHiActivity. Each bind cancels any running countdown and starts
        // a new one that writes to this holder's text view and ends when this task does.
        if(MyHiActivity.mTimer!=null){
            // Null is checked because onFinish clears the field after a countdown ends.
            MyHiActivity.mTimer.cancel();
        }
        // Compared by reference: rebinding the same object keeps the end time, while a new HiTask
        // object, even one with equal content, restarts from its remainingSeconds.
        if (sCountdownTask != mHiTask) {
            // Bound at elapsed time 1,000,000 ms with 90 s left, the end becomes 1,090,000; a
            // rebind of the same object at 1,030,000 skips this and starts a 60,000 ms timer.
            sCountdownTask = mHiTask;
            // Remaining seconds become milliseconds. For example, 90 s gives 90000 ms.
            sCountdownEnd = SystemClock.elapsedRealtime() + mHiTask.remainingSeconds * 1000L;
        }
        // A tick each second until the task's end.
        MyHiActivity.mTimer = new CountDownTimerHelper(sCountdownEnd - SystemClock.elapsedRealtime(), 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Milliseconds are cut to whole seconds, so 59,999 ms reaches
                // HiTaskCountDownHelper as 59.
                String costTime = HiTaskCountDownHelper.getCountDown(millisUntilFinished / 1000L);
                mTimeTextView.setText(costTime);
            }

            @Override
            public void onFinish() {
                // 任务超时
                mView.taskOverdue();
                // After the view is told, the timer is cancelled and the static field cleared, so
                // the next bind finds no timer to cancel.
                cancel();
                MyHiActivity.mTimer = null;
            }
        };
        MyHiActivity.mTimer.start();

        //首先加载动画
        Animation peng1Anim = AnimationUtils.loadAnimation(mContext, R.anim.peng_left);
        // Each of the four animations gets a linear interpolator, which gives it an even speed.
        LinearInterpolator lin = new LinearInterpolator();
        peng1Anim.setInterpolator(lin);

        Animation peng2Anim = AnimationUtils.loadAnimation(mContext, R.anim.peng_right);
        LinearInterpolator lin2 = new LinearInterpolator();
        peng2Anim.setInterpolator(lin2);

        Animation peng3Anim = AnimationUtils.loadAnimation(mContext, R.anim.peng_hua);
        LinearInterpolator lin3 = new LinearInterpolator();
        peng3Anim.setInterpolator(lin3);

        Animation loadAnim = AnimationUtils.loadAnimation(mContext, R.anim.peng_load);
        LinearInterpolator lin4 = new LinearInterpolator();
        loadAnim.setInterpolator(lin4);

        // REVERSE takes effect only if the animation resource sets a repeat count; each repeat
        // then runs backwards.
        peng2Anim.setRepeatMode(Animation.REVERSE);
        peng1Anim.setRepeatMode(Animation.REVERSE);

        // The animations restart on every bind, since startAnimation replaces any animation
        // already on the view.
        mPeng1ImageView.startAnimation(peng2Anim);
        mPeng2ImageView.startAnimation(peng1Anim);
        mPengImageView.startAnimation(peng3Anim);
        mLoadImageView.startAnimation(loadAnim);

    }

    /**
     * Cases 0 and 1 put a fixed character before the female or male string, 2 gives the all-sexes
     * string, and any other value falls back to the female string with no prefix.
     */
    private String getSex(int sex) {
        String result;
        switch (sex){
            case  0:
                result="\u9650"+mContext.getString(R.string.text_female);
                break;
            case  1:
                result="\u9650"+mContext.getString(R.string.text_male);
                break;
            case  2:
                result=mContext.getString(R.string.text_sex_all);
                break;
            default:
                result=mContext.getString(R.string.text_female);
                break;
        }
        return result;
    }


    /**
     * Sets the recipient avatar's outer and inner border colours and widths again on every bind.
     */
    private void setImageViewBound() {
        mRecipientImageView.setBorderColor(mContext.getResources().getColor(R.color.text_9));
        mRecipientImageView.setBorderInnerColor(mContext.getResources().getColor(R.color.black_2));
        mRecipientImageView.setBorderInnerWidth(2);
        mRecipientImageView.setBorderWidth(4);
    }


    /**
     * Each of these three methods shows exactly one step panel and hides the other two with GONE,
     * so the hidden panels take no space.
     */
    public void showPeng(){
        mStepOneView.setVisibility(View.VISIBLE);
        mStepTwoView.setVisibility(View.GONE);
        mStepThreeView.setVisibility(View.GONE);
    }

    public void showLoad(){
        mStepOneView.setVisibility(View.GONE);
        mStepTwoView.setVisibility(View.VISIBLE);
        mStepThreeView.setVisibility(View.GONE);
    }

    public void showSuccess(){
        mStepOneView.setVisibility(View.GONE);
        mStepTwoView.setVisibility(View.GONE);
        mStepThreeView.setVisibility(View.VISIBLE);
    }
}
