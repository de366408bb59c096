/*
 * Renders a notice that a group's head picture broke the rules, with a button to replace it.
 * request parses the TextMessage JSON into GroupHeadMessage and binds TvSureClick with the group
 * id. On click, the local SQLite store "groupLsit" is queried for that groupId. If a row exists,
 * ChatGroupSettingActivity opens with the id as "friendId"; if not, a banner says the user is not
 * a group member.
 */
package com.zalrerix.hiparty.module.chat.systemMessageAdpterCallBack;

import android.content.Intent;
import android.view.View;

import com.zalrerix.hiparty.base.BaseActivity;
import com.zalrerix.hiparty.common.view.BannerTips;
import com.zalrerix.hiparty.entity.result.FriendResult;
import com.zalrerix.hiparty.module.chat.ChatGroupSettingActivity;
import com.zalrerix.hiparty.module.chat.adpter.SystemMessageAdapter;
import com.zalrerix.hiparty.module.chat.entity.GroupHeadMessage;
import com.zalrerix.hiparty.module.chat.entity.SystemMessageGroup;
import com.zalrerix.hiparty.service.localservice.sqlite.SqlInfosDao;
import com.zalrerix.hiparty.util.JsonUtil;

import io.rong.message.TextMessage;

import java.util.HashMap;
import java.util.List;

/**
 * 群头像违规
 * */
public class GroupHeadFailRequest implements
        SystemMessageAdapter.SystemMessageType {


    @Override
    public void request(int position, SystemMessageAdapter messageAdapter,
                        SystemMessageGroup systemMessageGroup,
                        SystemMessageAdapter.MessageViewHolder viewHolder) {
        String sureContent = "去替换";
        String titleValue = "群头像违规";

        TextMessage textMessage = (TextMessage) systemMessageGroup.message.getContent();
        GroupHeadMessage groupHeadMessage = JsonUtil.fromJson(
                textMessage.getContent(), GroupHeadMessage.class);
        // The row text is the server-supplied contentJson.text, shown as is.
        String showCotent = groupHeadMessage.contentJson.text;

        viewHolder.tvSure.setOnClickListener(new TvSureClick(
                groupHeadMessage.contentJson.groupId, messageAdapter));
        viewHolder.llSureView.setVisibility(View.VISIBLE);

        messageAdapter.showItemView(position, viewHolder, showCotent,
                titleValue, sureContent);

        messageAdapter.setImageNick(viewHolder.civHeadImage, "", "");
    }

    public class TvSureClick implements View.OnClickListener {
        /**
         * Despite its name, this holds contentJson.groupId. It is both the lookup key and the
         * extra sent to the settings screen.
         */
        private String friendId;
        private SystemMessageAdapter messageAdapter;

        public TvSureClick(String friendId, SystemMessageAdapter messageAdapter) {
            this.friendId = friendId;
            this.messageAdapter = messageAdapter;
        }

        @Override
        public void onClick(View arg0) {

            // A new DAO is created on each click, built with the adapter's context and
            // "groupLsit".
            SqlInfosDao sqlInfosDao = new SqlInfosDao(messageAdapter.context,
                    "groupLsit");

            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("groupId", friendId);
            List<FriendResult.GroupFriend> groupFriends = sqlInfosDao.getSelectObject(
                    hashMap, FriendResult.GroupFriend.class);

            // Membership is judged only by whether the local store has any GroupFriend row with
            // this groupId; zero rows leads to the banner.
            if (groupFriends.size() > 0) {
                Intent intent = new Intent(messageAdapter.context, ChatGroupSettingActivity.class);
                intent.putExtra("friendId", friendId);
                messageAdapter.context.startActivity(intent);
            } else {
                // The context is cast to BaseActivity here, so the adapter must hold such an
                // activity or this click throws ClassCastException.
                BannerTips.show((BaseActivity) messageAdapter.context, "不是群成员，无法操作", 3);
            }
        }
    }
}
