/*
 * A trend row that adds photos to the base row. After the base bind, it shows several photos in a
 * NineGridImageView, or a single photo in a plain ImageView sized from the width passed in. The
 * grid gets its images through mAdapter, which loads each URL with a fixed suffix and opens
 * PhotoDetailActivity at the tapped index. The single image opens the same screen at index 0.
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
import com.zalrerix.hiparty.module.space.PhotoDetailActivity;
import com.zalrerix.hiparty.util.ninegridimageview.NineGridImageView;
import com.zalrerix.hiparty.util.ninegridimageview.NineGridImageViewAdapter;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.List;

public class CommunityNinePicViewHolder extends CommunityBaseViewHolder {

    private NineGridImageView mNglContent;
    private View mRootView;


    private NineGridImageViewAdapter<String> mAdapter = new NineGridImageViewAdapter<String>() {
        @Override
        protected void onDisplayImage(Context context, ImageView imageView, String s) {
            // The fixed suffix is appended to each URL as stored, and the placeholder shows until
            // the load finishes.
            Picasso.with(context).load(s + "@200h_200w").placeholder(R.drawable.ic_morentupian).into(imageView);
        }

        @Override
        protected ImageView generateImageView(Context context) {
            return super.generateImageView(context);

        }

        @Override
        protected void onItemImageClick(Context context, int index, List<String> list) {
            Intent intent = new Intent(context, PhotoDetailActivity.class);
            // The double cast lets a List<String> pass as Serializable for putExtra. It succeeds
            // at run time only if the list object itself is serializable.
            intent.putExtra("com.zalrerix.hiparty.module.himall.HiMallDetailActivity.EXTRA_PHOTO_LIST", (Serializable) (List) list);
            intent.putExtra("com.zalrerix.hiparty.module.himall.HiMallDetailActivity.EXTRA_CURRENT_INDEX", index);
            context.startActivity(intent);
        }
    };
    private Context context;
    private ImageView mOneImg;
    private int width;

    /**
     * Full constructor: passes the list view, viewer id and action view to the base so that
     * praise, delete and report work. The grid, its wrapper and the single-image view are looked
     * up once here.
     */
    public CommunityNinePicViewHolder(View itemView, Context context,  CommunityListView view,int width, int myId, CommunityActionView communityActionView) {
        super(itemView, context, view, myId,communityActionView);
        mNglContent = (NineGridImageView) itemView.findViewById(R.id.pic_nine);
        mNglContent.setAdapter(mAdapter);
        mRootView = itemView.findViewById(R.id.ll_nine);
        mRootView.setVisibility(View.VISIBLE);
        mOneImg = (ImageView) itemView.findViewById(R.id.iv_one_pic);
        this.context = context;
        this.width = width;
    }

    /**
     * A lighter variant built on the two-argument base constructor, so it has no list view or
     * presenter.
     */
    public CommunityNinePicViewHolder(View itemView, Context context,int width) {
        super(itemView, context);
        mNglContent = (NineGridImageView) itemView.findViewById(R.id.pic_nine);
        mNglContent.setAdapter(mAdapter);
        mRootView = itemView.findViewById(R.id.ll_nine);
        mRootView.setVisibility(View.VISIBLE);
        mOneImg = (ImageView) itemView.findViewById(R.id.iv_one_pic);
        this.context = context;
        this.width = width;
    }

    @Override
    public void bind(final TrendExInfo trendExInfo, int position) {
        super.bind(trendExInfo, position);

        // More than one photo uses the grid. One photo, or none, takes the single-image branch,
        // which reads photos.get(0) and so needs at least one entry.
        if (trendExInfo.photos.size() > 1) {
            mNglContent.setImagesData(trendExInfo.photos);
            mNglContent.setVisibility(View.VISIBLE);
            mOneImg.setVisibility(View.GONE);
        } else {
            mOneImg.setVisibility(View.VISIBLE);
            mNglContent.setVisibility(View.GONE);
            ViewGroup.LayoutParams ps = mOneImg.getLayoutParams();
            // The width is the given width divided by 1.23, so 1080 becomes 878. The same value is
            // then passed as both max width and max height.
            ps.width = (int) (width / 1.23);
            ps.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mOneImg.setLayoutParams(ps);
            mOneImg.setMaxWidth((int) (width / 1.23));
            mOneImg.setMaxHeight(ps.width);

            Picasso.with(context).load(trendExInfo.photos.get(0) + "@500h_500w").placeholder(R.drawable.ic_morentupian).error(R.drawable.ic_morentupian).tag(App.getInstance()).into(mOneImg);
            // A new listener is set on each bind so that it captures this item's photo list.
            mOneImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, PhotoDetailActivity.class);
                    intent.putExtra("com.zalrerix.hiparty.module.himall.HiMallDetailActivity.EXTRA_PHOTO_LIST", (Serializable) (List) trendExInfo.photos);
                    intent.putExtra("com.zalrerix.hiparty.module.himall.HiMallDetailActivity.EXTRA_CURRENT_INDEX", 0);
                    context.startActivity(intent);
                }
            });

        }


    }
}
