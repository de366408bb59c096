/*
 * Shows a list of bars passed in through intent extras, each paired with its straight-line
 * distance from the user when a location was supplied. onCreate reads the bar list, a map of
 * per-bar dynamic info keyed by bar id, and the coordinates, then sets up the adapter.
 * countBarDistance and sort turn each bar into a DistanceBarInfo, order the rows, and hand them
 * with the dynamic map to the adapter. Tapping a row opens the user list for that bar, if
 * VerifyLib allows it.
 */
package com.zalrerix.hiparty.module.bar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseActivity;
import com.zalrerix.hiparty.common.view.BaseAdapter;
import com.zalrerix.hiparty.common.view.MyRecyclerView;
import com.zalrerix.hiparty.entity.result.BarDynamicResult;
import com.zalrerix.hiparty.entity.result.BarInfoResult;
import com.zalrerix.hiparty.entity.result.DistanceBarInfo;
import com.zalrerix.hiparty.module.user.UsersNewListActivity;
import com.zalrerix.hiparty.util.VerifyLib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManyBarListActivity extends BaseActivity {

    @InjectView(R.id.barListView)
    MyRecyclerView recyclerView;
    //酒吧列表
    private List<BarInfoResult.BarInfo> barList;
    //酒吧id对应的动态信息
    private Map<Long, BarDynamicResult.DynamicBarInfoList> dyBarMap;
    /**
     * Holds the rows the adapter currently shows; the click handler indexes into it by position,
     * so it must be the same list last passed to notifyDataChange.
     */
    ArrayList<DistanceBarInfo> barInfoList;
    /**
     * Stays null when no usable location arrived, which sends countBarDistance down the unsorted
     * path.
     */
    LatLng latLng;
    BarListAdapter adapter;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_many_bar_list);
        ButterKnife.inject(this);
        setTitle("酒吧", true);
        Bundle bundle = getIntent().getExtras();
        barList = (List<BarInfoResult.BarInfo>) bundle.getSerializable("barList");
        dyBarMap = (Map<Long, BarDynamicResult.DynamicBarInfoList>) bundle.getSerializable("barDyMap");
        double lat = bundle.getDouble("lat");
        double lng = bundle.getDouble("lng");
        // getDouble yields 0.0 for a missing key, so a zero in either coordinate is treated as
        // having no location.
        if (lat !=0.0 && lng != 0.0){
            latLng = new LatLng(lat, lng);
        }
        // The adapter must exist before countBarDistance runs, because sort pushes its result
        // straight into it.
        adapter = new BarListAdapter(this);
        recyclerView.setRecyclerViewAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                long barId = barInfoList.get(position).barId;
                String logo = barInfoList.get(position).logo;
                Intent intent = new Intent(ManyBarListActivity.this, UsersNewListActivity.class);
                intent.putExtra("EXTRA_BARID", barId);
                intent.putExtra("EXTRA_BAR_LOGO", logo);
                if (VerifyLib.isCompleteDataAndPower(ManyBarListActivity.this, intent)) {
                    startActivity(intent);
                }
            }
        });
        countBarDistance(latLng, barList);
    }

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
     * 计算酒吧列表中酒吧距离用户当前的位置, 之后按照距离远近对酒吧进行排序
     * latLng 为空说明定位失败, 无需计算距离, 按照默认排序显示即可;
     * 反之, 计算距离, 按照距离远近排序
     */
    private void countBarDistance(LatLng myLatLng, List<BarInfoResult.BarInfo> barInfos) {
        if (myLatLng == null) {
            sort(null, barInfos);
        } else {
            Map<Long, Long> barDistance = new HashMap<>();
            for (BarInfoResult.BarInfo barInfo : barInfos) {
                LatLng barLatlng = new LatLng(Double.valueOf(barInfo.lat), Double.valueOf(barInfo.lng));
                // AMapUtils returns the straight-line distance between the two points; the cast
                // below truncates it, so 1234.9 is stored as 1234.
                float distance = AMapUtils.calculateLineDistance(myLatLng, barLatlng);
                //距离转换为long后放入barDistance中
                barDistance.put(barInfo.barId, (long) distance);
            }
            sort(barDistance, barInfos);
        }
    }


    /**
     * 根据每个酒吧距离用户位置的距离对其进行远近排序
     */
    private void sort(Map<Long, Long> barDistance, List<BarInfoResult.BarInfo> barInfos) {
        barInfoList = new ArrayList<>();
        //距离空说明定位失败, 无需计算距离, 按照默认排序显示
        if (barDistance == null) {
            for (BarInfoResult.BarInfo barInfo : barInfos) {
                DistanceBarInfo distanceBarInfo = copyDistanceBarInfo(barInfo);
                // A distance of -1 marks a row with no known distance, and these rows keep the
                // order they arrived in.
                distanceBarInfo.distance = -1;
                barInfoList.add(distanceBarInfo);
            }
        } else {
            for (BarInfoResult.BarInfo barInfo : barInfos) {
                DistanceBarInfo distanceBarInfo = copyDistanceBarInfo(barInfo);
                // The distance is looked up by bar id in the map that countBarDistance filled from
                // this same barInfos list.
                distanceBarInfo.distance = barDistance.get(barInfo.barId);
                barInfoList.add(distanceBarInfo);
            }
            SortComparator c = new SortComparator();
            // SortComparator decides the order over the rows once their distances are filled in.
            Collections.sort(barInfoList, c);
        }
        // The dynamic-info map is passed along unchanged with the rows, whichever branch built
        // them.
        adapter.notifyDataChange(barInfoList, dyBarMap);
    }
}
