/*
 * Exercises the list of people at a bar against the server. The first test puts 11 guests in one
 * bar, two of whom leave, then adds a user who reads the list. It checks that the first page holds
 * 10 and a more load brings 11, and that liking the third row swaps its icon. It also checks that
 * that row's head, gift and hi buttons all aim at one guest, and that the local filter leaves 9.
 * The second test freezes users in turn and checks each refusal tip, and that the create button
 * asks in a dialog before opening the create screen.
 */
package com.zalrerix.hiparty.space;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.ServerTest;
import com.zalrerix.hiparty.StandInServer;
import com.zalrerix.hiparty.common.view.CustomDialog;
import com.zalrerix.hiparty.common.view.MyRecyclerView;
import com.zalrerix.hiparty.module.shop.GiftActivity;
import com.zalrerix.hiparty.module.social.CreateHiActivity;
import com.zalrerix.hiparty.module.space.SpaceActivity;
import com.zalrerix.hiparty.module.user.UsersNewListActivity;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UsersListTest extends ServerTest {
    /**
     * One bar id serves every enter call and the list's intent; being a long, it goes into the
     * intent as a long extra.
     */
    private static final long BAR = 101;

    /**
     * Compares icons by the resource id Robolectric records for the drawable, not by pixels.
     */
    static int likeIcon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.iv_like)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void pagesTheBarsPeopleFiltersThemAndActsOnOne() {
        for (int i = 0; i < 11; i++) {
            // Adding 10 keeps the suffix two digits long, so for i from 0 to 10 every phone number
            // has the same length.
            Calls.signUp(server, "138128000" + (10 + i), "Guest" + i, "0");
            Calls.enterBar(BAR);
            if (i < 2) {
                // two of them have been here but left
                Calls.done(HiPartyApi::userLeaveSceneBar);
            }
        }
        // a man is shown the women at the bar unless he filters otherwise
        Calls.signUp(server, "13812800099", "Ben");
        Calls.enterBar(BAR);
        Intent intent = new Intent().putExtra(UsersNewListActivity.EXTRA_BARID, BAR);
        final UsersNewListActivity bar = Robolectric.buildActivity(UsersNewListActivity.class, intent).setup().get();
        final View root = bar.getWindow().getDecorView();
        // Ten rows make the first page, leaving the eleventh guest for the more load below.
        StandInServer.waitFor(() -> Calls.count(root, R.id.rv_small_view) == 10);
        MyRecyclerView list = (MyRecyclerView) root.findViewById(R.id.rv_small_view);
        ((MyRecyclerView.MoreListener) ReflectionHelpers.getField(list, "moreListener")).onLoadingMore();
        StandInServer.waitFor(() -> Calls.count(root, R.id.rv_small_view) == 11);

        View row = Calls.row(root, R.id.rv_small_view, 2);
        assertEquals(R.drawable.ic_xihuanping, likeIcon(row));
        row.findViewById(R.id.iv_like).performClick();
        // The row is looked up again on every poll because the refresh after a like can bind a
        // different view to position 2.
        StandInServer.waitFor(() -> likeIcon(Calls.row(root, R.id.rv_small_view, 2)) == R.drawable.ic_yixihuan);

        row = Calls.row(root, R.id.rv_small_view, 2);
        row.findViewById(R.id.iv_head).performClick();
        Intent space = shadowOf(bar).getNextStartedActivity();
        assertEquals(SpaceActivity.class.getName(), space.getComponent().getClassName());
        // The guest's id is taken from the space intent, and the gift and hi checks compare
        // against it so all three buttons are shown to target the same person.
        long guest = space.getLongExtra(SpaceActivity.EXTRA_USER_ID, 0);
        row.findViewById(R.id.iv_liwu).performClick();
        // The gift screen gets the id as a string extra, hence the String.valueOf.
        assertEquals(String.valueOf(guest), shadowOf(bar).getNextStartedActivity().getStringExtra(GiftActivity.SEND_GIFT_USER_ID));
        row.findViewById(R.id.iv_hi).performClick();
        // The hi screen starts only after an answer from the server, so the test polls with peek,
        // which leaves the intent in place for the getNext below.
        StandInServer.waitFor(() -> shadowOf(bar).peekNextStartedActivity() != null);
        Intent hi = shadowOf(bar).getNextStartedActivity();
        assertEquals(CreateHiActivity.class.getName(), hi.getComponent().getClassName());
        assertEquals(guest, hi.getLongExtra(CreateHiActivity.EXTRA_UID, 0));

        bar.onOptionsItemSelected(new RoboMenuItem(R.id.right_first));
        // Picks the local option in the filter dialog and applies it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_local).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.filter_apply_button).performClick();
        // Nine is two fewer than the eleven listed, the number of guests who left the bar.
        StandInServer.waitFor(() -> Calls.count(root, R.id.rv_small_view) == 9);
    }

    @Test
    public void aFrozenUserIsRefusedAtTheSayHiGateAndAskedAtTheCreateGate() {
        long dan = Calls.signUp(server, "13812800201", "Dan", "0").userId;
        Calls.enterBar(103);
        long eve = Calls.signUp(server, "13812800202", "Eve").userId;
        Calls.enterBar(103);
        // The L suffix keeps the bar id a long extra, which a getLongExtra on the receiving side
        // needs.
        Intent intent = new Intent().putExtra(UsersNewListActivity.EXTRA_BARID, 103L);
        final UsersNewListActivity bar = Robolectric.buildActivity(UsersNewListActivity.class, intent).setup().get();
        final View root = bar.getWindow().getDecorView();
        // One row means the user reading the list does not see their own entry.
        StandInServer.waitFor(() -> Calls.count(root, R.id.rv_small_view) == 1);
        server.freeze(dan, 1);
        Calls.row(root, R.id.rv_small_view, 0).findViewById(R.id.iv_hi).performClick();
        // With the other user frozen, the tip names the other side's freeze.
        StandInServer.waitFor(() -> bar.getString(R.string.text_other_freeze).equals(Calls.text(root, R.id.banner_tips)));
        server.freeze(eve, 3);
        Calls.row(root, R.id.rv_small_view, 0).findViewById(R.id.iv_hi).performClick();
        // With the reading user frozen, the tip changes to the user's own freeze.
        StandInServer.waitFor(() -> bar.getString(R.string.text_user_freeze).equals(Calls.text(root, R.id.banner_tips)));
        // Neither refused tap may start the hi screen.
        assertNull(shadowOf(bar).getNextStartedActivity());

        bar.findViewById(R.id.tabTasks).performClick();
        // Runs the main looper 50 ms ahead so work posted by the tab switch is done before the
        // create button is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        root.findViewById(R.id.iv_create_task).performClick();
        // Waits until the newest dialog is a CustomDialog that is showing, since another dialog
        // type or a hidden one would not be the expected prompt.
        StandInServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog
                && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(bar.getString(R.string.text_change_hi),
                Calls.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_content));
        // Until the dialog is confirmed, no screen may start.
        assertNull(shadowOf(bar).getNextStartedActivity());
        Calls.confirm();
        assertEquals(CreateHiActivity.class.getName(), shadowOf(bar).getNextStartedActivity().getComponent().getClassName());
    }
}
