/*
 * Response listing the user's gift records. Every value in an entry is a string, including giftId,
 * price, giverId, receiverId, giftCount and tranferTime, along with the image URL, name and
 * nickname.
 */
package com.zalrerix.hiparty.entity.result;

import com.zalrerix.hiparty.entity.BaseResult;

import java.util.List;

public class GetMyGiftListResult extends BaseResult {
    public Result result;

    public class Result {
        public List<GiftList> giftList;
    }

    public static class GiftList {
        public String giftId;
        public String imageUrl;
        public String name;
        public String price;
        public String giverId;
        public String receiverId;
        public String giftCount;
        public String tranferTime;
        public String nickName;
    }
}
