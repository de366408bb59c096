/*
 * Fetches pages of community trend posts from HiPartyApi for several feeds (by user, by bar, by
 * topic, by topic and praise, hot, followed, and the general list) and pushes them into a
 * CommunityListView. Most feeds pair a reload method, which resets mPageCount to 0, with a
 * load-more method that sends the paging cursor left by the last successful response, so reload
 * must run first. The feed methods all read and write the same list, mTrendExInfoList, and the
 * same cursor fields (mPageCount, mTrendId, snapshotId, orderNo), so driving two feeds from one
 * instance mixes their cursors. Each request's arguments are built from the fields at call time,
 * and each ApiCallback's onSuccess updates the list and cursors before telling the view.
 * onActionEvent patches counts on an already loaded item.
 */
package com.zalrerix.hiparty.module.Community.presenter.Impl;

import android.app.Activity;
import android.content.Context;

import com.zalrerix.hiparty.common.view.BannerTips;
import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.BaseResult;
import com.zalrerix.hiparty.entity.community.CommunityAdItem;
import com.zalrerix.hiparty.entity.community.TrendExInfo;
import com.zalrerix.hiparty.entity.community.TrendExInfoListResult;
import com.zalrerix.hiparty.module.Community.CommunityDetailsEvent;
import com.zalrerix.hiparty.module.Community.CommunityUtils;
import com.zalrerix.hiparty.module.Community.presenter.CommunityPresenter;
import com.zalrerix.hiparty.module.Community.view.CommunityAdView;
import com.zalrerix.hiparty.module.Community.view.CommunityListView;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;

import java.util.ArrayList;
import java.util.List;

/**
 * des: 活动动态流
 */
public class CommunityPresenterImpl implements CommunityPresenter {
    /**
     * The one list every feed fills. Reloads either refill this same object or replace it with the
     * server's list, so the object handed to renderList can change between calls.
     */
    private List<TrendExInfo> mTrendExInfoList;
    /**
     * Paging cursor. The user, bar and topic feeds store the trendId of the last item received
     * here, while the followed and general feeds store the response's orderNo in it instead.
     */
    private Long mTrendId = new Long(0);
    /**
     * Number of non-empty pages received since the last reset, sent as the page value of the next
     * request. Example: a reload sends 0, gets 10 items and sets this to 1, so the next load-more
     * sends 1.
     */
    private int mPageCount = 0;
    private Long mTopicId;
    /**
     * Cursor for the hot and topic-by-praise feeds, paired with orderNo; null until a response
     * sets it.
     */
    private Long snapshotId;

    private CommunityListView mCommunityListView;
    private Long orderNo;
    /**
     * Set only by the fourth constructor and null otherwise, which is why reloadHotNewsList checks
     * it before showing ads.
     */
    private CommunityAdView mAdView;
    private Context mContext;
    /**
     * Set only by the third constructor; the bar feed requests send it, so they need that
     * constructor. mTopicId is likewise set only by the second constructor.
     */
    private Long mBarId;

    /**
     * Starts with an empty ArrayList, so the size checks in the callbacks work before any response
     * has arrived.
     */
    public CommunityPresenterImpl(CommunityListView communityListView, Context content) {
        mCommunityListView = communityListView;
        mContext = content;
        mTrendExInfoList = new ArrayList<>();
    }

    public CommunityPresenterImpl(CommunityListView communityListView, Context content, Long mTopicId) {
        this(communityListView, content);
        this.mTopicId = mTopicId;
    }

    public CommunityPresenterImpl(Long mBarId, CommunityListView communityListView, Context content) {
        this(communityListView, content);
        this.mBarId = mBarId;
    }

    public CommunityPresenterImpl(CommunityListView communityListView, Context content, CommunityAdView adView) {
        this(communityListView, content);
        mAdView = adView;
    }

    @Override
    public void followUser(List<Long> followIdList) {
        // Only the success path is handled here: the view's followSuccess is called, and failures
        // are left to the base ApiCallback.
        HiPartyApi.followUser(new ApiCallback<BaseResult>(mContext, ApiCallback.ErrorConsumeType.HANDLE_AND_POP, true) {
            @Override
            public void onSuccess(BaseResult baseResult) {
                mCommunityListView.followSuccess();
            }

            @Override
            public void onError(String message, String code) {
                super.onError(message, code);
            }
        }, followIdList);
    }

    @Override
    public void loadTrendListByUser(Long userId) {
        HiPartyApi.getTrendListByUser(new ApiCallback<TrendExInfoListResult>(mContext, ApiCallback.ErrorConsumeType.HANDLE_AND_POP, true) {
            @Override
            public void onSuccess(TrendExInfoListResult trendInfoResult) {
                // Replaces the list object with the server's list, and mPageCount is not touched
                // in this feed.
                mTrendExInfoList = trendInfoResult.result.resultDTO.trendExInfoList;
                // With an empty result, nothing is rendered and mTrendId keeps its previous value,
                // but the list object is still replaced.
                if (mTrendExInfoList.size() > 0) {
                    mTrendId = mTrendExInfoList.get(mTrendExInfoList.size() - 1).trendId;
                    mCommunityListView.renderList(mTrendExInfoList);
                }
                // Runs whether or not any trends came back, passing the follow state and both
                // follow counts from the same response.
                mCommunityListView.showGangzhuInfo(trendInfoResult.result.resultDTO.followType, trendInfoResult.result.resultDTO.hasFollow, trendInfoResult.result.resultDTO.myFollowCount, trendInfoResult.result.resultDTO.followMeCount);
            }
        }, CommunityUtils.getTrendListByUserRequest(userId));
    }

    @Override
    public void loadMoreTrendListByUser(Long userId) {
        // The request is built with the current mTrendId, so this relies on loadTrendListByUser
        // having stored the last trendId of the first page.
        HiPartyApi.getTrendListByUser(new ApiCallback<TrendExInfoListResult>(mContext, ApiCallback.ErrorConsumeType.HANDLE_AND_POP, true) {
            @Override
            public void onSuccess(TrendExInfoListResult trendExInfoListResult) {
                mCommunityListView.closeLodeMore();
                if (trendExInfoListResult.result.resultDTO.trendExInfoList.size() > 0) {
                    mTrendId = trendExInfoListResult.result.resultDTO.trendExInfoList.get(trendExInfoListResult.result.resultDTO.trendExInfoList.size() - 1).trendId;
                    mPageCount++;
                }
                // trendInfoList is the same object as mTrendExInfoList, not a copy, so the view
                // receives the list after the new items have been appended, together with the new
                // items themselves.
                List<TrendExInfo> trendInfoList = mTrendExInfoList;
                mTrendExInfoList.addAll(trendExInfoListResult.result.resultDTO.trendExInfoList);
                mCommunityListView.notifyItemRangeInserted(trendInfoList, trendExInfoListResult.result.resultDTO.trendExInfoList);
            }
        }, CommunityUtils.getTrendListByUserRequest(userId, mTrendId));
    }

    @Override
    public void reloadTrendListByBarId() {
        // Reset before the request is built, so a reload always asks for page 0; the request below
        // reads mPageCount at this moment, not when the response arrives.
        mPageCount = 0;
        HiPartyApi.getTrendListByBarId(new ApiCallback<TrendExInfoListResult>(mContext, ApiCallback.ErrorConsumeType.HANDLE_AND_POP, true) {
            @Override
            public void onSuccess(TrendExInfoListResult trendExInfoListResult) {
                mCommunityListView.closeRefresh();
                List<TrendExInfo> trendInfoList = trendExInfoListResult.result.resultDTO.trendExInfoList;
                if (trendInfoList.size() > 0) {
                    mTrendId = trendInfoList.get(trendInfoList.size() - 1).trendId;
                    mPageCount++;
                }
                // When items are already shown, the same list object is cleared and refilled so
                // the view only needs notifyDataSetChanged; when none are shown, the server list
                // is adopted and passed in with renderList.
                if (mTrendExInfoList.size() > 0) {
                    mTrendExInfoList.clear();
                    mTrendExInfoList.addAll(trendInfoList);
                    mCommunityListView.notifyDataSetChanged();
                } else {
                    mTrendExInfoList = trendInfoList;
                    mCommunityListView.renderList(mTrendExInfoList);
                }
            }

            @Override
            public void onError(String message, String errorCode) {
                super.onError(message, errorCode);
                // On failure the list and cursors are left as they were, and only the refresh
                // indicator is closed.
                mCommunityListView.closeRefresh();
            }
        }, CommunityUtils.getTrendBarIdFreshRequest(mPageCount, mBarId));
    }

    @Override
    public void moreTrendListByBarId() {
        // Sends the page count, bar id and last trendId stored by the previous successful bar
        // response.
        HiPartyApi.getTrendListByBarId(new ApiCallback<TrendExInfoListResult>(mContext, ApiCallback.ErrorConsumeType.HANDLE_AND_POP, true) {
            @Override
            public void onSuccess(TrendExInfoListResult trendExInfoListResult) {
                mCommunityListView.closeLodeMore();
                List<TrendExInfo> trendInfoList = trendExInfoListResult.result.resultDTO.trendExInfoList;
                // An empty page leaves both mTrendId and mPageCount unchanged, so a repeat
                // load-more sends the same cursor again.
                if (trendInfoList.size() > 0) {
                    mTrendId = trendInfoList.get(trendInfoList.size() - 1).trendId;
                    mPageCount++;
                }
                List<TrendExInfo> trendLists = mTrendExInfoList;
                mTrendExInfoList.addAll(trendInfoList);
                mCommunityListView.notifyItemRangeInserted(trendLists, trendInfoList);
            }

            @Override
            public void onError(String message, String errorCode) {
                super.onError(message, errorCode);
                mCommunityListView.closeLodeMore();
            }
        }, CommunityUtils.getTrendBarIdMoreRequest(mPageCount, mBarId, mTrendId));
    }

    @Override
    public void reloadTrendListByTopicAndPraise() {
        mPageCount = 0;
        HiPartyApi.getTrendListByTopicAndPraise(new ApiCallback<TrendExInfoListResult>(mContext, ApiCallback.ErrorConsumeType.HANDLE_AND_POP, true) {
            @Override
            public void onSuccess(TrendExInfoListResult trendExInfoListResult) {
                mCommunityListView.closeRefresh();
                List<TrendExInfo> trendInfoList = trendExInfoListResult.result.resultDTO.trendExInfoList;
                // The snapshotId and orderNo cursors are only updated when this first page has
                // trends; on an empty page they keep their earlier values, which may be null.
                if (trendInfoList.size() > 0) {
                    mPageCount++;
                    snapshotId = trendExInfoListResult.result.resultDTO.snapshotId;
                    orderNo = trendExInfoListResult.result.resultDTO.orderNo;
                }
                if (mTrendExInfoList.size() > 0) {
                    mTrendExInfoList.clear();
                    mTrendExInfoList.addAll(trendInfoList);
                    mCommunityListView.notifyDataSetChanged();
                } else {
                    mTrendExInfoList = trendInfoList;
                    mCommunityListView.renderList(mTrendExInfoList);
                }
            }

            @Override
            public void onError(String message, String errorCode) {
                super.onError(message, errorCode);
                mCommunityListView.closeRefresh();
            }
        }, CommunityUtils.getHotTopicFreshRequest(mPageCount, mTopicId));
    }

    @Override
    public void moreTrendListByTopicAndPraise() {
        // Pages by snapshotId and orderNo rather than mTrendId; both were stored by the previous
        // response of this feed.
        HiPartyApi.getTrendListByTopicAndPraise(new ApiCallback<TrendExInfoListResult>(mContext, ApiCallback.ErrorConsumeType.HANDLE_AND_POP, true) {
            @Override
            public void onSuccess(TrendExInfoListResult trendExInfoListResult) {
                mCommunityListView.closeLodeMore();
                List<TrendExInfo> trendInfoList = trendExInfoListResult.result.resultDTO.trendExInfoList;
                if (trendInfoList.size() > 0) {
                    mPageCount++;
                }
                TrendExInfoListResult.ResultDTO resultDTO = trendExInfoListResult.result.resultDTO;
                // Unlike the reload path, these cursors are overwritten even when the page is
                // empty, while mPageCount only advances on a non-empty page.
                orderNo = resultDTO.orderNo;
                snapshotId = resultDTO.snapshotId;
                List<TrendExInfo> trendLists = mTrendExInfoList;
                mTrendExInfoList.addAll(trendInfoList);
                mCommunityListView.notifyItemRangeInserted(trendLists, trendInfoList);
            }

            @Override
            public void onError(String message, String errorCode) {
                super.onError(message, errorCode);
                mCommunityListView.closeLodeMore();
            }
        }, CommunityUtils.getHoTopicMoreRequest(mPageCount, snapshotId, mTopicId, orderNo));
    }

    @Override
    public void reloadTrendListByTopic() {
        // Both cursors are reset so the first topic request is sent with page 0 and trendId 0.
        mPageCount = 0;
        mTrendId = 0L;
        HiPartyApi.getTrendListByTopic(new ApiCallback<TrendExInfoListResult>(mContext, ApiCallback.ErrorConsumeType.HANDLE_AND_POP, true) {
            @Override
            public void onSuccess(TrendExInfoListResult trendExInfoListResult) {
                mCommunityListView.closeRefresh();
                List<TrendExInfo> trendInfoList = trendExInfoListResult.result.resultDTO.trendExInfoList;
                if (trendInfoList.size() > 0) {
                    mTrendId = trendInfoList.get(trendInfoList.size() - 1).trendId;
                    mPageCount++;
                }
                if (mTrendExInfoList.size() > 0) {
                    mTrendExInfoList.clear();
                    // Refills from the same response list that trendInfoList points to.
                    mTrendExInfoList.addAll(trendExInfoListResult.result.resultDTO.trendExInfoList);
                    mCommunityListView.notifyDataSetChanged();
                } else {
                    mTrendExInfoList = trendInfoList;
                    mCommunityListView.renderList(mTrendExInfoList);
                }
            }

            @Override
            public void onError(String message, String code) {
                super.onError(message, code);
                mCommunityListView.closeRefresh();
            }
        }, CommunityUtils.getTrendListRequest(mPageCount, mTopicId, mTrendId));
    }

    @Override
    public void moreTrendListByTopic() {
        // Uses the same request builder as reloadTrendListByTopic, but with the cursors left by
        // the last response instead of reset ones.
        HiPartyApi.getTrendListByTopic(new ApiCallback<TrendExInfoListResult>(mContext, ApiCallback.ErrorConsumeType.HANDLE_AND_POP, true) {
            @Override
            public void onSuccess(TrendExInfoListResult trendExInfoListResult) {
                mCommunityListView.closeLodeMore();
                List<TrendExInfo> trendInfoList = trendExInfoListResult.result.resultDTO.trendExInfoList;
                if (trendInfoList.size() > 0) {
                    mPageCount++;
                    mTrendId = trendInfoList.get(trendInfoList.size() - 1).trendId;
                }
                List<TrendExInfo> trendList = mTrendExInfoList;
                mTrendExInfoList.addAll(trendInfoList);
                mCommunityListView.notifyItemRangeInserted(trendList, trendInfoList);
            }

            @Override
            public void onError(String message, String code) {
                super.onError(message, code);
                mCommunityListView.closeLodeMore();
            }
        }, CommunityUtils.getTrendListRequest(mPageCount, mTopicId, mTrendId));
    }

    @Override
    public void reloadHotNewsList() {
        mPageCount = 0;
        // Sends page 0 only; the hot feed's first request carries no snapshotId or orderNo.
        HiPartyApi.getHotTrendList(new ApiCallback<TrendExInfoListResult>(mContext, ApiCallback.ErrorConsumeType.HANDLE_AND_POP, true) {
            @Override
            public void onSuccess(TrendExInfoListResult trendExInfoListResult) {
                // Unlike the other reloads, the page count and both cursors are updated even when
                // the response holds no trends.
                mPageCount++;
                mCommunityListView.closeRefresh();
                orderNo = trendExInfoListResult.result.resultDTO.orderNo;
                snapshotId = trendExInfoListResult.result.resultDTO.snapshotId;
                List<TrendExInfo> trendInfoList = new ArrayList<>();
                List<CommunityAdItem> ad = trendExInfoListResult.result.resultDTO.adList;
                // Both branches do the same except for the clear: at most one ad placeholder goes
                // first, then the trends, and renderList is called on the same list object.
                if (mTrendExInfoList.size() > 0) {
                    mTrendExInfoList.clear();
                    if (ad.size() > 0)
                        productAd(ad);
                    mTrendExInfoList.addAll(trendExInfoListResult.result.resultDTO.trendExInfoList);
                    mCommunityListView.renderList(mTrendExInfoList);
                } else {
                    if (ad.size() > 0)
                        productAd(ad);
                    mTrendExInfoList.addAll(trendExInfoListResult.result.resultDTO.trendExInfoList);
                    mCommunityListView.renderList(mTrendExInfoList);
                }
                // The ad list is handed to mAdView only when the fourth constructor supplied one;
                // otherwise only the placeholder item is added.
                if (mAdView != null && ad.size() > 0)
                    mAdView.showAd(trendExInfoListResult.result.resultDTO.adList);
                // Called after the list is rendered, using the counts from this response.
                showHotHint(trendExInfoListResult.result.resultDTO.hiFollowedCount, trendExInfoListResult.result.resultDTO.interactCount);
            }

            @Override
            public void onError(String message, String code) {
                super.onError(message, code);
                mCommunityListView.closeRefresh();
            }
        }, CommunityUtils.getHotListRequest(mPageCount));
    }

    /**
     * Appends one blank TrendExInfo, however many ads the list holds; it lands first in the list
     * because callers run it after clearing and before adding trends.
     */
    private void productAd(List<CommunityAdItem> ad) {
        // 广告位占位条目
        TrendExInfo item = new TrendExInfo();
        mTrendExInfoList.add(item);
    }

    /**
     * Follow and interaction counts are shown in different places. Example: hiFollowedCount 3 and
     * interactCount 0 show a banner "3条新的关注" and no hint view, while interactCount 5 passes
     * "5条新互动" to showHintView.
     */
    private void showHotHint(int hiFollowedCount, int interactCount) {
        String text = "";
        if (hiFollowedCount > 0)
            BannerTips.show((Activity) mContext, hiFollowedCount + "条新的关注", 2);
        if (interactCount > 0)
            text += interactCount + "条新互动";
        // The text stays empty unless interactCount is above 0, so the hint view is only shown for
        // new interactions.
        if (!text.isEmpty())
            mCommunityListView.showHintView(text);
    }

    @Override
    public void loadMoreHotNewsList() {
        // Continues the hot feed with the snapshotId and orderNo stored by the last response that
        // had trends.
        HiPartyApi.getHotTrendList(new ApiCallback<TrendExInfoListResult>(mContext, ApiCallback.ErrorConsumeType.HANDLE_AND_POP, true) {
            @Override
            public void onSuccess(TrendExInfoListResult trendExInfoListResult) {
                mCommunityListView.closeLodeMore();
                if (trendExInfoListResult.result.resultDTO.trendExInfoList.size() > 0) {
                    mPageCount++;
                    orderNo = trendExInfoListResult.result.resultDTO.orderNo;
                    snapshotId = trendExInfoListResult.result.resultDTO.snapshotId;
                }
                // Here the view is notified before the new items are appended to the list, the
                // reverse of the order in the other load-more methods.
                List<TrendExInfo> trendList = mTrendExInfoList;
                mCommunityListView.notifyItemRangeInserted(trendList, trendExInfoListResult.result.resultDTO.trendExInfoList);
                mTrendExInfoList.addAll(trendExInfoListResult.result.resultDTO.trendExInfoList);
            }

            @Override
            public void onError(String message, String code) {
                super.onError(message, code);
                mCommunityListView.closeLodeMore();
            }
        }, CommunityUtils.getHotListRequest(mPageCount, snapshotId, orderNo));
    }

    @Override
    public void reloadFollowTrendList() {
        // Page 0 is sent; the followed feed keeps its cursor in mTrendId as the response's
        // orderNo.
        mPageCount = 0;
        HiPartyApi.getFollowTrendList(new ApiCallback<TrendExInfoListResult>(mContext, ApiCallback.ErrorConsumeType.HANDLE_AND_POP, true) {
            @Override
            public void onSuccess(TrendExInfoListResult trendExInfoListResult) {
                mCommunityListView.closeRefresh();
                // With items already shown, the page count advances and orderNo is stored even if
                // the new page is empty, and recommendList is not rendered in this branch.
                if (mTrendExInfoList.size() > 0) {
                    mTrendExInfoList.clear();
                    mPageCount++;
                    mTrendExInfoList.addAll(trendExInfoListResult.result.resultDTO.trendExInfoList);
                    mTrendId = trendExInfoListResult.result.resultDTO.orderNo;
                    mCommunityListView.notifyDataSetChanged();
                } else {
                    mTrendId = trendExInfoListResult.result.resultDTO.orderNo;
                    // Recommendations are rendered only on a first load, when the list is empty,
                    // and only if the server sent some.
                    if (trendExInfoListResult.result.resultDTO.recommendList.size() > 0)
                        mCommunityListView.renderRecommendList(trendExInfoListResult.result.resultDTO.recommendList);
                    // If the first load returns no trends, the list and page count stay as they
                    // were and renderList is not called.
                    if (trendExInfoListResult.result.resultDTO.trendExInfoList.size() > 0) {
                        mPageCount++;
                        mTrendExInfoList = trendExInfoListResult.result.resultDTO.trendExInfoList;
                        mCommunityListView.renderList(mTrendExInfoList);
                    }
                }
                // Shown on every successful reload, in both branches.
                showHotHint(trendExInfoListResult.result.resultDTO.hiFollowedCount, trendExInfoListResult.result.resultDTO.interactCount);
            }

            @Override
            public void onError(String message, String code) {
                super.onError(message, code);
                mCommunityListView.closeRefresh();
            }
        }, CommunityUtils.getTrendExInfoListRequest(mPageCount));
    }

    @Override
    public void loadMoreFollowTrendList() {
        // Sends the page count and the orderNo stored in mTrendId by the previous followed-feed
        // response.
        HiPartyApi.getFollowTrendList(new ApiCallback<TrendExInfoListResult>(mContext, ApiCallback.ErrorConsumeType.HANDLE_AND_POP, true) {
            @Override
            public void onSuccess(TrendExInfoListResult trendExInfoListResult) {
                mCommunityListView.closeLodeMore();
                if (trendExInfoListResult.result.resultDTO.trendExInfoList.size() > 0) {
                    mPageCount++;
                    // An empty page keeps the old cursor and page count, so the next call asks for
                    // the same page again.
                    mTrendId = trendExInfoListResult.result.resultDTO.orderNo;
                }
                List<TrendExInfo> trendList = mTrendExInfoList;
                mTrendExInfoList.addAll(trendExInfoListResult.result.resultDTO.trendExInfoList);
                mCommunityListView.notifyItemRangeInserted(trendList, trendExInfoListResult.result.resultDTO.trendExInfoList);
            }

            @Override
            public void onError(String message, String code) {
                super.onError(message, code);
                mCommunityListView.closeLodeMore();
            }
        }, CommunityUtils.getTrendExInfoListRequest(mPageCount, mTrendId));
    }

    @Override
    public void reloadTrendList() {
        mPageCount = 0;
        // Page 0 is sent; the response's orderNo becomes the cursor used by loadMoreTrendList.
        HiPartyApi.getTrendList(new ApiCallback<TrendExInfoListResult>(mContext, ApiCallback.ErrorConsumeType.HANDLE_AND_POP, true) {
            @Override
            public void onSuccess(TrendExInfoListResult trendExInfoListResult) {
                // Advanced on every success, even when the first page is empty.
                mPageCount++;
                mCommunityListView.closeRefresh();
                // Both branches end in renderList; the first refills the existing object and the
                // second adopts the server's list.
                if (mTrendExInfoList.size() > 0) {
                    mTrendId = trendExInfoListResult.result.resultDTO.orderNo;
                    mTrendExInfoList.clear();
                    mTrendExInfoList.addAll(trendExInfoListResult.result.resultDTO.trendExInfoList);
                    mCommunityListView.renderList(mTrendExInfoList);
                } else {
                    mTrendId = trendExInfoListResult.result.resultDTO.orderNo;
                    mTrendExInfoList = trendExInfoListResult.result.resultDTO.trendExInfoList;
                    mCommunityListView.renderList(mTrendExInfoList);
                }
                showHotHint(trendExInfoListResult.result.resultDTO.hiFollowedCount, trendExInfoListResult.result.resultDTO.interactCount);
            }

            @Override
            public void onError(String message, String code) {
                super.onError(message, code);
                mCommunityListView.closeRefresh();
            }
        }, CommunityUtils.getTrendExInfoListRequest(mPageCount));
    }

    @Override
    public void loadMoreTrendList() {
        // Continues the general feed with the page count and orderNo cursor left by the last
        // non-empty response.
        HiPartyApi.getTrendList(new ApiCallback<TrendExInfoListResult>(mContext, ApiCallback.ErrorConsumeType.HANDLE_AND_POP, true) {
            @Override
            public void onSuccess(TrendExInfoListResult trendExInfoListResult) {
                mCommunityListView.closeLodeMore();
                // Only a non-empty page moves the cursors, but the view is notified in either
                // case.
                if (trendExInfoListResult.result.resultDTO.trendExInfoList.size() > 0) {
                    mPageCount++;
                    mTrendId = trendExInfoListResult.result.resultDTO.orderNo;
                }
                List<TrendExInfo> trendList = mTrendExInfoList;
                mTrendExInfoList.addAll(trendExInfoListResult.result.resultDTO.trendExInfoList);
                mCommunityListView.notifyItemRangeInserted(trendList, trendExInfoListResult.result.resultDTO.trendExInfoList);
            }

            @Override
            public void onError(String message, String code) {
                super.onError(message, code);
                mCommunityListView.closeLodeMore();
            }
        }, CommunityUtils.getTrendExInfoListRequest(mPageCount, mTrendId));
    }

    @Override
    public void onActionEvent(CommunityDetailsEvent event) {
        // Only the first item with a matching trendId is updated, and it is marked praised when
        // the praise count went up. If nothing matches, index stays 0 and item 0 is refreshed
        // anyway. event.trendId must not be null, because equals is called on it.
        int index = 0;
        for (int i = 0; i < mTrendExInfoList.size(); i++) {
            if (event.trendId.equals(mTrendExInfoList.get(i).trendId)) {
                index = i;
                // Because of the OR-assignment this line can set hasPraised but never clear it.
                // Example: praiseCount 4 and event count 5 set it true, while an event count of 4
                // or lower leaves it unchanged.
                mTrendExInfoList.get(i).hasPraised |= event.praisedCount > mTrendExInfoList.get(i).praiseCount;
                mTrendExInfoList.get(i).praiseCount = event.praisedCount;
                // The comment count is copied as given, even when it is lower than the stored
                // count.
                mTrendExInfoList.get(i).commentCount = event.commnentCount;
                break;
            }
        }
        mCommunityListView.notifyItemChanged(index);
    }
}
