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
 * 个人名片消息
 */
@MessageTag(value = "HPVisitCardMsg", flag = 3)
public class HPVisitCardMessage extends MessageContent {
	private String nickName;
	private String avatarUrl;
	private String friendId;

	public String getNickName() {
		return nickName;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public String getFriendId() {
		return friendId;
	}

	public HPVisitCardMessage() {
	}

	public static HPVisitCardMessage obtain(String nickName, String avatarUrl, String friendId) {
		HPVisitCardMessage model = new HPVisitCardMessage();
		model.nickName = nickName;
		model.avatarUrl = avatarUrl;
		model.friendId = friendId;
		return model;
	}

	@Override
	public byte[] encode() {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("nickName", nickName);
			jsonObj.put("avatarUrl", avatarUrl);
			jsonObj.put("friendId", friendId);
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

	public HPVisitCardMessage(byte[] data) {
		try {
			JSONObject jsonObj = new JSONObject(new String(data, "UTF-8"));
			if (jsonObj.has("nickName")) {
				nickName = jsonObj.optString("nickName");
			}
			if (jsonObj.has("avatarUrl")) {
				avatarUrl = jsonObj.optString("avatarUrl");
			}
			if (jsonObj.has("friendId")) {
				friendId = jsonObj.optString("friendId");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public static final Parcelable.Creator<HPVisitCardMessage> CREATOR = new Parcelable.Creator<HPVisitCardMessage>() {

		@Override
		public HPVisitCardMessage createFromParcel(Parcel source) {
			return new HPVisitCardMessage(source);
		}

		@Override
		public HPVisitCardMessage[] newArray(int size) {
			return new HPVisitCardMessage[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelUtils.writeToParcel(dest, nickName);
		ParcelUtils.writeToParcel(dest, avatarUrl);
		ParcelUtils.writeToParcel(dest, friendId);
	}

	public HPVisitCardMessage(Parcel in) {
		nickName = ParcelUtils.readFromParcel(in);
		avatarUrl = ParcelUtils.readFromParcel(in);
		friendId = ParcelUtils.readFromParcel(in);
	}
}
