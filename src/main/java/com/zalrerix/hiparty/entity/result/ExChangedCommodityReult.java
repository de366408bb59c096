/*
 * Response for one exchanged item. Its result, typed by the lower-case inner class
 * exchangeCommodityTime, holds the item's id, name, URL, count and point price, the contact name,
 * phone and address, the order number, a remark and a long exchange time.
 */
package com.zalrerix.hiparty.entity.result;

import com.zalrerix.hiparty.entity.BaseResult;

public class ExChangedCommodityReult extends BaseResult{
    public exchangeCommodityTime result;
    public class exchangeCommodityTime{
        public long objId;
        public String memberN;
        public String proN;
        public String contactN;
        public String proUrl;
        public String tel;
        public int proCnt;
        public String addr;
        public int proPrice;
        public String orderNo;
        public String remark;
        public long exchangeTime;

    }
}
