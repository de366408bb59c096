/*
 * Lists mall items that can be exchanged, in pages that can be refreshed and extended, and opens
 * an exchange only when the user's balance covers the price. onCreate binds the views, connects
 * the list's refresh and load-more callbacks, and requests the first page. getCommodity applies
 * each response by load mode, while mPageCount gives the page the next load-more asks for.
 * exchange reads the balance before opening the exchange screen, toDetails opens the detail
 * screen, and the options menu leads to the exchange history list.
 */
package com.zalrerix.hiparty.module.himall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseActivity;
import com.zalrerix.hiparty.base.IRecyclerViewFilling;
import com.zalrerix.hiparty.common.view.BannerTips;
import com.zalrerix.hiparty.common.view.MyRecyclerView;
import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.result.Commodity;
import com.zalrerix.hiparty.entity.result.CommodityResult;
import com.zalrerix.hiparty.entity.result.GetMyBalanceResult;
import com.zalrerix.hiparty.module.himall.adapter.HiMallListAdapter;
import com.zalrerix.hiparty.module.himall.viewInterface.HiMallListView;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;

import java.util.ArrayList;
import java.util.List;

public class HiMallListActivity extends BaseActivity implements IRecyclerViewFilling, HiMallListView {
    /**
     * This is the same instance given to the adapter in initRecyclerView; updateRecyclerView
     * refills it in place, so the adapter keeps working on it.
     */
    private List<Commodity> mCommodityList;

    private HiMallListAdapter mAdapter;

    @InjectView(R.id.rl_list)
    MyRecyclerView mRecyclerView;
    @InjectView(R.id.include_empty_view)
    View mEmptyView;
    @InjectView(R.id.tv_no_view)
    TextView mEmptyTextView;

    /**
     * Holds the pages applied so far, which is also the page number loadMore requests: the first
     * load of page 0 sets it to 1, a load-more of page 1 raises it to 2, and a refresh of page 0
     * resets it to 1.
     */
    private int mPageCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hi_mall_list);
        // Must run before initRecyclerView and the visibility call below, because both use the
        // injected views.
        ButterKnife.inject(this);
        setTitle(R.string.text_hi_money_title, true);
        initRecyclerView();
        // The empty message stays hidden until the first response decides whether there is
        // anything to show.
        mEmptyView.setVisibility(View.GONE);
        getCommodity(1, 0);
    }

    @Override
    public void reload() {
        getCommodity(2, 0);
    }

    @Override
    public void loadMore() {
        getCommodity(3, mPageCount);
    }

    @Override
    public void initRecyclerView() {
        mCommodityList = new ArrayList<>();
        mAdapter = new HiMallListAdapter(mCommodityList, this, this);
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
    }

    @Override
    public void exchange(long objId, final Commodity commodity) {
        // The balance is requested on every exchange tap, and the decision waits for that
        // response.
        HiPartyApi.getMyBalance(new ApiCallback<GetMyBalanceResult>(this) {
            @Override
            public void onSuccess(GetMyBalanceResult baseResult) {
                // A response without a result does nothing: no screen opens and no banner shows.
                if (baseResult.result != null) {
                    // Equality is enough: a balance of 100 opens the exchange for an item priced
                    // 100, while a balance of 99 shows the not-enough banner.
                    if (baseResult.result.balance >= commodity.proPrice) {
                        final Intent intent = new Intent(HiMallListActivity.this, HiMallExchangeActivity.class);
                        Bundle bundle = new Bundle();
                        // The exchange screen receives the whole commodity as a Parcelable,
                        // together with the balance read in this response.
                        bundle.putParcelable("com.zalrerix.hiparty.module.himall.HiMallExchangeActivity.EXTRA_OBJ", commodity);
                        bundle.putInt("com.zalrerix.hiparty.module.himall.HiMallExchangeActivity.EXTRA_BANLACE", baseResult.result.balance);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        BannerTips.show(HiMallListActivity.this, getString(R.string.text_balance_not_enough), 3);
                    }
                }
            }
        });
    }

    @Override
    public void toDetails(long id) {
        final Intent intent = new Intent(this, HiMallDetailActivity.class);
        intent.putExtra("com.zalrerix.hiparty.module.himall.HiMallDetailActivity.EXTRA_OBJID", id);
        startActivity(intent);
    }

    /**
     * 通过网络请求获取到数据
     *
     * @param loadMode   返回后对数据的处理方式（1 首次加载，2 刷新，3 加载更多）
     * @param pageNumber 分页的页数
     */
    private void getCommodity(final int loadMode, int pageNumber) {
        HiPartyApi.getCommodity(new ApiCallback<CommodityResult>(this) {
            @Override
            public void onSuccess(CommodityResult baseResult) {
                // The empty message appears only when both the response and the current list are
                // empty. An empty refresh clears the rows shown; an empty later page keeps them.
                if (baseResult.result.commodityList.size() <= 0 && mCommodityList.size() <= 0) {
                    mRecyclerView.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.VISIBLE);
                    mEmptyTextView.setText("暂时没有可以兑换的商品");
                    return;
                } else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mEmptyView.setVisibility(View.GONE);
                    // An empty load-more page while rows are shown leaves the list and the counter
                    // unchanged.
                    if (baseResult.result.commodityList.size() > 0 || loadMode == 2) {
                        // Modes 1 and 2 replace the whole list, and mode 3 appends to it.
                        switch (loadMode) {
                            case 1:
                                ++mPageCount;
                                updateRecyclerView(baseResult.result.commodityList);
                                break;
                            case 2:
                                mRecyclerView.setRefreshComplete();
                                mPageCount = 1;
                                updateRecyclerView(baseResult.result.commodityList);
                                break;
                            case 3:
                                ++mPageCount;
                                updateRecyclerViewItem(baseResult.result.commodityList);
                                mRecyclerView.setMoreLoadingComplete();
                                break;
                        }
                    } else {
                        // Ends the load-more indicator without advancing mPageCount, so the next
                        // load-more asks for the same page again: with mPageCount at 3 and an
                        // empty page 3, page 3 is requested next time.
                        mRecyclerView.setMoreLoadingComplete();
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
        // Clears and refills the list in place instead of assigning a new one, so the adapter
        // keeps the same instance; notifyDataSetChanged then redraws every row.
        mCommodityList.clear();
        mCommodityList.addAll(newCommodityList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.to_hi_mall_history_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_to_my_hi_mall_history:
                // Opens the exchange history list; the item still goes on to the base class, and
                // its result is returned.
                startActivity(new Intent(this, HiMallHistoryListActivity.class));
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
