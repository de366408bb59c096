package com.zalrerix.hiparty.module.himall.viewInterface;

import com.zalrerix.hiparty.entity.result.Commodity;

/**
 * Host callbacks for the mall list: open an entry's details, or exchange the tapped commodity.
 */
public interface HiMallListView {
    /**
     * 点击到兑换详情
     * @param id
     */
    void toDetails(long id);

    /**
     * 点击兑换按钮
     * @param id
     */
    void exchange(long id, Commodity currentCommodity);
}
