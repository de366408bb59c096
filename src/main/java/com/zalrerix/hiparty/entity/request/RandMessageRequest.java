package com.zalrerix.hiparty.entity.request;

/**
 * Primitive fields, so an unset sex reads as 0, the female value.
 */
public class RandMessageRequest {
    public long messageId;//消息Id
    public long topicId;//话题Id
    public int sex;//性别，1：男 0：女

}
