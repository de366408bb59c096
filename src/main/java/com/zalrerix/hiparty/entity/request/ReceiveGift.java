/*
 * Wraps an isEmpty flag and an int status under result, next to BaseResult's inherited members.
 */
package com.zalrerix.hiparty.entity.request;

import com.zalrerix.hiparty.entity.BaseResult;

public class ReceiveGift extends BaseResult {
    public Result result;

    public class Result {
        public boolean isEmpty;
        public int status;
    }

}
