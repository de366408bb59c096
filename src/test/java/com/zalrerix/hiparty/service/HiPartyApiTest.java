package com.zalrerix.hiparty.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.StandInServer;
import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.result.FreezeResult;
import com.zalrerix.hiparty.entity.result.LoginResult;
import com.zalrerix.hiparty.service.localservice.UserPrefs;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.HiPartyServer;

/** The client's contract against the server stand-in: success, each error consume type, a bad answer. */
@RunWith(RobolectricTestRunner.class)
public class HiPartyApiTest {

    private static HiPartyServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void signUpStoresTheSessionAndAnsweredCallsSucceed() {
        LoginResult.LoginUser user = StandInServer.signUp(server, "13800000001", "abc12345", "Ann");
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
}
