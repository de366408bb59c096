/*
 * Renders one HiTask as a list row and turns taps on it into actions. A caller builds the holder
 * with either a HiTaskListView or a MyHiTaskView listener, calls initView to bind the views, and
 * then calls a showData overload for each item. The click handlers read the task and MyTaskData
 * stored by the last showData. TASK_WAIT rows show an expiry time and a borderless responder
 * avatar that is faded once loaded; rows in other statuses show a status label and a bordered
 * avatar. Images load asynchronously through Picasso, so a recycled row cancels its pending
 * responder load first.
 */
package com.zalrerix.hiparty.module.social.adpter.viewHolder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.config.Config;
import com.zalrerix.hiparty.common.view.MyRecyclerView;
import com.zalrerix.hiparty.entity.result.HiTask;
import com.zalrerix.hiparty.module.social.adpter.MyTaskData;
import com.zalrerix.hiparty.module.social.viewInterface.HiTaskListView;
import com.zalrerix.hiparty.module.social.viewInterface.MyHiTaskView;
import com.zalrerix.hiparty.module.space.SpaceActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import de.hdodenhof.circleimageview.CircleImageView;

import java.sql.Date;
import java.text.SimpleDateFormat;

public class TaskViewHolder extends MyRecyclerView.MyViewHolder {

    //原型头像
    @InjectView(R.id.iv_originator)
    CircleImageView mOriginatorImageView;
    //发起者昵称
    @InjectView(R.id.tv_originator_name)
    TextView mOriginatorNameTextView;

    //发起者信息内容
    @InjectView(R.id.tv_task_content)
    TextView mTaskContentTextView;
    //抛出的hi蜜
    @InjectView(R.id.tv_task_money)
    TextView mTaskMoneyTextView;
    //跳转接收人基本信息
    @InjectView(R.id.civ_recipient)
    CircleImageView mRecipientImageView;
    //接收人信息
    @InjectView(R.id.tv_recipient_time)
    TextView mResponderTextView;
    @InjectView(R.id.tv_task_address)
    TextView mTaskAddressTextView;
    @InjectView(R.id.tv_task_status)
    TextView mTaskStatusTextView;

    @InjectView(R.id.iv_task_content)
    ImageView mTopicImageView;

    @InjectView(R.id.iv_haibi)
    ImageView mHibiImageView;

    @InjectView(R.id.iv_delte_task)
    ImageView mDeleteImageView;

    private Context mContext;

    private HiTaskListView hiTaskListView;
    /**
     * Starts as an empty task so the click handlers have an object to read even before showData
     * runs.
     */
    private HiTask mHiTask = new HiTask();

    /**
     * Thirty minutes in milliseconds (1000 × 60 × 30 = 1,800,000), added to requestTime to get the
     * expiry shown on waiting tasks.
     */
    private static final int expire = 1000 * 60 * 30;
    private View mItemView;
    private MyHiTaskView myHiTaskView;
    /**
     * Set only by showData(MyTaskData). The delete handler passes it back to myHiTaskView with the
     * task id.
     */
    private MyTaskData mHiTaskData;
    // Keeps the responder avatar target reachable while its image loads.
    private Target mRecipientTarget;

    /**
     * Only one of hiTaskListView and myHiTaskView is set and the other stays null, which decides
     * what a tap on the responder avatar does.
     */
    public TaskViewHolder(View itemView, HiTaskListView hiTaskListView, Context mContext) {
        this(itemView, mContext);
        this.hiTaskListView = hiTaskListView;
    }

    public TaskViewHolder(View itemView, MyHiTaskView myHiTaskView, Context mContext) {
        this(itemView, mContext);
        this.myHiTaskView = myHiTaskView;
    }

    private TaskViewHolder(View itemView, Context mContext) {
        super(itemView);
        this.mItemView = itemView;
        this.mContext = mContext;
    }

    /**
     * Must run before showData or any click, because the annotated view fields stay null until
     * ButterKnife fills them from mItemView.
     */
    public void initView() {
        ButterKnife.inject(this, mItemView);
    }

    @OnClick(R.id.civ_recipient)
    void mRecipientImageViewClicked() {

        // responderId 0 means nobody has taken the task. With a list listener, the tap accepts the
        // task. A holder built with MyHiTaskView falls through to startSpaceActivity, which
        // ignores id 0, so nothing happens.
        if (mHiTask.responderId == 0 && hiTaskListView != null) {
            hiTaskListView.onAcceptTask(mHiTask);
            return;
        }
        startSpaceActivity(mHiTask.responderId);
    }

    @OnClick(R.id.iv_originator)
    void mOriginatorImageViewClicked() {
        startSpaceActivity(mHiTask.requesterId);
    }

    @OnClick(R.id.iv_delte_task)
    void mDeleteImageViewOnClick() {
        // A waiting task is cancelled and a task in any other status is deleted. Both calls pass
        // taskId plus the stored MyTaskData.
        if (mHiTask.status == Config.HiTaskStatus.TASK_WAIT.getStatus()) {
            myHiTaskView.cancelMyHiTask(mHiTask.taskId, mHiTaskData);

        } else {
            myHiTaskView.deleteMyHiTask(mHiTask.taskId, mHiTaskData);
        }
    }

    private void startSpaceActivity(long userId) {
        // Id 0 means no user, so no profile screen is opened.
        if (userId == 0) return;
        Intent intent = new Intent(mContext, SpaceActivity.class);
        intent.putExtra("com.zalrerix.hiparty.module.space.SpaceActivity.EXTRA_USER_ID", userId);
        mContext.startActivity(intent);
    }


    public void showData(final HiTask hiTask) {

        // Stored before anything is drawn so the click handlers act on the task now shown.
        mHiTask = hiTask;
        Config.HiTaskStatus taskStatus = Config.HiTaskStatus.parse(hiTask.status);

        mOriginatorNameTextView.setText(mHiTask.requesterNickName);
        mTaskMoneyTextView.setText(String.valueOf(mHiTask.hiMoney));
        mTaskAddressTextView.setText(String.format(mContext.getString(R.string.text_seat_num), mHiTask.seatNumber));
        // Sex 2 adds no prefix. Other values put getSex's label in brackets first; for example,
        // sex 1 gives "[限" + male text + "] " + message.
        if (mHiTask.sex == 2) {
            mTaskContentTextView.setText(mHiTask.message);
        } else {
            mTaskContentTextView.setText("[" + getSex(mHiTask.sex) + "] " + mHiTask.message);
        }

        //--加载头像
        Picasso.with(mContext).load(hiTask.requesterAvatar)
                .placeholder(R.drawable.ic_morentouxiang)
                .error(R.drawable.ic_morentouxiang).resize(140, 140)
                .tag(App.getInstance()).into(mOriginatorImageView);

        // Builds the icon address from the task's topic icon name. For example, a topicIcon of X
        // becomes HI_TASK_PIC_URL + "hi_topic_icons/X_icon.png".
        String topicIcon = Config.HI_TASK_PIC_URL + "hi_topic_icons/" + mHiTask.topicIcon + "_icon.png";
        //--加载logo
        Picasso.with(mContext).load(topicIcon)
                .placeholder(R.drawable.ic_himoren)
                .error(R.drawable.ic_himoren).resize(100, 100).tag(App.getInstance()).into(mTopicImageView);


        //赋值
        if (!TextUtils.isEmpty(hiTask.responderNickName)) {
            mResponderTextView.setText(hiTask.responderNickName);
            mResponderTextView.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            mResponderTextView.setText("");
        }
        // A load still pending for the previous row would dim this one.
        if (mRecipientTarget != null) {
            Picasso.with(mContext).cancelRequest(mRecipientTarget);
        }
        // Restores full opacity (255 on the 0–255 scale) because a recycled row may still carry
        // the alpha of 10 set by an earlier load.
        mRecipientImageView.setAlpha(255);


        if (taskStatus == Config.HiTaskStatus.TASK_WAIT) {
            // Each branch sets the border one way or the other, so a recycled row never keeps the
            // style of its previous status.
            clearImageViewBound();
            mTaskStatusTextView.setVisibility(View.INVISIBLE);
            // Expiry is requestTime plus 30 minutes, formatted as local hour and minute. For
            // example, a request at 14:10 shows "14:40 过期". This overwrites any responder nickname
            // set above.
            Date date = new Date(mHiTask.requestTime + expire);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm 过期");
            String expireStr = simpleDateFormat.format(date);
            mResponderTextView.setText(expireStr);

            // A waiting task that already has a responder loads the avatar into a custom Target
            // stored in mRecipientTarget, so the bitmap can be drawn faded. Without a responder, a
            // fixed image is shown instead.
            if (mHiTask.responderId > 0) {
                //--加载接收人信息
                Picasso.with(mContext).load(hiTask.responderAvatar)
                        .placeholder(R.drawable.ic_morentouxiang)
                        .error(R.drawable.ic_morentouxiang).resize(140, 140)
                        .tag(App.getInstance()).into(mRecipientTarget = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        mRecipientImageView.setImageBitmap(bitmap);
                        // An alpha of 10 out of 255 leaves the loaded avatar nearly transparent.
                        mRecipientImageView.setAlpha(10);
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                        mRecipientImageView.setImageDrawable(errorDrawable);
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                        mRecipientImageView.setImageDrawable(placeHolderDrawable);
                    }
                });
            } else {
                mRecipientImageView.setImageResource(R.drawable.jie_hi_btn_bg_pressed);
            }
            mHibiImageView.setImageResource(R.mipmap.ic_haibi);
            mTaskMoneyTextView.setTextColor(mContext.getResources().getColor(R.color.text_10));

        } else {

            setImageViewBound();

            // Non-waiting rows show the status text taken from the parsed status and load the
            // responder avatar straight into the view at full opacity.
            mTaskStatusTextView.setVisibility(View.VISIBLE);
            mTaskStatusTextView.setText(taskStatus.getValueRes());
            mHibiImageView.setImageResource(R.mipmap.haibihui);
            mTaskMoneyTextView.setTextColor(mContext.getResources().getColor(R.color.text_4));
            //--加载接收人信息
            Picasso.with(mContext).load(hiTask.responderAvatar)
                    .placeholder(R.drawable.ic_morentouxiang)
                    .error(R.drawable.ic_morentouxiang).resize(140, 140)
                    .tag(App.getInstance()).into(mRecipientImageView);
        }
    }

    public void showData(MyTaskData myTaskData) {
        mHiTaskData = myTaskData;
        // The delete icon is made visible on this path, which also stores the MyTaskData that the
        // delete handler needs.
        mDeleteImageView.setVisibility(View.VISIBLE);
        // getData must hold a HiTask; any other type makes this cast throw ClassCastException.
        mHiTask = (HiTask) myTaskData.getData();
        showData(mHiTask);
    }

    /**
     * Maps 0 and 1 to a "限"-prefixed female or male label and 2 to the all-sexes text. Any other
     * value gets the plain female text.
     */
    private String getSex(int sex) {
        String result;
        switch (sex) {
            case 0:
                result = "限" + mContext.getString(R.string.text_female);
                break;
            case 1:
                result = "限" + mContext.getString(R.string.text_male);
                break;
            case 2:
                result = mContext.getString(R.string.text_sex_all);
                break;
            default:
                result = mContext.getString(R.string.text_female);
                break;
        }
        return result;
    }

    /**
     * Sets an outer border width of 4 and an inner border width of 2 with the given colours.
     * clearImageViewBound undoes this for waiting rows.
     */
    private void setImageViewBound() {
        mRecipientImageView.setBorderColor(mContext.getResources().getColor(R.color.text_9));
        mRecipientImageView.setBorderInnerColor(mContext.getResources().getColor(R.color.black_2));
        mRecipientImageView.setBorderInnerWidth(2);
        mRecipientImageView.setBorderWidth(4);
    }

    /**
     * Zero widths and transparent colours hide both rings of the avatar border.
     */
    private void clearImageViewBound() {
        mRecipientImageView.setBorderColor(mContext.getResources().getColor(R.color.transparent));
        mRecipientImageView.setBorderInnerColor(mContext.getResources().getColor(R.color.transparent));
        mRecipientImageView.setBorderInnerWidth(0);
        mRecipientImageView.setBorderWidth(0);
    }
}
