/*
 * Handles the server reply to a gift-receive request and relays the outcome to an optional
 * listener. In private conversations the reply's status decides between success and failure. In
 * other conversation types a non-null result counts as success, and its empty flag is copied into
 * isEmpty for callers to read afterwards. Server errors go through the base handling first and
 * then reach the listener as a failure carrying the server code.
 */
package com.zalrerix.hiparty.module.chat.service;

import android.app.Activity;

import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.request.ReceiveGift;

import io.rong.imlib.model.Conversation;

public class ReceiveGiftResult extends ApiCallback<ReceiveGift> {
    /**
     * Stays false unless the reply was for a non-private conversation or no listener was given;
     * the private path never writes it.
     */
    public boolean isEmpty = false;
    private ReceiveGiftSuccessFail receiveGiftSuccessFail;
    private Conversation.ConversationType conversationType;

    public ReceiveGiftResult(Activity activity, ReceiveGiftSuccessFail receiveGiftSuccessFail, Conversation.ConversationType conversationType) {
        super(activity, ErrorConsumeType.HANDLE_AND_POP, true, true);
        this.receiveGiftSuccessFail = receiveGiftSuccessFail;
        this.conversationType = conversationType;
    }

    @Override
    public void onSuccess(ReceiveGift receiveGift) {
        if (receiveGiftSuccessFail != null) {
            if (conversationType == Conversation.ConversationType.PRIVATE) {
                // A null reply or a null result notifies nothing on this path.
                if (receiveGift != null && receiveGift.result != null) {
                    // Status 8 is the one value reported as a failure, passed on as the string
                    // "8"; any other status counts as success.
                    if (receiveGift.result.status == 8) {
                        receiveGiftSuccessFail.receiveGiftFail(String.valueOf(receiveGift.result.status));
                    } else {
                        receiveGiftSuccessFail.receiveGiftSuccess();
                    }
                }
            } else {
                if (receiveGift.result != null) {
                    isEmpty = receiveGift.result.isEmpty;
                    receiveGiftSuccessFail.receiveGiftSuccess();
                }
            }
        } else {
            // No listener to notify; only record the result
            if (receiveGift.result != null) {
                isEmpty = receiveGift.result.isEmpty;
            }
        }
    }

    @Override
    public void onError(String serverMessage, String serverCode) {
        super.onError(serverMessage, serverCode);
        if (receiveGiftSuccessFail != null) {
            receiveGiftSuccessFail.receiveGiftFail(serverCode);
        }
    }

    public interface ReceiveGiftSuccessFail {
        void receiveGiftSuccess();

        void receiveGiftFail(String status);
    }
}
