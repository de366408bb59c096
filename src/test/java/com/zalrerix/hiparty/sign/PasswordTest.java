/*
 * These tests drive the password screens that Settings opens, against the server from ServerTest.
 * The first test signs in by SMS code, which leaves the account with no password. It sets a first
 * password and then changes it. The second test signs up with a password and checks three things
 * on the change screen: the banner for an empty old password, the move to the forgotten-password
 * screen on a wrong old password, and a set screen that refuses two entries that differ.
 */
package com.zalrerix.hiparty.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.ServerTest;
import com.zalrerix.hiparty.StandInServer;
import com.zalrerix.hiparty.common.view.CEditText;
import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.BaseResult;
import com.zalrerix.hiparty.entity.result.LoginResult;
import com.zalrerix.hiparty.module.bar.SettingActivity;
import com.zalrerix.hiparty.module.sign.ForgetPasswordActivity;
import com.zalrerix.hiparty.module.sign.RevisePasswordActivity;
import com.zalrerix.hiparty.module.sign.SendSmsEnum;
import com.zalrerix.hiparty.module.sign.SetPasswordActivity;
import com.zalrerix.hiparty.module.sign.SignSuccessData;
import com.zalrerix.hiparty.service.localservice.UserPrefs;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Passwords from Settings: a first password for an SMS-made account, then changing it. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest extends ServerTest {

    /** Opens Settings, taps the password row and builds the screen it starts. */
    private static Activity passwordScreenFromSettings() {
        // setup() runs the activity through create, start and resume, so its views exist before
        // the click.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.revisePasswordLayout).performClick();
        // The click only records the intent in the shadow. getNextStartedActivity takes it off the
        // queue, and building the next screen from this intent hands it the same extras.
        Intent intent = shadowOf(settings).getNextStartedActivity();
        // In the first test, Settings starts SetPasswordActivity while the new flag is true and
        // RevisePasswordActivity once the flag is cleared. This helper follows whichever one was
        // started.
        if (intent.getComponent().getClassName().equals(SetPasswordActivity.class.getName())) {
            return Robolectric.buildActivity(SetPasswordActivity.class, intent).setup().get();
        }
        return Robolectric.buildActivity(RevisePasswordActivity.class, intent).setup().get();
    }

    /**
     * The id must name a CEditText, or the cast throws ClassCastException.
     */
    private static void type(Activity activity, int id, String text) {
        ((CEditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Returns null when the screen has no banner_tips view, so assertEquals can compare against
     * null.
     */
    private static String banner(Activity activity) {
        TextView tip = activity.findViewById(R.id.banner_tips);
        return tip == null ? null : tip.getText().toString();
    }

    /** An account made by SMS code, without a password, signed in as the app stores it. */
    private static void smsSignIn(String phone) {
        // Results of both calls collect here. The waits use the list's size, 1 after sendSms and 2
        // after smsLogin, so index 1 holds the LoginResult.
        final List<Object> got = new ArrayList<>();
        // The code must be sent first, so that server.smsCode(phone) has a code to return for the
        // login.
        HiPartyApi.sendSms(new ApiCallback<BaseResult>(App.getInstance()) {
            @Override
            public void onSuccess(BaseResult result) {
                got.add(result);
            }
        }, phone, SendSmsEnum.SMS_BINDPHONE.getValue());
        StandInServer.waitFor(() -> got.size() == 1);
        HiPartyApi.smsLogin(new ApiCallback<LoginResult>(App.getInstance()) {
            @Override
            public void onSuccess(LoginResult result) {
                got.add(result);
            }
        }, phone, server.smsCode(phone));
        StandInServer.waitFor(() -> got.size() == 2);
        LoginResult login = (LoginResult) got.get(1);
        // Saves the user and newFlag through the same SignSuccessData step the app uses, which is
        // what UserPrefs.getNewFlag reads afterwards.
        SignSuccessData.smSLoginOrRegisterSuccessSave(App.getInstance(), login.result.loginUser, phone, login.result.newFlag);
    }

    @Test
    public void firstPasswordIsSetThenChanged() {
        smsSignIn("13800300001");
        // This is a precondition for the next step: an SMS-made account has the new flag set, so
        // Settings routes to the set-password screen.
        assertTrue(UserPrefs.get(App.getInstance()).getNewFlag());
        Activity set = passwordScreenFromSettings();
        assertTrue(set instanceof SetPasswordActivity);
        type(set, R.id.newPassword, "first123");
        type(set, R.id.newPasswordVerify, "first123");
        set.findViewById(R.id.commitPassword).performClick();
        // The commit answers asynchronously, so the test waits until the screen is finishing
        // before reading the toast.
        StandInServer.waitFor(set::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // Setting the password clears the flag, so the next visit from Settings leads to the
        // revise screen.
        assertFalse(UserPrefs.get(App.getInstance()).getNewFlag());

        Activity revise = passwordScreenFromSettings();
        assertTrue(revise instanceof RevisePasswordActivity);
        type(revise, R.id.oldPassword, "first123");
        type(revise, R.id.newPassword, "second123");
        // The revise screen submits from the toolbar item right_first, so the test calls
        // onOptionsItemSelected with a RoboMenuItem instead of clicking a view.
        revise.onOptionsItemSelected(new RoboMenuItem(R.id.right_first));
        StandInServer.waitFor(revise::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongOldPasswordLeadsToResetAndBadNewPasswordsAreRefused() {
        // The account's password is abc12345, so the old password typed later, nothis12, does not
        // match it.
        StandInServer.signUp(server, "13800300002", "abc12345", "Eve");
        Activity revise = passwordScreenFromSettings();
        type(revise, R.id.newPassword, "second123");
        // With the old password empty, the check happens before any request, so the banner can be
        // read at once.
        revise.onOptionsItemSelected(new RoboMenuItem(R.id.right_first));
        assertEquals("请输入原密码", banner(revise));
        type(revise, R.id.oldPassword, "nothis12");
        revise.onOptionsItemSelected(new RoboMenuItem(R.id.right_first));
        // A wrong old password is judged by the server, so the test waits for a started activity.
        // peekNextStartedActivity leaves it queued for the read that follows.
        StandInServer.waitFor(() -> shadowOf(revise).peekNextStartedActivity() != null);
        assertEquals(ForgetPasswordActivity.class.getName(), shadowOf(revise).getNextStartedActivity().getComponent().getClassName());
        // The revise screen stays open while ForgetPasswordActivity is started.
        assertFalse(revise.isFinishing());

        // Built directly with no intent, to check the set screen's own validation.
        SetPasswordActivity set = Robolectric.buildActivity(SetPasswordActivity.class).setup().get();
        type(set, R.id.newPassword, "first123");
        type(set, R.id.newPasswordVerify, "first124");
        set.findViewById(R.id.commitPassword).performClick();
        // first123 and first124 differ, so the commit is refused before any request and the banner
        // is read at once.
        assertEquals("两次输入的密码不一致", banner(set));
    }
}
