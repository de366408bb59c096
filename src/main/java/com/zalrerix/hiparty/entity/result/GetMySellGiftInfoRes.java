/*
 * Response listing gifts; a single line declares six string fields for each entry: giftId,
 * imageUrl, name, price, exPrice and giftCount.
 */
package com.zalrerix.hiparty.entity.result;

import com.zalrerix.hiparty.entity.BaseResult;

import java.util.List;

public class GetMySellGiftInfoRes extends BaseResult {
    public Result result;
    public class Result {
        public List<GiftList>  giftList;
    }

    public static class GiftList {
        public String giftId,imageUrl,name,price,exPrice,giftCount;
    }
}
