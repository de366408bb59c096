/*
 * Response whose result returns only the long objId of an exchanged item.
 */
package com.zalrerix.hiparty.entity.result;

import com.zalrerix.hiparty.entity.BaseResult;

public class ExChangeResult extends BaseResult {
    public Result result;

    public class Result {
        public long objId;

    }

}
