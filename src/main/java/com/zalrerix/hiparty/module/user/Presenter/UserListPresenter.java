/*
 * Contract between a user-list screen and its presenter: reload and page the list, like or greet a
 * user, open profile or gift screens, and sync likes.
 */
package com.zalrerix.hiparty.module.user.Presenter;

import com.zalrerix.hiparty.entity.request.ListBarUser;

public interface UserListPresenter {

    void reload(ListBarUser requestObj, boolean loginWhenPause);

    void loadMore(ListBarUser requestObj);

    void likeUser(long userId, int position);

    void toSpace(long userId);

    void toGift(long userId);

    void onPause();

    void onSyncLike(long userId);

    void onSayHi(long userId);

}
