package com.zalrerix.hiparty.entity.result;

/**
 * Topic entry for TopicListResult; displayOrder is kept as sent and is never sorted here.
 */
public class TaskTopic {
    /** 话题ID */
    public long topicId;
    /** 话题名称 */
    public String topicName;
    /** 话题 图标 */
    public String topicIcon;
    /** 显示顺序 */
    public int displayOrder;
}
