/*
 * Response whose result carries a single boolean block flag.
 */
package com.zalrerix.hiparty.entity.result;

import com.zalrerix.hiparty.entity.BaseResult;

public class GetBlockFlagResult extends BaseResult{

    public Result result;
    public class Result{
        public boolean flag;
    }
}
