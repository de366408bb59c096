/*
 * Shows the pictures picked for a post as a grid with an extra "add" cell, and lets the user add,
 * view or delete pictures. pictureUriList holds local file paths, and the literal "add" entry
 * marks the add cell. Binding stores each cell's list position as a view tag, with -1 for the add
 * cell, and the two shared click listeners read that tag back. Tapping the add cell starts
 * MultiImageSelectorActivity for a result that the host activity handles; tapping a picture opens
 * PhotoDetailActivity. Deleting a picture edits the list in place, updates the host and refreshes
 * every cell. The context must be a ReleasePictureActivity, because the constructor casts it.
 */
package com.zalrerix.hiparty.module.video.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.BaseAdapter;
import com.zalrerix.hiparty.common.view.MyRecyclerView;
import com.zalrerix.hiparty.module.space.PhotoDetailActivity;
import com.zalrerix.hiparty.module.video.ReleasePictureActivity;
import com.zalrerix.hiparty.util.CommonMethod;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class ReleasePictureAdapter extends BaseAdapter<MyRecyclerView.MyViewHolder> {

    /**
     * File paths of the chosen pictures plus the "add" sentinel, which the adapter treats as the
     * last entry. The list is public and edited in place, so the caller's list and this one are
     * the same object.
     */
    public List<String> pictureUriList;
    private Context context;
    private int maxPicture;
    private ReleasePictureActivity rechargeAmountActivity;
    /**
     * Side length in pixels of each thumbnail: a third of the screen width, for example 1080 / 3 =
     * 360.
     */
    private int weight;

    public ReleasePictureAdapter(Context context, List<String> pictureUriList, int maxPicture) {
        this.pictureUriList = pictureUriList;
        this.context = context;
        this.maxPicture = maxPicture;
        rechargeAmountActivity = (ReleasePictureActivity) context;
        weight = CommonMethod.getWidthPixels((Activity) context) / 3;
    }


    @Override
    public MyRecyclerView.MyViewHolder onCreateViewMyHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_release_picture_layout, parent, false);
        MyRecyclerView.MyViewHolder viewHolder = new MyRecyclerView.MyViewHolder(view);
        viewHolder.addView(R.id.imageView);
        viewHolder.addView(R.id.deleteBtn);
        return viewHolder;
    }


    @Override
    public int getItemMyCount() {
        return pictureUriList.size();
    }


    /**
     * Removes the tapped entry and keeps the host in step. The host's right text view is enabled
     * only while more than one entry remains, so it is disabled when only "add" is left. The
     * host's layout is then reset.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            pictureUriList.remove(position);
            // Puts the add cell back when the removal leaves maxPicture - 1 entries and the last
            // one is not "add", or whenever maxPicture is 1.
            if (maxPicture == 1 || (pictureUriList.size() == maxPicture - 1 && !pictureUriList.get(pictureUriList.size() - 1).equals("add")))
                pictureUriList.add("add");
            if (pictureUriList.size() <= 1)
                rechargeAmountActivity.setRightTextViewEnabled(false);
            else
                rechargeAmountActivity.setRightTextViewEnabled(true);
            ((ReleasePictureActivity) context).setLayoutParams();
            // A full refresh is needed because every cell after the removed one now carries a
            // position tag that is one too high.
            notifyDataSetChanged();
        }
    };
    View.OnClickListener imgOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            // -1 is the tag that binding gives only to the add cell.
            if (position == -1) {
                // The picker is offered the slots still free: maxPicture - size + 1, where the +1
                // discounts the "add" entry. For example, maxPicture 9 with 3 pictures plus "add"
                // gives 9 - 4 + 1 = 6.
                Intent intent = new Intent(context, MultiImageSelectorActivity.class);
                // whether show camera
                intent.putExtra("show_camera", true);
                // max select image amount
                intent.putExtra("max_select_count", maxPicture - pictureUriList.size() + 1);
                // select mode
                intent.putExtra("select_count_mode", 1);
                ((Activity) context).startActivityForResult(intent, ReleasePictureActivity.SELECT_IMAGE);
            } else {
                Intent intent = new Intent(context, PhotoDetailActivity.class);
                // Passes the pictures without the "add" entry (always last), with the tapped index.
                ArrayList<String> photos = new ArrayList<>(pictureUriList);
                photos.remove("add");
                intent.putExtra("com.zalrerix.hiparty.module.himall.HiMallDetailActivity.EXTRA_PHOTO_LIST", photos);
                // Because "add" sits after all pictures, the tapped position points at the same
                // picture in the filtered list.
                intent.putExtra("com.zalrerix.hiparty.module.himall.HiMallDetailActivity.EXTRA_CURRENT_INDEX", position);
                intent.putExtra("com.zalrerix.hiparty.module.himall.HiMallDetailActivity.EXTRA_PHOTO", R.mipmap.logo);
                context.startActivity(intent);
            }
        }
    };

    @Override
    public void onBindViewMyHolder(MyRecyclerView.MyViewHolder holder, int position) {
        final String uri = pictureUriList.get(position);
        ImageView img = (ImageView) holder.getView(R.id.imageView);
        ImageView deleteBtn = (ImageView) holder.getView(R.id.deleteBtn);
        // The add cell shows the add drawable, hides the delete button and takes tag -1.
        if (pictureUriList != null && uri.equals("add")) {
            img.setImageResource(R.drawable.fabu_tianjia_pressed);
            deleteBtn.setVisibility(View.GONE);
            img.setTag(-1);
            img.setOnClickListener(imgOnClickListener);
        } else {
            // Both the delete button and the image get the real position, so each listener knows
            // which entry was hit.
            deleteBtn.setTag(position);
            deleteBtn.setOnClickListener(onClickListener);
            deleteBtn.setVisibility(View.VISIBLE);
            img.setTag(position);
            img.setOnClickListener(imgOnClickListener);
            // Loads the local file into a weight by weight box, scaled to fit inside it without
            // cropping.
            Picasso.with(App.getInstance()).load(new File(uri)).resize(weight, weight).centerInside().into(img);
        }
    }


    @Override
    public MyRecyclerView.MyViewHolder getViewHolder(View view) {
        return new MyRecyclerView.MyViewHolder(view);
    }
}
