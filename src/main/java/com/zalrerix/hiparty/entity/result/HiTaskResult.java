/*
 * Response whose result holds a list of HiTask records under hiList.
 */
package com.zalrerix.hiparty.entity.result;

import com.zalrerix.hiparty.entity.BaseResult;

import java.util.List;

public class HiTaskResult extends BaseResult {
    public class Result{
        public List<HiTask> hiList;
    }
    public Result result;

}
