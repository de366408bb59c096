/*
 * Feeds a RecyclerView of a user's photos. When isSelf is true, an extra first cell holds the add
 * button, so adapter positions are shifted by one relative to photoList. Tapping a photo opens
 * PhotoDetailActivity with every photo URL and the tapped index. The delete icon asks for
 * confirmation, calls the remove API, and drops the photo from the list on success.
 */
package com.zalrerix.hiparty.module.space;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseActivity;
import com.zalrerix.hiparty.common.view.BannerTips;
import com.zalrerix.hiparty.common.view.BaseAdapter;
import com.zalrerix.hiparty.common.view.CustomDialog;
import com.zalrerix.hiparty.common.view.MyRecyclerView;
import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.BaseResult;
import com.zalrerix.hiparty.entity.request.RemovePhotoRequest;
import com.zalrerix.hiparty.entity.result.Photo;
import com.zalrerix.hiparty.module.user.view.RecyclableImageView;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;
import com.zalrerix.hiparty.util.CommonMethod;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends BaseAdapter<MyRecyclerView.MyViewHolder> {
    private List<Photo> photoList;
    private PhotoListFragment mView;
    public BaseActivity context;
    private boolean isSelf;
    /**
     * View type returned only for position 0 when isSelf is true.
     */
    private int ADD_BUTTON = 1;//第一个添加按钮

    /**
     * A null list is replaced by an empty one, so getItemMyCount and the bind code never see null.
     */
    public PhotoAdapter(PhotoListFragment view, BaseActivity context, List<Photo> photoList, boolean isSelf) {
        if (photoList == null) {
            photoList = new ArrayList<>();
        }
        this.isSelf = isSelf;
        this.context = context;
        this.photoList = photoList;
        mView = view;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && isSelf)
            return ADD_BUTTON;
        else
            return super.getItemViewType(position);
    }

    @Override
    public MyRecyclerView.MyViewHolder onCreateViewMyHolder(ViewGroup parent, int viewType) {
        MyRecyclerView.MyViewHolder myViewHolder;
        // The add cell registers only the image view. Photo cells also register the delete icon
        // and the progress bar that onBindViewMyHolder looks up.
        if (ADD_BUTTON == viewType) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.item_photo_list_add, null);
            myViewHolder = new MyRecyclerView.MyViewHolder(convertView);
            myViewHolder.addView(R.id.adapter_photo);
        } else {
            View convertView = LayoutInflater.from(context).inflate(R.layout.adapter_phote_view, null);
            myViewHolder = new MyRecyclerView.MyViewHolder(convertView);
            myViewHolder.addView(R.id.adapter_photo);
            myViewHolder.addView(R.id.v_delete_photo);
            myViewHolder.addView(R.id.progressBar);
        }

        return myViewHolder;
    }

    @Override
    public void onBindViewMyHolder(MyRecyclerView.MyViewHolder holder, int position) {
        RecyclableImageView img_view = (RecyclableImageView) holder.getView(R.id.adapter_photo);
        ProgressBar progressBar = (ProgressBar) holder.getView(R.id.progressBar);
        if (position == 0 && isSelf) {//第一个添加按钮
            img_view.setImageResource(R.drawable.btn_photo_add);
            img_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mView.selectPhotos();
                }
            });

        } else {
            // Maps the adapter position to a list index. With the add cell, position 3 is
            // photoList index 2; without it, the two are equal.
            int realPosition = position;
            if (isSelf) {
                realPosition -= 1;
            }
            final Photo photo = photoList.get(realPosition);
            img_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds the URL list from the whole photoList on every tap, so the detail
                    // screen can page through all photos starting at the tapped one.
                    Intent intent = new Intent(context, PhotoDetailActivity.class);
                    ArrayList<String> photoList = new ArrayList<>();
                    int currentIndex = 0;
                    for (Photo pItem : PhotoAdapter.this.photoList) {
                        // Compares by reference and records the list size before adding, which is
                        // the tapped photo's index in the new list. For example, for the third
                        // photo two URLs are already added, so currentIndex is 2. If nothing
                        // matches, the index stays 0.
                        if (photo == pItem) {
                            currentIndex = photoList.size();
                        }
                        // Only URLs starting with http get the size suffix; other paths are passed
                        // on as they are.
                        if (pItem.photoUrl.startsWith("http")) {
                            photoList.add(pItem.photoUrl + "@600h_600w");
                        } else {
                            photoList.add(pItem.photoUrl);
                        }
                    }
                    intent.putExtra("com.zalrerix.hiparty.module.himall.HiMallDetailActivity.EXTRA_PHOTO_LIST", photoList);
                    intent.putExtra("com.zalrerix.hiparty.module.himall.HiMallDetailActivity.EXTRA_CURRENT_INDEX", currentIndex);
                    context.startActivity(intent);
                }
            });
            // Remote thumbnails request the 280x280 suffix and are resized to a third of the
            // screen width; other paths load at 280x280 px. Both use RGB_565, which stores two
            // bytes per pixel instead of four for ARGB_8888.
            if (photo.photoUrl.startsWith("http")) {
                Picasso.with(App.instance).load(photo.photoUrl + "@280h_280w").placeholder(R.drawable.ic_morentupian).error(R.mipmap.morentupian)
                        .resize(CommonMethod.getWidthPixels(context) / 3, CommonMethod.getWidthPixels(context) / 3)
                        .config(Bitmap.Config.RGB_565).centerCrop().into(img_view);
            } else {
                Picasso.with(App.instance).load(photo.photoUrl).placeholder(R.mipmap.morentupian)
                        .resize(280, 280).centerCrop().config(Bitmap.Config.RGB_565).into(img_view);
            }
            // Photos flagged isNew show the progress bar and all others hide it, so a recycled
            // cell does not keep the state of a previous photo.
            if (photo.isNew) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }

            View v_delete_photo = holder.getView(R.id.v_delete_photo);
            if (isSelf) {
                // The confirm handler reads this tag, so it acts on whichever photo is bound to
                // the view when the dialog is confirmed.
                v_delete_photo.setTag(photo);
                v_delete_photo.setVisibility(View.VISIBLE);
                v_delete_photo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        CustomDialog.show(context,
                                context.getString(R.string.are_you_sure_remove_this_photo),
                                new CustomDialog.OnRightButtonClickListener() {
                                    @Override
                                    public void onClick() {
                                        final Photo removedPhoto = (Photo) v.getTag();
                                        // The index is looked up when the response arrives,
                                        // because the list may change while the request is
                                        // pending.
                                        RemovePhotoRequest req = new RemovePhotoRequest();
                                        req.photoId = removedPhoto.photoId;
                                        HiPartyApi.removePhoto(new ApiCallback(context) {
                                            @Override
                                            public void onSuccess(BaseResult baseResult) {
                                                BannerTips.show(context, context.getString(R.string.remove_photo_success), 2);
                                                int idx = photoList.indexOf(removedPhoto);
                                                // If the photo is no longer in the list, indexOf
                                                // gives -1 and nothing is removed after the banner
                                                // is shown.
                                                if (idx < 0) {
                                                    return;
                                                }
                                                photoList.remove(idx);
                                                // Adds one for the add cell, which is always present
                                                // here because the delete icon is only shown when
                                                // isSelf is true.
                                                notifyItemRemoved(idx + 1);
                                            }
                                        }, req);
                                    }
                                });
                    }
                });
            } else {
                v_delete_photo.setVisibility(View.GONE);
            }

        }

    }

    @Override
    public MyRecyclerView.MyViewHolder getViewHolder(View view) {
        return new MyRecyclerView.MyViewHolder(view);
    }

    @Override
    public int getItemMyCount() {
        // Adds one item for the add cell when isSelf is true; for example, 5 photos give 6 items.
        int size = photoList.size();
        if (isSelf) {
            size++;
        }
        return size;
    }

}
