package com.zalrerix.hiparty.module.main.view;

import com.zalrerix.hiparty.entity.result.CheckAppUpdateResult;

/**
 * What MainPagePresenter tells the home screen.
 */
public interface IMainView {

    /**
     * 版本检查结果 (更新红点)
     */
    void failUpdata(CheckAppUpdateResult baseResult);

    /**
     * wifi 不在场, 改用定位判断
     */
    void notOnTheScene();
}
