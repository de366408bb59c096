/*
 * Response wrapper that lists trading records. Each record holds an amount and a balance as ints,
 * an in/out type flag, a description, a creation time string and an operation name.
 */
package com.zalrerix.hiparty.entity.result;

import com.zalrerix.hiparty.entity.BaseResult;

import java.util.List;

public class TradingRecordResult extends BaseResult {
    public Result result;

    public class TradingRecord {
        /** 消费金额＊１００　单位：分 */
        public int amount;
        /** 1:收，0:支 */
        public int type;
        /** 结余 */
        public int balance;
        /** 描述 */
        public String description;
        /** 时间 */
        public String createTime;
        /** 名称 */
        public String operationType;

    }

    public class Result {
        public List<TradingRecord> tradingRecordList;
    }
}
