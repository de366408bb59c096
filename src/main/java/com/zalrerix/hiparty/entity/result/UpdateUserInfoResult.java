/*
 * Response wrapper that returns a user's profile after an update: nickname, sex, birthday,
 * signature, level, city, avatar and tag ids.
 */
package com.zalrerix.hiparty.entity.result;

import com.zalrerix.hiparty.entity.BaseResult;

import java.util.List;

public class UpdateUserInfoResult extends BaseResult {
    public Result result;

    public class Result {
        /** 昵称 */
        public String nickName;
        /** 性别 1：男、0：女 */
        public int sex;
        /**
         * The birthday is a long number, not a formatted date string.
         */
        public long birthday;
        /** 个性签名 */
        public String personalitySign;
        /** 用户等级 */
        public int userLevel;
        public int cityId;
        /** 头像 */
        public String avatarUrl;
        /** 标签id */
        public List<Integer> tagIds;
    }

}
