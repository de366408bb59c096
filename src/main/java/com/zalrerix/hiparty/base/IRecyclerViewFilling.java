/*
 * Contract for screens that set up a RecyclerView, reload, and load more.
 */
package com.zalrerix.hiparty.base;

public interface IRecyclerViewFilling {
    void initRecyclerView();

    void reload();

    void loadMore();
}
