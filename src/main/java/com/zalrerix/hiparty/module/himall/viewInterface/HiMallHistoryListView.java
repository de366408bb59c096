/*
 * Callback for a history list view to open one exchange record's details by id.
 */
package com.zalrerix.hiparty.module.himall.viewInterface;

public interface HiMallHistoryListView {
    /**
     * 点击到兑换详情
     * @param id
     */
    void toDetails(long id);
}
