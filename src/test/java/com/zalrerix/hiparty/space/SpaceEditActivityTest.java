/*
 * Tests the profile editor and the screens it opens: the city list, the signature editor, the tag
 * picker, and the image pick and crop steps. Each child screen is started from the intent the
 * editor launched and driven. Its result intent is then fed back to the editor through
 * receiveResult, so the editor's handling runs without system routing. After saving, the first
 * test reads the profile back from UserPrefs and from the server. The second test checks that the
 * tag picker stops at eight.
 */
package com.zalrerix.hiparty.space;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.ServerTest;
import com.zalrerix.hiparty.StandInServer;
import com.zalrerix.hiparty.common.view.LabelView;
import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.result.LoginResult;
import com.zalrerix.hiparty.entity.result.UserDetailInfoResult;
import com.zalrerix.hiparty.module.space.CityActivity;
import com.zalrerix.hiparty.module.space.EditPersonalitySignActivity;
import com.zalrerix.hiparty.module.space.InfoEditObj;
import com.zalrerix.hiparty.module.space.SelectLabelActivity;
import com.zalrerix.hiparty.module.space.SpaceEditActivity;
import com.zalrerix.hiparty.module.space.Tag;
import com.zalrerix.hiparty.service.localservice.UserPrefs;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SpaceEditActivityTest extends ServerTest {

    /** Starts the screen the intent names, as the system would. */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Fails at once if the editor launched a screen other than the one the test expects.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static SpaceEditActivity openEditor() {
        // A fixed starting profile: empty avatar and city, no tags, and a birthday of 631152000000
        // ms.
        InfoEditObj info = new InfoEditObj();
        info.nickName = "Amy";
        info.avatar = "";
        info.sex = 1;
        info.birthday = 631152000000L;
        info.cityName = "";
        info.tags = new ArrayList<>();
        Intent intent = new Intent().putExtra(SpaceEditActivity.SPACE_EDIT_PARAM, info);
        return Robolectric.buildActivity(SpaceEditActivity.class, intent).setup().get();
    }

    static SelectLabelActivity openLabels(SpaceEditActivity edit) {
        edit.findViewById(R.id.rl_custom_label).performClick();
        final SelectLabelActivity labels = start(SelectLabelActivity.class, shadowOf(edit).getNextStartedActivity());
        // Waits until all 9 tags have loaded; atMostEightTagsCanBeChecked relies on this to try
        // one tag past the limit.
        StandInServer.waitFor(() -> ((ViewGroup) labels.findViewById(R.id.custom_group)).getChildCount() == 9);
        return labels;
    }

    @Test
    public void editsAvatarNicknameSignatureCityAndTagsAndSavesThem() throws Exception {
        Calls.signUp(server, "13812100001", "Amy");
        final SpaceEditActivity edit = openEditor();

        edit.findViewById(R.id.rl_address).performClick();
        Intent cityIntent = shadowOf(edit).getNextStartedActivity();
        CityActivity city = start(CityActivity.class, cityIntent);
        final ExpandableListView cities = (ExpandableListView) city.findViewById(R.id.elv_city);
        // The list adapter is set only after the cities load, so clicking before then would find
        // no rows.
        StandInServer.waitFor(() -> cities.getExpandableListAdapter() != null);
        // groups B(北京) H(杭州) S(上海, 深圳): flat position 5 is 上海
        cities.performItemClick(null, 5, 0);
        // Picking a city finishes the city screen, and its result intent is then handed to the
        // editor.
        assertTrue(city.isFinishing());
        shadowOf(edit).receiveResult(cityIntent, Activity.RESULT_OK, shadowOf(city).getResultIntent());
        assertEquals("上海", Calls.text(edit.getWindow().getDecorView(), R.id.addressText));

        edit.findViewById(R.id.rl_personality_sign).performClick();
        Intent signIntent = shadowOf(edit).getNextStartedActivity();
        EditPersonalitySignActivity sign = start(EditPersonalitySignActivity.class, signIntent);
        ((EditText) sign.findViewById(R.id.txt_sign)).setText("Cheers all");
        // completeBtn sets the result intent that is passed back to the editor below.
        sign.findViewById(R.id.completeBtn).performClick();
        shadowOf(edit).receiveResult(signIntent, Activity.RESULT_OK, shadowOf(sign).getResultIntent());

        SelectLabelActivity labels = openLabels(edit);
        ViewGroup group = (ViewGroup) labels.findViewById(R.id.custom_group);
        // Tags at positions 0 and 5 are checked, and the editor then shows two labels.
        group.getChildAt(0).performClick();
        group.getChildAt(5).performClick();
        labels.onOptionsItemSelected(new RoboMenuItem(R.id.action_sign_selected));
        // labels.getIntent() is the intent the picker was started with, so it serves as the
        // request the result answers.
        shadowOf(edit).receiveResult(labels.getIntent(), Activity.RESULT_OK, shadowOf(labels).getResultIntent());
        assertEquals(2, ((ViewGroup) edit.findViewById(R.id.custom_label_container)).getChildCount());

        String image = Calls.picture(edit.getCacheDir(), "me.png");
        edit.findViewById(R.id.updateImage).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivity();
        // The picker result goes under "select_result". The editor then starts a crop step with
        // the same path in "image_uri", and the crop result returns it under "result".
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList(image))));
        Intent crop = shadowOf(edit).getNextStartedActivity();
        assertEquals(image, crop.getStringExtra("image_uri"));
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("result", image));
        // The progress bar hides when the avatar upload ends, so the save below already has the
        // uploaded address.
        StandInServer.waitFor(() -> edit.findViewById(R.id.progressBar).getVisibility() == View.GONE);

        ((EditText) edit.findViewById(R.id.completeNickName)).setText("Amy Li");
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.action_space_edit_finish));
        // Saving finishes the editor, after which UserPrefs holds the new nickname, signature and
        // avatar address.
        StandInServer.waitFor(edit::isFinishing);
        UserPrefs prefs = UserPrefs.get(edit);
        assertEquals("Amy Li", prefs.getNickname());
        assertEquals("Cheers all", prefs.getPersonalitySign());
        assertTrue(prefs.getAvatarURL(), prefs.getAvatarURL().contains("hi_user_avatars/"));

        final UserDetailInfoResult[] detail = {null};
        // Reads the profile from the server, because the city and the tags are checked there
        // rather than in UserPrefs.
        HiPartyApi.getUserDetailInfo(new ApiCallback<UserDetailInfoResult>(App.getInstance()) {
            @Override
            public void onSuccess(UserDetailInfoResult result) {
                detail[0] = result;
            }
        }, prefs.getUserId(), true);
        StandInServer.waitFor(() -> detail[0] != null);
        assertEquals("上海", detail[0].result.cityName);
        ArrayList<String> tags = new ArrayList<>();
        for (Tag tag : detail[0].result.tags) {
            tags.add(tag.tag);
        }
        // The names come back in the order of the checked positions 0 and 5.
        assertEquals("[爱喝酒, 球迷]", tags.toString());
    }

    @Test
    public void atMostEightTagsCanBeChecked() {
        Calls.signUp(server, "13812100002", "Ben");
        SelectLabelActivity labels = openLabels(openEditor());
        ViewGroup group = (ViewGroup) labels.findViewById(R.id.custom_group);
        // Taps all 9 tags. The first eight become checked, the ninth is refused with a banner, and
        // only eight are returned in the result.
        for (int i = 0; i < group.getChildCount(); i++) {
            group.getChildAt(i).performClick();
        }
        assertTrue(((LabelView) group.getChildAt(7)).isChecked());
        assertTrue(!((LabelView) group.getChildAt(8)).isChecked());
        assertEquals("最多选择8个", Calls.text(labels.getWindow().getDecorView(), R.id.banner_tips));
        labels.onOptionsItemSelected(new RoboMenuItem(R.id.action_sign_selected));
        ArrayList<Tag> picked = shadowOf(labels).getResultIntent().getParcelableArrayListExtra("SelectLabelActivity_LABEL_RESULT");
        assertEquals(8, picked.size());
    }
}
