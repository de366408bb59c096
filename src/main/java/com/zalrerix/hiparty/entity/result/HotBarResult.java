/*
 * Response whose result lists hot bars as long ids only.
 */
package com.zalrerix.hiparty.entity.result;

import com.zalrerix.hiparty.entity.BaseResult;

import java.util.List;

public class HotBarResult extends BaseResult {
    public Result result;
    public class Result{
        public List<Long> hotBarList;
    }
}
