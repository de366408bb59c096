/*
 * Callbacks for a single trend's screen: showing the trend with its follow state, raising comment
 * and praise counts, posting an event string, reporting deletion and the input-related actions
 * named here.
 */
package com.zalrerix.hiparty.module.Community.view;

import com.zalrerix.hiparty.entity.community.TrendExInfo;

public interface CommunityDetailsView {
    void hideShuRu();

    void showTrendInfo(TrendExInfo trendExInfo, boolean isFollow);

    void addCommentCount(int count);

    void addPraiseCount();

    void postEvent(String aBoolean);

    void deleted();

    void hideSoft();

    void clearShuRu();
}
