// Stand-in for the IM SDK's conversation screen: the conversation's messages, each drawn by the item
// template registered for its type, the primary text input with send, and a button for each
// registered extension provider. Views are built in code.
package io.rong.imkit.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imkit.widget.provider.TextInputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConversationFragment extends Fragment {
    private Conversation.ConversationType mType;
    private String mTargetId;
    private final List<Message> mMessages = new ArrayList<>();
    private ListView mListView;
    private FrameLayout mInputBar;
    private LinearLayout mPluginBar;
    private TextInputProvider mDefaultInput;
    private InputProvider mPendingProvider;
    private boolean mResumed;
    private final MessageAdapter mAdapter = new MessageAdapter();
    private final DefaultProvider mDefaultProvider = new DefaultProvider();

    private final Runnable mObserver = new Runnable() {
        @Override
        public void run() {
            reload();
        }
    };

    /** rong://{package}/conversation/{type name}?targetId={id} */
    public void setUri(Uri uri) {
        String typeName = uri.getLastPathSegment();
        for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
            if (type.getName().equalsIgnoreCase(typeName)) {
                mType = type;
            }
        }
        mTargetId = uri.getQueryParameter("targetId");
        if (getView() != null) {
            bind();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        mListView = new ListView(context);
        mListView.setDivider(null);
        mListView.setAdapter(mAdapter);
        root.addView(mListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        mInputBar = new FrameLayout(context);
        root.addView(mInputBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        HorizontalScrollView pluginScroll = new HorizontalScrollView(context);
        mPluginBar = new LinearLayout(context);
        mPluginBar.setOrientation(LinearLayout.HORIZONTAL);
        pluginScroll.addView(mPluginBar);
        root.addView(pluginScroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (mType != null) {
            bind();
        }
        return root;
    }

    /** Attaches the input and extension providers to this conversation and lists its messages. */
    private void bind() {
        Context context = getActivity();
        Conversation conversation = Conversation.obtain(mType, mTargetId);
        InputProvider.MainInputProvider input = RongIM.getPrimaryInputProvider();
        if (input == null) {
            if (mDefaultInput == null) {
                mDefaultInput = new TextInputProvider(RongContext.getInstance());
            }
            input = mDefaultInput;
        }
        input.onAttached(this, conversation);
        mInputBar.removeAllViews();
        mInputBar.addView(input.onCreateView(context, mInputBar));

        mPluginBar.removeAllViews();
        int iconSize = dp(32);
        for (final InputProvider.ExtendProvider provider : RongIM.getInputExtensionProviders(mType)) {
            provider.onAttached(this, conversation);
            Button button = new Button(context);
            button.setText(provider.obtainPluginTitle(context));
            Drawable icon = provider.obtainPluginDrawable(context);
            if (icon != null) {
                icon.setBounds(0, 0, iconSize, iconSize);
                button.setCompoundDrawables(null, icon, null, null);
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    provider.onPluginClick(v);
                }
            });
            mPluginBar.addView(button);
        }
        reload();
    }

    private void reload() {
        if (mType == null) {
            return;
        }
        RongIMClient client = RongIM.getInstance().getRongIMClient();
        if (mResumed) {
            client.clearMessagesUnreadStatus(mType, mTargetId);
        }
        // History is read in one call for every held message (count Integer.MAX_VALUE) and every
        // change reloads the whole list, whereas the SDK's conversation screen loads older
        // messages a page at a time as the user pulls down.
        client.getHistoryMessages(mType, mTargetId, -1, Integer.MAX_VALUE, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                mMessages.clear();
                if (messages != null) {
                    mMessages.addAll(messages);
                }
                Collections.reverse(mMessages);
                mAdapter.notifyDataSetChanged();
                if (mListView != null && !mMessages.isEmpty()) {
                    mListView.setSelection(mMessages.size() - 1);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        mResumed = true;
        RongIM.getInstance().getRongIMClient().addMessageObserver(mObserver);
        reload();
    }

    @Override
    public void onPause() {
        mResumed = false;
        RongIM.getInstance().getRongIMClient().removeMessageObserver(mObserver);
        super.onPause();
    }

    /** Used by InputProvider.startActivityForResult: the result goes back to that provider. */
    public void startActivityForResult(InputProvider provider, Intent intent, int requestCode) {
        mPendingProvider = provider;
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mPendingProvider != null) {
            InputProvider provider = mPendingProvider;
            mPendingProvider = null;
            provider.onActivityResult(requestCode, resultCode, data);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private IContainerItemProvider.MessageProvider providerFor(MessageContent content) {
        IContainerItemProvider.MessageProvider provider = RongIM.getMessageTemplate(content.getClass());
        return provider == null ? mDefaultProvider : provider;
    }

    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mMessages.size();
        }

        @Override
        public Object getItem(int position) {
            return mMessages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return mMessages.get(position).getMessageId();
        }

        /** A row: the template's view, with the sender's portrait unless the template's tag says not. */
        @Override
        @SuppressWarnings("unchecked")
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Context context = parent.getContext();
            final Message message = mMessages.get(position);
            final MessageContent content = message.getContent();
            final IContainerItemProvider.MessageProvider provider = providerFor(content);
            final UIMessage uiMessage = UIMessage.obtain(message);
            ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
            // The default template has no ProviderTag, so a notice it draws loses its portrait
            // through the fallback below but is not centred. The SDK's own template for
            // InformationNotificationMessage is tagged to show no portrait and to be centred.
            boolean center = tag != null && tag.centerInHorizontal();
            boolean portrait = tag == null ? !(content instanceof InformationNotificationMessage) : tag.showPortrait();
            boolean sent = message.getMessageDirection() == Message.MessageDirection.SEND;

            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setPadding(dp(8), dp(4), dp(8), dp(4));
            row.setGravity(center ? Gravity.CENTER_HORIZONTAL : sent ? Gravity.END : Gravity.START);

            final View itemView = provider.newView(context, row);
            provider.bindView(itemView, position, content, uiMessage);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
                    if (listener == null || !listener.onMessageClick(context, v, message)) {
                        provider.onItemClick(v, position, content, uiMessage);
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
                    if (listener == null || !listener.onMessageLongClick(context, v, message)) {
                        provider.onItemLongClick(v, position, content, uiMessage);
                    }
                    return true;
                }
            });

            ImageView portraitView = null;
            if (portrait && !center) {
                portraitView = portraitView(context, message);
            }
            if (portraitView != null && !sent) {
                row.addView(portraitView);
            }
            row.addView(itemView);
            if (portraitView != null && sent) {
                row.addView(portraitView);
            }
            return row;
        }

        private ImageView portraitView(final Context context, Message message) {
            ImageView view = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(40), dp(40));
            params.setMargins(dp(4), 0, dp(4), 0);
            view.setLayoutParams(params);
            view.setBackgroundColor(Color.LTGRAY);
            final UserInfo userInfo = RongIM.getInstance().getUserInfo(message.getSenderUserId());
            if (userInfo != null && userInfo.getPortraitUri() != null) {
                Picasso.with(context).load(userInfo.getPortraitUri()).resize(dp(40), dp(40)).centerCrop().into(view);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
                    if (listener != null && userInfo != null) {
                        listener.onUserPortraitClick(context, mType, userInfo);
                    }
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
                    return listener != null && userInfo != null
                            && listener.onUserPortraitLongClick(context, mType, userInfo);
                }
            });
            return view;
        }
    }

    /** Draws the SDK's own types (text, image, notice) and any type with no registered template. */
    private class DefaultProvider extends IContainerItemProvider.MessageProvider<MessageContent> {

        @Override
        public View newView(Context context, ViewGroup group) {
            FrameLayout frame = new FrameLayout(context);
            frame.setPadding(dp(8), dp(6), dp(8), dp(6));
            return frame;
        }

        @Override
        public void bindView(View view, int position, MessageContent content, UIMessage message) {
            FrameLayout frame = (FrameLayout) view;
            Context context = frame.getContext();
            if (content instanceof ImageMessage) {
                ImageMessage image = (ImageMessage) content;
                Uri uri = image.getLocalUri() != null ? image.getLocalUri()
                        : image.getThumUri() != null ? image.getThumUri() : image.getRemoteUri();
                ImageView imageView = new ImageView(context);
                frame.addView(imageView, new FrameLayout.LayoutParams(dp(120), dp(120)));
                if (uri != null) {
                    Picasso.with(context).load(uri).resize(dp(120), dp(120)).centerInside().into(imageView);
                }
                return;
            }
            TextView text = new TextView(context);
            text.setText(getContentSummary(content));
            if (content instanceof InformationNotificationMessage) {
                text.setTextColor(Color.GRAY);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            } else {
                frame.setBackgroundColor(message.getMessageDirection() == Message.MessageDirection.SEND
                        ? Color.rgb(0xC8, 0xE6, 0xC9) : Color.rgb(0xEE, 0xEE, 0xEE));
                text.setTextColor(Color.BLACK);
            }
            frame.addView(text);
        }

        @Override
        public Spannable getContentSummary(MessageContent content) {
            String summary;
            if (content instanceof TextMessage) {
                summary = ((TextMessage) content).getContent();
            } else if (content instanceof InformationNotificationMessage) {
                summary = ((InformationNotificationMessage) content).getMessage();
            } else if (content instanceof ImageMessage) {
                summary = "[图片]";
            } else {
                summary = "[消息]";
            }
            return new android.text.SpannableString(summary == null ? "" : summary);
        }

        @Override
        public void onItemClick(View view, int position, MessageContent content, UIMessage message) {
        }

        @Override
        public void onItemLongClick(View view, int position, MessageContent content, UIMessage message) {
        }
    }
}
