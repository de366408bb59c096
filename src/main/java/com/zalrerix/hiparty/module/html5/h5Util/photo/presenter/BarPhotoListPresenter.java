package com.zalrerix.hiparty.module.html5.h5Util.photo.presenter;

/**
 * Presenter of the album screen.
 */
public interface BarPhotoListPresenter {
}
