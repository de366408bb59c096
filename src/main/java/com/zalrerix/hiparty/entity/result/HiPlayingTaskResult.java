/*
 * Response whose result is one HiTask directly, with no nested wrapper.
 */
package com.zalrerix.hiparty.entity.result;

import com.zalrerix.hiparty.entity.BaseResult;

public class HiPlayingTaskResult extends BaseResult {
    public HiTask result;

}
