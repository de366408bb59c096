/*
 * Plain data for a group exit, holding the group id, exit way, new admin id and affected user ids;
 * it does not extend BaseResult.
 */
package com.zalrerix.hiparty.entity.result;

import java.util.List;

public class ExitGroupResult {
    public String groupId;

    public String exitWay;

    public String newAdminId;

    public List<Long> userIdList;

}
