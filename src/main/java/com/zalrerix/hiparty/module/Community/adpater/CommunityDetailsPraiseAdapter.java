/*
 * Lists the users who praised a community post. An entry with a null userId becomes an empty
 * placeholder row with a prompt text. Every other entry gets a holder showing avatar and nickname,
 * and shows the sign and its companion label only when the sign is non-empty. Tapping an avatar
 * opens SpaceActivity for that user.
 */
package com.zalrerix.hiparty.module.Community.adpater;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.BaseAdapter;
import com.zalrerix.hiparty.common.view.MyRecyclerView;
import com.zalrerix.hiparty.entity.community.Praise;
import com.zalrerix.hiparty.module.Community.adpater.viewHolder.CommunityDeatilsEmptyViewHolder;
import com.zalrerix.hiparty.module.space.SpaceActivity;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class CommunityDetailsPraiseAdapter extends BaseAdapter<MyRecyclerView.MyViewHolder> {

    /**
     * Held by reference; the row count is its size, and placeholder rows are entries with a null
     * userId.
     */
    private List<Praise> mPraiseList;
    private Context mContext;
    private static int EMPTY_TYPE = 1024;

    public CommunityDetailsPraiseAdapter(List<Praise> praises, Context context) {
        this.mPraiseList = praises;
        this.mContext = context;
    }

    @Override
    public MyRecyclerView.MyViewHolder onCreateViewMyHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        MyRecyclerView.MyViewHolder holder;
        if (viewType == EMPTY_TYPE) {
            View view = inflater.inflate(R.layout.item_community_details_empty, parent, false);
            holder = new CommunityDeatilsEmptyViewHolder(view, "快给TA点赞吧~");
        } else {
            View view = inflater.inflate(R.layout.item_community_detail_praise, parent, false);
            holder = new CommentViewHolder(view);
        }
        return holder;
    }

    @Override
    public int getItemMyCount() {
        return mPraiseList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // onCreateViewMyHolder uses this type to choose between the placeholder and praise
        // layouts.
        return mPraiseList.get(position).userId == null ?
                EMPTY_TYPE :
                super.getItemViewType(position);

    }

    @Override
    public void onBindViewMyHolder(MyRecyclerView.MyViewHolder holder, int position) {
        // Placeholder holders are not CommentViewHolder, so they keep the prompt from construction
        // and are never bound.
        if (holder instanceof CommentViewHolder)
            ((CommentViewHolder) holder).bind(mPraiseList.get(position));
    }

    @Override
    public MyRecyclerView.MyViewHolder getViewHolder(View view) {
        return new CommentViewHolder(view);
    }

    class CommentViewHolder extends MyRecyclerView.MyViewHolder {
        @InjectView(R.id.cl_head)
        CircleImageView mHeadIvg;
        @InjectView(R.id.tv_name)
        TextView mNameTv;

        @InjectView(R.id.tv_sign)
        TextView mSignTv;

        /**
         * Set in bind and read by the avatar listener at click time, so a recycled holder opens
         * the user it currently shows.
         */
        private Praise mPraise;

        @InjectView(R.id.qian_titile)
        TextView mQianTv;

        public CommentViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields and must precede the listener setup, which uses mHeadIvg.
            ButterKnife.inject(this, itemView);
            mHeadIvg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, SpaceActivity.class);
                    intent.putExtra("com.zalrerix.hiparty.module.space.SpaceActivity.EXTRA_USER_ID", mPraise.userId);
                    mContext.startActivity(intent);
                }
            });
        }

        public void bind(Praise praise) {
            this.mPraise = praise;
            Picasso.with(App.getInstance()).load(praise.avatar)
                    .placeholder(R.drawable.ic_morentouxiang)
                    .error(R.drawable.ic_morentouxiang)
                    .resize(140, 140)
                    .tag(App.getInstance())
                    .into(mHeadIvg);
            mNameTv.setText(praise.nickname);
            // TextUtils.isEmpty treats null and "" alike, so both hide the sign and its label. The
            // else branch restores visibility because a recycled holder may have hidden them for
            // an earlier row.
            if (TextUtils.isEmpty(praise.sign)) {
                mSignTv.setVisibility(View.GONE);
                mQianTv.setVisibility(View.GONE);
            }else{
                mSignTv.setVisibility(View.VISIBLE);
                mQianTv.setVisibility(View.VISIBLE);
                mSignTv.setText(praise.sign);
            }
        }
    }
}
