/*
 * Response wrapper for a user's gift summary. Received totals are boxed Long values, so they can
 * be null. Separate received and given lists hold Gift entries with id, image, name, price and
 * count.
 */
package com.zalrerix.hiparty.entity.result;

import com.zalrerix.hiparty.entity.BaseResult;

import java.util.ArrayList;

public class UserGiftInfoResult extends BaseResult {

    public Result result;


    public class Result {
		/** 被赠送礼物总数 */
        public Long receivedTotalCount;
        /** 被赠送礼物总额 */
        public Long receivedTotalPrice;
        /** 被赠送礼物列表 */
        public ArrayList<Gift> receivedGift;
        /** 赠送礼物列表 */
        public ArrayList<Gift> givedGift;
    }

    /** 礼物列表 */
    public class Gift {
        /** 礼物ID */
        public long giftId;
        /** 礼物图片地址 */
        public String imageUrl;
        /** 礼物名字 */
        public String name;
        /** 礼物价格 */
        public int price;
        /** 礼物数量 */
        public int giftCount;
    }
}
