package com.zalrerix.hiparty.module.html5.h5Util.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.BaseAdapter;
import com.zalrerix.hiparty.common.view.MyRecyclerView;
import com.zalrerix.hiparty.module.html5.h5Util.photo.view.BarPhotoListView;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Adapter for the photo grid that shows each URL as a square thumbnail and reports taps back to
 * the view.
 */
public class BarPhotoListAdapter extends BaseAdapter<BarPhotoListAdapter.BarPhotoListViewHolder> {

    private Context mContext;
    private List<String> mPhotoList;
    private int mWidth;
    private BarPhotoListView mView;


    /**
     * width is used as both thumbnail sides, in pixels. photoList is kept by reference, so the
     * item count and bindings follow the caller's later edits to it.
     */
    public BarPhotoListAdapter(Context context, BarPhotoListView view, int width, List<String> photoList) {
        mContext = context;
        mPhotoList = photoList;
        mWidth = width;
        mView = view;
    }

    @Override
    public BarPhotoListViewHolder onCreateViewMyHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.item_h5_phote_view, parent, false);
        BarPhotoListViewHolder viewHolder = new BarPhotoListViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemMyCount() {
        return mPhotoList.size();
    }

    @Override
    public void onBindViewMyHolder(BarPhotoListViewHolder holder, int position) {
        holder.onBind(mPhotoList.get(position), position);
    }

    /**
     * Wraps an existing view with the same holder constructor, so click wiring is identical to
     * holders made by onCreateViewMyHolder.
     */
    @Override
    public BarPhotoListViewHolder getViewHolder(View view) {
        return new BarPhotoListViewHolder(view);
    }

    class BarPhotoListViewHolder extends MyRecyclerView.MyViewHolder {

        ImageView mBarImageView;
        /**
         * Updated on every bind because holders are recycled across rows; the click listener reads
         * it at click time rather than at construction.
         */
        int position;

        public BarPhotoListViewHolder(View itemView) {
            super(itemView);
            mBarImageView = (ImageView) itemView.findViewById(R.id.iv_photo);
            // The listener is created once per holder and reports whichever position was bound
            // most recently.
            mBarImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mView.toPhotoDetails(position);
                }
            });
        }

        public void onBind(String item, int position) {
            this.position = position;

            // 请求300x300缩略图
            Picasso.with(App.getInstance())
                    .load(item + "@" + 300 + "h" + "_" + 300 + "w")
                    .placeholder(R.mipmap.morentouxiang)
                    .error(R.mipmap.morentouxiang)
                    .config(Bitmap.Config.RGB_565)
                    .resize(mWidth, mWidth)
                    .tag(App.getInstance())
                    .into(mBarImageView);
        }
    }
}
