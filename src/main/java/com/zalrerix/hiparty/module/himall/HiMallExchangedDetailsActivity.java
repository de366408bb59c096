/*
 * Shows one completed exchange. onCreate reads the record id from the intent and requests it
 * through HiPartyApi, and the success callback fills in the contact, product, count, total and
 * date views. The intent action records which screen opened this one, and the back button uses it
 * to choose between onBackPressed and finish.
 */
package com.zalrerix.hiparty.module.himall;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseActivity;
import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.result.ExChangedCommodityReult;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;
import com.zalrerix.hiparty.util.TimeUtil;
import com.squareup.picasso.Picasso;

public class HiMallExchangedDetailsActivity extends BaseActivity {
    /**
     * Long record id; onCreate falls back to 1 when it is missing.
     */
    public static final String EXTRA_OBJID = "com.zalrerix.hiparty.module.himall.HiMallExchangedDetailsActivity.EXTRA_OBJID";
    @InjectView(R.id.tv_pro_name_small)
    TextView tvProNameSmall;
    @InjectView(R.id.tv_pro_address_small)
    TextView tvProAddressSmall;
    @InjectView(R.id.tv_pro_tel_small)
    TextView tvProTelSmall;
    @InjectView(R.id.iv_pro)
    ImageView ivPro;
    @InjectView(R.id.tv_pro_name)
    TextView tvProName;
    @InjectView(R.id.tv_money)
    TextView tvMoney;
    @InjectView(R.id.tv_count)
    TextView tvCount;
    @InjectView(R.id.tv_all_money)
    TextView tvAllMoney;
    @InjectView(R.id.tv_time_all)
    TextView mTimeTextView;
    @InjectView(R.id.tv_time)
    TextView mTimeTextView1;

    /**
     * Intent actions naming the caller; the exchange screen sets FROM_EXCHANGE_SUCCESS after a
     * successful submit.
     */
    public static final String FROM_EXCHANGE_SUCCESS = "from_exchange_success";
    public static final String FROM_HISTORY_LIST = "from_history_list";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hi_mall_exchanged_succeed);
        ButterKnife.inject(this);
        setTitle(R.string.text_hi_mall_title, true);
        getBuyCommodityDetail(getIntent().getLongExtra(EXTRA_OBJID, 1));
        setOnBackBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only an opening from the history list goes through onBackPressed. Any other
                // action, including FROM_EXCHANGE_SUCCESS, just finishes.
                if (getIntent().getAction().equals(FROM_HISTORY_LIST)){
                    onBackPressed();
                }else {
                    finish();
                }
            }
        });
    }

    private void getBuyCommodityDetail(long objid) {
        HiPartyApi.getBuyCommodityDetail(new ApiCallback<ExChangedCommodityReult>(this) {
            @Override
            public void onSuccess(ExChangedCommodityReult baseResult) {
                // The views keep their layout defaults until this response arrives.
                bindData(baseResult.result);
            }
        }, objid);

    }

    private void bindData(ExChangedCommodityReult.exchangeCommodityTime exchangeCommodityTime) {
        // The separate tv_time view is hidden, so only the tv_time_all view shows the date.
        mTimeTextView1.setVisibility(View.GONE);
        tvProNameSmall.setText(exchangeCommodityTime.contactN);
        tvProAddressSmall.setText(exchangeCommodityTime.addr);
        tvProTelSmall.setText(exchangeCommodityTime.tel);
        Picasso.with(this).load(exchangeCommodityTime.proUrl).placeholder(R.mipmap.morentupian).error(R.mipmap.morentupian).resize(140, 140).tag(App.getInstance()).into(ivPro);
        tvProName.setText(exchangeCommodityTime.proN);
        tvMoney.setText(String.valueOf(exchangeCommodityTime.proPrice));
        // Count and total are shown through string resources, with the total computed here as
        // proCnt times proPrice. For example, 3 items at 20 show 60 in the text_all_money format.
        tvCount.setText(String.format(getResources().getString(R.string.text_hi_mall_exchange_count, exchangeCommodityTime.proCnt)));
        tvAllMoney.setText(String.format(getResources().getString(R.string.text_all_money, (exchangeCommodityTime.proCnt * exchangeCommodityTime.proPrice))));
        // exchangeTime is shown as a date only, without the time of day.
        mTimeTextView.setText(TimeUtil.dateFormat("yyyy-MM-dd", exchangeCommodityTime.exchangeTime));
    }

}
