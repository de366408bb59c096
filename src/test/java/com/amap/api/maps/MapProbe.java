package com.amap.api.maps;

import com.amap.api.maps.model.Marker;

import java.util.List;

/** Test access to what the stand-in map holds: its markers, and a tap on one. */
public final class MapProbe {
    private MapProbe() {
    }

    public static List<Marker> markers(AMap map) {
        return map.markers();
    }

    public static void tap(AMap map, Marker marker) {
        map.markerClickListener().onMarkerClick(marker);
    }
}
