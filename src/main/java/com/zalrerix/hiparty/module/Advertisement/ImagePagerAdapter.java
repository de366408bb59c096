/*
 * Builds one full-size ImageView per AdItem on demand and loads the item's local picture file into
 * it with Picasso. The view itself is returned as the page key, so isViewFromObject compares by
 * identity and destroyItem removes that same view.
 */
package com.zalrerix.hiparty.module.Advertisement;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

/**
 * One page per ad, showing the picture AdProvider downloaded.
 */
public class ImagePagerAdapter extends PagerAdapter {
    private Context context;
    private List<AdItem> adList;

    public ImagePagerAdapter(Context context, List<AdItem> adList) {
        this.context = context;
        this.adList = adList;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return adList == null ? 0 : adList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The image is loaded from the local file path, not from photoUrl. new File throws on a
        // null path, so every item in the list needs a local picture. Tagging the request with the
        // App instance lets Picasso pause or cancel all requests with that tag together.
        Picasso.with(context).load(new File(adList.get(position).getLocalPhotoUrl()))
                .placeholder(R.mipmap.morentupian)
                .error(R.mipmap.morentupian)
                .tag(App.getInstance())
                .into(imageView);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the exact view that instantiateItem returned for this position.
        container.removeView((View) object);
    }
}
