/*
 * Uploads a local video file or an in-memory bitmap to the Aliyun OSS bucket named in Config and
 * reports the object key and size to an OnUploadListener. Each public call stores the listener,
 * builds a key from folder, user id and a random UUID plus extension, and hands off to a private
 * method that waits for HiPartyApi.getCofnig, builds a new OSS client and starts an asynchronous
 * put. The progress callback keeps the latest total size in a field that the success path reads,
 * so the instance carries state between progress and completion.
 */
package com.zalrerix.hiparty.util;

import android.content.Context;
import android.graphics.Bitmap;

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

import java.util.UUID;

public class UploadVideo {

	public final String videoType = "video/mp4";

	private OnUploadListener listener;
	private Context context;
	public UploadVideo(Context context){
		this.context = context;
	}
	public static final String HI_RELEASE_VIDEO = "community/video";
	public static final String HI_RELEASE_PICTURE = "community/image";
	public static final String CHAT_VIDEO = "chat/video";
	/**
	 * Total size from the latest progress event of any upload on this instance; it stays 0 until
	 * one arrives and is reported to onSuccess as the size.
	 */
	private long totalSize;

	public void uploadVideo(String localUri,int userId,String videoUrl,OnUploadListener listener){
		this.listener = listener;
		// For example a videoUrl of community/video and user 42 give
		// community/video/42/<uuid>.mp4; the callbacks below call the listener passed in here, not
		// the field.
		String saveRemotePath = videoUrl+"/" + userId+"/"+ UUID.randomUUID()+ ".mp4";
		uploadVideo(context, saveRemotePath, localUri, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
			@Override
			public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
				listener.onSuccess(putObjectRequest.getObjectKey(), totalSize);
			}

			@Override
			public void onFailure(PutObjectRequest putObjectRequest, ClientException e, ServiceException e1) {
				listener.onFail();
			}
		});
	}

	public void uploadVideoBitmap(Bitmap bitmap,int userId,OnUploadListener listener){
		this.listener = listener;
		// Bitmaps are filed under community/image/<userId>/ with a .png name, and the bytes come
		// from CommonMethod.bitmap2Bytes.
		String saveRemotePath = HI_RELEASE_PICTURE+"/" + userId+"/"+ UUID.randomUUID()+ ".png";
		upload(context, saveRemotePath, bitmap, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
			@Override
			public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
				listener.onSuccess(putObjectRequest.getObjectKey(), totalSize);
			}

			@Override
			public void onFailure(PutObjectRequest putObjectRequest, ClientException e, ServiceException e1) {
				listener.onFail();
			}
		});
	}
	/**
	 * onSuccess receives the object key, not a full URL, along with the last total size recorded.
	 */
	public interface OnUploadListener{
		void onSuccess(String url, long size);
		void onFail();
	}


	/**
	 * 上传本地视频文件，并记录上传的总大小
	 */
	private void uploadVideo(final Context context, final String saveRemotePath, final String uri, final OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
		// Nothing is sent until HiPartyApi.getCofnig succeeds; Config's bucket and keys are read
		// only after that.
		HiPartyApi.getCofnig(context, new HiPartyApi.GetConfigCallback() {

			@Override
			public void onSuccess() {
				OSSClient oss = GetOSSClient();

				String bucketName = Config.A_LI_YUN_KEY_BUCKET.replaceAll(" ", "");
				// This three-string form of PutObjectRequest uploads from a local file path, so
				// uri must name a file on the device.
				PutObjectRequest put = new PutObjectRequest(bucketName, saveRemotePath, uri);
				put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
					@Override
					public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
						// Overwritten on each progress event, so the success report carries the
						// size seen last.
						UploadVideo.this.totalSize = totalSize;

					}
				});
				oss.asyncPutObject(put, callback);
			}

			@Override
			public void onError(String errorMessage, String code) {
				// Without the storage settings nothing is uploaded: reported as a failed upload.
				callback.onFailure(null, null, null);
			}
		});

	}

	private void upload(final Context context, final String saveRemotePath, final Bitmap bitmap, final OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {

		HiPartyApi.getCofnig(context, new HiPartyApi.GetConfigCallback() {
			@Override
			public void onSuccess() {

				OSSClient oss = GetOSSClient();

				String bucketName = Config.A_LI_YUN_KEY_BUCKET.replaceAll(" ", "");

				PutObjectRequest put = new PutObjectRequest(bucketName, saveRemotePath, CommonMethod.bitmap2Bytes(bitmap));
				put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
					@Override
					public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
						UploadVideo.this.totalSize = totalSize;
					}
				});
				oss.asyncPutObject(put, callback);
			}

			@Override
			public void onError(String errorMessage, String code) {
				// As in uploadVideo, a config error becomes a failed upload with null arguments,
				// which the listeners here ignore.
				callback.onFailure(null, null, null);
			}
		});

	}



		public static final String ALI_YUN_ENDPOINT = "oss-cn-hangzhou.aliyuncs.com";

		/**
		 * 获取阿里云OSSclient 用 账户的AccessKeyId 和AccessKeySecret 去login
		 */
		private static OSSClient GetOSSClient(){

			// A new client is built for each upload from the key pair in Config, with the same
			// timeouts, concurrency and retry settings as UploadUtil.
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
