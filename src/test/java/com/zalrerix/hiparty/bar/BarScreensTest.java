/*
 * Drives the discover tab and the screens it opens against the shared server. Each test signs up
 * its own phone numbers, opens MainFrameActivity on the bar list and waits for the server's bars,
 * then checks rows, started intents and dialogs. Helpers read RecyclerView rows by view id, tap
 * them and unpack the bar id from the intent a tap starts.
 */
package com.zalrerix.hiparty.bar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapProbe;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.Marker;
import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.ServerTest;
import com.zalrerix.hiparty.StandInServer;
import com.zalrerix.hiparty.common.view.BaseAdapter;
import com.zalrerix.hiparty.common.view.CEditText;
import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.BaseResult;
import com.zalrerix.hiparty.entity.request.UserEnterRequest;
import com.zalrerix.hiparty.module.bar.ManyBarListActivity;
import com.zalrerix.hiparty.module.bar.SearchActivity;
import com.zalrerix.hiparty.module.bar.SelectBarCityActivity;
import com.zalrerix.hiparty.module.bar.UserPowerDialog;
import com.zalrerix.hiparty.module.main.ChangJinFragment;
import com.zalrerix.hiparty.module.main.MainFrameActivity;
import com.zalrerix.hiparty.module.user.UsersNewListActivity;
import com.zalrerix.hiparty.service.localservice.UserPrefs;
import com.zalrerix.hiparty.service.localservice.sqlite.SqlInfoDao;
import com.zalrerix.hiparty.entity.result.BarInfoResult;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The bar list with its city picker and search, and the power dialog before a bar's screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class BarScreensTest extends ServerTest {

    /** A fresh process: the bar caches the discover tab keeps in static fields are empty. */
    @Before
    public void freshProcess() {
        // Static fields outlive an activity, so without this reset the bars from an earlier test
        // would still be held when the next test opens the tab.
        ChangJinFragment.barInfos = new ArrayList<>();
        ChangJinFragment.dyBarMap.clear();
        ChangJinFragment.markerOptionsList.clear();
    }

    /**
     * Signs up with a fixed password, then stores the profile as complete and the power flag as
     * given; with power false, a bar tap shows UserPowerDialog first.
     */
    static void signUp(String phone, String nick, boolean power) {
        StandInServer.signUp(server, phone, "abc12345", nick);
        UserPrefs p = UserPrefs.get(App.getInstance());
        p.setCompleteData(true);
        p.setUserPower(power);
        p.save();
    }

    /** The home screen on its discover tab (the bar list). */
    static MainFrameActivity discover() {
        // setup runs create, start and resume; selecting tab 1 and then idling the main looper
        // lets the switch and its posted work finish before views are looked up.
        MainFrameActivity a = Robolectric.buildActivity(MainFrameActivity.class).setup().get();
        ((TabLayout) a.findViewById(R.id.mainTabLayout)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    static RecyclerView list(Activity root, int id) {
        // The id names a container, and the list inside it is found by the shared id
        // myRecyclerView, so several lists on one screen are told apart by their containers.
        return root.findViewById(id).findViewById(R.id.myRecyclerView);
    }

    /** The text of the view `id` in each row shown. */
    static List<String> rows(RecyclerView rv, int id) {
        // Advancing the clock 100 ms lets pending layout run so that view holders exist; a
        // position that is not laid out yields null in the result instead of failing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        List<String> out = new ArrayList<>();
        for (int i = 0; i < count(rv); i++) {
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            out.add(h == null ? null : ((TextView) h.itemView.findViewById(id)).getText().toString());
        }
        return out;
    }

    static int count(RecyclerView rv) {
        // The cast throws ClassCastException for any adapter other than the app's BaseAdapter.
        return ((BaseAdapter) rv.getAdapter()).getItemMyCount();
    }

    static void tapRow(RecyclerView rv, int position) {
        // Throws NullPointerException when the position has no view holder yet, which is why each
        // test reads rows before tapping.
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static long barOf(Intent started) {
        // Fails unless the tap opened UsersNewListActivity; a missing EXTRA_BARID reads as 0.
        assertEquals(UsersNewListActivity.class.getName(), started.getComponent().getClassName());
        return started.getLongExtra("EXTRA_BARID", 0);
    }

    /** A user who is at the bar. */
    static void guestAt(String phone, long barId) {
        // signUp stores this guest's session, so the user who views the list must sign up after
        // all guests.
        signUp(phone, "Guest", true);
        UserEnterRequest enter = new UserEnterRequest();
        enter.barId = barId;
        final List<BaseResult> done = new ArrayList<>();
        HiPartyApi.userEnterSceneBar(new ApiCallback<BaseResult>(App.getInstance()) {
            @Override
            public void onSuccess(BaseResult result) {
                done.add(result);
            }
        }, enter);
        StandInServer.waitFor(() -> !done.isEmpty());
    }

    @Test
    public void barListIsStoredSortedByDistanceForTheCityAndTheCityCanBeChanged() throws Exception {
        // Two guests at bar 102 make it the row whose heat image is checked below.
        guestAt("13800910001", 102);
        guestAt("13800910005", 102);
        signUp("13800910002", "Bob", true);
        MainFrameActivity a = discover();
        final RecyclerView rv = list(a, R.id.barListRecyclerView);
        // The list shows five rows although six bars are stored, and after the city switch the
        // sixth bar, in 北京, is shown alone.
        StandInServer.waitFor(() -> count(rv) == 5);
        assertEquals(Arrays.asList("人民广场微醺", "新天地蓝调", "外滩夜色酒吧", "静安星空", "陆家嘴云端"), rows(rv, R.id.barName));
        assertEquals("178m", rows(rv, R.id.barDistance).get(0));
        assertEquals("上海", ((TextView) a.findViewById(R.id.cityName)).getText().toString());
        assertEquals(6, new SqlInfoDao(a, "baseBarInfoList").getAll(BarInfoResult.BarInfo.class).size());
        // heat: two guests at 新天地蓝调 (40)
        ImageView heat = rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tiao);
        assertEquals(R.mipmap.jiubaredu2, shadowOf(heat.getDrawable()).getCreatedFromResId());
        // Rows are in ascending distance, so row 0 is the nearest bar, with id 103.
        tapRow(rv, 0);
        assertEquals(103, barOf(shadowOf(a).getNextStartedActivity()));

        // the city picker, with the list the bar list already holds
        a.findViewById(R.id.selectBarView).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        SelectBarCityActivity picker = Robolectric.buildActivity(SelectBarCityActivity.class, pick).setup().get();
        assertEquals("上海市", ((TextView) picker.findViewById(R.id.gpsCity)).getText().toString());
        View beijing = cell(picker.findViewById(R.id.choiceCity), "北京");
        assertNull(cell(picker.findViewById(R.id.choiceCity), "杭州"));
        assertTrue(cell(picker.findViewById(R.id.notChoiceCity), "杭州") != null);
        beijing.performClick();
        assertTrue(picker.isFinishing());
        // The picker was built as a separate activity, so its result intent is fed back to the bar
        // list by hand.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("北京", ((TextView) a.findViewById(R.id.cityName)).getText().toString());
        assertEquals(Arrays.asList("三里屯回声"), rows(rv, R.id.barName));
        assertEquals("99+km", rows(rv, R.id.barDistance).get(0));
    }

    /**
     * Searches a grid of rows, each row a ViewGroup of TextViews, for the cell whose text equals
     * name; returns null when none matches, and a cell that is not a TextView throws
     * ClassCastException.
     */
    static View cell(ViewGroup grid, String name) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) grid.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                if (name.equals(((TextView) row.getChildAt(j)).getText().toString())) {
                    return row.getChildAt(j);
                }
            }
        }
        return null;
    }

    /**
     * Sets the query and clicks the search button as a user would; each such search also goes into
     * the history.
     */
    private static void search(SearchActivity s, String text) {
        ((CEditText) s.findViewById(R.id.search_ceditText)).setText(text);
        s.findViewById(R.id.searchBtn).performClick();
    }

    private static List<String> history(SearchActivity s) {
        ViewGroup chips = s.findViewById(R.id.historySearch);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < chips.getChildCount(); i++) {
            out.add(((TextView) chips.getChildAt(i)).getText().toString());
        }
        return out;
    }

    @Test
    public void searchShowsHotBarsFindsLocalBarsAndKeepsTheLastFourQueries() {
        signUp("13800910003", "Cat", true);
        MainFrameActivity a = discover();
        final RecyclerView bars = list(a, R.id.barListRecyclerView);
        StandInServer.waitFor(() -> count(bars) == 5);
        a.findViewById(R.id.searchBox).performClick();
        final SearchActivity s = Robolectric.buildActivity(SearchActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        final ViewGroup hot = s.findViewById(R.id.hotBarLayout);
        // Hot bars come from the server, so the test waits for their one row to be added.
        StandInServer.waitFor(() -> hot.getChildCount() == 1);
        ViewGroup hotRow = (ViewGroup) hot.getChildAt(0);
        // Child 3 of the hot row has no click listener, unlike child 2, which is tapped at the
        // end.
        assertFalse(hotRow.getChildAt(3).hasOnClickListeners());
        // The name in the second hot entry is kept so that the final search can be checked against
        // it.
        String third = ((TextView) ((ViewGroup) hotRow.getChildAt(2)).getChildAt(1)).getText().toString();

        RecyclerView found = list(s, R.id.barRecyclerView);
        // The query 新天地酒吧 is not a bar name, yet it finds 新天地蓝调, so matching is not by exact name.
        search(s, "新天地酒吧");
        assertEquals(Arrays.asList("新天地蓝调"), rows(found, R.id.select_bar_name));
        tapRow(found, 0);
        assertEquals(102, barOf(shadowOf(s).getNextStartedActivity()));
        search(s, "没有这家");
        assertEquals(View.VISIBLE, s.findViewById(R.id.notFound).getVisibility());
        // Six queries have been run by now and the history keeps four, so 新天地酒吧 and 没有这家 have
        // dropped out.
        for (String q : new String[]{"外滩", "人民", "静安", "陆家嘴"}) {
            search(s, q);
        }
        assertEquals(Arrays.asList("陆家嘴", "静安", "人民", "外滩"), history(s)); // newest first

        // Tapping a hot bar runs a search for its name that lists exactly that bar.
        hotRow.getChildAt(2).performClick();
        assertEquals(Arrays.asList(third), rows(found, R.id.select_bar_name));
    }

    @Test
    public void powerDialogComesBeforeABarsScreenUntilAccepted() {
        signUp("13800910004", "Dan", false);
        MainFrameActivity a = discover();
        final RecyclerView rv = list(a, R.id.barListRecyclerView);
        StandInServer.waitFor(() -> count(rv) == 5);
        rows(rv, R.id.barName);
        tapRow(rv, 1);
        // The tap first shows this dialog instead of a new screen, because this user signed up
        // with power false.
        UserPowerDialog dialog = (UserPowerDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());

        tapRow(rv, 1);
        dialog = (UserPowerDialog) ShadowDialog.getLatestDialog();
        // Once the box is checked, tv_sure is the only one of the two buttons still enabled.
        dialog.findViewById(R.id.powerCheckLayout).performClick();
        assertFalse(dialog.findViewById(R.id.tv_cancel).isEnabled());
        dialog.findViewById(R.id.tv_sure).performClick();
        // Accepting opens the tapped bar, row 1 with id 102, and stores the power flag.
        assertEquals(102, barOf(shadowOf(a).getNextStartedActivity()));
        assertTrue(UserPrefs.get(a).getUserPower());
        tapRow(rv, 2);
        // Once power is stored, no new dialog appears: the latest dialog is still the accepted
        // one, and the tap goes straight to bar 101.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        assertEquals(101, barOf(shadowOf(a).getNextStartedActivity()));
    }

    @Test
    public void mapGroupsNearbyBarsAndAClusterListsItsBarsByDistance() {
        signUp("13800910006", "Eve", true);
        MainFrameActivity a = discover();
        a.getTitleView().findViewById(R.id.title_view_right_first).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final AMap map = ((TextureMapView) a.findViewById(R.id.map)).getMap();
        final List<Marker> clusters = new ArrayList<>();
        StandInServer.waitFor(() -> {
            // the image loader hands finished logos to the main thread in batches a moment apart on the clock
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Markers are collected afresh on every poll, because logos finish loading over
            // several idle rounds.
            clusters.clear();
            for (Marker m : MapProbe.markers(map)) {
                // Markers that carry an object count as clusters; the user's own position marker
                // carries none.
                if (m.getObject() != null) {
                    clusters.add(m);
                }
            }
            // Two clusters are expected: one with several bars and one with a single bar, as the
            // loop below tells apart.
            return clusters.size() == 2;
        });
        // the first fix centres the map on me once the nearest bars are fitted in
        assertEquals(31.2304, map.getCameraPosition().target.latitude, 1e-6);
        // my own place has no bars behind it, so tapping it opens nothing
        List<Marker> mine = new ArrayList<>(MapProbe.markers(map));
        mine.removeAll(clusters);
        assertEquals(1, mine.size());
        MapProbe.tap(map, mine.get(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(a).getNextStartedActivity());
        Intent many = null;
        long single = 0;
        // A tap on a cluster starts either ManyBarListActivity, for the cluster of several bars,
        // or the lone bar's screen directly, so the loop does not depend on marker order.
        for (Marker m : clusters) {
            MapProbe.tap(map, m);
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(a).getNextStartedActivity();
            if (next.getComponent().getClassName().equals(ManyBarListActivity.class.getName())) {
                many = next;
            } else {
                single = barOf(next);
            }
        }
        // The lone bar has id 201; the grouped cluster lists the same five bars, in the same
        // order, as the discover list.
        assertEquals(201, single);
        ManyBarListActivity list = Robolectric.buildActivity(ManyBarListActivity.class, many).setup().get();
        RecyclerView rv = list(list, R.id.barListView);
        assertEquals(Arrays.asList("人民广场微醺", "新天地蓝调", "外滩夜色酒吧", "静安星空", "陆家嘴云端"), rows(rv, R.id.barName));
        tapRow(rv, 3);
        assertEquals(104, barOf(shadowOf(list).getNextStartedActivity()));
    }
}
