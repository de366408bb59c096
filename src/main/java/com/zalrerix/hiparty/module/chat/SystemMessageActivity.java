/*
 * Shows the system conversation's messages from the RongIM client in a pull-to-refresh, load-more
 * list and handles taps on actionable ones. Startup loads per-message codes stored in SQLite, asks
 * the server for the user's freeze status, and only then fetches history in pages of 10. Each
 * message is wrapped with its stored code, and the page either builds the adapter, replaces the
 * rows on refresh, or is appended. Taps arrive through MHandler and send add-friend, receive-gift
 * or accept-hi requests, whose callbacks may write a new code to SQLite and update the tapped row.
 * The refresh and load-more flags are shared between the list listeners and the history callbacks.
 */
package com.zalrerix.hiparty.module.chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseActivity;
import com.zalrerix.hiparty.base.IDataFilling;
import com.zalrerix.hiparty.common.view.BannerTips;
import com.zalrerix.hiparty.common.view.CustomDialog;
import com.zalrerix.hiparty.common.view.MyRecyclerView;
import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.BaseResult;
import com.zalrerix.hiparty.entity.result.AddFriendResult;
import com.zalrerix.hiparty.entity.result.FreezeResult;
import com.zalrerix.hiparty.module.chat.adpter.SystemMessageAdapter;
import com.zalrerix.hiparty.module.chat.entity.AddFriendMessage;
import com.zalrerix.hiparty.module.chat.entity.GiftMessage;
import com.zalrerix.hiparty.module.chat.entity.HiMessage;
import com.zalrerix.hiparty.module.chat.entity.SystemMessageCode;
import com.zalrerix.hiparty.module.chat.entity.SystemMessageGroup;
import com.zalrerix.hiparty.module.chat.service.ReceiveGiftResult;
import com.zalrerix.hiparty.module.social.MyHiActivity;
import com.zalrerix.hiparty.service.localservice.UserPrefs;
import com.zalrerix.hiparty.service.localservice.sqlite.SqlInfoDao;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;
import com.zalrerix.hiparty.util.JsonUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SystemMessageActivity extends BaseActivity implements IDataFilling {

    /**
     * Created in onCreate and passed to the adapter; messages with what 1 that reach it trigger
     * clickSystemMessage.
     */
    private MHandler mHandler;
    private UserPrefs userPrefs;
    private SystemMessageAdapter messageAdapter;
    private SqlInfoDao sqlInfoDao;
    @InjectView(R.id.rlv_message)
    MyRecyclerView rlvMessage;
    private RongIMClient rongIMClient;
    /**
     * History cursor: it is -1 for the first page and every refresh, and load-more sets it to the
     * id of the last listed message so the next page continues from there.
     */
    private int indexCursor = -1;
    /**
     * Stored codes read from SQLite at start and on refresh; insertSystemCode writes to the
     * database but not to this list, so a new code is matched here only after the next refresh.
     */
    private List<SystemMessageCode> messageCodes = new ArrayList<>();
    /**
     * Set on every click; insertSystemCode finds its row by message id instead.
     */
    private int position;//点击系统消息postion
    /**
     * Set from the freeze status before the adapter is built; its value at that moment is passed
     * to the adapter constructor.
     */
    private boolean isFreeze = false;
    /**
     * REFRESH_FLAG and LOADE_MORE_FLAG tell the history callbacks which spinner to close and tell
     * updateMessage whether to replace or append; each flag is cleared once its spinner is closed.
     */
    private boolean REFRESH_FLAG = false;//刷新
    private boolean LOADE_MORE_FLAG = false;//上拉加载更多
    /**
     * Static, so it outlives this screen; it is set true after a successful add-friend, accepted
     * hi or received gift, and nothing here sets it false.
     */
    public static boolean ADD_FRIEND = false;//增加好友
    /**
     * Rows shown in the list; the same list object is passed to the adapter constructor and to its
     * insertItem and moveChangedItem calls.
     */
    private List<SystemMessageGroup> systemMessageGroups = new ArrayList<>();


    @Override
    protected void onDestroy() {
        super.onDestroy();
        systemMessageGroups.clear();
        mHandler.removeMessages(8);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_message);
        ButterKnife.inject(this);
        setTitle("系统消息", true);
        mHandler = new MHandler(this);
        userPrefs = UserPrefs.get(this);
        sqlInfoDao = new SqlInfoDao(getApplicationContext(), "systemMessageId");

        // Codes are loaded before reload so that history pages can be matched against them; any
        // failure in this block is only printed.
        try {
            messageCodes = sqlInfoDao.getAll(SystemMessageCode.class);
            rongIMClient = RongIM.getInstance().getRongIMClient();
            reload();
            // Clears the unread status of the same conversation that the history is read from.
            RongIM.getInstance().getRongIMClient().clearMessagesUnreadStatus(Conversation.ConversationType.SYSTEM, "1000");//清除未读消息
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static handler that holds the activity only weakly, so queued messages don't keep a
     * destroyed activity alive; once the activity is collected, messages are dropped.
     */
    public static class MHandler extends Handler {

        private WeakReference<SystemMessageActivity> systemMessageActivity;

        public MHandler(SystemMessageActivity messageActivity) {
            systemMessageActivity = new WeakReference<SystemMessageActivity>(messageActivity);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://点击可以操作的系统消息
                    if (systemMessageActivity.get() != null) {
                        systemMessageActivity.get().clickSystemMessage(msg);
                    }
                    break;
            }
        }
    }

    @Override
    public void reload() {
        // History is requested only after the freeze check answers, from sFreeze.onSuccess.
        HiPartyApi.getUserIsFreeze(new sFreeze(this));
    }

    @Override
    public void loadMore() {
    }

    @Override
    public void updateView(BaseResult result) {
    }

    public class sFreeze extends ApiCallback<FreezeResult> {

        public sFreeze(BaseActivity activity) {
            super(activity);
        }

        @Override
        public void onSuccess(FreezeResult freezeResult) {
            // Status 1 or 3 counts as frozen; for example, status 2 sets isFreeze false. Either
            // way the history fetch follows.
            if (freezeResult.result.freezeStatus == 1 || freezeResult.result.freezeStatus == 3) {
                isFreeze = true;
            } else {
                isFreeze = false;
            }
            getRongHistory();
        }
    }

    public void getRongHistory() {
        // Requests up to 10 messages of the system conversation, starting at indexCursor; the
        // callback fills the list and then closes whichever spinner the flags mark.
        rongIMClient.getHistoryMessages(Conversation.ConversationType.SYSTEM, "1000", indexCursor, 10, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                // A null page keeps the rows and only redraws an adapter that already exists.
                if (messages != null) {
                    updateMessage(messages);
                    rlvMessage.setOnMoreEnable(true);
                } else {
                    if (messageAdapter != null)
                        messageAdapter.notifyDataSetChanged();
                }
                if (messages != null) {
                    // A page below 9 during load-more turns further loading off: for example, 7
                    // messages with LOADE_MORE_FLAG set disables load-more, while the same short
                    // page on refresh leaves it on.
                    if (messages.size() < 9) {//不足9条隐藏加载更多
                        if (LOADE_MORE_FLAG) {
                            rlvMessage.setOnMoreEnable(false);
                        }
                    }
                }

                // With no adapter yet, as when the first load returned nothing, there is no
                // spinner to close, so the flags stay as they are.
                if (messageAdapter != null) {
                    if (REFRESH_FLAG) {
                        rlvMessage.setRefreshComplete();
                        REFRESH_FLAG = false;
                    } else {
                        if (LOADE_MORE_FLAG) {
                            rlvMessage.setMoreLoadingComplete();
                            LOADE_MORE_FLAG = false;
                        }
                    }
                }

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // On failure only the active spinner is closed and its flag cleared; the rows are
                // left unchanged.
                if (REFRESH_FLAG) {
                    rlvMessage.setRefreshComplete();
                    REFRESH_FLAG = false;
                } else if (LOADE_MORE_FLAG) {
                    rlvMessage.setMoreLoadingComplete();
                    LOADE_MORE_FLAG = false;
                }
            }
        });
    }

    /**
     * Wraps each message, in order, with its stored code; the result has the same length and order
     * as messages.
     */
    public List<SystemMessageGroup> getSystemMessageGroups(List<Message> messages) {
        List<SystemMessageGroup> systemMessageGroups = new ArrayList<>();
        for (int i = 0; i < (messages.size()); i++) {
            TextMessage textMessage = (TextMessage) messages.get(i).getContent();
            SystemMessageGroup systemMessageGroup = getSystemMessageGroup(messages.get(i));
            systemMessageGroups.add(systemMessageGroup);
        }
        return systemMessageGroups;
    }

    /**
     * Searches messageCodes linearly by message id; the first match supplies extra, and with no
     * match extra keeps SystemMessageGroup's default.
     */
    public SystemMessageGroup getSystemMessageGroup(Message message) {
        SystemMessageGroup systemMessageGroup = new SystemMessageGroup();
        systemMessageGroup.message = message;
        for (int j = 0; j < messageCodes.size(); j++) {
            if (message.getMessageId() == messageCodes.get(j).getMessageId()) {
                systemMessageGroup.extra = messageCodes.get(j).getExtra();
                break;
            }
        }
        return systemMessageGroup;
    }

    public void updateMessage(List<Message> messages) {
        // nothing to show and no adapter yet
        if (messageAdapter == null && messages.size() == 0) {
            return;
        }
        // The first non-empty page builds the adapter with the current isFreeze value and wires
        // the refresh and load-more listeners; later pages reuse it.
        if (messageAdapter == null && messages.size() > 0) {
            systemMessageGroups.addAll(getSystemMessageGroups(messages));
            messageAdapter = new SystemMessageAdapter(this, systemMessageGroups, mHandler, isFreeze);
            rlvMessage.setRecyclerViewAdapter(messageAdapter);
            rlvMessage.setLayoutManager(new LinearLayoutManager(this));
            rlvMessage.bringToFront();
            rlvMessage.setOnRefreshEnable(true);
            rlvMessage.setOnMoreEnable(true);
            rlvMessage.setOnMoreListener(new RlvLoadingMore());
            rlvMessage.setOnRefreshedListener(new RlvRefreshListener());
        } else {
            // A refresh replaces every row with the fresh page.
            if (REFRESH_FLAG) {
                systemMessageGroups.clear();
                List<SystemMessageGroup> refreshSystemMessageGroups = getSystemMessageGroups(messages);
                systemMessageGroups.addAll(refreshSystemMessageGroups);
                messageAdapter.notifyDataSetChanged();

            } else {
                // Append path: old rows plus the page, minus every entry equal to an old row by
                // SystemMessageGroup's equals, leaves only the new rows for insertItem. For
                // example, 10 listed rows and a page of 10 distinct new groups gives an insertList
                // of those 10.
                List<SystemMessageGroup> insertList = new ArrayList<>();
                insertList.addAll(systemMessageGroups);
                insertList.addAll(getSystemMessageGroups(messages));
                insertList.removeAll(systemMessageGroups);
                messageAdapter.insertItem(systemMessageGroups, insertList);
            }
        }
        messageAdapter.isFirstOnly = true;
    }

    /**
     * For each row whose content has extra "3", it removes later rows whose content, parsed the
     * same way, has the same contentJson.userId; scanning j downward keeps the remaining indexes
     * valid while removing.
     */
    public void removeDuplicate(List<SystemMessageGroup> systemMessageGroups) {
        for (int i = 0; i < systemMessageGroups.size() - 1; i++) {
            for (int j = systemMessageGroups.size() - 1; j > i; j--) {
                TextMessage addFriendMessage = (TextMessage) systemMessageGroups.get(i).message.getContent();
                if (addFriendMessage.getExtra().equals("3")) {
                    TextMessage addFriendMessage2 = (TextMessage) systemMessageGroups.get(j).message.getContent();
                    AddFriendMessage addFriendMessage3 = JsonUtil.fromJson(addFriendMessage.getContent(), AddFriendMessage.class);
                    AddFriendMessage addFriendMessage4 = JsonUtil.fromJson(addFriendMessage2.getContent(), AddFriendMessage.class);
                    if (addFriendMessage3.contentJson.userId == addFriendMessage4.contentJson.userId) {
                        systemMessageGroups.remove(j);
                    }
                }
            }
        }
    }

    /**
     * Handles a tap posted to MHandler: msg.obj carries the tapped RongIM Message and arg1 its
     * row, and the content's extra picks the server request.
     */
    public void clickSystemMessage(android.os.Message msg) {
        Message message2 = (Message) msg.obj;
        TextMessage textMessage = (TextMessage) message2.getContent();
        position = msg.arg1;
        if ("3".equals(textMessage.getExtra())) {
            AddFriendMessage addFriendMessage = JsonUtil.fromJson(textMessage.getContent(), AddFriendMessage.class);
            // Type sent to the server: contentJson.type 2 sends 8, and 1 or any other value sends
            // 1.
            int type = 1;
            if (addFriendMessage.contentJson.type == 1) {
                type = 1;
            } else if (addFriendMessage.contentJson.type == 2) {
                type = 8;
            }
            // The callback keeps "3" and the message id, so a successful reply can record the code
            // against this message.
            AddFriend friend3 = new AddFriend(this, "3", message2.getMessageId());
            HiPartyApi.addFriend(friend3, addFriendMessage.contentJson.userId, type);
        } else if ("4".equals(textMessage.getExtra())) {
            GiftMessage giftMessage = JsonUtil.fromJson(textMessage.getContent(), GiftMessage.class);
            GiftMessage.ContentJson contentJson = giftMessage.contentJson;
            if (contentJson != null) {
                // An orderId of 0 sends an add-friend request with type 5; any other order id asks
                // the server to receive that gift order.
                if (contentJson.orderId == 0) {
                    AddFriend addFriend = new AddFriend(this, "4", message2.getMessageId());
                    HiPartyApi.addFriend(addFriend, Long.valueOf(contentJson.userId), 5);
                } else {
                    ReceiveGiftResult receiveGiftResult = new ReceiveGiftResult(this, new ReceiveGiftReResultState(message2.getMessageId()), Conversation.ConversationType.PRIVATE);
                    HiPartyApi.receiveGift(receiveGiftResult, contentJson.orderId);
                }
            }
        } else if ("5".equals(textMessage.getExtra())) {//接受打招呼
            // A row already holding code "5" opens MyHiActivity directly. Otherwise the hi task id
            // is sent to acceptHi, whose success also opens it; arg1 must still index this row at
            // tap time.
            if ("5".equals(systemMessageGroups.get(position).extra)) {
                Intent intent = new Intent(this, MyHiActivity.class);
                startActivity(intent);
            } else {
                HiMessage hiMessage = JsonUtil.fromJson(textMessage.getContent(), HiMessage.class);
                AcceptHi acceptHi = new AcceptHi(this, message2.getMessageId());
                HiPartyApi.acceptHi(acceptHi, Long.valueOf(hiMessage.contentJson.taskId));
            }
        }
    }

    public class RlvLoadingMore implements MyRecyclerView.MoreListener {
        @Override
        public void onLoadingMore() {
            // The list may have been emptied by a clear, leaving no last element to page from.
            if (systemMessageGroups.isEmpty()) {
                rlvMessage.setMoreLoadingComplete();
                return;
            }
            LOADE_MORE_FLAG = true;
            // Pages from the last listed message's id; getRongHistory then appends the result
            // through updateMessage.
            indexCursor = systemMessageGroups.get(systemMessageGroups.size() - 1).message.getMessageId();
            getRongHistory();
        }
    }

    public class RlvRefreshListener implements MyRecyclerView.RefreshListener {
        @Override
        public void onRefreshed() {
            // Codes are reloaded so that ones written by insertSystemCode since startup are
            // matched in the fresh page; if reading them throws, no history is requested.
            try {
                REFRESH_FLAG = true;
                indexCursor = -1;
                messageCodes = sqlInfoDao.getAll(SystemMessageCode.class);
                getRongHistory();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.set_system_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.system_clear:
                // Deletion happens only when the dialog's right button is pressed; the item still
                // falls through to the superclass.
                CustomDialog selleDialog = new CustomDialog(this);
                selleDialog.show();
                String contentValue = getString(R.string.delete_system_message);
                selleDialog.setMessage(contentValue);
                selleDialog.setOnRightButtonClickListener(new SureCLickOnRightButton());
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public class SureCLickOnRightButton implements CustomDialog.OnRightButtonClickListener {

        @Override
        public void onClick() {
            deleteAllSystemMessage();
        }
    }

    public void deleteAllSystemMessage() {
        // On success the rows are emptied and history is reloaded; with the adapter already built
        // and REFRESH_FLAG unset, the reload goes through updateMessage's append path. Failure
        // only shows a banner.
        rongIMClient.clearMessages(Conversation.ConversationType.SYSTEM, "1000", new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                BannerTips.show(SystemMessageActivity.this, getString(R.string.delete_success), 2);
                systemMessageGroups.clear();
                getRongHistory();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                BannerTips.show(SystemMessageActivity.this, getString(R.string.delete_faill), 3);
            }
        });
    }


    /**
     * Add-friend callback that remembers which extra ("3" or "4") and which message started the
     * request.
     */
    public class AddFriend extends ApiCallback<AddFriendResult> {
        public long messageId;
        public String addWay;

        public AddFriend(BaseActivity activity, String addWay, long messageId) {
            super(activity);
            this.addWay = addWay;
            this.messageId = messageId;
        }

        @Override
        public void onSuccess(AddFriendResult addFriendResult) {
            if (addFriendResult.result != null) {
                // Only likeState "2" records a code, using addWay as the code; any other state
                // shows the server's msg, and a null result does nothing.
                if ("2".equals(addFriendResult.result.likeState)) {
                    ADD_FRIEND = true;
                    if (addWay.equals("3")) {
                        insertSystemCode("3", messageId);
                    } else if (addWay.equals("4")) {
                        insertSystemCode("4", messageId);
                    }
                } else {
                    BannerTips.show(SystemMessageActivity.this, addFriendResult.result.msg, 3);
                }
            }
        }
    }

    public void binnerTipsMessage(String info) {
        BannerTips bannerTips = new BannerTips(this);
        bannerTips.show(info, 3);
    }

    /**
     * Saves the code first, then updates the row holding messageId; a failure in either step is
     * only printed.
     */
    public void insertSystemCode(String keyState, long messageId) {
        try {
            SystemMessageCode insertSystemMessageCode = new SystemMessageCode();
            insertSystemMessageCode.setMessageId(messageId);
            insertSystemMessageCode.setExtra(keyState);
            sqlInfoDao.insert(insertSystemMessageCode);

            // An index of -1 means the message is no longer listed, for example after a refresh or
            // clear, so only the database changes.
            int index = -1;
            for (int i = 0; i < systemMessageGroups.size(); i++) {
                if (systemMessageGroups.get(i).message.getMessageId() == messageId) {
                    index = i;
                    break;
                }
            }
            if (index >= 0) {
                // A new group with the same message and the new extra is handed to the adapter
                // together with the row index.
                SystemMessageGroup systemMessageGroup = new SystemMessageGroup();
                systemMessageGroup.message = systemMessageGroups.get(index).message;
                systemMessageGroup.extra = keyState;
                messageAdapter.moveChangedItem(systemMessageGroups, systemMessageGroup, index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class AcceptHi extends ApiCallback<BaseResult> {
        private long messageId;

        public AcceptHi(BaseActivity activity, long messageId) {
            super(activity, ApiCallback.ErrorConsumeType.POP_ONLY, true);
            this.messageId = messageId;
        }

        @Override
        public void onSuccess(BaseResult baseResult) {
            binnerTipsMessage(baseResult.header.msg);
            ADD_FRIEND = true;
            userPrefs.setDoingHiTask(true);
            userPrefs.save();
            insertSystemCode("5", messageId);
            Intent intent = new Intent(SystemMessageActivity.this, MyHiActivity.class);
            startActivity(intent);
        }

        @Override
        public void onError(String errorMessage, String errorCode) {
            // Error codes 2011 and 2007 are stored as the message's code themselves; 2013 records
            // "5" with a fixed banner; any other code records nothing here.
            if ("2011".equals(errorCode)) {
                insertSystemCode("2011", messageId);
                binnerTipsMessage(errorMessage);
            } else if ("2007".equals(errorCode)) {
                insertSystemCode("2007", messageId);
                binnerTipsMessage(errorMessage);
            } else if ("2013".equals(errorCode)) {
                insertSystemCode("5", messageId);
                binnerTipsMessage("操作成功");
            }
        }
    }

    /**
     * Gift-receive outcome for one message: failure records "5", and success records "4" and sets
     * ADD_FRIEND.
     */
    public class ReceiveGiftReResultState implements ReceiveGiftResult.ReceiveGiftSuccessFail {
        private long messageId;

        public ReceiveGiftReResultState(long messageId) {
            this.messageId = messageId;
        }

        @Override
        public void receiveGiftFail(String message) {
            insertSystemCode("5", messageId);
        }

        @Override
        public void receiveGiftSuccess() {
            ADD_FRIEND = true;
            insertSystemCode("4", messageId);
        }
    }

}
