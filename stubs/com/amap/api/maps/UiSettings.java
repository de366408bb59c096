// Stand-in for AMap's UiSettings: the map's gesture and control switches, kept as set.
package com.amap.api.maps;

public class UiSettings {
    /**
     * Only stored; unlike AMap, this view has no gestures or zoom controls.
     */
    boolean tiltGestures = true, rotateGestures = true, scrollGestures = true, zoomGestures = true, zoomControls = true;

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGestures = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGestures = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGestures = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }
}
