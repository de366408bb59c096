/*
 * Response listing gifts. Each static GiftList entry has an image URL, a long giftId, a name, a
 * description, and dispalyOrder and price fields stored as strings.
 */
package com.zalrerix.hiparty.entity.result;

import com.zalrerix.hiparty.entity.BaseResult;

import java.util.List;

public class GetGiftListResult extends BaseResult {
    public Result result;

    public class Result {
        public List<GiftList> giftList;
    }

    public static class GiftList {
        public String imageUrl;
        public long giftId;
        public String name;
        public String description;
        public String dispalyOrder;
        public String price;
    }
}
