/*
 * Lists the user's Rong IM conversations, keeping only rows that match a known friend, a known
 * group or the target id "1000". Every other conversation is passed to RongDeleteMessage's clear
 * and remove calls. reload pulls the client's conversation list, starts asynchronous history
 * purges through GetConversationMessage and fills conversationGroups. updateView then builds the
 * adapter over that list, and handlerConversationGroup rebuilds the list in place later. A long
 * press stores the chosen conversation and row, then opens FriendLongDialog with mHandler. Any
 * message reaching that handler removes the stored conversation, and RongConversionRemove drops
 * the stored row on success. setFriendLists and setGroupFriends must be filled before a rebuild,
 * or private and group conversations fail to match.
 */
package com.zalrerix.hiparty.module.chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.BaseAdapter;
import com.zalrerix.hiparty.common.view.MyRecyclerView;
import com.zalrerix.hiparty.common.view.SingletonToast;
import com.zalrerix.hiparty.entity.result.FriendResult;
import com.zalrerix.hiparty.module.chat.RongCustom.HPPresentWineMessage;
import com.zalrerix.hiparty.module.chat.adpter.ConversationMessageAdapter;
import com.zalrerix.hiparty.module.chat.messageCallBack.GroupMessageRequest;
import com.zalrerix.hiparty.module.chat.model.ConversationGroup;
import com.zalrerix.hiparty.module.chat.rongSystemReceive.RongDeleteMessage;
import com.zalrerix.hiparty.module.chat.view.FriendLongDialog;
import com.zalrerix.hiparty.module.shop.adpter.TabBaseFragment;

import de.greenrobot.event.EventBus;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ConversationFragment extends TabBaseFragment {

    @InjectView(R.id.rlv_message)
    MyRecyclerView rlvMessage;
    /**
     * Built only in updateView. handlerConversationGroup and RongConversionRemove call it, so
     * updateView must have run before either.
     */
    private ConversationMessageAdapter messageAdapter;
    @InjectView(R.id.include_empty_view)
    View il_view;
    @InjectView(R.id.tv_no_view)
    TextView tvNoView;
    private RongIMClient mRongIMClient;
    /**
     * Replaced by each reload and handlerConversationGroup with the client's current list, which
     * may be null.
     */
    private List<Conversation> conversations;
    /**
     * The rows the adapter shows. It is cleared and refilled in place rather than reassigned, and
     * each change is followed by notifyDataSetChanged.
     */
    private List<ConversationGroup> conversationGroups = new ArrayList<>();
    /**
     * Lookup tables matched by friendId and groupId. Both are refreshed in place by the setters
     * below.
     */
    private List<FriendResult.Friend> friends = new ArrayList<>();
    private List<FriendResult.GroupFriend> mGroupFriends = new ArrayList<>();
    private ConversationListActivity indexActivity;

    /**
     * Set by the last long press and read by removeConversion.
     */
    private Conversation removeConversion;
    /**
     * Holds the row position of the last long-pressed item, not a constant. RongConversionRemove
     * removes that index.
     */
    private int DELETE_CONVERSATION = 0;
    private MHandler mHandler;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_conversation, container, false);
        // The host must be a ConversationListActivity; the click handlers use its request codes
        // and startActivityForResult.
        indexActivity = (ConversationListActivity) getActivity();
        mHandler = new MHandler(this);
        // Views are injected before reload because showNoMessage touches rlvMessage, il_view and
        // tvNoView. updateView comes after, so the adapter starts with the rows reload produced.
        ButterKnife.inject(this, rootView);
        reload();
        updateView();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void setGroupFriends(List<FriendResult.GroupFriend> groupFriends) {
        // Copies the caller's items into the existing list, so the next rebuild sees them.
        mGroupFriends.clear();
        mGroupFriends.addAll(groupFriends);
    }

    public void setFriendLists(List<FriendResult.Friend> friendLists) {
        friends.clear();
        friends.addAll(friendLists);
    }

    /**
     * Clears conversationGroups, then appends matched rows to it. A null or empty
     * conversation list, or no matches at all, shows the empty view.
     */
    public void reload() {
        conversationGroups.clear();
        // The client is stored in a field. clearPrestWine, handlerConversationGroup and
        // removeConversion all use this field, so reload must run first.
        mRongIMClient = RongIM.getInstance().getRongIMClient();
        List<Conversation> conversationLists = mRongIMClient.getConversationList();
        conversations = conversationLists;
        // The purge requests finish through callbacks, so their deletions are not awaited before
        // the rows below are built.
        clearPrestWine(conversations);
        if (conversations != null && conversations.size() > 0) {
            // An empty friendId means no conversation has its unread count reset, unless its
            // target id is itself empty.
            List<ConversationGroup> tempConversationGroups = getConversationGroups(conversations, "");
            if (tempConversationGroups.size() == 0) {
                showNoMessage();
            } else {
                conversationGroups.addAll(tempConversationGroups);
            }
        } else {
            showNoMessage();
        }
    }

    /**
     * Hides the list and shows the empty view with the no-news text. reload never makes the list
     * visible again; handlerConversationGroup does.
     */
    private void showNoMessage() {
        rlvMessage.setVisibility(View.GONE);
        il_view.setVisibility(View.VISIBLE);
        tvNoView.setText(getString(R.string.no_news));
    }

    public void clearPrestWine(List<Conversation> clearPrestConversations) {
        if (clearPrestConversations != null) {
            for (int i = 0; i < clearPrestConversations.size(); i++) {
                Conversation conversation = clearPrestConversations.get(i);
                // Each private conversation gets a mode-1 request for its HPPresentWineMsg
                // history, in a batch of 100.
                if (conversation.getConversationType().equals(Conversation.ConversationType.PRIVATE)) { //如果为单聊
                    mRongIMClient.getHistoryMessages(conversation.getConversationType(), conversation.getTargetId(), "HPPresentWineMsg", -1, 100, new GetConversationMessage(1));
                }
                // The "1000" conversation gets a mode-2 request for RC:TxtMsg history. A private
                // conversation with that id triggers both requests.
                if ("1000".equals(conversation.getTargetId())) {
                    mRongIMClient.getHistoryMessages(conversation.getConversationType(), conversation.getTargetId(), "RC:TxtMsg", -1, 100, new GetConversationMessage(2));
                }

            }
        }
    }

    /**
     * Conversations with no row are skipped. For example, three conversations where one matches
     * nothing give two rows, and that one is cleared and removed as a side effect.
     */
    public List<ConversationGroup> getConversationGroups(List<Conversation> conversations, String friendId) {
        List<ConversationGroup> conversationGroupList = new ArrayList<>();
        for (Conversation conversation : conversations) {
            ConversationGroup conversationGroup = getConversationGroup(conversation, friendId);
            if (conversationGroup != null) {
                conversationGroupList.add(conversationGroup);
            }
        }
        return conversationGroupList;
    }

    /**
     * Checks run in order: no latest message, then target id "1000", then PRIVATE against friends,
     * then GROUP against mGroupFriends. The first matching friend or group wins.
     */
    public ConversationGroup getConversationGroup(Conversation conversation, String friendId) {
        ConversationGroup conversationGroup = null;
        boolean existFriend = false;
        // A conversation with no latest message gets no row and is cleared even if its friend or
        // group is known.
        if (conversation.getLatestMessage() == null) {
            existFriend = false;
        }else if ("1000".equals(conversation.getTargetId())) {
            existFriend = true;
            conversationGroup = new ConversationGroup();
            conversationGroup.conversation = conversation;
            conversationGroup.userName = getString(R.string.system_message);
        } else if (conversation.getConversationType().equals(Conversation.ConversationType.PRIVATE)){
            for (int j = 0; j < friends.size(); j++) {
                FriendResult.Friend mFriend = friends.get(j);
                if (conversation.getTargetId().equals(mFriend.friendId)) {
                    existFriend = true;
                    conversationGroup = new ConversationGroup();
                    // The unread count is zeroed only for the conversation being rebuilt for. With
                    // friendId "42", only a matched target "42" is reset.
                    if (friendId.equals(conversation.getTargetId())) {
                        conversation.setUnreadMessageCount(0);
                    }
                    conversationGroup.conversation = conversation;
                    conversationGroup.avatar = mFriend.avatar;
                    conversationGroup.userName = mFriend.remarkName;
                    break;
                }
            }

        }else if (conversation.getConversationType().equals(Conversation.ConversationType.GROUP)) {

            for (int i = 0; i < mGroupFriends.size(); i++) {
                FriendResult.GroupFriend groupFriend = mGroupFriends.get(i);
                if (conversation.getTargetId().equals(groupFriend.groupId)) {
                    existFriend = true;
                    conversationGroup = new ConversationGroup();
                    if (friendId.equals(conversation.getTargetId())) {
                        conversation.setUnreadMessageCount(0);
                    }
                    conversationGroup.conversation = conversation;
                    conversationGroup.avatar = groupFriend.groupImageUrl;
                    conversationGroup.userName = groupFriend.groupName;
                    break;
                }
            }
        }
        // 无对应好友或群的会话直接清除
        if (existFriend == false) {
            RongDeleteMessage.clearMessages(conversation.getConversationType(), conversation.getTargetId());
            RongDeleteMessage.removeConversation(conversation.getConversationType(), conversation.getTargetId());
        }
        // Returns null whenever existFriend stays false, including for conversation types other
        // than PRIVATE and GROUP.
        return conversationGroup;
    }

    public void updateView() {
        // A new adapter and listeners are created on every call over the same conversationGroups
        // list.
        messageAdapter = new ConversationMessageAdapter(getActivity(), conversationGroups);
        rlvMessage.setRecyclerViewAdapter(messageAdapter);
        rlvMessage.setLayoutManager(new LinearLayoutManager(getActivity()));
        messageAdapter.setOnItemClickListener(new RlvMessageClick());
        messageAdapter.setOnItemLongClickListener(new RlvMessageLongClick());
        messageAdapter.isFirstOnly = true;
    }

    public class RlvMessageClick implements BaseAdapter.OnItemClickListener {
        @Override
        public void onItemClick(int position) {
            // The position indexes conversationGroups directly, so it relies on the adapter
            // showing rows in list order.
            Conversation conversation = conversationGroups.get(position).conversation;
            if ("1000".equals(conversation.getTargetId())) {
                Intent intent = new Intent(indexActivity, SystemMessageActivity.class);
                // The "1000" row opens SystemMessageActivity rather than a chat screen.
                indexActivity.startActivityForResult(intent, indexActivity.SYSTEM_MESSAGE);
            } else if (conversation.getConversationType().equals(Conversation.ConversationType.GROUP)) {
                for (int i = 0; i < mGroupFriends.size(); i++) {
                    FriendResult.GroupFriend groupFriend = mGroupFriends.get(i);
                    if (conversation.getTargetId().equals(groupFriend.groupId)) {
                        // Before a group chat opens, records keyed by this groupId are deleted
                        // from GroupMessageRequest.sqlInfoDaoAtFriend.
                        GroupMessageRequest.sqlInfoDaoAtFriend.delete("groupId", groupFriend.groupId);
                        Intent intent = new Intent(getActivity(), ConversationActivity.class);
                        intent.putExtra("targetId", groupFriend.groupId);
                        intent.putExtra("remarkName", groupFriend.groupName);
                        intent.putExtra("conversationType", Conversation.ConversationType.GROUP.getValue());
                        indexActivity.startActivityForResult(intent, indexActivity.MESSAGE_CONVERSATION);
                    }
                }
            } else {
                // Every non-group, non-"1000" conversation is looked up by friendId. If no friend
                // matches, the click does nothing.
                for (int i = 0; i < friends.size(); i++) {
                    FriendResult.Friend mFriend = friends.get(i);
                    if (conversation.getTargetId().equals(mFriend.friendId)) {

                        Intent intent = new Intent(getActivity(), ConversationActivity.class);
                        intent.putExtra("targetId", mFriend.friendId);
                        intent.putExtra("remarkName", mFriend.remarkName);
                        intent.putExtra("avatar", mFriend.avatar);
                        intent.putExtra("reason", mFriend.reason);
                        intent.putExtra("conversationType", conversation.getConversationType().getValue());
                        indexActivity.startActivityForResult(intent, indexActivity.MESSAGE_CONVERSATION);
                    }
                }
            }
        }
    }

    public class RlvMessageLongClick implements BaseAdapter.OnItemLongClickListener {
        @Override
        public boolean onItemLongClick(int position) {
            // Both the conversation and its position are recorded before the dialog opens. The
            // handler later acts on whatever was stored last.
            removeConversion = conversationGroups.get(position).conversation;
            DELETE_CONVERSATION = position;
            FriendLongDialog friendDialog = new FriendLongDialog(getActivity());
            friendDialog.show();
            // The dialog receives mHandler, the value 100001 and the row's display name. MHandler
            // does not inspect the message's what field.
            friendDialog.setValueView(mHandler, 100001, conversationGroups.get(position).userName);
            return false;
        }
    }

    private static class MHandler extends Handler {
        private WeakReference<ConversationFragment> conversationFragmentW;
        public MHandler(ConversationFragment conversationFragment) {
            // A weak reference lets the fragment be collected while the dialog still holds the
            // handler.
            conversationFragmentW = new WeakReference<ConversationFragment>(conversationFragment);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the fragment has been collected, the message is dropped.
            if (conversationFragmentW.get() != null) {
                conversationFragmentW.get().removeConversion();
            }
        }
    }

    public void removeConversion() {
        // Uses the conversation saved by the last long press. The row is updated only in
        // RongConversionRemove.onSuccess.
        mRongIMClient.removeConversation(removeConversion.getConversationType(), removeConversion.getTargetId(), new RongConversionRemove());
    }

    public void changeConversationGroup(String friendId) {
        // Any exception from the rebuild is printed and swallowed, leaving the list as it was at
        // the point of failure.
        try {
            handlerConversationGroup(friendId);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Like reload, this clears conversationGroups and rebuilds it. Visibility then follows the
     * adapter's item count, both ways.
     */
    public void handlerConversationGroup(String friendId) {
        // Rows are rebuilt with this friendId, so that conversation's unread count is zeroed
        // before the adapter refreshes.
        conversations = mRongIMClient.getConversationList();
        if (conversations != null) {
            conversationGroups.clear();
            List<ConversationGroup> conversationGroupList = getConversationGroups(conversations, friendId);
            conversationGroups.addAll(conversationGroupList);
            messageAdapter.notifyDataSetChanged();
        } else {
            conversationGroups.clear();
            messageAdapter.notifyDataSetChanged();
        }
        if (messageAdapter.getItemCount() == 0) {
            rlvMessage.setVisibility(View.GONE);
            il_view.setVisibility(View.VISIBLE);
        } else {
            rlvMessage.setVisibility(View.VISIBLE);
            il_view.setVisibility(View.GONE);
        }
    }

    public class RongConversionRemove extends RongIMClient.ResultCallback<Boolean> {
        @Override
        public void onSuccess(Boolean success) {
            if (success) {
                SingletonToast.getInstance().makeText(getActivity(), getString(R.string.delete_success), 1).show();
                // The index saved by the long press is used here. A rebuild between the press and
                // this callback can shift which row that index points to.
                conversationGroups.remove(DELETE_CONVERSATION);
                messageAdapter.notifyDataSetChanged();
                // Only hides the list when it becomes empty; it never shows it.
                if (messageAdapter.getItemCount() == 0) {
                    rlvMessage.setVisibility(View.GONE);
                    il_view.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onError(RongIMClient.ErrorCode errorCode) {
            SingletonToast.getInstance().makeText(getActivity(), getString(R.string.delete_faill), 1).show();
        }
    }

    public class GetConversationMessage extends RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>> {

        /**
         * The mode set by clearPrestWine: 1 for present-wine cleanup, 2 for text cleanup. Any
         * other value makes onSuccess do nothing.
         */
        private int CLEAR_WIME_OR_ACCOUNT_PROHIBIT;
        public GetConversationMessage(int clearWimeOrAccountOrphibit) {
            CLEAR_WIME_OR_ACCOUNT_PROHIBIT = clearWimeOrAccountOrphibit;
        }
        @Override
        public void onSuccess(List<io.rong.imlib.model.Message> messages) {
            if (messages != null) {
                for (int i = 0; i < messages.size(); i++) {
                    io.rong.imlib.model.Message message = messages.get(i);
                    if (CLEAR_WIME_OR_ACCOUNT_PROHIBIT == 1) {
                        // In mode 1, contents that are not HPPresentWineMessage are skipped.
                        if (message.getContent() instanceof HPPresentWineMessage) {
                            HPPresentWineMessage hpPresentWineMessage = (HPPresentWineMessage) message.getContent();
                            // 收到的送酒消息且 displayTag 为 2
                            if (hpPresentWineMessage.getDisplayTag().equals("2") && message.getMessageDirection() == io.rong.imlib.model.Message.MessageDirection.RECEIVE) {
                                RongDeleteMessage.deleteMessage(message.getMessageId());
                            }
                        }
                    } else if (CLEAR_WIME_OR_ACCOUNT_PROHIBIT == 2) {
                        // Mode 2 casts every content to TextMessage, since its request asked only
                        // for RC:TxtMsg.
                        TextMessage textMessage = (TextMessage) message.getContent();
                        // Text messages whose extra is "9" or "10" are deleted.
                        if ("9".equals(textMessage.getExtra()) || "10".equals(textMessage.getExtra()) || "9".equals(textMessage.getExtra())) {
                            RongDeleteMessage.deleteMessage(message.getMessageId());
                        }
                    }
                }
            }
        }

        @Override
        public void onError(RongIMClient.ErrorCode errorCode) {

        }
    }
}
