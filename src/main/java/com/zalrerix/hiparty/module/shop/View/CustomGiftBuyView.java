/*
 * Implements a full-screen overlay for buying one gift. Built from an Activity, it inflates its
 * layout into itself and attaches itself, hidden, to the activity's content frame; setGiftList
 * then fills and shows it. setGiftList loads the gift's image, name and price and shows the
 * balance. It enables the confirm button only while the affordability check passes, and re-runs
 * that check as the quantity field changes. The buy panel and a note panel are driven through a
 * shared ViewRotate, and callers attach the confirm and recharge actions through setBalance and
 * setBtnKnow.
 */
package com.zalrerix.hiparty.module.shop.View;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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
import com.zalrerix.hiparty.common.view.CEditText;
import com.zalrerix.hiparty.entity.result.GetGiftListResult;
import com.zalrerix.hiparty.module.chat.view.ViewRotate;
import com.squareup.picasso.Picasso;

import io.rong.imlib.model.Conversation;

public class CustomGiftBuyView extends RelativeLayout {
    /**
     * Last gift passed to setGiftList; may be null.
     */
    private GetGiftListResult.GiftList giftList;
    @InjectView(R.id.iv_gift_image)
    ImageView ivGiftImage;
    @InjectView(R.id.tv_gift_name)
    TextView tvGiftName;
    @InjectView(R.id.iv_hi_bi_icon)
    ImageView ivHiBiIcon;
    @InjectView(R.id.tv_hi_bi)
    TextView tvHiBi;
    @InjectView(R.id.btn_sure)
    Button btnSure;
    @InjectView(R.id.ll_buy_gift)
    public LinearLayout llBuyGift;
    @InjectView(R.id.ll_gift_buy_note)
    public LinearLayout llGiftBuyNote;
    @InjectView(R.id.btn_recharge)
    Button btnRecharge;
    @InjectView(R.id.tv_balance)
    TextView tvBalance;
    @InjectView(R.id.input_gift_number)
    CEditText inputGiftEditText;

    /**
     * 群成员个数
     */
    @InjectView(R.id.tv_group_number)
    TextView tvGroupNumber;
    private View view;

    /**
     * balance and price are set by setGiftList and read later by the quantity watcher. price keeps
     * its previous value (0 at first) when the gift's price fails to parse.
     */
    private int balance;
    private ViewRotate viewRotate;
    //群成员个数
    private int groupUserSize;
    /**
     * 数量
     */
    private int giftNumber = 1;
    public String inputNumber;  //如果为群 ，输入数量
    /**
     * 上下文
     */
    private Activity context;
    private int price;
    /**
     * 会话类型
     */
    private Conversation.ConversationType mConversationType;

    /**
     * Only passes through to RelativeLayout. It does not inflate, inject or attach, and leaves
     * context null, so none of the setup done by the other constructor happens here.
     */
    public CustomGiftBuyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 拦截按下事件，避免触摸传递到下层视图
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Claiming ACTION_DOWN makes this view the target of the rest of the gesture, whose later
        // events get RelativeLayout's default handling.
        if (action == MotionEvent.ACTION_DOWN) {
            return true;
        } else {
            return super.onTouchEvent(ev);
        }
    }

    /**
     * 获取当前数量
     */
    public String getInputGiftEditNumber() {
        return inputGiftEditText.getText();
    }

    /**
     * 设置说明根背景高度
     */
    public void setLlGiftBuyHeight() {
        // The cast requires llGiftBuyNote to sit directly in a RelativeLayout. llBuyGift's height
        // is 0 until it has been laid out, so this only gives a useful size once the buy panel has
        // been measured, as it has by the time btnWant is clicked.
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) llGiftBuyNote.getLayoutParams();
        layoutParams.height = llBuyGift.getHeight();
        llGiftBuyNote.setLayoutParams(layoutParams);
    }


    public CustomGiftBuyView(Context context) {
        super(context);
        // context must be an Activity: it is cast here, its content frame receives this view, and
        // it is later used for strings and text styles.
        this.context = (Activity) context;
        init();
        show((Activity) context);
    }

    /**
     * 设置群人数
     */
    public void setGroupNumber(int size) {
        groupUserSize = size;
    }


    private ViewGroup getView(Activity context) {

        // android.R.id.content is the frame holding the activity's layout, so the overlay is
        // stacked over the whole screen content.
        return (ViewGroup) context.findViewById(android.R.id.content);
    }


    public void show(Activity context) {
        // Must run only once, because ViewGroup.addView throws if this view already has a parent.
        // The view starts hidden and becomes visible only in setGiftList.
        getView(context).addView(this);
        setVisibility(GONE);
    }


    public void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot set to true, the inflated children go directly into this
        // RelativeLayout. Injection must follow so the fields and click handlers can find them.
        view = inflater.inflate(R.layout.custom_buy_gift, this, true);
        ButterKnife.inject(this);
        // Created after injection because it needs both panels.
        viewRotate = new ViewRotate(llBuyGift, llGiftBuyNote);
        // Limits keyboard input to digits; the watcher still guards against text that does not
        // parse.
        inputGiftEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
    }


    @OnClick(R.id.iv_cancel)
    public void icCancel() {
        removeAllViewsAll();
    }

    @OnClick(R.id.btn_want)
    public void btnWant() {
        // Heights are matched before the flip so the note panel fills the same area as the buy
        // panel.
        setLlGiftBuyHeight();
        showRotateGiftBuyNote();

    }


    @OnClick(R.id.btn_know)
    public void btnKonw() {
        removeAllViewsAll();
    }

    /**
     * Hides the overlay and removes its inflated children, while the overlay itself stays in the
     * content frame. The injected fields still point at the removed views.
     */
    public void removeAllViewsAll() {
        setVisibility(View.GONE);
        removeAllViews();

    }


    /**
     * Call setGroupNumber before this method, because the label is built here; for example, a size
     * of 12 gives 群成员 12. The quantity field and group label appear only for GROUP conversations.
     */
    public void setGiftList(GetGiftListResult.GiftList giftList, final int balance, Conversation.ConversationType conversationType) {
        mConversationType = conversationType;
        if (mConversationType == Conversation.ConversationType.GROUP) {
            inputGiftEditText.setVisibility(VISIBLE);
            tvGroupNumber.setVisibility(VISIBLE);
            tvGroupNumber.setText("群成员 " + groupUserSize);
        } else {
            inputGiftEditText.setVisibility(GONE);
            tvGroupNumber.setVisibility(GONE);
        }
        setVisibility(View.VISIBLE);
        // Resets the flip state and shows the buy panel with the note panel hidden, so a reopened
        // overlay starts on the buy side.
        viewRotate.setRotate();
        llBuyGift.setVisibility(View.VISIBLE);
        llGiftBuyNote.setVisibility(View.GONE);
        this.giftList = giftList;
        this.balance = balance;
        if (giftList != null) {
            Picasso.with(App.getInstance())
                    .load(giftList.imageUrl)
                    .placeholder(R.mipmap.hi_black)
                    .error(R.mipmap.hi_black)
                    .tag(App.getInstance())
                    .into(ivGiftImage);
            tvGiftName.setText(giftList.name);
            tvHiBi.setText(giftList.price);
            ivHiBiIcon.setVisibility(VISIBLE);
            tvBalance.setText(context.getString(R.string.hi_balance) + "  " + balance);
            tvHiBi.setTextAppearance(context, R.style.text10_16);
            tvBalance.setTextAppearance(context, R.style.text6_16);
        }

        try {
            // Initial check for one unit: with balance 50 and price 60 the button is grayed and
            // disabled, and with price 50 it is enabled. If the price does not parse, or no gift
            // was given, the exception is printed and the button keeps its previous state.
            price = Integer.parseInt(giftList.price);
            if (balance < price) {
                btnSure.setBackgroundResource(R.drawable.btn_gray_pressed);
                btnSure.setEnabled(false);
            } else {
                btnSure.setBackgroundResource(R.drawable.btn_blue_pressed);
                btnSure.setEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        inputGiftEditText.addWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // inputNumber keeps the raw text, including an empty string, for callers that read
                // it after typing.
                inputNumber = s.toString();
                if (!TextUtils.isEmpty(s.toString())) {
                    //获取
                    try {
                        // Text that Integer.valueOf rejects, such as a number beyond int range,
                        // disables the button and leaves giftNumber at its last value.
                        giftNumber = Integer.valueOf(s.toString());
                    } catch (NumberFormatException e) {
                        btnSure.setBackgroundResource(R.drawable.btn_gray_pressed);
                        btnSure.setEnabled(false);
                        return;
                    }
                    // Total cost check: with price 10 and balance 25, 3 units cost 30 and disable
                    // the button, while 2 units cost 20 and enable it.
                    if (giftNumber * price > balance) {
                        btnSure.setBackgroundResource(R.drawable.btn_gray_pressed);
                        btnSure.setEnabled(false);
                    } else {
                        btnSure.setBackgroundResource(R.drawable.btn_blue_pressed);
                        btnSure.setEnabled(true);
                    }
                } else {
                    // An emptied field records quantity 0 but leaves the button as it was.
                    giftNumber = 0;
                }

            }
        });

    }

    @Override
    public ViewTreeObserver getViewTreeObserver() {
        return super.getViewTreeObserver();
    }

    public void showRotateGiftBuyNote() {
        viewRotate.flip();
    }

    /**
     * Attaches l to btnSure, the confirm button whose enabled state the checks above control.
     */
    public void setBalance(OnClickListener l) {
        btnSure.setOnClickListener(l);
    }

    /**
     * Attaches l to btnRecharge; the null check skips this when the view has not been injected.
     */
    public void setBtnKnow(OnClickListener l) {
        if (btnRecharge != null) {
            btnRecharge.setOnClickListener(l);
        }

    }


}
