package com.zalrerix.hiparty.module.social;

import android.os.CountDownTimer;

/**
 * Counts down a hi task's remaining time: onTick every interval on the main thread, then onFinish.
 */
public abstract class CountDownTimerHelper extends CountDownTimer {

    public CountDownTimerHelper(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
