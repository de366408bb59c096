/*
 * Response to group creation. Its result wraps one Group with an image URL, name, id and count,
 * and the id and count are boxed so they can be null.
 */
package com.zalrerix.hiparty.entity.result;

import com.zalrerix.hiparty.entity.BaseResult;

/**
 * 创建群结果
 */
public class CreateGroupResult extends BaseResult {
    public Result result;

    public class Result {
        public Group group;
    }

    public class Group {
        public String groupImageUrl;

        public String groupName;

        public Long groupId;

        public Integer count;

    }
}
