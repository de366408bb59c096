package com.zalrerix.hiparty.module.social.viewInterface;

import com.zalrerix.hiparty.module.social.adpter.MyTaskData;

/**
 * 我的任务的操作接口
 */
public interface MyHiTaskView {

    void getHistoryTask();

    void taskOverdue();

    /**
     * 取消任务
     *
     * @param taskId 任务ID
     */
    void cancelMyHiTask(long taskId, MyTaskData data);

    /**
     * 删除任务
     *
     * @param taskId
     * @param cacheInt
     */
    void deleteMyHiTask(long taskId, MyTaskData cacheInt);


    void showEmpty();

    /**
     * 对View设置数据
     *
     * @param <T>
     */
    interface ItemView<T> {
        /**
         * Prepares the item's views before any data is shown.
         */
        void initView();

        /**
         * Fills the prepared views with one data item of type T.
         */
        void showData(T t);

    }

}
