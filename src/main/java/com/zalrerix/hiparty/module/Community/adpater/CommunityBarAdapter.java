/*
 * Supplies a RecyclerView list of bars from the list given at construction, each row showing a
 * circular logo and the bar's name. onCreateViewMyHolder registers the two child views by id in
 * the holder, and onBindViewMyHolder reads them back, sets the name and hands the logo URL to
 * Picasso.
 */
package com.zalrerix.hiparty.module.Community.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.BaseAdapter;
import com.zalrerix.hiparty.common.view.MyRecyclerView;
import com.zalrerix.hiparty.entity.result.BarInfoResult;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class CommunityBarAdapter extends BaseAdapter<MyRecyclerView.MyViewHolder> {
    private Context context;
    /**
     * Held by reference, not copied; the row count and every bound row come straight from this
     * list.
     */
    private List<BarInfoResult.BarInfo> barInfos;

    public CommunityBarAdapter(Context context, List<BarInfoResult.BarInfo> barInfos) {
        this.context = context;
        this.barInfos = barInfos;
    }

    @Override
    public MyRecyclerView.MyViewHolder onCreateViewMyHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adpter_community_bar, parent, false);
        MyRecyclerView.MyViewHolder viewHolder = new MyRecyclerView.MyViewHolder(view);
        // These two ids are the ones onBindViewMyHolder later reads back with getView.
        viewHolder.addView(R.id.civ_bar_image);
        viewHolder.addView(R.id.tv_bar_name);
        return viewHolder;
    }

    @Override
    public void onBindViewMyHolder(MyRecyclerView.MyViewHolder holder, int position) {
        BarInfoResult.BarInfo barInfo = barInfos.get(position);
        CircleImageView imageView = (CircleImageView) holder.getView(R.id.civ_bar_image);
        TextView tvBarName = (TextView) holder.getView(R.id.tv_bar_name);
        tvBarName.setText(barInfo.getName());
        showImage(barInfo.getLogo(), imageView);
    }

    private void showImage(String avatar, ImageView imageView) {
        // A fixed suffix is appended to the logo URL, so a null logo becomes the string "null"
        // plus that suffix rather than a null path. The same default logo shows while loading and
        // on error, and each request is tagged with the application instance.
        Picasso.with(App.getInstance()).load(avatar + "@200h_200w")
                .placeholder(R.mipmap.jiubalogomoren)
                .error(R.mipmap.jiubalogomoren)
                .tag(App.getInstance())
                .into(imageView);
    }

    @Override
    public MyRecyclerView.MyViewHolder getViewHolder(View view) {
        return new MyRecyclerView.MyViewHolder(view);
    }

    @Override
    public int getItemMyCount() {
        return barInfos.size();
    }
}
