/*
 * Lists HiTask items with one TaskViewHolder row per task. The list passed in is kept, not copied,
 * so the count and the binds follow later changes to it.
 */
package com.zalrerix.hiparty.module.social.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.BaseAdapter;
import com.zalrerix.hiparty.entity.result.HiTask;
import com.zalrerix.hiparty.module.social.adpter.viewHolder.TaskViewHolder;
import com.zalrerix.hiparty.module.social.viewInterface.HiTaskListView;

import java.util.List;

public class TaskListAdapter extends BaseAdapter<TaskViewHolder> {

    public Context mContext;
    public List<HiTask> mTaskList;
    private HiTaskListView mView;

    public TaskListAdapter(List<HiTask> data, Context cxt, HiTaskListView view){
        this.mTaskList = data;
        this.mContext = cxt;
        this.mView = view;
    }

    @Override
    public TaskViewHolder onCreateViewMyHolder(ViewGroup parent, int viewType) {
        // Inflates with mContext and no parent, then binds the views through initView before the
        // holder is returned.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_hi_task, null);
        TaskViewHolder holder = new TaskViewHolder(view,mView,mContext);
        holder.initView();
        return holder;

    }

    @Override
    public int getItemMyCount() {
        return mTaskList.size();
    }

    @Override
    public void onBindViewMyHolder(TaskViewHolder holder, int position) {
        // position must be below mTaskList.size(), the count that getItemMyCount reports.
        HiTask currentData = mTaskList.get(position);
        holder.showData(currentData);
    }

    @Override
    public TaskViewHolder getViewHolder(View view) {
        return new TaskViewHolder( view,mView, mContext);
    }

}
