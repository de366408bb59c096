/*
 * Wraps a comment list under result.commentList, next to the members inherited from BaseResult.
 */
package com.zalrerix.hiparty.entity.community;

import com.zalrerix.hiparty.entity.BaseResult;

import java.util.List;

public class CommentResult extends BaseResult {
    public Result result;

    public class Result {
        public List<Comment> commentList;
    }
}
