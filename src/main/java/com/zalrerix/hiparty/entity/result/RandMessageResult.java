/*
 * Response holding one message with its long id and text content.
 */
package com.zalrerix.hiparty.entity.result;

import com.zalrerix.hiparty.entity.BaseResult;

public class RandMessageResult extends BaseResult {
    public class Result{
        public long messageId;
        public String content;
    }
    public Result result;

}
