/*
 * Actions on a single trend: praise, delete, open space or details.
 */
package com.zalrerix.hiparty.module.Community.presenter;

public interface CommunityActionPresenter {

    void dianzan(Long trendId);



    void deleteTrend(Long trendId);

    void toSpace();

    void toDetails(Long trendId);
}
