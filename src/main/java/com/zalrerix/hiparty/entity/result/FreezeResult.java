/*
 * Response whose result gives the freeze status as an integer code.
 */
package com.zalrerix.hiparty.entity.result;

import com.zalrerix.hiparty.entity.BaseResult;

/**
 * 冻结状态
 */
public class FreezeResult extends BaseResult {
    public class Result{
        public int freezeStatus;
    }
    public Result result;

}
