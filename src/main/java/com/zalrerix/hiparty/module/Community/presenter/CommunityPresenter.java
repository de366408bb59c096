/*
 * Declares the loading contract for community lists. Most lists come as a reload and load-more
 * pair: hot news, square, topic, topic with praise, bar, followed and per-user lists. It also
 * covers following users and handling details events.
 */
package com.zalrerix.hiparty.module.Community.presenter;

import com.zalrerix.hiparty.module.Community.CommunityDetailsEvent;

import java.util.List;

public interface CommunityPresenter {
    //刷新热点新闻
    void reloadHotNewsList();

    //载入更多热点新闻
    void loadMoreHotNewsList();

    //重新载入广场列表
    void reloadTrendList();

    //加载更多广场聚客列表
    void loadMoreTrendList();

    void reloadTrendListByTopic();

    void moreTrendListByTopic();

    void reloadTrendListByTopicAndPraise();

    void moreTrendListByTopicAndPraise();


    void reloadTrendListByBarId();

    void moreTrendListByBarId();

    //重新刷新关注聚客列表
    void reloadFollowTrendList();

    //加载更多关注聚客列表
    void loadMoreFollowTrendList();

    //刷新、加载新用户列表的聚客列表
    void loadTrendListByUser(Long useId);

    void loadMoreTrendListByUser(Long useId);

    //关注用户
    void followUser(List<Long> useId);

    /**
     * Takes a CommunityDetailsEvent passed in by callers.
     */
    void onActionEvent(CommunityDetailsEvent event);

}
