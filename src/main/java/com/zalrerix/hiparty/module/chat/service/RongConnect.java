/*
 * Connects the Rong IM client with a token and turns each SDK callback into a message on a
 * handler, so the caller's ConnectCallback runs on the handler's thread rather than the SDK's. On
 * success the app's receive and connection-status listeners are registered before the caller hears
 * of it. Connection errors are reported and then retried with the same stored token after a
 * doubling delay. A rejected token is reported without a retry.
 */
package com.zalrerix.hiparty.module.chat.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.zalrerix.hiparty.module.chat.rongSystemReceive.ReceiveMessageHandler;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.lang.ref.WeakReference;

public class RongConnect {
    public static final int LINK_SUCCESS = 90;
    public static final int LINK_FAIL = 91;
    public static final int LINK_RETRY = 99;
    /**
     * Cap of 300000 ms (five minutes); once the doubled delay passes it, the delay restarts at
     * 1000 ms.
     */
    private static final long MAX_RONG_CONNECT_TIME = 1000 * 60 * 5;
    /**
     * Retry delay in ms, doubled before each scheduled retry: 1000, 2000, … 256000, then 512000,
     * which exceeds the cap and becomes 1000.
     */
    private long mRongConnectTime = 500;
    private Context mContext;
    private ConnectCallback mCallback;
    private MHandler mHandler;
    private String mToken;

    public RongConnect(@NonNull Context context, @Nullable ConnectCallback callback) {
        mContext = context;
        mCallback = callback;
        // The handler is bound to the Looper of the thread that constructs this object, so that
        // thread must have one; all callbacks are delivered there.
        mHandler = new MHandler(this);
    }

    public void connect(@NonNull String token) {
        // Kept so that a scheduled LINK_RETRY can call connect again with the same token.
        mToken = token;
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                Log.e("RongConnect", "token incorrect");
                Message message = new Message();
                // Reported as a user or password error; unlike onError, no retry is scheduled.
                message.obj = RongIMClient.ErrorCode.RC_CONN_USER_OR_PASSWD_ERROR;
                message.what = LINK_FAIL;
                mHandler.sendMessage(message);
            }

            @Override
            public void onSuccess(String s) {
                ReceiveMessageHandler.getInstance(mContext).registerSystemMessageCallBack();
                ReceiveMessageHandler.getInstance(mContext).registerMessageCallBack();
                ReceiveMessageHandler.getInstance(mContext).registerReceiveMessageListener();
                ReceiveMessageHandler.getInstance(mContext).setConnectionStatusListener();
                Message message = new Message();
                message.obj = s;
                message.what = LINK_SUCCESS;
                mHandler.sendMessage(message);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Message message = new Message();
                message.obj = errorCode;
                message.what = LINK_FAIL;
                mHandler.sendMessage(message);
                // The failure is posted first and the retry after it, so the callback sees each
                // error before the next attempt starts.
                mRongConnectTime *= 2;
                if (mRongConnectTime > MAX_RONG_CONNECT_TIME) {
                    mRongConnectTime = 1000;
                }
                mHandler.sendEmptyMessageDelayed(LINK_RETRY, mRongConnectTime);
            }

            @Override
            public void onFail(int s) {
                super.onFail(s);
                Log.e("errorCode", s + "");
            }

            @Override
            public void onFail(RongIMClient.ErrorCode s) {
                super.onFail(s);
            }

            @Override
            public void onCallback(String s) {
                super.onCallback(s);
                Log.e("s", s + "");
            }
        });
    }

    public interface ConnectCallback {
        void onSuccess(String s);

        void onError(RongIMClient.ErrorCode errorCode);
    }

    static class MHandler extends Handler {
        /**
         * Weak, so pending or delayed messages do not keep RongConnect alive; once it is
         * collected, messages are dropped.
         */
        public WeakReference<RongConnect> mRongConnectWeak;

        public MHandler(RongConnect rongConnect) {
            mRongConnectWeak = new WeakReference<>(rongConnect);
        }

        @Override
        public void handleMessage(Message msg) {
            RongConnect rongConnect = mRongConnectWeak.get();
            switch (msg.what) {
                case LINK_SUCCESS:
                    if (rongConnect != null && rongConnect.mCallback != null)
                        rongConnect.mCallback.onSuccess((String) msg.obj);
                    break;
                case LINK_FAIL:
                    if (rongConnect != null && rongConnect.mCallback != null)
                        rongConnect.mCallback.onError((RongIMClient.ErrorCode) msg.obj);
                    break;
                case LINK_RETRY:
                    if (rongConnect != null) {
                        rongConnect.connect(rongConnect.mToken);
                    }
            }
        }
    }

}
