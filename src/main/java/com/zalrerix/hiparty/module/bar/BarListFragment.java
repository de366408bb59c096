/*
 * Shows the bars of one city as a list ordered by the presenter from the user's position. Several
 * asynchronous results meet here: bar and heat data read from ChangJinFragment's static fields,
 * the run-city list, the location fix, and a city picked in SelectBarCityActivity. Each callback
 * stores its result and moves on only when its other inputs have arrived. City list plus location
 * yields the current city, the city yields its bar list, and bar list plus location yields
 * distances. The presenter sorts these and passes them to getDistanceBarInfos for the adapter. A
 * failed fix falls back to the recommended city and a null distance map.
 */
package com.zalrerix.hiparty.module.bar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseFragment;
import com.zalrerix.hiparty.common.UMengCount;
import com.zalrerix.hiparty.common.view.BaseAdapter;
import com.zalrerix.hiparty.common.view.MyRecyclerView;
import com.zalrerix.hiparty.entity.result.BarDynamicResult;
import com.zalrerix.hiparty.entity.result.BarInfoResult;
import com.zalrerix.hiparty.entity.result.DistanceBarInfo;
import com.zalrerix.hiparty.entity.result.RunCityResult;
import com.zalrerix.hiparty.module.bar.presenter.FragmentPresenter;
import com.zalrerix.hiparty.module.bar.view.IMapView;
import com.zalrerix.hiparty.module.main.ChangJinFragment;
import com.zalrerix.hiparty.module.main.presenter.LocationPresenter;
import com.zalrerix.hiparty.module.main.view.LocationView;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class BarListFragment extends BaseFragment implements IMapView, View.OnClickListener, LocationView {

    @InjectView(R.id.barListRecyclerView)
    MyRecyclerView recyclerView;
    @InjectView(R.id.searchBox)
    View searchBox;
    @InjectView(R.id.selectBarView)
    View selectBarBtn;
    @InjectView(R.id.cityName)
    TextView cityName;
    BarListAdapter adapter;
    FragmentPresenter presenter;
    /**
     * Set only in notifyDataChangedDynamic; getMyCity waits for it before asking for a city's
     * bars.
     */
    List<BarInfoResult.BarInfo> barInfos;
    /**
     * The list handed to the adapter, so an item click position indexes it directly.
     */
    List<DistanceBarInfo> distanceBarInfos;
    /**
     * Bars of the selected city used for distance calculation; null until that city's list
     * arrives.
     */
    List<BarInfoResult.BarInfo> currentBarInfos;
    Map<Long, BarDynamicResult.DynamicBarInfoList> dyBarMap;
    private LocationPresenter locationPresenter;
    LatLng latLng;
    String gpcCityName;
    RunCityResult.RunBarCity selectCity;
    RunCityResult runCityResult;
    /**
     * Request code matched in onActivityResult to recognise the city picker's result.
     */
    private final int RESULT_CITY_CODE = 98;
    public static final String RESULT_CITY = "BarListFragment.result_city";
    /**
     * True after a failed fix, so callbacks that would wait for a position continue without one.
     */
    private boolean IS_LOCATION_ERROR = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bar_list, container, false);
        ButterKnife.inject(this, rootView);
        presenter = new FragmentPresenter(getActivity(), this);
        locationPresenter = new LocationPresenter(getActivity(), this);
        init();
        initRecyclerView();
        return rootView;
    }

    private void init() {
        // With bar info missing it is loaded first. Otherwise both branches end in a heat data
        // request, since notifyDataChanged itself calls loaderBarDynamicInfo.
        if (ChangJinFragment.barInfos == null || ChangJinFragment.barInfos.size() == 0) {
            presenter.loaderBarInfo();
        } else {
            if (ChangJinFragment.dyBarMap == null || ChangJinFragment.dyBarMap.size() == 0) {
                presenter.loaderBarDynamicInfo();
            } else {
                notifyDataChanged(null);
            }
        }
        searchBox.setOnClickListener(this);
        selectBarBtn.setOnClickListener(this);

        // City list and location start together; whichever arrives second triggers the
        // current-city calculation.
        presenter.loaderCityList();
        startLocation();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.selectBarView:
                // The event is logged even when the click is then ignored below.
                MobclickAgent.onEvent(getActivity(), UMengCount.BarListCityBtn);
                Intent intent = new Intent(getActivity(), SelectBarCityActivity.class);
                Bundle bundle = new Bundle();
                // Does nothing until runCityResult and selectCity are loaded.
                if (runCityResult == null || selectCity == null)
                    break;
                bundle.putSerializable(SelectBarCityActivity.CITY_LIST, (Serializable) runCityResult.result.runBarCity);
                bundle.putString(SelectBarCityActivity.GPS_CITY_NAME, gpcCityName);
                bundle.putInt(SelectBarCityActivity.SELETE_CITY_ID, selectCity.cityId);
                intent.putExtras(bundle);
                // Started through the activity, so the result goes to the activity with
                // RESULT_CITY_CODE and reaches onActivityResult here only if the activity passes
                // it on.
                getActivity().startActivityForResult(intent, RESULT_CITY_CODE);
                break;
            case R.id.searchBox:
                Intent intent1 = new Intent();
                intent1.setClass(getActivity(), SearchActivity.class);
                startActivity(intent1);
                break;
        }
    }

    private void initRecyclerView() {
        adapter = new BarListAdapter(getActivity());
        recyclerView.setRecyclerViewAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Relies on distanceBarInfos holding the same order as the adapter's rows.
                DistanceBarInfo barInfo = distanceBarInfos.get(position);
                presenter.toUserListActivity(barInfo.barId, barInfo.logo);
            }
        });
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // An error code of 0 is treated as a successful fix.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            IS_LOCATION_ERROR = false;
            latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            gpcCityName = aMapLocation.getCity();
            // Each follow-up runs only if its other input has already arrived; otherwise the later
            // callback starts it.
            if (runCityResult != null)
                presenter.countRunCity(gpcCityName, latLng, runCityResult);
            if (currentBarInfos != null)
                presenter.countBarDistance(latLng, currentBarInfos);
        } else {
            IS_LOCATION_ERROR = true;
            // Without a position, the recommended city from runCityResult is used and distances
            // are computed with a null map.
            if (runCityResult != null) {
                getMyCity(runCityResult.result.recommendCity);
            }
            if (currentBarInfos != null)
                getDistance(null);
        }
    }


    private void startLocation() {
        locationPresenter.startLocation();
    }

    @Override
    public void getDistance(Map<Long, Long> distance) {
        // A null map means no location; presenter.sort orders currentBarInfos either way.
        presenter.sort(distance, currentBarInfos);
    }

    @Override
    public void getDistanceBarInfos(List<DistanceBarInfo> barInfos) {
        // Kept for item click lookups; the adapter copies the entries into its own list.
        this.distanceBarInfos = barInfos;
        adapter.notifyDataChange(barInfos, dyBarMap);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void changedMapZoom() {

    }

    @Override
    public void addBarToMap() {

    }

    @Override
    public void notifyDataChanged(List<BarInfoResult.BarInfo> barInfos) {
        // The argument is ignored; any bar data change leads to a fresh heat data request.
        presenter.loaderBarDynamicInfo();
    }

    @Override
    public void getAllCityList(RunCityResult result) {
        runCityResult = result;
        // With location still pending nothing happens here; onLocationChanged runs countRunCity
        // once the fix arrives.
        if (latLng != null)
            presenter.countRunCity(gpcCityName, latLng, result);
        else if (IS_LOCATION_ERROR) {
            getMyCity(result.result.recommendCity);
        }
    }

    @Override
    public void getMyCity(RunCityResult.RunBarCity city) {
        selectCity = city;
        // A null city still clears selectCity, which makes the city picker button do nothing.
        if (city != null) {
            setCityName(city.cityName);
            // Waits for barInfos; if heat data comes later, notifyDataChangedDynamic requests the
            // list for selectCity instead.
            if (barInfos != null)
                presenter.selectMyCityBarList(city.cityId);
        }
    }

    @Override
    public void getMyCityBarList(List<BarInfoResult.BarInfo> barInfos) {
        currentBarInfos = barInfos;
        // If location is still pending, onLocationChanged computes distances later, since
        // currentBarInfos is already set.
        if (latLng != null) {
            presenter.countBarDistance(latLng, barInfos);
        } else {
            if (IS_LOCATION_ERROR)
                getDistance(null);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RESULT_CITY_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                RunCityResult.RunBarCity city = (RunCityResult.RunBarCity) data.getSerializableExtra(RESULT_CITY);
                if (city != null) {
                    selectCity = city;
                    // Cleared so a location update before the new list arrives doesn't compute
                    // distances for the previous city's bars.
                    currentBarInfos = null;
                    setCityName(city.cityName);
                    presenter.selectMyCityBarList(city.cityId);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setCityName(String cityName) {
        // Names over four characters keep their first three plus "...", so a five-character name
        // shows as three characters and the dots, while a four-character name stays whole.
        String s = cityName.length() > 4 ? cityName.substring(0, 3) + "..." : cityName;
        this.cityName.setText(s);
    }

    @Override
    public void notifyDataChangedDynamic() {
        // Copies the shared static data here; dyBarMap reaches the adapter on the next
        // getDistanceBarInfos.
        barInfos = ChangJinFragment.barInfos;
        dyBarMap = ChangJinFragment.dyBarMap;
        // Reloads only when a city is already known; otherwise getMyCity requests the list once it
        // sets one.
        if (selectCity != null)
            presenter.selectMyCityBarList(selectCity.cityId);
    }
}
