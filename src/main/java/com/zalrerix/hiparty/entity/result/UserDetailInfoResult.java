/*
 * Response wrapper for a user's detail profile: id, birthday, several int scores, like count, city
 * and a list of Tag objects.
 */
package com.zalrerix.hiparty.entity.result;

import com.zalrerix.hiparty.entity.BaseResult;
import com.zalrerix.hiparty.module.space.Tag;

import java.util.ArrayList;

public class UserDetailInfoResult extends BaseResult {
    public Result result;

    public class Result {
        /** 用户id */
        public long userId;
        /** 生日 */
        public long birthday;
        /** 活跃度 */
        public int activityDegree;
        /** 守信度 */
        public int creditDegree;
        /** 身价 */
        public int wealthValue;
        /** 魅力值 */
        public int charmValue;
        /** 被赞的总数 */
        public int likeCount;
        /**
         * The city id is a long here, while UpdateUserInfoResult holds cityId as an int.
         */
        public long cityId;
        /** 城市 */
        public String cityName;
        /** 标签列表 */
        public ArrayList<Tag> tags;
    }

}
