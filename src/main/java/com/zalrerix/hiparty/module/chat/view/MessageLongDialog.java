/*
 * A dialog shown on a long-press of a chat message that offers delete, copy and forward actions.
 * The dialog's show runs onCreate, which binds the rows, and setValueView must follow to supply
 * the Handler and the message. Delete and forward report to the Handler with DELETE_MESSAGE or
 * TRANSMIT_MESSAGE. Copy writes the text to the clipboard. Every action clears the bindings and
 * dismisses the dialog.
 */
package com.zalrerix.hiparty.module.chat.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.util.CommonMethod;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class MessageLongDialog extends Dialog {

  public static final int DELETE_MESSAGE = 1;
  @InjectView(R.id.ll_delete) LinearLayout llDelete;
  @InjectView(R.id.ll_copy) LinearLayout llCopy;
  @InjectView(R.id.ll_transmit) LinearLayout llTransmit;
  private LinearLayout layout;
  private Handler handler;
  /**
   * This is the IM library's Message, not android.os.Message, which the delete handler names in
   * full to avoid the clash.
   */
  private Message message;
  public static final int REPEAT_MESSAGE = 2;
  private Context context;
  public static final int TRANSMIT_MESSAGE = 4;

  public MessageLongDialog(Context context) {
    super(context, R.style.dialog);
    this.context = context;
  }

  public MessageLongDialog(Context context, int theme) {
    super(context, theme);
    this.context = context;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_message_long);
    ButterKnife.inject(this);
  }

  public void setHandler(Handler handler) {
    this.handler = handler;
  }

  /**
   * The message is sent only when a handler is set. The pressed chat message travels in obj so the
   * receiver knows what to delete.
   */
  @OnClick(R.id.ll_delete) public void onLlDelete() {
    if (handler != null) {
      android.os.Message msg = new android.os.Message();
      msg.what = DELETE_MESSAGE;
      msg.obj = message;
      handler.sendMessage(msg);
    }
    // After this the row fields are null, so setValueView must not be called again on this
    // instance.
    ButterKnife.reset(this);
    dismiss();
  }

  @OnClick(R.id.ll_copy) public void onLlCopy() {
    // The cast relies on setValueView making this row visible only when the content is a
    // TextMessage.
    TextMessage textMessage = (TextMessage) message.getContent();
    ClipboardManager clip = (ClipboardManager) context.getSystemService(
        Context.CLIPBOARD_SERVICE);
    clip.setText(textMessage.getContent());

    ButterKnife.reset(this);
    dismiss();
  }

  @OnClick(R.id.ll_transmit) public void transmitFriend() {

    if (handler != null) {
      if (handler != null) {
        // The forward request carries no data, only the TRANSMIT_MESSAGE code.
        handler.sendEmptyMessage(TRANSMIT_MESSAGE);
      }
    }
    ButterKnife.reset(this);
    dismiss();
  }

  public void setValueView(Handler handler, Message message) {
    this.handler = handler;
    this.message = message;

    // Delete and forward are shown for every message. Copy is shown only for text content.
    llDelete.setVisibility(View.VISIBLE);
    llTransmit.setVisibility(View.VISIBLE);

    if (message.getContent() instanceof TextMessage) {
      llCopy.setVisibility(View.VISIBLE);
    }
  }

  @Override public void show() {
    super.show();
    WindowManager.LayoutParams lp = getWindow().getAttributes();
    // The cast requires an Activity context, and the width is set from it after super.show so the
    // window already exists.
    lp.width = CommonMethod.getWidthPixels((Activity) context);
    getWindow().setAttributes(lp);
  }
}
