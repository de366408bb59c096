/*
 * Each page's view is created on demand and also serves as the page key, which isViewFromObject
 * compares by identity; destroyItem takes the same view back out of the container.
 */
package com.zalrerix.hiparty.module.himall.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per photo URL of a commodity, each an ImageView filled by Picasso.
 */
public class ImagePagerAdapter extends PagerAdapter {
    private Context context;
    private List<String> imageUrls;

    public ImagePagerAdapter(Context context, List<String> imageUrls) {
        this.context = context;
        // A null list becomes an empty one, giving zero pages instead of a failure in getCount.
        this.imageUrls = imageUrls != null ? imageUrls : new ArrayList<String>();
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The same image serves as the placeholder while loading and as the fallback when a load
        // fails.
        Picasso.with(context)
                .load(imageUrls.get(position))
                .placeholder(R.mipmap.morentupian)
                .error(R.mipmap.morentupian)
                .tag(App.getInstance())
                .into(imageView);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
