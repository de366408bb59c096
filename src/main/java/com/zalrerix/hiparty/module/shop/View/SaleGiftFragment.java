/*
 * Lists the user's gifts that can be sold, paged with pull-to-refresh and load-more through
 * HiPartyApi.getMySellGiftInfo, and lets a row be sold. Each GetMySellGiftInfo callback records
 * its page: page 0 rebuilds allGiftList through updateView, and later pages are appended by
 * loadMore. Selling starts with a message on MyHandler, which is handed to the adapter, carrying
 * what 8 and a row position in arg1. handSellDialog then opens a confirm dialog. Its right button
 * calls sellMyGift, and on success SellMyGift removes the sold row and updates the empty view.
 */
package com.zalrerix.hiparty.module.shop.View;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseActivity;
import com.zalrerix.hiparty.base.IDataFilling;
import com.zalrerix.hiparty.common.view.BannerTips;
import com.zalrerix.hiparty.common.view.CustomDialog;
import com.zalrerix.hiparty.common.view.MyRecyclerView;
import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.BaseResult;
import com.zalrerix.hiparty.entity.result.GetMySellGiftInfoRes;
import com.zalrerix.hiparty.module.shop.adpter.MyGiftAdpter;
import com.zalrerix.hiparty.module.shop.adpter.TabBaseFragment;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SaleGiftFragment extends TabBaseFragment implements IDataFilling {
    private View ilview;
    private TextView tvNoView;
    private MyRecyclerView cListView;
    private int pageNumber = 0;
    private int pageTotalCount = 20;
    /**
     * Latest page from getMySellGiftInfo, read by updateView or loadMore straight after the
     * callback sets it.
     */
    private List<GetMySellGiftInfoRes.GiftList> giftList;
    private MyGiftAdpter myGiftAdpter;
    private Context context;
    private GetMySellGiftInfoRes mySellGiftInfoRes;
    /**
     * Rows in display order. handSellDialog indexes it by msg.arg1, and SellMyGift removes sold
     * rows from it.
     */
    private List<GetMySellGiftInfoRes.GiftList> allGiftList = new ArrayList<>();
    /**
     * Created in each onCreateView, but handed to the adapter only when the adapter is first made;
     * onDestroy clears its pending what-8 messages.
     */
    private MyHandler hanlder;
    private ArrayList<Integer> intger;

    @Override
    public void onDestroy() {
        myGiftAdpter = null;
        allGiftList.clear();
        // Pending sell messages are removed so none reach a fragment that is being torn down.
        hanlder.removeMessages(8);
        hanlder = null;
        super.onDestroy();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gift_view, container, false);
        cListView = (MyRecyclerView) view.findViewById(R.id.cListView);
        ilview = view.findViewById(R.id.include_empty_view);
        tvNoView = (TextView) view.findViewById(R.id.tv_no_view);
        tvNoView.setText("暂无礼物");
        hanlder = new MyHandler(this);

        // A kept adapter is reattached to the rebuilt list at once, before any response arrives.
        if (myGiftAdpter != null) {
            cListView.setRecyclerViewAdapter(myGiftAdpter);
            cListView.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        pageNumber = 0;
        reload();
        return view;
    }


    @Override
    public void reload() {
        // Unlike the received and sent tabs, no query type is sent here, only page and size.
        HiPartyApi.getMySellGiftInfo(new GetMySellGiftInfo((BaseActivity) getActivity()), pageNumber, pageTotalCount);
    }

    @Override
    public void loadMore() {
        // With no adapter yet, no first page has been shown, so a later page is ignored.
        if (myGiftAdpter == null) {
            return;
        }
        // Load more stays on only when the page held all 20 items, so a shorter page turns it off.
        if (giftList.size() < pageTotalCount) {
            cListView.setOnMoreEnable(false);
        } else {
            cListView.setOnMoreEnable(true);
        }
        // New rows go after the old ones: with 20 shown and a page of 20 added, 20 rows are
        // announced as inserted starting at position 20.
        int oldCount = allGiftList.size();
        allGiftList.addAll(giftList);
        myGiftAdpter.notifyItemRangeInserted(oldCount, giftList.size());

    }

    @Override
    public void updateView(BaseResult result) {
        // For a first page the rows are replaced if the adapter exists; otherwise the adapter is
        // created with type 1 and given the handler that carries sell requests.
        if (myGiftAdpter != null) {
            allGiftList.clear();
            allGiftList.addAll(giftList);
            myGiftAdpter.notifyDataSetChanged();
        } else {
            allGiftList.addAll(giftList);
            myGiftAdpter = new MyGiftAdpter(getActivity(), 1, allGiftList);
            cListView.setRecyclerViewAdapter(myGiftAdpter);
            myGiftAdpter.setHanlder(hanlder);
            cListView.setLayoutManager(new LinearLayoutManager(getContext()));
        }

        // An empty first page hides the list and shows the empty view with its message.
        if (allGiftList.size() > 0) {
            ilview.setVisibility(View.GONE);
            cListView.setVisibility(View.VISIBLE);
        } else {
            ilview.setVisibility(View.VISIBLE);
            cListView.setVisibility(View.GONE);
        }
        cListView.setOnRefreshEnable(true);
        // Load more is turned on after every first page; only a short later page turns it off.
        cListView.setOnMoreEnable(true);
        cListView.setOnRefreshedListener(new SaleRefresh());
        cListView.setOnMoreListener(new SaleGiftMore());
    }


    public class SaleRefresh implements MyRecyclerView.RefreshListener {

        @Override
        public void onRefreshed() {
            // Refresh goes back to page 0 at 20 rows, so its response replaces the whole list.
            pageNumber = 0;
            pageTotalCount = 20;
            HiPartyApi.getMySellGiftInfo(new GetMySellGiftInfo((BaseActivity) getActivity()), pageNumber, pageTotalCount);
        }
    }

    public class SaleGiftMore implements MyRecyclerView.MoreListener {

        @Override
        public void onLoadingMore() {
            // Raised before the callback is built, so the callback records the page being asked
            // for.
            pageNumber++;
            HiPartyApi.getMySellGiftInfo(new GetMySellGiftInfo((BaseActivity) getActivity()), pageNumber, pageTotalCount);
        }
    }


    // Ends any refresh or load-more indicator still showing
    @Override
    public void onResume() {
        super.onResume();
        if (pageNumber == 0) {
            cListView.setRefreshComplete();
        } else {
            cListView.setMoreLoadingComplete();
        }

    }

    public class GetMySellGiftInfo extends ApiCallback<GetMySellGiftInfoRes> {
        /**
         * Copied from pageNumber when the callback is made, and used to choose both which
         * indicator to end and whether to replace or append.
         */
        private final int requestPage = pageNumber;

        public GetMySellGiftInfo(BaseActivity baseActivity) {
            super(baseActivity);
        }

        @Override
        public void onSuccess(GetMySellGiftInfoRes giftInfoRes) {
            mySellGiftInfoRes = giftInfoRes;
            // Here the indicator ends before the rows change, and it also ends when the result is
            // null.
            if (requestPage == 0) {
                cListView.setRefreshComplete();
            } else {
                cListView.setMoreLoadingComplete();
            }
            if (mySellGiftInfoRes.result != null) {
                giftList = mySellGiftInfoRes.result.giftList;
                if (requestPage == 0) {
                    updateView(null);
                } else {
                    loadMore();
                }
            }

        }
    }


    public void handSellDialog(Message msg) {
        // arg1 must be a valid index into allGiftList, or get throws.
        int position = msg.arg1;
        GetMySellGiftInfoRes.GiftList giftRes = allGiftList.get(position);
        final CustomDialog selleDialog = new CustomDialog(getActivity());
        selleDialog.show();
        // The payout shown is count times exPrice: 3 gifts at an exPrice of 50 give 150.
        String contentValue = "售出" + giftRes.giftCount + "个" + giftRes.name + ",您将获得" +
                Integer.valueOf(giftRes.giftCount) * Integer.valueOf(giftRes.exPrice) + "Hi币，确定出售吗？";
        selleDialog.setMessage(contentValue);
        // The item is captured now, and the sale callback later removes this item.
        SureCLickOnRightButton sureCLick = new SureCLickOnRightButton(giftRes);
        selleDialog.setOnRightButtonClickListener(sureCLick);
    }

    public static class MyHandler extends Handler {
        /**
         * Held weakly so a queued message does not keep a destroyed fragment alive; once the
         * reference is cleared the message does nothing.
         */
        private WeakReference<SaleGiftFragment> saleGiftFragment;

        public MyHandler(SaleGiftFragment saleGiftFragment) {
            this.saleGiftFragment = new WeakReference<>(saleGiftFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Only what 8 is handled, and it opens the sell dialog for the row in arg1.
                case 8:
                    if (saleGiftFragment.get() != null) {
                        saleGiftFragment.get().handSellDialog(msg);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public class SureCLickOnRightButton implements CustomDialog.OnRightButtonClickListener {
        /**
         * The row captured when the dialog opened. Its giftId and full giftCount are sent, so the
         * whole stack is sold.
         */
        public GetMySellGiftInfoRes.GiftList gitRes;

        public SureCLickOnRightButton(GetMySellGiftInfoRes.GiftList gitRes) {
            this.gitRes = gitRes;
        }

        @Override
        public void onClick() {
            HiPartyApi.sellMyGift(new SellMyGift((BaseActivity) getActivity(), gitRes), Long.valueOf(gitRes.giftId), Integer.valueOf(gitRes.giftCount));
        }
    }

    public class SellMyGift extends ApiCallback<BaseResult> {
        /**
         * Row to remove once the server confirms the sale.
         */
        private GetMySellGiftInfoRes.GiftList gift;

        public SellMyGift(BaseActivity baseActivity, GetMySellGiftInfoRes.GiftList gift) {
            super(baseActivity);
            this.gift = gift;
        }

        @Override
        public void onSuccess(BaseResult baseResult) {
            BannerTips.show(getActivity(), "出售成功", 2, BannerTips.SHOW_TIME);
            // Removes the item captured when the dialog opened, if still listed. If no rows remain,
            // the empty view is shown.
            allGiftList.remove(gift);
            // A full redraw follows the removal, because the removed row's position is not kept.
            myGiftAdpter.notifyDataSetChanged();
            if (allGiftList.size() > 0) {
                ilview.setVisibility(View.GONE);
                cListView.setVisibility(View.VISIBLE);
            } else {
                ilview.setVisibility(View.VISIBLE);
                cListView.setVisibility(View.GONE);
            }
        }
    }
}
