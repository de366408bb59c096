/*
 * Callback interface that a map screen implements to receive bar lists, distances and city data.
 * The methods named get... take their data as arguments and return nothing.
 */
package com.zalrerix.hiparty.module.bar.view;

import com.zalrerix.hiparty.entity.result.BarInfoResult;
import com.zalrerix.hiparty.entity.result.DistanceBarInfo;
import com.zalrerix.hiparty.entity.result.RunCityResult;

import java.util.List;
import java.util.Map;

public interface IMapView {

    /**
     * Receives a new list of bars, while notifyDataChangedDynamic below takes no data at all.
     */
    public void notifyDataChanged(List<BarInfoResult.BarInfo> infoList);

    public void notifyDataChangedDynamic();

    public void addBarToMap();

    public void changedMapZoom();

    public void getDistance(Map<Long, Long> distanceMap);

    public void getAllCityList(RunCityResult result);

    public void getMyCity(RunCityResult.RunBarCity myCity);

    public void getMyCityBarList(List<BarInfoResult.BarInfo> barList);

    public void getDistanceBarInfos(List<DistanceBarInfo> sortBarList);
}
