package com.zalrerix.hiparty.module.social.viewInterface;

import com.zalrerix.hiparty.entity.result.HiTask;

/**
 * 接活界面
 */
public interface HiTaskListView {

    /**
     * 接活
     */
    void onAcceptTask(HiTask task);

}
