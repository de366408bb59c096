/*
 * Response carrying two lists of the same static Fans type, one for fans and one for follows. Each
 * entry has a follow id, user id, avatar, create time, byFollowed flag, nickname and personality
 * sign.
 */
package com.zalrerix.hiparty.entity.result;

import com.zalrerix.hiparty.entity.BaseResult;

import java.util.List;

public class MyFollowListRequest extends BaseResult {
    public class Result{
        public List<Fans> fansList;
        public List<Fans> followList;
    }
    public Result result;
    public static class Fans{
        public Long followId;
        public Long userId;
        public String avatar;
        public Long createTime;
        public boolean byFollowed;
        public String nickname;
        public String personalitySign;
    }
}
