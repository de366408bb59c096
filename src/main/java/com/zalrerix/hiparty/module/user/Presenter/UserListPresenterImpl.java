/*
 * Loads bar users page by page through HiPartyApi and keeps them in one list that the view
 * receives once and is then told to redraw. reload sends an empty snapshot id, replaces the list
 * and saves the snapShotId and hiLastQueryTime the server returns. loadMore sends those saved
 * values back and appends the next page; before any successful response both values are still
 * null. Likes update a row's likeState in place, either after the addFriend call answers or on a
 * sync event. Greetings go through a freeze check before the view opens the hi screen, and profile
 * and gift screens are started directly as activities.
 */
package com.zalrerix.hiparty.module.user.Presenter;

import android.content.Context;
import android.content.Intent;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.request.ListBarUser;
import com.zalrerix.hiparty.entity.result.AddFriendResult;
import com.zalrerix.hiparty.entity.result.FreezeResult;
import com.zalrerix.hiparty.entity.result.ListBarUserResult;
import com.zalrerix.hiparty.module.shop.GiftActivity;
import com.zalrerix.hiparty.module.space.SpaceActivity;
import com.zalrerix.hiparty.module.user.view.UserListView;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class UserListPresenterImpl implements UserListPresenter {

    private Context mContext;
    private UserListView mView;
    /**
     * The single list instance handed to the view in the constructor; it is only cleared and
     * refilled, never reassigned, so the view's reference stays valid.
     */
    private List<ListBarUserResult.BarUserInfo> barUserInfoList;
    /**
     * Paging cursor from the last successful response; reload sends an empty value instead and
     * loadMore sends this one back.
     */
    private String snapShotId;
    /**
     * Last hi query time from the server, resent on every loadMore and on reload unless
     * loginWhenPause is true.
     */
    private String hiLastQueryTime;

    public UserListPresenterImpl(Context context, UserListView view) {
        this.mContext = context;
        this.mView = view;
        barUserInfoList = new ArrayList<>();
        // The view gets the still-empty list here, and every later notify call refers to this same
        // instance.
        mView.renderList(barUserInfoList);
    }


    @Override
    public void reload(ListBarUser requestObj, final boolean loginWhenPause) {
        requestObj.snapShotId = "";
        // With loginWhenPause true the hi time is blanked as well; otherwise the value saved from
        // the last response is sent.
        if (loginWhenPause) {
            requestObj.hiLastQueryTime = "";
        } else {
            requestObj.hiLastQueryTime = hiLastQueryTime;
        }
        ApiCallback<ListBarUserResult> apiCallback = new ApiCallback<ListBarUserResult>(mContext) {
            @Override
            public void onSuccess(ListBarUserResult listBarUserResult) {
                // The refresh indicator is stopped before the result is inspected, so it ends for
                // empty and non-empty pages alike.
                mView.setRefreshComplete();
                if (listBarUserResult.result.barUserInfoList.size() == 0) {
                    mView.showEmptyView();
                } else {
                    mView.showResultView();
                }
                hiLastQueryTime = listBarUserResult.result.hiLastQueryTime;
                // Clears and refills rather than reassigning, keeping the list the view holds; a
                // full data-set notification follows because every row may differ.
                barUserInfoList.clear();
                barUserInfoList.addAll(listBarUserResult.result.barUserInfoList);
                mView.notifyDataSetChanged(barUserInfoList);
                snapShotId = listBarUserResult.result.snapShotId;
                // Only shows the new-message marker; unlike loadMore, nothing here hides it when
                // hasNewHi is false.
                if (listBarUserResult.result.hasNewHi) {
                    mView.showNewMsg();
                }
            }

            @Override
            public void onError(String errorMessage, String code) {
                mView.setRefreshComplete();
                mView.showEmptyView();
            }
        };
        HiPartyApi.listBarUser(apiCallback, requestObj);
    }

    @Override
    public void loadMore(ListBarUser requestObj) {
        // Uses the cursor saved by the last successful reload or loadMore; before any success both
        // values are null.
        requestObj.snapShotId = snapShotId;
        requestObj.hiLastQueryTime = hiLastQueryTime;
        HiPartyApi.listBarUser(new ApiCallback<ListBarUserResult>(mContext) {
            @Override
            public void onSuccess(ListBarUserResult listBarUserResult) {
                mView.setMoreComplete();
                snapShotId = listBarUserResult.result.snapShotId;
                // Read before addAll so it is the start index of the new rows. With 20 rows and 10
                // more, this passes (20, 10).
                int oldCount = barUserInfoList.size();
                hiLastQueryTime = listBarUserResult.result.hiLastQueryTime;
                barUserInfoList.addAll(listBarUserResult.result.barUserInfoList);
                mView.notifyItemRangeInserted(oldCount, barUserInfoList.size() - oldCount);
                if (listBarUserResult.result.hasNewHi) {
                    mView.showNewMsg();
                } else {
                    mView.hideMsg();
                }
            }
        }, requestObj);
    }

    @Override
    public void likeUser(final long userId, final int position) {
        // No row changes unless onSuccess runs.
        HiPartyApi.addFriend(new ApiCallback<AddFriendResult>(mContext) {
            @Override
            public void onSuccess(AddFriendResult baseResult) {
                // Any status other than "4" marks the row liked. The row is found by userId in the
                // list as it stands when the response arrives.
                if (!baseResult.result.status.equals("4")) {
                    for (int i = 0; i < barUserInfoList.size(); i++) {
                        if (barUserInfoList.get(i).userId == userId) {
                            barUserInfoList.get(i).likeState = 1;
                            mView.notifyItemChanged(i);
                            break;
                        }
                    }
                }
            }
        }, userId, 2);
    }

    @Override
    public void toSpace(long userId) {
        Intent spaceIntent = new Intent(mContext, SpaceActivity.class);
        // The profile screen receives the user id as a long, plus the private conversation type
        // value.
        spaceIntent.putExtra("com.zalrerix.hiparty.module.space.SpaceActivity.EXTRA_USER_ID", userId);
        spaceIntent.putExtra("conversationType", io.rong.imlib.model.Conversation.ConversationType.PRIVATE.getValue());
        mContext.startActivity(spaceIntent);
    }

    @Override
    public void toGift(long userId) {
        Intent sendGiftIntent = new Intent(mContext, GiftActivity.class);
        // Here the user id travels as a String, unlike the long used for the profile screen.
        sendGiftIntent.putExtra(GiftActivity.SEND_GIFT_USER_ID, String.valueOf(userId));
        sendGiftIntent.putExtra("conversationType", io.rong.imlib.model.Conversation.ConversationType.PRIVATE.getValue());
        mContext.startActivity(sendGiftIntent);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onSyncLike(long userId) {
        // Marks the first row with this userId as liked without a network call and redraws the
        // whole list; if the user is not in the list, nothing happens.
        for (ListBarUserResult.BarUserInfo barUserInfo : barUserInfoList) {
            if (barUserInfo.userId == userId) {
                barUserInfo.likeState = 1;
                mView.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onSayHi(final long userId) {
        // The freeze status decides whether the view opens the hi screen or shows a banner tip.
        HiPartyApi.getUserIsFreezeForOther(new ApiCallback<FreezeResult>(mContext) {
            @Override
            public void onSuccess(FreezeResult baseResult) {
                // Statuses other than 0, 1, 2 and 3 lead to no view call at all.
                if (baseResult.result.freezeStatus == 0) {
                    //不冻结
                    mView.toCreateHi(userId);
                } else if (baseResult.result.freezeStatus == 3 || baseResult.result.freezeStatus == 1) {
                    //被封号
                    mView.showBinnerTip(R.string.text_user_freeze);
                } else if (baseResult.result.freezeStatus == 2) {
                    //对方被封号
                    mView.showBinnerTip(R.string.text_other_freeze);
                }
            }
        }, userId);
    }
}
