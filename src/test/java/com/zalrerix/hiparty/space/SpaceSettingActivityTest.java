/*
 * With two users signed up, opens the first user's space, follows its more menu to the settings
 * screen, turns the block switch on and has a second settings screen confirm the state from the
 * server. It then taps report and checks that the report intent carries the complaint type and the
 * blocked user's id.
 */
package com.zalrerix.hiparty.space;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.ServerTest;
import com.zalrerix.hiparty.StandInServer;
import com.zalrerix.hiparty.common.view.SwitchView;
import com.zalrerix.hiparty.entity.result.LoginResult;
import com.zalrerix.hiparty.module.chat.ReportActivity;
import com.zalrerix.hiparty.module.space.SpaceActivity;
import com.zalrerix.hiparty.module.space.SpaceSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class SpaceSettingActivityTest extends ServerTest {

    @Test
    public void blocksAUserFromTheirSpaceAndOpensTheReport() {
        LoginResult.LoginUser bob = Calls.signUp(server, "13812400001", "Bob");
        Calls.signUp(server, "13812400002", "Amy");
        SpaceActivity space = SpaceActivityTest.open(bob.userId);
        space.onOptionsItemSelected(new RoboMenuItem(R.id.action_space_more));
        Intent more = shadowOf(space).getNextStartedActivity();
        assertEquals(SpaceSettingActivity.class.getName(), more.getComponent().getClassName());

        SpaceSettingActivity settings = Robolectric.buildActivity(SpaceSettingActivity.class, more).setup().get();
        final SwitchView block = (SwitchView) settings.findViewById(R.id.ckb_block);
        Calls.answered(settings);
        assertFalse(block.getState());
        block.performClick();
        Calls.answered(settings);
        // A second screen built from the same intent loads the block state afresh, so the wait
        // below passes only once the click's change has reached the server, not just the first
        // switch's view.
        final SwitchView again = (SwitchView) Robolectric.buildActivity(SpaceSettingActivity.class, more).setup().get()
                .findViewById(R.id.ckb_block);
        StandInServer.waitFor(again::getState);

        settings.findViewById(R.id.btn_report).performClick();
        Intent report = shadowOf(settings).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("user/complaintUser", report.getStringExtra("reportType"));
        // getLongExtra falls back to 0, so a missing extra fails against the real id instead of
        // passing by chance.
        assertEquals(bob.userId, report.getLongExtra("EXTRA_USER_ID", 0));
    }
}
