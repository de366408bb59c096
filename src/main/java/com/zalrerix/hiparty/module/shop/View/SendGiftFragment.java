/*
 * Shows the gifts the user has sent as a paged list with pull-to-refresh and load-more, fetched by
 * HiPartyApi.getMyGiftList with query type 3. Each GetMySellGiftInfo callback records the page it
 * requested. Page 0 goes to updateView, which rebuilds allGiftList and creates the adapter the
 * first time, and later pages go to loadMore. onCreateView, the listeners, onResume and the
 * callbacks all share pageNumber. Tapping a row opens SpaceActivity for that gift's receiver.
 */
package com.zalrerix.hiparty.module.shop.View;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseActivity;
import com.zalrerix.hiparty.base.IDataFilling;
import com.zalrerix.hiparty.common.view.BaseAdapter;
import com.zalrerix.hiparty.common.view.MyRecyclerView;
import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.BaseResult;
import com.zalrerix.hiparty.entity.result.GetMyGiftListResult;
import com.zalrerix.hiparty.module.shop.adpter.MyGiftAdpter;
import com.zalrerix.hiparty.module.shop.adpter.TabBaseFragment;
import com.zalrerix.hiparty.module.space.SpaceActivity;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;

import java.util.ArrayList;
import java.util.List;

public class SendGiftFragment extends TabBaseFragment implements IDataFilling {
    private View ilview;
    private TextView tvNoView;
    private MyRecyclerView cListView;
    private Context context;
    /**
     * Rows on screen, cleared and refilled in place and never reassigned. The adapter is built
     * from this list and afterwards only told to redraw.
     */
    private List<GetMyGiftListResult.GiftList> allGiftList = new ArrayList<>();
    private GetMyGiftListResult getMyGiftListResult;
    private MyGiftAdpter myGiftAdpter;
    /**
     * Latest page from the server, set by the callback just before updateView or loadMore reads
     * it.
     */
    private List<GetMyGiftListResult.GiftList> myGiftList;
    /**
     * Page being requested: reset to 0 by onCreateView and refresh, raised by one per load-more.
     */
    private int pageNumber = 0;
    private int pageTotalCount = 20;
    /**
     * Query type for getMyGiftList; the received-gifts tab uses 2 with the same call.
     */
    private int queryType = 3;

    @Override
    public void onDestroy() {
        // The adapter outlives the fragment's view, so it is released only when the fragment
        // itself goes.
        myGiftAdpter = null;
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gift_view, container, false);
        cListView = (MyRecyclerView) view.findViewById(R.id.cListView);
        ilview = view.findViewById(R.id.include_empty_view);
        tvNoView = (TextView) view.findViewById(R.id.tv_no_view);
        tvNoView.setText("没有送出礼物");
        // If only the view was rebuilt, the kept adapter and its rows are reattached at once.
        if (myGiftAdpter != null) {
            cListView.setRecyclerViewAdapter(myGiftAdpter);
            cListView.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        // A new view always restarts at page 0, so the response replaces the rows.
        pageNumber = 0;
        reload();
        return view;
    }

    @Override
    public void reload() {
        // Each request gets a new callback so that the page it records matches the one sent.
        HiPartyApi.getMyGiftList(new GetMySellGiftInfo((BaseActivity) getActivity()), pageNumber, pageTotalCount,queryType);
    }

    @Override
    public void loadMore() {
        // A later page that arrives before the first page built the adapter is ignored.
        if (myGiftAdpter == null) {
            return;
        }
        // Load more stays on only when the page held all pageTotalCount items, so a shorter page
        // turns it off.
        if (myGiftList.size() < pageTotalCount) {
            cListView.setOnMoreEnable(false);
        } else {
            cListView.setOnMoreEnable(true);
        }
        myGiftAdpter.insertItem(allGiftList, myGiftList);
    }

    @Override
    public void updateView(BaseResult result) {
        // With an adapter already attached the rows are replaced and redrawn; otherwise the first
        // page creates it with type 3 and wires row taps.
        if (myGiftAdpter != null) {
            allGiftList.clear();
            allGiftList.addAll(myGiftList);
            myGiftAdpter.notifyDataSetChanged();
        } else {
            allGiftList.addAll(myGiftList);
            myGiftAdpter = new MyGiftAdpter(getActivity(), allGiftList, 3);
            cListView.setRecyclerViewAdapter(myGiftAdpter);
            cListView.setLayoutManager(new LinearLayoutManager(getContext()));
            myGiftAdpter.setOnItemClickListener(new SenGiftClick());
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
        // Load more comes back on after each first page; a short later page, e.g. 5 of 20, turns
        // it off in loadMore.
        cListView.setOnMoreEnable(true);
        cListView.setOnMoreListener(new SendGiftMore());
        cListView.setOnRefreshedListener(new SendRefresh());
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

    public class GetMySellGiftInfo extends ApiCallback<GetMyGiftListResult> {
        /**
         * Taken from pageNumber when the callback is built, so later refresh or load-more calls
         * cannot change how this response is handled.
         */
        private final int requestPage = pageNumber;

        public GetMySellGiftInfo(BaseActivity baseActivity) {
            super(baseActivity);
        }

        @Override
        public void onSuccess(GetMyGiftListResult giftInfoRes) {
            // Requested page 0 replaces the whole list and anything higher appends. A null result
            // changes nothing but still ends the indicator below.
            getMyGiftListResult = giftInfoRes;
            if (getMyGiftListResult.result != null) {
                myGiftList = getMyGiftListResult.result.giftList;
                if (requestPage == 0) {
                    updateView(null);
                } else {
                    loadMore();
                }
            }
            if (requestPage == 0) {
                cListView.setRefreshComplete();
            } else {
                cListView.setMoreLoadingComplete();
            }
        }
    }

    public class SendGiftMore implements MyRecyclerView.MoreListener {

        @Override
        public void onLoadingMore() {
            // Raised first, so the callback built next records the new page and its response is
            // appended.
            pageNumber++;
            HiPartyApi.getMyGiftList(new GetMySellGiftInfo((BaseActivity) getActivity()), pageNumber, pageTotalCount,queryType);
        }
    }

    public class SendRefresh implements MyRecyclerView.RefreshListener {

        @Override
        public void onRefreshed() {
            pageNumber = 0;
            // The page size is also reset, so every first page asks for 20 rows.
            pageTotalCount = 20;
            HiPartyApi.getMyGiftList(new GetMySellGiftInfo((BaseActivity) getActivity()), pageNumber, pageTotalCount,queryType);

        }
    }

    public class SenGiftClick implements BaseAdapter.OnItemClickListener {
        @Override
        public void onItemClick(int position) {
            Intent intent = new Intent(getActivity(), SpaceActivity.class);
            intent.putExtra("com.zalrerix.hiparty.module.space.SpaceActivity.EXTRA_USER_ID",
                    Long.valueOf(allGiftList.get(position).receiverId));
            startActivity(intent);
        }
    }

}
