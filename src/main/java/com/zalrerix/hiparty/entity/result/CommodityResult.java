/*
 * Response listing available gifts; its result wraps a list of Commodity items.
 */
package com.zalrerix.hiparty.entity.result;

import com.zalrerix.hiparty.entity.BaseResult;

import java.util.List;

/**
 * 礼品
 */
public class CommodityResult extends BaseResult {
    public class Result {
       public List<Commodity> commodityList;
    }
   public Result result;

}
