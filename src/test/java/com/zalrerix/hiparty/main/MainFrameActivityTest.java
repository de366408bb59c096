/*
 * Drives MainFrameActivity under Robolectric against the server that ServerTest provides. Each
 * test first signs up a user whose profile is marked complete, then builds the activity. It then
 * acts through taps, broadcasts, Wi-Fi state or saved UserPrefs values, and polls with
 * StandInServer.waitFor until the asynchronous answers reach the screen or the preferences. open,
 * started, shown and openDrawer are shared helpers, and a drawer entry is tapped only after
 * openDrawer has confirmed the drawer is open. Global.version is static and shared by every test,
 * so the update test changes it and restoreVersion puts it back afterwards.
 */
package com.zalrerix.hiparty.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.TextView;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.ServerTest;
import com.zalrerix.hiparty.StandInServer;
import com.zalrerix.hiparty.common.config.Config;
import com.zalrerix.hiparty.common.config.Global;
import com.zalrerix.hiparty.common.view.CustomDialog;
import com.zalrerix.hiparty.module.Advertisement.AdItem;
import com.zalrerix.hiparty.module.Advertisement.AdPageDialog;
import com.zalrerix.hiparty.module.Advertisement.Advertisements;
import com.zalrerix.hiparty.module.bar.MapFragment;
import com.zalrerix.hiparty.module.bar.SettingActivity;
import com.zalrerix.hiparty.module.himall.HiMallListActivity;
import com.zalrerix.hiparty.module.html5.HtmlActivity;
import com.zalrerix.hiparty.module.main.MainFrameActivity;
import com.zalrerix.hiparty.module.main.setting.MeVisitCardActivity;
import com.zalrerix.hiparty.module.member.MemberActivity;
import com.zalrerix.hiparty.module.shop.MyGiftActivity;
import com.zalrerix.hiparty.module.sign.InviteActivity;
import com.zalrerix.hiparty.module.space.SpaceActivity;
import com.zalrerix.hiparty.service.localservice.UserPrefs;
import com.zalrerix.hiparty.util.JsonUtil;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;

/** The home screen: tabs, title and drawer, red dots, the update check, popup ads, presence at a bar. */
@RunWith(RobolectricTestRunner.class)
public class MainFrameActivityTest extends ServerTest {

    /**
     * Runs once after the whole class, so the version is current again even when the update test
     * fails before its own reset.
     */
    @AfterClass
    public static void restoreVersion() {
        Global.version = "2.0.0";
    }

    private static MainFrameActivity open() {
        // setup() takes the activity through create, start and resume, so its start-time requests
        // are already sent when the test continues.
        return Robolectric.buildActivity(MainFrameActivity.class).setup().get();
    }

    private static UserPrefs prefs() {
        return UserPrefs.get(App.getInstance());
    }

    private static String started(MainFrameActivity a) {
        // getNextStartedActivity removes the intent it returns, so each call reports only the
        // launches since the previous call; when nothing has started, null is returned instead of
        // reading a component.
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The last shown dialog of the type, or null. */
    static <T extends Dialog> T shown(Class<T> type) {
        T found = null;
        // found is overwritten on every match, so the result is the last dialog of the type in
        // shown order; dialogs of other types leave it unchanged.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            found = type.isInstance(d) ? type.cast(d) : found;
        }
        return found;
    }

    /** Signs up with a completed profile (what CompleteDateActivity stores). */
    static void signUp(String phone, String nick) {
        // The profile flag has to be saved before open() so the activity reads it at start.
        StandInServer.signUp(server, phone, "abc12345", nick);
        UserPrefs p = prefs();
        p.setCompleteData(true);
        p.save();
    }

    /** Taps the title's avatar and lets the drawer's slide end. */
    private static void openDrawer(MainFrameActivity a) {
        a.getTitleView().findViewById(R.id.title_view_head).performClick();
        // Advancing the main looper's clock by one second runs the posted steps of the drawer's
        // opening slide.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        DrawerLayout drawer = a.findViewById(R.id.drawerLayout);
        drawer.computeScroll(); // what the next frame would draw: the slide has ended
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Every later tap on a drawer entry relies on this check that the drawer is really open.
        assertTrue(drawer.isDrawerOpen(a.findViewById(R.id.include_menu)));
    }

    @Test
    public void tabsTitleButtonAndDrawerEntriesOpenTheirScreens() {
        signUp("13800900001", "Ann");
        MainFrameActivity a = open();
        assertEquals(View.VISIBLE, a.getTitleView().communityTabLayout.getVisibility());
        TabLayout tabs = a.findViewById(R.id.mainTabLayout);
        String[] titles = {"社区", "发现", "消息", "好友"};
        // Walks the tabs from the last to the first, so every select is a real change and the loop
        // ends on tab 0.
        for (int i = 3; i >= 0; i--) {
            tabs.getTabAt(i).select();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(titles[i], ((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tabItemText)).getText());
            // Tab 0 is skipped here because its title area shows the community tab layout, checked
            // at the next assertion, rather than a title text.
            if (i > 0) {
                assertEquals(titles[i], a.getTitleView().titleTextView.getText().toString());
            }
        }
        assertEquals(View.VISIBLE, a.getTitleView().communityTabLayout.getVisibility());
        tabs.getTabAt(1).select();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        a.findViewById(R.id.title_view_right_first).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        MapFragment map = null;
        // Keeps the last MapFragment among cjFragment's children; the title's right button on tab
        // 1 must have made it visible.
        for (android.support.v4.app.Fragment f : a.cjFragment.getChildFragmentManager().getFragments()) {
            map = f instanceof MapFragment ? (MapFragment) f : map;
        }
        assertTrue(map != null && map.isVisible());

        openDrawer(a);
        // entries and screens are parallel arrays: tapping entries[i] must start screens[i]. Three
        // entries all lead to HtmlActivity.
        int[] entries = {R.id.ll_qr_code, R.id.shareLayout, R.id.userLayout, R.id.memberLayout, R.id.myGiftLayout,
                R.id.storeLayout, R.id.settingLayout, R.id.myCardLayout, R.id.quanmingduobaoLayout, R.id.helpLayout};
        Class<?>[] screens = {MeVisitCardActivity.class, InviteActivity.class, SpaceActivity.class, MemberActivity.class,
                MyGiftActivity.class, HiMallListActivity.class, SettingActivity.class, HtmlActivity.class,
                HtmlActivity.class, HtmlActivity.class};
        for (int i = 0; i < entries.length; i++) {
            a.findViewById(R.id.include_menu).findViewById(entries[i]).performClick();
            // Because started() consumes the intent, each check sees only the launch caused by
            // this tap.
            assertEquals(screens[i].getName(), started(a));
        }
    }

    @Test
    public void redDotsFollowGamesCouponsMessagesAndTheUpdateCheck() {
        signUp("13800900002", "Bob");
        UserPrefs p = prefs();
        // Saved as true before start; the update check at start must clear it, because
        // Global.version matches the server's release.
        p.setAppUpdate(true);
        p.save();
        final MainFrameActivity a = open();
        View titleDot = a.findViewById(R.id.title_view_red_point);
        final View gameDot = a.findViewById(R.id.tv_game_dot);
        final View updateDot = a.findViewById(R.id.setRedDot);
        // two treasure games opened since the app last asked; the version is current, so no update dot
        StandInServer.waitFor(() -> gameDot.getVisibility() == View.VISIBLE && updateDot.getVisibility() != View.VISIBLE);
        assertEquals(View.VISIBLE, titleDot.getVisibility());
        assertFalse(prefs().getAppUpdate());
        openDrawer(a);
        // Opening the game entry clears the game dot and, with no other dot left, the title's dot
        // too.
        a.findViewById(R.id.quanmingduobaoLayout).performClick();
        assertEquals(View.GONE, gameDot.getVisibility());
        assertEquals(View.GONE, titleDot.getVisibility());

        a.sendBroadcast(new Intent("com.zalrerix.hiparty.cuppub.red"), Config.BROADCAST_PERMISSION);
        // Idling lets the broadcast's receiver run before the dots are checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_kaquan_dot).getVisibility());
        assertEquals(View.VISIBLE, titleDot.getVisibility());
        // counts and shown are parallel: 5 shows "5", 120 shows "...", and 0 hides the badge,
        // which null marks.
        int[] counts = {5, 120, 0};
        String[] shown = {"5", "...", null};
        for (int i = 0; i < counts.length; i++) {
            a.sendBroadcast(new Intent("com.zalrerix.hiparty.message.number").putExtra("messageNumber", counts[i]), Config.BROADCAST_PERMISSION);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            if (shown[i] == null) {
                assertEquals(View.GONE, a.viewNumber.getVisibility());
            } else {
                assertEquals(View.VISIBLE, a.viewNumber.getVisibility());
                assertEquals(shown[i], a.viewNumber.getText().toString());
            }
        }
    }

    @Test
    public void anOlderAppIsOfferedTheSeedReleaseAsForcedAtStart() {
        signUp("13800900003", "Cat");
        // Older than the server's 2.0.0 release, so the start check offers that release. A cancel
        // button labelled to quit the app marks the offer as forced.
        Global.version = "1.9.0";
        open();
        StandInServer.waitFor(() -> shown(CustomDialog.class) != null);
        Dialog offer = shown(CustomDialog.class);
        assertTrue(((TextView) offer.findViewById(R.id.tv_content)).getText().toString().startsWith("发现新版本:2.0.0"));
        assertEquals("退出APP", ((TextView) offer.findViewById(R.id.tv_cancel)).getText().toString());
        // Restores the version for the other tests in this class; restoreVersion covers the case
        // where an assertion fails first.
        Global.version = "2.0.0";
    }

    @Test
    public void popupAdShowsItsPictureCountsPlaysAndWaitsEightHours() {
        signUp("13800900004", "Dan");
        // The controller is kept so that pause() and resume() can run the resume-time ad check
        // again.
        ActivityController<MainFrameActivity> c = Robolectric.buildActivity(MainFrameActivity.class).setup();
        StandInServer.waitFor(() -> shown(AdPageDialog.class) != null);
        AdPageDialog ad = shown(AdPageDialog.class);
        assertEquals(1, ((android.support.v4.view.ViewPager) ad.findViewById(R.id.asvp_ad)).getAdapter().getCount());
        AdItem item = prefs().getLocalAd().result.adList.get(0);
        // The picture has been downloaded to a local file before the dialog shows it.
        assertTrue(new File(item.getLocalPhotoUrl()).exists());
        ad.findViewById(R.id.iv_close).performClick();
        assertFalse(ad.isShowing());
        // Closing the ad records one play in the stored ad list.
        assertEquals(1, prefs().getLocalAd().result.adList.get(0).getLocalPlayCount());

        // shown less than eight hours ago: not again
        c.pause().resume();
        // Waits 1.5 s of wall time so a resume-time request has time to answer, then checks that
        // the recent play keeps the dialog closed.
        long until = System.currentTimeMillis() + 1500;
        StandInServer.waitFor(() -> System.currentTimeMillis() > until);
        assertFalse(ad.isShowing());

        Advertisements stored = prefs().getLocalAd();
        // Moves the last play back 9 hours, past the eight-hour gap. The list is written back as
        // JSON so the next resume reads the older time.
        stored.result.adList.get(0).setLastPlayTime(System.currentTimeMillis() - 9 * 3600 * 1000L);
        UserPrefs p = prefs();
        p.setLoclaAd(JsonUtil.toJson(stored));
        p.save();
        c.pause().resume();
        // The same dialog instance shows again once the gap has passed.
        StandInServer.waitFor(() -> ad.isShowing());
    }

    /**
     * Makes WifiManager report a connection whose BSSID is the given string, which the activity
     * matches against bars.
     */
    private static void connectTo(String accessPoint) {
        WifiManager wifi = (WifiManager) App.getInstance().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setBSSID(accessPoint);
        shadowOf(wifi).setConnectionInfo(info);
    }

    @Test
    public void atABarByWifiOrByLocationAndTheCityReportedOnceADay() {
        signUp("13800900005", "Eve");
        connectTo("bar101-wifi");
        MainFrameActivity a = open();
        // The first access point belongs to bar 101; a nonzero on-the-scene time shows that the
        // presence was sent.
        StandInServer.waitFor(() -> prefs().getIsOnlineBarId() == 101 && prefs().getSendOnTheSenceTime() > 0);

        // another access point: the location (near 人民广场微醺, 103) and the cloud search decide
        connectTo("02:00:00:00:00:09");
        UserPrefs p = prefs();
        // A report time 25 hours old is more than a day back, so the city is due again; the wait
        // then requires a fresh report time within the last minute.
        p.setReportUserInfoTime(System.currentTimeMillis() - 25 * 3600 * 1000L);
        p.save();
        // This broadcast makes the activity run its Wi-Fi and location check again.
        a.sendBroadcast(new Intent("com.zalrerix.hiparty.module.main.MarkerActivity.wifiBroadcast"), Config.BROADCAST_PERMISSION);
        StandInServer.waitFor(() -> prefs().getIsOnlineBarId() == 103
                && System.currentTimeMillis() - prefs().getReportUserInfoTime() < 60000);

        // reported less than a day ago: not again
        long reported = System.currentTimeMillis() - 3600 * 1000L;
        // One hour old is within a day, so no report may follow, and the stored time must stay
        // exactly this value.
        p.setReportUserInfoTime(reported);
        // Zeroing the bar id lets the next wait prove that the check ran again and found bar 103.
        p.setIsOnlineBarId(0);
        p.save();
        a.sendBroadcast(new Intent("com.zalrerix.hiparty.module.main.MarkerActivity.wifiBroadcast"), Config.BROADCAST_PERMISSION);
        StandInServer.waitFor(() -> prefs().getIsOnlineBarId() == 103);
        assertEquals(reported, (long) prefs().getReportUserInfoTime());
    }
}
