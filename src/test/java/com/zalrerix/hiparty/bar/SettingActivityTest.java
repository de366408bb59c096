/*
 * Exercises SettingActivity end to end against the server from ServerTest, checking each row by
 * its effect. The effects checked are the stored on-scene flag, files in the cache directory, the
 * activity a row starts, the dialogs of the update flow, and the server session after logout. The
 * first test runs every setting in one sequence, so later steps rely on earlier state such as the
 * signed-in user and the new-flag preference. The second test first sets up a Hi task between two
 * users that one of them has accepted. It then checks that the on-scene switch refuses to turn
 * off.
 */
package com.zalrerix.hiparty.bar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.ServerTest;
import com.zalrerix.hiparty.StandInServer;
import com.zalrerix.hiparty.common.view.CustomDialog;
import com.zalrerix.hiparty.common.view.SwitchView;
import com.zalrerix.hiparty.entity.BaseResult;
import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.request.NewHiTask;
import com.zalrerix.hiparty.entity.result.FreezeResult;
import com.zalrerix.hiparty.entity.result.NewTaskResult;
import com.zalrerix.hiparty.module.bar.SettingActivity;
import com.zalrerix.hiparty.module.sign.AboutUsActivity;
import com.zalrerix.hiparty.module.sign.FeedBackActivity;
import com.zalrerix.hiparty.module.sign.LoginActivity;
import com.zalrerix.hiparty.module.sign.RevisePasswordActivity;
import com.zalrerix.hiparty.module.sign.SetPasswordActivity;
import com.zalrerix.hiparty.service.localservice.UserPrefs;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;
import com.zalrerix.hiparty.util.CommonMethod;
import com.zalrerix.hiparty.util.zxing.CreatePhotoUri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Settings: the on-scene switch, cache, password, feedback, about, the update (offer, download, retry) and logout. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends ServerTest {

    private static String banner(SettingActivity s) {
        return ((TextView) s.findViewById(R.id.banner_tips)).getText().toString();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /**
     * Class name of the next activity the screen started; each call takes one entry from
     * Robolectric's queue, so every click is checked right after it.
     */
    private static String started(SettingActivity s) {
        return shadowOf(s).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void eachSettingDoesItsJob() throws Exception {
        StandInServer.signUp(server, "13800920001", "abc12345", "Ann");
        // A 4096-byte file in the cache directory gives the size row a known value, shown as
        // 4.00KB.
        try (FileOutputStream out = new FileOutputStream(new File(App.getInstance().getCacheDir(), "old.bin"))) {
            out.write(new byte[4096]);
        }
        final SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        final TextView state = s.findViewById(R.id.onTheSenceText);
        // A new sign-up starts with the on-scene flag on.
        assertEquals(s.getString(R.string.setting_show_locale_open), state.getText().toString());
        s.findViewById(R.id.onTheSence).performClick();
        // The label is read only after the stored preference has flipped, since the switch changes
        // it once its request completes.
        StandInServer.waitFor(() -> !UserPrefs.get(s).getOnTheSence());
        assertEquals(s.getString(R.string.setting_show_locale_close), state.getText().toString());

        final TextView cache = s.findViewById(R.id.tv_cache_size);
        assertEquals("4.00KB", cache.getText().toString());
        s.findViewById(R.id.rl_clear_cache).performClick();
        // An emptied size text marks the clear as finished.
        StandInServer.waitFor(() -> cache.getText().length() == 0);
        assertEquals("成功清除", banner(s));
        assertFalse(new File(App.getInstance().getCacheDir(), "old.bin").exists());

        s.findViewById(R.id.revisePasswordLayout).performClick();
        assertEquals(RevisePasswordActivity.class.getName(), started(s));
        UserPrefs p = UserPrefs.get(s);
        // With the new flag set and saved, the same row goes to SetPasswordActivity instead of
        // RevisePasswordActivity.
        p.setNewFlag(true);
        p.save();
        s.findViewById(R.id.revisePasswordLayout).performClick();
        assertEquals(SetPasswordActivity.class.getName(), started(s));
        s.findViewById(R.id.feedbackLayout).performClick();
        assertEquals(FeedBackActivity.class.getName(), started(s));
        s.findViewById(R.id.aboutMeLayout).performClick();
        assertEquals(AboutUsActivity.class.getName(), started(s));

        s.findViewById(R.id.versionUpdate).performClick();
        // With no release published, the check ends with the up-to-date banner.
        StandInServer.waitFor(() -> banner(s).equals("当前已是最新版本"));
        // a newer release, announced before its file is up: offered; its download fails and is retried
        server.publishRelease("2.1.0", false, null);
        // External storage is reported as mounted for the download that follows.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        s.findViewById(R.id.versionUpdate).performClick();
        StandInServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(text(offer, R.id.tv_content).startsWith("发现新版本:2.1.0(当前2.0.0)"));
        assertEquals("下次再说", text(offer, R.id.tv_cancel));
        // The red dot stays hidden while the offer dialog is up.
        assertEquals(View.GONE, s.findViewById(R.id.updateRedDot).getVisibility());
        offer.findViewById(R.id.tv_sure).performClick();
        // The latest dialog right after confirming is the progress dialog; once a different dialog
        // becomes latest, the failed download has raised the retry prompt.
        final Dialog progress = ShadowDialog.getLatestDialog();
        StandInServer.waitFor(() -> ShadowDialog.getLatestDialog() != progress);
        Dialog retry = ShadowDialog.getLatestDialog();
        assertEquals("下次再说", text(retry, R.id.tv_cancel));
        assertEquals("重试一次", text(retry, R.id.tv_sure));
        // 200000 bytes of 7 give a body whose exact copy can be compared on disk.
        byte[] apk = new byte[200000];
        Arrays.fill(apk, (byte) 7);
        server.publishRelease("2.1.0", false, apk);
        retry.findViewById(R.id.tv_sure).performClick();
        // The first progress dialog is still the one updated during the retry, so its text
        // reaching 100% marks the download as complete.
        StandInServer.waitFor(() -> "100%".equals(text(progress, R.id.dowloadText)));
        assertArrayEquals(apk, Files.readAllBytes(new File(CreatePhotoUri.rootPath + "/DowloadApkFile/"
                + CommonMethod.APK_NAME).toPath()));

        s.findViewById(R.id.loginOut).performClick();
        Intent login = shadowOf(s).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("退出登录", login.getStringExtra(LoginActivity.LOG_OUT_NOTE));
        final List<String> codes = new ArrayList<>();
        // Any authenticated call serves to probe the session; onSuccess records "0", so a success
        // would fail the assertion below.
        HiPartyApi.getUserIsFreeze(new ApiCallback<FreezeResult>(App.getInstance(), ApiCallback.ErrorConsumeType.HANDLE_ONLY, false) {
            @Override
            public void onSuccess(FreezeResult result) {
                codes.add("0");
            }

            @Override
            public void onError(String message, String code) {
                codes.add(code);
            }
        });
        StandInServer.waitFor(() -> !codes.isEmpty());
        assertEquals("1001", codes.get(0)); // the session is closed on the server
    }

    @Test
    public void theSceneStaysOnWhileAHiTaskIsPlaying() {
        StandInServer.signUp(server, "13800920011", "abc12345", "Bob");
        final NewHiTask task = new NewHiTask();
        task.barId = 101;
        task.type = 1;
        task.sex = 2;
        // System.nanoTime keeps the order number distinct between runs against the same server.
        task.orderNo = "2200" + System.nanoTime();
        final List<String> taskId = new ArrayList<>();
        HiPartyApi.createNewTask(new ApiCallback<NewTaskResult>(App.getInstance()) {
            @Override
            public void onSuccess(NewTaskResult result) {
                taskId.add(result.result.taskId);
            }
        }, task);
        StandInServer.waitFor(() -> !taskId.isEmpty());
        // Signing up Amy makes her the user who accepts Bob's task, which leaves that task in
        // progress.
        StandInServer.signUp(server, "13800920012", "abc12345", "Amy");
        final List<String> accepted = new ArrayList<>();
        HiPartyApi.acceptHi(new ApiCallback<BaseResult>(App.getInstance()) {
            @Override
            public void onSuccess(BaseResult result) {
                accepted.add("0");
            }
        }, Long.parseLong(taskId.get(0)));
        StandInServer.waitFor(() -> !accepted.isEmpty());

        final SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SwitchView scene = s.findViewById(R.id.onTheSence);
        scene.performClick();
        // After the banner appears, every sign of the switch state is checked: the banner text,
        // the switch, the stored flag and the label all still say on.
        StandInServer.waitFor(() -> s.findViewById(R.id.banner_tips) != null);
        assertEquals("你有进行中的Hi任务，暂时不能隐身", banner(s));
        assertTrue(scene.getState());
        assertTrue(UserPrefs.get(s).getOnTheSence());
        assertEquals(s.getString(R.string.setting_show_locale_open),
                ((TextView) s.findViewById(R.id.onTheSenceText)).getText().toString());
    }
}
