/*
 * Implements every IMapView method with an empty body, so it can stand wherever an IMapView is
 * needed and each callback it receives is ignored.
 */
package com.zalrerix.hiparty.module.bar.view;

import com.zalrerix.hiparty.entity.result.BarInfoResult;
import com.zalrerix.hiparty.entity.result.DistanceBarInfo;
import com.zalrerix.hiparty.entity.result.RunCityResult;

import java.util.List;
import java.util.Map;

public class MapViewClass implements IMapView {
    /**
     * Each override here does nothing, so a subclass can override just the callbacks it needs.
     */
    @Override
    public void changedMapZoom() {

    }

    @Override
    public void notifyDataChanged(List<BarInfoResult.BarInfo> infoList) {

    }

    @Override
    public void notifyDataChangedDynamic() {

    }


    @Override
    public void addBarToMap() {

    }

    /**
     * The distances passed in are dropped and not stored anywhere.
     */
    @Override
    public void getDistance(Map<Long, Long> distanceMap) {

    }

    @Override
    public void getAllCityList(RunCityResult result) {

    }

    @Override
    public void getMyCity(RunCityResult.RunBarCity myCity) {

    }

    @Override
    public void getMyCityBarList(List<BarInfoResult.BarInfo> barList) {

    }

    @Override
    public void getDistanceBarInfos(List<DistanceBarInfo> sortBarList) {

    }
}
