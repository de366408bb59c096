/*
 * Callbacks a community trend feed implements. They cover rendering and appending trend lists,
 * rendering recommendations, ending the refresh and load-more indicators, and showing a hint text.
 * They also cover opening screens by trend or user id and reporting praise, follow and delete
 * results back to the list by id or position.
 */
package com.zalrerix.hiparty.module.Community.view;

import com.zalrerix.hiparty.entity.community.RecommendInfo;
import com.zalrerix.hiparty.entity.community.TrendExInfo;

import java.util.List;

public interface CommunityListView {
    void initRecyclerView();

    void notifyItemRangeInserted(List<TrendExInfo> trendInfoList, List<TrendExInfo> trendInfos);

    void notifyDataSetChanged();

    void closeLodeMore();

    void closeRefresh();

    void renderRecommendList(List<RecommendInfo> recommendList);

    void toDetails(long id);

    void toSpace(long id);

    void showHintView(String hintText);

    void renderList(List<TrendExInfo> trendInfoLists);

    void showDeleteView(Long userId);

    void notifyItemChanged(int position);

    void praised(long trendId, int position);

    void showGangzhuInfo(String url, boolean isShow, int count, int userId);

    void followSuccess();

    void toPinglun(long trendid);

    void deleteSuccessed(Long trendId);

}
