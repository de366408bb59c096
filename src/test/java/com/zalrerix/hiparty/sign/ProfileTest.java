/*
 * These tests cover the signed-in user's own screens against the server from ServerTest. Each test
 * first signs up a separate phone number. It then drives the screen through clicks, toolbar menu
 * items and activity results it feeds back by hand, and advances the main looper wherever the
 * screen posts delayed work. The checks read banners, toasts, result intents and the values saved
 * in UserPrefs, including an avatar upload, the bounds of the birthday picker and a QR code
 * decoded back into its link.
 */
package com.zalrerix.hiparty.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.ServerTest;
import com.zalrerix.hiparty.StandInServer;
import com.zalrerix.hiparty.common.HeadCutOutActivity;
import com.zalrerix.hiparty.common.config.Config;
import com.zalrerix.hiparty.module.sign.AboutUsActivity;
import com.zalrerix.hiparty.module.sign.CompleteDateActivity;
import com.zalrerix.hiparty.module.sign.FeedBackActivity;
import com.zalrerix.hiparty.module.sign.InviteActivity;
import com.zalrerix.hiparty.service.localservice.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;

/** The signed-in user's own screens: complete the profile, feedback, About, invite friends. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends ServerTest {

    /**
     * Returns null when the screen has no banner_tips view.
     */
    private static String banner(Activity activity) {
        TextView tip = activity.findViewById(R.id.banner_tips);
        return tip == null ? null : tip.getText().toString();
    }

    /**
     * Presses the toolbar's right_first item, which each screen here uses as its submit action.
     */
    private static void done(Activity activity) {
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.right_first));
    }

    @Test
    public void profileIsCompletedWithAvatarSexAndBirthdayInTheAgeRange() throws Exception {
        StandInServer.signUp(server, "13800400001", "abc12345", "Fay");
        CompleteDateActivity activity = Robolectric.buildActivity(CompleteDateActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.completeNickName)).setText("Fiona");
        // A nickname alone is not enough: the avatar check fails first.
        done(activity);
        assertEquals("请选择头像", banner(activity));

        // The picker hands back a photo; the crop screen crops it; the crop is uploaded.
        activity.findViewById(R.id.updateImage).performClick();
        // The picker is never run. The test answers its intent with receiveResult and passes the
        // file path under "select_result", as the picker hands back its choice.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        // A real 300x300 JPEG on disk, so the crop screen has an image it can decode.
        File photo = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(photo.getPath());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        // Receiving the pick starts the crop screen. Building HeadCutOutActivity from that intent
        // makes it crop the picked file.
        Intent crop = shadowOf(activity).getNextStartedActivity();
        HeadCutOutActivity cut = Robolectric.buildActivity(HeadCutOutActivity.class, crop).setup().get();
        cut.onOptionsItemSelected(new RoboMenuItem(R.id.action_head_cut_finish));
        // Advancing the main looper by one second lets the crop's posted work run before
        // isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(cut.isFinishing());
        // The crop screen's result code and intent are passed back to the profile screen, which
        // starts the upload.
        shadowOf(activity).receiveResult(crop, shadowOf(cut).getResultCode(), shadowOf(cut).getResultIntent());
        // The progress bar goes GONE once the upload has been answered.
        StandInServer.waitFor(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.GONE);

        done(activity);
        assertEquals("请选择生日", banner(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        activity.findViewById(R.id.setAge).performClick();
        // The setAge click opens this DatePickerDialog, so it is the latest dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar now = Calendar.getInstance();
        Calendar oldest = Calendar.getInstance();
        oldest.setTimeInMillis(picker.getDatePicker().getMinDate());
        Calendar youngest = Calendar.getInstance();
        youngest.setTimeInMillis(picker.getDatePicker().getMaxDate());
        // The allowed birth years run from 99 years ago to 18 years ago. In year Y, the minimum
        // date falls in Y-99 and the maximum in Y-18.
        assertEquals(now.get(Calendar.YEAR) - 99, oldest.get(Calendar.YEAR));
        assertEquals(now.get(Calendar.YEAR) - 18, youngest.get(Calendar.YEAR));
        // Months are zero-based in updateDate, so 5 is June. The year 1990 lies inside the allowed
        // range.
        picker.updateDate(1990, 5, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work that the positive button posted, so the birthday is set before submitting.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.sexBoy).performClick();
        done(activity);
        // Waiting for either outcome lets a refused submit end the wait as well, and the next
        // assert then shows the banner's text.
        StandInServer.waitFor(() -> activity.isFinishing() || banner(activity) != null);
        assertEquals(null, banner(activity));
        assertTrue(activity.isFinishing());
        // The default false makes a missing extra fail the check just as a false one would.
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("com.zalrerix.hiparty.main.module.COMPLETE_DATA_SUCCESS", false));
        UserPrefs prefs = UserPrefs.get(App.getInstance());
        assertEquals("Fiona", prefs.getNickname());
        // Tapping sexBoy is stored as sex 1.
        assertEquals(1, prefs.getUserSex());
        assertEquals(1990, prefs.getBirthday().getYear());
        // The stored avatar URL starts with the server's URL, so the cropped image was uploaded to
        // it.
        assertTrue(prefs.getAvatarURL().startsWith(server.url()));
        assertTrue(prefs.getCompleteData());
    }

    @Test
    public void feedbackNeedsSixCharactersAndAboutShowsTheVersion() {
        StandInServer.signUp(server, "13800400002", "abc12345", "Gus");
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        EditText text = activity.findViewById(R.id.feedBackEdit);
        text.setText("too");
        // The counter shows the typed length over 200. "too" has 3 characters, giving "3/200".
        assertEquals("3/200", ((TextView) activity.findViewById(R.id.textNum)).getText().toString());
        done(activity);
        // Fewer than six characters are refused before any request, and the screen stays open.
        assertEquals("反馈内容不能少于6个字", banner(activity));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Eight characters, which passes the six-character minimum.
        text.setText("无法加载酒吧列表");
        done(activity);
        StandInServer.waitFor(activity::isFinishing);
        assertEquals("反馈成功，感谢您的意见", ShadowToast.getTextOfLatestToast());

        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        String version = ((TextView) about.findViewById(R.id.tv_version)).getText().toString();
        // The label is the fixed prefix followed by App.getVersion().
        assertEquals("版本 " + App.getInstance().getVersion(), version);
    }

    @Test
    public void inviteShowsCountsAQrCodeWithTheInviteCodeAndShares() throws Exception {
        StandInServer.signUp(server, "13800400003", "abc12345", "Hal");
        InviteActivity activity = Robolectric.buildActivity(InviteActivity.class).setup().get();
        TextView count = activity.findViewById(R.id.inviteNum);
        // The count is filled in only after the server answers. A freshly signed-up account has
        // invited no one, so it reads 0.
        StandInServer.waitFor(() -> count.getText().length() > 0);
        assertEquals("0", count.getText().toString());
        assertEquals("送好友50Hi币,你将获得50Hi币奖励", ((TextView) activity.findViewById(R.id.hiBiText)).getText().toString());

        activity.findViewById(R.id.qrCodeBtn).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.QRLayout).getVisibility());
        // The QR image's pixels are copied into an int array and decoded with ZXing, which yields
        // the link that was encoded.
        Bitmap qr = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.qrCodeImage)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String url = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        // The user's HiId serves as the invite code in the link.
        String code = UserPrefs.get(App.getInstance()).getHiId();
        assertNotNull(code);
        // Requiring "&" right after the code stops a longer code from matching. The url is passed
        // as the failure message.
        assertTrue(url, url.startsWith(Config.APP_SERVER_URL + "/InviteShare/Invite.html?inviteCode=" + code + "&"));

        activity.findViewById(R.id.shearBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.weiboShare).performClick();
        StandInServer.waitFor(() -> banner(activity) != null);
        assertEquals("分享失败", banner(activity));
        // After the failed share, the share dialog is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
