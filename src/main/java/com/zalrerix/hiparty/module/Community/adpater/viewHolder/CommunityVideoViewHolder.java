/*
 * Shows a trend's video as a square thumbnail that opens the player when tapped. init looks up the
 * thumbnail, attaches a click listener that reads vedioUrl at tap time, and makes the video frame
 * visible. bind then sets vedioUrl, sizes the thumbnail and loads the video's image. Both
 * constructors run init; one also passes list and action views and an id to the base holder, the
 * other only the context.
 */
package com.zalrerix.hiparty.module.Community.adpater.viewHolder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.entity.community.TrendExInfo;
import com.zalrerix.hiparty.module.Community.view.CommunityActionView;
import com.zalrerix.hiparty.module.Community.view.CommunityListView;
import com.zalrerix.hiparty.module.video.PlayVideoActivity;
import com.squareup.picasso.Picasso;

public class CommunityVideoViewHolder extends CommunityBaseViewHolder {
    public Context mContext;
    private String vedioUrl;
    public ImageView mVideoImageView;
    private View mView;
    private int width;

    public CommunityVideoViewHolder(View itemView, Context context, CommunityListView communityListView, int width
            , int myId, CommunityActionView communityActionView) {
        super(itemView, context, communityListView, myId, communityActionView);
        mContext = context;
        this.width = width;
        init();
    }

    public CommunityVideoViewHolder(View itemView, Context context, int wid) {
        super(itemView, context);
        mContext = context;
        init();
        // Assigned after init, which works because width is read only in bind.
        width = wid;
    }


    public void init() {
        mVideoImageView = (ImageView) itemView.findViewById(R.id.iv_vedio);
        mVideoImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, PlayVideoActivity.class);
                // vedioUrl is read when the tap happens, so the listener set once in init follows
                // whichever trend was bound last.
                intent.putExtra("video_uri_playvideoActivity", vedioUrl);
                mContext.startActivity(intent);
            }
        });
        mView = itemView.findViewById(R.id.fl_vedio);
        mView.setVisibility(View.VISIBLE);
    }

    @Override
    public void bind(TrendExInfo trendExInfo, int position) {
        super.bind(trendExInfo, position);
        vedioUrl=trendExInfo.video.url;
        //高度自适应
        ViewGroup.LayoutParams ps =  mVideoImageView.getLayoutParams();
        // Both sides are the width divided by 1.23 and truncated; a width of 1230 gives a 1000 by
        // 1000 thumbnail.
        ps.width =  (int)(width/1.23);
        ps.height =  ps.width;
        mVideoImageView.setLayoutParams(ps);
        mVideoImageView.setMaxWidth((int)(width/1.23));
        mVideoImageView.setMaxHeight(ps.width);

        Picasso
                .with(mContext)
                .load(trendExInfo.video.image+"@500h_500w")
                .placeholder(R.drawable.ic_morentupian)
                .error(R.drawable.ic_morentupian)
                .tag(App.getInstance())
                .into(mVideoImageView);
    }



}
