/*
 * Uploads pictures and a video through UploadUtil and UploadVideo, then reads the stored bytes
 * back over HTTP. Report gathers per-file outcomes in order plus the final key map, and each test
 * waits for that map. The first test checks that a 2000 by 1000 picture is stored scaled to 1028
 * by 514 under the user's album key. It also checks that a 20000-byte video comes back byte for
 * byte with its size. The second checks that a missing file fails while the next one still
 * uploads, and that an avatar is stored 450 wide.
 */
package com.zalrerix.hiparty.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.ServerTest;
import com.zalrerix.hiparty.StandInServer;
import com.zalrerix.hiparty.common.config.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** Uploads of pictures and videos through the OSS stand-in to the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UploadTest extends ServerTest {

    /** Collects what an upload reports. */
    static class Report implements UploadUtil.UploadCallback {
        /**
         * Events are kept in callback order, so the list equality asserts check order as well as
         * content.
         */
        final List<String> events = new ArrayList<>();
        /**
         * It stays null until onAllProcessed runs, which is what the tests poll for.
         */
        HashMap<String, String> done;

        @Override
        public void onSuccess(String aliYunUrl, String imagePath) {
            events.add("ok " + imagePath);
        }

        @Override
        public void onFailure(String imagePath) {
            events.add("fail " + imagePath);
        }

        @Override
        public void onAllProcessed(HashMap<String, String> results) {
            // The map runs from local path to object key; a failed path gets no entry, which is
            // why the second test finds only one.
            done = results;
        }
    }

    @Test
    public void picturesAndAVideoAreStoredAndServedBack() throws Exception {
        int uid = StandInServer.signUp(server, "13800000801", "abc12345", "Up").userId;
        String a = picture(2000, 1000);
        String b = picture(300, 300);
        final Report report = new Report();
        UploadUtil.uploadUserAlbums(App.getInstance(), Arrays.asList(a, b), uid, report);
        StandInServer.waitFor(() -> report.done != null);
        assertEquals(Arrays.asList("ok " + a, "ok " + b), report.events);
        String key = report.done.get(a);
        // The key is the assert message, so a failure prints the actual key.
        assertTrue(key, key.startsWith(UploadUtil.HI_USER_ALBUMS + "/" + uid + "/") && key.endsWith(".jpg"));
        Bitmap stored = BitmapFactory.decodeByteArray(fetch(key), 0, fetch(key).length);
        // 1028 by 514 keeps the 2:1 shape of the 2000 by 1000 source, since 1028 / 2 = 514.
        assertEquals(1028, stored.getWidth());
        assertEquals(514, stored.getHeight());

        File video = File.createTempFile("clip", ".mp4");
        Files.write(video.toPath(), new byte[20000]);
        // A one-element array lets the anonymous listener hand back its answer, because captured
        // locals must be effectively final.
        final String[] answer = new String[1];
        new UploadVideo(App.getInstance()).uploadVideo(video.getPath(), uid, UploadVideo.HI_RELEASE_VIDEO,
                new UploadVideo.OnUploadListener() {
                    @Override
                    public void onSuccess(String url, long size) {
                        answer[0] = url + " " + size;
                    }

                    @Override
                    public void onFail() {
                        answer[0] = "fail";
                    }
                });
        StandInServer.waitFor(() -> answer[0] != null);
        String videoKey = answer[0].split(" ")[0];
        // The answer is "key size", so the suffix check also proves that the reported size is
        // 20000.
        assertTrue(answer[0], videoKey.startsWith("community/video/" + uid + "/") && answer[0].endsWith(" 20000"));
        assertArrayEquals(new byte[20000], fetch(videoKey));
    }

    @Test
    public void aMissingPictureFailsAloneAndAvatarsAreSmall() throws Exception {
        int uid = StandInServer.signUp(server, "13800000802", "abc12345", "Up2").userId;
        // No file exists at this path, so that upload must fail while the good picture after it
        // still succeeds.
        String missing = new File("/no/such/picture.jpg").getPath();
        String good = picture(900, 600);
        final Report report = new Report();
        UploadUtil.uploadReleasePicture(App.getInstance(), Arrays.asList(missing, good), uid, UploadUtil.HI_CHAT_IMAGE, report);
        StandInServer.waitFor(() -> report.done != null);
        assertEquals(Arrays.asList("fail " + missing, "ok " + good), report.events);
        assertEquals(1, report.done.size());
        assertTrue(report.done.get(good).startsWith("chat/image/" + uid + "/"));

        final Report avatar = new Report();
        UploadUtil.uploadUserAvatar(App.getInstance(), good, uid, avatar);
        StandInServer.waitFor(() -> avatar.done != null);
        byte[] bytes = fetch(avatar.done.get(good));
        // A 900 by 600 picture comes back 450 wide as an avatar.
        assertEquals(450, BitmapFactory.decodeByteArray(bytes, 0, bytes.length).getWidth());
    }

    private static String picture(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Filling the bitmap and compressing it give a real, decodable JPEG because the class runs
        // in native graphics mode.
        new Canvas(bitmap).drawColor(Color.GREEN);
        File file = File.createTempFile("pic", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    private static byte[] fetch(String key) throws Exception {
        // The path follows the same /oss/bucket/key form that OSSClient uses for its PUT, with the
        // bucket name hiparty.
        try (InputStream in = new URL(Config.APP_SERVER_URL + "/oss/hiparty/" + key).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // Reads until read returns -1 at the end of the stream, appending each chunk.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
