/*
 * Callback a community screen implements to remove a comment by its id.
 */
package com.zalrerix.hiparty.module.Community.view;

public interface CommunityCommentView {
    void deleteCommnent(Long commentId);
}
