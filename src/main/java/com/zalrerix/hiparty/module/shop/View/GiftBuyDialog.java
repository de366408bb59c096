/*
 * Shows one gift's image, name and price next to the user's balance in a themed dialog with
 * confirm and want buttons. setGiftList only stores data. onCreate, which Dialog runs on the first
 * show, inflates the layout, injects the views and fills them, so the gift must be set before
 * show. The confirm button is disabled when the balance is below the price. Callers supply the two
 * buttons' click actions through setBalance and setWant, which take effect only once the views
 * exist.
 */
package com.zalrerix.hiparty.module.shop.View;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.entity.result.GetGiftListResult;
import com.zalrerix.hiparty.util.CommonMethod;
import com.squareup.picasso.Picasso;

public class GiftBuyDialog extends Dialog {
    private GetGiftListResult.GiftList giftList;
    @InjectView(R.id.iv_gift_image)
    ImageView ivGiftImage;
    @InjectView(R.id.tv_gift_name)
    TextView tvGiftName;
    @InjectView(R.id.iv_hi_bi_icon)
    ImageView ivHiBiIcon;
    @InjectView(R.id.tv_hi_bi)
    TextView tvHiBi;
    @InjectView(R.id.iv_cancel)
    ImageView ivCancel;
    @InjectView(R.id.btn_sure)
    Button btnSure;
    @InjectView(R.id.btn_want)
    Button btnWant;
    @InjectView(R.id.tv_balance)
    TextView tvBalance;

    private int balance;

    /**
     * 上下文
     */
    private Context context;

    public GiftBuyDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }
    /**
     * Uses the app's dialog style.
     */
    public GiftBuyDialog(Context context) {
        super(context, R.style.dialog);
      this.context = context;
    }


    public void setGiftList(GetGiftListResult.GiftList giftList, int balance) {
      this.giftList=giftList;
      this.balance=balance;
    }

    @Override
    public void show() {
        // The width is set after super.show() so the window already holds the created content.
        // context must be an Activity for the cast.
        super.show();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = CommonMethod.getWidthPixels((Activity) context);
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_buy_gift);
        ButterKnife.inject(this);
        // Touching outside does not close the dialog; only the close icon or caller code dismisses
        // it.
        setCanceledOnTouchOutside(false);
        if (giftList != null) {
            Picasso.with(App.getInstance())
                    .load(giftList.imageUrl)
                    .placeholder(R.mipmap.morentupian)
                    .error(R.mipmap.morentupian)
                    .tag(App.getInstance())
                    .into(ivGiftImage);
            tvGiftName.setText(giftList.name);
            tvHiBi.setText(giftList.price);
            ivHiBiIcon.setVisibility(View.VISIBLE);
            tvBalance .setText(context.getString(R.string.hi_balance)+"  "+ balance);
            tvHiBi.setTextAppearance(context, R.style.text10_16);
            tvBalance .setTextAppearance(context,R.style.text6_16);
        }

        try{
            // Only a shortfall changes the button: with balance 30 and price 40 it is disabled. A
            // price that does not parse, or a missing gift, is caught and printed, and the button
            // stays enabled.
            if(balance< Integer.parseInt(giftList.price)){
                btnSure.setEnabled(false);
            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    @OnClick(R.id.iv_cancel)
    public void dilogCancel(){
        dismiss();
        // After reset the fields are null, so setBalance and setWant ignore later listeners.
        ButterKnife.reset(this);
    }

  public void setBalance(View.OnClickListener l) {
    // btnSure is null before the first show and after dilogCancel, and the listener is then
    // dropped, so call this after show.
    if(btnSure!=null){
      btnSure.setOnClickListener(l);

    }

  }

  public void setWant(View.OnClickListener l) {
    if(btnWant!=null){
      btnWant.setOnClickListener(l);
    }

  }
}
