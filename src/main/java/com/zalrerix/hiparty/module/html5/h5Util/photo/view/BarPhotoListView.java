package com.zalrerix.hiparty.module.html5.h5Util.photo.view;

import java.util.List;

/**
 * The album screen as its presenter and adapter see it.
 */
public interface BarPhotoListView {

    void initRecyclerView();

    void showResultView();

    void showEmptyView();

    void renderList(List<String> data);

    void toPhotoDetails(int index);

    void setRefreshComplete();
}
