/*
 * Gift picker for a private or group chat. onCreate reads the receiver id and conversation type,
 * loads local friend or group member rows, then requests the user's balance. The balance callback
 * requests the gift list, and that callback fills a three-column grid. Tapping a gift opens a buy
 * panel built from that gift and the balance; confirming orders it through HiPartyApi. On success
 * the gift details go back as the activity result, and building the chat message is posted to a
 * private worker thread. The fields position, giftCount and balance carry state between these
 * callbacks.
 */
package com.zalrerix.hiparty.module.shop;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseActivity;
import com.zalrerix.hiparty.base.IDataFilling;
import com.zalrerix.hiparty.common.view.BannerTips;
import com.zalrerix.hiparty.common.view.BaseAdapter;
import com.zalrerix.hiparty.common.view.MyRecyclerView;
import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.BaseResult;
import com.zalrerix.hiparty.entity.result.FriendResult;
import com.zalrerix.hiparty.entity.result.GetGiftListResult;
import com.zalrerix.hiparty.entity.result.GetMyBalanceResult;
import com.zalrerix.hiparty.entity.result.GiveGiftResult;
import com.zalrerix.hiparty.entity.result.GroupUser;
import com.zalrerix.hiparty.module.chat.ConversationActivity;
import com.zalrerix.hiparty.module.chat.RongCustom.HPGiftMessage;
import com.zalrerix.hiparty.module.chat.RongCustom.HPGroupGiftMessage;
import com.zalrerix.hiparty.module.chat.rongSystemReceive.RongSendMessageRunnable;
import com.zalrerix.hiparty.module.recharge.RechargeAmountActivity;
import com.zalrerix.hiparty.module.shop.View.CustomGiftBuyView;
import com.zalrerix.hiparty.module.shop.adpter.GiftAdapter;
import com.zalrerix.hiparty.service.localservice.sqlite.SqlInfoDao;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;
import com.zalrerix.hiparty.util.CommonMethod;
import com.zalrerix.hiparty.util.Orderhelper;

import io.rong.imlib.model.Conversation;

import java.util.HashMap;
import java.util.List;

public class GiftActivity extends BaseActivity implements IDataFilling {
    /**
     * Set by updateView from the server list; the buy panel and GiveGift index it with position.
     */
    private List<GetGiftListResult.GiftList> giftLists;
    /**
     * Gifts per order. It starts at 1, is overwritten only by the group quantity input, and is
     * sent in group gift messages.
     */
    private int giftCount = 1;

    /**
     * Loaded only for private conversations; GiveGift posts the gift message only when this list
     * is non-empty.
     */
    private List<FriendResult.Friend> friendLists;
    /**
     * Loaded only for non-private conversations; when non-null, the buy panel is given a member
     * count.
     */
    private List<GroupUser.User> users;
    private String userId;
    private SqlInfoDao sqlInfoDao;

    private SqlInfoDao groupSqlDao;

    /**
     * Worker thread and its handler, created in onCreate; gift messages are built and sent on it,
     * off the main thread.
     */
    private HandlerThread mWorkThread;
    private Handler mUploadHandler;
    private int conversationType;
    private Conversation.ConversationType mConversationType;

    public static String SEND_GIFT_USER_ID = "send_gift_user_id";
    public static final String conversaTionTypeValue = "";
    /**
     * Request code for the recharge screen. onActivityResult only passes the result to super, so
     * the balance is not reloaded afterwards.
     */
    private final int RECHARGER_HI_BI = 3;

    @InjectView(R.id.rlv_gift)
    MyRecyclerView rlvGift;
    private GiftAdapter giftAdapter;
    /**
     * Filled by GetMyBalance before the gift list is requested, so the grid never appears without
     * a balance.
     */
    private int balance;
    CustomGiftBuyView customGiftBuyView;
    /**
     * Index of the last tapped gift; GiveGift reads it when the order response arrives.
     */
    private int position;

    @Override
    protected void onDestroy() {
        if (giftLists != null) {
            giftLists.clear();
        }
        customGiftBuyView = null;
        giftAdapter = null;
        mUploadHandler.removeCallbacks(mWorkThread);
        // Queued behind any pending send so that it still runs before the looper stops.
        final HandlerThread workThread = mWorkThread;
        mUploadHandler.post(new Runnable() {
            @Override
            public void run() {
                workThread.quit();
            }
        });
        // The posted runnable holds its own reference to the thread, so clearing the field here
        // does not stop the quit.
        mWorkThread = null;
        giftAdapter = null;
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift);
        ButterKnife.inject(this);
        setTitle(this.getString(R.string.gift), true);

        userId = getIntent().getStringExtra(GiftActivity.SEND_GIFT_USER_ID);
        // start() must come before getLooper(), which returns null for a thread that is not
        // running yet.
        mWorkThread = new HandlerThread("RongDemo");
        mWorkThread.start();
        mUploadHandler = new Handler(mWorkThread.getLooper());
        // The int extra defaults to 0 and is mapped to the Rong conversation type that the later
        // private and group branches test.
        conversationType = getIntent().getIntExtra("conversationType", 0);
        mConversationType = Conversation.ConversationType.setValue(conversationType);

        // A private chat reads the friendList rows whose friendId equals the receiver id.
        if (Conversation.ConversationType.PRIVATE.equals(mConversationType)) {
            sqlInfoDao = new SqlInfoDao(this, "friendList");
            HashMap<String, Object> conditions = new HashMap<>();
            conditions.put("friendId", userId);
            friendLists = sqlInfoDao.getSelectObject(conditions, FriendResult.Friend.class);
        } else {
            groupSqlDao = new SqlInfoDao(this, "groupUserList");
            HashMap<String, Object> groupMap = new HashMap<>();
            groupMap.put("groupId", userId);
            // Any other type reads every groupUserList row; a reflection failure is only printed
            // and leaves users null.
            try {
                users = groupSqlDao.getAll(GroupUser.User.class);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        // Starts the chained load: balance first, then gifts.
        reload();
    }

    @Override
    public void reload() {
        HiPartyApi.getMyBalance(new GetMyBalance(this));
    }

    @Override
    public void loadMore() {
    }

    @Override
    public void updateView(BaseResult result) {
        // The cast throws ClassCastException for any other result type. A null result or an empty
        // list leaves the grid without an adapter, so nothing is shown.
        GetGiftListResult giftListResult = (GetGiftListResult) result;
        if (giftListResult.result != null) {
            giftLists = giftListResult.result.giftList;
            if (giftLists != null && giftLists.size() > 0) {
                giftAdapter = new GiftAdapter(this, giftLists);
                // Three spans match the column arithmetic in myItemDecoration.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
                rlvGift.setLayoutManager(gridLayoutManager);
                rlvGift.setItemDecoration(new myItemDecoration());
                rlvGift.setRecyclerViewAdapter(giftAdapter);
                giftAdapter.setOnItemClickListener(new RlvGiftClick());
            }

        }
    }

    /**
     * Works as a toggle. If a panel is visible, the tap only removes it, even when a different
     * gift was tapped, although position has already been updated. Otherwise a fresh panel is
     * built.
     */
    public void showView(int position) {
        this.position = position;
        if (customGiftBuyView != null) {
            if (customGiftBuyView.getVisibility() == View.VISIBLE) {
                customGiftBuyView.removeAllViews();
                customGiftBuyView = null;
            } else {
                showCustomGiftBuyView();
            }
        } else {
            showCustomGiftBuyView();
        }

    }

    public void showCustomGiftBuyView() {

        customGiftBuyView = new CustomGiftBuyView(this);
        if (users != null) {
            // The member count comes from ConversationActivity.userList, not from users; users
            // only decides whether the count is set at all.
            customGiftBuyView.setGroupNumber(ConversationActivity.userList.size());
        }
        customGiftBuyView.setGiftList(giftLists.get(position), balance, mConversationType);
        customGiftBuyView.setVisibility(View.VISIBLE);
        // Confirm handler. Group orders need a quantity and use order prefix 2003. Private orders
        // send a single gift with prefix 2002 and no count.
        customGiftBuyView.setBalance(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mConversationType == Conversation.ConversationType.GROUP && TextUtils.isEmpty(customGiftBuyView.inputNumber)) {
                    BannerTips.error(GiftActivity.this, "请输入礼物数量");
                } else {
                    String orderNo;
                    if (mConversationType == Conversation.ConversationType.GROUP) {
                        orderNo = Orderhelper.productOrderId("2003");
                        String giftId = String.valueOf(giftLists.get(position).giftId);
                        String giftEditNumber = customGiftBuyView.getInputGiftEditNumber();
                        // The check above reads inputNumber, but the count is taken from
                        // getInputGiftEditNumber(); when that is empty, no request is sent.
                        // Integer.valueOf throws NumberFormatException for non-numeric text.
                        if (!TextUtils.isEmpty(giftEditNumber)) {
                            // Stored in the field so MyRunnable later puts the same count into the
                            // group message.
                            giftCount = Integer.valueOf(giftEditNumber);
                            HiPartyApi.giveGroupGift(new GiveGift(GiftActivity.this), userId, giftCount, giftId, orderNo);
                        }
                    } else {
                        orderNo = Orderhelper.productOrderId("2002");
                        String giftId = String.valueOf(giftLists.get(position).giftId);
                        HiPartyApi.giveGift(new GiveGift(GiftActivity.this), userId, giftId, orderNo);
                    }
                }
            }
        });
        // Opens the recharge screen for a result with request code 3 and takes the panel down.
        customGiftBuyView.setBtnKnow(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GiftActivity.this, RechargeAmountActivity.class);
                intent.putExtra("topicType", "GUANGCHANG_TOPIC");
                startActivityForResult(intent, RECHARGER_HI_BI);
                customGiftBuyView.removeAllViewsAll();
            }
        });
    }

    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent data) {
        super.onActivityResult(reqCode, resCode, data);
    }

    public class GetGiftList extends ApiCallback<GetGiftListResult> {
        public GetGiftList(BaseActivity baseActivity) {
            super(baseActivity);
        }

        @Override
        public void onSuccess(GetGiftListResult getGiftListResult) {
            updateView(getGiftListResult);
        }
    }

    public class GetMyBalance extends ApiCallback<GetMyBalanceResult> {
        public GetMyBalance(BaseActivity baseActivity) {
            super(baseActivity);
        }

        @Override
        public void onSuccess(GetMyBalanceResult balanceResult) {
            if (balanceResult.result != null) {
                balance = balanceResult.result.balance;
                HiPartyApi.getGiftList(new GetGiftList(GiftActivity.this));
            }

        }
    }

    public class GiveGift extends ApiCallback<GiveGiftResult> {
        public GiveGift(BaseActivity baseActivity) {
            super(baseActivity);
        }

        /**
         * Returns imageUrl, name and price under giftUri, giftName and giftPrice with RESULT_OK,
         * then finishes. A private gift message is queued only if the local friend row was found.
         * A group message is always queued, and other types queue none.
         */
        @Override
        public void onSuccess(GiveGiftResult giftResult) {
            String imageUrl = giftLists.get(position).imageUrl;
            String giftName = giftLists.get(position).name;
            String giftPrice = giftLists.get(position).price;
            Long orderId = giftResult.result.orderId;
            Intent intent = new Intent();
            intent.putExtra("giftUri", imageUrl);
            intent.putExtra("giftName", giftName);
            intent.putExtra("giftPrice", giftPrice);
            GiftActivity.this.setResult(RESULT_OK, intent);
            if (mConversationType == Conversation.ConversationType.PRIVATE) {
                if (friendLists != null && friendLists.size() > 0) {
                    mUploadHandler.post(new MyRunnable(imageUrl, giftName, giftPrice, orderId));
                }
            } else if (mConversationType == Conversation.ConversationType.GROUP) {
                mUploadHandler.post(new MyRunnable(imageUrl, giftName, giftPrice, orderId));
            }
            GiftActivity.this.finish();
        }
    }

    /**
     * Runs on the worker thread. It builds the group or private gift message from the stored
     * details and posts a RongSendMessageRunnable to the same handler, so the send runs in a later
     * turn of the worker looper.
     */
    class MyRunnable implements Runnable {
        private String giftUri;
        private String giftName;
        private String giftPrice;
        private Long orderId;

        public MyRunnable(String giftUri, String giftName, String giftPrice, Long orderId) {
            this.giftUri = giftUri;
            this.giftName = giftName;
            this.giftPrice = giftPrice;
            this.orderId = orderId;
        }

        @Override
        public void run() {
            if (mConversationType == Conversation.ConversationType.GROUP) {
                // Only the group message carries giftCount.
                HPGroupGiftMessage hpGroupGiftMessage = HPGroupGiftMessage.obtain(giftName, giftUri, giftPrice, orderId, giftCount);
                mUploadHandler.post(new RongSendMessageRunnable(hpGroupGiftMessage, userId, mConversationType));
            } else if (mConversationType == Conversation.ConversationType.PRIVATE) {
                HPGiftMessage hpGiftMessage = HPGiftMessage.obtain(giftName, giftUri, giftPrice, orderId);
                mUploadHandler.post(new RongSendMessageRunnable(hpGiftMessage, userId, mConversationType));
            }
            GiftActivity.this.finish();
        }
    }

    public class RlvGiftClick implements BaseAdapter.OnItemClickListener {
        @Override
        public void onItemClick(int position) {
            showView(position);
        }
    }

    /**
     * Spacing for the three-column grid. Outer edges get the full 10dp gap and inner edges half of
     * it, so two neighbouring halves add up to the same gap. Positions 0, 1 and 2 get left/right
     * offsets of 10/5, 5/5 and 5/10.
     */
    public class myItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int allWidth = CommonMethod.dip2px(10.0F);
            int height = CommonMethod.dip2px(5.0F);
            // Each cell gets 5dp above and nothing below, so rows are 5dp apart.
            outRect.top = height;
            outRect.bottom = 0;
            int position = parent.getChildAdapterPosition(view);
            // The third-column test runs first. A NO_POSITION of -1 gives (-1 + 1) % 3 == 0, so it
            // also lands here.
            if ((position + 1) % 3 == 0) {
                outRect.right = allWidth;
                outRect.left = allWidth / 2;
            } else if (position % 3 == 0) {
                outRect.right = allWidth / 2;
                outRect.left = allWidth;
            } else {
                outRect.right = allWidth / 2;
                outRect.left = allWidth / 2;
            }
        }
    }

}
