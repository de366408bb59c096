/*
 * Response whose result gives the payment status as an int.
 */
package com.zalrerix.hiparty.entity.result;

import com.zalrerix.hiparty.entity.BaseResult;

public class PayHiResult extends BaseResult {
    public class Result{
        public int payStatus;
    }
    public Result result;

}
