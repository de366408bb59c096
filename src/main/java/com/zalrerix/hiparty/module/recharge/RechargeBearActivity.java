/*
 * Recharge result screen. It reads an integer status from the launching intent and picks a message
 * and a success or failure icon for it. A tap on the bear area opens RechargeAmountActivity and
 * closes this screen.
 */
package com.zalrerix.hiparty.module.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseActivity;

public class RechargeBearActivity extends BaseActivity {

    @InjectView(R.id.iv_pay_bear)
    ImageView ivPayBear;
    @InjectView(R.id.tv_note)
    TextView tvNoteView;
    @InjectView(R.id.tv_bear_state)
    TextView tvBearState;
    public int status;

    /**
     * Intent extra key carrying the recharge result status
     */
    public static final String RECHARGER_BEAR = "recharger_bear";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_bear);
        // Must follow setContentView so the annotated views can be found in the inflated layout.
        ButterKnife.inject(this);
        setTitle("充值结果", true);
        /**
         * 根据充值结果显示不同的状态
         *  1: 充值完成,Hi币稍后到账
         *  3, 4: 充值未成功
         *  其他: 充值成功
         */
        status = getIntent().getIntExtra(RECHARGER_BEAR, 100);
        // These defaults cover every status not matched below, including the fallback 100 used
        // when the extra is missing, so an absent status shows as success.
        String noteView = "Hi币充值成功";
        int bearImageIncon = R.mipmap.pay_success_icon;
        switch (status) {
            case 1:
                // 1.充值完成
                noteView = "充值完成，Hi币稍后到账请注意查收";
                bearImageIncon = R.mipmap.pay_success_icon;
                break;
            case 3:
            case 4:
                // 2.充值未成功
                bearImageIncon = R.mipmap.pay_fail_icon;
                noteView = "Hi币充值未成功";
                break;
        }
        //设置充值结果文字描述
        tvNoteView.setText(noteView);
        //设置充值结果图标
        ivPayBear.setImageResource(bearImageIncon);


    }

    /**
     * 点击充值小熊
     *
     * @param view
     */
    @OnClick(R.id.ll_recharger_Bear)
    void rechargerBear(View view) {
        /**
         * 跳转充值金额页面
         */
        Intent intent = new Intent(this, RechargeAmountActivity.class);
        startActivity(intent);
        // finish() takes this result screen off the back stack, so going back from the amount page
        // does not return here.
        finish();
    }
}
