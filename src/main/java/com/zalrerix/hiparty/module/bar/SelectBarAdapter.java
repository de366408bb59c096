/*
 * Shows bar search results in a RecyclerView, one row per bar with its logo, name and address.
 * setData stores the caller's list reference and refreshes, and the count and bind steps read that
 * list directly. A tap on a row's logo opens the bar's homepage page in HtmlActivity. The same
 * listener also has branches that open the user list or task list for views with those other ids.
 * The context is cast to Activity for the homepage branch, so it must be an Activity when a logo
 * is tapped.
 */
package com.zalrerix.hiparty.module.bar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.config.Config;
import com.zalrerix.hiparty.common.view.BaseAdapter;
import com.zalrerix.hiparty.common.view.MyRecyclerView;
import com.zalrerix.hiparty.entity.result.BarInfoResult;
import com.zalrerix.hiparty.module.html5.HtmlActivity;
import com.zalrerix.hiparty.module.social.HiTaskListActivity;
import com.zalrerix.hiparty.module.user.UsersNewListActivity;
import com.zalrerix.hiparty.util.VerifyLib;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;

public class SelectBarAdapter extends BaseAdapter<MyRecyclerView.MyViewHolder> {

    /**
     * Null until setData is called. It is not copied, so the caller's later changes show at the
     * next refresh.
     */
    private List<BarInfoResult.BarInfo> baseBarInfo;
    private Context context;

    /**
     * The context inflates rows and starts activities, and it is cast to Activity when a logo is
     * tapped.
     */
    public SelectBarAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<BarInfoResult.BarInfo> baseBarInfo) {
        this.baseBarInfo = baseBarInfo;
        notifyDataSetChanged();
    }

    @Override
    public MyRecyclerView.MyViewHolder onCreateViewMyHolder(ViewGroup parent, int viewType) {
        // Passing false leaves attaching the row to the RecyclerView.
        View convertView = LayoutInflater.from(context).inflate(R.layout.select_bar_adapter, parent, false);
        MyRecyclerView.MyViewHolder viewHolder = new MyRecyclerView.MyViewHolder(convertView);
        // Registers the three child ids with the holder, and onBindViewMyHolder fetches them again
        // through getView.
        viewHolder.addView(R.id.select_bar_address);
        viewHolder.addView(R.id.select_bar_image);
        viewHolder.addView(R.id.select_bar_name);
        return viewHolder;
    }

    @Override
    public int getItemMyCount() {
        // Empty until setData hands over a list.
        return baseBarInfo == null ? 0 : baseBarInfo.size();
    }

    @Override
    public void onBindViewMyHolder(MyRecyclerView.MyViewHolder holder, int position) {
        CircleImageView selectBarImage = (CircleImageView) holder.getView(R.id.select_bar_image);
        TextView selectBarName = (TextView) holder.getView(R.id.select_bar_name);
        TextView selectBarAddress = (TextView) holder.getView(R.id.select_bar_address);
        // The tag gives the click listener this row's index. Rebinding refreshes it when a view is
        // recycled for another row.
        selectBarImage.setTag(position);
        selectBarImage.setOnClickListener(onClickCountListener);

        // A null entry leaves the row showing whatever was last bound to it.
        if (baseBarInfo.get(position) != null) {
            if (!TextUtils.isEmpty(baseBarInfo.get(position).logo)) {
                Picasso.with(App.getInstance()).load(baseBarInfo.get(position).logo).placeholder(R.mipmap.morentupian).error(R.mipmap.morentupian).tag(App.getInstance()).into(selectBarImage);
            } else {
                // Cancels any earlier Picasso load into this recycled view, so it cannot later
                // overwrite the default logo with another bar's image.
                Picasso.with(App.getInstance()).cancelRequest(selectBarImage);
                selectBarImage.setImageResource(R.mipmap.jiubalogomoren);
            }
            selectBarName.setText(baseBarInfo.get(position).getName());
            selectBarAddress.setText(baseBarInfo.get(position).address);
            long barId = baseBarInfo.get(position).barId;
        }
    }


    @Override
    public MyRecyclerView.MyViewHolder getViewHolder(View view) {
        return new MyRecyclerView.MyViewHolder(view);
    }

    private View.OnClickListener onClickCountListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The position comes from the tag set in onBindViewMyHolder.
            int position = (int) v.getTag();
            switch (v.getId()) {
                case R.id.select_bar_image:
                    HashMap<String, Object> startupParams = new HashMap<>();
                    startupParams.put("barId", baseBarInfo.get(position).barId);
                    // Opens homepage/index.html on the configured app server, passing the bar id
                    // as a startup parameter.
                    HtmlActivity.startup((Activity)context, Config.APP_SERVER_URL, "homepage", "index.html", startupParams);
                    break;
                case R.id.xiehou:
                    Intent intent = new Intent(context, UsersNewListActivity.class);
                    // Like the other branch, the id is read by the row position held in the view's
                    // tag.
                    intent.putExtra("EXTRA_BARID", Long.valueOf(baseBarInfo.get(position).barId));
                    if (VerifyLib.isCompleteDataAndPower(context, intent)) {
                        context.startActivity(intent);
                    }
                    break;
                case R.id.yuehui:
                    Intent intent1 = new Intent(context, HiTaskListActivity.class);
                    // These extras use keys qualified with the HiTaskListActivity class name,
                    // carrying the bar id and name.
                    intent1.putExtra("com.zalrerix.hiparty.module.social.HiTaskListActivity.EXTRA_BARID", Long.valueOf(baseBarInfo.get(position).barId));
                    intent1.putExtra("com.zalrerix.hiparty.module.social.HiTaskListActivity.EXTRA_BARNAME", baseBarInfo.get(position).getName());
                    if(VerifyLib.isCompleteDataAndPower(context, intent1)){
                        context.startActivity(intent1);
                    }
                    break;
            }
        }
    };
}
