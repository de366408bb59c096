/*
 * Backs a bar map view by syncing the locally stored bar list with the server, fetching live data
 * per bar, computing distances, sorting, building map markers and picking the user's city, with
 * every result handed back through IMapView. The bar list, the live-data map and the marker list
 * are the same objects held in ChangJinFragment's static fields, so changes made here are seen
 * there. loaderBarInfo replaces barInfos and writes the new list back to the fragment.
 * loaderBarDynamicInfo, addMarkerOptions and selectMyCityBarList read barInfos, and
 * addMarkerOptions also reads dyBarMap, so these need the lists filled first. Server and image
 * results arrive in callbacks, which notify the view.
 */
package com.zalrerix.hiparty.module.bar.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.MeasureImageView;
import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.request.DynamicBarInfoRequest;
import com.zalrerix.hiparty.entity.result.BarDynamicResult;
import com.zalrerix.hiparty.entity.result.BarInfoResult;
import com.zalrerix.hiparty.entity.result.DistanceBarInfo;
import com.zalrerix.hiparty.entity.result.RunCityResult;
import com.zalrerix.hiparty.module.bar.SortComparator;
import com.zalrerix.hiparty.module.bar.view.IMapView;
import com.zalrerix.hiparty.module.main.ChangJinFragment;
import com.zalrerix.hiparty.module.user.UsersNewListActivity;
import com.zalrerix.hiparty.service.localservice.UserPrefs;
import com.zalrerix.hiparty.service.localservice.sqlite.SqlInfoDao;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;
import com.zalrerix.hiparty.util.CommonMethod;
import com.zalrerix.hiparty.util.VerifyLib;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentPresenter implements IFragmentPresenter {
    private Context context;
    private IMapView view;
    private List<BarInfoResult.BarInfo> barInfos;
    private UserPrefs userPrefs;
    private ArrayList<MarkerOptions> markerOptionsList;
    private Map<Long, BarDynamicResult.DynamicBarInfoList> dyBarMap;
    private SqlInfoDao barDao;
    private ApiCallback callback;

    /**
     * Takes references, not copies, of the fragment's static collections; clearing or filling them
     * here changes what the fragment holds. The table name passed to SqlInfoDao selects the local
     * store for the bar list.
     */
    public FragmentPresenter(Context context, IMapView view) {
        this.context = context;
        this.view = view;
        userPrefs = UserPrefs.get(context);
        barInfos = ChangJinFragment.barInfos;
        dyBarMap = ChangJinFragment.dyBarMap;
        markerOptionsList = ChangJinFragment.markerOptionsList;
        barDao = new SqlInfoDao(context, "baseBarInfoList");
    }

    /**
     * Asks the server for bar changes since the saved timestamp and merges them into the local
     * table.
     */
    @Override
    public void loaderBarInfo() {
        List<BarInfoResult.BarInfo> barMessage = null;
        try {
            barMessage = barDao.getAll(BarInfoResult.BarInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sends "0" to request everything when the table reads as empty or its first row has
        // cityId 0. If reading fails, barMessage stays null and the saved time is kept, or "0"
        // when none is saved.
        String barTime = userPrefs.getBarListTime();
        if (barMessage != null && (barMessage.size() == 0 || barMessage.get(0).cityId == 0)) {
            barTime = "0";
        } else {
            if (barTime == null || "".equals(barTime)) {
                barTime = "0";
            }
        }

        HiPartyApi.listBaseBarInfo(new ApiCallback<BarInfoResult>(context, ApiCallback.ErrorConsumeType.POP_ONLY, true) {
            @Override
            public void onSuccess(BarInfoResult baseResult) {
                try {
                    // Status 2 deletes the bar. Any other status first deletes rows with the same
                    // barId and then inserts the new row, so an update replaces the row instead of
                    // duplicating it.
                    List<BarInfoResult.BarInfo> newBarInfo = baseResult.result.baseBarInfoList;
                    // Read once before the loop, so deletions made inside the loop do not shrink
                    // this list.
                    List<BarInfoResult.BarInfo> message = barDao.getAll(BarInfoResult.BarInfo.class);
                    for (int j = 0; j < newBarInfo.size(); j++) {
                        if (newBarInfo.get(j).status == 2) {
                            barDao.delete("barId", String.valueOf(newBarInfo.get(j).barId));
                        } else {
                            for (int i = 0; i < message.size(); i++) {
                                if (newBarInfo.get(j).barId == message.get(i).barId) {
                                    barDao.delete("barId", "" + newBarInfo.get(j).barId);
                                }
                            }
                            barDao.insert(newBarInfo.get(j));
                        }

                    }
                    // The timestamp is saved only after the merge, so an exception in the loop
                    // skips it and the next call asks for the same changes again.
                    userPrefs.setBarListTime(baseResult.result.lastRequestBarTime);
                    userPrefs.save();
                    // Re-reads the table so barInfos is the merged list. The static field is set
                    // as well, because reassigning the local field breaks the reference shared
                    // with the fragment.
                    barInfos = barDao.getAll(BarInfoResult.BarInfo.class);
                    ChangJinFragment.barInfos = barInfos;
                    view.notifyDataChanged(barInfos);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, barTime);
    }

    /**
     * Counts the markers built in the current round (addMarkerOptions resets it).
     */
    private int count = 0;
    /**
     * Number of markers expected in the current round; addMarkerOptions sets it to the number of
     * bars.
     */
    private int markerTotal = 0;

    /**
     * Called once per finished marker and tells the view to draw when the count reaches
     * markerTotal. For example, with 3 bars the view is told on the third call, in whatever order
     * the markers finish. With no bars nothing calls this, so addBarToMap is not reached.
     */
    private void refreshMap() {
        count++;
        if (count >= markerTotal)
            view.addBarToMap();
    }

    /**
     * Sends the ids of all cached bars and rebuilds dyBarMap from the reply.
     */
    @Override
    public void loaderBarDynamicInfo() {
        DynamicBarInfoRequest request = new DynamicBarInfoRequest();
        ArrayList<Long> list = new ArrayList<Long>();
        for (int i = 0; i < barInfos.size(); i++) {
            list.add(barInfos.get(i).barId);
        }
        request.barIds = list;
        // The callback is created on the first call and reused by every later request.
        if (callback == null) {
            callback = new ApiCallback<BarDynamicResult>(context, ApiCallback.ErrorConsumeType.HANDLE_AND_POP, true) {
                @Override
                public void onSuccess(BarDynamicResult baseResult) {
                    // Clearing before refilling drops data for bars absent from the reply. The map
                    // object itself is kept, so the fragment's reference stays valid.
                    if (dyBarMap.size() > 0)
                        dyBarMap.clear();
                    List<BarDynamicResult.DynamicBarInfoList> dynamicBarInfoList = baseResult.result.dynamicBarInfoList;
                    for (int i = 0; i < dynamicBarInfoList.size(); i++) {
                        dyBarMap.put(dynamicBarInfoList.get(i).barId, dynamicBarInfoList.get(i));
                    }
                    view.notifyDataChangedDynamic();
                }

                @Override
                public void onError(String errorMessage, String code) {
                    if (dyBarMap != null && dyBarMap.size() != 0) {

                    }
                }
            };
        }
        HiPartyApi.listDynamicBarInfo(callback, request);
    }


    /**
     * Computes the straight-line distance from the user to each bar, truncated to whole metres and
     * keyed by barId. A lat or lng string that is not numeric makes Double.valueOf throw.
     */
    @Override
    public void countBarDistance(LatLng myLatLng, List<BarInfoResult.BarInfo> barInfos) {
        Map<Long, Long> barDistance = new HashMap<Long, Long>();
        for (BarInfoResult.BarInfo barInfo : barInfos) {
            LatLng barLatlng = new LatLng(Double.valueOf(barInfo.lat),
                    Double.valueOf(barInfo.lng));
            float distance = AMapUtils.calculateLineDistance(myLatLng, barLatlng);
            barDistance.put(barInfo.barId, (long) distance);
        }
        view.getDistance(barDistance);
    }


    /**
     * A null map means no distances are known: the bars keep their given order and each gets
     * distance -1. Otherwise each copy gets its measured distance and the list is ordered by
     * SortComparator.
     */
    @Override
    public void sort(Map<Long, Long> barDistance, List<BarInfoResult.BarInfo> barInfos) {
        ArrayList<DistanceBarInfo> barInfoList = new ArrayList<DistanceBarInfo>();
        if (barDistance == null) {
            for (BarInfoResult.BarInfo barInfo : barInfos) {
                DistanceBarInfo distanceBarInfo = copyDistanceBarInfo(barInfo);
                distanceBarInfo.distance = -1;
                barInfoList.add(distanceBarInfo);
            }
        } else {
            for (BarInfoResult.BarInfo barInfo : barInfos) {
                DistanceBarInfo distanceBarInfo = copyDistanceBarInfo(barInfo);
                distanceBarInfo.distance = barDistance.get(barInfo.barId);
                barInfoList.add(distanceBarInfo);
            }
            SortComparator comparator = new SortComparator();
            Collections.sort(barInfoList, comparator);
        }
        view.getDistanceBarInfos(barInfoList);
    }

    /**
     * Copies the fields into a new DistanceBarInfo so a distance can be attached without changing
     * the cached BarInfo.
     */
    private DistanceBarInfo copyDistanceBarInfo(BarInfoResult.BarInfo barInfo) {
        DistanceBarInfo distanceBarInfo = new DistanceBarInfo();
        distanceBarInfo.barId = barInfo.barId;
        distanceBarInfo.name = barInfo.name;
        distanceBarInfo.address = barInfo.address;
        distanceBarInfo.displayOrder = barInfo.displayOrder;
        distanceBarInfo.lat = barInfo.lat;
        distanceBarInfo.cityId = barInfo.cityId;
        distanceBarInfo.lng = barInfo.lng;
        distanceBarInfo.logo = barInfo.logo;
        distanceBarInfo.status = barInfo.status;
        return distanceBarInfo;
    }

    /**
     * Builds one marker per bar. Each icon is a view rendered from marker_layout showing the bar's
     * name, its heat degree when live data exists, and its logo.
     */
    @Override
    public void addMarkerOptions() {
        // Keeps the list reference so that callbacks running later index the same list, even if
        // loaderBarInfo replaces this.barInfos in the meantime.
        final List<BarInfoResult.BarInfo> barInfos = this.barInfos;
        // Starts a new round: clears old markers, resets the counter, and expects one finished
        // marker per bar before refreshMap tells the view to draw.
        markerOptionsList.clear();
        count = 0;
        markerTotal = barInfos.size();
        for (int x = 0; x < barInfos.size(); x++) {
            View markerView = LayoutInflater.from(context).inflate(
                    R.layout.marker_layout, null);
            final CircleImageView img = (CircleImageView) markerView
                    .findViewById(R.id.barImg);

            if (barInfos.get(x) != null) {
                TextView markerName = ((TextView) markerView
                        .findViewById(R.id.markerName));
                markerName.setText(barInfos.get(x).name);
            }
            if (dyBarMap.get(barInfos.get(x).barId) != null) {
                ((MeasureImageView) markerView
                        .findViewById(R.id.markerNum))
                        .setProgress(dyBarMap.get(barInfos.get(x).barId).heatDegree);
            }
            // Fixed copy of the index, for the image callbacks to find their bar.
            final int finalI = x;
            // With a logo, the marker is added only after Picasso finishes, whether or not the
            // load succeeds, so markers can arrive out of list order. The snippet keeps each bar's
            // index in barInfos, and the title keeps its barId.
            if (!TextUtils.isEmpty(barInfos.get(x).getLogo())) {
                Picasso.with(App.getInstance())
                        .load(barInfos.get(x).getLogo())
                        .placeholder(R.mipmap.jiubalogomoren)
                        .error(R.mipmap.jiubalogomoren)
                        .resize(120, 120)
                        .tag(App.getInstance())
                        .into(img, new Callback() {

                            @Override
                            public void onSuccess() {
                                // Runs after the logo has been drawn into img, so the icon
                                // rendered from markerView shows the logo.
                                LatLng latLng = new LatLng(Float.valueOf(barInfos.get(finalI).lat),
                                        Float.valueOf(barInfos.get(finalI).lng));
                                markerOptionsList
                                        .add(new MarkerOptions()
                                                .position(latLng)
                                                .title(String.valueOf(barInfos.get(finalI).barId))
                                                .anchor(0.18f, 1f)
                                                .snippet(String.valueOf(finalI)).setInfoWindowOffset(CommonMethod.dip2px(-37), CommonMethod.dip2px(210))
                                                .icon(BitmapDescriptorFactory.fromView(markerView)));

                                refreshMap();
                            }

                            @Override
                            public void onError() {

                                // A failed load still yields a marker, showing the error image,
                                // and still counts toward markerTotal; without this, the view
                                // would never be told to draw.
                                LatLng latLng = new LatLng(Float.valueOf(barInfos.get(finalI).lat),
                                        Float.valueOf(barInfos.get(finalI).lng));
                                markerOptionsList
                                        .add(new MarkerOptions()
                                                .position(latLng)
                                                .title(String.valueOf(barInfos.get(finalI).barId))
                                                .anchor(0.18f, 1f)
                                                .snippet(String.valueOf(finalI)).setInfoWindowOffset(CommonMethod.dip2px(-37), CommonMethod.dip2px(210))
                                                .icon(BitmapDescriptorFactory.fromView(markerView)));
                                refreshMap();
                            }
                        });
            } else {
                // A bar without a logo gets the default image, and its marker right away.
                img.setImageResource(R.mipmap.jiubalogomoren);
                markerOptionsList.add(new MarkerOptions().position(new LatLng(Float.valueOf(barInfos.get(x).lat), Float.valueOf(barInfos.get(x).lng)))
                        .title(String.valueOf(barInfos.get(x).barId)).anchor(0.18f, 1f).snippet(String.valueOf(x))
                        .setInfoWindowOffset(CommonMethod.dip2px(-37), CommonMethod.dip2px(210)).icon(BitmapDescriptorFactory.fromView(markerView)));
                refreshMap();
            }
        }
    }

    /**
     * Opens the user list for a bar, with barId and logo as extras, but only when
     * VerifyLib.isCompleteDataAndPower returns true; otherwise nothing is started here.
     */
    @Override
    public void toUserListActivity(long barId, String logo) {
        Intent intent = new Intent(context,
                UsersNewListActivity.class);
        intent.putExtra("EXTRA_BARID", barId);
        intent.putExtra("EXTRA_BAR_LOGO", logo);
        if (VerifyLib.isCompleteDataAndPower(context, intent))
            context.startActivity(intent);


    }

    /**
     * Fetches the city list and hands the raw result to the view.
     */
    @Override
    public void loaderCityList() {
        HiPartyApi.listRunBarCity(new ApiCallback<RunCityResult>(context) {
            @Override
            public void onSuccess(RunCityResult result) {
                view.getAllCityList(result);
            }
        });
    }

    /**
     * Picks the user's city in three steps. First it looks for an open city (openBarStatus 1)
     * whose name occurs in cityName. Failing that, it takes the nearest open city if it lies
     * within 100000 metres. Otherwise it uses the server's recommended city.
     */
    @Override
    public void countRunCity(String cityName, LatLng myLatLng, RunCityResult result) {
        List<RunCityResult.RunBarCity> cityList = result.result.runBarCity;
        List<RunCityResult.RunBarCity> runCityList = new ArrayList<RunCityResult.RunBarCity>();
        for (int i = 0; i < cityList.size(); i++) {
            RunCityResult.RunBarCity barCity = cityList.get(i);
            if (barCity.openBarStatus == 1) {
                runCityList.add(barCity);
            }
        }
        for (int i = 0; i < runCityList.size(); i++) {
            RunCityResult.RunBarCity barCity = runCityList.get(i);
            // A substring test, so a located name such as "X City" matches a listed "X". The first
            // match in list order wins.
            if (cityName.contains(barCity.cityName)) {
                view.getMyCity(barCity);
                return;
            }
        }
        float smallDistance = Float.MAX_VALUE;
        RunCityResult.RunBarCity myBarCity = null;

        for (int i = 0; i < runCityList.size(); i++) {
            RunCityResult.RunBarCity barCity = runCityList.get(i);
            LatLng barLatlng = new LatLng(Double.valueOf(barCity.lat),
                    Double.valueOf(barCity.lng));
            float distance = AMapUtils.calculateLineDistance(myLatLng, barLatlng);
            // The strict comparison keeps the earlier city when two distances are equal.
            if (smallDistance > distance) {
                smallDistance = distance;
                myBarCity = barCity;
            }
        }
        // With no open cities, smallDistance stays Float.MAX_VALUE, so this falls through to the
        // recommended city.
        if (smallDistance < 100000) {
            view.getMyCity(myBarCity);
        } else {
            view.getMyCity(result.result.recommendCity);
        }
    }

    /**
     * Keeps the cached bars whose cityId matches, in their existing order; an unknown id yields an
     * empty list.
     */
    @Override
    public void selectMyCityBarList(int cityId) {
        List<BarInfoResult.BarInfo> myCityBarInfos = new ArrayList<BarInfoResult.BarInfo>();
        for (int i = 0; i < barInfos.size(); i++) {
            BarInfoResult.BarInfo barInfo = barInfos.get(i);
            if (barInfo.cityId == cityId) {
                myCityBarInfos.add(barInfo);
            }
        }

        view.getMyCityBarList(myCityBarInfos);

    }
}
