/*
 * Response whose result holds one status code for a group red-packet request.
 */
package com.zalrerix.hiparty.entity.result;

import com.zalrerix.hiparty.entity.BaseResult;

public class CheckGroupGiftStatusResult extends BaseResult {

    public Result result;
    public class Result {

        public int status;//请求结果 0: 请求成功 -2:已领取红包

    }
}
