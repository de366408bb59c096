/*
 * Plain data for a group join, holding the join way, group id, code holder id and affected user
 * ids.
 */
package com.zalrerix.hiparty.entity.result;

import java.util.List;

public class JoinGroupResult {

    public String addWay;

    public String groupId;

    public String codeHolderId;

    public List<Long> userIdList;

}
