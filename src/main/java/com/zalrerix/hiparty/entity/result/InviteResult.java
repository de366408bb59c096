/*
 * Response with the user's invite code and reward figures; only inviteReward is numeric, while the
 * count and the other amounts are strings.
 */
package com.zalrerix.hiparty.entity.result;

import com.zalrerix.hiparty.entity.BaseResult;

public class InviteResult extends BaseResult {
    public class Result{
       public String myInviteCode;
       public String inviteCount;
       public long inviteReward;
       public String installReward;
       public String rewardConfigAmount;
    }
   public Result result;
}
