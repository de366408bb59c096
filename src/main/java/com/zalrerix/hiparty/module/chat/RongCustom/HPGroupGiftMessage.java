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
 * 群礼物消息，giftCount 为可抢的份数
 */
@MessageTag(value = "HPGroupGiftMsg", flag = 3)
public class HPGroupGiftMessage extends MessageContent {
	private String giftName;
	private String giftUrl;
	private String giftPrice;
	private Long orderId;
	private int giftCount;

	public String getGiftName() {
		return giftName;
	}

	public String getGiftUrl() {
		return giftUrl;
	}

	public String getGiftPrice() {
		return giftPrice;
	}

	public Long getOrderId() {
		return orderId;
	}

	public int getGiftCount() {
		return giftCount;
	}

	public HPGroupGiftMessage() {
	}

	public static HPGroupGiftMessage obtain(String giftName, String giftUrl, String giftPrice, Long orderId, int giftCount) {
		HPGroupGiftMessage model = new HPGroupGiftMessage();
		model.giftName = giftName;
		model.giftUrl = giftUrl;
		model.giftPrice = giftPrice;
		model.orderId = orderId;
		model.giftCount = giftCount;
		return model;
	}

	@Override
	public byte[] encode() {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("giftName", giftName);
			jsonObj.put("giftUrl", giftUrl);
			jsonObj.put("giftPrice", giftPrice);
			jsonObj.put("orderId", orderId);
			jsonObj.put("giftCount", giftCount);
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

	public HPGroupGiftMessage(byte[] data) {
		try {
			JSONObject jsonObj = new JSONObject(new String(data, "UTF-8"));
			if (jsonObj.has("giftName")) {
				giftName = jsonObj.optString("giftName");
			}
			if (jsonObj.has("giftUrl")) {
				giftUrl = jsonObj.optString("giftUrl");
			}
			if (jsonObj.has("giftPrice")) {
				giftPrice = jsonObj.optString("giftPrice");
			}
			if (jsonObj.has("orderId")) {
				orderId = jsonObj.optLong("orderId");
			}
			giftCount = jsonObj.optInt("giftCount");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public static final Parcelable.Creator<HPGroupGiftMessage> CREATOR = new Parcelable.Creator<HPGroupGiftMessage>() {

		@Override
		public HPGroupGiftMessage createFromParcel(Parcel source) {
			return new HPGroupGiftMessage(source);
		}

		@Override
		public HPGroupGiftMessage[] newArray(int size) {
			return new HPGroupGiftMessage[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelUtils.writeToParcel(dest, giftName);
		ParcelUtils.writeToParcel(dest, giftUrl);
		ParcelUtils.writeToParcel(dest, giftPrice);
		dest.writeValue(orderId);
		dest.writeInt(giftCount);
	}

	public HPGroupGiftMessage(Parcel in) {
		giftName = ParcelUtils.readFromParcel(in);
		giftUrl = ParcelUtils.readFromParcel(in);
		giftPrice = ParcelUtils.readFromParcel(in);
		orderId = (Long) in.readValue(Long.class.getClassLoader());
		giftCount = in.readInt();
	}
}
