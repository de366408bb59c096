/*
 * Checks behaviour that screens share through BaseActivity, using FeedBackActivity as the concrete
 * screen. It also checks fragment stacking in FragmentActivityBase through the empty Host, First
 * and Second classes. The screen checks cover the toolbar title, the right menu items and back
 * navigation. They also cover the counted wait dialog, the in-app message banner, and the logout
 * broadcast, which only acts when sent with Config.BROADCAST_PERMISSION.
 */
package com.zalrerix.hiparty.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseFragment;
import com.zalrerix.hiparty.base.FragmentActivityBase;
import com.zalrerix.hiparty.common.config.Config;
import com.zalrerix.hiparty.module.chat.rongSystemReceive.ReceiveMessageHandler;
import com.zalrerix.hiparty.module.chat.rongSystemReceive.RongMessageNotification;
import com.zalrerix.hiparty.module.sign.FeedBackActivity;
import com.zalrerix.hiparty.module.sign.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/** The screen shell (BaseActivity) and the fragment host (FragmentActivityBase). */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void toolbarShowsTitleRightTextAndBackCloses() {
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // The title and menu are read only after the main looper idles.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.feed_back_title),
                ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        Menu menu = toolbar.getMenu();
        assertEquals(activity.getString(R.string.complete), menu.findItem(R.id.right_first).getTitle().toString());
        // FeedBackActivity fills only the first right item, so the second stays hidden.
        assertFalse(menu.findItem(R.id.right_second).isVisible());
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The navigation button is found by type among the toolbar's children, and clicking it
            // must finish the screen.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void waitDialogBannerAndLogoutBroadcasts() throws Exception {
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // A LoginActivity is also started, so the test can see that logout spares the sign-in
        // screen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // the wait dialog stays until the last of two requests ends
        activity.showRequestWaiting();
        // Both requests share one dialog. Each tryHideRequestWaiting counts one request down, and
        // only the second call hides it.
        activity.showRequestWaiting();
        Dialog wait = ShadowDialog.getLatestDialog();
        activity.tryHideRequestWaiting();
        assertTrue(wait.isShowing());
        activity.tryHideRequestWaiting();
        assertFalse(wait.isShowing());
        // an incoming text message whose extra is JSON shows a banner
        TextMessage text = new TextMessage("{\"content\":\"hello\",\"extra\":\"{\\\"a\\\":1}\"}".getBytes(StandardCharsets.UTF_8));
        RongMessageNotification.showBannerTipsView(Message.obtain("2", Conversation.ConversationType.PRIVATE, text), activity);
        shadowOf(Looper.getMainLooper()).idle();
        View banner = activity.findViewById(R.id.banner_tips);
        assertEquals("hello", ((TextView) banner).getText().toString());
        // a logout from another installed app, which lacks the app's permission, closes nothing
        Intent out = new Intent("com.zalrerix.hiparty.base.baseActivty.broadcastReceiver");
        out.putExtra(RongMessageNotification.BROADCAST_RECEIVER_TYPE, ReceiveMessageHandler.LOGIN_OUT);
        // Installing another package gives a context from outside the app to send from, without
        // the app's permission.
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        shadowOf(activity.getPackageManager()).installPackage(other);
        activity.createPackageContext(other.packageName, 0).sendBroadcast(out);
        // Three seconds of looper time passes the banner's delay, so a close that did not happen
        // here will not happen later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(activity.isFinishing());
        // the app's own logout closes every screen but sign-in; while the banner shows, the close
        // waits for it
        RongMessageNotification.showBannerTipsView(Message.obtain("2", Conversation.ConversationType.PRIVATE, text), activity);
        // Sent with Config.BROADCAST_PERMISSION, so this time the receiver acts.
        activity.sendBroadcast(out, Config.BROADCAST_PERMISSION);
        shadowOf(Looper.getMainLooper()).idle();
        // Right after delivery neither screen has closed, because the feedback screen waits for
        // its banner.
        assertFalse(activity.isFinishing());
        assertFalse(login.isFinishing());
        // After three seconds the banner is gone and the feedback screen is finishing, while
        // sign-in stays open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(activity.findViewById(R.id.banner_tips));
        assertTrue(activity.isFinishing());
        assertFalse(login.isFinishing());
    }

    /**
     * Empty subclasses let Robolectric build the host and stack real fragments of two distinct
     * classes.
     */
    public static class Host extends FragmentActivityBase {
    }

    public static class First extends BaseFragment {
    }

    public static class Second extends BaseFragment {
    }

    @Test
    public void fragmentHostStacksFragmentsAndBackPopsThenCloses() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // Each add is committed only when the looper idles, so the test idles after each one.
        host.forwardAdd(new First());
        shadowOf(Looper.getMainLooper()).idle();
        host.forwardAdd(new Second());
        shadowOf(Looper.getMainLooper()).idle();
        // Fragments are tagged by class name, so findFragmentTag can find Second.
        assertNotNull(host.findFragmentTag(Second.class.getName()));
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Back pops Second, which leaves First in the android.R.id.primary container and the host
        // open.
        host.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(host.findFragmentTag(Second.class.getName()));
        assertTrue(host.findFragmentById(android.R.id.primary) instanceof First);
        assertFalse(host.isFinishing());
        // With only First left, back finishes the host at once, with no idling needed.
        host.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(host.isFinishing());
    }

    @Test
    public void backWithAnEmptyBackStackCloses() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // forwardReplace leaves the back stack empty here, so the first back finishes the host.
        host.forwardReplace(new First(), 0);
        shadowOf(Looper.getMainLooper()).idle();
        host.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(host.isFinishing());
    }
}
