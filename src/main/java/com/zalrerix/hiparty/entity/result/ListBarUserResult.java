/*
 * Response listing the users in a bar, along with a snapshot id, an empty flag and markers for new
 * hi activity. Each BarUserInfo carries a user id, avatar, nickname, sex, birthday, a local flag
 * and a like state.
 */
package com.zalrerix.hiparty.entity.result;

import com.zalrerix.hiparty.entity.BaseResult;

import java.util.ArrayList;

public class ListBarUserResult extends BaseResult {
    public class Result {
        public ArrayList<BarUserInfo> barUserInfoList;
        public String snapShotId;
        public int emptyFlag;
        //H 是否有一条hi互动的新状态
        public boolean hasNewHi;
        //H 如果有互动的新状态则保存最新状态时间
        public String hiLastQueryTime;
    }

    public class BarUserInfo {
        public long userId;
        public String avatar;
        /**
         * 昵称
         */
        public String nickName;
        /**
         * 性别 1 - 男，2 - 女
         */
        public int sex;
        /**
         *生日
         */
        public long  birthday;
        public boolean isLocal;
        /**
         * This encoding differs from AddFriendResult.likeState, which is a string where 0 means
         * pending, so compare values only within this class.
         */
        public int likeState; //是否喜欢 0：除了自己，其他人都是0，代表自己 1:待喜欢确认 2:互相喜欢
    }

    public Result result;
}
