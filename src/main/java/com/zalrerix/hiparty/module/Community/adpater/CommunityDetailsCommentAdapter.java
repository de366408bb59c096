/*
 * Lists the comments on a community post. A comment with a null commenterId becomes an empty
 * placeholder row carrying a prompt text. Every other comment gets a CommentViewHolder showing
 * avatar, nickname, formatted time and content. Tapping the avatar opens SpaceActivity for the
 * commenter. Tapping the more area opens a one-item popup: for the current user's own comment it
 * calls deleteCommnent on the CommunityCommentView, and for anyone else's it opens ReportActivity.
 * bind decides whether a comment is the user's own by comparing commenterId with the id given at
 * construction.
 */
package com.zalrerix.hiparty.module.Community.adpater;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.ListPopupWindow;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.BaseAdapter;
import com.zalrerix.hiparty.common.view.MyRecyclerView;
import com.zalrerix.hiparty.entity.community.Comment;
import com.zalrerix.hiparty.module.Community.adpater.viewHolder.CommunityDeatilsEmptyViewHolder;
import com.zalrerix.hiparty.module.Community.view.CommunityCommentView;
import com.zalrerix.hiparty.module.chat.ReportActivity;
import com.zalrerix.hiparty.module.space.SpaceActivity;
import com.zalrerix.hiparty.util.TimeUtil;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommunityDetailsCommentAdapter extends BaseAdapter<MyRecyclerView.MyViewHolder> {

    /**
     * Held by reference; the row count equals its size, so a placeholder row exists only as an
     * entry with a null commenterId.
     */
    private List<Comment> mCommentList;
    private Long mCurrentUserId;
    private CommunityCommentView mView;
    private Context mContext;
    /**
     * getItemViewType returns this type for entries with a null commenterId, and
     * onCreateViewMyHolder checks for it.
     */
    private static int EMPTY_TYPE = 1024;

    public CommunityDetailsCommentAdapter(Long currentId, List<Comment> comments, Context context, CommunityCommentView view) {
        this.mCommentList = comments;
        this.mCurrentUserId = currentId;
        this.mContext = context;
        this.mView = view;
    }

    @Override
    public MyRecyclerView.MyViewHolder onCreateViewMyHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        MyRecyclerView.MyViewHolder holder;
        if (viewType == EMPTY_TYPE) {
            View view = inflater.inflate(R.layout.item_community_details_empty, parent, false);
            // Placeholder holders are never bound, because onBindViewMyHolder only handles
            // CommentViewHolder.
            holder = new CommunityDeatilsEmptyViewHolder(view, "快给TA评论吧~");
        } else {
            View view = inflater.inflate(R.layout.item_community_detail_comment, parent, false);
            holder = new CommentViewHolder(view);
        }

        return holder;
    }

    @Override
    public int getItemMyCount() {
        return mCommentList.size();
    }

    @Override
    public void onBindViewMyHolder(MyRecyclerView.MyViewHolder holder, int position) {

        if (holder instanceof CommentViewHolder)
            ((CommentViewHolder) holder).bind(mCommentList.get(position));
    }

    @Override
    public MyRecyclerView.MyViewHolder getViewHolder(View view) {
        return new CommentViewHolder(view);
    }


    class CommentViewHolder extends MyRecyclerView.MyViewHolder {
        /**
         * Set on every bind and read by both click listeners when tapped, so a recycled holder
         * acts on the comment it currently shows.
         */
        private Comment comment;
        @InjectView(R.id.cl_head)
        CircleImageView mHeadIvg;
        @InjectView(R.id.tv_name)
        TextView mNameTv;
        @InjectView(R.id.tv_time)
        TextView mTimeTv;
        @InjectView(R.id.tv_content)
        TextView mContentTextView;
        @InjectView(R.id.iv_more)
        ImageView mMoreIvg;
        @InjectView(R.id.ll_more)
        View moreView;

        /**
         * Recomputed in bind and read by the more listener to pick the popup item.
         */
        private boolean isSelf;

        public CommentViewHolder(View itemView) {
            super(itemView);
            // Fills moreView and mHeadIvg, so it must run before the listeners below are attached.
            ButterKnife.inject(this, itemView);
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopuList(isSelf, comment);
                }
            });
            mHeadIvg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, SpaceActivity.class);
                    intent.putExtra("com.zalrerix.hiparty.module.space.SpaceActivity.EXTRA_USER_ID", comment.commenterId);
                    mContext.startActivity(intent);
                }
            });
        }

        public void bind(Comment comment) {
            this.comment = comment;
            // The avatar is resized to 140 by 140 pixels, with the default avatar shown while
            // loading and on failure.
            Picasso.with(App.getInstance()).load(comment.avatar)
                    .placeholder(R.drawable.ic_morentouxiang)
                    .error(R.drawable.ic_morentouxiang)
                    .resize(140, 140)
                    .tag(App.getInstance())
                    .into(mHeadIvg);
            mNameTv.setText(comment.nickname);
            mTimeTv.setText(TimeUtil.formatDateTime(comment.createTime));
            mContentTextView.setText(comment.content);
            // commenterId is non-null here because null ones are typed as placeholders and never
            // bound. A null mCurrentUserId makes every comment count as someone else's.
            if (comment.commenterId.equals(mCurrentUserId)) {
                isSelf = true;
            } else {
                isSelf = false;
            }
        }

        public void showPopuList(boolean isSelf, final Comment comment) {

            // A new modal popup, 250 pixels wide and anchored to mMoreIvg, is built on every tap.
            final ListPopupWindow mListPop = new ListPopupWindow(mContext);
            mListPop.setAdapter(new SimpleAdapter(mContext, getData(isSelf),
                    R.layout.item_community_popu, new String[]{"img", "title"},
                    new int[]{R.id.iv_pop, R.id.tv_pop}));
            mListPop.setWidth(250);
            mListPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mListPop.setAnchorView(mMoreIvg);
            mListPop.setModal(true);
            mListPop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    // getData always yields one row, so the clicked position is ignored and only
                    // isSelf chooses between reporting and deleting.
                    if (!isSelf) {
                        Intent intent = new Intent(mContext, ReportActivity.class);
                        intent.putExtra("reportType","communityApp/complaint/complaintComment");
                        intent.putExtra("EXTRA_USER_ID",comment.commenterId);
                        intent.putExtra("commentId",comment.commentId);
                        mContext.startActivity(intent);
                    } else {
                        mView.deleteCommnent(comment.commentId);
                    }
                    mListPop.dismiss();
                }
            });
            mListPop.show();

        }

        /**
         * Keys "img" and "title" match the from array given to SimpleAdapter in showPopuList. Own
         * comments get one icon and title pair, and others get a different pair.
         */
        private List<Map<String, Object>> getData(boolean isSelf) {
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            Map<String, Object> map = new HashMap<String, Object>();
            if (isSelf) {
                map.put("img", R.drawable.ic_shanchu_shequ);
                map.put("title", "删除");
                list.add(map);
                return list;
            }
            map.put("img", R.drawable.ic_jubao_shequ);
            map.put("title", "举报");
            list.add(map);
            return list;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Null commenterId marks a placeholder; all other entries use the base class's type.
        return mCommentList.get(position).commenterId == null ?
                EMPTY_TYPE :
                super.getItemViewType(position);

    }
}
