/*
 * Response with a count plus server and expiration timestamps, held in a static nested Result that
 * needs no outer instance.
 */
package com.zalrerix.hiparty.entity.result;

import com.zalrerix.hiparty.entity.BaseResult;

public class GameCountResule extends BaseResult {
    public Result result;

    public static class Result{
        public int count;
        public long serverTime;
        public long expirationTime;
    }
}
