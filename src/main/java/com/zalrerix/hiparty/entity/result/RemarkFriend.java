/*
 * Response whose result returns a friend's remark name as a string.
 */
package com.zalrerix.hiparty.entity.result;

import com.zalrerix.hiparty.entity.BaseResult;

public class RemarkFriend extends BaseResult {
    public Result result;

    public class Result {
        public String remarkName;
    }

}
