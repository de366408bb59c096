package com.zalrerix.hiparty.module.html5.h5Util.photo.presenter;

import android.content.Context;

import com.zalrerix.hiparty.module.html5.h5Util.photo.view.BarPhotoListView;

/**
 * Presenter of the album screen; the pictures come with the screen's intent, so it has nothing to
 * load.
 */
public class BarPhotoListPresenterImpl implements BarPhotoListPresenter {

    private Context context;
    private BarPhotoListView view;

    public BarPhotoListPresenterImpl(Context context, BarPhotoListView view) {
        this.context = context;
        this.view = view;
    }
}
