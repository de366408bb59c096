/*
 * Binds a list of bars to RecyclerView rows showing logo, name, address, distance and a heat
 * gauge. notifyDataChange replaces the rows and the heat map together. Binding looks up each bar's
 * heat in that map by barId and formats its distance into metres or kilometres.
 */
package com.zalrerix.hiparty.module.bar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.BaseAdapter;
import com.zalrerix.hiparty.common.view.MeasureImageView;
import com.zalrerix.hiparty.common.view.MyRecyclerView;
import com.zalrerix.hiparty.entity.result.BarDynamicResult;
import com.zalrerix.hiparty.entity.result.DistanceBarInfo;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class BarListAdapter extends BaseAdapter<MyRecyclerView.MyViewHolder> {
    private Context context;
    List<DistanceBarInfo> barInfos;
    /**
     * Heat data keyed by barId; notifyDataChange may set it to null, which binding checks for.
     */
    Map<Long, BarDynamicResult.DynamicBarInfoList> dyBarMap;

    public BarListAdapter(Context context) {
        this.context = context;
        barInfos = new ArrayList<>();
        // Starts as an empty map so lookups before the first notifyDataChange simply find nothing.
        dyBarMap = Collections.emptyMap();
    }

    @Override
    public MyRecyclerView.MyViewHolder onCreateViewMyHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.bar_list_adapter, parent, false);
        MyRecyclerView.MyViewHolder viewHolder = new MyRecyclerView.MyViewHolder(view);
        // Each id added here is one that onBindViewMyHolder later reads back with getView.
        viewHolder.addView(R.id.barLogo);
        viewHolder.addView(R.id.barName);
        viewHolder.addView(R.id.barDistance);
        viewHolder.addView(R.id.barAddress);
        viewHolder.addView(R.id.barMeasure);
        return viewHolder;
    }

    @Override
    public int getItemMyCount() {
        // A null list counts as zero rows.
        return barInfos == null ? 0 : barInfos.size();
    }

    @Override
    public void onBindViewMyHolder(MyRecyclerView.MyViewHolder holder, int position) {
        CircleImageView imageView = (CircleImageView) holder.getView(R.id.barLogo);
        TextView barName = (TextView) holder.getView(R.id.barName);
        TextView barAddress = (TextView) holder.getView(R.id.barAddress);
        TextView barDistance = (TextView) holder.getView(R.id.barDistance);
        MeasureImageView barMeasure = (MeasureImageView) holder.getView(R.id.barMeasure);
        if (barInfos == null) {
        } else if (barInfos.size() > position) {
            DistanceBarInfo barinfo = barInfos.get(position);
            Picasso mPicasso = Picasso.with(context);
            // The default bar logo shows while loading and on failure; the App instance serves as
            // the Picasso tag for these requests.
            mPicasso.load(barinfo.getLogo()).error(R.mipmap.jiubalogomoren).placeholder(R.mipmap.jiubalogomoren).tag(App.getInstance()).into(imageView);
            barName.setText(barinfo.getName());
            barAddress.setText(barinfo.getAddress());
            // A bar without dynamics shows the lowest heat, as a new row does.
            barMeasure.setProgress(0);
            // The zero reset above matters because row holders are reused; without it, a bar
            // missing from the map would keep the heat of the bar the row showed before.
            if (dyBarMap != null) {
                BarDynamicResult.DynamicBarInfoList dyBarInfo = dyBarMap.get(barinfo.barId);
                if (dyBarInfo != null)
                    barMeasure.setProgress(dyBarMap.get(barinfo.barId).heatDegree);
            }

            // A distance of -1 means unknown and leaves the text blank.
            if (barinfo.distance != -1) {
                long distance = barinfo.distance;
                // Under 1000 shows metres, so 850 gives "850m". Up to 98999 shows whole kilometres
                // by integer division, so 2500 gives "2km". From 99000 on the text is "99+km".
                if (distance < 1000) {
                    barDistance.setText(distance + "m");
                } else if (distance >= 1000 && distance < 99000) {
                    barDistance.setText(distance / 1000 + "km");
                } else {
                    barDistance.setText("99+km");
                }
            } else {
                barDistance.setText("");
            }
        }
    }

    public void notifyDataChange(List<DistanceBarInfo> barInfos, Map<Long, BarDynamicResult.DynamicBarInfoList> dyBarMap) {
        this.barInfos.clear();
        // Copies the entries into the adapter's own list, so later changes to the caller's list
        // don't alter the rows, while the map is kept by reference; the list argument must be
        // non-null for addAll.
        this.barInfos.addAll(barInfos);
        this.dyBarMap = dyBarMap;
        this.notifyDataSetChanged();
    }

    @Override
    public MyRecyclerView.MyViewHolder getViewHolder(View view) {
        return new MyRecyclerView.MyViewHolder(view);
    }


}
