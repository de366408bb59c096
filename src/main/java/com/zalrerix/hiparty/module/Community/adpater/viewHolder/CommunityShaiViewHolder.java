/*
 * A row for a SHAIYISHAI topic entry. bind stores the item and loads its cover, or the video image
 * when there is no cover, into a picture sized to the given width. Tapping the row opens
 * CommunityTopicalActivity for that item's topic.
 */
package com.zalrerix.hiparty.module.Community.adpater.viewHolder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.MyRecyclerView;
import com.zalrerix.hiparty.entity.community.TrendExInfo;
import com.zalrerix.hiparty.module.Community.CommunityTopicalActivity;
import com.zalrerix.hiparty.module.Community.view.CommunityListView;
import com.squareup.picasso.Picasso;

public class CommunityShaiViewHolder extends MyRecyclerView.MyViewHolder {

    private ImageView mCoverIvg;
    private ImageView mPicIvg;
    private int width;
    private TrendExInfo trendExInfo;

    /**
     * The listener is set once here and reads the trendExInfo field when tapped, so it follows
     * whatever item was bound last. A tap before any bind has no item to read.
     */
    public CommunityShaiViewHolder(View itemView, CommunityListView view, int width,final Context context) {
        super(itemView);
        mPicIvg = (ImageView) itemView.findViewById(R.id.iv_shai_pic);
        mCoverIvg = (ImageView) itemView.findViewById(R.id.iv_shai_cover);
        this.width = width;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CommunityTopicalActivity.class);
                intent.putExtra("topicId", trendExInfo.topicId);
                // The topic type is fixed for this row rather than read from the item.
                intent.putExtra("topicType", "SHAIYISHAI");
                intent.putExtra("end_time",trendExInfo.endDate);
                intent.putExtra("TOPICNAME", trendExInfo.topicName);
                context.startActivity(intent);
            }
        });
    }


    public void bind(TrendExInfo trendExInfo, int position) {
        this.trendExInfo = trendExInfo;
        ViewGroup.LayoutParams ps = mPicIvg.getLayoutParams();
        ps.width = width;
        ps.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mPicIvg.setLayoutParams(ps);
        mPicIvg.setMaxWidth(width);
        // The height is capped at three quarters of the width, so a width of 720 gives at most
        // 540, while the width itself is set to the full given value.
        mPicIvg.setMaxHeight((int) (width * 0.75));
        if (!TextUtils.isEmpty(trendExInfo.cover)) {
            Picasso.with(App.getInstance()).load(trendExInfo.cover).placeholder(R.drawable.ic_morentupian).error(R.drawable.ic_morentupian).tag(App.getInstance()).into(mPicIvg);
        } else {
            // No cover: fall back to the video's preview image
            Picasso.with(App.getInstance()).load(trendExInfo.video.image).placeholder(R.drawable.ic_morentupian).error(R.drawable.ic_morentupian).tag(App.getInstance()).into(mPicIvg);
        }

    }


}
