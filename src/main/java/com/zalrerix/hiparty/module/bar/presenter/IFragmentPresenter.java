/*
 * Declares what the bar map screen asks of its presenter: syncing and loading bar data, distances
 * and sorting, map markers, city detection and filtering, and opening a bar's user list. Every
 * method returns void, so results reach the screen through its view rather than as return values.
 */
package com.zalrerix.hiparty.module.bar.presenter;

import com.amap.api.maps.model.LatLng;
import com.zalrerix.hiparty.entity.result.BarInfoResult;
import com.zalrerix.hiparty.entity.result.RunCityResult;

import java.util.List;
import java.util.Map;

public interface IFragmentPresenter {

    /**
     * 增量加载酒吧列表
     */
    void loaderBarInfo();

    /**
     * 加载酒吧动态信息
     */
    void loaderBarDynamicInfo();

    /**
     * 计算距离
     */
    void countBarDistance(LatLng myLatLng, List<BarInfoResult.BarInfo> barInfos);


    /**
     * 排序
     */
    void sort(Map<Long, Long> barDistance, List<BarInfoResult.BarInfo> barInfos);

    /**
     * 添加标记点
     */
    void addMarkerOptions();

    /**
     * 前去酒吧用户列表
     */
    void toUserListActivity(long barId,String logo);


    /**
     * 获取城市列表
     */
    void loaderCityList();

    /**
     * 计算当前城市
     */
    void countRunCity(String cityName, LatLng myLatLng, RunCityResult result);

    /**
     * 获取选中的城市酒吧列表
     */
    void selectMyCityBarList(int cityId);

}
