/*
 * Lets the user crop an avatar from the picture whose path arrives in the "image_uri" extra, and
 * returns the crop to the caller. onCreate loads a thumbnail bounded by THUMBNAIL_SIZE, rotates it
 * by the angle PictureUtil reads from the file, and hands it to HeadCutOutView. Choosing the
 * finish menu item flashes cameraView. Only when that flash ends is the view's result written as a
 * JPEG and its path sent back under "result" with RESULT_OK, after which the activity finishes.
 */
package com.zalrerix.hiparty.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.TextView;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseActivity;
import com.zalrerix.hiparty.common.view.HeadCutOutView;
import com.zalrerix.hiparty.module.bar.util.ToastUtil;
import com.zalrerix.hiparty.util.PictureUtil;
import com.zalrerix.hiparty.util.zxing.CreatePhotoUri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class HeadCutOutActivity extends BaseActivity {

    private HeadCutOutView headCutOutView;
    private TextView cameraView;

    /**
     * Passed to PictureUtil.getThumbnail as the size bound for the decoded picture.
     */
    private static final int THUMBNAIL_SIZE = 1024;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_head_cut_out);
        setTitle("CUT", true);

        cameraView = (TextView) findViewById(R.id.cameraView);
        headCutOutView = (HeadCutOutView) findViewById(R.id.head_cut_out_view);

        String imageUri = getIntent().getStringExtra("image_uri");

        try {
            // An IOException from reading the angle or the thumbnail skips display and shows the
            // same failure toast as a null bitmap.
            int radio = PictureUtil.readPictureDegree(imageUri);
            Bitmap bitmap = PictureUtil.getThumbnail(this, imageUri, THUMBNAIL_SIZE);
            bitmap = PictureUtil.rotateBitmap(bitmap, radio);
            // Checked after rotation, so it covers whatever rotateBitmap returns.
            if(bitmap != null){
                headCutOutView.refresh(bitmap);
            } else {
                ToastUtil.show(HeadCutOutActivity.this, "读取图片失败");
            }
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.show(this, "读取图片失败");
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_head_cut, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_head_cut_finish:

                // Fades in to 0.9 over 130 ms; the second fade starts at 130 ms, so the two run
                // back to back for 260 ms in total.
                Animation alpha1 = new AlphaAnimation(0f, .9f);
                alpha1.setDuration(130);

                Animation alpha2 = new AlphaAnimation(.9f, 0f);
                alpha2.setDuration(130);
                alpha2.setStartOffset(130);

                // false lets each child animation keep its own interpolator.
                AnimationSet alphaSet = new AnimationSet(false);
                alphaSet.addAnimation(alpha1);
                alphaSet.addAnimation(alpha2);

                alphaSet.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The save runs here rather than on the click, so the flash finishes
                        // before the crop is taken.
                        cameraView.setVisibility(View.GONE);
                        Bitmap result = headCutOutView.getResult();
                        if (result == null) {
                            ToastUtil.show(HeadCutOutActivity.this, "读取图片失败");
                        } else {
                            // The file name comes from CreatePhotoUri; an existing file at that
                            // path is overwritten by the stream below.
                            String imageFile = CreatePhotoUri.photoFile() + "/" + CreatePhotoUri.getPhotoFileName();
                            try {
                                File file = new File(imageFile);
                                if (!file.exists()) {
                                    file.createNewFile();
                                }
                                FileOutputStream fileOS = new FileOutputStream(file);
                                // Uses quality 90; a false return is turned into an IOException so
                                // one catch handles both stream errors and a failed compress.
                                boolean saved = result.compress(Bitmap.CompressFormat.JPEG, 90, fileOS);
                                fileOS.flush();
                                fileOS.close();
                                if (!saved) {
                                    throw new IOException("compress failed");
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                ToastUtil.show(HeadCutOutActivity.this, "保存图片失败");
                                // Returning sets no result and does not finish, so the user stays
                                // on the crop screen.
                                return;
                            }
                            Intent intent = new Intent();
                            intent.putExtra("result", imageFile);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                // The view is made visible right after the animation starts and is hidden again
                // when it ends.
                cameraView.startAnimation(alphaSet);
                cameraView.setVisibility(View.VISIBLE);

                break;
        }

        // Every item, the finish one included, still reaches the base class.
        return super.onOptionsItemSelected(item);
    }





}
