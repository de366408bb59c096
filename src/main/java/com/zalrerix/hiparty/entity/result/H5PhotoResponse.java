/*
 * Response whose result holds photos as a plain list of strings.
 */
package com.zalrerix.hiparty.entity.result;

import com.zalrerix.hiparty.entity.BaseResult;

import java.util.List;

public class H5PhotoResponse extends BaseResult {
    public Result result;

    public class Result {
        public List<String> photoList;
    }

}
