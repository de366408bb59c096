/*
 * A pager adapter that gives each page a zoomable PhotoView loaded through Picasso, with a default
 * image as placeholder and error image. A progress spinner on each page is hidden when the load
 * ends, whether it succeeds or fails. Tapping the photo finishes the activity. The adapter keeps
 * the caller's list object, so entries appended to it become pages after notifyDataSetChanged, and
 * an empty list still shows one page.
 */
package com.zalrerix.hiparty.module.space;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.zalrerix.hiparty.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoViewAdapter extends PagerAdapter{
    private List<String> mPhotoList;
    private Activity mActivity;
    /**
     * Drawable resource id; it stays 0 when the two-argument constructor is used.
     */
    private int res;

    public PhotoViewAdapter(List<String> photoList, Activity activity) {
        this.mPhotoList = photoList;
        this.mActivity = activity;
    }

    public PhotoViewAdapter(int res,List<String> photoList, Activity activity) {
        this.mPhotoList = photoList;
        this.mActivity = activity;
        this.res = res;
    }

    @Override
    public int getCount() {
        // An empty list still gives one page, which shows the resource or the default image; 0
        // entries give 1 page and 3 entries give 3.
        return mPhotoList.size()==0?1:mPhotoList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_photo_layout,
                null);
        PhotoView photoView = (PhotoView) convertView.findViewById(R.id.photo_view);
        final ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);

        // Both outcomes hide the spinner, so a failed load shows the error image without a spinner
        // over it.
        Callback callback = new Callback() {
            @Override
            public void onSuccess() {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                progressBar.setVisibility(View.GONE);
            }
        };

        // Three sources: the resource (or the default image) alone when the list is empty; local file paths when a
        // resource is also given; otherwise entries go to Picasso as strings.
        if (mPhotoList.size()==0) {
            Picasso.with(mActivity).load(res>0?res:R.mipmap.morentupian).
                    placeholder(R.mipmap.morentupian).
                    error(R.mipmap.morentupian).
                    into(photoView, callback);
        } else if (res > 0&& mPhotoList.size()>0) {
            // With a resource set, each entry is loaded as a File, so the entries must be local
            // paths.
            Picasso.with(mActivity).load(new File(mPhotoList.get(position))).
                    placeholder(R.mipmap.morentupian).
                    error(R.mipmap.morentupian).
                    into(photoView, callback);
        }else {
            Picasso.with(mActivity).load(mPhotoList.get(position)).
                    placeholder(R.mipmap.morentupian).
                    error(R.mipmap.morentupian).
                    into(photoView, callback);
        }

        container.addView(convertView, 0);

        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float v, float v2) {
                // Tapping the photo closes the whole screen, not just the page.
                mActivity.finish();
            }
        });

        return convertView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Pages are identified by the inflated view itself, which instantiateItem returns as the
        // page's key object.
        return view==o;
    }
}
