package com.zalrerix.hiparty.module.Community.presenter;

/**
 * Loads one trend's details and submits comments on it.
 */
public interface CommunityDetailsPresenter {

    /**
     * 加载聚客详情
     * @param isFrist 是否是第一次加载
     */
    void reloadCommunityDetails(boolean isFrist);



    /**
     * 提交评论
     *
     * @param content
     */
    void submitComment(String content);
}
