/*
 * Shows the comment list of one trend, whose id comes from the "TrendId" argument. The first page
 * loads when the view is created and reloads on pull-to-refresh or a REFRESH_COMMENT_LIST event,
 * while load-more appends pages using the last comment's id as the cursor. Every request callback
 * casts the host to CommunityDetailsActivity to stop its refresh or loading indicator, so the
 * fragment must live in that activity. Deleting runs through the adapter's callback to
 * deleteCommnent, which confirms, removes the comment locally and posts DELETE_COMMUNITY_COMMENT.
 */
package com.zalrerix.hiparty.module.Community;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseFragment;
import com.zalrerix.hiparty.common.config.EventAction;
import com.zalrerix.hiparty.common.view.CustomDialog;
import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.BaseResult;
import com.zalrerix.hiparty.entity.community.Comment;
import com.zalrerix.hiparty.entity.community.CommentResult;
import com.zalrerix.hiparty.module.Community.adpater.CommunityDetailsCommentAdapter;
import com.zalrerix.hiparty.module.Community.view.CommunityCommentView;
import com.zalrerix.hiparty.service.localservice.UserPrefs;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CommunityDetailsCommentFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, CommunityCommentView {

    @InjectView(R.id.rl_list)
    RecyclerView mRecyclerView;

    private List<Comment> mCommentList;
    private CommunityDetailsCommentAdapter mAdapter;
    private Long mTrendId;
    private UserPrefs userPrefs;
    //最后一个评论id
    private Long lastCommentId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_community_list_layout, container, false);
        ButterKnife.inject(this, view);
        UserPrefs userPrefs = this.userPrefs;
        // Must be set here because initRecyclerView, called from onViewCreated, reads the user id
        // from it.
        this.userPrefs = UserPrefs.get(getActivity());
        // This one list instance is shared with the adapter, and every later update mutates it in
        // place, so reassigning it would disconnect the adapter.
        mCommentList = new ArrayList<>();
        // Bundle.getLong returns 0 when the key is absent.
        mTrendId = getArguments().getLong("TrendId");
        // Registered here and unregistered in onDestroyView. onEvent(String) receives the posted
        // actions.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView();
        reloadComment();
    }

    public void initRecyclerView() {
        // The adapter gets this fragment as its CommunityCommentView, so delete requests from a
        // row come back to deleteCommnent.
        mAdapter = new CommunityDetailsCommentAdapter(new Long(userPrefs.getUserId()), mCommentList, getActivity(), this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    }

    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    public void notifyItemRangeInserted(List<Comment> oldList, List<Comment> comments) {
        // The inserted range starts at the old size. With 15 comments loaded and 15 new ones, this
        // notifies positions 15 to 29.
        mAdapter.notifyItemRangeInserted(oldList.size(), comments.size());
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        reloadComment();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // With fewer than 15 items loaded, no request is made and the indicator is stopped at
        // once. The blank placeholder counts as one item, so an empty list also stops here.
        if (mCommentList.size() < 15) {
            ((CommunityDetailsActivity) getActivity()).endLoadingMore();
            return false;
        }

        loadMoreComment();
        return true;
    }

    private void reloadComment() {
        HiPartyApi.getCommentList(new ApiCallback<CommentResult>(getActivity(), ApiCallback.ErrorConsumeType.HANDLE_AND_POP, true) {
            @Override
            public void onSuccess(CommentResult commentResult) {
                // The list is cleared and refilled in place. With no comments, one blank Comment
                // is added as a placeholder row and lastCommentId keeps its previous value.
                mCommentList.clear();
                if (commentResult.result.commentList.size() > 0) {
                    mCommentList.addAll(commentResult.result.commentList);
                    // The last comment's id becomes the cursor that loadMoreComment sends.
                    Comment lastComment = mCommentList.get(mCommentList.size() - 1);
                    lastCommentId = lastComment.commentId;
                } else {
                    mCommentList.add(new Comment());
                }
                // The host's refresh indicator is stopped on both the success and error paths.
                notifyDataSetChanged();
                ((CommunityDetailsActivity) CommunityDetailsCommentFragment.this.getActivity()).endRefreshing();
            }

            @Override
            public void onError(String errorMessage, String code) {
                super.onError(errorMessage, code);
                ((CommunityDetailsActivity) CommunityDetailsCommentFragment.this.getActivity()).endRefreshing();
            }
        }, CommunityUtils.getCommentListRequest(mTrendId));
    }

    private void loadMoreComment() {
        HiPartyApi.getCommentList(new ApiCallback<CommentResult>(getActivity(), ApiCallback.ErrorConsumeType.HANDLE_AND_POP, true) {
            @Override
            public void onSuccess(CommentResult commentResult) {
                // snapshot of the list before appending, so the inserted range starts at the old size
                List<Comment> previousList = new ArrayList<Comment>(mCommentList);
                mCommentList.addAll(commentResult.result.commentList);
                Comment lastComment = mCommentList.get(mCommentList.size() - 1);
                lastCommentId = lastComment.commentId;
                notifyItemRangeInserted(previousList, commentResult.result.commentList);
                ((CommunityDetailsActivity) CommunityDetailsCommentFragment.this.getActivity()).endLoadingMore();
            }

            @Override
            public void onError(String errorMessage, String code) {
                super.onError(errorMessage, code);
                ((CommunityDetailsActivity) CommunityDetailsCommentFragment.this.getActivity()).endLoadingMore();
            }
        }, CommunityUtils.getCommentListRequest(mTrendId, lastCommentId));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //取消事件注册
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(String event) {
        // Only REFRESH_COMMENT_LIST triggers a reload; any other posted string, including
        // DELETE_COMMUNITY_COMMENT from this fragment, is ignored here.
        if (event.equals(EventAction.REFRESH_COMMENT_LIST)) {
            reloadComment();
        }
    }

    @Override
    public void deleteCommnent(Long commentId) {
        // Nothing is deleted unless the dialog's right button is pressed.
        CustomDialog dialog = new CustomDialog(getActivity());
        dialog.setMessage(getString(R.string.text_sure_delete_comment));
        dialog.setOnRightButtonClickListener(new CustomDialog.OnRightButtonClickListener() {
            @Override
            public void onClick() {
                HiPartyApi.deleteComment(new ApiCallback<BaseResult>(getActivity(), ApiCallback.ErrorConsumeType.HANDLE_AND_POP, true) {
                    @Override
                    public void onSuccess(BaseResult baseResult) {
                        // Removes only the first comment with a matching id, and the break stops
                        // the index loop right after the removal.
                        for(int i = 0; i < mCommentList.size(); i++){
                            Comment commnet = mCommentList.get(i);
                            if(commentId.equals(commnet.commentId)){
                                mCommentList.remove(mCommentList.get(i));
                                break;
                            }
                        }
                        // Restores the blank placeholder row when the last comment is removed,
                        // matching the empty state reloadComment produces.
                        if(mCommentList.size() == 0) {
                            mCommentList.add(new Comment());
                        }
                        mAdapter.notifyDataSetChanged();
                        EventBus.getDefault().post(EventAction.DELETE_COMMUNITY_COMMENT);

                    }
                }, commentId);
            }
        });
        dialog.show();
    }
}
