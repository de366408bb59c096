/*
 * Drives the friend picker when it is opened to share a contact card or forward a message. request
 * reads the mode, the card owner's id and a message from the launching intent, sets up the screen
 * and fills it with friends loaded from the local "friendList" table. When a friend is chosen,
 * sendCardBack passes it to sendVisitCard, which builds a confirmation text for the mode and shows
 * a dialog. Confirming runs the inner listener, which posts a send runnable to the screen's
 * handler and finishes the screen with RESULT_OK. request must run first, because it sets the
 * screen, mode and message fields that the later steps read.
 */
package com.zalrerix.hiparty.module.chat.selectFriendRequest;

import android.app.Activity;
import android.view.View;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.BannerTips;
import com.zalrerix.hiparty.common.view.CustomDialog;
import com.zalrerix.hiparty.entity.result.FriendResult;
import com.zalrerix.hiparty.module.chat.ConversationActivity;
import com.zalrerix.hiparty.module.chat.RongCustom.HPVisitCardMessage;
import com.zalrerix.hiparty.module.chat.SelectFriendActivity;
import com.zalrerix.hiparty.module.chat.rongSystemReceive.RongSendMessageRunnable;
import com.zalrerix.hiparty.service.localservice.sqlite.SqlInfoDao;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SendCardVisitRequest implements SelectFriendActivity.SelectFriendRequest {
    private SelectFriendActivity mSelectFriendActivity;
    /**
     * Intent extra key for the mode. Modes 1, 2 and 3 are handled; any other value, including the
     * default 0, gives a dialog with empty text and sends the chosen friend's own card to that
     * friend.
     */
    public static String TYPE = "type";
    /**
     * Read again by the confirm listener when it is clicked, not only when the dialog is built.
     */
    private int type;
    private String friendId;
    private Message message;

    @Override
    public void request(SelectFriendActivity friendActivity) {
        mSelectFriendActivity = friendActivity;
        type = friendActivity.getIntent().getIntExtra(TYPE, 0);
        friendId = friendActivity.getIntent().getStringExtra(SelectFriendActivity.FRIEND_ID);
        // Only mode 3 uses this message, and it re-sends its content.
        message = friendActivity.getIntent().getParcelableExtra("message");
        friendActivity.setTitle(friendActivity.getString(R.string.select_contacts), true, true);
        friendActivity.setSearchLayoutVisible(View.VISIBLE);
        friendActivity.setSousuoRoundVisible();
        // If loading fails, the exception is printed and the list stays unfilled, while the title
        // and search bar set above remain.
        try {//加载本地好友列表
            sqlInfoDaoFriend = new SqlInfoDao(friendActivity,"friendList");
            List<FriendResult.Friend> friendLists = sqlInfoDaoFriend.getAll(FriendResult.Friend.class);
            // groupList is a shared static list read right after getFriendLists, and the two are
            // handed to the screen together.
            ArrayList<ArrayList<FriendResult.Friend>> friends = FriendRequestData.getFriendLists(friendLists);
            ArrayList<String> groups = FriendRequestData.groupList;
            friendActivity.setSendCardElvGriend(friends, groups);//用于刷新好友列表
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private SqlInfoDao sqlInfoDaoFriend;

    @Override
    public void callBack(List<Long> friendListId) {

    }

    public void sendCardBack(FriendResult.Friend mFriend) {
        sendVisitCard(mFriend);
    }

    /**
     * 发送名片
     *
     * @param mFriend 选中的好友
     */
    public void sendVisitCard(final FriendResult.Friend mFriend) {
        if (mFriend != null && !"".equals(mFriend)) {//如果选中的是当前会话好友,则提示不能选中
            // Picking the friend of the open conversation shows a banner and sends nothing.
            if (mFriend.friendId.equals(ConversationActivity.mTargetId)) {
                BannerTips.show(mSelectFriendActivity, "不能选中当前好友", 3);
            } else {
                // The default target is the chosen friend; mode 1 replaces it with the open
                // conversation's target.
                String tragId = mFriend.friendId;
                StringBuffer stringBuffer = new StringBuffer();
                FriendResult.Friend visitCardFriend = mFriend;
                // Example for mode 1: choosing a friend with remark "Bo" while chatting with "Al"
                // builds send + "Bo" + send_visit_card + "Al", and Bo's card goes to Al.
                if (type == 1) {//把选中好友的名片发给当前会话好友
                    stringBuffer.append(mSelectFriendActivity.getString(R.string.send)).append(visitCardFriend.remarkName).append(mSelectFriendActivity.getString(R.string.send_visit_card)).append(ConversationActivity.remarkName);
                    tragId = ConversationActivity.mTargetId;
                } else if (type == 2) {//把指定好友的名片发给选中好友
                    SqlInfoDao sqlInfoDao = new SqlInfoDao(mSelectFriendActivity, "friendList");
                    HashMap<String, Object> hashMap = new HashMap<String, Object>();
                    hashMap.put("friendId", friendId);
                    List<FriendResult.Friend> sendFriends = sqlInfoDao.getSelectObject(hashMap, FriendResult.Friend.class);
                    if (sendFriends != null) {
                        visitCardFriend = sendFriends.get(0);
                        stringBuffer.append(mSelectFriendActivity.getString(R.string.send)).append(ConversationActivity.remarkName).append(mSelectFriendActivity.getString(R.string.send_visit_card)).append(mFriend.remarkName);
                    }
                } else if (type == 3) {//转发消息
                    // Mode 3 only sets the text; the listener sends to the friend it is given,
                    // which here is the chosen one.
                    stringBuffer.append("确定发给").append(mFriend.nickName);
                }
                CustomDialog customDialog = new CustomDialog(mSelectFriendActivity);
                customDialog.show();
                customDialog.setMessage(stringBuffer.toString());
                // The listener captures the card friend and the target as they are at this moment.
                customDialog.setOnRightButtonClickListener(new SendVistCarOnRightButtonClickSure(visitCardFriend, tragId));
            }
        }
    }

    /**
     * Inner, non-static class, so it reads the outer type, message and screen when it is clicked.
     */
    public class SendVistCarOnRightButtonClickSure implements CustomDialog.OnRightButtonClickListener {
        private FriendResult.Friend mFriend;
        private String targetId;

        public SendVistCarOnRightButtonClickSure(FriendResult.Friend friend, String targetId) {
            mFriend = friend;
            this.targetId = targetId;

        }

        @Override
        public void onClick() {
            // Mode 3 re-sends the original message content to the given friend as a private chat.
            // Other modes build a card from that friend's nickname, avatar and id and send it to
            // targetId with the open conversation's type.
            if (type == 3) {
                //转发消息
                mSelectFriendActivity.mHandler.post(new RongSendMessageRunnable(message.getContent(), mFriend.friendId, Conversation.ConversationType.PRIVATE));
            } else {
                //发送自定义名片消息
                HPVisitCardMessage visitCardMessage = HPVisitCardMessage.obtain(mFriend.nickName, mFriend.avatar, mFriend.friendId);
                mSelectFriendActivity.mHandler.post(new RongSendMessageRunnable(visitCardMessage, targetId, ConversationActivity.mConversationType));
            }
            // No result data is attached, so the caller only learns that a send was posted.
            mSelectFriendActivity.setResult(Activity.RESULT_OK, null);
            mSelectFriendActivity.finish();
        }
    }
}
