/*
 * Binds a list of community topics to recycler rows in one of two layouts, chosen by the type
 * string passed to the constructor. "SHAIYISHAI" rows show a name, a join count or ended label,
 * and up to three images. "GUANGCHANG_TOPIC" rows are square tiles with a cover, a name and a
 * subtitle. The constructor derives a single square image size from the screen width, and both
 * bind methods and the shared Picasso loader use it. Creation and binding branch on the same fixed
 * string, and setmTopicList swaps the data and redraws every row.
 */
package com.zalrerix.hiparty.module.Community.adpater;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.BaseAdapter;
import com.zalrerix.hiparty.common.view.MyRecyclerView;
import com.zalrerix.hiparty.entity.result.CommunityTopicListResult;
import com.zalrerix.hiparty.util.CommonMethod;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ShaiYiShaiAdapter extends BaseAdapter<MyRecyclerView.MyViewHolder> {
    private Context context;
    private List<CommunityTopicListResult.Topic> mTopicList;
    private String topicType;
    private int imageWidth;
    public ShaiYiShaiAdapter(Context context, List<CommunityTopicListResult.Topic> mTopicList, String topicType) {
        this.context = context;
        this.mTopicList = mTopicList;
        this.topicType = topicType;
        // For example, at 1080 px wide with dip2px(30) returning 90, this gives (1080 - 90) / 3 =
        // 330 px per image. The second branch, with dip2px(2) returning 6, gives (1080 - 6) / 2 =
        // 537 px. Either branch needs the context to be a FragmentActivity.
        if ("SHAIYISHAI".equals(topicType)){
            this.imageWidth=(CommonMethod.getWidthPixelsForFragment((FragmentActivity)context)- CommonMethod.dip2px(30))/3;
        }else if ("GUANGCHANG_TOPIC".equals(topicType)){
            this.imageWidth=(CommonMethod.getWidthPixelsForFragment((FragmentActivity)context)-CommonMethod.dip2px(2))/2;
        }
    }
    /**
     * Keeps the given list reference rather than copying it, then asks for a full rebind, so the
     * item count and positions follow the new list.
     */
    public void setmTopicList(List<CommunityTopicListResult.Topic> mTopicList){
        this.mTopicList=mTopicList;
        notifyDataSetChanged();
    }

    @Override
    public MyRecyclerView.MyViewHolder onCreateViewMyHolder(ViewGroup parent, int viewType) {
        MyRecyclerView.MyViewHolder holder=null;
        if ("SHAIYISHAI".equals(topicType)) {
            View view = LayoutInflater.from(context).inflate(R.layout.adpter_shai_yi_shai, parent, false);
            holder = new MyRecyclerView.MyViewHolder(view);
            holder.addView(R.id.frist_image);
            holder.addView(R.id.secend_image);
            holder.addView(R.id.thrid_image);
            holder.addView(R.id.tv_theme_name);
            holder.addView(R.id.tv_theme_number);
            holder.addView(R.id.fenge_line);
        }else if ("GUANGCHANG_TOPIC".equals(topicType)){
            View view = LayoutInflater.from(context).inflate(R.layout.adpter_theme, parent, false);
            holder = new MyRecyclerView.MyViewHolder(view);
            holder.addView(R.id.iv_theme_item);
            holder.addView(R.id.tv_theme_name);
            holder.addView(R.id.tv_theme_remark_name);
            holder.addView(R.id.rl_theme);
            holder.addView(R.id.vertical_line);
        }
        return holder;

    }

    @Override
    public void onBindViewMyHolder(MyRecyclerView.MyViewHolder holder, int position) {
        // Dispatches on the same string used at creation, so each holder reaches the binder whose
        // ids it registered.
        if ("SHAIYISHAI".equals(topicType)) {
            shaiYiShaiAdapter(position, holder);
        }
         else if ("GUANGCHANG_TOPIC".equals(topicType)){
            setThemeAdapter(position,holder);
        }
    }


    public void setThemeAdapter(int position, MyRecyclerView.MyViewHolder holder){
        // Resizes the tile container to an imageWidth square on every bind.
        RelativeLayout.LayoutParams Params = new RelativeLayout.LayoutParams(this.imageWidth,this.imageWidth);
        RelativeLayout rlTheme=(RelativeLayout) holder.getView(R.id.rl_theme);
        rlTheme.setLayoutParams(Params);
        View verticalLine=holder.getView(R.id.vertical_line);
        // The vertical divider shows at positions 0, 2, 4 and so on, and is gone at odd positions.
        if (position %2==0){
            verticalLine.setVisibility(View.VISIBLE);
        }else {
            verticalLine.setVisibility(View.GONE);
        }
        CommunityTopicListResult.Topic topic=mTopicList.get(position);
        TextView tvThemeName=(TextView) holder.getView(R.id.tv_theme_name);
        TextView tvThemeRemarkName=(TextView) holder.getView(R.id.tv_theme_remark_name);
        ImageView mImageView=(ImageView) holder.getView(R.id.iv_theme_item);
        tvThemeName.setText(topic.name);
        tvThemeRemarkName.setText(topic.subName);
        shwoImage(topic.cover,mImageView);
    }
    public void shaiYiShaiAdapter( int position, MyRecyclerView.MyViewHolder holder){
        CommunityTopicListResult.Topic topic=mTopicList.get(position);
        ImageView mImageView_1=(ImageView) holder.getView(R.id.frist_image);
        ImageView mImageView_2=(ImageView) holder.getView(R.id.secend_image);
        ImageView mImageView_3=(ImageView) holder.getView(R.id.thrid_image);
        View lineView=holder.getView(R.id.fenge_line);
        TextView tvThemeNname=(TextView) holder.getView(R.id.tv_theme_name);
        TextView tvThemeNumber=(TextView) holder.getView(R.id.tv_theme_number);
        List<ImageView> ivList=new ArrayList<ImageView>();
        ivList.add(mImageView_1);
        ivList.add(mImageView_2);
        ivList.add(mImageView_3);
        tvThemeNname.setText(topic.name);
        // endDate is compared with the current epoch milliseconds. A topic that has not ended
        // shows joinCount followed by the join label; otherwise it shows the ended label.
        if (topic.endDate>System.currentTimeMillis()) {
            tvThemeNumber.setText(topic.joinCount + "参加");
        }else {
            tvThemeNumber.setText("已结束");
        }

        List<String> images=topic.images;
        // Image i goes to image view i, in list order; a row shows at most three.
        if (images.size()>0){
            for (int i=0;i<images.size() && i<ivList.size();i++){
                shwoImage(images.get(i),ivList.get(i));
            }
        }else {
            // With no images, only the first view gets square imageWidth layout params, and the
            // other two keep theirs.
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(this.imageWidth,this.imageWidth);
            mImageView_1.setLayoutParams(linearParams);
        }
        // Holders are recycled, so the views past the image count are cleared and their pending
        // loads cancelled; otherwise a previous topic's picture could stay or land late. For
        // example, two images clear only index 2, zero clears all three, and four or more skip the
        // loop.
        for (int i=images.size();i<ivList.size();i++){
            Picasso.with(App.getInstance()).cancelRequest(ivList.get(i));
            ivList.get(i).setImageDrawable(null);
        }
        // the divider is hidden under the last item
        if (position==mTopicList.size()-1){
            lineView.setVisibility(View.GONE);
        }else {
            lineView.setVisibility(View.VISIBLE);
        }
    }

    private void shwoImage(String avatar, ImageView imageView) {
        // Appends the fixed suffix to every URL, shows the placeholder until the load finishes,
        // decodes as RGB_565 (two bytes per pixel, no alpha) and resizes to an imageWidth square.
        // Tagging with the App instance groups every request so they can be paused or cancelled
        // together.
        Picasso.with(App.getInstance())
                .load(avatar+"@200h_200w")
                .placeholder(R.mipmap.morentouxiang)
                .config(Bitmap.Config.RGB_565)
                .resize(this.imageWidth,this.imageWidth)
                .tag(App.getInstance())
                .into(imageView);
    }

    @Override
    public MyRecyclerView.MyViewHolder getViewHolder(View view) {
        // Wraps the view in a plain holder that has no child ids registered.
        return new MyRecyclerView.MyViewHolder(view);
    }

    @Override
    public int getItemMyCount() {
        // The count always follows the list currently held, including one swapped in by
        // setmTopicList.
        return mTopicList.size();
    }

}
