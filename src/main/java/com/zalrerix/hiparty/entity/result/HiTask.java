/*
 * One hi interaction record, used by HiPlayingTaskResult, HiTaskResult and MyHiResult. It pairs a
 * requester and a responder by id, nickname, avatar and level, and adds bar, seat, topic, message,
 * timing, status and hi-money fields.
 */
package com.zalrerix.hiparty.entity.result;

public class HiTask {
    public String seatNumber;
    public String requesterAvatar;
    public String requesterNickName;
    public long requesterId;
    public String responderAvatar;
    public String responderNickName;
    public long responderId;
    public long taskId;
    public int requesterLevel;
    public int responderLevel;
    public long barId;

    public long requestTime;
    public String message;
    public long remainingSeconds;
    public long topicId;
    public String topicName;
    public String topicIcon;
    public int status;
    /**
     * requesterSex is a long while responderSex is a String, so one side must be converted before
     * the two are compared.
     */
    public long requesterSex;
    public String responderSex;
    public int hiMoney;
    public int sex;
}
