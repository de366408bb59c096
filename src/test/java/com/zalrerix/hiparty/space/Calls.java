package com.zalrerix.hiparty.space;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.StandInServer;
import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.BaseResult;

/** Sends one request as the signed-in user and waits for its success (setting up what a test reads). */
final class Calls {
    interface Send {
        void send(ApiCallback callback);
    }

    private Calls() {
    }

    static void done(Send send) {
        final boolean[] ok = {false};
        send.send(new ApiCallback<BaseResult>(App.getInstance()) {
            @Override
            public void onSuccess(BaseResult result) {
                ok[0] = true;
            }

            @Override
            public void onError(String errorMessage, String code) {
                throw new AssertionError(code + " " + errorMessage);
            }
        });
        StandInServer.waitFor(() -> ok[0]);
    }
}
