/*
 * Wraps a single TrendExInfo under result.trend, next to BaseResult's inherited members.
 */
package com.zalrerix.hiparty.entity.community;

import com.zalrerix.hiparty.entity.BaseResult;

public class TrendInfoResult extends BaseResult {

    public Result result;

    public class Result {
        public TrendExInfo trend;
    }
}
