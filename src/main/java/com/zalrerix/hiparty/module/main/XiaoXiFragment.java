/*
 * Shows the user's chat conversations in a pull-to-refresh list, or an empty-state view when there
 * are none. onCreateView injects the views, builds the adapter in updateView and fills the rows in
 * reload. Later refreshes go through handlerConversationGroup, which reads Rong IM's conversation
 * list and has UnReadMessage turn it into ConversationGroup rows. A tap opens the system-message
 * screen or a chat for a matching friend or group. A long press records the row and shows a dialog
 * whose message to MHandler triggers removeConversion.
 */
package com.zalrerix.hiparty.module.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.BaseAdapter;
import com.zalrerix.hiparty.common.view.MyRecyclerView;
import com.zalrerix.hiparty.common.view.SingletonToast;
import com.zalrerix.hiparty.entity.result.AtMeGroup;
import com.zalrerix.hiparty.entity.result.FriendResult;
import com.zalrerix.hiparty.module.chat.ConversationActivity;
import com.zalrerix.hiparty.module.chat.SystemMessageActivity;
import com.zalrerix.hiparty.module.chat.UnReadMessage;
import com.zalrerix.hiparty.module.chat.adpter.ConversationMessageAdapter;
import com.zalrerix.hiparty.module.chat.messageCallBack.GroupMessageRequest;
import com.zalrerix.hiparty.module.chat.model.ConversationGroup;
import com.zalrerix.hiparty.module.chat.view.AddFriendMenuView;
import com.zalrerix.hiparty.module.chat.view.FriendLongDialog;
import com.zalrerix.hiparty.module.main.presenter.MessageFriendPresenter;

import de.greenrobot.event.EventBus;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class XiaoXiFragment extends MainBaseFragment {

    @InjectView(R.id.rlv_message)
    MyRecyclerView rlvMessage;
    @InjectView(R.id.include_empty_view)
    View il_view;
    @InjectView(R.id.tv_no_view)
    TextView tvNoView;
    @InjectView(R.id.add_friend_menu_view)
    AddFriendMenuView addFriendMenuView;
    /**
     * Rows handed to the adapter in updateView; it is cleared and refilled in place, never
     * reassigned, so it stays the same list object that was given to the adapter.
     */
    private List<ConversationGroup> conversationGroups = new ArrayList<>();
    private ConversationMessageAdapter messageAdapter;
    /**
     * Fetched lazily from RongIM on first use in removeConversion or handlerConversationGroup.
     */
    private RongIMClient mRongIMClient;
    private List<Conversation> conversations;
    /**
     * Mutable despite its name: it holds the position of the last long-pressed row, which
     * RongConversionRemove removes on success.
     */
    private int DELETE_CONVERSATION = 0;

    /**
     * Filled by the setters below; taps match a conversation's target id against these lists to
     * find the name and avatar to pass on.
     */
    private List<FriendResult.Friend> friends = new ArrayList<>();
    private List<FriendResult.GroupFriend> mGroupFriends = new ArrayList<>();
    private MainFrameActivity indexActivity;


    /**
     * Set by a long press; removeConversion reads it, so a long press must come before the handler
     * message that triggers removal.
     */
    private Conversation removeConversion;

    /**
     * Holds the fragment only weakly, so a pending message does not keep it reachable. Any
     * message, whatever its what value, triggers removeConversion; if the fragment has been
     * collected, the message is ignored.
     */
    private static class MHandler extends Handler {
        private WeakReference<XiaoXiFragment> xiaoXiWeakReference;

        public MHandler(XiaoXiFragment xiaoXiFragment) {
            super();
            xiaoXiWeakReference = new WeakReference<>(xiaoXiFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (xiaoXiWeakReference.get() != null) {
                xiaoXiWeakReference.get().removeConversion();
            }
        }
    }

    private MHandler mHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_conversation, container, false);
        indexActivity = (MainFrameActivity) getActivity();
        mHandler = new MHandler(this);
        // Injection must come before addFriendMenuView and il_view are touched on the next lines,
        // or they are still null.
        ButterKnife.inject(this, v);
        addFriendMenuView.setMainFrameActivity((MainFrameActivity) getActivity());
        il_view.setVisibility(View.GONE);
        // updateView creates messageAdapter, and reload calls notifyDataSetChanged on it, so this
        // order is required.
        updateView();
        reload();
        setRightFirstImageViewResource(R.mipmap.more_pressed);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the default EventBus when the fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Passes the groups to UnReadMessage and replaces the local copy wholesale, so repeated calls
     * do not accumulate entries.
     */
    public void setGroupFriends(List<FriendResult.GroupFriend> groupFriends, Context mContext) {
        UnReadMessage.getInstance(mContext).setGroupFriends(groupFriends);
        mGroupFriends.clear();
        mGroupFriends.addAll(groupFriends);
    }


    public void setFriendLists(List<FriendResult.Friend> friendLists, Context mContext) {
        UnReadMessage.getInstance(mContext).setFriendLists(friendLists);
        friends.clear();
        friends.addAll(friendLists);
    }

    public void reload() {
        // Clearing first means an empty result leaves no stale rows behind.
        conversationGroups.clear();
        // An empty result shows the no-message view; a non-empty one refills and shows the list.
        List<ConversationGroup> mConversationGroups = UnReadMessage.getInstance(getActivity()).reload();
        if (mConversationGroups.size() <= 0) {
            showNoMessage();
        } else {
            conversationGroups.addAll(mConversationGroups);
            rlvMessage.setVisibility(View.VISIBLE);
            il_view.setVisibility(View.GONE);
        }
        messageAdapter.notifyDataSetChanged();
        // getUnreadCount is called here only for its effect; nothing reads a result.
        UnReadMessage.getInstance(getActivity()).getUnreadCount();
    }


    private void showNoMessage() {
        // Failures here, for example getString throwing when the fragment is no longer attached,
        // are printed and swallowed.
        try {
            rlvMessage.setVisibility(View.GONE);
            il_view.setVisibility(View.VISIBLE);
            tvNoView.setText(getString(R.string.no_news));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void updateView() {
        // Each call builds a fresh adapter over conversationGroups and re-attaches the click,
        // long-click and refresh listeners.
        messageAdapter = new ConversationMessageAdapter(getActivity(), conversationGroups);
        rlvMessage.setRecyclerViewAdapter(messageAdapter);
        rlvMessage.setLayoutManager(new LinearLayoutManager(getActivity()));
        messageAdapter.setOnItemClickListener(new RlvMessageClick());
        messageAdapter.setOnItemLongClickListener(new RlvMessageLongClick());
        rlvMessage.setOnRefreshedListener(new ReshConversation());
        rlvMessage.setOnRefreshEnable(true);
        // Set after the adapter is attached; it is a public adapter field used as it stands.
        messageAdapter.isFirstOnly = true;
    }


    /**
     * Asks Rong to delete the conversation picked by the last long press; the list itself changes
     * only in RongConversionRemove once the result arrives. The unread count is refreshed
     * immediately, before that callback.
     */
    public void removeConversion() {
        if (mRongIMClient == null) {
            mRongIMClient = RongIM.getInstance().getRongIMClient();
        }
        mRongIMClient.removeConversation(removeConversion.getConversationType(), removeConversion.getTargetId(), new RongConversionRemove());
        UnReadMessage.getInstance(getActivity()).getUnreadCount();
    }


    /**
     * Same as handlerConversationGroup, but any exception is printed and swallowed instead of
     * reaching the caller.
     */
    public void changeConversationGroup(String friendId) {
        try {
            handlerConversationGroup(friendId);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void handlerConversationGroup(String friendId) {
        // Stops the pull-to-refresh indicator started by ReshConversation before reloading.
        rlvMessage.setRefreshComplete();
        if (mRongIMClient == null) {
            mRongIMClient = RongIM.getInstance().getRongIMClient();
        }
        conversations = mRongIMClient.getConversationList();

        // A null list from Rong is treated like an empty one: the rows are cleared and the empty
        // view is shown.
        if (conversations != null) {
            conversationGroups.clear();//将查询到的会话数据给清理
            // friendId is passed through unchanged to UnReadMessage, which builds the rows.
            List<ConversationGroup> conversationGroupList = UnReadMessage.getInstance(getActivity()).getConversationGroups(conversations, friendId);
            conversationGroups.addAll(conversationGroupList);
            messageAdapter.notifyDataSetChanged();
        } else {
            conversationGroups.clear();//将查询到的会话数据给清理
            messageAdapter.notifyDataSetChanged();
        }
        // Visibility follows the adapter's count after the update; for example, zero rows hides
        // the list and shows il_view. Unlike showNoMessage, this path does not set tvNoView's
        // text.
        if (messageAdapter.getItemCount() == 0) {
            rlvMessage.setVisibility(View.GONE);
            il_view.setVisibility(View.VISIBLE);
        } else {
            rlvMessage.setVisibility(View.VISIBLE);
            il_view.setVisibility(View.GONE);
        }
        UnReadMessage.getInstance(getActivity()).getUnreadCount();
    }

    /**
     * Handles Rong's answer to removeConversion. A true result removes the row at
     * DELETE_CONVERSATION and shows the empty view if none are left; a false result changes
     * nothing and shows no toast.
     */
    public class RongConversionRemove extends RongIMClient.ResultCallback<Boolean> {

        @Override
        public void onSuccess(Boolean aBoolean) {
            if (aBoolean == true) {
                SingletonToast.getInstance().makeText(getActivity(), getString(R.string.delete_success), Toast.LENGTH_LONG).show();
                conversationGroups.remove(DELETE_CONVERSATION);
                messageAdapter.notifyDataSetChanged();
                if (messageAdapter.getItemCount() == 0) {
                    rlvMessage.setVisibility(View.GONE);
                    il_view.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onError(RongIMClient.ErrorCode errorCode) {
            // On error only a failure toast is shown; the row stays in the list.
            SingletonToast.getInstance().makeText(getActivity(), getString(R.string.delete_faill), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Opens the screen for the tapped row; position indexes conversationGroups. The system target
     * opens SystemMessageActivity. A group conversation opens a chat for the matching group and
     * updates its at-me record. Any other type opens a chat for the matching friend. If no friend
     * or group matches the target id, the tap does nothing.
     */
    public class RlvMessageClick implements BaseAdapter.OnItemClickListener {

        @Override
        public void onItemClick(int position) {
            Conversation conversation = conversationGroups.get(position).conversation;
            // target "1000" is the system message conversation
            if ("1000".equals(conversation.getTargetId())) {
                Intent intent = new Intent(indexActivity, SystemMessageActivity.class);
                indexActivity.startActivityForResult(intent, MessageFriendPresenter.SYSTEM_MESSAGE);
            } else if (conversation.getConversationType().equals(Conversation.ConversationType.GROUP)) {
                for (int i = 0; i < mGroupFriends.size(); i++) {
                    FriendResult.GroupFriend groupFriend = mGroupFriends.get(i);
                    if (conversation.getTargetId().equals(groupFriend.groupId)) {
                        // Stored at-me records for this group are cleared before the chat opens.
                        GroupMessageRequest.sqlInfoDaoAtFriend.delete("groupId", groupFriend.groupId);
                        Intent intent = new Intent(getActivity(), ConversationActivity.class);
                        intent.putExtra("targetId", groupFriend.groupId);
                        intent.putExtra("remarkName", groupFriend.groupName);
                        intent.putExtra("conversationType", Conversation.ConversationType.GROUP.getValue());
                        indexActivity.startActivityForResult(intent, MessageFriendPresenter.MESSAGE_CONVERSATION);
                        List<AtMeGroup> atMeGroups = messageAdapter.atMeGroups;
                        // Looks for the adapter's at-me entry for this group, rewrites it with
                        // flag "2" and stores it again.
                        for (int j = 0; j < atMeGroups.size(); j++) {
                            AtMeGroup atMeGroup = atMeGroups.get(j);
                            if (atMeGroup.getGroupId().equals(groupFriend.getGroupId())) {
                                try {
                                    GroupMessageRequest.sqlInfoDaoAtFriend.delete("groupId", groupFriend.getGroupId());
                                    atMeGroup.setAtFriendExit("2");
                                    GroupMessageRequest.sqlInfoDaoAtFriend.insert(atMeGroup);
                                    // Removing at j and appending moves the entry to the end; the
                                    // break right after means the shifted indexes are never
                                    // revisited.
                                    messageAdapter.atMeGroups.remove(j);
                                    messageAdapter.atMeGroups.add(atMeGroup);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            }
                        }
                    }
                }
            } else {
                // The loop does not stop at the first match, so it checks every friend.
                for (int i = 0; i < friends.size(); i++) {
                    FriendResult.Friend mFriend = friends.get(i);
                    if (conversation.getTargetId().equals(mFriend.friendId)) {
                        Intent intent = new Intent(getActivity(), ConversationActivity.class);
                        intent.putExtra("targetId", mFriend.friendId);
                        intent.putExtra("remarkName", mFriend.remarkName);
                        intent.putExtra("avatar", mFriend.avatar);
                        intent.putExtra("reason", mFriend.reason);
                        intent.putExtra("conversationType", conversation.getConversationType().getValue());
                        indexActivity.startActivityForResult(intent, MessageFriendPresenter.MESSAGE_CONVERSATION);
                    }

                }
            }
        }
    }

    public class RlvMessageLongClick implements BaseAdapter.OnItemLongClickListener {

        /**
         * Remembers both the conversation and its position so that the later removal and the row
         * update act on this row. The dialog gets mHandler to send the message that starts
         * removal.
         */
        @Override
        public boolean onItemLongClick(int position) {
            removeConversion = conversationGroups.get(position).conversation;
            DELETE_CONVERSATION = position;
            FriendLongDialog friendDialog = new FriendLongDialog(getActivity());
            friendDialog.show();
            friendDialog.setValueView(mHandler, 100001, conversationGroups.get(position).userName);
            return false;
        }
    }

    public class ReshConversation implements MyRecyclerView.RefreshListener {

        @Override
        public void onRefreshed() {
            indexActivity.messagePresenter.loadFriend();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setRightFirstImageViewResource(R.mipmap.more_pressed);
        }
        if (addFriendMenuView != null) {
            addFriendMenuView.setVisibility(View.GONE);
        }
    }

    /**
     * No action for the right text button on this screen.
     */
    @Override
    void rightTextOnClick() {

    }

    @Override
    void rightFirstImageOnClick() {
        if (addFriendMenuView.getVisibility() == View.VISIBLE) {
            addFriendMenuView.setVisibility(View.GONE);
        } else if (addFriendMenuView.getVisibility() == View.GONE) {
            addFriendMenuView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * No action for the second right image on this screen.
     */
    @Override
    void rightSecondImageOnClick() {

    }


}
