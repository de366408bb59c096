/*
 * Shows a chat ImageMessage at full size. The thumbnail loads first; its callback posts a message
 * to MHandler, which shows the thumbnail and starts loading the remote image. When the remote
 * image arrives, it replaces the thumbnail and the progress bar is hidden. Tapping the full image
 * closes the screen.
 */
package com.zalrerix.hiparty.module.chat;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

import java.lang.ref.WeakReference;

/**
 * 查看消息中的大图
 *
 */
public class LookImageActivity extends BaseActivity {
	@InjectView(R.id.im_thum_uri) ImageView imThumUri;
	@InjectView(R.id.pb_image) ProgressBar pbImage;
	@InjectView(R.id.iv_look) ImageView ivLook;
	/**
	 * what codes that the thumbnail callbacks post to mHandler.
	 */
	private final int THUM_Success = 1;
	private final int THUM_Fail =2;
	private Message message;
	private ImageMessage imageMessage;
	private MHandler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_look_image);
		ButterKnife.inject(this);
		ivLook.setVisibility(View.VISIBLE);
		// Requires a "message" parcelable extra whose content is an ImageMessage; the cast below
		// fails for any other content type.
		message = getIntent().getExtras().getParcelable("message");
		imageMessage = (ImageMessage) message.getContent();
		mHandler = new MHandler(this);
		pbImage.setVisibility(View.VISIBLE);
		Picasso.with(getApplicationContext()).load(imageMessage.getThumUri()).into(new Target() {
		          @Override
		          public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
		            // imThumUri becomes null after ButterKnife.reset in onDestroy, so a late
		            // callback does nothing.
		            if (imThumUri == null) return;
		            imThumUri.setImageBitmap(bitmap);
					mHandler.sendEmptyMessage(THUM_Success);
		          }

		          @Override
		          public void onBitmapFailed(Drawable errorDrawable) {
					  mHandler.sendEmptyMessage(THUM_Success);
				  }

		          @Override
		          public void onPrepareLoad(Drawable placeHolderDrawable) {
		          }
		        });
	}
	/**
	 * On success it hides the thumbnail, shows the full image and hides the progress bar; on
	 * failure nothing changes and the progress bar stays visible.
	 */
	public void loadBigImage(){
		Picasso.with(getApplicationContext()).load(imageMessage.getRemoteUri()).into(new Target() {
			@Override
			public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
				if (imThumUri == null) return;
				imThumUri.setVisibility(View.GONE);
				ivLook.setImageBitmap(bitmap);
				ivLook.setVisibility(View.VISIBLE);
				pbImage.setVisibility(View.GONE);
			}

			@Override
			public void onBitmapFailed(Drawable errorDrawable) {
			}

			@Override
			public void onPrepareLoad(Drawable placeHolderDrawable) {
			}
		});
	}

	@OnClick(R.id.iv_look)
	public void ivLookColse(){
		finish();
	}

	public void msgHandler(android.os.Message msg){
		// The same null check as the callbacks skips messages that arrive after onDestroy.
		if (imThumUri == null) return;
		switch (msg.what){
			case THUM_Success:
				imThumUri.setVisibility(View.VISIBLE);
				ivLook.setVisibility(View.GONE);
				loadBigImage();
				break;
			case THUM_Fail:
				imThumUri.setVisibility(View.VISIBLE);
				ivLook.setVisibility(View.GONE);
				loadBigImage();
				break;
		}
	}
	@Override
	public void onDestroy(){
		super.onDestroy();
		// Nulls the injected views, which the null checks in the callbacks and in msgHandler rely
		// on.
		ButterKnife.reset(this);
	}
	/**
	 * Holding the activity weakly lets a finished activity be collected even while messages are
	 * still queued; handleMessage skips delivery once it is gone.
	 */
	private static class MHandler extends Handler {
		private WeakReference<LookImageActivity> lookImageActivityWeakReference;
		public MHandler(LookImageActivity lookImageActivity) {
			lookImageActivityWeakReference = new WeakReference<>(lookImageActivity);
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if(lookImageActivityWeakReference.get() != null){
				lookImageActivityWeakReference.get().msgHandler(msg);
			}
		}
	}
}
