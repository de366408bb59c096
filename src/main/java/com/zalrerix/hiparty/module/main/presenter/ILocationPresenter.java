/*
 * Contract for starting, stopping and finally releasing a location client.
 */
package com.zalrerix.hiparty.module.main.presenter;

public interface ILocationPresenter {

    /**
     * 开始定位
     */
    void startLocation();

    /**
     * 停止定位
     */
    void stopLocation();

    /**
     * 销毁定位
     */
    void onDestroyLocation();

}
