/*
 * Robolectric tests cover the launcher screen: the intro video, the session stored by signing up,
 * the landing after logout and password login. launch builds the screen from an intent that may be
 * null. completeVideo fires the VideoView's completion listener by hand, since no video plays
 * under Robolectric. banner reads the tip view's text, or null when no tip is shown. Tests check
 * views, the toast, the stored prefs and the next started intent.
 */
package com.zalrerix.hiparty.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.ServerTest;
import com.zalrerix.hiparty.StandInServer;
import com.zalrerix.hiparty.common.view.CEditText;
import com.zalrerix.hiparty.entity.result.FriendResult;
import com.zalrerix.hiparty.module.main.MainFrameActivity;
import com.zalrerix.hiparty.module.sign.ForgetPasswordActivity;
import com.zalrerix.hiparty.module.sign.LoginActivity;
import com.zalrerix.hiparty.service.localservice.UserPrefs;
import com.zalrerix.hiparty.service.localservice.sqlite.SqlInfoDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The launcher: intro video, stored session, logout landing and password login. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends ServerTest {

    private static LoginActivity launch(Intent intent) {
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private static void completeVideo(Activity activity) {
        VideoView video = activity.findViewById(R.id.loginVideoView);
        // The listener is handed null for the MediaPlayer.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
    }

    private static String banner(Activity activity) {
        TextView tip = activity.findViewById(R.id.banner_tips);
        return tip == null ? null : tip.getText().toString();
    }

    @Test
    public void introVideoThenFormWithoutSessionAndMainScreenWithOne() {
        LoginActivity first = launch(null);
        VideoView video = first.findViewById(R.id.loginVideoView);
        assertTrue(shadowOf(video).getVideoURIString().endsWith("/2131165185"));
        // While the video plays, the skip button shows and login is disabled; the form is usable
        // only after completion.
        assertEquals(View.VISIBLE, first.findViewById(R.id.skipBtn).getVisibility());
        assertTrue(!first.findViewById(R.id.loginBtn).isEnabled());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
        completeVideo(first);
        assertEquals(View.VISIBLE, first.findViewById(R.id.loginEnd).getVisibility());
        assertTrue(first.findViewById(R.id.loginBtn).isEnabled());
        // Without a stored session the form stays and nothing is started.
        assertNull(shadowOf(first).getNextStartedActivity());

        // Signing up leaves a session, so the next launch plays a different video and, on
        // completion, starts the main screen and finishes itself.
        StandInServer.signUp(server, "13800100001", "abc12345", "Ann");
        LoginActivity again = launch(null);
        assertTrue(shadowOf((VideoView) again.findViewById(R.id.loginVideoView)).getVideoURIString().endsWith("/2131165186"));
        completeVideo(again);
        assertEquals(MainFrameActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void logoutClearsTheSessionAndShowsTheNote() {
        StandInServer.signUp(server, "13800100002", "abc12345", "Bob");
        // With the loginOut extra and a note, the token is cleared, the note is toasted, the phone
        // field keeps the signed-up number and the video is hidden.
        Intent intent = new Intent().putExtra("loginOut", "1").putExtra(LoginActivity.LOG_OUT_NOTE, "账号在别处登录");
        LoginActivity activity = launch(intent);
        UserPrefs prefs = UserPrefs.get(App.getInstance());
        assertNull(prefs.getAccessToken());
        assertEquals("账号在别处登录", ShadowToast.getTextOfLatestToast());
        assertEquals("13800100002", ((CEditText) activity.findViewById(R.id.loginEdittext)).getText());
        assertEquals(View.GONE, activity.findViewById(R.id.loginVideoView).getVisibility());
    }

    @Test
    public void passwordLoginOpensMainClearsAnotherUsersDataAndRefusesBadInput() throws Exception {
        StandInServer.signUp(server, "13800100003", "abc12345", "Cat");
        StandInServer.signUp(server, "13800100004", "abc12345", "Dot");
        FriendResult.Friend friend = new FriendResult.Friend();
        friend.friendId = "7";
        SqlInfoDao friends = new SqlInfoDao(App.getInstance(), "friendList");
        friends.insert(friend);
        // A friend row stored before login; signing in as another account must clear it.
        assertEquals(1, friends.getCursor(null, null).getCount());
        // Only the token is cleared and saved; the friend row stays in the database.
        UserPrefs.get(App.getInstance()).setAccessToken(null);
        UserPrefs.get(App.getInstance()).save();
        LoginActivity activity = launch(new Intent().putExtra("loginOut", "1"));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        CEditText phone = activity.findViewById(R.id.loginEdittext);
        CEditText password = activity.findViewById(R.id.passwordEdittext);
        View login = activity.findViewById(R.id.loginBtn);
        assertTrue(password.editText.getTransformationMethod() instanceof PasswordTransformationMethod);

        password.setText("");
        // An empty password is refused at once with a banner, without waiting on the server.
        login.performClick();
        assertEquals("请输入密码", banner(activity));

        password.setText("wrong123");
        // A wrong password both starts the forgot-password screen and shows the banner.
        login.performClick();
        StandInServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(ForgetPasswordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("密码错误", banner(activity));

        phone.setText("13800100003");
        password.setText("abc12345");
        login.performClick();
        StandInServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainFrameActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("13800100003", UserPrefs.get(App.getInstance()).getUserPhone());
        // Signing in as an account other than the stored one empties the friend table.
        assertEquals(0, friends.getCursor(null, null).getCount());
    }
}
