/*
 * Adds a "send stored wine" entry to the chat input's extension panel. A click first asks the
 * server for the user's stored wine. With none, it shows a banner; otherwise it opens the wine web
 * page in HtmlActivity for the current chat partner. When that page closes with RESULT_OK,
 * onActivityResult reads the order details it returned. For a success or timeout status it posts
 * an HPPresentWineMessage to the shared worker thread for sending and reports the gift through
 * pushGiveMessage.
 */
package com.zalrerix.hiparty.module.chat.RongCustom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Parcelable;
import android.view.View;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseActivity;
import com.zalrerix.hiparty.common.config.Config;
import com.zalrerix.hiparty.common.view.BannerTips;
import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.BaseResult;
import com.zalrerix.hiparty.entity.result.GetWineMyStoreResult;
import com.zalrerix.hiparty.module.chat.ConversationActivity;
import com.zalrerix.hiparty.module.chat.rongSystemReceive.RongSendMessageRunnable;
import com.zalrerix.hiparty.module.html5.HtmlActivity;
import com.zalrerix.hiparty.module.html5.PageParameter;
import com.zalrerix.hiparty.service.localservice.UserPrefs;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;

import io.rong.imkit.RongContext;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.model.Conversation;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * Function：赠送存酒
 */
public class HPPresentWineProcider extends InputProvider.ExtendProvider {
    /**
     * Request code for the HtmlActivity launch; onActivityResult acts only when this same value
     * comes back with RESULT_OK.
     */
    public static final int SEND_WINE = 1;
    private UserPrefs userPrefs;
    /**
     * One thread for all instances, started on first use by sharedWorkThread; mWorkThread only
     * holds the same reference.
     */
    private static HandlerThread sWorkThread;
    private HandlerThread mWorkThread;
    private Handler mUploadHandler;
    private Context context;
    private BaseActivity mBaseActivity;
    /**
     * Uses one shared HandlerThread so outgoing chat messages are sent through mUploadHandler,
     * off the main thread.
     */
    public HPPresentWineProcider(RongContext context, BaseActivity baseActivity) {
        super(context);
        mWorkThread = sharedWorkThread();
        userPrefs = UserPrefs.get(context);
        mUploadHandler = new Handler(mWorkThread.getLooper());
        this.context = context;
        mBaseActivity = baseActivity;
    }

    /**
     * Synchronized so two providers built at once cannot both see null and start two threads;
     * later calls return the thread already running.
     */
    private static synchronized HandlerThread sharedWorkThread() {
        if (sWorkThread == null) {
            sWorkThread = new HandlerThread("RongDemo");
            sWorkThread.start();
        }
        return sWorkThread;
    }

    @Override
    public Drawable obtainPluginDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.rc_send_wime_bg);
    }

    @Override
    public CharSequence obtainPluginTitle(Context context) {
        return context.getString(R.string.rc_message_content_send_wine);
    }

    @Override
    public void onPluginClick(View view) {
        HiPartyApi.getWineMyStore(new ApiCallback<GetWineMyStoreResult>(mBaseActivity) {
            @Override
            public void onSuccess(GetWineMyStoreResult getWineMyStoreResult) {
                // An empty store list ends the flow with a banner, so the web page opens only when
                // there is wine to give.
                if (getWineMyStoreResult.result.wineMyStore.isEmpty()) {
                    BannerTips.info(mBaseActivity, "您还没有存酒，无法赠送");
                } else {
                    HashMap startupParams = new HashMap();
                    // The recipient id and display name are read from ConversationActivity's
                    // static fields at click time and reach the page in STARTUP_PARAMETER.
                    startupParams.put("userId", ConversationActivity.mTargetId);
                    startupParams.put("userName", ConversationActivity.remarkName);
                    Intent intent = new Intent(context, HtmlActivity.class);
                    intent.putExtra("APP_SERVER_URL", Config.APP_SERVER_URL);//应用所对应的服务器路径
                    intent.putExtra("APP_NAME", "wine");//应用的名称目录
                    intent.putExtra("STARTUP_PAGE", "listsendwine.html");//启动对应的路径
                    intent.putExtra("IS_STARTUP", true);//是否启动模式
                    if (startupParams != null)
                        intent.putExtra("STARTUP_PARAMETER", startupParams);//启动参数对象
                    // Launched with the provider's own startActivityForResult and paired with
                    // SEND_WINE, which onActivityResult checks.
                    startActivityForResult(intent, SEND_WINE);
                }
            }
        }, 0, 9999999);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SEND_WINE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // The web page hands back a PageParameter under CLOSE_PARAM: pageFrom becomes the
                // message URL, and extra carries content, orderId and status.
                Parcelable p = data.getParcelableExtra("CLOSE_PARAM");
                if (p != null) {
                    PageParameter returnParameter = (PageParameter) p;
                    if (returnParameter != null) {
                        String wimeUrl = returnParameter.pageFrom;
                        HashMap<String, Object> roomNumberhashMap = returnParameter.extra;
                        if (roomNumberhashMap != null) {
                            String content = (String) roomNumberhashMap.get("content");
                            // orderId arrives as a Double; turning it into a long keeps the
                            // decimal part out of the id text, so 1024.0 becomes 1024 and then
                            // "1024".
                            Double dOrderId = (Double) roomNumberhashMap.get("orderId");
                            String status = (String) roomNumberhashMap.get("status");
                            Long orderId = dOrderId.longValue();
                            String accepteTime = "";
                            String displayTag="";
                            // Only "success" and "timeout" go on to send a message, both with
                            // display tag "2", and only timeout adds the expected-arrival text
                            // from isTimeFlag; any other status, "not-enough" included, sends
                            // nothing.
                            if ("success".equals(status)) {
                                displayTag="2";//无提示
                            } else if ("timeout".equals(status)) {
                                accepteTime = isTimeFlag();
                                displayTag="2";//无提示
                            } else if ("not-enough".equals(status)) {

                            }
                            if ("success".equals(status) || "timeout".equals(status)) {
                                HPPresentWineMessage hpPresentWineMessage = HPPresentWineMessage.obtain(String.valueOf(orderId), wimeUrl, content, displayTag,accepteTime);
                                // Sending runs on the worker thread as a private message to the
                                // open conversation's target id, taken from getCurrentConversation
                                // rather than the static mTargetId used to open the page.
                                mUploadHandler.post(new RongSendMessageRunnable(hpPresentWineMessage, String.valueOf(getCurrentConversation().getTargetId()), Conversation.ConversationType.PRIVATE));
                                HiPartyApi.pushGiveMessage(new PushGiveMessage(mBaseActivity), orderId);
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Builds the expected-arrival text by comparing now with 03:00 and 21:00 of today. Before
     * 21:00, early morning included, it promises delivery by 21:30 on today's month-day; from
     * 21:00 on it promises delivery within 30 minutes. For example, at 14:20 the text names
     * today's date and 21:30, while at 22:05 it is the 30-minute text.
     */
    public String isTimeFlag() {
        //判断为隔天
        Date dt = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");//设置日期格式
        //获得当前时间
        String timeS = df.format(dt);
        // These are fixed offsets into the yyyy-MM-dd HH:mm text: 0–4 is the year, 5–7 the month
        // and 8–10 the day.
        String year = timeS.substring(0, 4);
        String month = timeS.substring(5, 7);
        String day = timeS.substring(8, 10);
        //获取预算节点时间
        timeS = year + "-" + month + "-" + day;
        //转换成节点的时间戳
        //凌晨那个时间戳
        String previousTimeS = timeS + " 03:00";
        //晚上那个时间戳
        String afterTimeS = timeS + " 21:00";
        Long curretTimeL = dt.getTime();
        Long previousTimeL = 0L;
        Long afterTimeL = 0L;
        // If parsing fails, both bounds stay 0 and the current time is above both, so the
        // 30-minute text is returned.
        try {
            previousTimeL = df.parse(previousTimeS).getTime();
            afterTimeL = df.parse(afterTimeS).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String resultTime="";
        //代表 为隔天了
        if ((curretTimeL > previousTimeL && curretTimeL < afterTimeL) || (curretTimeL < previousTimeL)) {
            resultTime="对方预计"+month + "-" + day + " 21:30前收到赠酒";
        } else {
            //今天
            resultTime= "对方预计30分钟内收到赠酒";
        }
        return resultTime;
    }

    /**
     * Callback for pushGiveMessage; its success body is empty, so the response is not used.
     */
    public class PushGiveMessage extends ApiCallback<BaseResult> {

        public PushGiveMessage(Activity activity) {
            super(activity);
        }

        @Override
        public void onSuccess(BaseResult baseResult) {

        }
    }

}
