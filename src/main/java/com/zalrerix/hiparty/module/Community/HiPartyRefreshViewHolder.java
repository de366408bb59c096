/*
 * Supplies the pull-to-refresh header for the BGA refresh layout, showing a frame animation while
 * the list is pulled. getRefreshHeaderView inflates the header once, caches it and keeps its
 * ImageView. changeToPullDown puts the first still frame on that ImageView, then replaces it with
 * the animation-list background and starts it. onEndRefreshing stops the animation if one is
 * playing. getRefreshHeaderView must run before any pull callback, because mImageView is only
 * assigned there. The scale, idle, release and refreshing callbacks do nothing.
 */
package com.zalrerix.hiparty.module.Community;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.zalrerix.hiparty.R;

public class HiPartyRefreshViewHolder extends BGARefreshViewHolder {

    /**
     * AnimationDrawable动画效果
     */
    private AnimationDrawable animationRefresh;
    /**
     * Frame resources for the header; only index 0 is read, as the still image set when a pull
     * begins.
     */
    private int[] refreshDrawable =
            {R.mipmap.refresh_001, R.mipmap.refresh_002, R.mipmap.refresh_003,
            R.mipmap.refresh_004,R.mipmap.refresh_005,R.mipmap.refresh_006,
            R.mipmap.refresh_007, R.mipmap.refresh_008, R.mipmap.refresh_009,
            R.mipmap.refresh_010,R.mipmap.refresh_011};

    private ImageView mImageView;


    public HiPartyRefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        super(context, isLoadingMoreEnabled);
    }

    private void initAnimation(){
        mImageView.setBackgroundResource(R.drawable.pull_list_anim_head);
        // 通过ImageView对象拿到背景显示的AnimationDrawable
        animationRefresh = (AnimationDrawable)mImageView.getBackground();
        // 开始播放动画
        animationRefresh.run();
    }

    @Override
    public View getRefreshHeaderView() {
        if (mRefreshHeaderView == null) {
            // Inflated only on the first call; later calls return the cached view, so mImageView
            // is bound once.
            mRefreshHeaderView = View.inflate(mContext, R.layout.include_refresh, null);
            // Colour 0 is fully transparent ARGB, so the layout behind the header shows through.
            mRefreshHeaderView.setBackgroundColor(0);
            mImageView = (ImageView) mRefreshHeaderView.findViewById(R.id.headerViewImg);
        }
        return mRefreshHeaderView;
    }

    @Override
    public void handleScale(float scale, int moveYDistance) {
    }

    @Override
    public void changeToIdle() {

    }

    @Override
    public void changeToPullDown() {
        // This frame is replaced at once, because initAnimation sets a new background on the same
        // ImageView.
        mImageView.setBackgroundResource(refreshDrawable[0]);
        initAnimation();

    }

    @Override
    public void changeToReleaseRefresh() {
    }

    @Override
    public void changeToRefreshing() {
    }

    @Override
    public void onEndRefreshing() {
        // animationRefresh stays null until the first pull, so a refresh that ends before any pull
        // skips the stop.
        if (animationRefresh != null && animationRefresh.isRunning()){
            animationRefresh.stop();
        }
    }

}
