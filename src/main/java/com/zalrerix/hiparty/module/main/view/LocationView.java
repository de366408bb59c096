package com.zalrerix.hiparty.module.main.view;

import com.amap.api.location.AMapLocation;

/**
 * Receives the location fixes LocationPresenter gets.
 */
public interface LocationView {

    void onLocationChanged(AMapLocation aMapLocation);
}
