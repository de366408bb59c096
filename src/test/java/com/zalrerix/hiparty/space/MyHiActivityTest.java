/*
 * Tests the screen that lists the user's own hi tasks. It covers the live countdown on a taken
 * task, the bump read from the accelerometer, cancelling and then deleting a waiting task, and
 * recovery when the task ends while the screen is away. It also covers timeout, and loading while
 * the other user's avatar is rejected. takenTask sets up Bob's task taken by Amy, and open builds
 * the screen with an accelerometer present and waits for its first row. as runs requests under
 * another user's token, and every controller opened is kept in OPENED so that closeScreens can
 * tear it down after each test.
 */
package com.zalrerix.hiparty.space;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.ServerTest;
import com.zalrerix.hiparty.StandInServer;
import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.result.HiTaskResult;
import com.zalrerix.hiparty.entity.result.LoginResult;
import com.zalrerix.hiparty.module.social.MyHiActivity;
import com.zalrerix.hiparty.service.localservice.UserPrefs;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyHiActivityTest extends ServerTest {
    private static final long BAR = 101;

    /** Runs the requests of block as user (its session), then goes back to the stored one. */
    static void as(LoginResult.LoginUser user, Runnable block) {
        // The current token is read first so the stored session can be put back afterwards. Any
        // request block makes must be sent before it returns, because the token is restored right
        // after.
        UserPrefs prefs = UserPrefs.get(App.getInstance());
        String mine = prefs.getAccessToken();
        prefs.setAccessToken(user.accessToken);
        prefs.save();
        block.run();
        prefs.setAccessToken(mine);
        prefs.save();
    }

    /**
     * Set by takenTask so that a test can later act as Bob; it holds the most recently created
     * Bob.
     */
    private static LoginResult.LoginUser bob;

    /** Bob posts a task at the bar and Amy (signed in at the end) takes it; its id. */
    static long takenTask(String phone) {
        // Bob gets phone + "1" and Amy gets phone + "2"; for example "1381270000" gives
        // 13812700001 and 13812700002. Each test passes its own prefix to keep the sign-ups
        // distinct.
        bob = Calls.signUp(server, phone + "1", "Bob");
        Calls.enterBar(BAR);
        Calls.hiTask(BAR, 10, "cheers");
        Calls.signUp(server, phone + "2", "Amy");
        Calls.enterBar(BAR);
        final HiTaskResult[] list = {null};
        // Fetches the bar's open tasks as Amy, and the first listed task's id is then accepted as
        // Amy.
        HiPartyApi.getHiTaskList(new ApiCallback<HiTaskResult>(App.getInstance()) {
            @Override
            public void onSuccess(HiTaskResult result) {
                list[0] = result;
            }
        }, BAR, 0, 5, new java.util.Date());
        StandInServer.waitFor(() -> list[0] != null);
        final long taskId = list[0].result.hiList.get(0).taskId;
        Calls.done(cb -> HiPartyApi.acceptHi(cb, taskId));
        return taskId;
    }

    /** The screens a test opened; each is closed after the test, which ends its countdown. */
    private static final List<ActivityController<MyHiActivity>> OPENED = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<MyHiActivity> controller : OPENED) {
            // Each screen goes through Calls.answered and is then paused, stopped and destroyed in
            // lifecycle order.
            Calls.answered(controller.get());
            controller.pause().stop().destroy();
        }
        // The list is static, so it is cleared to give the next test an empty one.
        OPENED.clear();
    }

    static ActivityController<MyHiActivity> open() {
        // Only create() runs here, so the accelerometer can be added before start, resume and
        // visible.
        ActivityController<MyHiActivity> controller = Robolectric.buildActivity(MyHiActivity.class).create();
        OPENED.add(controller);
        SensorManager sensors = (SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE);
        // The sensor is added only when none exists, so a second open in one test does not add
        // another.
        if (sensors.getSensorList(Sensor.TYPE_ACCELEROMETER).isEmpty()) {
            shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        }
        controller.start().postCreate(null).resume().visible();
        final View root = controller.get().getWindow().getDecorView();
        StandInServer.waitFor(() -> Calls.count(root, R.id.rl_list) > 0);
        Calls.row(root, R.id.rl_list, 0);
        return controller;
    }

    /** Two sharp opposite jolts in a moment: a bump of the phones. */
    static void bump(Activity screen) {
        // Sends an event of 20 on x followed by one of 0, back to back with no idle between, so
        // the listener sees a sharp change at a single moment.
        SensorManager sensors = (SensorManager) screen.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensors.getSensorList(Sensor.TYPE_ACCELEROMETER).get(0);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[]{20, 0, 0}).build());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[]{0, 0, 0}).build());
    }

    static void idle(long ms) {
        // Advances the main looper's clock by ms and runs any delayed work that falls due, such as
        // countdown ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void thePlayingTaskCountsDownAndABumpPaysOnceBothHaveBumped() {
        final long taskId = takenTask("1381270000");
        final MyHiActivity my = open().get();
        final View root = my.getWindow().getDecorView();
        final View card = Calls.row(root, R.id.rl_list, 0);
        // The content shows a bracketed prefix ahead of the "cheers" message that takenTask
        // posted.
        assertEquals("[不限] cheers", Calls.text(card, R.id.tv_task_content));
        String left = Calls.text(card, R.id.tv_time);
        // The shown time must change after 2 seconds of idling, which proves the countdown ticks.
        idle(2000);
        assertNotEquals(left, Calls.text(card, R.id.tv_time));

        bump(my);
        // Each poll idles 100 ms so posted UI work runs between checks; step two appears after
        // Amy's bump.
        StandInServer.waitFor(() -> {
            idle(100);
            return card.findViewById(R.id.rl_step_two).getVisibility() == View.VISIBLE;
        });
        // Bob's side of the payment is sent under his token. The finished view then appears, the
        // doing flag is cleared and the result is RESULT_OK.
        as(bob, () -> Calls.done(cb -> HiPartyApi.payHi(cb, false, 0, taskId)));
        StandInServer.waitFor(() -> {
            idle(100);
            return root.findViewById(R.id.rl_anview).getVisibility() == View.VISIBLE;
        });
        assertFalse(UserPrefs.get(my).getDoingHiTask());
        assertEquals(Activity.RESULT_OK, shadowOf(my).getResultCode());
    }

    @Test
    public void myWaitingTaskIsCancelledAndThenDeleted() {
        Calls.signUp(server, "13812700011", "Amy");
        Calls.enterBar(BAR);
        Calls.hiTask(BAR, 10, "anyone?");
        // The same steps run twice. The first tap cancels the waiting task, which still shows on
        // reopening, and the second tap deletes it. Each pair holds the expected dialog text and
        // then the banner text.
        for (String[] step : new String[][]{{"确认取消这个任务吗?", "取消成功"}, {"确认删除这个任务吗?", "删除成功"}}) {
            final MyHiActivity my = open().get();
            final View root = my.getWindow().getDecorView();
            Calls.row(root, R.id.rl_list, 0).findViewById(R.id.iv_delte_task).performClick();
            // Idles 50 ms so the confirmation dialog is showing before its text is read.
            idle(50);
            assertEquals(step[0], Calls.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_content));
            Calls.confirm();
            StandInServer.waitFor(() -> Calls.count(root, R.id.rl_list) == 0);
            assertEquals(step[1], Calls.text(root, R.id.banner_tips));
        }
        // After deletion there are no rows, so this screen is built with setup() rather than
        // open(), which waits for a first row. It is still added to OPENED so it gets closed.
        ActivityController<MyHiActivity> last = Robolectric.buildActivity(MyHiActivity.class).setup();
        OPENED.add(last);
        StandInServer.waitFor(() -> last.get().findViewById(R.id.view_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void afterLeavingABumpStillPaysAndATaskEndedMeanwhileReloadsTheList() {
        final long taskId = takenTask("1381270002");
        ActivityController<MyHiActivity> controller = open();
        final MyHiActivity my = controller.get();
        // Leaving and coming back to the screen; Bob then cancels the task while Amy still holds
        // it as playing.
        controller.pause().stop().restart().resume();
        as(bob, () -> Calls.done(cb -> HiPartyApi.cancleHi(cb, taskId)));
        // The bump after the task ended must lead to a reload: one row without step two, and the
        // doing flag cleared.
        bump(my);
        final View root = my.getWindow().getDecorView();
        StandInServer.waitFor(() -> {
            idle(100);
            return !UserPrefs.get(my).getDoingHiTask() && Calls.count(root, R.id.rl_list) == 1
                    && Calls.row(root, R.id.rl_list, 0).findViewById(R.id.rl_step_two) == null;
        });
    }

    @Test
    public void theCountdownEndingSaysTheTaskTimedOut() {
        takenTask("1381270003");
        final View root = open().get().getWindow().getDecorView();
        // Moves the server clock and the looper by the same 31 minutes (1,860,000 ms), so the
        // countdown ends on screen and the server treats the task as expired.
        server.advanceClock(31 * 60 * 1000);
        idle(31 * 60 * 1000);
        assertEquals("任务超时", ShadowToast.getTextOfLatestToast());
        // the reload finds the task expired on the server's clock
        StandInServer.waitFor(() -> Calls.count(root, R.id.rl_list) == 1
                && "已过期".equals(Calls.text(Calls.row(root, R.id.rl_list, 0), R.id.tv_task_status)));
        // The server clock is moved back so that later tests see unshifted time.
        server.advanceClock(-31 * 60 * 1000);
    }

    @Test
    public void myHiOpensWhenTheOtherUsersAvatarWasRejectedInReview() {
        takenTask("1381270004");
        // Bob's avatar is rejected before the screen opens, and the list must still load and show
        // the task content.
        server.rejectAvatar(bob.userId, "头像不清晰");
        final View root = open().get().getWindow().getDecorView();
        assertEquals("[不限] cheers", Calls.text(Calls.row(root, R.id.rl_list, 0), R.id.tv_task_content));
    }
}
