// Stand-in for AMap's TextureMapView: a plain view that draws the markers of its AMap at their projected points and reports taps on them.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.List;

public class TextureMapView extends View {
    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextureMapView(Context context) {
        super(context);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        return map;
    }

    /**
     * The lifecycle calls do nothing in this stub, while AMap's view needs them to create, pause,
     * resume and free its map rendering.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    int mapWidth() {
        return getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
    }

    int mapHeight() {
        return getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
    }

    /** Where a marker's icon lies on screen, placed by its anchor. */
    private RectF bounds(Projection projection, MarkerOptions options) {
        Point p = projection.toScreenLocation(options.getPosition());
        Bitmap icon = options.getIcon() != null ? options.getIcon().getBitmap() : null;
        float w = icon != null ? icon.getWidth() : 20, h = icon != null ? icon.getHeight() : 20;
        float left = p.x - w * options.getAnchorU(), top = p.y - h * options.getAnchorV();
        return new RectF(left, top, left + w, top + h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(232, 230, 222));
        Projection projection = map.getProjection();
        for (Marker marker : map.markers()) {
            RectF r = bounds(projection, marker.getOptions());
            if (marker.getOptions().getIcon() != null) {
                canvas.drawBitmap(marker.getOptions().getIcon().getBitmap(), r.left, r.top, null);
            } else {
                paint.setColor(Color.RED);
                canvas.drawOval(r, paint);
            }
        }
    }

    /** A tap on a marker's icon goes to the map's marker click listener; the topmost marker wins. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && map.markerClickListener() != null) {
            Projection projection = map.getProjection();
            List<Marker> markers = map.markers();
            for (int i = markers.size() - 1; i >= 0; i--) {
                if (bounds(projection, markers.get(i).getOptions()).contains(event.getX(), event.getY())) {
                    // The listener's return value is ignored, and touches never pan or zoom the
                    // map, unlike AMap, which centres the marker and shows its info window when
                    // the listener returns false.
                    map.markerClickListener().onMarkerClick(markers.get(i));
                    break;
                }
            }
        }
        return true;
    }
}
