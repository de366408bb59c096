/*
 * Runs the member centre. onCreate looks up the views and sends one HiPartyApi request whose
 * answer fills the member number, phone and Hi-coin balance. The exchange-code button fetches a
 * code and shows it with its remaining time through a formatted string. The trading-record row
 * opens TradingRecordListActivity. After onCreate the views are only written by the request
 * callbacks.
 */
package com.zalrerix.hiparty.module.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseActivity;
import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.result.MemberExchangeCodeResult;
import com.zalrerix.hiparty.entity.result.MemberResult;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;

/**
 * Member centre, opened from the side drawer: the member's number, phone and Hi-coin balance, an
 * exchange code on request, and the way to the trading record.
 */
public class MemberActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvMemberId;
    private TextView tvMobile;
    private TextView tvHiMoney;
    private TextView tvExchangeCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member);
        setTitle(R.string.member_title, true);
        tvMemberId = (TextView) findViewById(R.id.tv_member_id);
        tvMobile = (TextView) findViewById(R.id.tv_mobile);
        tvHiMoney = (TextView) findViewById(R.id.tv_hi_money);
        tvExchangeCode = (TextView) findViewById(R.id.tv_exchange_code);
        findViewById(R.id.btn_exchange_code).setOnClickListener(this);
        findViewById(R.id.ll_trading_record).setOnClickListener(this);
        // The request starts as soon as the screen is created. If the answer carries no result
        // object, the views keep their layout text.
        HiPartyApi.getMemberInfo(new ApiCallback<MemberResult>(this) {
            @Override
            public void onSuccess(MemberResult memberResult) {
                if (memberResult.result != null) {
                    // String.valueOf turns the numbers into text; an int passed straight to
                    // setText would be read as a string resource id.
                    tvMemberId.setText(String.valueOf(memberResult.result.memberId));
                    tvMobile.setText(memberResult.result.mobile);
                    tvHiMoney.setText(String.valueOf(memberResult.result.hiMoney));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_exchange_code:
                // Each tap sends a new request, and each answer replaces the text shown before.
                HiPartyApi.getMemberExchangeCode(new ApiCallback<MemberExchangeCodeResult>(this) {
                    @Override
                    public void onSuccess(MemberExchangeCodeResult codeResult) {
                        if (codeResult.result != null) {
                            // member_exchange_code takes two format arguments: the code first,
                            // then the remaining time.
                            tvExchangeCode.setText(getString(R.string.member_exchange_code,
                                    codeResult.result.exchangeCode, codeResult.result.remainingTime));
                        }
                    }
                });
                break;
            case R.id.ll_trading_record:
                startActivity(new Intent(this, TradingRecordListActivity.class));
                break;
        }
    }
}
