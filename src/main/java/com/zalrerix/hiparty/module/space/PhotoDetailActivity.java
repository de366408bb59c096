/*
 * Shows a full-screen, swipeable pager of photos with a page counter and a save button. The intent
 * supplies a list of photo strings, a start index and an optional drawable resource id, and an
 * action equal to EXTRA_HIDE_COUNT hides the counter. The list and the adapter are static, so
 * addPhotoList can append photos to the open screen, and the static scroll listener is called
 * while the user is on the last page so more photos can be fetched. Saving loads the current image
 * through Picasso into a Target, asks for confirmation in a dialog, then writes a PNG to external
 * storage.
 */
package com.zalrerix.hiparty.module.space;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.BannerTips;
import com.zalrerix.hiparty.common.view.CustomDialog;
import com.zalrerix.hiparty.util.ViewPagerFixed;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

public class PhotoDetailActivity extends Activity {
    /**
     * The photo list is read as a serializable ArrayList of strings, and the index and resource id
     * as ints. EXTRA_HIDE_COUNT is compared with the intent action and is never read as an extra.
     */
    public static final String EXTRA_CURRENT_INDEX = "com.zalrerix.hiparty.module.himall.HiMallDetailActivity.EXTRA_CURRENT_INDEX";
    public static final String EXTRA_PHOTO_LIST = "com.zalrerix.hiparty.module.himall.HiMallDetailActivity.EXTRA_PHOTO_LIST";
    public static final String EXTRA_PHOTO = "com.zalrerix.hiparty.module.himall.HiMallDetailActivity.EXTRA_PHOTO";
    public static final String EXTRA_HIDE_COUNT = "com.zalrerix.hiparty.module.himall.HiMallDetailActivity.EXTRA_HIDE_COUNT";
    /**
     * Static so that addPhotoList can reach the adapter of the open screen. Each onCreate replaces
     * it, and onDestroy clears it.
     */
    private static PhotoViewAdapter mAdapter;

    /* Strong reference to the pending save target, which Picasso holds only weakly. */
    private Target mSaveTarget;

    /*显示份数控件*/
    @InjectView(R.id.tx_pageNum)
    TextView mTxtPageNum;

    @InjectView(R.id.view_pager)
    ViewPagerFixed mViewPager;

    /*当前位置索引*/
    int mCurrentIndex;

    /*图片资源*/
    static ArrayList<String> mPhotoList;
    @InjectView(R.id.btn_save_photo)
    View btnSavePhoto;
    /**
     * Drawable resource id from the intent, 0 when absent. Any positive value fixes the counter's
     * total at 1, and when the list is empty the save button loads this resource.
     */
    private int mDrawableRes;

    /**
     * Static, so it is shared by every instance and outlives each one; only
     * setOnScrollStateListener changes it.
     */
    private static ScrollAddPhotoListener mScrollAddPhotoListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_photo_detail);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ButterKnife.inject(this);
        // Replaces the static list on each creation, which also changes the list that addPhotoList
        // appends to.
        mPhotoList = (ArrayList<String>) getIntent().getSerializableExtra(EXTRA_PHOTO_LIST);
        mCurrentIndex = getIntent().getIntExtra(EXTRA_CURRENT_INDEX, 0);
        mDrawableRes = getIntent().getIntExtra(EXTRA_PHOTO, 0);
        if (EXTRA_HIDE_COUNT.equals(getIntent().getAction())) {
            mTxtPageNum.setVisibility(View.GONE);
        }
        // The adapter keeps this same list object, so entries later appended by addPhotoList
        // become visible after notifyDataSetChanged.
        mAdapter = new PhotoViewAdapter(mDrawableRes, mPhotoList, this);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(mCurrentIndex);
        mViewPager.addOnPageChangeListener(pageChangeListener);

        btnSavePhoto.setOnClickListener(clickListener);
    }

    @Override
    protected void onDestroy() {
        // Clears the static adapter only if it still belongs to this screen. A newer instance's
        // onCreate may already have replaced it, and clearing it then would stop addPhotoList from
        // refreshing that screen.
        if (mAdapter == mViewPager.getAdapter()) {
            mAdapter = null;
        }
        super.onDestroy();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RequestCreator request;
            // The resource is used only when there are no list entries. Otherwise the string at
            // the pager's current position is loaded, so the saved image follows the page being
            // shown.
            if (mDrawableRes > 0 && mPhotoList.size() == 0) {
                request = Picasso.with(PhotoDetailActivity.this).load(mDrawableRes);
            } else {
                String photoFilePath = mPhotoList.get(mViewPager.getCurrentItem());
                request = Picasso.with(PhotoDetailActivity.this).load(photoFilePath);
            }
            request.placeholder(R.mipmap.morentupian).
                    error(R.mipmap.morentupian).
                    into(mSaveTarget = new Target() {
                        @Override
                        public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                            CustomDialog customDialog = new CustomDialog(PhotoDetailActivity.this);
                            customDialog.setMessage("确认保存这个图片吗?");
                            customDialog.setOnRightButtonClickListener(new CustomDialog.OnRightButtonClickListener() {
                                @Override
                                public void onClick() {
                                    // The file name is the current time in epoch milliseconds plus
                                    // ".png", so saves made in different milliseconds get distinct
                                    // names.
                                    saveBitmap(bitmap, new Date().getTime() + ".png");
                                }
                            });
                            customDialog.show();
                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {

                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                        }
                    });
        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // onPageScrolled fires repeatedly during a drag, so the listener can be called many
            // times while the user is on the last page; with 5 photos, that is any callback whose
            // position is 4.
            if (position == mPhotoList.size() - 1 && mScrollAddPhotoListener != null) {
                mScrollAddPhotoListener.onScrollAddPhoto();
            }
            if (mDrawableRes > 0) {
                // With a resource the total is fixed, so the first page reads "1/1".
                mTxtPageNum.setText(String.format("%s/%s", position + 1, 1));
            } else {
                // For position 2 in a list of 5 this shows "3/5". The counter is updated only
                // here, not in onPageSelected.
                mTxtPageNum.setText(String.format("%s/%s", position + 1, mPhotoList.size()));
            }
        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Writes into hiparty/ on the external storage (/sdcard), creating the folder first if needed. A media scan broadcast
     * then lets gallery apps find the file.
     */
    private void saveBitmap(Bitmap bitmap, String fileName) {
        FileOutputStream out = null;
        try {
            File myFile = new File(Environment.getExternalStorageDirectory(), "hiparty/");
            if (!myFile.exists()) {
                // The result of mkdirs is ignored. If the folder cannot be made, the
                // FileOutputStream below throws FileNotFoundException, which ends in the failure
                // banner.
                myFile.mkdirs();
            }
            myFile = new File(myFile, fileName);
            out = new FileOutputStream(myFile);
            // PNG is lossless, so Android ignores the quality value of 100 for this format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            // The close in finally repeats this one and also covers the paths where an exception
            // skipped it.
            out.close();

            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(myFile);
            intent.setData(uri);
            this.sendBroadcast(intent);
            BannerTips.show(this, "保存成功", 2);
        } catch (FileNotFoundException e) {
            BannerTips.show(this, "保存失败", 3);
            Log.e(PhotoDetailActivity.class.getName(), e.getMessage());
        } catch (IOException e) {
            Log.e(PhotoDetailActivity.class.getName(), e.getMessage());
            BannerTips.show(this, "保存失败", 3);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // Already closed or unrecoverable; nothing more to do.
                }
            }
        }
    }

    /**
     * Requires an onCreate to have set the static list first. Because the adapter shares that
     * list, notifying it is enough to add the new pages; when no screen is open, the entries are
     * only appended.
     */
    public static void addPhotoList(ArrayList<String> pagePhotoList) {
        mPhotoList.addAll(pagePhotoList);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Stored statically, so it stays set across screens until it is replaced.
     */
    public static void setOnScrollStateListener(ScrollAddPhotoListener scrollAddPhotoListener) {
        mScrollAddPhotoListener = scrollAddPhotoListener;
    }

    public interface ScrollAddPhotoListener {
        void onScrollAddPhoto();
    }
}
