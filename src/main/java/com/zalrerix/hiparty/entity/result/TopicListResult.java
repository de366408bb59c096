/*
 * Response wrapper whose result holds a list of TaskTopic entries.
 */
package com.zalrerix.hiparty.entity.result;

import com.zalrerix.hiparty.entity.BaseResult;

import java.util.List;

public class TopicListResult extends BaseResult {
    public Result result;

    public class Result {
        /** 话题列表 */
        public List<TaskTopic> topicList;
    }

}
