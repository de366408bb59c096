/*
 * Response whose result states, as a boolean, whether the account is frozen.
 */
package com.zalrerix.hiparty.entity.result;

import com.zalrerix.hiparty.entity.BaseResult;

/**
 * 是否冻结
 */
public class IsFreezeResult extends BaseResult {
    public class Result{
       public boolean isFreeze;
    }
   public Result result;

}
