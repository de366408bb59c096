/*
 * Wraps a praise list under result.list; Result is an inner class, so each instance is bound to an
 * enclosing PraiseResult.
 */
package com.zalrerix.hiparty.entity.community;

import com.zalrerix.hiparty.entity.BaseResult;

import java.util.List;

public class PraiseResult extends BaseResult {
    public Result result;

    public class Result {
        public List<Praise> list;
    }
}
