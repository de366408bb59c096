// Stand-in for the IM SDK's text input: an edit box and a send button that sends a TextMessage to the
// open conversation.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

public class TextInputProvider extends InputProvider.MainInputProvider {
    private EditText mEditText;
    private TextWatcher mWatcher;

    public TextInputProvider(RongContext context) {
        super(context);
    }

    @Override
    public View onCreateView(Context context, ViewGroup parent) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        mEditText = new EditText(context);
        if (mWatcher != null) {
            mEditText.addTextChangedListener(mWatcher);
        }
        row.addView(mEditText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = mEditText.getText().toString();
                if (TextUtils.isEmpty(text.trim())) {
                    return;
                }
                Conversation conversation = getCurrentConversation();
                RongIM.getInstance().getRongIMClient().sendMessage(conversation.getConversationType(),
                        conversation.getTargetId(), TextMessage.obtain(text), text, null, null, null);
                mEditText.setText("");
            }
        });
        row.addView(send);
        return row;
    }

    public void setEditTextChangedListener(TextWatcher watcher) {
        if (mEditText != null) {
            if (mWatcher != null) {
                mEditText.removeTextChangedListener(mWatcher);
            }
            mEditText.addTextChangedListener(watcher);
        }
        mWatcher = watcher;
    }

    public void setEditTextContent(String content) {
        mEditText.setText(content);
        mEditText.setSelection(mEditText.length());
    }
}
