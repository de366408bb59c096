/*
 * Shows one community ad banner and opens its link on tap. The constructor binds the image and
 * click handler through ButterKnife, and onBind stores the item and loads its photo. The click
 * reads that stored item, so onBind must run before a tap works. Both the loading and the click
 * cast the context to an Activity.
 */
package com.zalrerix.hiparty.module.Community.adpater.viewHolder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.MyRecyclerView;
import com.zalrerix.hiparty.entity.community.CommunityAdItem;
import com.zalrerix.hiparty.module.html5.HtmlActivity;
import com.zalrerix.hiparty.util.CommonMethod;
import com.squareup.picasso.Picasso;

/**
 * 社区页面广告位viewholder
 */
public class CommunityAdViewHolder extends MyRecyclerView.MyViewHolder {

    /*广告图片*/
    @InjectView(R.id.iv_com_ad)
    ImageView mAdIvg;
    /*广告数据项*/
    private CommunityAdItem mItem;

    /*活动上下文*/
    private Context mContext;

    public CommunityAdViewHolder(View itemView,Context context) {
        super(itemView);
        ButterKnife.inject(this,itemView);
        mContext = context;
    }

    public void onBind(CommunityAdItem item){
        mItem = item;
        // The banner spans the screen width at 16% of it in height; for example, 1080 px wide
        // gives 172 px, since the int cast drops the .8.
        int width = CommonMethod.getWidthPixels((Activity) mContext);
        Picasso.with(App.getInstance())
                .load(item.photoUrl+"@500h_500w")
                .resize(width,(int)(width*0.16))
                .placeholder(R.drawable.ic_morentupian)
                .error(R.drawable.ic_morentupian)
                .tag(App.getInstance())
                .into(mAdIvg);
    }

    @OnClick(R.id.iv_com_ad)
    void toAdH5(){
        HtmlActivity.startup((Activity)mContext,mItem.linkUrl);
    }
}
