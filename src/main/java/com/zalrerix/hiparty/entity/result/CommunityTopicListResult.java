/*
 * Response whose result holds a list of topics. Each Topic carries an id, name, cover, join count,
 * end date, content with image URLs, and string type, limit and subName fields.
 */
package com.zalrerix.hiparty.entity.result;

import com.zalrerix.hiparty.entity.BaseResult;

import java.util.List;

/**
 * 话题列表
 */
public class CommunityTopicListResult extends BaseResult {
    public class Result{
        public List<Topic> topicList;
    }
    public class Topic{
        /**
         * The id and end date are boxed Longs, so they can hold null, unlike the int joinCount.
         */
        public Long topicId;
        public String name;
        public String cover;
        public int joinCount;
        public Long endDate;
        public String limit;
        public String content;
        public List<String> images;
        public String type;
        public String subName;
    }
    public Result result;
}
