/*
 * Payload whose contentJson carries a list of friends, used as one message body.
 */
package com.zalrerix.hiparty.module.chat.entity;

import com.zalrerix.hiparty.entity.result.FriendResult;

import java.util.List;

/**
 * 直接添加好友封装类
 */
public class AddFriend {
    public ContentJson contentJson;

    public class ContentJson{
        public List<FriendResult.Friend> friendList;
    }
}
