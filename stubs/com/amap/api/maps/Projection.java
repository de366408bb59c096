// Stand-in for AMap's Projection: Web Mercator screen <-> coordinate conversion for one camera and view size.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {
    private final double worldSize;
    private final double centerX, centerY;
    private final int width, height;

    Projection(CameraPosition camera, int width, int height) {
        this.worldSize = 256 * Math.pow(2, camera.zoom);
        this.centerX = x(camera.target.longitude) * worldSize;
        this.centerY = y(camera.target.latitude) * worldSize;
        this.width = width;
        this.height = height;
    }

    /** Longitude as a fraction of the world's width. */
    static double x(double lng) {
        return (lng + 180) / 360;
    }

    /** Latitude as a fraction of the world's height, north at 0. */
    static double y(double lat) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, lat))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double lng(double x) {
        return x * 360 - 180;
    }

    static double lat(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }

    public Point toScreenLocation(LatLng latLng) {
        return new Point((int) Math.round(x(latLng.longitude) * worldSize - centerX + width / 2.0),
                (int) Math.round(y(latLng.latitude) * worldSize - centerY + height / 2.0));
    }

    public LatLng fromScreenLocation(Point point) {
        return new LatLng(lat((point.y - height / 2.0 + centerY) / worldSize),
                lng((point.x - width / 2.0 + centerX) / worldSize));
    }
}
