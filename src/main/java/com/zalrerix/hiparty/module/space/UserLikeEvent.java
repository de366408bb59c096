/*
 * Carries one user id over EventBus. UserSmallListFragment's onEvent hands that id to the
 * presenter's onSyncLike.
 */
package com.zalrerix.hiparty.module.space;

public class UserLikeEvent {
    private long userId;

    public long getUserId() {
        return userId;
    }

    public UserLikeEvent(long userId)
    {
        this.userId = userId;
    }
}
