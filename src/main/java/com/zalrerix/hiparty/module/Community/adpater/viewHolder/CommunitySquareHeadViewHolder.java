/*
 * Wires the three entries of the community square header to screens: each tap builds one Intent
 * from the tapped view's id and starts it with the context given to the constructor. The
 * topic-square and share entries open the same activity and differ only by the topicType extra;
 * the bar entry opens another activity with no extra.
 */
package com.zalrerix.hiparty.module.Community.adpater.viewHolder;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.MyRecyclerView;
import com.zalrerix.hiparty.module.Community.CommunityBarActivity;
import com.zalrerix.hiparty.module.Community.ShaiYiShaiActivity;

public class CommunitySquareHeadViewHolder extends MyRecyclerView.MyViewHolder {
    private Context context;
    public CommunitySquareHeadViewHolder(View itemView, Context c) {
        super(itemView);
        context=c;
        // Each entry gets its own listener instance, but all three share the one switch in
        // ItemClick, so adding an entry needs a new id here and a new case there.
        itemView.findViewById(R.id.ll_theme).setOnClickListener(new ItemClick());
        itemView.findViewById(R.id.ll_shai).setOnClickListener(new ItemClick());
        itemView.findViewById(R.id.ll_source).setOnClickListener(new ItemClick());
    }


    public class ItemClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent=new Intent();
            switch (v.getId()){
                case R.id.ll_theme:
                    //主题广场
                    intent.setClass(context, ShaiYiShaiActivity.class);
                    intent.putExtra("topicType","GUANGCHANG_TOPIC");
                    break;
                case R.id.ll_shai:
                    //晒一晒
                    intent.setClass(context, ShaiYiShaiActivity.class);
                    intent.putExtra("topicType","SHAIYISHAI");
                    break;
                case R.id.ll_source:
                    //聚客吧
                    intent.setClass(context, CommunityBarActivity.class);
                    break;
            }
            context.startActivity(intent);
        }
    }
}
