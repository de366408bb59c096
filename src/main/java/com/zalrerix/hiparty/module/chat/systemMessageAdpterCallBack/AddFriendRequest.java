/*
 * Renders a friend-request system message with an agree button whose state comes from the group's
 * extra field. request parses the TextMessage JSON into AddFriendMessage and picks title and text
 * from contentJson.type. It then either styles the button as done and clears its listener, or
 * styles it as active and lets the adapter's tvSureClick wire the click. The avatar and the userId
 * as a string go to setImageNick.
 */
package com.zalrerix.hiparty.module.chat.systemMessageAdpterCallBack;

import android.view.Gravity;
import android.view.View;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.module.chat.adpter.SystemMessageAdapter;
import com.zalrerix.hiparty.module.chat.entity.AddFriendMessage;
import com.zalrerix.hiparty.module.chat.entity.SystemMessageGroup;
import com.zalrerix.hiparty.util.JsonUtil;

import io.rong.message.TextMessage;

/**
 * 添加好友请求
 */
public class AddFriendRequest implements SystemMessageAdapter.SystemMessageType {

    public AddFriendRequest() {
    }

    @Override
    public void request(int position, SystemMessageAdapter messageAdapter,
                        SystemMessageGroup systemMessageGroup,
                        SystemMessageAdapter.MessageViewHolder viewHolder) {
        TextMessage textMessage = (TextMessage) systemMessageGroup.message
                .getContent();

        AddFriendMessage addFriendMessage = JsonUtil.fromJson(
                textMessage.getContent(), AddFriendMessage.class);
        // Unparseable JSON returns before any view is touched, so nothing in the holder is updated
        // for this position.
        if (addFriendMessage == null || addFriendMessage.contentJson == null)
            return;

        String showCotent;
        String sureContent;
        String titleValue;
        // Type 1 is a request made through a QR code, and its text is built from nickName. Type 2
        // and every other value show the server's msg under the same title, so the last two
        // branches behave the same.
        if (addFriendMessage.contentJson.type == 1) {
            titleValue = "请求添加好友";
            showCotent = addFriendMessage.contentJson.nickName + "正在通过二维码加你为好友";
        } else if (addFriendMessage.contentJson.type == 2) {
            titleValue = "好友申请";
            showCotent = addFriendMessage.contentJson.msg;
        } else {
            titleValue = "好友申请";
            showCotent = addFriendMessage.contentJson.msg;
        }

        // Set only when the request is not yet agreed; below it decides whether the adapter
        // attaches a click handler.
        boolean CLICK_FLAG = false;
        String avatar = addFriendMessage.contentJson.avatar;
        // 3是已同意
        if ("3".equals(systemMessageGroup.extra)) {
            sureContent = "已同意";
            viewHolder.tvSure.setBackgroundResource(R.drawable.gray_color);
            viewHolder.tvSure.setTextAppearance(App.instance, R.style.text3_14);
        } else {
            sureContent = "同意";
            CLICK_FLAG = true;
            viewHolder.tvSure.setTextAppearance(App.instance, R.style.text8_14);
            viewHolder.tvSure
                    .setBackgroundResource(R.drawable.btn_blue_pressed);
            viewHolder.tvSure.setGravity(Gravity.CENTER);
        }
        // The numeric id is turned into the string setImageNick takes; for example, userId 1024
        // becomes "1024".
        String friendId = Long.toString(addFriendMessage.contentJson.userId);
        viewHolder.giftIcon.setVisibility(View.GONE);

        if (CLICK_FLAG) {
            messageAdapter.tvSureClick(position, systemMessageGroup.message,
                    viewHolder.tvSure);
        } else {
            // Clearing matters because the holder may be reused, and an agreed row would otherwise
            // keep a handler from an earlier binding.
            viewHolder.tvSure.setOnClickListener(null);
        }
        messageAdapter.showItemView(position, viewHolder, showCotent,
                titleValue, sureContent);
        messageAdapter.setImageNick(viewHolder.civHeadImage, avatar, friendId);
        viewHolder.llSureView.setVisibility(View.VISIBLE);
    }

}
