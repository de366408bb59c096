/*
 * Carries a list of bar ids and inherits BaseResult's members.
 */
package com.zalrerix.hiparty.entity.request;

import com.zalrerix.hiparty.entity.BaseResult;

import java.util.List;

public class DynamicBarInfoRequest extends BaseResult {
    public List<Long> barIds;
}
