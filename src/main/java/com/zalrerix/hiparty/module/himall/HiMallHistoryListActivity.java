/*
 * Shows the user's exchanged items as a paged list that can be refreshed and extended. onCreate
 * binds the views, connects the list's refresh and load-more callbacks to reload and loadMore,
 * then requests the first page. Every request goes through getCommodity, which on success either
 * shows the empty message or applies the page according to its load mode. mPageCount counts the
 * pages received and gives the page number for the next load-more. Tapping a row opens the
 * exchanged-item detail screen for that row's object id.
 */
package com.zalrerix.hiparty.module.himall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseActivity;
import com.zalrerix.hiparty.base.IRecyclerViewFilling;
import com.zalrerix.hiparty.common.view.BaseAdapter;
import com.zalrerix.hiparty.common.view.MyRecyclerView;
import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.result.Commodity;
import com.zalrerix.hiparty.entity.result.CommodityHistoryResult;
import com.zalrerix.hiparty.module.himall.adapter.HiMallHistoryListAdapter;
import com.zalrerix.hiparty.module.himall.viewInterface.HiMallHistoryListView;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;

import java.util.ArrayList;
import java.util.List;

public class HiMallHistoryListActivity extends BaseActivity implements IRecyclerViewFilling, HiMallHistoryListView {
    /**
     * This is the same instance handed to the adapter in initRecyclerView, and it is only refilled
     * in place, so click positions are looked up in the list the adapter was built with.
     */
    private List<Commodity> mCommodityList;

    private HiMallHistoryListAdapter mAdapter;

    @InjectView(R.id.rl_list)
    MyRecyclerView mRecyclerView;
    @InjectView(R.id.include_empty_view)
    View mEmptyView;
    @InjectView(R.id.tv_no_view)
    TextView mEmptyTextView;

    /**
     * Holds the pages applied so far, which is also the page number the next load-more asks for:
     * the first load of page 0 sets it to 1, a load-more then requests page 1 and raises it to 2,
     * and a refresh requests page 0 and resets it to 1.
     */
    private int mPageCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hi_mall_list);
        // Must run before initRecyclerView and the visibility call below, because both use the
        // injected view fields.
        ButterKnife.inject(this);
        setTitle(R.string.text_hi_mall_history, true);
        initRecyclerView();
        // The empty message stays hidden until the first response decides whether there is
        // anything to show.
        mEmptyView.setVisibility(View.GONE);
        getCommodity(1, 0);
    }

    @Override
    public void reload() {
        // Mode 2 with page 0 makes the callback reset mPageCount to 1 and replace the whole list.
        getCommodity(2, 0);
    }

    @Override
    public void loadMore() {
        getCommodity(3, mPageCount);
    }

    @Override
    public void initRecyclerView() {
        mCommodityList = new ArrayList<>();
        mAdapter = new HiMallHistoryListAdapter(mCommodityList, this, this);
        mRecyclerView.setRecyclerViewAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        //set if the RecyclerView can load more or refresh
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
        mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes mCommodityList, the list the adapter was created with.
                toDetails(mCommodityList.get(position).objId);
            }
        });
    }

    @Override
    public void toDetails(long id) {
        final Intent intent = new Intent(this, HiMallExchangedDetailsActivity.class);
        intent.putExtra("com.zalrerix.hiparty.module.himall.HiMallExchangedDetailsActivity.EXTRA_OBJID", id);
        intent.setAction("from_history_list");
        startActivity(intent);
    }

    /**
     * 通过网络请求获取到数据
     *
     * @param loadMode   返回后对数据的处理方式（1 首次加载，2 刷新，3 加载更多）
     * @param pageNumber 分页的页数
     */
    private void getCommodity(final int loadMode, int pageNumber) {
        HiPartyApi.getCommodityHistory(new ApiCallback<CommodityHistoryResult>(this) {
            @Override
            public void onSuccess(CommodityHistoryResult baseResult) {
                // The empty message appears only when the response is empty and nothing is shown
                // yet; returning here leaves mPageCount unchanged.
                if (baseResult.result.convertList.size() <= 0 && mCommodityList.size() <= 0) {
                    mRecyclerView.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.VISIBLE);
                    mEmptyTextView.setText("你还没有兑换商品");
                    return;
                } else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mEmptyView.setVisibility(View.GONE);
                    // Only mode 3 appends, while modes 1 and 2 replace the whole list; an empty
                    // page in mode 3 still advances mPageCount.
                    switch (loadMode) {
                        case 1:
                            ++mPageCount;
                            updateRecyclerView(baseResult.result.convertList);
                            break;
                        case 2:
                            mRecyclerView.setRefreshComplete();
                            mPageCount = 1;
                            updateRecyclerView(baseResult.result.convertList);
                            break;
                        case 3:
                            ++mPageCount;
                            updateRecyclerViewItem(baseResult.result.convertList);
                            mRecyclerView.setMoreLoadingComplete();
                            break;
                    }
                }
            }
        }, pageNumber, 10);
    }

    /**
     * @param newCommodityList 要插入的item项
     * @description 插入新的item项到列表
     */
    public void updateRecyclerViewItem(List<Commodity> newCommodityList) {
        // Passes both the shown list and the new page to the adapter's insertItem, which does the
        // merging.
        mAdapter.insertItem(mCommodityList, newCommodityList);
    }

    /**
     * @param newCommodityList 要插入的item项
     * @description 更新整个列表项
     */
    private void updateRecyclerView(List<Commodity> newCommodityList) {
        // Clears and refills the list in place instead of assigning a new one, so the adapter and
        // the click handler keep working on the same instance; notifyDataSetChanged then redraws
        // every row.
        mCommodityList.clear();
        mCommodityList.addAll(newCommodityList);
        mAdapter.notifyDataSetChanged();
    }
}
