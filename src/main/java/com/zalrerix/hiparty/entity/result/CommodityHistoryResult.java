/*
 * Response whose result holds the exchange history as a list of Commodity items.
 */
package com.zalrerix.hiparty.entity.result;

import com.zalrerix.hiparty.entity.BaseResult;

import java.util.List;

/**
 * 兑换历史
 */
public class CommodityHistoryResult extends BaseResult {

    public class Result{
        public List<Commodity> convertList;
    }
    public Result result;
}
