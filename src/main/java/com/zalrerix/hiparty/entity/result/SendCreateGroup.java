package com.zalrerix.hiparty.entity.result;

import com.zalrerix.hiparty.entity.BaseResult;

import java.util.List;

/**
 * Unlike the other results, the id list sits directly here, not under result.
 */
public class SendCreateGroup extends BaseResult {

    /**
     *creator Group in this user id
     */
    public List<Long> friendIdList;

}
