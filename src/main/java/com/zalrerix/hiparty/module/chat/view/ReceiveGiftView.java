/*
 * A full-screen overlay that shows a received gift and lets the user claim it in a private or
 * group chat. The constructor inflates and binds the layout and attaches itself to the activity's
 * content frame. Callers then fill in the image, name, count and value and pick a state through
 * showBtnSure, setPrivateReceiveStateValue or setGroupReceiveStateValue. Clicks either send a
 * claim carrying orderId, whose outcome returns through ReceiveGiftReResultState, or open
 * ReceiveGroupGiftActivity, and the finishing paths call removeAllViewsAll. The static
 * ConversationActivity.mConversationType, read at each step, chooses between private and group
 * behavior.
 */
package com.zalrerix.hiparty.module.chat.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.BannerTips;
import com.zalrerix.hiparty.module.chat.ConversationActivity;
import com.zalrerix.hiparty.module.chat.ReceiveGroupGiftActivity;
import com.zalrerix.hiparty.module.chat.service.ReceiveGiftResult;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;
import com.squareup.picasso.Picasso;

import io.rong.imlib.model.Conversation;

public class ReceiveGiftView extends RelativeLayout {


    @InjectView(R.id.iv_gift_image)
    ImageView ivGiftImage;
    @InjectView(R.id.tv_hi_bi)
    TextView tvHiBi;
    @InjectView(R.id.tv_gift_name)
    TextView tvGiftName;
    @InjectView(R.id.tv_receive_state)
    TextView tvReceiveState;
    @InjectView(R.id.btn_sure)
    Button btnSure;
    @InjectView(R.id.tv_not_gift)
    TextView tvNotGift;
    @InjectView(R.id.ll_has_data)
    LinearLayout llHasData;
    @InjectView(R.id.tv_gift_count)
    TextView tvGiftCount;
    private Activity mContext;
    /**
     * Style codes for setPrivateReceiveStateValue; RECEIVE_SUCCESS is also passed to
     * showRabReceiveGroup, where any non-zero value leaves out the state_code extra.
     */
    public final int RECEIVE_SUCCESS = 1;
    public final int NO_RECEIVE = 3;
    public final int RECEIVE_FAIL = 2;
    private Long orderId;
    /**
     * Assigned only when a group claim is sent from state 4; showRabReceiveGroup reads its isEmpty
     * flag to choose receive_code.
     */
    ReceiveGiftResult receiveGroupGift;
    public String targetId;
    /**
     * Group layout state: 1 over-24-hours with a close button, 2 all grabbed, 3 results screen, 4
     * not yet grabbed. btnSure and tvReceiveState branch on it.
     */
    private int groupState;


    public class ReceiveGiftReResultState implements ReceiveGiftResult.ReceiveGiftSuccessFail {

        @Override
        public void receiveGiftFail(String code) {

            if (ConversationActivity.mConversationType == Conversation.ConversationType.PRIVATE) {
                String msgNote = mContext.getString(R.string.gift_direction);
                setPrivateReceiveStateValue(RECEIVE_FAIL, msgNote);
            } else {
                // Each group error code picks a layout: 4019 the over-24-hours layout, 4020 the
                // results screen, 4023 the grabbed-out layout, 4024 only an error banner. Any
                // other code changes nothing. Updating groupState keeps later clicks in step with
                // the layout shown.
                if (code.equals("4019")) {

                    groupState = 1;
                    setGiftExceed();
                } else if (code.equals("4020")) {
                    showRabReceiveGroup(RECEIVE_SUCCESS);

                } else if (code.equals("4023")) {

                    groupState = 2;
                    setRobOver();
                } else if (code.equals("4024")) {
                    BannerTips.error(mContext, "您不是该群成员不能抢礼物");

                }
            }
        }

        @Override
        public void receiveGiftSuccess() {

            if (ConversationActivity.mConversationType == Conversation.ConversationType.PRIVATE) {
                setPrivateReceiveStateValue(RECEIVE_SUCCESS, mContext.getString(R.string.gift_receive));
            } else {
                // Passing 0 makes showRabReceiveGroup add state_code 0 to the intent.
                showRabReceiveGroup(0);
            }
        }
    }

    public ReceiveGiftView(Context context) {
        super(context);

        // The context must be an Activity or this cast throws ClassCastException. init runs before
        // show so the overlay is attached with its children already bound.
        mContext = (Activity) context;
        init();
        show(mContext);
    }


    public ReceiveGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    //屏蔽滑动事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Consuming ACTION_DOWN makes the overlay receive the whole gesture, so touches never
        // reach the views underneath it.
        if (action == MotionEvent.ACTION_DOWN) return true;
        return super.onTouchEvent(event);
    }


    public void setTvHiBi(String hiBiValue) {
        tvHiBi.setText(hiBiValue);
    }

    public void setGiftNumber(int giftNumber) {

        // For example, 3 is shown as X3.
        tvGiftCount.setText("X" + giftNumber);
    }

    public void setIvGiftImage(String avatar) {

        // Uses the application instance as both context and request tag; hi_black is shown while
        // loading and on failure.
        Picasso.with(App.getInstance())
                .load(avatar)
                .placeholder(R.mipmap.hi_black)
                .error(R.mipmap.hi_black)
                .tag(App.getInstance())
                .into(ivGiftImage);
    }

    public void setPrivateReceiveStateValue(int tvState, String tvReceiveValue) {

        // NO_RECEIVE shares the success style; any other value keeps the current appearance but
        // still shows the text.
        if (RECEIVE_SUCCESS == tvState || NO_RECEIVE == tvState) {
            tvReceiveState.setTextAppearance(mContext, R.style.blue_26_18);
        } else if (RECEIVE_FAIL == tvState) {
            tvReceiveState.setTextAppearance(mContext, R.style.gray_71_18);
        }
        tvReceiveState.setVisibility(View.VISIBLE);
        tvReceiveState.setText(tvReceiveValue);
        btnSure.setVisibility(View.GONE);
        llHasData.setVisibility(View.VISIBLE);
        tvNotGift.setVisibility(View.GONE);
    }


    /**
     * Stores orderId for the claim and the results screen; a state outside 1 to 4 is recorded but
     * leaves the layout unchanged.
     */
    public void setGroupReceiveStateValue(int tvState, Long orderId) {
        this.orderId = orderId;
        groupState = tvState;
        if (tvState == 1) {
            setGiftExceed();
        } else if (tvState == 2) {
            setRobOver();
        } else if (tvState == 3) {
            showRabReceiveGroup(RECEIVE_SUCCESS);
        } else if (tvState == 4) {
            notRobAlready();
        }


    }

    public void notRobAlready() {

        tvNotGift.setVisibility(View.GONE);
        btnSure.setVisibility(View.VISIBLE);
        btnSure.setText("抢");
        tvReceiveState.setVisibility(View.GONE);
        llHasData.setVisibility(View.VISIBLE);
        tvGiftCount.setVisibility(View.VISIBLE);
    }


    /**
     * State 2: hides the gift details and shows a link text whose click, through tvReceiveState,
     * opens the results screen.
     */
    public void setRobOver() {
        tvNotGift.setText("手慢了，礼物抢完了");
        tvNotGift.setVisibility(View.VISIBLE);
        btnSure.setVisibility(View.GONE);
        tvReceiveState.setVisibility(View.VISIBLE);
        tvReceiveState.setText("看看谁手快 >");
        llHasData.setVisibility(View.GONE);
    }

    /**
     * State 1: the button reads close, and btnSure dismisses the overlay in this state.
     */
    public void setGiftExceed() {
        tvNotGift.setText("该礼物已经超过24小时");
        tvNotGift.setVisibility(View.VISIBLE);
        btnSure.setVisibility(View.VISIBLE);
        btnSure.setText("关闭");
        tvReceiveState.setVisibility(View.GONE);
        llHasData.setVisibility(View.GONE);
    }

    /**
     * Sets the orderId that btnSure later sends in a private claim.
     */
    public void showBtnSure(Long orderId) {

        btnSure.setVisibility(View.VISIBLE);
        tvReceiveState.setVisibility(View.GONE);
        this.orderId = orderId;
    }

    public void setTvGiftName(String giftName) {
        tvGiftName.setText(giftName);

    }

    private ViewGroup getView(Activity context) {
        return (ViewGroup) context.findViewById(android.R.id.content);
    }

    public void show(Activity context) {
        getView(context).addView(this);
    }

    @OnClick(R.id.iv_cancel)
    public void icCancel() {

        removeAllViewsAll();
    }


    @OnClick(R.id.btn_sure)
    public void btnSure() {
        // A private chat always sends a claim; a group chat acts only in state 1 (dismiss) or 4
        // (claim), and any other type or state ignores the click.
        if (ConversationActivity.mConversationType == Conversation.ConversationType.PRIVATE) {
            ReceiveGiftResult receiveGift = new ReceiveGiftResult((ConversationActivity) mContext,
                    new ReceiveGiftReResultState(),
                    ConversationActivity.mConversationType);

            HiPartyApi.receiveGift(receiveGift, orderId);
        } else if (ConversationActivity.mConversationType == Conversation.ConversationType.GROUP) {
            if (groupState == 1) {
                removeAllViewsAll();

            } else if (groupState == 4) {
                receiveGroupGift = new ReceiveGiftResult((ConversationActivity) mContext,
                        new ReceiveGiftReResultState(),
                        ConversationActivity.mConversationType);

                HiPartyApi.receiveGroupGift(receiveGroupGift, orderId);
            }
        }
    }

    @OnClick(R.id.tv_receive_state)
    void tvReceiveState(View v) {
        if (ConversationActivity.mConversationType == Conversation.ConversationType.GROUP) {
            if (groupState == 2) {
                showRabReceiveGroup(RECEIVE_SUCCESS);
            }
        }
    }

    /**
     * receive_code is added only after a group claim was sent: 1 when the result isEmpty,
     * otherwise 2. state_code is added only for code 0, as passed by receiveGiftSuccess. The
     * overlay is dismissed after the activity starts.
     */
    public void showRabReceiveGroup(int code) {
        Intent intent = new Intent(mContext, ReceiveGroupGiftActivity.class);
        intent.putExtra(ReceiveGroupGiftActivity.GIFT_ORDER_ID, orderId);
        if (null != receiveGroupGift) {
            int receiveCode;
            if (receiveGroupGift.isEmpty) {
                receiveCode = 1;
            } else {
                receiveCode = 2;
            }

            intent.putExtra("receive_code", receiveCode);
        }

        if (code == 0) {
            intent.putExtra("state_code", code);
        }
        intent.putExtra("target_Id", targetId);
        mContext.startActivity(intent);
        removeAllViewsAll();
    }

    public void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this makes the inflated root a child of the overlay, so ButterKnife.inject
        // can find the annotated ids inside it.
        inflater.inflate(R.layout.receive_gift_view, this, true); // 会自动add到
        // viewgroup里
        ButterKnife.inject(this);
    }

    /**
     * Hides the overlay and drops its children, while the overlay itself stays in the content
     * frame.
     */
    public void removeAllViewsAll() {
        this.setVisibility(GONE);
        removeAllViews();
    }

}
