/*
 * Timer task that calls start on the held MapImageShowCode each time it runs, on the timer's
 * thread. setMapImageShow swaps the target between runs.
 */
package com.zalrerix.hiparty.module.bar;

import com.zalrerix.hiparty.common.view.MapImageShowCode;

import java.util.TimerTask;

//后台任务
public class MapTimerTask extends TimerTask {
    MapImageShowCode mapImageShow;

    public MapTimerTask(MapImageShowCode mapImageShow) {
        super();
        this.mapImageShow = mapImageShow;
    }

    public void setMapImageShow(MapImageShowCode mapImageShow) {
        this.mapImageShow = mapImageShow;
    }

    @Override
    public void run() {
        mapImageShow.start();
    }

}
