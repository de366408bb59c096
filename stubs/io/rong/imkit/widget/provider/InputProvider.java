// Stand-in for the IM SDK's input providers: the main text input and the extension (plug-in) buttons
// of the conversation screen. Activities they start return through the conversation screen.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.RongContext;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Conversation;

public abstract class InputProvider {
    private final RongContext mContext;
    private Conversation mConversation;
    private ConversationFragment mFragment;

    public InputProvider(RongContext context) {
        mContext = context;
    }

    public RongContext getContext() {
        return mContext;
    }

    public Conversation getCurrentConversation() {
        return mConversation;
    }

    /** Called by the conversation screen that shows this provider. */
    public void onAttached(ConversationFragment fragment, Conversation conversation) {
        mFragment = fragment;
        mConversation = conversation;
    }

    /** The result comes back to onActivityResult. */
    public void startActivityForResult(Intent intent, int requestCode) {
        mFragment.startActivityForResult(this, intent, requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public abstract static class ExtendProvider extends InputProvider {

        public ExtendProvider(RongContext context) {
            super(context);
        }

        public abstract Drawable obtainPluginDrawable(Context context);

        public abstract CharSequence obtainPluginTitle(Context context);

        public abstract void onPluginClick(View view);
    }

    public abstract static class MainInputProvider extends InputProvider {

        public MainInputProvider(RongContext context) {
            super(context);
        }

        public abstract View onCreateView(Context context, ViewGroup parent);
    }
}
