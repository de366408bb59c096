/*
 * Binds a list of ConversationGroup rows into conversation list items and marks groups that hold
 * an unread @-mention. The constructor fills the static atMeGroups list from the "atFriend" table
 * only while GroupMessageRequest.sqlInfoDaoAtFriend is still null, so later adapters reuse
 * whatever the list already holds. Each bind reads the row's Conversation to pick the avatar,
 * preview text, time and unread badge. It also writes AT_ME_FLAG back into the ConversationGroup
 * it draws.
 */
package com.zalrerix.hiparty.module.chat.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.BaseAdapter;
import com.zalrerix.hiparty.common.view.MyRecyclerView;
import com.zalrerix.hiparty.entity.result.AtMeGroup;
import com.zalrerix.hiparty.module.chat.messageCallBack.GroupMessageRequest;
import com.zalrerix.hiparty.module.chat.model.ConversationGroup;
import com.zalrerix.hiparty.module.chat.rongSystemReceive.ReceiveMessageHandler;
import com.zalrerix.hiparty.module.chat.rongSystemReceive.ReceiveRongDataHandler;
import com.zalrerix.hiparty.module.chat.selectFrinedCallBack.FriendCallShow;
import com.zalrerix.hiparty.module.chat.systemMessgaeCallback.AccountProhibitRequest;
import com.zalrerix.hiparty.module.chat.systemMessgaeCallback.HeadExamineFailRequest;
import com.zalrerix.hiparty.service.localservice.sqlite.SqlInfoDao;
import com.zalrerix.hiparty.util.TimeUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversation rows: avatar, name, latest message, time and unread count. A group with an
 * unread @-mention of me (atMeGroups, flag "1", kept in the "atFriend" table) shows "[有人@我]".
 */
public class ConversationMessageAdapter extends BaseAdapter<MyRecyclerView.MyViewHolder> {
    /**
     * Static, so it outlives any one adapter instance; isAtMe scans the whole list on every bind.
     */
    public static List<AtMeGroup> atMeGroups = new ArrayList<>();
    private Context context;
    private List<ConversationGroup> conversationGroups;

    public ConversationMessageAdapter(Context context, List<ConversationGroup> conversationGroups) {
        this.context = context;
        this.conversationGroups = conversationGroups;
        // Creating the DAO here is what marks the table as loaded. If the read below throws, the
        // list stays empty while the DAO stays set, so later adapters do not read the table again.
        if (GroupMessageRequest.sqlInfoDaoAtFriend == null) {
            GroupMessageRequest.sqlInfoDaoAtFriend = new SqlInfoDao(context, "atFriend");
            try {
                // Clearing first keeps a reload from adding every stored entry a second time.
                atMeGroups.clear();
                atMeGroups.addAll(GroupMessageRequest.sqlInfoDaoAtFriend.getAll(AtMeGroup.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public MyRecyclerView.MyViewHolder onCreateViewMyHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_conversation_message, parent, false);
        MyRecyclerView.MyViewHolder viewHolder = new MyRecyclerView.MyViewHolder(view);
        viewHolder.addView(R.id.civ_user_image);
        viewHolder.addView(R.id.tv_title_name);
        viewHolder.addView(R.id.tv_message);
        viewHolder.addView(R.id.tv_time_show);
        viewHolder.addView(R.id.tv_like_unread_number);
        return viewHolder;
    }

    @Override
    public void onBindViewMyHolder(MyRecyclerView.MyViewHolder holder, int position) {
        CircleImageView civUserImage = (CircleImageView) holder.getView(R.id.civ_user_image);
        TextView tvTitleName = (TextView) holder.getView(R.id.tv_title_name);
        TextView tvMessage = (TextView) holder.getView(R.id.tv_message);
        TextView tvTimeShow = (TextView) holder.getView(R.id.tv_time_show);
        TextView tvUnread = (TextView) holder.getView(R.id.tv_like_unread_number);

        ConversationGroup conversationGroup = conversationGroups.get(position);
        Conversation conversation = conversationGroup.conversation;
        // Target id "1000" gets a fixed image. Other rows load conversationGroup.avatar, with a
        // group or single-user fallback image chosen by the conversation type.
        if ("1000".equals(conversation.getTargetId())) {
            civUserImage.setImageResource(R.mipmap.xitongtouxiang);
        } else if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
            FriendCallShow.showImage(conversationGroup.avatar, civUserImage, R.mipmap.group_conversation);
        } else {
            FriendCallShow.showImage(conversationGroup.avatar, civUserImage, R.mipmap.morentouxiang);
        }
        tvTitleName.setText(conversationGroup.userName);

        // The flag is recomputed on every bind, so removing or changing an entry in atMeGroups
        // changes the prefix the next time the row is drawn.
        conversationGroup.AT_ME_FLAG = isAtMe(conversation.getTargetId());
        String content = ReceiveRongDataHandler.getValueContext(conversation.getLatestMessage());
        tvMessage.setText(conversationGroup.AT_ME_FLAG ? "[有人@我]" + content : content);
        if ("1000".equals(conversation.getTargetId())) {
            // This runs after the preview has been set, so the request's answer, whenever it
            // arrives, replaces the whole text, including any @ prefix.
            showSystemWords(conversation, tvMessage);
        }
        tvTimeShow.setText(TimeUtil.getDateHorOrDateDayTime(conversation.getSentTime(), System.currentTimeMillis()));

        int unread = conversation.getUnreadMessageCount();
        // A count above 99 shows "..." instead of a number: 100 gives "...", while 99 gives "99".
        // Zero or less hides the badge.
        if (unread > 0) {
            tvUnread.setText(unread > 99 ? "..." : String.valueOf(unread));
            tvUnread.setVisibility(View.VISIBLE);
        } else {
            tvUnread.setVisibility(View.GONE);
        }
    }

    /**
     * A system message shows the words its kind's request gives, as its notification does. The
     * sign-out and avatar-rejected requests act on the account and give no words: their text stays.
     */
    private void showSystemWords(Conversation conversation, final TextView tvMessage) {
        MessageContent latest = conversation.getLatestMessage();
        // Only a TextMessage carries the extra string used as the map key; any other content type
        // leaves the preview as it is.
        ReceiveMessageHandler.SystemMessageExtraRequest request = latest instanceof TextMessage
                ? ReceiveMessageHandler.getInstance(context).systemMessageExtraMap.get(((TextMessage) latest).getExtra()) : null;
        if (request == null || request instanceof AccountProhibitRequest || request instanceof HeadExamineFailRequest) {
            return;
        }
        request.request(Message.obtain(conversation.getTargetId(), conversation.getConversationType(), latest), context,
                new ReceiveMessageHandler.SystemMessageExtraCallback() {
                    @Override
                    public void callback(String messageContent) {
                        tvMessage.setText(messageContent);
                    }
                });
    }

    /**
     * Returns true only for an entry with the same group id whose flag is exactly "1"; entries
     * with any other flag value are passed over. groupId must not be null, since equals is called
     * on it.
     */
    private boolean isAtMe(String groupId) {
        for (AtMeGroup atMeGroup : atMeGroups) {
            if (groupId.equals(atMeGroup.getGroupId()) && "1".equals(atMeGroup.getAtFriendExit())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public MyRecyclerView.MyViewHolder getViewHolder(View view) {
        return new MyRecyclerView.MyViewHolder(view);
    }

    @Override
    public int getItemMyCount() {
        return conversationGroups.size();
    }
}
