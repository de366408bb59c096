/*
 * Lets the user choose a recharge product and pay for it through the Alipay or WeChat SDK, then
 * polls the server until the trade settles and opens RechargeBearActivity with the outcome.
 * onCreate loads the products; choosing one stores it and enables the two payment rows, whose
 * clicks create a server trade order that launches the chosen SDK. Alipay results come back
 * through MHandler and WeChat results through a broadcast, and both start tradeSearch polling plus
 * a 7 s timeout. startRechargerBear lets only the first outcome open the result page, and it drops
 * mHandler so TradeSearch stops rescheduling.
 */
package com.zalrerix.hiparty.module.recharge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseActivity;
import com.zalrerix.hiparty.common.view.BaseAdapter;
import com.zalrerix.hiparty.common.view.MyRecyclerView;
import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.result.CashierListRequest;
import com.zalrerix.hiparty.entity.result.CreateTradeOrderResult;
import com.zalrerix.hiparty.entity.result.TradeSearchResult;
import com.zalrerix.hiparty.module.recharge.adapter.RechargeAmountAdapter;
import com.zalrerix.hiparty.module.recharge.demo.PayResult;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;
import com.zalrerix.hiparty.util.CommonMethod;
import com.zalrerix.hiparty.util.Orderhelper;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

/**
 * 充值Hi币
 */
public class RechargeAmountActivity extends BaseActivity {
    /**
     * This is the what-code for the Alipay result message, kept distinct from POLL_TIME_OUT (3)
     * and POLL_TRADE_SEARCH (4) so hanMsg can tell the three apart.
     */
    private static final int SDK_PAY_FLAG = 1;
    @InjectView(R.id.tv_charge_amount)
    TextView tvChargeMoount;
    @InjectView(R.id.rlv_amount)
    MyRecyclerView rlvAmount;
    @InjectView(R.id.ll_weixin_recharger)
    LinearLayout llWeixinReCharger;
    @InjectView(R.id.ll_zhifubao_recharger)
    LinearLayout llZhiFuBaoreCharger;
    @InjectView(R.id.zhifubao_pay_icon)
    ImageView zhifubaoPayIcon;
    @InjectView(R.id.weixin_pay_icon)
    ImageView weixinPayIcon;
    private RechargeAmountAdapter rechargeAmountAdapter;

    private List<CashierListRequest.Product> products;
    private CashierListRequest.Product product;
    private WXPayResultRecevier wxPayResultRecevier;
    private String orderNo;
    private TradeSearch tradeSearch;
    /**
     * Carries pay results, polls and the timeout. It holds the activity weakly, and
     * startRechargerBear sets this field to null to end polling.
     */
    private MHandler mHandler = new MHandler(this);
    final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
    public final int POLL_TIME_OUT = 3;
    public final int POLL_TRADE_SEARCH = 4;
    /**
     * Set once by startRechargerBear, so the result page opens at most once, whichever of timeout,
     * poll result or SDK callback arrives first.
     */
    private boolean  SATRTA_PAY_SATTE= false;
    private  int CREATETIME=0;
    /**
     * True while a createTradeOrder request is outstanding; createPayOrder ignores clicks until
     * CreateTradeOrder resets it on success or error.
     */
    private boolean  PAY_SATATE = false;

    public void startZhiFuBao(final String payInfo) {

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(RechargeAmountActivity.this);
                // pay blocks until the Alipay flow finishes. That is why it runs on its own thread
                // and posts the result string through mHandler, so hanMsg handles it on the thread
                // that created the activity.
                String result = alipay.pay(payInfo, true);
                Message msg=new Message();
                msg.what=SDK_PAY_FLAG;
                msg.obj=result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    //跳到充值结果页
    public void startRechargerBear(int state){
        if (!SATRTA_PAY_SATTE){
            SATRTA_PAY_SATTE =true;
            // Nulling mHandler stops TradeSearch.onSuccess from scheduling further queries.
            // Messages already queued still reach hanMsg, and the flag turns any later call here
            // into a no-op.
            mHandler = null;
            tryHideRequestWaiting();
            Intent rechargeBearIntent = new Intent(this,RechargeBearActivity.class);
            // The state passed on is 1 after a timeout; 3 when WeChat returns -2 or Alipay returns
            // a status other than 9000 or 8000; 4 when WeChat returns -1; otherwise it is the
            // server payStatus 2, 3 or 4.
            rechargeBearIntent.putExtra("recharger_bear",state);
            startActivity(rechargeBearIntent);
            this.finish();
        }
    }

    /**
     * 支付宝支付
     */
    @OnClick(R.id.ll_zhifubao_recharger)
    void payZhiFuBaoReCharger(View v){
        createPayOrder("alipay");
    }

    /**
     * 微信支付
     */
    @OnClick(R.id.ll_weixin_recharger)
    void payWeiXinReCharger(View V){
        createPayOrder("weixin");
    }

    /**
     * 创建支付凭证
     * @param tradeChannel
     */
    public void createPayOrder(String tradeChannel) {
        if (!PAY_SATATE){
            PAY_SATATE =true;
            // A fresh order number is made for each attempt and kept in orderNo, which the later
            // tradeSearch polling queries.
            orderNo = Orderhelper.productOrderId("1000");
            // Only AmountAdapterClick sets product, and both payment rows stay disabled until it
            // runs, so a product has been chosen by the time either row can be clicked.
            HiPartyApi.createTradeOrder(new CreateTradeOrder(this,tradeChannel),product.templateId,tradeChannel, orderNo,"","",product.rmbAmt);
        }
    }

    /**
     * 调起微信支付
     * @param hashMap
     */
    public  void startWeiXiReCharger(HashMap<String, String> hashMap){
        // Copies the server's submitParams entries into a PayReq, and registers the app with the
        // appid from the same map before sending.
        PayReq req = new PayReq();
        req.appId = hashMap.get("appid");
        req.partnerId = hashMap.get("partnerid");
        req.prepayId = hashMap.get("prepayid");
        req.packageValue = hashMap.get("package");
        req.nonceStr = hashMap.get("noncestr");
        req.timeStamp = hashMap.get("timestamp");
        req.sign = hashMap.get("sign");
        msgApi.registerApp(hashMap.get("appid"));
        msgApi.sendReq(req);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_amount);
        ButterKnife.inject(this);
        //初始化数据
        llWeixinReCharger.setEnabled(false);
        llZhiFuBaoreCharger.setEnabled(false);
        setTitle(getString(R.string.recharge_hi_bi), true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        rlvAmount.setLayoutManager(gridLayoutManager);
        //绑定微信支付的广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zalrerix.hiparty.wxpay_receiver");
        wxPayResultRecevier = new WXPayResultRecevier();
        // The receiver gets the app's own wxpay_receiver action carrying the WeChat errCode, and
        // onDestroy unregisters it.
        registerReceiver(wxPayResultRecevier,filter);
        HiPartyApi.getProductList(new HiBiProductList(this));
    }

    /**
     * 获取商品列表
     */
    public class HiBiProductList extends ApiCallback<CashierListRequest>{

        public HiBiProductList(RechargeAmountActivity rechargeAmountActivity) {
            super(rechargeAmountActivity);
        }

        @Override
        public void onSuccess(CashierListRequest cashierListRequest) {
            if (cashierListRequest != null){
                CashierListRequest.Result result = cashierListRequest.result;
                if (result != null){
                    products = result.productList;
                    rechargeAmountAdapter = new RechargeAmountAdapter(RechargeAmountActivity.this,products);
                    rlvAmount.setRecyclerViewAdapter(rechargeAmountAdapter);
                    // Gives the number of rows for the two-column grid plus one, each 60 dp high:
                    // 5 products give 5/2+1 = 3 rows, and 4 products also give 3.
                    int item = products.size() / 2 + 1;
                    LinearLayout.LayoutParams rlaViewParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            CommonMethod.dip2px(60) * item);
                    rlvAmount.setLayoutParams(rlaViewParams);
                    rechargeAmountAdapter.setOnItemClickListener(new AmountAdapterClick());
                }
            }
        }

    }


    public class AmountAdapterClick implements BaseAdapter.OnItemClickListener {
        @Override
        public void onItemClick(int position) {
            product = products.get(position);
            rechargeAmountAdapter.clickAdapterPosition(position);
            llZhiFuBaoreCharger.setBackgroundResource(R.drawable.recharge_button_passed_bg);
            llZhiFuBaoreCharger.setBackgroundResource(R.drawable.recharge_button_passed_bg);
            llWeixinReCharger.setEnabled(true);
            llZhiFuBaoreCharger.setEnabled(true);
            llWeixinReCharger.setBackgroundResource(R.drawable.recharge_button_passed_bg);
            zhifubaoPayIcon.setImageResource(R.mipmap.pay_zhifubao_pressed);
            weixinPayIcon.setImageResource(R.mipmap.pay_weixin_pressed);
            // rmbAmt is parsed as an integer and divided by 100 for the price, so "1250" becomes
            // 12.50, shown as "12.5", and "1000" shows "10". The Hi coin count is rmbAmt/10 in
            // integer division, so 1250 shows 125 Hi币.
            String fenAmt = BigDecimal.valueOf(Integer.valueOf(product.rmbAmt)).movePointLeft(2).stripTrailingZeros().toPlainString();
            tvChargeMoount.setText((Integer.valueOf(product.rmbAmt)/10) + " Hi币 " +"[支付￥ " + fenAmt + "]");
        }
    }
    /**
     * 创建支付凭证
     */
    public class CreateTradeOrder extends ApiCallback<CreateTradeOrderResult>{
        private  String tradeChannel;

        public CreateTradeOrder(RechargeAmountActivity rechargeAmountActivity,String tradeChannel) {
            super(rechargeAmountActivity);
            this.tradeChannel = tradeChannel;
        }

        @Override
        public void onSuccess(CreateTradeOrderResult orderResult) {
            // The flag is reset before the result is checked, so a success with an empty result
            // still lets the user try again.
            PAY_SATATE = false;
            if (orderResult != null){
                CreateTradeOrderResult.Result result = orderResult.result;
                if (result != null){
                    if ("weixin".equals(tradeChannel)){
                        // WeChat takes the parameter map and Alipay takes the submitUrl string;
                        // any other channel does nothing.
                        startWeiXiReCharger(result.submitParams);
                    }else if ("alipay".equals(tradeChannel)){
                        startZhiFuBao(result.submitUrl);
                    }
                }
            }

        }

        @Override
        public void onError(String errorMessage,String code) {
            super.onError(errorMessage,code);
            PAY_SATATE = false;
        }

    }

    /**
     * 微信支付的广播
     */
    public class WXPayResultRecevier extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // errCode defaults to -1 when it is absent, so such an intent opens the result page
            // with state 4.
            int errCode = intent.getIntExtra("errCode",-1);
            switch (errCode){
                case 0:
                    // The timeout is queued alongside polling; if no final payStatus arrives
                    // within 7 s, POLL_TIME_OUT opens the result page with state 1.
                    mHandler.sendEmptyMessageDelayed(POLL_TIME_OUT,7000L); //设置超时
                    tradeSearch();
                    break;
                case -1:
                    startRechargerBear(4);
                    break;
                case -2:
                    startRechargerBear(3);
                    break;
            }

        }

    }
    /**
     * 支付宝支付结果处理单元
     */
    public void hanMsg(Message msg){
        switch (msg.what){
            case SDK_PAY_FLAG:
                PayResult payResult = new PayResult((String) msg.obj);
                String resultStatus = payResult.getResultStatus();
                // 9000 and 8000 both start the same poll and timeout, and both only queue
                // messages, so the order of the two calls does not change which one runs first.
                if (TextUtils.equals(resultStatus,"9000")){ //支付成功
                    tradeSearch();
                    mHandler.sendEmptyMessageDelayed(POLL_TIME_OUT, 7000L); //设置超时
                }else if(TextUtils.equals(resultStatus,"8000")){//支付处理中
                      mHandler.sendEmptyMessageDelayed(POLL_TIME_OUT, 7000L); //设置超时
                      tradeSearch();
                } else{ //支付取消
                   startRechargerBear(3);
                }
                break;
            case POLL_TIME_OUT: //支付结果超时处理
                startRechargerBear(1);
                break;
            case POLL_TRADE_SEARCH: //查询支付结果
                // Each poll shows the waiting indicator, and startRechargerBear hides it when the
                // trade ends.
                showRequestWaiting();
                HiPartyApi.tradeSearch(tradeSearch,orderNo);
                break;
            default:
                break;
        }
    }
    /**
     * 交易查询
     */
    public class  TradeSearch extends ApiCallback<TradeSearchResult>{


        public TradeSearch(RechargeAmountActivity rechargeAmountActivity) {
            super(rechargeAmountActivity, ApiCallback.ErrorConsumeType.HANDLE_AND_POP, true);
        }

        @Override
        public void onSuccess(TradeSearchResult searchResult) {
            if (searchResult != null){
                TradeSearchResult.Result result = searchResult.result;
                if (result != null ){
                    // payStatus 2, 3 and 4 end polling and are passed straight to the result page,
                    // and 1 schedules another query in 500 ms. Any other value stops polling,
                    // leaving only the timeout to finish.
                    if (result.payStatus == 2 || result.payStatus == 3
                            || result.payStatus == 4 ){ //终止
                        startRechargerBear(result.payStatus);
                    }else if (result.payStatus == 1 && mHandler != null){ //继续被动查询（已跳到结果页则不再查询）
                        mHandler.sendEmptyMessageDelayed(POLL_TRADE_SEARCH, 500);
                    }
                }
            }
        }

    }

    /**
     * 支付查询
     */
    public void tradeSearch(){
       // The TradeSearch callback is created once and reused by every poll.
       if (tradeSearch == null){
           tradeSearch = new TradeSearch(this);
       }
       // The first query is queued rather than run inline, so it goes through hanMsg just like the
       // later 500 ms polls.
       mHandler.sendEmptyMessage(POLL_TRADE_SEARCH);
    }

    private class MHandler extends Handler{

        private WeakReference<RechargeAmountActivity> activityWeakReference ;

        public MHandler(RechargeAmountActivity activity) {
            this.activityWeakReference = new WeakReference<RechargeAmountActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that arrive after the activity has been collected are dropped.
            if (activityWeakReference.get() != null){
                activityWeakReference.get().hanMsg(msg);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wxPayResultRecevier);
    }
}
