/*
 * Base for MyHiAdapter's rows: a MyRecyclerView holder that implements MyHiTaskView.ItemView for
 * MyTaskData and leaves its methods to subclasses.
 */
package com.zalrerix.hiparty.module.social.adpter.viewHolder;

import android.view.View;

import com.zalrerix.hiparty.common.view.MyRecyclerView;
import com.zalrerix.hiparty.module.social.adpter.MyTaskData;
import com.zalrerix.hiparty.module.social.viewInterface.MyHiTaskView;

public   abstract  class MyHiBaseHolderView extends MyRecyclerView.MyViewHolder implements MyHiTaskView.ItemView<MyTaskData>{

    public MyHiBaseHolderView(View itemView) {
        super(itemView);
    }

}
