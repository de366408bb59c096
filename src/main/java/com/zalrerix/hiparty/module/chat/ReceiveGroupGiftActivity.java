/*
 * Shows the paged list of gifts grabbed from one gift order, and can also post group chat
 * notifications about the grab. onCreate asks HiPartyApi for page 0, and each response arrives in
 * ReceiveGroupGiftList.onSuccess, which updates the count text and passes the page to
 * setReceiveGroupGiftAdapter. Pull-to-refresh sets pageNumber to 0 and load-more increments it.
 * Both reuse the same callback, so the value of pageNumber when a response arrives decides whether
 * rodGifts is cleared or appended to. When STATE_CODE is 0, onCreate queues one or two
 * notification sends on a private HandlerThread, and onDestroy queues the thread's quit behind
 * them.
 */
package com.zalrerix.hiparty.module.chat;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseActivity;
import com.zalrerix.hiparty.common.view.MyRecyclerView;
import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.result.GroupUser;
import com.zalrerix.hiparty.entity.result.ReceiveGroupGiftListResult;
import com.zalrerix.hiparty.module.chat.RongCustom.HPGiftNotificationMessage;
import com.zalrerix.hiparty.module.chat.adpter.ReceiveGroupGiftAdapter;
import com.zalrerix.hiparty.module.chat.rongSystemReceive.RongDeleteMessage;
import com.zalrerix.hiparty.module.chat.rongSystemReceive.RongSendMessageRunnable;
import com.zalrerix.hiparty.service.localservice.UserPrefs;
import com.zalrerix.hiparty.service.localservice.sqlite.SqlInfoDao;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;

import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReceiveGroupGiftActivity extends BaseActivity {

    /**
     * A single callback instance shared by the first request, refresh and load-more.
     */
    private ReceiveGroupGiftList groupGiftList;
    @InjectView(R.id.rlv_recevice_gift)
    MyRecyclerView rlvReceviceGift;
    @InjectView(R.id.tv_gift_rob_number)
    TextView tvGiftRobNumber;
    private ReceiveGroupGiftAdapter receiveGroupGiftAdapter;
    /**
     * Page size sent with every request. pageNumber 0 means the first page or a refresh.
     */
    private int pageTotalCount = 10;
    private int pageNumber = 0;

    /**
     * The accumulated rows. The same list instance is handed to the adapter, so clearing or adding
     * here changes what the adapter holds.
     */
    private List<ReceiveGroupGiftListResult.RodGift> rodGifts = new ArrayList<>();
    public static String GIFT_ORDER_ID = "gift_order_id";
    private Long orderId;

    private ReceiveGroupRlvLoadingMore rlvLoadingMore;
    private ReceiveGroupRefreshedListener refreshedListener;
    private String targetId;
    private int receiveCode;
    private int stateCode;
    public static final String TARGET_ID = "target_Id";
    public static final String RECEIVE_CODE = "receive_code";
    public static final String STATE_CODE = "state_code";
    /**
     * mUploadHandler and mWorkThread are created only in the stateCode 0 branch and stay null
     * otherwise, which onDestroy checks.
     */
    private Handler mUploadHandler;
    private HandlerThread mWorkThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_group_gift);
        ButterKnife.inject(this);
        setTitle("抢礼物", true);

        // A missing extra gives order id 0.
        orderId = this.getIntent().getLongExtra(GIFT_ORDER_ID, 0);
        groupGiftList = new ReceiveGroupGiftList(this);
        HiPartyApi.getReceiveGroupGiftList(groupGiftList, orderId, pageNumber, pageTotalCount);

        //读取发送通知消息所需的参数
        targetId = getIntent().getStringExtra(TARGET_ID);
        // The default of 100 matters. Without STATE_CODE, stateCode is not 0 and no notification
        // is sent. Without RECEIVE_CODE, receiveCode is not 1 and only the first message is sent.
        receiveCode = getIntent().getIntExtra(RECEIVE_CODE, 100);
        stateCode = getIntent().getIntExtra(STATE_CODE, 100);
        //状态为0时，发送抢礼物通知消息

        if (stateCode == 0) {
            //查询本地的群组人员表，获取礼物订单中被赠送人的名称
            String crateTime = "groupUserList";
            // Rows are matched on groupId equal to the conversation in
            // ConversationActivity.mTargetId and on userId equal to targetId from the intent.
            SqlInfoDao sqlInfoDao = new SqlInfoDao(this, crateTime);
            HashMap<String, Object> map = new HashMap<>();
            map.put("groupId", ConversationActivity.mTargetId);
            map.put("userId", targetId);
            List<GroupUser.User> groupUserList = sqlInfoDao.getSelectObject(map, GroupUser.User.class);

            //获取当前用户的信息
            UserPrefs userPrefs = UserPrefs.get(this);
            String receiveUserName = userPrefs.getNickname();
            String receiveUserId = String.valueOf(userPrefs.getUserId());

            //将本地群组人员列表中的对方昵称取出发送给对方
            String targetName;
            // If no row matches, the name falls back to "TA".
            if (groupUserList.size() > 0) {
                GroupUser.User user = groupUserList.get(0);
                targetName = user.userName;
            } else {
                targetName = "TA";

            }

            //开启工作线程，依次发送通知消息
            mWorkThread = new HandlerThread("");
            // One looper thread runs the posted runnables in posting order, so the state "0"
            // message is sent before the state "1" message.
            mWorkThread.start();
            mUploadHandler = new Handler(mWorkThread.getLooper());

            String state = "0";
            //初始化通知消息
            HPGiftNotificationMessage mHPIDNotificationMessage = HPGiftNotificationMessage.obtain(targetId, targetName, receiveUserName, receiveUserId, state);
            // The send goes to the conversation held in ConversationActivity's static target id
            // and conversation type.
            RongSendMessageRunnable rongSendMessageRunnable = new RongSendMessageRunnable(mHPIDNotificationMessage, ConversationActivity.mTargetId, ConversationActivity.mConversationType);
            mUploadHandler.post(rongSendMessageRunnable);

            // receiveCode 1 adds a second message built from the same users with state "1".
            if (receiveCode == 1) {
                state = "1";
                HPGiftNotificationMessage endedNotificationMessage = HPGiftNotificationMessage.obtain(targetId, targetName, receiveUserName, receiveUserId, state);
                rongSendMessageRunnable = new RongSendMessageRunnable(endedNotificationMessage, ConversationActivity.mTargetId, ConversationActivity.mConversationType);
                // The delete-after-send callback is attached only when the first message's send
                // and receive user ids differ. When they are equal, the state "1" message is sent
                // without it.
                if (!mHPIDNotificationMessage.getSendUserId().equals(mHPIDNotificationMessage.getReceiveUserId())) {
                    rongSendMessageRunnable.setSendMessageSuccess(new OnSuccessMessage());
                }
                mUploadHandler.post(rongSendMessageRunnable);
            }
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The handler is non-null only if the notification branch ran in onCreate.
        if (mUploadHandler != null) {
            // Queued behind the notification sends, so they still go out before the looper stops.
            final HandlerThread workThread = mWorkThread;
            // The posted runnable keeps its own reference to the thread, so nulling the fields
            // below does not stop the quit from running.
            mUploadHandler.post(new Runnable() {
                @Override
                public void run() {
                    workThread.quit();
                }
            });
            mUploadHandler = null;
            mWorkThread = null;
        }
    }

    /**
     * On the first call, creates the adapter and layout manager and wires the refresh and
     * load-more listeners. Later calls give the adapter the updated list. For example, page 0 with
     * 10 rows replaces the list, and a following page 1 with 4 rows makes it 14.
     */
    public void setReceiveGroupGiftAdapter(ReceiveGroupGiftListResult.Result result) {

        // A page 0 response, from the first load or a refresh, replaces everything shown.
        if (pageNumber == 0) {
            rodGifts.clear();
        }
        rodGifts.addAll(result.list);
        if (receiveGroupGiftAdapter == null) {
            receiveGroupGiftAdapter = new ReceiveGroupGiftAdapter(this, rodGifts);
            rlvReceviceGift.setRecyclerViewAdapter(receiveGroupGiftAdapter);
            rlvReceviceGift.setLayoutManager(new LinearLayoutManager(this));

            refreshedListener = new ReceiveGroupRefreshedListener();
            rlvReceviceGift.setOnRefreshedListener(refreshedListener);
            rlvReceviceGift.setOnRefreshEnable(true);

            rlvLoadingMore = new ReceiveGroupRlvLoadingMore();
            rlvReceviceGift.setOnMoreListener(rlvLoadingMore);
            rlvReceviceGift.setOnMoreEnable(true);
        } else {
            receiveGroupGiftAdapter.setRodGifts(rodGifts);
        }

        // An empty page means there is nothing further to load, so load-more is switched off.
        if (result.list.size() == 0) {
            rlvReceviceGift.setOnMoreEnable(false);
        }
        // Stops whichever indicator matches the request. The page 0 branch turns load-more back
        // on, even after an empty page 0.
        if (pageNumber != 0) {
            rlvReceviceGift.setMoreLoadingComplete();
        } else {
            rlvReceviceGift.setRefreshComplete();
            rlvReceviceGift.setOnMoreEnable(true);
        }
    }


    public class ReceiveGroupGiftList extends ApiCallback<ReceiveGroupGiftListResult> {
        public ReceiveGroupGiftList(ReceiveGroupGiftActivity activity) {
            super(activity);
        }

        @Override
        public void onSuccess(ReceiveGroupGiftListResult result) {
            // If the result or its inner result is null, nothing on screen changes.
            if (result != null) {
                ReceiveGroupGiftListResult.Result response = result.result;
                if (response != null) {
                    // For example, giftCount 5 and receiveCount 2 give "5个礼物, 已抢2个".
                    tvGiftRobNumber.setText(response.giftCount + "个礼物, 已抢" + response.receiveCount + "个");
                    setReceiveGroupGiftAdapter(response);
                }
            }
        }
    }

    public class ReceiveGroupRlvLoadingMore implements MyRecyclerView.MoreListener {

        @Override
        public void onLoadingMore() {
            // pageNumber is incremented before the request so that the response is appended to the
            // list rather than replacing it.
            pageNumber++;
            HiPartyApi.getReceiveGroupGiftList(groupGiftList, orderId, pageNumber, pageTotalCount);
        }
    }

    public class ReceiveGroupRefreshedListener implements MyRecyclerView.RefreshListener {

        @Override
        public void onRefreshed() {
            // Resetting to 0 makes the response clear rodGifts before adding the new rows.
            pageNumber = 0;
            HiPartyApi.getReceiveGroupGiftList(groupGiftList, orderId, pageNumber, pageTotalCount);
        }
    }

    public class OnSuccessMessage implements RongSendMessageRunnable.SendMessageSuccess {

        @Override
        public void onSuccess(Message message) {

            // Removes the just-sent notification message by its id once the send has succeeded.
            RongDeleteMessage.deleteMessage(message.getMessageId());
        }
    }
}
