/*
 * Response for a group gift, giving a receive count, a gift count and a list of RodGift claims.
 * Each claim has a receiver id, avatar, nickname and a boxed Long create time.
 */
package com.zalrerix.hiparty.entity.result;

import com.zalrerix.hiparty.entity.BaseResult;

import java.util.List;

public class ReceiveGroupGiftListResult extends BaseResult {

    public Result result;
    public class Result {
        public int receiveCount;
        public int giftCount;
        public List<RodGift> list;

    }

    public class RodGift {
        public String avatar;
        public Long receiverId;
        public String nickname;
        public Long createTime;

    }
}
