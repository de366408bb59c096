/*
 * Screen with three gift tabs, one per fragment, hosted in a TabView. onCreate gives each fragment
 * the same color list, a text size of 14 and its title, then hands all three to the view pager. If
 * the launching intent asks for a tab other than the first, the tab is selected by a handler
 * message delayed 500 ms.
 */
package com.zalrerix.hiparty.module.shop;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseActivity;
import com.zalrerix.hiparty.common.view.TabView;
import com.zalrerix.hiparty.module.shop.View.ReceiveGiftFragMent;
import com.zalrerix.hiparty.module.shop.View.SaleGiftFragment;
import com.zalrerix.hiparty.module.shop.View.SendGiftFragment;
import com.zalrerix.hiparty.module.shop.adpter.TabBaseFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MyGiftActivity extends BaseActivity {
    /**
     * One list instance shared by all three fragments, holding text_3 then black_1. Clearing it in
     * onDestroy empties it for the fragments too.
     */
    private List<Integer> colors = new ArrayList<>();
    private TabView my_gift_view;
    //标签页
    private SaleGiftFragment saleGiftFragment;
    private SendGiftFragment sendGiftFragment;
    private ReceiveGiftFragMent receiveGiftFragMent;

    private List<TabBaseFragment> tabBaseFragments = new ArrayList<>();
    private int tableIndex = 0;
    /**
     * Created with the activity on the main thread, so the handler's messages run on the main
     * looper.
     */
    private MHandler mHandler = new MHandler(this);
    public static final String TABLE_INDEX = "table_index";



    @Override
    protected void onDestroy() {
        colors.clear();
        tabBaseFragments.clear();
        saleGiftFragment = null;
        sendGiftFragment = null;
        receiveGiftFragMent = null;
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_gift);
        // 0, the default, is the first tab and needs no delayed selection.
        tableIndex = getIntent().getIntExtra(TABLE_INDEX, 0);
        setTitle("我的礼物", true);
        my_gift_view = (TabView) findViewById(R.id.my_gift_view);
        saleGiftFragment = new SaleGiftFragment();
        colors.add(getResources().getColor(R.color.text_3));
        colors.add(getResources().getColor(R.color.black_1));
        saleGiftFragment.colors = colors;
        saleGiftFragment.size = 14;
        saleGiftFragment.titleValue = this.getString(R.string.can_be_sold);

        sendGiftFragment = new SendGiftFragment();
        sendGiftFragment.colors = colors;
        sendGiftFragment.size = 14;
        sendGiftFragment.titleValue = this.getString(R.string.sent_out);

        receiveGiftFragMent = new ReceiveGiftFragMent();
        receiveGiftFragMent.colors = colors;
        receiveGiftFragMent.size = 14;
        receiveGiftFragMent.titleValue = this.getString(R.string.received);



        tabBaseFragments.add(saleGiftFragment);
        tabBaseFragments.add(sendGiftFragment);
        tabBaseFragments.add(receiveGiftFragMent);
        // A limit of 2 keeps both other pages alive from any of the three tabs.
        my_gift_view.getViewPager().setOffscreenPageLimit(2);
        my_gift_view.setPageView(getSupportFragmentManager(), tabBaseFragments);
        my_gift_view.setMoveViewcolor(getResources().getColor(R.color.black_1));
        my_gift_view.setTitleItemColor(getResources().getColor(R.color.black_2));
        if(tableIndex!=0){//等view绘制完成后选中
            // The what value 1000 is never inspected; any message triggers handleMsg.
            mHandler.sendEmptyMessageDelayed(1000,500);
        }
    }
    public void handleMsg(){
        my_gift_view.setViewTabe(tableIndex);
    }

    /**
     * Static with a weak reference, so a pending delayed message does not keep the activity
     * reachable. If the activity was collected, the message is dropped.
     */
    private static class MHandler extends Handler {

        public WeakReference<MyGiftActivity> myGiftActivityWeak;
        public MHandler(MyGiftActivity myGiftActivity) {
            myGiftActivityWeak = new WeakReference<MyGiftActivity>(myGiftActivity);
        }



        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MyGiftActivity activity = myGiftActivityWeak.get();
            if (activity != null) {
                activity.handleMsg();
            }
        }
    }
}
