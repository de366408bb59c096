/*
 * Gets pictures for the page from a gallery picker or the camera and sends their file paths back.
 * request parses a type code and either starts MultiImageSelectorActivity with a limit of 9 or 1,
 * or starts the system camera writing to a temp file. Before each activity starts, a one-shot
 * ActivityResultHandler is registered with the dispatcher for the matching request code and
 * RESULT_OK; it removes itself on its first result and replies with a list of paths. The reply
 * therefore depends on the dispatcher getting the activity's results.
 */
package com.zalrerix.hiparty.module.html5.wvjbHandler;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.module.html5.ActivityResultDispatcher;
import com.zalrerix.hiparty.module.html5.ActivityResultHandler;
import com.zalrerix.hiparty.module.html5.HtmlActivity;
import com.zalrerix.hiparty.module.html5.WVJBWebViewClient;
import com.zalrerix.hiparty.util.JsonUtil;

import java.io.File;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import me.nereo.multi_image_selector.utils.FileUtils;

public class PicturesHandler implements WVJBWebViewClient.WVJBHandler{

    /**
     * Handlers added here stay registered until their handle method runs.
     */
    private ActivityResultDispatcher mActivityResultDispatcher;

    /**
     * Type codes the page sends in PicsType.getPicsType.
     */
    interface GET_PICS_TYPE {
        int MULTI_SELECT = 1;
        int SINGLE_SELECT = 2;
        int CAMERA = 3;
    }

    private HtmlActivity activity;

    public PicturesHandler(ActivityResultDispatcher activityResultDispatcher, HtmlActivity activity) {
        mActivityResultDispatcher = activityResultDispatcher;
        this.activity = activity;
    }

    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        PicsType picsType = JsonUtil.fromJson(data.toString(), PicsType.class);

        // Codes other than 1, 2 or 3 match no case, so nothing opens and no reply is sent.
        switch (picsType.getPicsType) {
            case GET_PICS_TYPE.MULTI_SELECT:
                // Multi-select caps the choice at nine pictures; single select takes the same path
                // with a cap of one.
                toSelectPic(callback, 9);
                break;
            case GET_PICS_TYPE.SINGLE_SELECT:
                toSelectPic(callback, 1);
                break;
            case GET_PICS_TYPE.CAMERA:
                showCameraAction(callback);
                break;
        }
    }

    /**
     * 选择图片
     * @param maxCount
     *
     */
    public void  toSelectPic(final WVJBWebViewClient.WVJBResponseCallback callback, int maxCount) {

        // Registered before startActivityForResult so the handler is in place when the result
        // arrives.
        mActivityResultDispatcher.addActivityResultHandler(new ActivityResultHandler() {
            @Override
            public int getRequestCode() {
                // Must equal the request code passed to startActivityForResult below.
                return 1;
            }

            @Override
            public int getResponseCode() {
                return Activity.RESULT_OK;
            }

            @Override
            public void handle(Intent data) {
                // Removed first so a later result with the same code cannot reply a second time.
                mActivityResultDispatcher.removeActivityResultHandler(this);
                if (data != null) {
                    // Replies with the selected paths as a string list; a null Intent sends
                    // nothing.
                    callback.callback(data.getStringArrayListExtra("select_result"));
                }
            }
        });

        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        // whether show camera
        intent.putExtra("show_camera", true);
        // max select image amount
        intent.putExtra("max_select_count", maxCount);
        // select mode (single or multi)
        intent.putExtra("select_count_mode", 1);

        // Request code 1 matches the handler registered above.
        activity.startActivityForResult(intent, 1);
    }

    /**
     * The callback must be non-null; it runs only after a RESULT_OK result for request code 100.
     */
    public void showCameraAction(final WVJBWebViewClient.WVJBResponseCallback callback) {
        // 跳转到系统照相机
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no app can take a picture, which leads to the toast
        // and no reply.
        if (cameraIntent.resolveActivity(activity.getPackageManager()) != null) {
            // 设置系统相机拍照后的输出路径
            // 创建临时文件
            final File mTmpFile = FileUtils.createTmpFile(activity);


            // Request code 100 keeps camera results apart from the picker's code 1.
            mActivityResultDispatcher.addActivityResultHandler(new ActivityResultHandler() {
                @Override
                public int getRequestCode() {
                    return 100;
                }

                @Override
                public int getResponseCode() {
                    return Activity.RESULT_OK;
                }

                @Override
                public void handle(Intent data) {
                    mActivityResultDispatcher.removeActivityResultHandler(this);

                    // With EXTRA_OUTPUT the camera may return no data; the photo is in mTmpFile.
                    callback.callback(java.util.Collections.singletonList(mTmpFile.getAbsolutePath()));
                }
            });

            // EXTRA_OUTPUT tells the camera where to write, which is why handle reads mTmpFile and
            // not the returned Intent.
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
            // Request code 100 must match getRequestCode in the handler above.
            activity.startActivityForResult(cameraIntent, 100);

        } else {
            // No reply is sent on this branch.
            Toast.makeText(activity, R.string.msg_no_camera, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * getPicsType holds one of the GET_PICS_TYPE codes.
     */
    public static class PicsType {
        int getPicsType;
    }

}
