/*
 * Response after giving a gift; its result returns a string status and message plus a long order
 * id.
 */
package com.zalrerix.hiparty.entity.result;

import com.zalrerix.hiparty.entity.BaseResult;

public class GiveGiftResult extends BaseResult {

    public Result result;
    public class Result{
        public String status;
        public String msg;
        public long orderId;
       }
}
