// Stand-in for the IM SDK's client: connects with the server-issued token through the server
// stand-in's IM relay (/im/connect, /im/send, /im/poll at Config.APP_SERVER_URL), polls for
// messages while connected, and keeps the signed-in user's messages in memory, from which it
// computes conversations, unread counts and history. Callbacks and listeners run on the main thread.
package io.rong.imlib;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zalrerix.hiparty.common.config.Config;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RongIMClient {
    private static final String TAG = "RongIMClient";
    /** The relay's answer to /im/connect for a token it did not issue. */
    private static final int CODE_TOKEN_INCORRECT = 31004;
    /**
     * A new message waits for the next poll, so it can arrive up to this interval plus one
     * request's round trip late. The SDK instead receives messages over one long-lived connection
     * as the server pushes them.
     */
    private static final long POLL_INTERVAL_MS = 300;

    /** This device: the relay kicks it off when the same user connects from another. */
    private static final String CLIENT_ID = UUID.randomUUID().toString();
    private static final RongIMClient sInstance = new RongIMClient();
    private static final Map<String, Class<? extends MessageContent>> sTypes = new HashMap<>();

    static {
        registerMessageType(TextMessage.class);
        registerMessageType(ImageMessage.class);
        registerMessageType(VoiceMessage.class);
        registerMessageType(InformationNotificationMessage.class);
    }

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private volatile String mToken;
    private volatile Thread mPollThread;
    private String mUserId;
    private String mServer;
    private OnReceiveMessageListener mReceiveListener;
    private ConnectionStatusListener mStatusListener;
    private final List<Runnable> mObservers = new CopyOnWriteArrayList<>();

    // The signed-in user's messages, oldest first, and the conversations they fall into.
    private final List<Message> mMessages = new ArrayList<>();
    private final Map<String, ConversationState> mConversations = new LinkedHashMap<>();
    private int mNextMessageId = 1;

    private static class ConversationState {
        Conversation.ConversationType type;
        String targetId;
        int unread;
        boolean removed;
        long time;
    }

    public static RongIMClient getInstance() {
        return sInstance;
    }

    /** Lets a MessageContent type (annotated with MessageTag) be received and decoded. */
    public static void registerMessageType(Class<? extends MessageContent> type) {
        // A missing annotation throws the unchecked IllegalArgumentException here. The SDK's
        // registerMessageType declares and throws the checked AnnotationNotFoundException instead.
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(type.getName() + " has no @MessageTag");
        }
        synchronized (sTypes) {
            sTypes.put(tag.value(), type);
        }
    }

    private static MessageTag tagOf(MessageContent content) {
        return content.getClass().getAnnotation(MessageTag.class);
    }

    private static MessageContent decode(String objectName, String json) {
        Class<? extends MessageContent> type;
        synchronized (sTypes) {
            type = sTypes.get(objectName);
        }
        if (type == null) {
            Log.w(TAG, "unregistered message type " + objectName);
            return null;
        }
        try {
            return type.getConstructor(byte[].class).newInstance((Object) json.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            Log.e(TAG, "cannot decode " + objectName, e);
            return null;
        }
    }

    // ---- connection ----

    public void connect(final String token, final ConnectCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject answer = null;
                try {
                    answer = post("/im/connect", new JSONObject().put("token", token).put("client", CLIENT_ID));
                } catch (IOException | JSONException e) {
                    Log.e(TAG, "connect", e);
                }
                final JSONObject result = answer;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            if (callback != null) callback.onFail(ErrorCode.NETWORK_UNAVAILABLE);
                        } else if (result.optInt("code", -1) == 0) {
                            onConnected(token, result.optString("userId"));
                            if (callback != null) callback.onCallback(mUserId);
                        } else if (result.optInt("code", -1) == CODE_TOKEN_INCORRECT) {
                            if (callback != null) callback.onTokenIncorrect();
                        } else {
                            if (callback != null) callback.onFail(ErrorCode.SERVER_ERROR);
                        }
                    }
                });
            }
        }).start();
    }

    private void onConnected(String token, String userId) {
        synchronized (this) {
            // The messages held belong to one user of one server, and so do the screens showing them.
            if (mUserId != null && !(mUserId.equals(userId) && Config.APP_SERVER_URL.equals(mServer))) {
                mMessages.clear();
                mConversations.clear();
                mObservers.clear();
            }
            mUserId = userId;
            mServer = Config.APP_SERVER_URL;
        }
        mToken = token;
        startPolling(token);
        notifyStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
    }

    public void logout() {
        mToken = null;
        mPollThread = null;
        notifyStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    public void setConnectionStatusListener(ConnectionStatusListener listener) {
        mStatusListener = listener;
    }

    public void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        mReceiveListener = listener;
    }

    /** Run on the main thread after every change of the held messages (used by the conversation screen). */
    public void addMessageObserver(Runnable observer) {
        mObservers.add(observer);
    }

    public void removeMessageObserver(Runnable observer) {
        mObservers.remove(observer);
    }

    private void notifyObservers() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Runnable observer : mObservers) {
                    observer.run();
                }
            }
        });
    }

    private void notifyStatus(final ConnectionStatusListener.ConnectionStatus status) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mStatusListener != null) {
                    mStatusListener.onChanged(status);
                }
            }
        });
    }

    /** Polls the relay until logout or another connect; a refused token means another login took over. */
    private void startPolling(final String token) {
        Thread thread = new Thread("rong-poll") {
            @Override
            public void run() {
                boolean failing = false;
                while (mPollThread == this) {
                    try {
                        JSONObject answer = post("/im/poll", new JSONObject().put("token", token).put("client", CLIENT_ID));
                        if (mPollThread != this) {
                            break;
                        }
                        if (answer.optInt("code", -1) != 0) {
                            mPollThread = null;
                            mToken = null;
                            notifyStatus(ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
                            break;
                        }
                        if (failing) {
                            failing = false;
                            notifyStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
                        }
                        final JSONArray messages = answer.optJSONArray("messages");
                        if (messages != null && messages.length() > 0) {
                            mMainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    receive(messages);
                                }
                            });
                        }
                    } catch (IOException | JSONException e) {
                        if (!failing) {
                            failing = true;
                            notifyStatus(ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE);
                        }
                    }
                    try {
                        Thread.sleep(POLL_INTERVAL_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        thread.setDaemon(true);
        mPollThread = thread;
        thread.start();
    }

    private void receive(JSONArray messages) {
        List<Message> received = new ArrayList<>();
        for (int i = 0; i < messages.length(); i++) {
            JSONObject item = messages.optJSONObject(i);
            if (item == null) {
                continue;
            }
            MessageContent content = decode(item.optString("objectName"), item.optString("content", "{}"));
            if (content == null) {
                continue;
            }
            Message message = Message.obtain(item.optString("targetId"),
                    Conversation.ConversationType.valueOf(item.optString("conversationType")), content);
            message.setMessageDirection(Message.MessageDirection.RECEIVE);
            message.setSenderUserId(item.optString("senderUserId"));
            message.setObjectName(item.optString("objectName"));
            message.setUId(item.optString("messageUId", null));
            message.setSentTime(item.optLong("sentTime", System.currentTimeMillis()));
            message.setReceivedTime(System.currentTimeMillis());
            hold(message);
            received.add(message);
        }
        for (int i = 0; i < received.size(); i++) {
            // Here the listener runs on the main thread, because receive is called from a Runnable
            // posted to the main handler. The SDK calls onReceived on a worker thread.
            if (mReceiveListener != null) {
                mReceiveListener.onReceived(received.get(i), received.size() - 1 - i);
            }
        }
        notifyObservers();
    }

    /** Gives the message its local id and, as its tag's flags say, stores it and counts it unread. */
    private synchronized void hold(Message message) {
        message.setMessageId(mNextMessageId++);
        MessageTag tag = tagOf(message.getContent());
        int flag = tag == null ? MessageTag.NONE : tag.flag();
        if ((flag & MessageTag.ISPERSISTED) == 0) {
            return;
        }
        mMessages.add(message);
        String key = key(message.getConversationType(), message.getTargetId());
        ConversationState state = mConversations.get(key);
        if (state == null) {
            state = new ConversationState();
            state.type = message.getConversationType();
            state.targetId = message.getTargetId();
            mConversations.put(key, state);
        }
        state.removed = false;
        state.time = message.getSentTime();
        if (message.getMessageDirection() == Message.MessageDirection.RECEIVE
                && (flag & MessageTag.ISCOUNTED) != 0) {
            state.unread++;
        }
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + ":" + targetId;
    }

    // ---- sending ----

    /**
     * Holds the message as sent (resultCallback gets it), then sends it through the relay
     * (sendCallback gets the outcome). An ImageMessage with only a local file is uploaded first.
     */
    public void sendMessage(final Conversation.ConversationType type, final String targetId,
                            final MessageContent content, final String pushContent, String pushData,
                            final SendMessageCallback sendCallback, final ResultCallback<Message> resultCallback) {
        final String token = mToken;
        if (token == null) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (resultCallback != null) resultCallback.onFail(ErrorCode.NOT_CONNECTED);
                    if (sendCallback != null) sendCallback.onError(-1, ErrorCode.NOT_CONNECTED);
                }
            });
            return;
        }
        final Message message = Message.obtain(targetId, type, content);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSenderUserId(mUserId);
        message.setObjectName(tagOf(content).value());
        message.setSentTime(System.currentTimeMillis());
        hold(message);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (resultCallback != null) resultCallback.onCallback(message);
            }
        });
        notifyObservers();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean sent = false;
                try {
                    if (content instanceof ImageMessage) {
                        upload((ImageMessage) content);
                    }
                    JSONObject body = new JSONObject()
                            .put("token", token)
                            .put("conversationType", type.name())
                            .put("targetId", targetId)
                            .put("objectName", message.getObjectName())
                            .put("content", new String(content.encode(), StandardCharsets.UTF_8))
                            .put("pushContent", pushContent);
                    JSONObject answer = post("/im/send", body);
                    if (answer.optInt("code", -1) == 0) {
                        message.setUId(answer.optString("messageUId", null));
                        message.setSentTime(answer.optLong("sentTime", message.getSentTime()));
                        sent = true;
                    }
                } catch (IOException | JSONException e) {
                    Log.e(TAG, "send", e);
                }
                final boolean ok = sent;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (sendCallback == null) return;
                        if (ok) {
                            sendCallback.onSuccess(message.getMessageId());
                        } else {
                            sendCallback.onError(message.getMessageId(), ErrorCode.SERVER_ERROR);
                        }
                    }
                });
                notifyObservers();
            }
        }).start();
    }

    /** PUTs the local image to the server stand-in's storage and sets the remote address. */
    private static void upload(ImageMessage image) throws IOException {
        if (image.getRemoteUri() != null || image.getLocalUri() == null) {
            return;
        }
        // The image is PUT to a path on the app server rather than to the SDK's own file service.
        String url = Config.APP_SERVER_URL + "/oss/im/image/" + UUID.randomUUID() + ".jpg";
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            try (InputStream in = new FileInputStream(new File(image.getLocalUri().getPath()));
                 OutputStream out = connection.getOutputStream()) {
                copy(in, out);
            }
            if (connection.getResponseCode() != 200) {
                throw new IOException("upload failed: " + connection.getResponseCode());
            }
        } finally {
            connection.disconnect();
        }
        image.setRemoteUri(Uri.parse(url));
    }

    private static JSONObject post(String path, JSONObject body) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(Config.APP_SERVER_URL + path).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                copy(in, answer);
            }
            return new JSONObject(new String(answer.toByteArray(), StandardCharsets.UTF_8));
        } finally {
            connection.disconnect();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }

    // ---- the held messages ----

    /** The conversations not removed, newest first. */
    public synchronized List<Conversation> getConversationList() {
        List<ConversationState> states = new ArrayList<>();
        for (ConversationState state : mConversations.values()) {
            if (!state.removed) {
                states.add(state);
            }
        }
        Collections.sort(states, new Comparator<ConversationState>() {
            @Override
            public int compare(ConversationState a, ConversationState b) {
                return Long.compare(b.time, a.time);
            }
        });
        List<Conversation> list = new ArrayList<>();
        for (ConversationState state : states) {
            list.add(toConversation(state));
        }
        return list;
    }

    public synchronized Conversation getConversation(Conversation.ConversationType type, String targetId) {
        ConversationState state = mConversations.get(key(type, targetId));
        return state == null || state.removed ? null : toConversation(state);
    }

    private Conversation toConversation(ConversationState state) {
        Conversation conversation = Conversation.obtain(state.type, state.targetId);
        conversation.setUnreadMessageCount(state.unread);
        for (int i = mMessages.size() - 1; i >= 0; i--) {
            Message message = mMessages.get(i);
            if (inConversation(message, state.type, state.targetId)) {
                conversation.setLatest(message);
                break;
            }
        }
        return conversation;
    }

    private static boolean inConversation(Message message, Conversation.ConversationType type, String targetId) {
        return message.getConversationType() == type && message.getTargetId().equals(targetId);
    }

    /** Up to count messages older than oldestMessageId (-1: the newest), newest first. */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId,
                                   int count, ResultCallback<List<Message>> callback) {
        getHistoryMessages(type, targetId, null, oldestMessageId, count, callback);
    }

    /** As above, of one message type (its MessageTag value) only. No message gives null, as the callers expect. */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, String objectName,
                                   int oldestMessageId, int count, final ResultCallback<List<Message>> callback) {
        final List<Message> page = new ArrayList<>();
        synchronized (this) {
            for (int i = mMessages.size() - 1; i >= 0 && page.size() < count; i--) {
                Message message = mMessages.get(i);
                if (inConversation(message, type, targetId)
                        && (oldestMessageId < 0 || message.getMessageId() < oldestMessageId)
                        && (objectName == null || objectName.equals(message.getObjectName()))) {
                    page.add(message);
                }
            }
        }
        succeed(callback, page.isEmpty() ? null : page);
    }

    public boolean clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        synchronized (this) {
            ConversationState state = mConversations.get(key(type, targetId));
            if (state == null) {
                return false;
            }
            state.unread = 0;
        }
        return true;
    }

    /** Deletes the conversation's messages; the conversation stays in the list, empty. */
    public void clearMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        synchronized (this) {
            Iterator<Message> it = mMessages.iterator();
            while (it.hasNext()) {
                if (inConversation(it.next(), type, targetId)) {
                    it.remove();
                }
            }
            ConversationState state = mConversations.get(key(type, targetId));
            if (state != null) {
                state.unread = 0;
            }
        }
        notifyObservers();
        succeed(callback, true);
    }

    /** Takes the conversation off the list (its messages stay); a new message brings it back. */
    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        boolean removed;
        synchronized (this) {
            ConversationState state = mConversations.get(key(type, targetId));
            removed = state != null && !state.removed;
            if (removed) {
                state.removed = true;
                state.unread = 0;
            }
        }
        notifyObservers();
        succeed(callback, removed);
    }

    public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        boolean deleted = false;
        synchronized (this) {
            Iterator<Message> it = mMessages.iterator();
            while (it.hasNext()) {
                int id = it.next().getMessageId();
                for (int messageId : messageIds) {
                    if (id == messageId) {
                        it.remove();
                        deleted = true;
                        break;
                    }
                }
            }
        }
        notifyObservers();
        succeed(callback, deleted);
    }

    private <T> void succeed(final ResultCallback<T> callback, final T value) {
        if (callback == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onCallback(value);
            }
        });
    }

    // ---- callback and listener types ----

    public enum ErrorCode {
        UNKNOWN(-1),
        NETWORK_UNAVAILABLE(1),
        SERVER_ERROR(2),
        NOT_CONNECTED(3),
        RC_CONN_USER_OR_PASSWD_ERROR(31004);

        private final int value;

        ErrorCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static ErrorCode valueOf(int value) {
            for (ErrorCode code : values()) {
                if (code.value == value) {
                    return code;
                }
            }
            return UNKNOWN;
        }
    }

    /** onCallback and onFail are what the client calls; they hand on to onSuccess and onError. */
    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);

        public void onCallback(T t) {
            onSuccess(t);
        }

        public void onFail(ErrorCode errorCode) {
            onError(errorCode);
        }

        public void onFail(int errorCode) {
            onFail(ErrorCode.valueOf(errorCode));
        }
    }

    /** onSuccess gets the signed-in user's id. */
    public abstract static class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public abstract static class SendMessageCallback {
        public abstract void onSuccess(Integer messageId);

        public abstract void onError(Integer messageId, ErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {
        /** left: how many messages of the same batch are still to come. */
        boolean onReceived(Message message, int left);
    }

    public interface ConnectionStatusListener {
        /**
         * Only four statuses exist here. The SDK's enum also has CONNECTING (1), TOKEN_INCORRECT
         * (4) and SERVER_INVALID (5), so a listener that switches on those never gets them from
         * this client.
         */
        enum ConnectionStatus {
            NETWORK_UNAVAILABLE(-1),
            CONNECTED(0),
            DISCONNECTED(2),
            KICKED_OFFLINE_BY_OTHER_CLIENT(3);

            private final int value;

            ConnectionStatus(int value) {
                this.value = value;
            }

            public int getValue() {
                return value;
            }
        }

        void onChanged(ConnectionStatus status);
    }
}
