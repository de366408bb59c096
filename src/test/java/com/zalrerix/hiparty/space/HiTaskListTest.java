/*
 * Tests the bar's task list and the button that leads to creating a task. The first test seeds six
 * tasks from six hosts and checks a first page of five. It then loads the sixth through the list's
 * load-more listener and accepts the newest task. The second test walks the create button through
 * three states: the wrong bar, the on-the-scene flag off, and finally allowed. The stored
 * UserPrefs flags and the entered bar decide what the button does.
 */
package com.zalrerix.hiparty.space;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.ServerTest;
import com.zalrerix.hiparty.StandInServer;
import com.zalrerix.hiparty.common.view.MyRecyclerView;
import com.zalrerix.hiparty.module.social.CreateHiActivity;
import com.zalrerix.hiparty.module.social.HiTaskListActivity;
import com.zalrerix.hiparty.module.social.MyHiActivity;
import com.zalrerix.hiparty.module.user.UsersNewListActivity;
import com.zalrerix.hiparty.service.localservice.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HiTaskListTest extends ServerTest {
    private static final long BAR = 101;

    @Test
    public void pagesTheBarsTasksAndAcceptsOne() {
        // Six hosts each post one task, one more than the first page of five shows, so a second
        // page is needed.
        for (int i = 0; i < 6; i++) {
            Calls.signUp(server, "1381250000" + i, "Host" + i);
            Calls.enterBar(BAR);
            Calls.hiTask(BAR, 10, "task " + i);
        }
        Calls.signUp(server, "13812500010", "Amy");
        Calls.enterBar(BAR);
        Intent intent = new Intent().putExtra(HiTaskListActivity.EXTRA_BARID, BAR);
        final HiTaskListActivity list = Robolectric.buildActivity(HiTaskListActivity.class, intent).setup().get();
        final View root = list.getWindow().getDecorView();
        // Once the first page shows five rows, the private moreListener is called directly to
        // fetch the rest instead of scrolling.
        StandInServer.waitFor(() -> Calls.count(root, R.id.rl_list) == 5);
        MyRecyclerView rows = (MyRecyclerView) root.findViewById(R.id.rl_list);
        ((MyRecyclerView.MoreListener) ReflectionHelpers.getField(rows, "moreListener")).onLoadingMore();
        StandInServer.waitFor(() -> Calls.count(root, R.id.rl_list) == 6);
        // Row 0 shows "task 5", the last one posted, so the list runs newest first.
        assertEquals("task 5", Calls.text(Calls.row(root, R.id.rl_list, 0), R.id.tv_task_content));

        // Tapping a row's recipient avatar opens a confirmation, which Calls.confirm accepts.
        Calls.row(root, R.id.rl_list, 0).findViewById(R.id.civ_recipient).performClick();
        Calls.confirm();
        StandInServer.waitFor(() -> UserPrefs.get(list).getDoingHiTask());
        assertEquals(list.getString(R.string.text_accept_success), Calls.text(root, R.id.banner_tips));
        // The accepted task drops out of the list, which goes back to five rows.
        StandInServer.waitFor(() -> Calls.count(root, R.id.rl_list) == 5);
        // The next screen starts after a delay, so the looper idles for 1 second before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MyHiActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTaskIsCreatedOnlyAtThisBarAndOnTheScene() {
        // Cat enters bar 102 while the screen is for bar 101, and that mismatch gives the
        // not-on-the-scene message.
        Calls.signUp(server, "13812500020", "Cat");
        Calls.enterBar(102);
        Intent intent = new Intent().putExtra(UsersNewListActivity.EXTRA_BARID, BAR);
        final UsersNewListActivity bar = Robolectric.buildActivity(UsersNewListActivity.class, intent).setup().get();
        final View root = bar.getWindow().getDecorView();
        bar.findViewById(R.id.tabTasks).performClick();
        View create = root.findViewById(R.id.iv_create_task);
        create.performClick();
        assertEquals(bar.getString(R.string.text_can_not_create_not_scene), Calls.text(root, R.id.banner_tips));

        Calls.enterBar(BAR);
        UserPrefs prefs = UserPrefs.get(bar);
        // Now Cat is in the right bar but the on-the-scene flag is off, so the refusal switches to
        // the closed message.
        prefs.setOnTheSence(false);
        prefs.save();
        // Lets 50 ms of main-thread work run after saving the prefs, before the next tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        create.performClick();
        assertEquals(bar.getString(R.string.text_can_not_create_close), Calls.text(root, R.id.banner_tips));

        prefs.setOnTheSence(true);
        prefs.save();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        create.performClick();
        // Only when both the bar and the flag match does the tap start CreateHiActivity with BAR
        // as its bar id, and the tasks tab stays selected.
        StandInServer.waitFor(() -> shadowOf(bar).peekNextStartedActivity() != null);
        Intent next = shadowOf(bar).getNextStartedActivity();
        assertEquals(CreateHiActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(BAR, next.getLongExtra(CreateHiActivity.EXTRA_BARID, 0));
        assertTrue(bar.findViewById(R.id.tabTasks).isSelected());
    }
}
