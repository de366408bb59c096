/*
 * Response returning the new task id as a string, even though HiTask stores taskId as a long.
 */
package com.zalrerix.hiparty.entity.result;

import com.zalrerix.hiparty.entity.BaseResult;

public class NewTaskResult extends BaseResult {
    public class Result{
        public String taskId;
    }
    public Result result;
}
