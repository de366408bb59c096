/*
 * Shows bars as clustered markers on an AMap map, together with a marker for the user's position.
 * Bar info, dynamic info and marker options come from ChangJinFragment's static lists when
 * present. Otherwise the presenter is asked for the first missing stage, and the IMapView
 * callbacks carry the chain on until addBarToMap rebuilds the map. Each rebuild runs a
 * MarkerThread that groups overlapping markers in the background and then replaces every marker on
 * the main thread. A zoom change starts a new rebuild. A marker's object is its index in
 * overlayMarkers, which the click handler uses to open a bar list or a single bar.
 */
package com.zalrerix.hiparty.module.bar;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.Projection;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseFragment;
import com.zalrerix.hiparty.common.UMengCount;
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
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 地图fragement
 */
public class MapFragment extends BaseFragment implements AMap.OnMarkerClickListener, View.OnClickListener, AMap.OnCameraChangeListener, IMapView, LocationView {

    @InjectView(R.id.map)
    TextureMapView mapView;
    @InjectView(R.id.location)
    Button location;
    private AMap aMap;
    private UiSettings uiSettings;
    LatLng latLng;
    /**
     * Zoom seen at the last finished camera move. It starts at 0, so the first finished move after
     * marker options exist triggers a rebuild.
     */
    private float zoom;
    /**
     * Working copy that each MarkerThread run clears and refills from markerOptionsList.
     */
    private ArrayList<MarkerOptions> newMarkerOptionList = new ArrayList<MarkerOptions>();
    /**
     * Options for each bar. Each snippet holds the bar's index in barInfos as a decimal string,
     * which MarkerThread parses.
     */
    private ArrayList<MarkerOptions> markerOptionsList;
    /**
     * Clusters currently on the map. Each map marker's object is its index in this list.
     */
    private ArrayList<MyOverlayMarker> overlayMarkers;
    /**
     * Options for the user's marker. It is null until the first successful fix and is added again
     * after each map clear.
     */
    private MarkerOptions myLocation;
    private Marker myLocationMarker;
    private List<BarInfoResult.BarInfo> barInfos;
    private Map<Long, BarDynamicResult.DynamicBarInfoList> dyBarMap;
    private FragmentPresenter presenter;
    private LocationPresenter locationPresenter;
    /**
     * True until the first fix's camera animation finishes, so location updates run changedMapZoom
     * only once.
     */
    private boolean isOneceLocation = true;
    /**
     * The latest rebuild. The posted map update compares itself against this field to drop stale
     * or post-destroy results.
     */
    private MarkerThread thread;
    private LocaThread locaThread = new LocaThread();
    /**
     * Half the side, in screen pixels, of the square each cluster covers.
     */
    private static final int OVERLAY_LENGTH = 150;
    public static final String COMPLETE_DATA_SUCCESS = "com.zalrerix.hiparty.main.module.COMPLETE_DATA_SUCCESS";
    // 添加、修改了酒吧，刷新地图的标志
    public static final String IS_REFRESH_BAR = "isRefreshBar";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.map_fragment, container, false);
        // Fields must be bound before mapView.onCreate and initMap use them.
        ButterKnife.inject(this, v);
        // The map view gets its lifecycle start and saved state before getMap is called in
        // initMap.
        mapView.onCreate(savedInstanceState);
        presenter = new FragmentPresenter(getActivity(), this);
        locationPresenter = new LocationPresenter(getActivity(), this);
        // Results arrive in onLocationChanged. The first successful one also fits the zoom around
        // nearby bars.
        locationPresenter.startLocation();
        initMap();
        initView();
        return v;
    }


    /**
     * Checks the three data stages in order and asks the presenter only for the first missing one.
     * notifyDataChanged and notifyDataChangedDynamic then request the later stages.
     */
    private void initView() {
        location.setOnClickListener(this);

        //  1、获取主页面ChangJinFragment的酒吧信息
        if (ChangJinFragment.barInfos != null && ChangJinFragment.barInfos.size() != 0) {
            barInfos = ChangJinFragment.barInfos;
            // 2、获取主页面点击收藏、签到之后的酒吧动态实体集合
            if (ChangJinFragment.dyBarMap != null && ChangJinFragment.dyBarMap.size() != 0) {
                dyBarMap = ChangJinFragment.dyBarMap;
                // 3、获取主页面酒吧动态更新后的，酒吧marker图标
                if (ChangJinFragment.markerOptionsList != null && ChangJinFragment.markerOptionsList.size() != 0) {
                    markerOptionsList = ChangJinFragment.markerOptionsList;
                    // 4.在地图上添加酒吧marker
                    addMarkersToMap();
                } else {//重新获取覆盖物
                    presenter.addMarkerOptions();
                }
            } else {//重新获取动态
                presenter.loaderBarDynamicInfo();
            }
        } else {//重新获取酒吧
            presenter.loaderBarInfo();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }


    /**
     * 初始化地图
     */
    private void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // Fixed starting centre and zoom, used until the first location fix moves the camera.
        LatLng latLng = new LatLng(31.22329907, 121.4563526898);
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(
                new CameraPosition(latLng, 14.009985f, aMap.getCameraPosition().tilt, aMap.getCameraPosition().bearing));// 改变地图中心位置
        aMap.moveCamera(cameraUpdate);
        uiSettings = aMap.getUiSettings();

        //设置监听方法
        aMap.setOnMarkerClickListener(this);
        // The camera-finish callback drives cluster rebuilds when the zoom changes.
        aMap.setOnCameraChangeListener(this);

        //地图设置
        uiSettings.setTiltGesturesEnabled(false);//设置倾斜手势不可用

        uiSettings.setRotateGesturesEnabled(false);//设置旋转手势不可用

        uiSettings.setZoomControlsEnabled(false);//设置不显示缩放按钮

        aMap.setMyLocationEnabled(true);//显示定位按钮
    }


    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // AMap reports success as error code 0. Null results and other codes are ignored and
            // the last position is kept.
            if (aMapLocation.getErrorCode() == 0) {
                // 定位成功，记录当前位置
                latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());

                // The marker is added only on the first fix. Later fixes move it and replace the
                // options, which MarkerThread adds again after it clears the map.
                if (myLocation == null) {
                    myLocation =
                            new MarkerOptions().position(latLng).setInfoWindowOffset(0, 80).anchor(0.5f, 0.5f)
                                    .icon(BitmapDescriptorFactory.fromView(LayoutInflater
                                            .from(getActivity()).inflate(R.layout.my_location_marker, null)));
                    myLocationMarker = aMap.addMarker(myLocation);
                } else {
                    myLocation =
                            new MarkerOptions().position(latLng).setInfoWindowOffset(0, 80).anchor(0.5f, 0.5f)
                                    .icon(BitmapDescriptorFactory.fromView(LayoutInflater
                                            .from(getActivity()).inflate(R.layout.my_location_marker, null)));
                    if (myLocationMarker != null) {
                        myLocationMarker.setPosition(latLng);
                    }
                }

                // Keeps the current zoom, tilt and bearing, so only the centre moves to the fix.
                CameraUpdate cameraUpdate =
                        CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, aMap.getCameraPosition().zoom,
                                aMap.getCameraPosition().tilt, aMap.getCameraPosition().bearing));// 地图中心移到当前位置
                // changedMapZoom reads myLocation, which is set above before this callback can
                // run.
                aMap.animateCamera(cameraUpdate, new AMap.CancelableCallback() {
                    @Override
                    public void onFinish() {
                        // 只第一次定位成功调整地图展示
                        if (isOneceLocation) {
                            isOneceLocation = false;
                            changedMapZoom();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });

            }
        }
    }

    @Override
    public void onResume() {
        // The map view's lifecycle is forwarded so rendering resumes and pauses with the fragment.
        mapView.onResume();
        super.onResume();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * The threads are interrupted and dropped, so a running rebuild stops and leaves the map alone.
     * addMarkersToMap creates a new MarkerThread whenever the field is null.
     */
    @Override
    public void onDestroy() {
        mapView.onDestroy();
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }

        if (locaThread != null) {
            locaThread.interrupt();
            locaThread = null;
        }
        super.onDestroy();
    }

    /**
     * 可视区域内酒吧少于3家时调整地图缩放
     */
    class LocaThread extends Thread {
        @Override
        public void run() {
            // Fewer than three bars inside a screen-sized box around the user triggers a zoom fit.
            // myLocation and barInfos must already be set.
            if (isLookBarMarker() < 3) {
                changedMapZoom();
            }
        }
    }

    /**
     * 处理包含了酒吧“附近”的marker
     */
    class MarkerThread extends Thread {
        @Override
        public void run() {
            // Clusters and loads the logos here; the map is changed on the main thread below.
            newMarkerOptionList.clear();
            // The projection is read once, so every cluster square is measured at the zoom current
            // when this run began.
            Projection projection = aMap.getProjection();
            // 1、获取地图最新的覆盖物集合
            newMarkerOptionList.addAll(markerOptionsList);
            // 2、循环地图覆盖物集合，对地图覆盖物中重叠覆盖物处理
            final ArrayList<MyOverlayMarker> clusters = new ArrayList<MyOverlayMarker>();
            // Greedy grouping: each marker joins the first cluster whose square contains it, or
            // else starts a new one. The square is centred on the cluster's first marker, so with
            // 150 px half sides a marker 100 px from that first one joins, and one 400 px away
            // starts its own cluster.
            for (int i = 0; i < newMarkerOptionList.size(); i++) {
                // Checked per marker so an interrupt from onDestroy stops the work early.
                if (isInterrupted()) {
                    return;
                }
                // The snippet indexes barInfos, so markerOptionsList and barInfos must share order
                // and length.
                int barPosition = Integer.valueOf(newMarkerOptionList.get(i).getSnippet());
                if (clusters.size() != 0) {
                    boolean isTure = false;

                    for (MyOverlayMarker overlay : clusters) {
                        // A cluster whose bounds could not be built is null here and never takes
                        // more members.
                        if (overlay.getBounds() != null && overlay.getBounds().contains(newMarkerOptionList.get(i).getPosition())) {
                            overlay.addMarkerOption(newMarkerOptionList.get(i));
                            overlay.addBarInfo(barInfos.get(barPosition));
                            isTure = true;
                            break;
                        }
                    }
                    if (!isTure) {
                        clusters.add(new MyOverlayMarker(getActivity(), newMarkerOptionList.get(i), projection, OVERLAY_LENGTH, barInfos.get(barPosition)));
                    }
                } else {
                    clusters.add(new MyOverlayMarker(getActivity(), newMarkerOptionList.get(i), projection, OVERLAY_LENGTH, barInfos.get(barPosition)));
                }
            }
            // reSetOptions may download logos, so it runs on this background thread rather than in
            // the posted block.
            for (MyOverlayMarker marker : clusters) {
                if (isInterrupted()) {
                    return;
                }
                marker.reSetOptions();
            }

            // 3、把新处理后的覆盖物集合添加到地图
            mapView.post(new Runnable() {
                @Override
                public void run() {
                    // Skipped when the fragment was destroyed or a newer rebuild has started.
                    if (thread != MarkerThread.this) {
                        return;
                    }
                    synchronized (IS_REFRESH_BAR) {
                        // Clearing also removes the user's marker, so it is added again below and
                        // myLocationMarker is updated to the new instance.
                        aMap.clear();
                        overlayMarkers = clusters;
                        for (int i = 0; i < overlayMarkers.size(); i++) {
                            // The stored index lets onMarkerClick find this cluster's bars in
                            // overlayMarkers.
                            aMap.addMarker(overlayMarkers.get(i).getMyOptions()).setObject(i);
                        }
                        // 添加我的位置
                        if (myLocation != null) {
                            myLocationMarker = aMap.addMarker(myLocation);
                        }
                    }
                    // Gestures switched off in addMarkersToMap come back only once the new markers
                    // are shown.
                    mapEnable(true);
                }
            });
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 添加酒吧覆盖物图标到地图上
     */
    private void addMarkersToMap() {
        // At most one MarkerThread runs at a time. A request made while one is running is dropped,
        // not queued. Pan and zoom gestures stay off until the rebuilt markers are on the map.
        if (thread == null || !thread.isAlive()) {
            mapEnable(false);
            thread = new MarkerThread();
            thread.start();
        }
    }

    @Override
    public boolean onMarkerClick(final Marker marker) {
        // Recentres on the tapped marker first. The tap is acted on only when that animation
        // finishes, not when it is cancelled.
        CameraUpdate update = CameraUpdateFactory.changeLatLng(marker.getPosition());
        aMap.animateCamera(update, new AMap.CancelableCallback() {
            @Override
            public void onFinish() {
                // The user's own marker carries no object, so tapping it only recentres the map.
                if (marker.getObject() == null) {
                    return;
                }
                int position = (int) marker.getObject();
                List<BarInfoResult.BarInfo> barInfos1 = overlayMarkers.get(position).getBarInfos();
                // A cluster of several bars opens ManyBarListActivity with the bars, the dynamic
                // info map and, if known, the user's position. A single bar goes to its user list
                // through the presenter.
                if (barInfos1.size() > 1) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), ManyBarListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("barList", (Serializable) barInfos1);
                    bundle.putSerializable("barDyMap", (Serializable) dyBarMap);
                    if (latLng != null) {
                        bundle.putDouble("lat", latLng.latitude);
                        bundle.putDouble("lng", latLng.longitude);
                    }
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (barInfos1.size() == 1) {//单个酒吧
                    MobclickAgent.onEvent(getActivity(), UMengCount.MapViewToUserListBtn);
                    long barId = barInfos1.get(0).barId;
                    String logo = barInfos1.get(0).logo;
                    presenter.toUserListActivity(barId, logo);
                }
            }

            @Override
            public void onCancel() {

            }
        });
        // Returning true consumes the tap, so AMap's default marker handling does not run.
        return true;
    }

    /**
     * 禁用或启用拖动手势和缩放手势
     */
    public void mapEnable(boolean enable) {
        uiSettings.setScrollGesturesEnabled(enable);
        uiSettings.setZoomGesturesEnabled(enable);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.location:
                // Restarts location. Since isOneceLocation is false after the first fix, later
                // fixes only recentre and do not refit the zoom.
                locationPresenter.startLocation();
                break;

            default:
                break;
        }

    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Clusters are sized in screen pixels, so only a zoom change regroups them. For example,
        // zooming from 14 to 15 rebuilds, while a pan at 14 does not.
        float newZoom = aMap.getCameraPosition().zoom;
        if (newZoom != zoom) {
            // Without marker options there is nothing to draw, but the new zoom is still recorded.
            if (markerOptionsList != null) {
                addMarkersToMap();
            }
            zoom = newZoom;
        }
    }

    @Override
    public void changedMapZoom() {
        // Fits the camera around the user and the three nearest bars, then recentres on the user
        // at the fitted zoom. It requires myLocation to be set.
        if (barInfos != null && barInfos.size() > 0) {
            LatLng[] latLngs = new LatLng[barInfos.size()];
            for (int i = 0; i < barInfos.size(); i++) {
                latLngs[i] = new LatLng(Float.parseFloat(barInfos.get(i).lat), Float.parseFloat(barInfos.get(i).lng));
            }
            LatLng myLatLng = myLocation.getPosition();
            List<Float> distances = new ArrayList<Float>();
            for (LatLng latLng : latLngs) {
                distances.add(AMapUtils.calculateLineDistance(myLatLng, latLng));
            }
            // 找出离当前位置最近的三家酒吧
            // With fewer than three bars the remaining picks repeat the nearest one.
            int[] smallPosition = {-1, -1, -1};
            // Repeated minimum: each pass picks the smallest distance not yet chosen. Distances
            // [500, 200, 800] give indices 1, 0, 2. With [300, 100] the third pass finds nothing
            // and reuses index 1.
            for (int i = 0; i < 3; i++) {
                int position = -1;
                for (int j = 0; j < distances.size(); j++) {
                    if (j != smallPosition[0] && j != smallPosition[1] && j != smallPosition[2]) {
                        if (position == -1 || distances.get(position) > distances.get(j)) {
                            position = j;
                        }
                    }
                }
                smallPosition[i] = position == -1 ? smallPosition[0] : position;
            }
            LatLngBounds bounds = new LatLngBounds.Builder().include(myLatLng).include(latLngs[smallPosition[0]])
                    .include(latLngs[smallPosition[1]]).include(latLngs[smallPosition[2]]).build();
            aMap.getScalePerPixel();
            Projection projection = aMap.getProjection();
            Point myPoint = projection.toScreenLocation(myLatLng);
            int positionX = 0, positionY = 0;
            // Adds +1 for each chosen bar left of or above the user's screen point and -1
            // otherwise. A total of ±3 means all three lie on one side.
            for (int i : smallPosition) {
                if (myPoint.x > projection.toScreenLocation(latLngs[i]).x) {
                    positionX++;
                } else {
                    positionX--;
                }
                if (myPoint.y > projection.toScreenLocation(latLngs[i]).y) {
                    positionY++;
                } else {
                    positionY--;
                }
            }
            CameraUpdate cameraUpdate;
            // Horizontal one-sidedness is checked first and uses a quarter of the display width
            // plus 50 as padding, so 1080 px gives 320. Vertical one-sidedness uses a quarter of
            // the map height minus 50, so 1600 gives 350. Otherwise the padding is 200.
            if (Math.abs(positionX) == 3) {
                int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
                cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, width / 4 + 50);
            } else if (Math.abs(positionY) == 3) {
                int height = mapView.getHeight();
                cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, height / 4 - 50);
            } else {
                cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, 200);
            }
            aMap.moveCamera(cameraUpdate);
            // The second move keeps the zoom chosen by the bounds fit but puts the user back at
            // the centre.
            CameraUpdate cameraUpdate1 = CameraUpdateFactory.changeLatLng(myLatLng);
            aMap.moveCamera(cameraUpdate1);
        }
    }

    /**
     * 统计可视区域内酒吧marker的数量
     */
    private int isLookBarMarker() {
        // Counts bars whose screen point lies within half the display width and half the display
        // height of the user's point. For a 1080×1920 display that box reaches 540 px sideways and
        // 960 px up and down.
        int num = 0;
        Point con = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(con);
        int width = con.x;
        int height = con.y;
        LatLng myLatLng = myLocation.getPosition();
        Projection projection = aMap.getProjection();
        Point myPoint = projection.toScreenLocation(myLatLng);
        for (int i = 0; i < barInfos.size(); i++) {
            LatLng latLng = new LatLng(Float.parseFloat(barInfos.get(i).lat), Float.parseFloat(barInfos.get(i).lng));
            Point point = projection.toScreenLocation(latLng);
            if (Math.abs(myPoint.x - point.x) < width / 2 && Math.abs(myPoint.y - point.y) < height / 2) {
                num++;
            }
        }
        return num;
    }


    @Override
    public void getAllCityList(RunCityResult result) {

    }

    @Override
    public void getMyCity(RunCityResult.RunBarCity city) {

    }

    @Override
    public void getMyCityBarList(List<BarInfoResult.BarInfo> barInfos) {

    }

    /**
     * Replaces all three lists with ChangJinFragment's current ones, then rebuilds. The rebuild is
     * dropped while an earlier MarkerThread is still alive.
     */
    @Override
    public void addBarToMap() {
        // 1、获取最新的覆盖物集合
        markerOptionsList = ChangJinFragment.markerOptionsList;
        // 2、获取最新的酒吧实体类集合
        barInfos = ChangJinFragment.barInfos;
        // 3、获取最新的酒吧动态实体类集合
        dyBarMap = ChangJinFragment.dyBarMap;
        // 4、在地图上添加酒吧marker
        addMarkersToMap();
    }

    /**
     * The passed list is not stored. Dynamic info is requested next, and its callback continues
     * the chain.
     */
    @Override
    public void notifyDataChanged(List<BarInfoResult.BarInfo> barInfos) {
        presenter.loaderBarDynamicInfo();
    }

    /**
     * Dynamic info is ready, so marker options are requested next.
     */
    @Override
    public void notifyDataChangedDynamic() {
        presenter.addMarkerOptions();
    }


    @Override
    public void getDistance(Map<Long, Long> distance) {

    }

    @Override
    public void getDistanceBarInfos(List<DistanceBarInfo> barInfos) {

    }
}
