/*
 * Response whose result carries the member id, the hi-money balance as a long, and a mobile
 * number.
 */
package com.zalrerix.hiparty.entity.result;

import com.zalrerix.hiparty.entity.BaseResult;

public class MemberResult extends BaseResult {
    public Result result;

    public class Result {
        public long memberId;
        public long hiMoney;
        public String mobile;

    }

}
