/*
 * Nests its payload two levels deep, as result.resultDTO, next to BaseResult's inherited members.
 * Both holders are non-static inner classes, so each needs an enclosing TrendExInfoListResult
 * instance.
 */
package com.zalrerix.hiparty.entity.community;

import com.zalrerix.hiparty.entity.BaseResult;

import java.util.List;

public class TrendExInfoListResult extends BaseResult {
    public Result result;

    public class Result {
        public ResultDTO resultDTO;
    }

    /**
     * Gathers one trend page with recommendations, ads and follow counts, plus the snapshotId and
     * orderNo values that HotListRequest also carries.
     */
    public class ResultDTO {
        public Long orderNo;
        public int followMeCount;
        public List<RecommendInfo> recommendList;
        public List<TrendExInfo> trendExInfoList;
        public boolean hasFollow;
        public List<CommunityAdItem> adList;
        public String followType;
        public int hiFollowedCount;
        public int myFollowCount;
        public int interactCount;
        public Long snapshotId;
    }
}
