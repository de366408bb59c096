/*
 * Response whose result holds the current balance as an int.
 */
package com.zalrerix.hiparty.entity.result;

import com.zalrerix.hiparty.entity.BaseResult;

/**
 * 获取余额
 */
public class GetMyBalanceResult extends BaseResult {
    public class Result {
       public int balance;
    }
   public Result result;
}
