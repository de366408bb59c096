/*
 * Query by user id and trend id, both nullable Long values.
 */
package com.zalrerix.hiparty.entity.community;

public class TrendListByUserRequest {
    public Long userId;
    public Long trendId;
}
