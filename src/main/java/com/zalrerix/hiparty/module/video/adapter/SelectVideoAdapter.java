/*
 * Lists videos as thumbnails with a checkmark and allows at most one of them to be selected,
 * tracked in the public selectPosition (-1 for none). Binding writes each item's position onto its
 * checkmark and draws the checkmark from selectPosition. The shared item click listener reads that
 * tag back, changes the selection and redraws only the clicked checkmark, without refreshing the
 * list.
 */
package com.zalrerix.hiparty.module.video.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.BaseAdapter;
import com.zalrerix.hiparty.common.view.MyRecyclerView;
import com.zalrerix.hiparty.module.video.utils.Video;

import java.util.List;

public class SelectVideoAdapter extends BaseAdapter<MyRecyclerView.MyViewHolder> {
    private Context context;
    private List<Video> videoList;
    /**
     * Position of the selected video, or -1 when none is selected.
     */
    public int selectPosition = -1;


    public SelectVideoAdapter(Context context, List<Video> videoList) {
        this.context = context;
        this.videoList = videoList;
    }

    @Override
    public MyRecyclerView.MyViewHolder onCreateViewMyHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_select_video, parent, false);
        MyRecyclerView.MyViewHolder viewHolder = new MyRecyclerView.MyViewHolder(view);
        viewHolder.addView(R.id.image);
        viewHolder.addView(R.id.checkmark);
        return viewHolder;
    }

    @Override
    public int getItemMyCount() {
        return videoList.size();
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // the position is stored on the checkmark inside the clicked item
            int position = (int) v.findViewById(R.id.checkmark).getTag();
            // Only videos with a duration of at most 30000 can be selected; any longer video shows
            // a toast stating the 30-second limit.
            if (videoList.get(position).getDuration() <= 30000) {
                ImageView img = (ImageView) v.findViewById(R.id.checkmark);
                // Tapping the selected item clears the selection. Tapping another item while one
                // is already selected does nothing, so the first must be cleared before a new one
                // can be chosen.
                if (selectPosition == position) {
                    img.setImageResource(R.drawable.btn_unselected);
                    selectPosition = -1;
                } else if (selectPosition == -1) {
                    img.setImageResource(R.drawable.btn_selected);
                    selectPosition = position;
                }
            } else
                Toast.makeText(context, "只能传输30秒以内的短视频", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onBindViewMyHolder(MyRecyclerView.MyViewHolder holder, int position) {
        ImageView imageView = (ImageView) holder.getView(R.id.image);
        ImageView checkmark = (ImageView) holder.getView(R.id.checkmark);
        checkmark.setTag(position);
        // Drawn from selectPosition on every bind, so a recycled view does not keep another item's
        // checkmark.
        checkmark.setImageResource(selectPosition == position ? R.drawable.btn_selected : R.drawable.btn_unselected);
        holder.itemView.setOnClickListener(listener);
        Bitmap bitmap = videoList.get(position).getImage();
        // With no thumbnail, the ImageView is left showing whatever it already had.
        if (bitmap != null)
            imageView.setImageBitmap(videoList.get(position).getImage());
    }

    @Override
    public MyRecyclerView.MyViewHolder getViewHolder(View view) {
        return new MyRecyclerView.MyViewHolder(view);
    }
}
