/*
 * Carries a wine gift as a custom Rong chat message: an order id, a wine image url, display text,
 * a display tag, and an expected accept time, all strings. obtain fills a new instance. encode
 * writes the fields as UTF-8 JSON, and the byte[] constructor parses it back using the same key
 * names. writeToParcel and the Parcel constructor move the same five fields in one fixed order.
 * HPPresentWineMessageItemProvider reads displayTag and expectAcceptTime to decide what the
 * sender's bubble shows.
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
 * The tag value is the type name the Rong library uses to match this message; sending and
 * receiving clients must register the same string.
 */
@MessageTag(value = "HPPresentWineMsg", flag = 3)
public class HPPresentWineMessage extends MessageContent {
	/**
	 * 消息内容
	 **/
	private String orderId;
	private String wineUrl;
	private String content;
	/**
	 * On sent messages the item provider compares this with "1": "1" shows the label 赠酒, and any
	 * other value shows expectAcceptTime instead.
	 */
	private String displayTag;
	/**
	 * Kept and shown as an opaque string; no date parsing happens anywhere here.
	 */
	private String expectAcceptTime;

	public String getExpectAcceptTime() {
		return expectAcceptTime;
	}

	public void setExpectAcceptTime(String expectAcceptTime) {
		this.expectAcceptTime = expectAcceptTime;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getWineUrl() {
		return wineUrl;
	}

	public void setWineUrl(String wineUrl) {
		this.wineUrl = wineUrl;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDisplayTag() {
		return displayTag;
	}

	public void setDisplayTag(String displayTag) {
		this.displayTag = displayTag;
	}

	public HPPresentWineMessage() {
	}

	/**
	 * 构造函数
	 *
	 * @param orderId 订单ID
	 * @param wineUrl 酒的图片地址
	 * @param content 内容
	 */
	public static HPPresentWineMessage obtain(String orderId, String wineUrl,
											  String content,String displayTag,String expectAcceptTime) {
		// No argument is checked; nulls stay null and are omitted by encode.
		HPPresentWineMessage model = new HPPresentWineMessage();
		model.setOrderId(orderId);
		model.setWineUrl(wineUrl);
		model.setContent(content);
		model.setDisplayTag(displayTag);
		model.setExpectAcceptTime(expectAcceptTime);
		return model;
	}

	@Override
	public byte[] encode() {
		JSONObject jsonObj = new JSONObject();
		try {
			// With org.json, putting a null value removes the key, so null fields are left out of
			// the payload and come back as null after decoding.
			jsonObj.put("orderId", getOrderId());
			jsonObj.put("wineUrl", getWineUrl());
			jsonObj.put("content", getContent());
			jsonObj.put("displayTag", getDisplayTag());
			jsonObj.put("expectAcceptTime", getExpectAcceptTime());
		} catch (JSONException e) {
			// A failure while filling the object is only logged, and the partial object is still
			// encoded.
			Log.e("JSONException", e.getMessage());
		}

		try {
			// UTF-8 support is required on every Java platform, so the null return below is
			// reached only if this conversion throws.
			return jsonObj.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	public HPPresentWineMessage(byte[] data) {
		String jsonStr = null;

		try {
			jsonStr = new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		try {
			// Invalid JSON makes this throw; the exception is printed and every field stays null.
			JSONObject jsonObj = new JSONObject(jsonStr);


			// Each key is optional: a missing key leaves its field null instead of an empty
			// string.
			if (jsonObj.has("orderId")) {
				orderId = jsonObj.optString("orderId");
			}

			if (jsonObj.has("wineUrl")) {
				wineUrl = jsonObj.optString("wineUrl");
			}

			if (jsonObj.has("content")) {
				content = jsonObj.optString("content");
			}
			
			if (jsonObj.has("displayTag")) {
				displayTag = jsonObj.optString("displayTag");
			}
			if (jsonObj.has("expectAcceptTime")) {
				expectAcceptTime = jsonObj.optString("expectAcceptTime");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 读取接口，目的是要从Parcel中构造一个实现了Parcelable的类的实例处理。因为实现类在这里还是不可知的，所以需要用到模板的方式，继承类名通过模板参数传入。
	 * 为了能够实现模板参数的传入，这里定义Creator嵌入接口,内含两个接口函数分别返回单个和多个继承类实例。
	 */
	public static final Parcelable.Creator<HPPresentWineMessage> CREATOR = new Parcelable.Creator<HPPresentWineMessage>() {

		@Override
		public HPPresentWineMessage createFromParcel(Parcel source) {
			// Hands the Parcel to the constructor that reads fields in writeToParcel's order.
			return new HPPresentWineMessage(source);
		}

		@Override
		public HPPresentWineMessage[] newArray(int size) {
			return new HPPresentWineMessage[size];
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
		// Write order (orderId, wineUrl, content, displayTag, expectAcceptTime) must match the
		// reads in the Parcel constructor one for one.
		ParcelUtils.writeToParcel(dest, orderId);
		ParcelUtils.writeToParcel(dest, wineUrl);
		ParcelUtils.writeToParcel(dest, content);
		ParcelUtils.writeToParcel(dest, displayTag);
		ParcelUtils.writeToParcel(dest, expectAcceptTime);
	}

	/**
	 * Reads the five strings back in the order writeToParcel wrote them.
	 */
	public HPPresentWineMessage(Parcel in) {
		orderId = ParcelUtils.readFromParcel(in);
		wineUrl = ParcelUtils.readFromParcel(in);
		content = ParcelUtils.readFromParcel(in);
		displayTag = ParcelUtils.readFromParcel(in);
		expectAcceptTime = ParcelUtils.readFromParcel(in);
	}
}
