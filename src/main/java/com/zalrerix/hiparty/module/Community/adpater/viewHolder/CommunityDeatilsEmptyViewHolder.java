/*
 * A row that only shows a hint text in the emptyText view; the text is set once in the
 * constructor, since this holder has no bind step.
 */
package com.zalrerix.hiparty.module.Community.adpater.viewHolder;

import android.view.View;
import android.widget.TextView;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.MyRecyclerView;

public class CommunityDeatilsEmptyViewHolder extends MyRecyclerView.MyViewHolder {


    public CommunityDeatilsEmptyViewHolder(View itemView, String emptyHint) {
        super(itemView);
        TextView textView = (TextView) itemView.findViewById(R.id.emptyText);
        textView.setText(emptyHint);
    }

}
