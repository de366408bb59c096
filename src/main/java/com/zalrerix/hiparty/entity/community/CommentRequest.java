/*
 * Pages through a trend's comments by trend id, page size and the last comment id.
 */
package com.zalrerix.hiparty.entity.community;

public class CommentRequest {
    public Long trendId;
    public int pageTotalCount;
    public Long lastCommentId;
}
