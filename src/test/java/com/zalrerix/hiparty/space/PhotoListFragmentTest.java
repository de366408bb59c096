/*
 * Tests the photo tab of a user's space: adding two pictures through the image picker, removing
 * one, and opening the other full screen to save it. The picker itself is not run; its result
 * intent is handed to the space screen between stop and restart, as happens when returning from
 * another screen. The grid first shows the picked files and is then replaced by a reloaded
 * adapter. The test detects the reload by comparing adapter objects.
 */
package com.zalrerix.hiparty.space;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.ServerTest;
import com.zalrerix.hiparty.StandInServer;
import com.zalrerix.hiparty.entity.result.LoginResult;
import com.zalrerix.hiparty.module.space.PhotoDetailActivity;
import com.zalrerix.hiparty.module.space.SpaceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

@RunWith(RobolectricTestRunner.class)
public class PhotoListFragmentTest extends ServerTest {

    @Test
    public void addsTwoPhotosRemovesOneAndSavesItFullScreen() throws Exception {
        LoginResult.LoginUser amy = Calls.signUp(server, "13812200001", "Amy");
        ActivityController<SpaceActivity> controller = Robolectric.buildActivity(SpaceActivity.class,
                new Intent().putExtra(SpaceActivity.EXTRA_USER_ID, (long) amy.userId)).setup();
        final SpaceActivity space = controller.get();
        // Waits for both the photo tab and the like count, so the profile has loaded before the
        // tab is switched.
        StandInServer.waitFor(() -> space.findViewById(R.id.tv_tab_photo) != null && Calls.text(space.getWindow().getDecorView(), R.id.tv_like_count) != null);
        space.findViewById(R.id.tv_tab_photo).performClick();
        final View root = space.getWindow().getDecorView();
        // A new user with no photos has a single row, which opens the picker when tapped.
        StandInServer.waitFor(() -> Calls.count(root, R.id.photo_recycleview) == 1);
        final RecyclerView grid = (RecyclerView) root.findViewById(R.id.photo_recycleview);

        Calls.row(root, R.id.photo_recycleview, 0).findViewById(R.id.adapter_photo).performClick();
        Intent pick = shadowOf(space).getNextStartedActivity();
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        // The two paths are returned as the picker's EXTRA_RESULT list.
        ArrayList<String> paths = new ArrayList<>(Arrays.asList(Calls.picture(space.getCacheDir(), "a.png"),
                Calls.picture(space.getCacheDir(), "b.png")));
        // Keeps the current adapter so the wait below can tell when the grid has been given a new
        // one.
        final RecyclerView.Adapter picked = grid.getAdapter();
        // The result is delivered while the screen is stopped, followed by restart and resume,
        // matching the order of a return from the picker.
        controller.pause().stop();
        shadowOf(space).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, paths));
        controller.restart().resume();
        // the picked photos show at once, then the grid is reloaded with the uploaded ones
        StandInServer.waitFor(() -> Calls.count(root, R.id.photo_recycleview) == 3
                && grid.getAdapter() != picked);

        // Row 1 is the first photo. Deleting it takes a confirmation and leaves two rows.
        Calls.row(root, R.id.photo_recycleview, 1).findViewById(R.id.v_delete_photo).performClick();
        Calls.confirm();
        StandInServer.waitFor(() -> Calls.count(root, R.id.photo_recycleview) == 2);
        assertEquals(space.getString(R.string.remove_photo_success), Calls.text(root, R.id.banner_tips));

        // Row 1 now holds the remaining photo. Its full-screen list has one entry beginning with
        // server.url(), so it is the uploaded copy and not the local file.
        Calls.row(root, R.id.photo_recycleview, 1).findViewById(R.id.adapter_photo).performClick();
        Intent full = shadowOf(space).getNextStartedActivity();
        ArrayList<String> shown = (ArrayList<String>) full.getSerializableExtra(PhotoDetailActivity.EXTRA_PHOTO_LIST);
        assertEquals(1, shown.size());
        assertTrue(shown.get(0), shown.get(0).startsWith(server.url()));
        final PhotoDetailActivity detail = Robolectric.buildActivity(PhotoDetailActivity.class, full).setup().get();
        // Saving needs a confirmation and writes exactly one file into the hiparty folder on
        // external storage.
        detail.findViewById(R.id.btn_save_photo).performClick();
        Calls.confirm();
        assertEquals("保存成功", Calls.text(detail.getWindow().getDecorView(), R.id.banner_tips));
        assertEquals(1, new File(Environment.getExternalStorageDirectory(), "hiparty").list().length);
    }
}
