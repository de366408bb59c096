/*
 * Response wrapper for a trade lookup; its result holds the pay status, the external and internal
 * trade numbers, and the paid amount as an int.
 */
package com.zalrerix.hiparty.entity.result;

import com.zalrerix.hiparty.entity.BaseResult;

public class TradeSearchResult extends BaseResult {
    public Result result;

    public class Result {
        /** 交易状态：未支付，已支付 */
        public int payStatus;
        /** 外部交易号 */
        public String outTradeNo;
        /** 交易号 */
        public String tradeNo;
        /** 支付金额 */
        public int payAmount;
    }

}
