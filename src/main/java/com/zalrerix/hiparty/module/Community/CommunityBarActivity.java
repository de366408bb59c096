/*
 * Shows a four-column grid of bars for one city and opens a bar's topic screen on tap. onCreate
 * starts three independent requests: device location, all bar info, and the city list. Their
 * callbacks can arrive in any order, so each one checks what the others have stored. The city is
 * chosen from location plus city list, or from the recommended city when location fails, and the
 * bar list is requested once the bar info has also arrived. Picking another city through
 * SelectBarCityActivity reloads the grid for that city.
 */
package com.zalrerix.hiparty.module.Community;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseActivity;
import com.zalrerix.hiparty.common.UMengCount;
import com.zalrerix.hiparty.common.view.BaseAdapter;
import com.zalrerix.hiparty.common.view.MyRecyclerView;
import com.zalrerix.hiparty.entity.result.BarInfoResult;
import com.zalrerix.hiparty.entity.result.DistanceBarInfo;
import com.zalrerix.hiparty.entity.result.RunCityResult;
import com.zalrerix.hiparty.module.Community.adpater.CommunityBarAdapter;
import com.zalrerix.hiparty.module.bar.SelectBarCityActivity;
import com.zalrerix.hiparty.module.bar.presenter.FragmentPresenter;
import com.zalrerix.hiparty.module.bar.view.IMapView;
import com.zalrerix.hiparty.module.main.presenter.LocationPresenter;
import com.zalrerix.hiparty.module.main.view.LocationView;
import com.zalrerix.hiparty.service.localservice.sqlite.SqlInfoDao;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class CommunityBarActivity extends BaseActivity implements LocationView, IMapView {


    public static final String BAR_COMMUNITY = "bar_community";
    @InjectView(R.id.rlv_source)
    MyRecyclerView rlvSource;
    @InjectView(R.id.cityName)
    TextView cityNameView;


    CommunityBarAdapter communityBarAdapter;
    //定位城市
    private LatLng latLng;
    /**
     * Remembers a failed location so getAllCityList, if it runs later, can fall back to the
     * recommended city.
     */
    private boolean IS_LOCATION_ERROR = false;
    private LocationPresenter locationPresenter;
    private String gpcCityName;
    RunCityResult.RunBarCity selectCity;
    RunCityResult runCityResult;
    private SqlInfoDao sqlInfoDao;
    /**
     * currentBarInfos is the list the grid shows and clicks read from. barInfos is the full result
     * of loaderBarInfo, and getMyCity uses it as the sign that per-city queries can start.
     */
    List<BarInfoResult.BarInfo> currentBarInfos;
    FragmentPresenter presenter;
    List<BarInfoResult.BarInfo> barInfos;


    /**
     * 城市定位返回事件
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        //定位完成  UI修改
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            // Whichever of location and city list arrives second triggers the city choice. If the
            // city list is still missing, getAllCityList later uses the latLng or error flag
            // stored here.
            IS_LOCATION_ERROR = false;
            latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            gpcCityName = aMapLocation.getCity();
            if (runCityResult != null) {
                presenter.countRunCity(gpcCityName, latLng, runCityResult);
            }
        } else {
            IS_LOCATION_ERROR = true;
            if (runCityResult != null) {
                getMyCity(runCityResult.result.recommendCity);
            }
        }
    }

    /**
     * Request code that ties the SelectBarCityActivity result back to onActivityResult.
     */
    private static int RESULT_CITY_CODE = 2;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RESULT_CITY_CODE) {
            if (resultCode == RESULT_OK) {
                // The extra key must match the one the city picker puts into its result intent. A
                // cancelled pick or a missing extra leaves the current city unchanged.
                RunCityResult.RunBarCity city = (RunCityResult.RunBarCity) data.getSerializableExtra("BarListFragment.result_city");
                if (city != null) {
                    selectCity = city;
                    currentBarInfos = null;
                    setCityName(city.cityName);
                    presenter.selectMyCityBarList(city.cityId);
                }

            }

        }

        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * 进入切换酒吧城市
     */
    @OnClick(R.id.selectBarView)
    public void selectBarCity() {
        // The button does nothing until both the city list and a current city exist, because the
        // bundle needs the list and the selected city id.
        if (runCityResult == null || selectCity == null) {
            return;
        }
        MobclickAgent.onEvent(this, UMengCount.BarListCityBtn);
        Intent intent = new Intent(this, SelectBarCityActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(SelectBarCityActivity.CITY_LIST, (Serializable) runCityResult.result.runBarCity);
        bundle.putString(SelectBarCityActivity.GPS_CITY_NAME, gpcCityName);
        bundle.putInt(SelectBarCityActivity.SELETE_CITY_ID, selectCity.cityId);
        bundle.putString("SELECT_TYPE", "theme_type");

        intent.putExtras(bundle);
        startActivityForResult(intent, RESULT_CITY_CODE);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_source);
        // The waiting indicator stays up until the first city bar list arrives in
        // getMyCityBarList.
        showRequestWaiting();
        // Injection must come before any callback that writes to cityNameView.
        ButterKnife.inject(this);
        setTitle("来源", true);
        presenter = new FragmentPresenter(this, this);
        locationPresenter = new com.zalrerix.hiparty.module.main.presenter.LocationPresenter(this, this);
        locationPresenter.startLocation();
        presenter.loaderBarInfo();
        presenter.loaderCityList();
    }

    @Override
    public void addBarToMap() {

    }

    @Override
    public void changedMapZoom() {

    }


    /**
     * 根据城市查询该城市的酒吧
     */
    @Override
    public void notifyDataChanged(List<BarInfoResult.BarInfo> barInfos) {
        // If a city was already chosen before the bar info arrived, its bar list is requested
        // here; otherwise getMyCity requests it later.
        this.barInfos = barInfos;
        if (selectCity != null) {
            presenter.selectMyCityBarList(selectCity.cityId);
        }


    }

    @Override
    public void notifyDataChangedDynamic() {

    }

    @Override
    public void getDistance(Map<Long, Long> barDistances) {

    }

    @Override
    public void getAllCityList(RunCityResult runCityResult) {
        // Stored so that onLocationChanged and selectBarCity can use it. If location already
        // succeeded, the city is counted now. If it already failed, the recommended city is used.
        // If it is still pending, onLocationChanged finishes the work.
        this.runCityResult = runCityResult;
        if (latLng != null) {
            presenter.countRunCity(gpcCityName, latLng, runCityResult);
        } else if (IS_LOCATION_ERROR) {
            getMyCity(runCityResult.result.recommendCity);
        }


    }

    /**
     * 最后获取我的城市
     */
    @Override
    public void getMyCity(RunCityResult.RunBarCity myCity) {
        // selectCity is assigned even when null, which keeps selectBarCity inactive.
        selectCity = myCity;
        if (myCity != null) {
            setCityName(myCity.cityName);
            if (barInfos != null) {
                presenter.selectMyCityBarList(myCity.cityId);
            }
        }

    }

    private void setCityName(String cityName) {
        // Names longer than three characters keep their first three plus "...". A five-character
        // name shows as six characters, while a three-character name is shown unchanged.
        if (cityName.length() > 3) {
            cityName = cityName.substring(0, 3) + "...";
        }
        cityNameView.setText(cityName);
    }

    /**
     * 获取同城的Bar
     */
    @Override
    public void getMyCityBarList(List<BarInfoResult.BarInfo> barInfos) {
        currentBarInfos = barInfos;

        // A new adapter and grid layout manager are created on every result, so a newly picked
        // city replaces the grid's contents entirely.
        communityBarAdapter = new CommunityBarAdapter(this, currentBarInfos);

        rlvSource.setRecyclerViewAdapter(communityBarAdapter);
        rlvSource.setLayoutManager(new GridLayoutManager(this, 4));
        tryHideRequestWaiting();

        communityBarAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Reads from currentBarInfos at click time; this is the same list given to the
                // adapter, so the position lines up.
                Long barId= currentBarInfos.get(position).barId;
                String name=currentBarInfos.get(position).name;
                Intent intent = new Intent(CommunityBarActivity.this, CommunityTopicalActivity.class);
                // The topic screen receives a true BAR_COMMUNITY flag together with the tapped
                // bar's id and name.
                intent.putExtra(BAR_COMMUNITY, true);
                intent.putExtra("barId",barId );
                intent.putExtra("TOPICNAME",name );
                startActivity(intent);
            }
        });

    }


    @Override
    public void getDistanceBarInfos(List<DistanceBarInfo> distanceBarInfos) {

    }
}
