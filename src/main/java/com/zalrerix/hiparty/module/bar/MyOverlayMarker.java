/*
 * Groups bar markers that fall within one screen square into a single map marker. The constructor
 * fixes the square from the first marker's screen point and copies that marker's options.
 * addMarkerOption and addBarInfo are called in pairs for each later member. reSetOptions then
 * moves the marker to the members' average position and, for two or more members, draws an icon
 * from up to five logos plus the count.
 */
package com.zalrerix.hiparty.module.bar;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.ManyImage.CircularImageView;
import com.zalrerix.hiparty.entity.result.BarInfoResult;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MyOverlayMarker {

    private int size;//同一范围内marker的数量

    private MarkerOptions myOptions;//展示的图标

    public ArrayList<MarkerOptions> markerOptionses;//同一范围内盛装 MarkerOptions

    private Activity activity;

    private LatLngBounds bounds;

    private List<BarInfoResult.BarInfo> barInfoList;//覆盖物中包含的酒吧信息集合

    private ArrayList<Bitmap> downLoaderBitmaps;

    public MyOverlayMarker(Activity activity, MarkerOptions options, Projection
            projection, int _OVERLAY_LENGTH, BarInfoResult.BarInfo barInfo) {
        this.activity = activity;
        // The square reaches _OVERLAY_LENGTH pixels each way. Screen y grows downward, so point1
        // is the south-west corner and point2 the north-east. With 150, a marker at (500, 800)
        // gives corners (350, 950) and (650, 650).
        Point point = projection.toScreenLocation(options.getPosition());
        Point point1 = new Point(point.x - _OVERLAY_LENGTH, point.y + _OVERLAY_LENGTH);
        Point point2 = new Point(point.x + _OVERLAY_LENGTH, point.y - _OVERLAY_LENGTH);
        try {
            bounds = new LatLngBounds(projection.fromScreenLocation(point1), projection.fromScreenLocation(point2));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A copy, so moving the group and changing its icon leaves the first bar's own options
        // untouched.
        myOptions = new MarkerOptions().anchor(options.getAnchorU(), options.getAnchorV())
                .position(options.getPosition()).icon(options.getIcon())
                .setInfoWindowOffset(options.getInfoWindowOffsetX(), options.getInfoWindowOffsetY())
                .snippet(options.getSnippet()).title(options.getTitle());

        markerOptionses = new ArrayList<>();
        markerOptionses.add(options);

        barInfoList = new ArrayList<>();
        barInfoList.add(barInfo);

        downLoaderBitmaps = new ArrayList<>();
    }

    /**
     * 覆盖物添加酒吧信息类
     */
    public void addBarInfo(BarInfoResult.BarInfo barInfo) {
        if (barInfoList != null) {
            barInfoList.add(barInfo);
        }
    }

    public void addMarkerOption(MarkerOptions option) {
        if (option != null) {
            markerOptionses.add(option);
        }
    }

    public LatLngBounds getBounds() {
        return bounds;
    }

    public MarkerOptions getMyOptions() {
        return myOptions;
    }

    public void setMyOptions(MarkerOptions myOptions) {
        this.myOptions = myOptions;
    }

    public List<BarInfoResult.BarInfo> getBarInfos() {
        return barInfoList;
    }

    //  当同一个信息框中包含两家酒吧或两家以上酒吧时，该marker显示图片为前几家酒吧图标和总数
    public void reSetOptions() {
        // Position becomes the plain mean of member coordinates, so latitudes 31.0 and 31.2 give
        // 31.1. A single member keeps its own position and icon.
        size = markerOptionses.size();
        Double latitude = 0.00;
        Double longitude = 0.00;
        for (MarkerOptions option : markerOptionses) {
            latitude += option.getPosition().latitude;
            longitude += option.getPosition().longitude;
        }
        myOptions.position(new LatLng(latitude / size, longitude / size));

        if (size > 1) {
            // 下载最多5家酒吧的LOGO
            addBitmaps();


            View view = LayoutInflater.from(activity).inflate(R.layout.marker_layout_many, null);
            CircularImageView imageview = (CircularImageView) view.findViewById(R.id.barImg);
            TextView textView = (TextView) view.findViewById(R.id.barSize);
            textView.setText(size + "家酒吧");
            imageview.setImageBitmaps(downLoaderBitmaps);
            myOptions.icon(BitmapDescriptorFactory.fromView(view));
            // The list is released once the icon is built. MarkerThread calls reSetOptions once
            // per group.
            downLoaderBitmaps.clear();
            downLoaderBitmaps = null;
        }
    }

    /**
     * Loads the first min(size, 5) logos at 120×120 through Picasso's blocking get. A failed or
     * null load adds the default logo instead, so the list gets one entry per attempt. barInfoList
     * needs at least that many entries, which holds when every member is added through both add
     * methods.
     */
    private synchronized void addBitmaps() {
        int max;
        if (size > 5) {
            max = 5;
        } else {
            max = size;
        }
        downLoaderBitmaps.clear();
        for (int i = 0; i < max; i++) {
            try {
                Bitmap bitmap = Picasso.with(App.getInstance()).load(barInfoList.get(i).logo).resize(120, 120).get();
                if (bitmap != null) {
                    downLoaderBitmaps.add(bitmap);
                } else {
                    downLoaderBitmaps.add(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.jiubalogomoren));
                }
            } catch (Exception e1) {

                downLoaderBitmaps.add(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.jiubalogomoren));
            }
        }
    }
}
