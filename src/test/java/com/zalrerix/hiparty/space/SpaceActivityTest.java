/*
 * Tests a user's space screen, both as another user sees it and as its owner sees it. Bob gives
 * Cat two gifts, uploads one photo and posts a trend. Amy then signs up and views Bob's space: the
 * profile, gift labels, like button, age, and the photo and trend tabs. Amy's own space then shows
 * the owner's wording for likes, and its edit menu starts SpaceEditActivity with her info.
 */
package com.zalrerix.hiparty.space;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.ServerTest;
import com.zalrerix.hiparty.StandInServer;
import com.zalrerix.hiparty.entity.request.UploadPhotoRequest;
import com.zalrerix.hiparty.entity.result.LoginResult;
import com.zalrerix.hiparty.module.space.InfoEditObj;
import com.zalrerix.hiparty.module.space.SpaceActivity;
import com.zalrerix.hiparty.module.space.SpaceEditActivity;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SpaceActivityTest extends ServerTest {

    static SpaceActivity open(long userId) {
        Intent intent = new Intent().putExtra(SpaceActivity.EXTRA_USER_ID, userId);
        // setup() brings the screen up to resumed, but its data loads afterwards, so callers wait
        // on the text.
        return Robolectric.buildActivity(SpaceActivity.class, intent).setup().get();
    }

    @Test
    public void anotherUsersSpaceShowsProfilePhotosAndTrendsAndMineOpensTheEditor() {
        final LoginResult.LoginUser cat = Calls.signUp(server, "13812000003", "Cat");
        // Cat signs up first and Bob second; the gifts, the photo and the trend after this line
        // are made as Bob.
        LoginResult.LoginUser bob = Calls.signUp(server, "13812000001", "Bob");
        for (final String gift : new String[]{"1", "2"}) {
            // Gift ids "1" and "2" go to Cat, and nanoTime makes the last argument differ on each
            // call.
            Calls.done(cb -> HiPartyApi.giveGift(cb, String.valueOf(cat.userId), gift, "G" + System.nanoTime()));
        }
        final UploadPhotoRequest photos = new UploadPhotoRequest();
        photos.photoUrls = Collections.singletonList("hi_user_albums/bob/1.png");
        Calls.done(cb -> HiPartyApi.uploadPhoto(cb, photos));
        Calls.trend("bob1");
        // Amy signs up last, so both spaces below are viewed as Amy.
        LoginResult.LoginUser amy = Calls.signUp(server, "13812000002", "Amy");

        final SpaceActivity space = open(bob.userId);
        final View root = space.getWindow().getDecorView();
        StandInServer.waitFor(() -> "Bob".equals(Calls.text(root, R.id.tv_space_nick_name)));
        // Bob has given gifts but received none: the gift count is zero, the no-received label is
        // visible and the no-given label is hidden.
        StandInServer.waitFor(() -> "0人喜欢TA".equals(Calls.text(root, R.id.tv_like_count))
                && "玫瑰".equals(Calls.text(root, R.id.tv_g10)));
        assertEquals("啤酒", Calls.text(root, R.id.tv_g11));
        assertEquals(space.getString(R.string.text_space_gift_num, 0L), Calls.text(root, R.id.tv_gitf_count));
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_no_received_gift).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.tv_no_gived_gift).getVisibility());
        root.findViewById(R.id.btn_space_like).performClick();
        // The like button disables itself once the like has been recorded.
        StandInServer.waitFor(() -> !root.findViewById(R.id.btn_space_like).isEnabled());
        // The expected age is computed from Birthday with 631152000000 ms, so it follows the
        // current date rather than a fixed number.
        assertEquals(String.valueOf(new com.zalrerix.hiparty.common.Birthday(631152000000L).getAge()), Calls.text(root, R.id.tv_age));
        root.findViewById(R.id.tv_tab_photo).performClick();
        StandInServer.waitFor(() -> Calls.count(root, R.id.photo_recycleview) == 1);
        root.findViewById(R.id.tv_tab_trend).performClick();
        // The trend tab must list at least Bob's one trend and show the followers heading.
        StandInServer.waitFor(() -> Calls.count(root, R.id.rl_list) >= 1 && "关注TA的".equals(Calls.text(root, R.id.tv_guanzhu_titile)));
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_guanzhu).getVisibility());

        final SpaceActivity mine = open(amy.userId);
        final View myRoot = mine.getWindow().getDecorView();
        // The owner sees a different like wording than visitors do.
        StandInServer.waitFor(() -> "0人喜欢我".equals(Calls.text(myRoot, R.id.tv_like_count)));
        myRoot.findViewById(R.id.tv_tab_photo).performClick();
        // Amy has no photos, so her grid holds a single row.
        StandInServer.waitFor(() -> Calls.count(myRoot, R.id.photo_recycleview) == 1);
        mine.onOptionsItemSelected(new RoboMenuItem(R.id.action_space_edit));
        Intent edit = shadowOf(mine).getNextStartedActivity();
        assertEquals(SpaceEditActivity.class.getName(), edit.getComponent().getClassName());
        // The editor receives the profile as a parcelable extra, and the nickname shows it carries
        // Amy's data.
        InfoEditObj info = edit.getParcelableExtra(SpaceEditActivity.SPACE_EDIT_PARAM);
        assertNotNull(info);
        assertEquals("Amy", info.nickName);
    }
}
