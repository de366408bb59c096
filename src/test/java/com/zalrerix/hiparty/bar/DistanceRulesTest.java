/*
 * Checks the distance rules the bar screens rely on by driving FragmentPresenter directly with a
 * recording view, BarListAdapter with hand-built rows, and the full main activity against the
 * server from ServerTest. The presenter reports each result through an IMapView callback rather
 * than a return value. Seen therefore keeps the last city, distance map and sorted list it was
 * handed, and the tests read them after each call. The map test shares ChangJinFragment's static
 * lists and a location set through the hiparty.lat and hiparty.lng system properties, so it resets
 * those statics first and clears the properties in a finally block.
 */
package com.zalrerix.hiparty.bar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.ServerTest;
import com.zalrerix.hiparty.StandInServer;
import com.zalrerix.hiparty.entity.result.BarInfoResult;
import com.zalrerix.hiparty.entity.result.DistanceBarInfo;
import com.zalrerix.hiparty.entity.result.RunCityResult;
import com.zalrerix.hiparty.module.bar.BarListAdapter;
import com.zalrerix.hiparty.module.bar.presenter.FragmentPresenter;
import com.zalrerix.hiparty.module.bar.view.IMapView;
import com.zalrerix.hiparty.module.main.ChangJinFragment;
import com.zalrerix.hiparty.module.main.MainFrameActivity;
import com.zalrerix.hiparty.util.JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The distance rules the bar list, the city choice and the map rest on, through the app's presenter and views. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1000dp-h1200dp")
public class DistanceRulesTest extends ServerTest {

    /** What the presenter hands back to its view. */
    static class Seen implements IMapView {
        /**
         * Last city given to getMyCity; each countRunCity call overwrites it, so the test asserts
         * right after every call.
         */
        RunCityResult.RunBarCity city;
        /**
         * Bar id to distance in whole metres, as countBarDistance reports it; the test passes this
         * same map back into sort.
         */
        Map<Long, Long> distances;
        /**
         * Last list from getDistanceBarInfos; a sort with a null map replaces it as well.
         */
        List<DistanceBarInfo> sorted;

        /**
         * Callbacks that no test reads are left as no-ops.
         */
        public void notifyDataChanged(List<BarInfoResult.BarInfo> infoList) {
        }

        public void notifyDataChangedDynamic() {
        }

        public void addBarToMap() {
        }

        public void changedMapZoom() {
        }

        public void getDistance(Map<Long, Long> distanceMap) {
            distances = distanceMap;
        }

        public void getAllCityList(RunCityResult result) {
        }

        public void getMyCity(RunCityResult.RunBarCity myCity) {
            city = myCity;
        }

        public void getMyCityBarList(List<BarInfoResult.BarInfo> barList) {
        }

        public void getDistanceBarInfos(List<DistanceBarInfo> sortBarList) {
            sorted = sortBarList;
        }
    }

    /**
     * Three cities in the server's city-list JSON: ids 1 and 2 are open, id 3 is closed
     * (openBarStatus 0), and id 2 is also the recommended city used when no other rule picks one.
     */
    private static final String CITIES = "{\"result\":{\"runBarCity\":["
            + "{\"cityId\":1,\"cityName\":\"上海\",\"lat\":31.2304,\"lng\":121.4737,\"openBarStatus\":1},"
            + "{\"cityId\":2,\"cityName\":\"北京\",\"lat\":39.9042,\"lng\":116.4074,\"openBarStatus\":1},"
            + "{\"cityId\":3,\"cityName\":\"杭州\",\"lat\":30.2741,\"lng\":120.1551,\"openBarStatus\":0}],"
            + "\"recommendCity\":{\"cityId\":2,\"cityName\":\"北京\",\"lat\":39.9042,\"lng\":116.4074,\"openBarStatus\":1}}}";

    @Test
    public void cityIsTheNamedOpenCityElseTheNearestOpenOneWithin100kmElseTheRecommended() {
        Seen seen = new Seen();
        FragmentPresenter presenter = new FragmentPresenter(App.getInstance(), seen);
        RunCityResult cities = JsonUtil.fromJson(CITIES, RunCityResult.class);
        presenter.countRunCity("北京市", new LatLng(31.2304, 121.4737), cities);
        // The named city 北京 is listed and open, so it wins even though the position is central 上海.
        assertEquals(2, seen.city.cityId);
        presenter.countRunCity("苏州市", new LatLng(31.2989, 120.5853), cities); // about 87 km from 上海
        assertEquals(1, seen.city.cityId);
        // 杭州 is listed but closed, and the only open city nearby is over 100 km away, so neither
        // rule applies and the recommended city, id 2, is used.
        presenter.countRunCity("杭州市", new LatLng(30.2741, 120.1551), cities); // not open; 上海 is 165 km off
        assertEquals(2, seen.city.cityId);
    }

    /**
     * Builds a bar with only id, name and position set; lat and lng are strings, as the entity
     * holds them.
     */
    private static BarInfoResult.BarInfo bar(long id, String lat, String lng) {
        BarInfoResult.BarInfo b = new BarInfoResult.BarInfo();
        b.barId = id;
        b.name = "bar" + id;
        b.lat = lat;
        b.lng = lng;
        return b;
    }

    @Test
    public void barsAreSortedByWholeMetresAndShownInMetresOrKilometres() {
        Seen seen = new Seen();
        FragmentPresenter presenter = new FragmentPresenter(App.getInstance(), seen);
        // From the origin 31.2304, 121.4737, bar 3 is roughly 178 m away, bar 2 about 1.2 km, bar
        // 1 about 1.9 km and bar 4 in Beijing over 1000 km, which gives the expected order 3, 2,
        // 1, 4.
        List<BarInfoResult.BarInfo> bars = Arrays.asList(bar(1, "31.2397", "121.4903"), bar(2, "31.2196", "121.4747"),
                bar(3, "31.2317", "121.4726"), bar(4, "39.9334", "116.4540"));
        presenter.countBarDistance(new LatLng(31.2304, 121.4737), bars);
        // Distances are held as whole metres, so 178.4 m becomes 178.
        assertEquals(Long.valueOf(178), seen.distances.get(3L)); // 178.4 m
        // sort takes the map from the previous step and reports the rows nearest first through
        // getDistanceBarInfos.
        presenter.sort(seen.distances, bars);
        List<Long> order = new ArrayList<>();
        for (DistanceBarInfo b : seen.sorted) {
            order.add(b.barId);
        }
        assertEquals(Arrays.asList(3L, 2L, 1L, 4L), order);
        // no location: the given order, no distance
        presenter.sort(null, bars);
        // With a null map each row keeps the input order and gets distance -1, which the adapter
        // below shows as no text.
        assertEquals(1, seen.sorted.get(0).barId);
        assertEquals(-1, seen.sorted.get(0).distance);

        // Label cases: 850 m stays in metres, 12345 m shows as whole kilometres (12km), 99000 m
        // shows as 99+km, and -1 shows nothing.
        long[] metres = {850, 12345, 99000, -1};
        String[] shown = {"850m", "12km", "99+km", ""};
        List<DistanceBarInfo> rows = new ArrayList<>();
        for (long m : metres) {
            DistanceBarInfo b = new DistanceBarInfo();
            b.distance = m;
            rows.add(b);
        }
        BarListAdapter adapter = new BarListAdapter(App.getInstance());
        // An empty dynamic map, so the rows carry only their distance.
        adapter.notifyDataChange(rows, Collections.<Long, com.zalrerix.hiparty.entity.result.BarDynamicResult.DynamicBarInfoList>emptyMap());
        for (int i = 0; i < metres.length; i++) {
            // A new holder per row, created against a throwaway parent, so each bind is checked on
            // its own.
            com.zalrerix.hiparty.common.view.MyRecyclerView.MyViewHolder h = adapter.onCreateViewHolder(new FrameLayout(App.getInstance()), 0);
            adapter.onBindViewHolder(h, i);
            assertEquals(shown[i], ((TextView) h.itemView.findViewById(R.id.barDistance)).getText().toString());
        }
    }

    /** The map's first fix fits me and the three nearest bars, also when the first bar held is the nearest. */
    @Test
    public void mapFitsTheThreeNearestBarsWhenTheFirstBarIsTheNearest() {
        // The fragment's lists are static and outlive a test, so they are reset before the
        // activity is built.
        ChangJinFragment.barInfos = new ArrayList<>();
        ChangJinFragment.dyBarMap.clear();
        ChangJinFragment.markerOptionsList.clear();
        StandInServer.signUp(server, "13800940001", "abc12345", "Ann");
        System.setProperty("hiparty.lat", "39.9334"); // at 三里屯回声, the newest row and so the first bar held
        System.setProperty("hiparty.lng", "116.4540");
        try {
            MainFrameActivity a = Robolectric.buildActivity(MainFrameActivity.class).setup().get();
            ((TabLayout) a.findViewById(R.id.mainTabLayout)).getTabAt(1).select();
            StandInServer.waitFor(() -> ChangJinFragment.dyBarMap.size() == 6); // the bars are held
            // The right title button switches to the map; idling the main looper lets that run
            // before the camera is read.
            a.getTitleView().findViewById(R.id.title_view_right_first).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            final AMap map = ((TextureMapView) a.findViewById(R.id.map)).getMap();
            // The camera target reaching the user's latitude marks the first fix being applied.
            StandInServer.waitFor(() -> Math.abs(map.getCameraPosition().target.latitude - 39.9334) < 1e-6);
            // Bar 201 coming first confirms the case under test: the nearest bar is also the first
            // held.
            assertEquals(201, ChangJinFragment.barInfos.get(0).barId);
            // the fit spans Beijing to Shanghai (about 1070 km), not a single point
            assertTrue("zoom " + map.getCameraPosition().zoom, map.getCameraPosition().zoom < 8);
        } finally {
            // Cleared in finally so a failing assertion does not leak the location into later
            // tests.
            System.clearProperty("hiparty.lat");
            System.clearProperty("hiparty.lng");
        }
    }
}
