package com.zalrerix.hiparty.module.chat.RongCustom;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 短视频消息，videoDuration 为秒数
 */
@MessageTag(value = "HPVideoMsg", flag = 3)
public class HPVideoMessage extends MessageContent {
	private String thumbnailUrl;
	private String videoUrl;
	private String videoDuration;

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public String getVideoDuration() {
		return videoDuration;
	}

	public HPVideoMessage() {
	}

	public static HPVideoMessage obtain(String thumbnailUrl, String videoUrl, String videoDuration) {
		HPVideoMessage model = new HPVideoMessage();
		model.thumbnailUrl = thumbnailUrl;
		model.videoUrl = videoUrl;
		model.videoDuration = videoDuration;
		return model;
	}

	@Override
	public byte[] encode() {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("thumbnailUrl", thumbnailUrl);
			jsonObj.put("videoUrl", videoUrl);
			jsonObj.put("videoDuration", videoDuration);
		} catch (JSONException e) {
			Log.e("JSONException", e.getMessage());
		}
		try {
			return jsonObj.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	public HPVideoMessage(byte[] data) {
		try {
			JSONObject jsonObj = new JSONObject(new String(data, "UTF-8"));
			if (jsonObj.has("thumbnailUrl")) {
				thumbnailUrl = jsonObj.optString("thumbnailUrl");
			}
			if (jsonObj.has("videoUrl")) {
				videoUrl = jsonObj.optString("videoUrl");
			}
			if (jsonObj.has("videoDuration")) {
				videoDuration = jsonObj.optString("videoDuration");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public static final Parcelable.Creator<HPVideoMessage> CREATOR = new Parcelable.Creator<HPVideoMessage>() {

		@Override
		public HPVideoMessage createFromParcel(Parcel source) {
			return new HPVideoMessage(source);
		}

		@Override
		public HPVideoMessage[] newArray(int size) {
			return new HPVideoMessage[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelUtils.writeToParcel(dest, thumbnailUrl);
		ParcelUtils.writeToParcel(dest, videoUrl);
		ParcelUtils.writeToParcel(dest, videoDuration);
	}

	public HPVideoMessage(Parcel in) {
		thumbnailUrl = ParcelUtils.readFromParcel(in);
		videoUrl = ParcelUtils.readFromParcel(in);
		videoDuration = ParcelUtils.readFromParcel(in);
	}
}
