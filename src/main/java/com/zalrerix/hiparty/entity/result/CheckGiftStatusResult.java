/*
 * Response whose result carries only an integer gift status code.
 */
package com.zalrerix.hiparty.entity.result;

import com.zalrerix.hiparty.entity.BaseResult;

public class CheckGiftStatusResult extends BaseResult {
    public Result result;

    public class Result {
        public int status;

    }

}
