/*
 * Carries a gift notification as a custom Rong chat message: the sender's and receiver's user id
 * and name, plus an endedRobGift marker, all held as strings. obtain fills a new instance. encode
 * writes the fields as a UTF-8 JSON object, and the byte[] constructor reads that JSON back, so
 * both sides must use the same key names. For passing between Android components, writeToParcel
 * and the Parcel constructor write and read the same five fields in one fixed order. CREATOR
 * routes unparcelling to that constructor.
 */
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
 * The tag value is the type name the Rong library uses to tell this message apart from others, so
 * sending and receiving clients must register the same string.
 */
@MessageTag(value = "HPGiftNotificationMsg", flag = 3)
public class HPGiftNotificationMessage extends MessageContent {
	/**
	 * 消息内容
	 **/
	private String sendUserName;
	private String sendUserId; //发礼物的人
	private String receiveUserName; //领取礼物的人
	private String receiveUserId;
	/**
	 * HPGiftNotificationMessageItemProvider checks this for "1" when the current user is the
	 * sender, and then shows the sender that the gift has been fully taken.
	 */
	private String endedRobGift;

	public String getEndedRobGift() {
		return endedRobGift;
	}

	public void setEndedRobGift(String endedRobGift) {
		this.endedRobGift = endedRobGift;
	}

	public String getReceiveUserId() {
		return receiveUserId;
	}

	public void setReceiveUserId(String receiveUserId) {
		this.receiveUserId = receiveUserId;
	}


	public String getSendUserName() {
		return sendUserName;
	}

	public void setSendUserName(String sendUserName) {
		this.sendUserName = sendUserName;
	}

	public String getSendUserId() {
		return sendUserId;
	}

	public void setSendUserId(String sendUserId) {
		this.sendUserId = sendUserId;
	}

	public String getReceiveUserName() {
		return receiveUserName;
	}

	public void setReceiveUserName(String receiveUserName) {
		this.receiveUserName = receiveUserName;
	}

	public HPGiftNotificationMessage() {
	}

	/**
	 * 构造函数
	 *
	 * @param sendUserId 发送者ID
	 * @param sendUserName 发送者名称
	 * @param receiveUserName 领取者名称
	 */
	public static HPGiftNotificationMessage obtain(String sendUserId, String sendUserName,
												   String receiveUserName,String receiveUserId,String endedRobGift) {
		// No argument is checked, so a null passed here stays null and is later left out of the
		// JSON by encode.
		HPGiftNotificationMessage model = new HPGiftNotificationMessage();
		model.setSendUserId(sendUserId);
		model.setSendUserName(sendUserName);
		model.setReceiveUserName(receiveUserName);
		model.setReceiveUserId(receiveUserId);
		model.setEndedRobGift(endedRobGift);
		return model;
	}

	@Override
	public byte[] encode() {
		JSONObject jsonObj = new JSONObject();
		try {
			// With org.json, putting a null value removes the key rather than storing null, so a
			// null field is simply absent from the payload and stays null after decoding.
			jsonObj.put("sendUserId", getSendUserId());
			jsonObj.put("sendUserName", getSendUserName());
			jsonObj.put("receiveUserName", getReceiveUserName());
			jsonObj.put("receiveUserId",receiveUserId);
			jsonObj.put("endedRobGift",endedRobGift);
		} catch (JSONException e) {
			// If filling the object fails, the failure is only logged, and the partly filled
			// object is still encoded below.
			Log.e("JSONException", e.getMessage());
		}

		try {
			// UTF-8 is a charset every Java platform must support, so the null return after this
			// block is reached only if this conversion throws.
			return jsonObj.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Rebuilds a message from the bytes produced by encode; any field whose key is missing stays
	 * null.
	 */
	public HPGiftNotificationMessage(byte[] data) {
		String jsonStr = null;

		try {
			jsonStr = new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		try {
			// If the bytes are not valid JSON, the JSONException is printed and all five fields
			// remain null; the constructor still completes.
			JSONObject jsonObj = new JSONObject(jsonStr);


			// Each key is read only when present, so a payload without, for example, endedRobGift
			// leaves that field null rather than an empty string.
			if (jsonObj.has("receiveUserName")) {
				receiveUserName = jsonObj.optString("receiveUserName");
			}

			if (jsonObj.has("sendUserName")) {
				sendUserName = jsonObj.optString("sendUserName");
			}

			if (jsonObj.has("sendUserId")) {
				sendUserId = jsonObj.optString("sendUserId");
			}
			
			if (jsonObj.has("receiveUserId")) {
				receiveUserId = jsonObj.optString("receiveUserId");
			}
			if (jsonObj.has("endedRobGift")) {
				endedRobGift = jsonObj.optString("endedRobGift");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 读取接口，目的是要从Parcel中构造一个实现了Parcelable的类的实例处理。因为实现类在这里还是不可知的，所以需要用到模板的方式，继承类名通过模板参数传入。
	 * 为了能够实现模板参数的传入，这里定义Creator嵌入接口,内含两个接口函数分别返回单个和多个继承类实例。
	 */
	public static final Parcelable.Creator<HPGiftNotificationMessage> CREATOR = new Parcelable.Creator<HPGiftNotificationMessage>() {

		@Override
		public HPGiftNotificationMessage createFromParcel(Parcel source) {
			// Delegates to the Parcel constructor, which reads the fields back in the order
			// writeToParcel wrote them.
			return new HPGiftNotificationMessage(source);
		}

		@Override
		public HPGiftNotificationMessage[] newArray(int size) {
			return new HPGiftNotificationMessage[size];
		}
	};

	/**
	 * 描述了包含在 Parcelable 对象排列信息中的特殊对象的类型。
	 *
	 * @return 一个标志位，表明Parcelable对象特殊对象类型集合的排列。
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * 将类的数据写入外部提供的 Parcel 中。
	 *
	 * @param dest 对象被写入的 Parcel。
	 * @param flags 对象如何被写入的附加标志。
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here (sendUserName, sendUserId, receiveUserName, receiveUserId, endedRobGift)
		// must match the reads in the Parcel constructor exactly, or the values land in the wrong
		// fields.
		ParcelUtils.writeToParcel(dest, sendUserName);
		ParcelUtils.writeToParcel(dest, sendUserId);
		ParcelUtils.writeToParcel(dest, receiveUserName);
		ParcelUtils.writeToParcel(dest, receiveUserId);
		ParcelUtils.writeToParcel(dest, endedRobGift);
	}

	/**
	 * Reads the five strings in the same order writeToParcel wrote them.
	 */
	public HPGiftNotificationMessage(Parcel in) {
		sendUserName = ParcelUtils.readFromParcel(in);
		sendUserId = ParcelUtils.readFromParcel(in);
		receiveUserName = ParcelUtils.readFromParcel(in);
		receiveUserId = ParcelUtils.readFromParcel(in);
		endedRobGift = ParcelUtils.readFromParcel(in);
	}
}
