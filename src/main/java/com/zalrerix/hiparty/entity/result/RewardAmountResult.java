/*
 * Response whose result lists reward amounts as strings under amountList.
 */
package com.zalrerix.hiparty.entity.result;

import com.zalrerix.hiparty.entity.BaseResult;

import java.util.List;

public class RewardAmountResult extends BaseResult {
    public class Result{
       public List<String> amountList;
    }
    public Result result;
}
