/*
 * Callback a community screen implements to receive a list of ad items to display.
 */
package com.zalrerix.hiparty.module.Community.view;

import com.zalrerix.hiparty.entity.community.CommunityAdItem;

import java.util.List;

public interface CommunityAdView {
    void showAd(List<CommunityAdItem> adItemList);
}
