/*
 * Tests HiPartyApi calls against the server started by ServerTest. ApiCallback subclasses record
 * each answer in a list, and StandInServer.waitFor polls that list because answers arrive
 * asynchronously. One test covers a successful call after sign-up, one routes a refused login
 * through each ErrorConsumeType, and one points Config.APP_SERVER_URL at a closed port to get the
 * network error code.
 */
package com.zalrerix.hiparty.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.ServerTest;
import com.zalrerix.hiparty.StandInServer;
import com.zalrerix.hiparty.common.config.Config;
import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.request.LoginRequest;
import com.zalrerix.hiparty.module.sign.AboutUsActivity;
import com.zalrerix.hiparty.entity.result.FreezeResult;
import com.zalrerix.hiparty.entity.result.LoginResult;
import com.zalrerix.hiparty.service.localservice.UserPrefs;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.HiPartyServer;

/** The client's contract against the server stand-in: success, each error consume type, a bad answer. */
@RunWith(RobolectricTestRunner.class)
public class HiPartyApiTest extends ServerTest {

    @Test
    public void signUpStoresTheSessionAndAnsweredCallsSucceed() {
        LoginResult.LoginUser user = StandInServer.signUp(server, "13800000001", "abc12345", "Ann");
        // Sign-up stores the session's access token, which the following call sends.
        assertEquals(user.accessToken, UserPrefs.get(App.getInstance()).getAccessToken());
        final List<FreezeResult> got = new ArrayList<>();
        HiPartyApi.getUserIsFreeze(new ApiCallback<FreezeResult>(App.getInstance()) {
            @Override
            public void onSuccess(FreezeResult result) {
                got.add(result);
            }
        });
        StandInServer.waitFor(() -> !got.isEmpty());
        assertNotNull(got.get(0).result);
    }

    /** A refused login (1012) goes to onError and/or the banner as the callback's consume type says. */
    @Test
    public void eachErrorConsumeTypeRoutesTheServersError() {
        StandInServer.signUp(server, "13800000002", "abc12345", "Bo");
        for (final ApiCallback.ErrorConsumeType type : ApiCallback.ErrorConsumeType.values()) {
            // A fresh screen for each consume type, so a banner shown for one type cannot satisfy
            // the check for the next.
            AboutUsActivity screen = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
            final List<String> errors = new ArrayList<>();
            LoginRequest request = new LoginRequest();
            request.userPhone = "13800000002";
            request.phone = "13800000002";
            // A wrong password makes the server refuse the login with code 1012.
            request.password = "wrong";
            HiPartyApi.login(new ApiCallback<LoginResult>(screen, type, true) {
                @Override
                public void onSuccess(LoginResult result) {
                    errors.add("success");
                }

                @Override
                public void onError(String errorMessage, String code) {
                    errors.add(code);
                }
            }, request);
            // Stops on either a callback or the banner, because POP_ONLY produces only the banner.
            StandInServer.waitFor(() -> !errors.isEmpty() || screen.findViewById(R.id.banner_tips) != null);
            TextView banner = (TextView) screen.findViewById(R.id.banner_tips);
            // HANDLE_ONLY must call onError without a banner, POP_ONLY must show a banner without
            // calling back, and the other types must do both.
            if (type == ApiCallback.ErrorConsumeType.HANDLE_ONLY) {
                assertNull(banner);
            } else {
                assertEquals(type.name(), false, banner.getText().toString().isEmpty());
            }
            assertEquals(type.name(), type == ApiCallback.ErrorConsumeType.POP_ONLY ? 0 : 1, errors.size());
            if (!errors.isEmpty()) {
                assertEquals("1012", errors.get(0));
            }
        }
    }

    /** No answer (nothing listening) reaches onError with the client's network code. */
    @Test
    public void anUnreachableServerIsAnError() {
        // Port 0 lets the server pick a free port; stopping it right away leaves a URL where
        // nothing listens.
        HiPartyServer gone = HiPartyServer.start(0);
        gone.stop();
        String url = Config.APP_SERVER_URL;
        // The URL is static, so it is restored in finally for later tests even if the wait fails.
        Config.APP_SERVER_URL = gone.url();
        final List<String> errors = new ArrayList<>();
        try {
            HiPartyApi.getSlat(new ApiCallback<com.zalrerix.hiparty.entity.result.SaltResult>(App.getInstance(),
                    ApiCallback.ErrorConsumeType.HANDLE_ONLY, true) {
                @Override
                public void onSuccess(com.zalrerix.hiparty.entity.result.SaltResult result) {
                    errors.add("success");
                }

                @Override
                public void onError(String errorMessage, String code) {
                    errors.add(code);
                }
            });
            StandInServer.waitFor(() -> !errors.isEmpty());
        } finally {
            Config.APP_SERVER_URL = url;
        }
        assertEquals("-1", errors.get(0));
    }
}
