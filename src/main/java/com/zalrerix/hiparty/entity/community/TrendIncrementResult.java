/*
 * Wraps a list of TrendIncrement entries under result.resultList, next to BaseResult's inherited
 * members.
 */
package com.zalrerix.hiparty.entity.community;

import com.zalrerix.hiparty.entity.BaseResult;

import java.util.List;

public class TrendIncrementResult extends BaseResult {
    public Result result;

    public class Result {
        public List<TrendIncrement> resultList;
    }
}
