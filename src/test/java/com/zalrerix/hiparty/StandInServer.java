package com.zalrerix.hiparty;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalrerix.hiparty.common.config.Config;
import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.BaseResult;
import com.zalrerix.hiparty.entity.request.CompleteUserRequest;
import com.zalrerix.hiparty.entity.request.RegisterRequest;
import com.zalrerix.hiparty.entity.result.CompleteDataResult;
import com.zalrerix.hiparty.entity.result.LoginResult;
import com.zalrerix.hiparty.entity.result.SaltResult;
import com.zalrerix.hiparty.module.sign.SendSmsEnum;
import com.zalrerix.hiparty.module.sign.SignSuccessData;
import com.zalrerix.hiparty.service.localservice.sqlite.XmlRequestDao;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;
import com.zalrerix.hiparty.util.cratepassword.GetPassword;

import java.util.concurrent.atomic.AtomicReference;

import butterknife.internal.DebouncingOnClickListener;
import org.robolectric.util.ReflectionHelpers;

import server.HiPartyServer;

/** Starts the server stand-in on a free port, points the app at it, and waits for its answers. */
public final class StandInServer {

    public interface Condition {
        boolean met();
    }

    private StandInServer() {
    }

    public static HiPartyServer start() {
        allowClicks();
        // a new process: the local cache opens anew on this test's files
        ReflectionHelpers.setStaticField(XmlRequestDao.class, "requestbasedao", null);
        HiPartyServer server = HiPartyServer.start(0);
        Config.APP_SERVER_URL = server.url();
        Config.WEB_API_ROOT = server.url() + "/api";
        Config.HI_TASK_PIC_URL = server.url() + "/oss/hiparty/";
        return server;
    }

    /**
     * ButterKnife blocks clicks until a posted runnable runs; one posted to a view that a finished
     * test never attached would block the clicks of the tests after it.
     */
    public static void allowClicks() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /** Runs the main looper until the condition holds (answers come on other threads), at most 30 s. */
    public static void waitFor(Condition condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.met()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for an answer");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Registers a new account through the app's client (salt, SMS code, register, profile) and
     * stores its session as the app does after sign-in. Returns the signed-in user.
     */
    public static LoginResult.LoginUser signUp(HiPartyServer server, String phone, String password, String nickName) {
        allowClicks();
        final App app = App.getInstance();
        final AtomicReference<Object> answer = new AtomicReference<>();
        HiPartyApi.getSlat(new ApiCallback<SaltResult>(app) {
            @Override
            public void onSuccess(SaltResult result) {
                answer.set(result.result.salt);
            }
        });
        waitFor(() -> answer.get() != null);
        String salt = (String) answer.getAndSet(null);
        HiPartyApi.sendSms(new ApiCallback<BaseResult>(app) {
            @Override
            public void onSuccess(BaseResult result) {
                answer.set(result);
            }
        }, phone, SendSmsEnum.SMS_REGISTER.getValue());
        waitFor(() -> answer.get() != null);
        answer.set(null);
        RegisterRequest request = new RegisterRequest();
        request.phone = phone;
        request.password = GetPassword.registerPassword(password, salt);
        request.verifyCode = server.smsCode(phone);
        HiPartyApi.register(new ApiCallback<LoginResult>(app) {
            @Override
            public void onSuccess(LoginResult result) {
                answer.set(result);
            }
        }, request);
        waitFor(() -> answer.get() != null);
        LoginResult login = (LoginResult) answer.getAndSet(null);
        SignSuccessData.signOrForgetPasswordSuccessSave(app, login, phone);
        CompleteUserRequest profile = new CompleteUserRequest();
        profile.nickName = nickName;
        profile.sex = "1";
        profile.birthday = 631152000000L;
        HiPartyApi.completeUserInfo(new ApiCallback<CompleteDataResult>(app) {
            @Override
            public void onSuccess(CompleteDataResult result) {
                answer.set(result);
            }
        }, profile);
        waitFor(() -> answer.get() != null);
        login.result.loginUser.nickName = nickName;
        SignSuccessData.signOrForgetPasswordSuccessSave(app, login, phone);
        return login.result.loginUser;
    }
}
