/*
 * Response for a new trade order, giving a submitUrl together with a map of string submitParams.
 */
package com.zalrerix.hiparty.entity.result;

import com.zalrerix.hiparty.entity.BaseResult;

import java.util.HashMap;

public class CreateTradeOrderResult extends BaseResult {
    public class Result {
        public HashMap<String, String> submitParams;
        public String submitUrl;

    }

    public Result result;

}
