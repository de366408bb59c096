// Stand-in for the IM SDK's image message. Sent with a local file, it is uploaded to the server
// stand-in's storage by RongIMClient.sendMessage; receivers get the remote address.
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "RC:ImgMsg", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class ImageMessage extends MessageContent {
    private Uri thumUri;
    private Uri localUri;
    private Uri remoteUri;

    public static ImageMessage obtain(Uri thumUri, Uri localUri) {
        ImageMessage message = new ImageMessage();
        message.thumUri = thumUri;
        message.localUri = localUri;
        return message;
    }

    private ImageMessage() {
    }

    public ImageMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            remoteUri = parse(json.optString("imageUri", null));
            thumUri = parse(json.optString("thumUri", null));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** A local thumbnail can't be reached by the receiver, so the remote image stands in for it. */
    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("imageUri", text(remoteUri));
            boolean localThumb = thumUri == null || "file".equals(thumUri.getScheme());
            // The SDK's image message carries its thumbnail inline, as Base64 JPEG text under
            // "content", whereas this stub sends only an address under "thumUri", and its byte[]
            // constructor reads that key back.
            json.put("thumUri", text(localThumb ? remoteUri : thumUri));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    public Uri getThumUri() {
        return thumUri;
    }

    public Uri getLocalUri() {
        return localUri;
    }

    public Uri getRemoteUri() {
        return remoteUri;
    }

    public void setRemoteUri(Uri remoteUri) {
        this.remoteUri = remoteUri;
    }

    private static Uri parse(String text) {
        return text == null ? null : Uri.parse(text);
    }

    private static String text(Uri uri) {
        return uri == null ? null : uri.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, text(thumUri));
        ParcelUtils.writeToParcel(dest, text(localUri));
        ParcelUtils.writeToParcel(dest, text(remoteUri));
    }

    public static final Creator<ImageMessage> CREATOR = new Creator<ImageMessage>() {
        @Override
        public ImageMessage createFromParcel(Parcel in) {
            ImageMessage message = new ImageMessage();
            message.thumUri = parse(ParcelUtils.readFromParcel(in));
            message.localUri = parse(ParcelUtils.readFromParcel(in));
            message.remoteUri = parse(ParcelUtils.readFromParcel(in));
            return message;
        }

        @Override
        public ImageMessage[] newArray(int size) {
            return new ImageMessage[size];
        }
    };
}
