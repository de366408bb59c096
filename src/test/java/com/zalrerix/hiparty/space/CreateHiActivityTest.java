/*
 * Drives the screen for posting a hi task from start to finish against the server. Each test signs
 * a user up, enters bar BAR, opens the screen with that bar id, and then works the topic, message,
 * amount and seat widgets and the send menu item. open, pickAmount and newest are shared steps.
 * newest reads the user's history back from the server, so the posted fields are checked where
 * they were stored rather than on the screen. The second test switches the stored access token to
 * post a competing task as another user, so the order of the token changes matters.
 */
package com.zalrerix.hiparty.space;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.ServerTest;
import com.zalrerix.hiparty.StandInServer;
import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.result.HiTask;
import com.zalrerix.hiparty.entity.request.NewHiTask;
import com.zalrerix.hiparty.entity.result.LoginResult;
import com.zalrerix.hiparty.entity.result.MyHiResult;
import com.zalrerix.hiparty.module.social.CreateHiActivity;
import com.zalrerix.hiparty.service.localservice.UserPrefs;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CreateHiActivityTest extends ServerTest {
    /**
     * Bar id that is put in the intent and entered by every user here, so the screen and the
     * server refer to the same bar.
     */
    private static final long BAR = 101;

    static CreateHiActivity open() {
        Intent intent = new Intent().putExtra(CreateHiActivity.EXTRA_BARID, BAR);
        // setup() runs the lifecycle through resume, so the views exist before the test looks them
        // up.
        final CreateHiActivity create = Robolectric.buildActivity(CreateHiActivity.class, intent).setup().get();
        Calls.answered(create);
        return create;
    }

    /** My newest task (a waiting one is listed first in my history). */
    static HiTask newest() {
        // A one-slot array lets the anonymous callback hand its result out; null means no answer
        // yet, which is the condition waitFor polls.
        final MyHiResult[] my = {null};
        HiPartyApi.getMyHiPage(new ApiCallback<MyHiResult>(App.getInstance()) {
            @Override
            public void onSuccess(MyHiResult result) {
                my[0] = result;
            }
        }, 0, 5);
        // Blocks until the callback has filled the slot, so reading my[0] below cannot see null.
        StandInServer.waitFor(() -> my[0] != null);
        return my[0].result.historyList.get(0);
    }

    /**
     * Tapping the amount opens a dialog, and index is a row of its list. The two tests show the
     * mapping: index 2 gives an amount of 20, and index 1 gives 10.
     */
    static void pickAmount(CreateHiActivity create, int index) {
        create.findViewById(R.id.tv_money).performClick();
        // getLatestDialog returns the dialog the click just opened, so this must run right after
        // performClick.
        ListView amounts = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
        amounts.performItemClick(null, index, index);
    }

    @Test
    public void postsATaskWithTheChosenTopicAmountAndMessage() {
        Calls.signUp(server, "13812600001", "Amy");
        Calls.enterBar(BAR);
        final CreateHiActivity create = open();
        final View root = create.getWindow().getDecorView();
        // The default topic and its message are checked before any change; the message may be
        // either of two prompts, so both are accepted.
        assertEquals("干杯", Calls.text(root, R.id.tv_type_hint_1));
        assertTrue(Arrays.asList("一起干一杯吧！", "这杯我请，赏个脸？").contains(Calls.text(root, R.id.et_msg)));

        root.findViewById(R.id.ll_type_two).performClick();
        // Switching the topic refills the message without blocking, so the test polls until the
        // text is one of the second topic's prompts.
        StandInServer.waitFor(() -> Arrays.asList("下一首歌一起跳吗？", "舞池见！").contains(Calls.text(root, R.id.et_msg)));
        final String first = Calls.text(root, R.id.et_msg);
        // Runs 50 ms of queued main-thread work before the change-message tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        root.findViewById(R.id.iv_change_msg).performClick();
        // Waits for text that differs from first; the last assertion then proves the server stored
        // the changed message.
        StandInServer.waitFor(() -> !first.equals(Calls.text(root, R.id.et_msg)));
        pickAmount(create, 2);
        assertEquals("20", Calls.text(root, R.id.tv_money));
        ((EditText) root.findViewById(R.id.et_seat_num)).setText("B2");

        // Sending goes through the options-menu handler, called directly with a RoboMenuItem that
        // carries the send id.
        create.onOptionsItemSelected(new RoboMenuItem(R.id.action_send_hi));
        StandInServer.waitFor(() -> create.getString(R.string.text_create_success).equals(Calls.text(root, R.id.banner_tips)));
        // The result code is set by the time success shows, but the screen finishes only after the
        // main looper has idled for 3 seconds.
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(create.isFinishing());
        HiTask task = newest();
        // The amount 20 comes from row 2, topic 2 from the second type, and the seat is the typed
        // "B2".
        assertEquals(20, task.hiMoney);
        assertEquals(2, task.topicId);
        assertEquals("B2", task.seatNumber);
        assertNotEquals(first, task.message);
    }

    @Test
    public void sendingNeedsAnAmountAndASeatAndRetriesATakenOrderNumber() {
        // Bob's token is used only to post the competing task; Cat's token is restored before
        // Cat's own send.
        LoginResult.LoginUser bob = Calls.signUp(server, "13812600002", "Bob");
        Calls.enterBar(BAR);
        LoginResult.LoginUser cat = Calls.signUp(server, "13812600003", "Cat");
        Calls.enterBar(BAR);
        final CreateHiActivity create = open();
        final View root = create.getWindow().getDecorView();
        // With nothing chosen, the send stops at the amount check. After an amount is picked it
        // stops at the seat check, so amount is checked before seat.
        create.onOptionsItemSelected(new RoboMenuItem(R.id.action_send_hi));
        assertEquals(create.getString(R.string.text_no_hi_money), Calls.text(root, R.id.banner_tips));
        pickAmount(create, 1);
        create.onOptionsItemSelected(new RoboMenuItem(R.id.action_send_hi));
        assertEquals(create.getString(R.string.text_no_seat), Calls.text(root, R.id.banner_tips));
        ((EditText) root.findViewById(R.id.et_seat_num)).setText("C3");

        // Bob's order, made at the same moment, took the number this screen holds
        NewHiTask mine = ReflectionHelpers.getField(create, "mNewHiTask");
        // Reads the order number the screen already holds in its private mNewHiTask, so Bob's
        // request can reuse it.
        String taken = mine.orderNo;
        UserPrefs prefs = UserPrefs.get(create);
        // Saving Bob's token makes the createNewTask request below go out as Bob.
        prefs.setAccessToken(bob.accessToken);
        prefs.save();
        // Only bar, type, sex, topic and the reused order number are set on Bob's task.
        final NewHiTask bobs = new NewHiTask();
        bobs.barId = BAR;
        bobs.type = 1;
        bobs.sex = 2;
        bobs.topicId = 1;
        bobs.orderNo = taken;
        // Bob's task is created here, so the order number is already taken when Cat sends.
        Calls.done(cb -> HiPartyApi.createNewTask(cb, bobs));
        prefs.setAccessToken(cat.accessToken);
        prefs.save();

        // Cat's send now meets a taken order number, and it must still end in success.
        create.onOptionsItemSelected(new RoboMenuItem(R.id.action_send_hi));
        StandInServer.waitFor(() -> create.getString(R.string.text_create_success).equals(Calls.text(root, R.id.banner_tips)));
        // mine is the object the screen holds, so a new orderNo shows up in it; the amount 10 from
        // row 1 confirms that Cat's task was saved.
        assertNotEquals(taken, mine.orderNo);
        assertEquals(10, newest().hiMoney);
    }
}
