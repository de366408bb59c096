/*
 * Uploads local images as bitmaps to an Aliyun OSS bucket, reporting each result through
 * UploadCallback. Entry points such as uploadUserAlbums pick a module folder, an optional
 * sub-folder and a size limit, then CreateUploader builds an OSSUploader and calls upload. Each
 * upload() starts a thread for the head of the path list, waits for HiPartyApi.getCofnig, builds
 * an OSS client from Config and puts the bytes; on success or failure the head is removed and
 * upload() runs again until the list is empty, when onAllProcessed is sent. Reports pass through a
 * Handler, so callbacks run on the thread that built the uploader.
 */
package com.zalrerix.hiparty.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.common.config.Config;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * 上传图片，短视频工具类
 */
public class UploadUtil {

    /**
     * Folder prefixes that start each object key; keys take the form module/[subPath/]uuid.jpg.
     */
    public static final String HI_USER_ALBUMS = "hi_user_albums";
    public static final String HI_USER_AVATARS = "hi_user_avatars";
    public static final String HI_GROUP_AVATARS = "hi_group_avatars";
    public static final String HI_RELEASE_PICTURE = "community/image";

    public static final String HI_COMPLAINT = "hi_complaint";

    public static final String HI_CHAT_IMAGE = "chat/image";

    /**
     * Called on the thread that built the uploader: one onSuccess or onFailure per image in list
     * order, then a single onAllProcessed with the map from local path to object key. The
     * aliYunUrl passed to onSuccess is the object key, not a full URL.
     */
    public interface UploadCallback {
        //上传成功时调用
        void onSuccess(String aliYunUrl, String imagePath);

        //图片处理失败时调用
        //图片处理成功，但是上传失败时调用
        void onFailure(String imagePath);

        //所有图片全部处理完成后调用
        void onAllProcessed(HashMap<String, String> successUploadedImageResults);
    }

    /**
     * 上传用户头像，只上传一张图片
     */
    public static void uploadUserAvatar(Context ctx, String imageLocalPath, long userId, UploadCallback uploadCallback) {
        // The single path is wrapped in a list so the avatar takes the same sequential path as
        // albums, filed under hi_user_avatars/<userId>/ with limit 450 instead of the 1028 used
        // for albums and posts.
        List<String> images = new ArrayList<>();
        images.add(imageLocalPath);

        int maxSize = 450;
        uploadUserImages(ctx, images, HI_USER_AVATARS, userId, maxSize, uploadCallback);
    }

    //视频封面上传，目前不做任何处理
    public static void uploadVideo(Context context, String imgUri, long userId, OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
    }

    /**
     * 上传用户相册
     */
    public static void uploadUserAlbums(Context ctx, List<String> imageLocalPaths, long userId, UploadCallback uploadCallback) {
        // Album photos go to hi_user_albums/<userId>/<uuid>.jpg with size limit 1028.
        uploadUserImages(ctx, imageLocalPaths, HI_USER_ALBUMS, userId, 1028, uploadCallback);
    }

    /**
     * 上传发布动态的图片
     *
     * @param imageLocalPaths 图片本地路径
     */
    public static void uploadReleasePicture(Context ctx, List<String> imageLocalPaths, long userId, String src, UploadCallback uploadCallback) {
        // Here src plus the user id forms the module and subPath is null, so keys are
        // src/<userId>/<uuid>.jpg; an exception from building or starting the uploader is only
        // printed, and no callback fires for it.
        try {
            AbstractUploader uploader = CreateUploader(ctx, imageLocalPaths, src + "/" + userId, null, 1028, uploadCallback);
            uploader.upload();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 上传举报的图片
     */
    public static void uploadComplaintImages(Context ctx, List<String> imageLocalPaths, String module, long userId, UploadCallback uploadCallback) {

        // No sub-folder is passed, so the keys are hi_complaint/<uuid>.jpg.
        AbstractUploader uploader = CreateUploader(ctx, imageLocalPaths, HI_COMPLAINT, null, 1028, uploadCallback);
        uploader.upload();
    }

    /**
     * @param imageLocalPaths 图片的本地路径
     * @param userId          用户Id
     */
    private static void uploadUserImages(Context ctx, List<String> imageLocalPaths, String module, long userId,
                                         int maxSize, UploadCallback uploadCallback) {
        // The numeric id becomes the sub-folder text, so user 42 gives keys like
        // hi_user_albums/42/<uuid>.jpg.
        AbstractUploader uploader = CreateUploader(ctx, imageLocalPaths, module, userId + "", maxSize, uploadCallback);

        uploader.upload();
    }

    public static void uploadGroupAvatar(Context ctx,
                                         String avatarPath,
                                         long partyId,
                                         UploadCallback uploadCallback) {

        List<String> images = new ArrayList<>();
        images.add(avatarPath);

        int maxSize = 450;
        // Group avatars share the 450 limit of user avatars but are filed under
        // hi_group_avatars/<partyId>/.
        AbstractUploader uploader = CreateUploader(ctx, images, HI_GROUP_AVATARS, partyId + "", maxSize, uploadCallback);
        uploader.upload();
    }

    /**
     * 上传图片模块
     *
     * @param imageLocalPaths 本地图片路径
     * @param module          使用的地方(头像，相册)
     * @param subPath         子路径(userId,PartyId)
     * @param maxSize         支持压缩后最大的大小
     * @param uploadCallback  上传回调
     */
    private static AbstractUploader CreateUploader(Context ctx,
                                                   List<String> imageLocalPaths,
                                                   String module,
                                                   String subPath,
                                                   int maxSize,
                                                   UploadCallback uploadCallback) {
        // Builds a new OSSUploader per call, each with its own copy of the paths and its own
        // result map, so concurrent batches do not share progress.
        return new OSSUploader(ctx, imageLocalPaths, module, subPath, maxSize, uploadCallback);
    }

    /**
     * 上传图片的抽象类
     * 所有步骤都是异步处理（但是上传一张完成之后处理下张重复使用`upload`方法 形成递归）
     */
    abstract static class AbstractUploader {

        /**
         * Message codes posted to the handler; each one maps to one UploadCallback method.
         */
        private final static int SUCCESS = 0, ERROR = 1, ALL_PROCESSED = 2;
        protected Context mContext;
        protected String mModule;
        protected String mSubPath;
        protected int mMaxSize;
        //所有需要上传的图片信息(本地路径)
        protected List<String> mImageLocalPaths;

        protected Handler handler;

        protected UploadUtil.UploadCallback mUploadCallback;

        /**
         * @param context         上下文
         * @param imageLocalPaths 图片本地路径
         * @param module          使用的模块 eg:用户头像，用户相册
         * @param subPath         子路径（userId，MPartyId）
         * @param maxSize         支持压缩后最大的大小
         * @param uploadCallback  上传回调
         */
        public AbstractUploader(Context context,
                                List<String> imageLocalPaths,
                                String module,
                                String subPath,
                                int maxSize,
                                UploadUtil.UploadCallback uploadCallback) {
            this.mContext = context;
            this.mModule = module;
            this.mSubPath = subPath;

            // The list is copied because upload removes each path from its head as that image
            // finishes, so the caller's list stays as it was; the copy must hold at least one
            // path, since upload reads index 0.
            this.mImageLocalPaths = new ArrayList<>(imageLocalPaths);

            this.mMaxSize = maxSize;
            // Zero or negative limits fall back to 300.
            if (mMaxSize <= 0) {
                mMaxSize = 300;
            }

            mUploadCallback = uploadCallback;

            // The Handler binds to the Looper of the constructing thread, so the uploader must be
            // built on a thread with a Looper, and every UploadCallback method then runs there
            // rather than on the upload threads.
            handler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    final Bundle data = msg.getData();
                    String imagePath = data.getString("imagePath");
                    // Messages are posted only while mUploadCallback is non-null, so it is used
                    // here without a check.
                    final UploadUtil.UploadCallback uploadCallback = mUploadCallback;
                    switch (msg.what) {
                        case SUCCESS:
                            String aliYunUrl = data.getString("aliYunUrl");
                            uploadCallback.onSuccess(aliYunUrl, imagePath);
                            break;
                        case ERROR:
                            uploadCallback.onFailure(imagePath);
                            break;
                        case ALL_PROCESSED:
                            HashMap<String, String> successUploadedImageResults = (HashMap<String, String>) data.getSerializable("successUploadedImageResults");
                            uploadCallback.onAllProcessed(successUploadedImageResults);
                            break;

                    }
                    // Returning false lets Handler.handleMessage run as well, which does nothing
                    // for a plain Handler.
                    return false;
                }
            });
            Log.e("", "");
        }

        /**
         * Each report is packed into a Bundle and posted, moving it from the worker or SDK thread
         * onto the handler's thread.
         */
        protected void onSuccess(String aliYunUrl, String imagePath) {
            Bundle data = new Bundle();
            data.putString("aliYunUrl", aliYunUrl);
            data.putString("imagePath", imagePath);
            Message message = new Message();
            message.what = SUCCESS;
            message.setData(data);
            handler.sendMessage(message);
        }

        /**
         * Sent once, after the last path has been removed, so no later upload writes to the map it
         * carries.
         */
        protected void onAllProcessed(HashMap<String, String> successUploadedImageResults) {
            Bundle data = new Bundle();
            data.putSerializable("successUploadedImageResults", successUploadedImageResults);
            Message message = new Message();
            message.what = ALL_PROCESSED;
            message.setData(data);
            handler.sendMessage(message);
        }

        /**
         * The path is stored with putSerializable but read back with getString, which works
         * because the stored value is a String.
         */
        protected void onFailure(String imagePath) {
            Bundle data = new Bundle();
            data.putSerializable("imagePath", imagePath);
            Message message = new Message();
            message.what = ERROR;
            message.setData(data);
            handler.sendMessage(message);
        }

        /**
         * 递归上传的
         */
        abstract public void upload();

    }

    static class OSSUploader extends AbstractUploader {
        /**
         * Local path to object key for each image uploaded so far; a path listed twice keeps only
         * its last key.
         */
        final HashMap<String, String> successUploadedImageResults = new HashMap<>();

        /**
         * @param context         上下文
         * @param imageLocalPaths 图片本地路径
         * @param module          使用的模块 eg:用户头像，用户相册
         * @param subPath         子路径（userId，MPartyId）
         * @param maxSize         支持压缩后最大的大小
         * @param uploadCallback  上传回调
         */
        public OSSUploader(Context context, List<String> imageLocalPaths, String module, String subPath, int maxSize, UploadCallback uploadCallback) {
            super(context, imageLocalPaths, module, subPath, maxSize, uploadCallback);
        }

        /**
         * 递归启动，上传一张图片，处理完一张再去处理下一张
         */
        @Override
        public void upload() {

            // Each call handles only the head of the list on a new thread, and the next call comes
            // only from this one's completion, so one image is in flight at a time and index 0
            // always names the current image.
            Thread addFriendThread = new Thread(new Runnable() {//开启线程
                @Override
                public void run() {
                    Looper.prepare();
                    // upload() is only re-entered when paths remain after a removal, so this read
                    // fails only when the caller passes an empty list.
                    final String localPath = mImageLocalPaths.get(0);
                    String saveRemoteUrl;
                    try {

                        // PictureUtil.getThumbnail produces the bitmap to send from mMaxSize; any
                        // exception here or while starting the upload is logged and counted as
                        // this image's failure.
                        Bitmap bm = PictureUtil.getThumbnail(App.instance, localPath, mMaxSize);
                        // An empty or null subPath drops the middle folder, as in
                        // hi_complaint/<uuid>.jpg versus hi_user_albums/42/<uuid>.jpg.
                        if (TextUtils.isEmpty(mSubPath)) {
                            saveRemoteUrl = mModule + "/" + UUID.randomUUID() + ".jpg";
                        } else {
                            saveRemoteUrl = mModule + "/" + mSubPath + "/" + UUID.randomUUID() + ".jpg";
                        }
                        // This resolves to the private five-argument upload below, not to the
                        // method being run.
                        upload(mContext, saveRemoteUrl, localPath, bm, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                            @Override
                            public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                                if (mUploadCallback != null) {
                                    // Without a callback the map entry and the report are skipped,
                                    // but the list still advances.
                                    successUploadedImageResults.put(localPath, putObjectRequest.getObjectKey());
                                    // A bare onSuccess here would resolve to this anonymous
                                    // class's own onSuccess, which does not take two Strings, so
                                    // the uploader's method is named explicitly.
                                    OSSUploader.super.onSuccess(putObjectRequest.getObjectKey(), localPath);
                                }
                                // The head is removed only after the report, so the recursive
                                // upload() finds the next image at index 0.
                                mImageLocalPaths.remove(0);
                                if (mImageLocalPaths.isEmpty()) {
                                    if (mUploadCallback != null) {
                                        OSSUploader.super.onAllProcessed(successUploadedImageResults);
                                    }
                                } else {
                                    upload();
                                }

                            }

                            @Override
                            public void onFailure(PutObjectRequest putObjectRequest, ClientException e, ServiceException e1) {
                                // 请求异常
                                Log.e("UploadUtil", e + "");
                                // An OSS failure only skips this image; onUploadFailure carries
                                // the batch on to the next one.
                                onUploadFailure(localPath);
                            }
                        });


                    } catch (Exception ex) {
                        Log.e("UploadUtil", ex + "");
                        onUploadFailure(localPath);
                    }

                }
            });
            addFriendThread.start();
        }

        /**
         * 图片上传失败调用
         */
        private void onUploadFailure(String localPath) {
            // Mirrors the success path without a map entry: the failed path is reported and
            // removed, then the batch either continues or ends with onAllProcessed, so one bad
            // image does not stop the rest.
            if (mUploadCallback != null) {
                super.onFailure(localPath);
            }
            mImageLocalPaths.remove(0);
            if (mImageLocalPaths.isEmpty()) {
                if (mUploadCallback != null) {
                    super.onAllProcessed(successUploadedImageResults);
                }
            } else {
                upload();
            }
        }

        /**
         * Every upload goes to this fixed endpoint; only the bucket and keys come from Config.
         */
        public static final String ALI_YUN_ENDPOINT = "oss-cn-hangzhou.aliyuncs.com";

        /**
         * 上传图片的模块
         *
         * @param objKey    上传到阿里云后的路径，例如isseue/IMG_1.png
         * @param localPath 图片本地路径，上传失败时使用
         * @param bitmap    要上传的图片
         * @param callback  上传回调
         */
        private void upload(final Context context, final String objKey, final String localPath, final Bitmap bitmap, final OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {

            // Each image first waits for HiPartyApi.getCofnig; Config's bucket and keys are read
            // only in its success branch, and its error branch counts as this image's failure.
            HiPartyApi.getCofnig(context, new HiPartyApi.GetConfigCallback() {
                @Override
                public void onSuccess() {

                    OSSClient oss = GetOSSClient();

                    String bucketName = Config.A_LI_YUN_KEY_BUCKET.replaceAll(" ", "");

                    // The bitmap is sent from memory as the bytes from CommonMethod.bitmap2Bytes,
                    // under the key built in upload(), which getObjectKey() later returns
                    // unchanged.
                    PutObjectRequest put = new PutObjectRequest(bucketName, objKey, CommonMethod.bitmap2Bytes(bitmap));
                    // The progress listener is empty, so no progress reaches UploadCallback.
                    put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                        @Override
                        public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                        }
                    });
                    // asyncPutObject returns at once; the SDK later calls the callback, and that
                    // call drives the next image.
                    oss.asyncPutObject(put, callback);
                }

                @Override
                public void onError(String errorMessage, String code) {

                    onUploadFailure(localPath);
                }
            });

        }

        /**
         * 获取阿里云OSSclient 用 账户的AccessKeyId 和AccessKeySecret 去login
         */
        private static OSSClient GetOSSClient() {

            // A new client is built for every image from the access key id and secret held in
            // Config.
            OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(Config.A_LI_YUN_ACCESS_KEY_ID, Config.A_LI_YUN_KEY_SECRET);

            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
            conf.setSocketTimeout(15 * 1000); // socket超时15秒
            conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
            conf.setMaxErrorRetry(2); // 失败后最大重试次数2次


            OSSClient oss = new OSSClient(App.instance, ALI_YUN_ENDPOINT, credentialProvider, conf);

            return oss;

        }
    }
}
