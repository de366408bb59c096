/*
 * Drives ReportActivity, opened with a report type and a reported id, through its reason tabs,
 * text field, screenshot strip and toolbar commit. It then reads what the server stored through
 * server.complaints(). Screenshots are real JPEG files, handed to the screen as if the picker had
 * returned them. The screen uploads them in the background, so commit is retried until it no
 * longer returns the uploading tip. Tests cover a full report and a picture deleted mid-upload.
 * They also check that a reason, text and finished uploads are required in that order, and that
 * the screen holds at most three pictures.
 */
package com.zalrerix.hiparty.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.ServerTest;
import com.zalrerix.hiparty.StandInServer;
import com.zalrerix.hiparty.common.view.CEditText;
import com.zalrerix.hiparty.entity.result.LoginResult.LoginUser;
import com.zalrerix.hiparty.module.chat.ReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/** Job 10: a report with reasons, text and uploaded screenshots reaches the server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReportTest extends ServerTest {

    /**
     * Each call writes a new temporary 400x300 red JPEG and returns its path. The class's NATIVE
     * graphics mode makes drawing and compression real, so the file holds actual image bytes to
     * upload.
     */
    static String picture() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(Color.RED);
        File file = File.createTempFile("shot", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    private static ReportActivity open(long userId, String type) {
        // REPORT_TYPE carries the API path ("user/complaintUser" or "group/complaintGroup"), and
        // EXTRA_USER_ID the id being reported, which the group tests also pass this way.
        Intent i = new Intent().putExtra(ReportActivity.REPORT_TYPE, type).putExtra(ReportActivity.EXTRA_USER_ID, userId);
        return Robolectric.buildActivity(ReportActivity.class, i).setup().get();
    }

    /** Taps the add tile and answers the picker with the given pictures. */
    private static void attach(ReportActivity a, String... paths) {
        ((LinearLayout) a.findViewById(R.id.ll_report_image)).getChildAt(0).performClick();
        // Child 0 of the strip is the add tile. Its click must start MultiImageSelectorActivity,
        // which is checked before the result is delivered.
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        // The picked paths come back as the "select_result" string list, the extra the picker
        // result is read from.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(paths))));
    }

    /**
     * Reason rows sit at even child indexes, so row 1 is child 2 and row 3 is child 6.
     */
    private static void reason(ReportActivity a, int row) {
        ((LinearLayout) a.findViewById(R.id.ll_item_tab)).getChildAt(row * 2).performClick();
    }

    /**
     * Removes any earlier banner first, so a banner found afterwards can only come from this
     * commit. Returns its text, or null when the commit showed none.
     */
    private static String commit(ReportActivity a) {
        TextView old = a.findViewById(R.id.banner_tips);
        if (old != null) {
            ((ViewGroup) old.getParent()).removeView(old);
        }
        a.onOptionsItemSelected(new RoboMenuItem(R.id.right_first));
        TextView tip = a.findViewById(R.id.banner_tips);
        return tip == null ? null : tip.getText().toString();
    }

    @Test
    public void aUserIsReportedWithReasonsTextAndScreenshots() throws Exception {
        LoginUser b = StandInServer.signUp(server, "13804000001", "abc12345", "Bob");
        StandInServer.signUp(server, "13804000002", "abc12345", "Ann");
        ReportActivity report = open(b.userId, "user/complaintUser");
        // Rows 1 and 3 are chosen. The server later stores their labels joined by a comma in row
        // order.
        reason(report, 1);
        reason(report, 3);
        ((CEditText) report.findViewById(R.id.c_editext_repeart)).setText("spam links");
        // The counter reads typed length over the 300 limit; "spam links" is 10 characters.
        assertEquals("10/300", ((TextView) report.findViewById(R.id.show_number_view)).getText().toString());
        attach(report, picture(), picture());
        // While uploads run, each commit returns the uploading tip. The retry ends once commit
        // answers anything else, that is, once the uploads are done and the report is sent.
        StandInServer.waitFor(() -> !"正在上传截图，请稍后".equals(commit(report)));
        StandInServer.waitFor(() -> server.complaints().size() == 1);
        StandInServer.waitFor(() -> report.findViewById(R.id.banner_tips) != null);
        // After the success banner appears, one second of main-looper time lets the close that
        // follows it run before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(report.isFinishing());

        JsonObject c = server.complaints().get(0);
        assertEquals(b.userId, c.get("complaintUserId").getAsLong());
        assertEquals("广告骚扰,欺诈谣言", c.get("complaintReason").getAsString());
        assertEquals("spam links", c.get("complaintContent").getAsString());
        JsonArray images = c.getAsJsonArray("evidenceImages");
        assertEquals(2, images.size());
        // Each stored image must contain "complaint", which shows the server-side upload path went
        // into the report rather than the local file path.
        assertTrue(images.get(0).getAsString(), images.get(0).getAsString().contains("complaint"));
    }

    @Test
    public void aShotDeletedWhileUploadingIsNotSent() throws Exception {
        StandInServer.signUp(server, "13804000004", "abc12345", "Ann");
        ReportActivity report = open(78, "group/complaintGroup");
        reason(report, 0);
        ((CEditText) report.findViewById(R.id.c_editext_repeart)).setText("rude");
        // Reading the new complaint at index before works whatever the server already holds.
        int before = server.complaints().size();
        attach(report, picture(), picture());
        // With two pictures, child 2 is the second thumbnail. Its child 1, clicked while the
        // upload is still running, removes it, so the report carries only one image.
        LinearLayout strip = report.findViewById(R.id.ll_report_image);
        ((ViewGroup) strip.getChildAt(2)).getChildAt(1).performClick();
        StandInServer.waitFor(() -> !"正在上传截图，请稍后".equals(commit(report)));
        StandInServer.waitFor(() -> server.complaints().size() > before);
        assertEquals(1, server.complaints().get(before).getAsJsonArray("evidenceImages").size());
    }

    @Test
    public void aReportNeedsAReasonTextAndFinishedUploadsAndTakesThreeShots() throws Exception {
        StandInServer.signUp(server, "13804000003", "abc12345", "Ann");
        ReportActivity report = open(77, "group/complaintGroup");
        // With neither a reason nor text, the reason tip wins, so the reason is checked first.
        assertEquals("请选择举报类型", commit(report));
        reason(report, 0);
        assertEquals("举报内容不能为空", commit(report));
        ((CEditText) report.findViewById(R.id.c_editext_repeart)).setText("rude");
        String shot = picture();
        attach(report, shot, picture());
        // Right after attaching, the uploads have not finished, so the commit is refused with the
        // uploading tip.
        assertEquals("正在上传截图，请稍后", commit(report));
        // This pick offers two more paths, one of them a file already attached. The strip still
        // ends with four children: the add tile plus three thumbnails.
        attach(report, shot, picture());
        LinearLayout strip = report.findViewById(R.id.ll_report_image);
        assertEquals(4, strip.getChildCount());
        // With three pictures held, the add tile starts no picker and shows the limit banner
        // instead.
        strip.getChildAt(0).performClick();
        assertEquals(null, shadowOf(report).getNextStartedActivity());
        assertEquals("最多可以上传三张举报图片", ((TextView) report.findViewById(R.id.banner_tips)).getText().toString());
        assertFalse(report.isFinishing());
    }
}
