/*
 * Carries a list of user ids, held as Long values, in one object.
 */
package com.zalrerix.hiparty.entity.community;

import java.util.List;

public class FollowUser {
    public List<Long> userIdList;
}
