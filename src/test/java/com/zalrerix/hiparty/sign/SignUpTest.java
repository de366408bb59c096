/*
 * These tests cover accounts that are made or regained with an SMS code, through the SMS login,
 * register and forgotten-password screens, against the server from ServerTest. sendCode types the
 * phone, requests a code, waits for the server to hold one and for the send button to start its
 * countdown, and then types that code. opened waits for the next started activity and returns its
 * class name, so each flow can be checked by the screen it moves on to. The checks also cover how
 * the submit button's enabled state follows the fields, and what UserPrefs stores afterwards.
 */
package com.zalrerix.hiparty.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.ServerTest;
import com.zalrerix.hiparty.StandInServer;
import com.zalrerix.hiparty.common.view.CEditText;
import com.zalrerix.hiparty.module.html5.HtmlActivity;
import com.zalrerix.hiparty.module.main.MainFrameActivity;
import com.zalrerix.hiparty.module.sign.ForgetPasswordActivity;
import com.zalrerix.hiparty.module.sign.RegisterActivity;
import com.zalrerix.hiparty.module.sign.SMSLoginActivity;
import com.zalrerix.hiparty.module.sign.SetPasswordActivity;
import com.zalrerix.hiparty.service.localservice.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;

/** Accounts made or regained by SMS code: SMS login, register and forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest extends ServerTest {

    /**
     * The id must name a CEditText, or the cast throws ClassCastException.
     */
    private static void type(Activity activity, int id, String text) {
        ((CEditText) activity.findViewById(id)).setText(text);
    }

    /** Taps "send code", waits for the code and types it. */
    private static void sendCode(Activity activity, String phone) {
        // The phone has to be typed before sendVerify is clicked, because the request takes it
        // from this field.
        type(activity, R.id.userPhone, phone);
        activity.findViewById(R.id.sendVerify).performClick();
        // The first wait holds until the server has a code for the phone. The second holds until
        // the button is disabled, which shows the countdown has started.
        StandInServer.waitFor(() -> server.smsCode(phone) != null);
        StandInServer.waitFor(() -> !activity.findViewById(R.id.sendVerify).isEnabled());
        type(activity, R.id.userVerify, server.smsCode(phone));
    }

    /**
     * peekNextStartedActivity waits without taking the intent. getNextStartedActivity then removes
     * it, so a later call sees only newer starts.
     */
    private static String opened(Activity activity) {
        StandInServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void smsLoginOfANewUserCountsDownAndGoesOnToSetAPassword() {
        SMSLoginActivity activity = Robolectric.buildActivity(SMSLoginActivity.class).setup().get();
        sendCode(activity, "13800200001");
        // Two seconds into the countdown, the button's label ends with the resend suffix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TextView send = activity.findViewById(R.id.sendVerify);
        assertTrue(send.getText().toString().endsWith("秒后重发"));
        // On the SMS login screen, registerComplete is the submit button.
        activity.findViewById(R.id.registerComplete).performClick();
        assertEquals(SetPasswordActivity.class.getName(), opened(activity));
        UserPrefs prefs = UserPrefs.get(App.getInstance());
        // A user created by SMS login gets the new flag set and its phone saved, which is why the
        // set-password screen opens next.
        assertTrue(prefs.getNewFlag());
        assertEquals("13800200001", prefs.getUserPhone());
    }

    @Test
    public void loginAndRegisterFollowAPhoneTypedAfterTheCode() {
        SMSLoginActivity login = Robolectric.buildActivity(SMSLoginActivity.class).setup().get();
        // The code is typed before the phone, so enabling must react to a later change of the
        // phone field. An 11-digit number enables the button, and the 10-digit 1380020000 disables
        // it again.
        type(login, R.id.userVerify, "123456");
        type(login, R.id.userPhone, "13800200004");
        assertTrue(login.findViewById(R.id.registerComplete).isEnabled());
        type(login, R.id.userPhone, "1380020000");
        assertFalse(login.findViewById(R.id.registerComplete).isEnabled());

        // Register also needs a password, so all three fields are filled before the button is
        // enabled.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.userVerify, "123456");
        type(register, R.id.userPassword, "abc12345");
        type(register, R.id.userPhone, "13800200004");
        assertTrue(register.findViewById(R.id.registerComplete).isEnabled());
    }

    @Test
    public void registerOpensTheMainScreenAndTheAgreementPage() {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        activity.findViewById(R.id.userAgreement).performClick();
        Intent agreement = shadowOf(activity).getNextStartedActivity();
        assertEquals(HtmlActivity.class.getName(), agreement.getComponent().getClassName());
        // The agreement opens in HtmlActivity, with the page and app name passed as extras.
        assertEquals("agreement.html", agreement.getStringExtra(HtmlActivity.STARTUP_PAGE));
        assertEquals("app-static", agreement.getStringExtra(HtmlActivity.APP_NAME));

        sendCode(activity, "13800200002");
        // With a code but no password, submit stays disabled.
        assertFalse(activity.findViewById(R.id.registerComplete).isEnabled());
        type(activity, R.id.userPassword, "abc12345");
        activity.findViewById(R.id.registerComplete).performClick();
        assertEquals(MainFrameActivity.class.getName(), opened(activity));
        UserPrefs prefs = UserPrefs.get(App.getInstance());
        assertEquals("13800200002", prefs.getUserPhone());
        // A successful register saves an access token.
        assertFalse(prefs.getAccessToken().isEmpty());
    }

    @Test
    public void forgottenPasswordIsResetBySmsCode() {
        // The account already exists with a password, so this screen resets it by SMS code, then
        // signs in and opens the main screen.
        StandInServer.signUp(server, "13800200003", "abc12345", "Dan");
        ForgetPasswordActivity activity = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        sendCode(activity, "13800200003");
        type(activity, R.id.userPassword, "new54321");
        // The reset is submitted from the toolbar item right_first.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.right_first));
        assertEquals(MainFrameActivity.class.getName(), opened(activity));
        assertEquals("13800200003", UserPrefs.get(App.getInstance()).getUserPhone());
        assertFalse(UserPrefs.get(App.getInstance()).getAccessToken().isEmpty());
    }
}
