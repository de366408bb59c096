/*
 * Binds one community trend into a list row that shows its media in one of three ways: a video
 * cover that opens the player, a single image that opens the trend's details, or a slider of all
 * photos. bind first lets the base holder fill the shared parts. It then stores the trend id,
 * chooses the layout from trendType, photo count and cover, and finally hides the inherited more
 * view. The width passed in at construction sizes the picture and each slide. Slide taps come back
 * through onSliderClick, which reads the trend id saved by the latest bind.
 */
package com.zalrerix.hiparty.module.Community.adpater.viewHolder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.entity.community.TrendExInfo;
import com.zalrerix.hiparty.module.Community.CommunityDetailsActivity;
import com.zalrerix.hiparty.module.Community.SliderImageView;
import com.zalrerix.hiparty.module.Community.view.CommunityActionView;
import com.zalrerix.hiparty.module.Community.view.CommunityListView;
import com.zalrerix.hiparty.module.video.PlayVideoActivity;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.squareup.picasso.Picasso;

public class CommunityTopicViewHolder extends CommunityBaseViewHolder implements BaseSliderView.OnSliderClickListener {
    private ImageView mSanjiaoImg;
    /**
     * Kept from the latest bind because the holder itself is the click listener for every slide
     * and needs the id at tap time.
     */
    private Long mTrendId;
    private SliderLayout mSlider;
    private Context mContext;
    private int width;//图片的宽度
    private ImageView mPicImg;

    public CommunityTopicViewHolder(View itemView, Context context, CommunityListView communityListView
            , int width, CommunityActionView communityActionView) {
        super(itemView, context, communityListView, communityActionView);
        mContext = context;
        mPicImg = (ImageView) itemView.findViewById(R.id.iv_pic);
        mSanjiaoImg = (ImageView) itemView.findViewById(R.id.iv_sanjiao);
        mSlider= (SliderLayout) itemView.findViewById(R.id.slider);
        this.width=width;
    }

    @Override
    public void bind(final TrendExInfo trendExInfo, final int positon) {
        super.bind(trendExInfo, positon);
        mTrendId = trendExInfo.trendId;
        String url = null;
        // Only the exact string VIDEO takes the video branch; any other type goes to the photo
        // path below.
        if (trendExInfo.trendType.equals("VIDEO")) {
            //视频广场
            mSanjiaoImg.setVisibility(View.VISIBLE);
            mPicImg.setVisibility(View.VISIBLE);
            mSlider.setVisibility(View.GONE);
            //高度自适应
            ViewGroup.LayoutParams ps =  mPicImg.getLayoutParams();
            // Width is fixed to the given width and height follows the image, capped at three
            // quarters of the width; for a width of 800 the picture may be at most 600 tall.
            ps.width = width;
            ps.height =  ViewGroup.LayoutParams.WRAP_CONTENT;
            mPicImg.setLayoutParams(ps);
            mPicImg.setMaxWidth(width);
            mPicImg.setMaxHeight((int)(ps.width*0.75));
            //用封面图
            if (!TextUtils.isEmpty(trendExInfo.cover)) {
                // A non-empty cover wins over the video's own still image.
                url=trendExInfo.cover;
            } else {
                url=trendExInfo.video.image;
            }
            // Each URL gets the @500h_500w suffix appended before loading, and the same drawable
            // serves as both placeholder and error image. The App instance is the Picasso tag, so
            // these requests can be paused or cancelled as a group by that tag.
            Picasso
                    .with(mContext)
                    .load(url + "@500h_500w")
                    .placeholder(R.drawable.ic_morentupian)
                    .error(R.drawable.ic_morentupian)
                    .tag(App.getInstance())
                    .into(mPicImg);
            // The listener is replaced on every bind, so a reused row plays the video of the trend
            // bound last.
            mPicImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent();
                    intent.setClass(mContext, PlayVideoActivity.class);
                    intent.putExtra("video_uri_playvideoActivity", trendExInfo.video.url);
                    mContext.startActivity(intent);
                }
            });
        } else {
            //主题广场
            mSanjiaoImg.setVisibility(View.GONE);
            //有封面图或者只有一张图时处理
            if (trendExInfo.photos.size() == 1 || !TextUtils.isEmpty(trendExInfo.cover) ) {
                // A single photo or any non-empty cover shows one image instead of the slider;
                // with a cover, the cover is shown even when several photos exist.
                mPicImg.setVisibility(View.VISIBLE);
                mSlider.setVisibility(View.GONE);
                //高度自适应
                ViewGroup.LayoutParams ps =  mPicImg.getLayoutParams();
                ps.width =  width;
                ps.height =  ViewGroup.LayoutParams.WRAP_CONTENT;
                mPicImg.setLayoutParams(ps);
                mPicImg.setMaxWidth(width);
                mPicImg.setMaxHeight((int)(ps.width*0.75));
                //下面是本身的逻辑
                if (!TextUtils.isEmpty(trendExInfo.cover)) {
                    url=trendExInfo.cover;
                } else {
                    // Reached only when the cover is empty, so photos holds exactly one entry
                    // here.
                    url=trendExInfo.photos.get(0);
                }
                Picasso
                        .with(mContext)
                        .load(url+"@500h_500w")
                        .placeholder(R.drawable.ic_morentupian)
                        .error(R.drawable.ic_morentupian)
                        .tag(App.getInstance())
                        .into(mPicImg);
                // Single images open the details screen directly with the trend id captured by
                // this bind.
                mPicImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, CommunityDetailsActivity.class);
                        intent.putExtra("EXTRA_TREND_ID", trendExInfo.trendId);
                        mContext.startActivity(intent);
                    }
                });

            } else {
                // Reached with no cover and a photo count other than one, which includes an empty
                // list that leaves the slider with no slides.
                mSlider.setVisibility(View.VISIBLE);
                mPicImg.setVisibility(View.GONE);
                // Clearing first matters because the holder is reused; without it, slides from an
                // earlier trend would stay ahead of this trend's photos.
                mSlider.removeAllSliders();
                for (String url_maps : trendExInfo.photos) {
                    // The current time in milliseconds, as text, serves as the slide description
                    // and as both key and value in its bundle.
                    String name=System.currentTimeMillis()+"";
                    // Each slide is built at the holder's width and reports its clicks to this
                    // holder.
                    SliderImageView textSliderView = new SliderImageView(mContext,width);
                    // initialize a SliderLayout
                    textSliderView
                            .description(name)
                            .image(url_maps)
                            .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                            .setOnSliderClickListener(this);
                    //add your extra information
                    textSliderView.bundle(new Bundle());
                    textSliderView.getBundle()
                            .putString(name, name);
                    mSlider.addSlider(textSliderView);
                }
                // The slider settings are applied again after every rebuild: a preset transformer,
                // a hidden indicator, the description animation and 2000 passed to setDuration.
                mSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
                mSlider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
                mSlider.setCustomAnimation(new DescriptionAnimation());
                mSlider.setDuration(2000);
                mSlider.setPresetTransformer(SliderLayout.Transformer.values()[5]);
            }
        }
        // Both branches end here, so the inherited more view is hidden and its click listener
        // cleared for every trend this holder shows.
        mMoreView.setVisibility(View.GONE);
        mMoreView.setOnClickListener(null);
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // Uses the stored id rather than the slider argument, since all slides belong to the trend
        // of the latest bind.
        Intent intent = new Intent(mContext, CommunityDetailsActivity.class);
        intent.putExtra("EXTRA_TREND_ID", mTrendId);
        mContext.startActivity(intent);
    }
}
