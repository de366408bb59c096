/*
 * Response giving an exchange code together with its long remaining time.
 */
package com.zalrerix.hiparty.entity.result;

import com.zalrerix.hiparty.entity.BaseResult;

public class MemberExchangeCodeResult extends BaseResult {
    public Result result;

    public class Result {
        public String exchangeCode;
        public long remainingTime;
    }
}
