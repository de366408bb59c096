/*
 * Pages through the user's trading record. onCreate and pull-to-refresh call
 * getTradingRecord(true, 0); load-more calls it with mPageCount. The callback replaces or appends
 * rows in mRecordList, which the adapter shares, then shows either the list or the empty view.
 * mPageCount is the paging state both paths share: set to 1 after a refresh, advanced only when a
 * load-more returns rows.
 */
package com.zalrerix.hiparty.module.member;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseActivity;
import com.zalrerix.hiparty.base.IRecyclerViewFilling;
import com.zalrerix.hiparty.common.view.MyRecyclerView;
import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.result.TradingRecordResult;
import com.zalrerix.hiparty.module.member.adapter.TradingRecordAdapter;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's Hi-coin trading record, newest first as the server sends it, 20 a page, with
 * refresh and load-more. Opened from the member centre and from system messages.
 */
public class TradingRecordListActivity extends BaseActivity implements IRecyclerViewFilling {
    /**
     * Sent as the page size with every request.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * The same instance the adapter was built with, so it is changed in place and never replaced.
     */
    private List<TradingRecordResult.TradingRecord> mRecordList;
    private TradingRecordAdapter mAdapter;
    private MyRecyclerView mRecyclerView;
    private View mEmptyView;
    /**
     * Next page to request.
     */
    private int mPageCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the mall list layout; the empty view's text is replaced for this screen.
        setContentView(R.layout.activity_hi_mall_list);
        setTitle(R.string.trading_record_title, true);
        mRecyclerView = (MyRecyclerView) findViewById(R.id.rl_list);
        mEmptyView = findViewById(R.id.include_empty_view);
        ((TextView) findViewById(R.id.tv_no_view)).setText(R.string.trading_record_empty);
        // Hidden until the first answer, so the empty view does not flash before data arrives.
        mEmptyView.setVisibility(View.GONE);
        initRecyclerView();
        getTradingRecord(true, 0);
    }

    @Override
    public void initRecyclerView() {
        // Must exist before the adapter is built on it.
        mRecordList = new ArrayList<>();
        mAdapter = new TradingRecordAdapter(this, mRecordList);
        mRecyclerView.setRecyclerViewAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setOnMoreEnable(true);
        mRecyclerView.setOnRefreshEnable(true);
        mRecyclerView.setOnRefreshedListener(new MyRecyclerView.RefreshListener() {
            @Override
            public void onRefreshed() {
                reload();
            }
        });
        mRecyclerView.setOnMoreListener(new MyRecyclerView.MoreListener() {
            @Override
            public void onLoadingMore() {
                loadMore();
            }
        });
    }

    @Override
    public void reload() {
        getTradingRecord(true, 0);
    }

    @Override
    public void loadMore() {
        // Pages count from 0. A refresh loads page 0 and sets mPageCount to 1, so the first
        // load-more asks for page 1.
        getTradingRecord(false, mPageCount);
    }

    /**
     * @param refresh true to replace the list with the first page, false to append the next one
     */
    private void getTradingRecord(final boolean refresh, int pageNumber) {
        HiPartyApi.getTradingRecord(new ApiCallback<TradingRecordResult>(this) {
            @Override
            public void onSuccess(TradingRecordResult recordResult) {
                // A missing result or list is treated as an empty page.
                List<TradingRecordResult.TradingRecord> records = recordResult.result != null
                        && recordResult.result.tradingRecordList != null
                        ? recordResult.result.tradingRecordList : new ArrayList<TradingRecordResult.TradingRecord>();
                if (refresh) {
                    // Each path stops only the spinner it started: refresh here, load-more below.
                    mRecyclerView.setRefreshComplete();
                    mRecordList.clear();
                    mRecordList.addAll(records);
                    mAdapter.notifyDataSetChanged();
                    // Example: after a refresh the count is 1. A load-more returning 20 rows
                    // appends them and the count becomes 2. A load-more returning none leaves it
                    // at 2, so the next one asks for page 2 again.
                    mPageCount = 1;
                } else {
                    mRecyclerView.setMoreLoadingComplete();
                    if (records.size() > 0) {
                        // The adapter adds the records to mRecordList itself.
                        mAdapter.insertItem(mRecordList, records);
                        ++mPageCount;
                    }
                }
                // Checked after either path, so an empty first page shows the empty view and the
                // list is hidden.
                boolean empty = mRecordList.isEmpty();
                mRecyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
                mEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
            }
        }, pageNumber, PAGE_SIZE);
    }
}
