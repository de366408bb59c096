/*
 * Feeds HeadCutOutActivity a solid red 600x300 JPEG and checks that the crop view draws it. It
 * then taps the finish item and checks for an OK result whose "result" extra names a square JPEG
 * that is still red at its centre. Native graphics mode is used so bitmaps hold real pixels that
 * can be drawn, compressed and decoded.
 */
package com.zalrerix.hiparty.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.zalrerix.hiparty.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Square crop of a chosen picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HeadCutOutActivityTest {

    @Test
    public void cropsAWidePictureToASquareJpeg() throws Exception {
        Bitmap wide = Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888);
        new Canvas(wide).drawColor(Color.RED);
        File source = File.createTempFile("wide", ".jpg");
        try (FileOutputStream out = new FileOutputStream(source)) {
            wide.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The activity takes a plain file path in the "image_uri" extra.
        Intent intent = new Intent().putExtra("image_uri", source.getAbsolutePath());
        HeadCutOutActivity activity = Robolectric.buildActivity(HeadCutOutActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View crop = activity.findViewById(R.id.head_cut_out_view);
        // Renders the crop view into an off-screen bitmap of its laid-out size, so the test can
        // sample what it shows.
        Bitmap shown = Bitmap.createBitmap(crop.getWidth(), crop.getHeight(), Bitmap.Config.ARGB_8888);
        crop.draw(new Canvas(shown));
        int seen = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        // JPEG shifts colours slightly, so the centre pixel is tested against ranges rather than
        // exact red.
        assertTrue(Color.red(seen) > 200 && Color.blue(seen) < 60);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_head_cut_finish));
        // Advances the looper clock by a second, running posted and delayed tasks up to then,
        // before the finish state is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        String path = shadow.getResultIntent().getStringExtra("result");
        byte[] jpeg = java.nio.file.Files.readAllBytes(new File(path).toPath());
        Bitmap result = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(result.getWidth(), result.getHeight());
        // The source's short side is 300, so a square cut from it is at most 300 wide; the lower
        // bound of 50 rules out a near-empty crop.
        assertTrue(result.getWidth() > 50 && result.getWidth() <= 300);
        int pixel = result.getPixel(result.getWidth() / 2, result.getHeight() / 2);
        assertTrue(Color.red(pixel) > 200 && Color.blue(pixel) < 60);
    }
}
