/*
 * Static builders for the community list requests, plus a count formatter for display. Each
 * builder makes a new request object and sets its page number and, except for the user-trend
 * requests, a fixed page size of 15. Overloads that take an extra id also set that id as a cursor
 * or filter, and the shorter overloads leave it unset. Nothing is shared between calls.
 */
package com.zalrerix.hiparty.module.Community;

import com.zalrerix.hiparty.entity.community.CommentRequest;
import com.zalrerix.hiparty.entity.community.HotListRequest;
import com.zalrerix.hiparty.entity.community.PraiseRequest;
import com.zalrerix.hiparty.entity.community.TrendExInfoListRequest;
import com.zalrerix.hiparty.entity.community.TrendListByUserRequest;
import com.zalrerix.hiparty.entity.community.TrendTopicListRequest;

/**
 * Description:社区工具类
 */
public class CommunityUtils {
    /**
     * 赞评等的粉丝数格式化处理
     */
    public static String fixNumber(int number) {
        // Values of 10000 or less, and all negatives, come back as plain digits.
        String num = String.valueOf(number);
        // The larger threshold is tested first, because any value above it is also above 10000.
        // Rounding to thousands and then dividing by 10000 gives up to four decimals: 12345678
        // rounds to 12346, which becomes 1.2346千万.
        if (number > 10000000) {
            num = (float) (Math.round(number / 1000f)) / 10000f + "千万";
        } else if (number > 10000) {
            // Rounding to thousands and then dividing by 10 keeps one decimal: 123456 rounds to
            // 123, which becomes 12.3万, and 20000 gives 2.0万.
            num = (float) (Math.round(number / 1000f)) / 10f + "万";
        }
        return num;
    }

    /**
     * 获取动态列表
     */
    public static TrendExInfoListRequest getTrendExInfoListRequest(int pageNumber, Long trendId) {
        TrendExInfoListRequest trendExInfoListRequest = new TrendExInfoListRequest();
        trendExInfoListRequest.pageNumber = pageNumber;
        // Page size 15 matches the other paged builders in this class.
        trendExInfoListRequest.pageTotalCount = 15;
        trendExInfoListRequest.trendId = trendId;
        return trendExInfoListRequest;
    }

    public static TrendExInfoListRequest getTrendExInfoListRequest(int pageNumber) {
        TrendExInfoListRequest trendExInfoListRequest = new TrendExInfoListRequest();
        trendExInfoListRequest.pageNumber = pageNumber;
        trendExInfoListRequest.pageTotalCount = 15;
        return trendExInfoListRequest;
    }

    /**
     * The trendId argument is stored as orderNo, next to the snapshot id, and not in the request's
     * trendId field.
     */
    public static HotListRequest getHotListRequest(int pageNum, Long snapId, Long trendId) {
        HotListRequest hotListRequest = new HotListRequest();
        hotListRequest.pageNumber = pageNum;
        hotListRequest.pageTotalCount = 15;
        hotListRequest.snapshotId = snapId;
        hotListRequest.orderNo = trendId;
        return hotListRequest;
    }

    /**
     * 获取话题动态列表
     */
    public static TrendTopicListRequest getTrendListRequest(int pageNum, Long topicId, Long stotyId) {
        TrendTopicListRequest trendTopicListRequest = new TrendTopicListRequest();
        trendTopicListRequest.pageNumber = pageNum;
        trendTopicListRequest.pageTotalCount = 15;
        trendTopicListRequest.topicId = topicId;
        // stotyId must not be null, because comparing it with 0 unboxes it; a value of 0 leaves
        // trendId unset.
        if(stotyId != 0){
            trendTopicListRequest.trendId = stotyId;
        }
        return trendTopicListRequest;
    }

    /**
     * 获取热门列表
     */
    public static HotListRequest getHotListRequest(int pageNum) {
        HotListRequest hotListRequest = new HotListRequest();
        hotListRequest.pageNumber = pageNum;
        hotListRequest.pageTotalCount = 15;
        return hotListRequest;
    }

    /**
     * Sets barId only, with no trend cursor; getTrendBarIdMoreRequest below adds trendId as well.
     */
    public static HotListRequest getTrendBarIdFreshRequest(int pageNum, Long trendBarId) {
        HotListRequest hotListRequest = new HotListRequest();
        hotListRequest.pageNumber = pageNum;
        hotListRequest.pageTotalCount = 15;
        hotListRequest.barId = trendBarId;
        return hotListRequest;
    }
    public static HotListRequest getTrendBarIdMoreRequest(int pageNum, Long trendBarId,Long trendId) {
        HotListRequest hotListRequest = new HotListRequest();
        hotListRequest.pageNumber = pageNum;
        hotListRequest.pageTotalCount = 15;
        hotListRequest.barId = trendBarId;
        hotListRequest.trendId = trendId;
        return hotListRequest;
    }

    public static HotListRequest getHotTopicFreshRequest(int pageNum,Long topicId) {
        HotListRequest hotListRequest = new HotListRequest();
        hotListRequest.pageNumber = pageNum;
        hotListRequest.pageTotalCount = 15;
        hotListRequest.topicId = topicId;
        return hotListRequest;
    }
    /**
     * Combines the topic filter with the snapshot id and, as the three-argument getHotListRequest
     * does, puts trendId into orderNo.
     */
    public static HotListRequest getHoTopicMoreRequest(int pageNum, Long snapId, Long topicId, Long trendId) {
        HotListRequest hotListRequest = new HotListRequest();
        hotListRequest.pageNumber = pageNum;
        hotListRequest.pageTotalCount = 15;
        hotListRequest.snapshotId = snapId;
        hotListRequest.topicId = topicId;
        hotListRequest.orderNo = trendId;
        return hotListRequest;
    }

    /**
     * 获取评论列表
     */
    public static CommentRequest getCommentListRequest(Long trendId, Long lastCommentId) {
        // lastCommentId is stored as given, and the one-argument overload below leaves it unset.
        CommentRequest commentRequest = new CommentRequest();
        commentRequest.trendId = trendId;
        commentRequest.pageTotalCount = 15;
        commentRequest.lastCommentId = lastCommentId;
        return commentRequest;
    }

    public static CommentRequest getCommentListRequest(Long trendId) {
        CommentRequest commentRequest = new CommentRequest();
        commentRequest.trendId = trendId;
        commentRequest.pageTotalCount = 15;
        return commentRequest;
    }

    /**
     * 获取赞列表
     */
    public static PraiseRequest getPraiseListRequest(Long trendId, Long lastPraiseId) {
        // lastPraiseId is stored as given, while the one-argument overload leaves it unset.
        PraiseRequest praiseRequest = new PraiseRequest();
        praiseRequest.trendId = trendId;
        praiseRequest.pageTotalCount = 15;
        praiseRequest.lastPraiseId = lastPraiseId;
        return praiseRequest;
    }

    public static PraiseRequest getPraiseListRequest(Long trendId) {
        PraiseRequest praiseRequest = new PraiseRequest();
        praiseRequest.trendId = trendId;
        praiseRequest.pageTotalCount = 15;
        return praiseRequest;
    }

    /**
     * 获取用户所有动态
     */
    public static TrendListByUserRequest getTrendListByUserRequest(Long userId) {

        // Unlike the other builders, the user-trend requests set no page number or page size.
        TrendListByUserRequest trendListByUserRequest = new TrendListByUserRequest();
        trendListByUserRequest.userId = userId;
        return trendListByUserRequest;
    }

    public static TrendListByUserRequest getTrendListByUserRequest(Long userId, Long trendId) {

        TrendListByUserRequest trendListByUserRequest = new TrendListByUserRequest();
        trendListByUserRequest.userId = userId;
        // trendId is added next to userId; the one-argument form sets only userId.
        trendListByUserRequest.trendId = trendId;
        return trendListByUserRequest;
    }
}
