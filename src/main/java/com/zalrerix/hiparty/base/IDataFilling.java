/*
 * Contract for screens that render a BaseResult, reload, and load more.
 */
package com.zalrerix.hiparty.base;

import com.zalrerix.hiparty.entity.BaseResult;

public interface IDataFilling {
    void updateView(BaseResult baseResult);

    void reload();

    void loadMore();
}
