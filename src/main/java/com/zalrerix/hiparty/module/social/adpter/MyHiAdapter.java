/*
 * Shows a user's tasks as one list of MyTaskData rows, where each row's type picks its holder:
 * 1024 for the task in progress, 1025 for a history task and 1026 for a row that loads history
 * when tapped. swapData rebuilds the rows from a network result, giving either the task in
 * progress with an optional load row or the history list. A tap on the load row calls AddHistory,
 * which drops that row and asks the view for history; setHistoryToData appends tasks after the
 * current rows. The 1024 holder is kept so the screen can reach it through getPlayingViewHodler.
 */
package com.zalrerix.hiparty.module.social.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.BaseAdapter;
import com.zalrerix.hiparty.common.view.MyRecyclerView;
import com.zalrerix.hiparty.entity.result.HiTask;
import com.zalrerix.hiparty.entity.result.MyHiResult;
import com.zalrerix.hiparty.module.social.adpter.viewHolder.MyHiBaseHolderView;
import com.zalrerix.hiparty.module.social.adpter.viewHolder.MyLoadTaskHolderView;
import com.zalrerix.hiparty.module.social.adpter.viewHolder.MyPlayingTaskViewHolder;
import com.zalrerix.hiparty.module.social.adpter.viewHolder.TaskViewHolder;
import com.zalrerix.hiparty.module.social.viewInterface.MyHiAdapterView;
import com.zalrerix.hiparty.module.social.viewInterface.MyHiTaskView;

import java.util.ArrayList;
import java.util.List;

public class MyHiAdapter extends BaseAdapter<MyRecyclerView.MyViewHolder> implements MyHiAdapterView {

    /**
     * Rows in display order; getItemViewType reads each row's type, so indexes here match adapter
     * positions.
     */
    private List<MyTaskData> mData = new ArrayList<>();
    public Context mContext;
    private MyHiTaskView mView;
    /**
     * Set each time a 1024 holder is created, and null until then.
     */
    private MyPlayingTaskViewHolder mCurrentViewHolder;

    /**
     * The load row added by the last swapData that had history; removeLoad finds and removes it by
     * this reference.
     */
    MyTaskData loadData;

    public MyHiAdapter(Context cxt, MyHiTaskView view) {
        this.mContext = cxt;
        this.mView = view;
    }

    @Override
    public MyRecyclerView.MyViewHolder onCreateViewMyHolder(ViewGroup parent, int viewType) {
        View currentView;
        MyRecyclerView.MyViewHolder result = null;
        LayoutInflater myInflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            // 显示正在进行的task
            case 1024:
                currentView = myInflater.inflate(R.layout.item_my_hi_task, parent, false);
                MyPlayingTaskViewHolder myHolder = new MyPlayingTaskViewHolder(currentView, mView, mContext);
                myHolder.initView();
                result = myHolder;
                // Remembered so that showPeng, showLoad or showSuccess can later be called on it
                // through getPlayingViewHodler.
                mCurrentViewHolder=myHolder;
                break;
            case 1025:
                currentView = myInflater.inflate(R.layout.item_hi_task, parent, false);
                TaskViewHolder holder = new TaskViewHolder(currentView, mView, mContext);
                holder.initView();
                result = holder;
                break;
            case 1026:
                currentView = myInflater.inflate(R.layout.item_my_hi_task_load, parent,false);
                MyLoadTaskHolderView loadHolder = new MyLoadTaskHolderView(currentView,this);
                loadHolder.initView();
                result = loadHolder;
                break;
        }
        return result;
    }

    @Override
    public int getItemMyCount() {
        return mData.size();
    }

    @Override
    public void onBindViewMyHolder(MyRecyclerView.MyViewHolder holder, int position) {
        if (holder instanceof MyPlayingTaskViewHolder) {
            MyPlayingTaskViewHolder mHolderView = (MyPlayingTaskViewHolder) holder;
            mHolderView.showData(mData.get(position));
        } else if (holder instanceof MyLoadTaskHolderView){
            MyLoadTaskHolderView mHolderView = (MyLoadTaskHolderView) holder;
            mHolderView.showData(mData.get(position));
        } else {
            TaskViewHolder mHolderView = (TaskViewHolder) holder;
            mHolderView.showData(mData.get(position));
        }
    }

    @Override
    public MyHiBaseHolderView getViewHolder(View view) {
        return new FooterViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // A position equal to the row count lies past mData, so its type comes from BaseAdapter;
        // with 3 rows, that is position 3.
        if (position == mData.size()) {
            return super.getItemViewType(position);
        } else {
            return mData.get(position).getType();
        }
    }

    /**
     * 从网络加载数据显示在列表上
     *
     * @param myHiResult
     */
    public void swapData(MyHiResult myHiResult) {
        // Clearing first makes each call replace the list rather than add to it.
        mData.clear();

        // 是否有正在进行时task
        if (myHiResult.result.myPlayingHi != null) {
            // 返回的结果中有myTaskPlaying, 说明目前正在task进行当中
            MyTaskData myTaskData = new MyTaskData(1024, myHiResult.result.myPlayingHi);
            mData.add(myTaskData);

            // 目前是否有历史数据
            boolean hasHiTask = myHiResult.result.hasHistoryList;
            // The load row is offered only alongside a task in progress; without one, history goes
            // straight into the list.
            if (hasHiTask) {
                loadData = new MyTaskData(1026, null);
                mData.add(loadData);
            }
        } else {
            // 将接受hi的task放入数据列表
            if (myHiResult.result.historyList.size() > 0) {
                // Reached only when no task is in progress; historyList must then be non-null, and
                // an empty list leaves mData empty.
                setHistoryToData(myHiResult.result.historyList);
            }
        }
        // One full refresh after building, on top of any range insert that setHistoryToData
        // already sent.
        notifyDataSetChanged();
    }

    public void setHistoryToData(List<HiTask> hiTasks) {
        // Appends after the existing rows: with 2 rows and 3 tasks, rows 2 to 4 are new and
        // notifyItemRangeInserted(2, 3) is sent.
        int perviousIndex = mData.size();
        for (HiTask hiTask : hiTasks) {
            MyTaskData data = new MyTaskData(1025, hiTask);
            mData.add(data);
        }
        notifyItemInserted(perviousIndex, hiTasks.size());
    }

    private void notifyItemInserted(int perviousIndex, int size) {
        notifyItemRangeInserted(perviousIndex, size);
    }

    @Override
    public void AddHistory() {
        removeLoad();
        mView.getHistoryTask();
    }

    public void removeLoad() {
        // contains guards against a second tap, and against a stale loadData from an earlier
        // swapData that clear already removed.
        if (mData.contains(loadData)) {
            itemRemove(loadData);
            // If the load row was the only row, the view shows its empty state.
            if (mData.size() <= 0) {
                mView.showEmpty();
            }
        }
    }

    public void itemRemove(MyTaskData loadData) {
        mData.remove(loadData);
        notifyDataSetChanged();
    }

    class FooterViewHolder extends MyHiBaseHolderView {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView() {

        }

        @Override
        public void showData(MyTaskData data) {

        }

    }

    public MyPlayingTaskViewHolder getPlayingViewHodler(){
        return mCurrentViewHolder;
    }

}
