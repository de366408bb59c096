/*
 * Callbacks a community trend list implements: full refresh, removing a trend by id, refreshing
 * one position and raising a trend's praise count.
 */
package com.zalrerix.hiparty.module.Community.view;

public interface CommunityActionView {
    void notifyDataSetChangeds();

    void notifyItemDelete(Long trendId);

    void notifyItemChangeds(int position);

    void addPraiseCount(Long trendId);
}
