// Stand-in for the IM SDK's message content base: each type encodes itself to bytes (JSON) and is
// decoded through its byte[] constructor; it is Parcelable so a Message can go into an Intent.
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {

    public abstract byte[] encode();
}
