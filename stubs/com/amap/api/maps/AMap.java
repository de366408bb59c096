// Stand-in for AMap's AMap: the map model behind TextureMapView - markers, camera and listeners; nothing is rendered from tiles.
package com.amap.api.maps;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final TextureMapView view;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<Marker>();
    private volatile CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);
    private OnMarkerClickListener markerClickListener;
    private OnCameraChangeListener cameraChangeListener;
    private boolean myLocationEnabled;

    AMap(TextureMapView view) {
        this.view = view;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * This projection ignores tilt and bearing, whereas AMap's projection accounts for a tilted or
     * rotated map.
     */
    public Projection getProjection() {
        return new Projection(camera, view.mapWidth(), view.mapHeight());
    }

    /** Metres that one screen pixel covers at the camera's centre. */
    public float getScalePerPixel() {
        return (float) (2 * Math.PI * 6378137 * Math.cos(Math.toRadians(camera.target.latitude))
                / (256 * Math.pow(2, camera.zoom)));
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.apply(camera, view.mapWidth(), view.mapHeight());
        view.postInvalidate();
        final CameraPosition position = camera;
        main.post(new Runnable() {
            @Override
            public void run() {
                notifyCameraChanged(position);
            }
        });
    }

    /** Moves at once (there is nothing to animate) and reports the end on the main thread. */
    public void animateCamera(final CameraUpdate update, final CancelableCallback callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                camera = update.apply(camera, view.mapWidth(), view.mapHeight());
                view.invalidate();
                notifyCameraChanged(camera);
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    private void notifyCameraChanged(CameraPosition position) {
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(position);
            cameraChangeListener.onCameraChangeFinish(position);
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        synchronized (markers) {
            markers.add(marker);
        }
        view.postInvalidate();
        return marker;
    }

    public void clear() {
        synchronized (markers) {
            markers.clear();
        }
        view.postInvalidate();
    }

    List<Marker> markers() {
        synchronized (markers) {
            return new ArrayList<Marker>(markers);
        }
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    OnMarkerClickListener markerClickListener() {
        return markerClickListener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    /**
     * Only recorded here: no my-location dot is drawn, unlike AMap, which shows the device's
     * position when this is on.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }
}
