/*
 * Shows one mall commodity and lets the user start exchanging it. onCreate inflates the layout,
 * injects the views, fixes the image pager's height and requests the commodity whose id came in
 * the intent. When that request succeeds, bindData stores the commodity in mCurrentCommodity and
 * fills the pager, indicator and text views from it. Each tap on the submit button fetches the
 * current balance. If the balance covers the price, it opens HiMallExchangeActivity with the
 * stored commodity; otherwise it shows a toast. Taps made before the commodity has loaded do
 * nothing.
 */
package com.zalrerix.hiparty.module.himall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseActivity;
import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.result.Commodity;
import com.zalrerix.hiparty.entity.result.CommodityInfoResult;
import com.zalrerix.hiparty.entity.result.GetMyBalanceResult;
import com.zalrerix.hiparty.module.bar.util.ToastUtil;
import com.zalrerix.hiparty.module.himall.adapter.CirclePageIndicator;
import com.zalrerix.hiparty.module.himall.adapter.ImagePagerAdapter;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;
import com.zalrerix.hiparty.util.CommonMethod;

public class HiMallDetailActivity extends BaseActivity{
    @InjectView(R.id.view_pager)
    ViewPager mAutoScrollViewPager;
    @InjectView(R.id.titles)
    CirclePageIndicator mCirclePageIndicator;
    @InjectView(R.id.tv_pro_name)
    TextView mProNameTextView;
    @InjectView(R.id.tv_money)
    TextView mMoneyTextView;
    @InjectView(R.id.btn_submit)
    Button mSubmitBtn;
    @InjectView(R.id.btn_no_count)
    Button mNoCountBtn;
    @InjectView(R.id.tv_pro_name_small)
    TextView mProNameSmallTextView;
    @InjectView(R.id.tv_pro_count_small)
    TextView mCountTextView;
    @InjectView(R.id.tv_pro_intro_small)
    TextView mIntroTextView;

    /**
     * Key of the long commodity id read in onCreate.
     */
    public static final String  EXTRA_OBJID = "com.zalrerix.hiparty.module.himall.HiMallDetailActivity.EXTRA_OBJID";

    /**
     * 当前的商品
     */
    private Commodity mCurrentCommodity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commdity_details);
        // Has to follow setContentView, because injection looks the views up in the inflated
        // layout.
        ButterKnife.inject(this);
        // If the extra is absent, id 1 is requested.
        long objId = getIntent().getLongExtra(EXTRA_OBJID,1);
        // Asynchronous: the views stay empty until bindData runs in the success callback.
        getObjDetails(objId);
        setTitle(R.string.text_hi_mall_title,true);
        //固定显示高度
        FrameLayout.LayoutParams linearParams =(FrameLayout.LayoutParams)mAutoScrollViewPager.getLayoutParams();
        // The cast requires the pager's parent to be a FrameLayout. The height is set to the
        // screen width in pixels.
        linearParams.height= CommonMethod.getWidthPixels(this);
        mAutoScrollViewPager.setLayoutParams(linearParams);
    }

    /**
     * 获取商品信息
     * @param objId
     */
    private void getObjDetails(long objId){
        HiPartyApi.getCommodityInfo(new ApiCallback<CommodityInfoResult>(this) {
            @Override
            public void onSuccess(CommodityInfoResult baseResult) {
                bindData(baseResult.result);
            }
        },objId);
    }

    /**
     * 绑定商品数据
     * @param commodity
     */
    private void bindData(Commodity commodity){
        mCurrentCommodity = commodity;
        // Only a count of exactly zero swaps the submit button for the no-stock button.
        if(commodity.proCnt==0){//库存不够
            mSubmitBtn.setVisibility(View.GONE);
            mNoCountBtn.setVisibility(View.VISIBLE);
        }
        // The adapter is set before the indicator is attached, so the indicator sees the loaded
        // pages.
        mAutoScrollViewPager.setAdapter(new ImagePagerAdapter(this,commodity.photoList));
        mAutoScrollViewPager.setCurrentItem(0);
        mCirclePageIndicator.setViewPager(mAutoScrollViewPager);
        mProNameTextView.setText(commodity.proN);
        // The price is shown as its bare number, with no currency formatting.
        mMoneyTextView.setText(String.valueOf(commodity.proPrice));
        mProNameSmallTextView.setText(commodity.description);
        mCountTextView.setText(String.valueOf(commodity.proCnt));
        mIntroTextView.setText(commodity.intro);
    }

    /**
     * 点击兑换按钮
     */
    @OnClick(R.id.btn_submit)
    void onClickExchange(){
        // The balance is requested anew on every tap rather than cached.
        HiPartyApi.getMyBalance(new ApiCallback<GetMyBalanceResult>(this) {
            @Override
            public void onSuccess(GetMyBalanceResult baseResult) {
                // 商品信息尚未加载完成时不处理
                if(baseResult.result!=null && mCurrentCommodity!=null){
                    // An equal balance is enough: a balance of 100 with a price of 100 opens the
                    // exchange screen.
                    if(baseResult.result.balance>=mCurrentCommodity.proPrice){

                        Intent intent = new Intent(HiMallDetailActivity.this,HiMallExchangeActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("com.zalrerix.hiparty.module.himall.HiMallExchangeActivity.EXTRA_OBJ",mCurrentCommodity);
                        // -1 is put in place of a balance amount, to mark that the balance covers
                        // the price.
                        bundle.putInt("com.zalrerix.hiparty.module.himall.HiMallExchangeActivity.EXTRA_BANLACE",-1);//表示当前余额大于商品金额
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }else{
                        // Shown when the balance is below the price, for example 80 against 100.
                        ToastUtil.show(HiMallDetailActivity.this, "余额不足");
                    }
                }
            }
        });
    }
}
