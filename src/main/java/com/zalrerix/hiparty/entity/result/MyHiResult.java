/*
 * Response with the current playing HiTask, a history list of HiTask records and a hasHistoryList
 * flag.
 */
package com.zalrerix.hiparty.entity.result;

import com.zalrerix.hiparty.entity.BaseResult;

import java.util.List;

public class MyHiResult extends BaseResult {
    public class Result{
        public boolean hasHistoryList;
        public HiTask myPlayingHi;
        public List<HiTask> historyList;
    }
    public Result result;
}
