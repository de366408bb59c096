/*
 * Checks the user's QR card screen and the scanner's decode path. The card's code is read back
 * from its drawn bitmap with ZXing and handed to MipcaActivityCapture.handleDecode, as if the
 * camera had decoded it. Each outcome is judged by the banner text, whether the scanner finishes,
 * its result code, the local group table, or the latest toast. silent runs before each test so the
 * scanner skips its beep. The scans reuse the intent that the card's scan button started, so they
 * carry its "from menu" extra.
 */
package com.zalrerix.hiparty.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.ServerTest;
import com.zalrerix.hiparty.StandInServer;
import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.result.CreateGroupResult;
import com.zalrerix.hiparty.entity.result.FriendResult;
import com.zalrerix.hiparty.entity.result.LoginResult;
import com.zalrerix.hiparty.module.main.setting.MeVisitCardActivity;
import com.zalrerix.hiparty.module.main.setting.MipcaActivityCapture;
import com.zalrerix.hiparty.service.localservice.sqlite.SqlInfoDao;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** My QR card, and the scanner's decode path reading add-friend and join-group codes. */
@RunWith(RobolectricTestRunner.class)
public class QrCardScannerTest extends ServerTest {

    /**
     * The phone is on silent, so the scanner skips its beep: closing the beep's raw file descriptor
     * needs the test JVM to open java.io (--add-opens java.base/java.io=ALL-UNNAMED).
     */
    @Before
    public void silent() {
        AudioManager audio = (AudioManager) App.getInstance().getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
    }

    /** Reads the QR code drawn in the image view, as the camera would. */
    private static String read(ImageView view) throws Exception {
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Copies the bitmap's ARGB pixels into an int array for RGBLuminanceSource.
        // HybridBinarizer then thresholds them and QRCodeReader decodes, throwing and so failing
        // the test if no code is found.
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(b.getWidth(), b.getHeight(), px);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    private static MipcaActivityCapture scan(Intent intent, String code) {
        MipcaActivityCapture s = Robolectric.buildActivity(MipcaActivityCapture.class, intent).setup().get();
        // The result has no raw bytes or points and no bitmap is passed, so only the text and the
        // format drive the scanner.
        s.handleDecode(new Result(code, null, null, BarcodeFormat.QR_CODE), null);
        return s;
    }

    /** Waits until the screen closes; it waits for its banner (2 s) to go before it does. */
    private static void finished(final Activity a) {
        StandInServer.waitFor(() -> {
            // Each poll advances the main looper by 200 ms, so the scanner's delayed close after
            // its 2 s banner can run.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            return a.isFinishing();
        });
    }

    private static String banner(final Activity a) {
        // The banner view does not exist until it is shown, so the lookup waits for it rather than
        // reading null.
        StandInServer.waitFor(() -> a.findViewById(R.id.banner_tips) != null);
        return ((TextView) a.findViewById(R.id.banner_tips)).getText().toString();
    }

    @Test
    public void cardCodeAddsAFriendAndGroupCodeJoinsTheGroup() throws Exception {
        LoginResult.LoginUser cy = StandInServer.signUp(server, "13800930001", "abc12345", "Cy");
        // Signed up last, this user is the signed-in one: the card shows this user's name and hi
        // id, and the group below is created from this session.
        LoginResult.LoginUser amy = StandInServer.signUp(server, "13800930002", "abc12345", "Amy");
        final List<Long> group = new ArrayList<>();
        HiPartyApi.createGroup(new ApiCallback<CreateGroupResult>(App.getInstance()) {
            @Override
            public void onSuccess(CreateGroupResult result) {
                group.add(result.result.group.groupId);
            }
        }, Collections.singletonList((long) cy.userId));
        StandInServer.waitFor(() -> !group.isEmpty());

        MeVisitCardActivity card = Robolectric.buildActivity(MeVisitCardActivity.class).setup().get();
        assertEquals("Amy", ((TextView) card.findViewById(R.id.textNameView)).getText().toString());
        assertEquals("ID: " + amy.myHiId, ((TextView) card.findViewById(R.id.textCon)).getText().toString());
        String code = read((ImageView) card.findViewById(R.id.visit_cart_image));
        // The code starts with the add-friend kind and the user id; the fields after that are a
        // time and a name, as the expired code below spells out.
        assertTrue(code, code.startsWith("http://app.example/?_=1AddFriend& " + amy.userId + "& "));
        card.findViewById(R.id.QRCode).performClick();
        Intent scanner = shadowOf(card).getNextStartedActivity();
        assertEquals(MipcaActivityCapture.EXTRA_FROM_MENU, scanner.getStringExtra(MipcaActivityCapture.EXTRA_FROM));

        // A third user signs up and becomes the one who scans the card.
        StandInServer.signUp(server, "13800930003", "abc12345", "Bo");
        final MipcaActivityCapture friend = scan(scanner, code);
        assertEquals(friend.getString(R.string.qr_code_ing_msg), banner(friend));
        finished(friend);

        // Same layout as the card's code, but stamped 31 minutes back, which the scanner must
        // report as expired.
        String old = "http://app.example/?_=1AddFriend& " + amy.userId + "& " + (System.currentTimeMillis() - 31 * 60000L) + "& Amy";
        final MipcaActivityCapture expired = scan(scanner, old);
        assertEquals("二维码已过期", banner(expired));
        finished(expired);

        // the code GroupQRCodeActivity shows: group id, holder, time, name
        String groupCode = "http://app.example/?_=1AddGroup& " + group.get(0) + "& " + amy.userId + "& "
                + System.currentTimeMillis() + "& " + "派对群";
        final MipcaActivityCapture join = scan(scanner, groupCode);
        finished(join);
        // Joining finishes with RESULT_OK, and the group's id must then appear in the local
        // groupLsit table.
        assertEquals(Activity.RESULT_OK, shadowOf(join).getResultCode());
        boolean member = false;
        for (Object g : new SqlInfoDao(join, "groupLsit").getAll(FriendResult.GroupFriend.class)) {
            // groupId is a string there, so the numeric id is converted before comparing.
            member |= String.valueOf(group.get(0)).equals(((FriendResult.GroupFriend) g).groupId);
        }
        assertTrue(member);

        // A code that is not the app's own finishes at once with the not-my-app toast and no
        // banner.
        MipcaActivityCapture other = scan(scanner, "https://example.org/menu");
        assertTrue(other.isFinishing());
        assertEquals(other.getString(R.string.not_my_app_qrcode), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appCodeWithATimeThatIsNoNumberOrOfAnotherKindIsRefused() {
        // Built directly with the from-menu extra, so no card screen is needed.
        Intent scanner = new Intent().putExtra(MipcaActivityCapture.EXTRA_FROM, MipcaActivityCapture.EXTRA_FROM_MENU);
        // The time field is not a number, so the app code is refused just like a foreign one.
        MipcaActivityCapture friend = scan(scanner, "http://app.example/?_=1AddFriend& 7& today& Amy");
        assertTrue(friend.isFinishing());
        assertEquals(friend.getString(R.string.not_my_app_qrcode), ShadowToast.getTextOfLatestToast());
        // A kind the scanner does not handle also closes it.
        MipcaActivityCapture other = scan(scanner, "http://app.example/?_=1AddBar& 7");
        assertTrue(other.isFinishing());
    }
}
