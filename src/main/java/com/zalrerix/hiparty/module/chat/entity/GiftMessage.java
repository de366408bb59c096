/*
 * Payload with a gift's image, name and price, a user's id, nickname and avatar, and a nullable
 * order id.
 */
package com.zalrerix.hiparty.module.chat.entity;

/**
 * 礼物消息实体对象
 */

public class GiftMessage {
    public ContentJson contentJson;
    public class ContentJson{
        public String giftImageUrl;
        public String giftName;
        public String giftPrice;
        public String userId;
        public String nickName;
        public String avatar;
        public Long orderId;
    }
}
