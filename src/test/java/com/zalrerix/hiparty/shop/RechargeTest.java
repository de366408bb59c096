/*
 * Robolectric tests walk through buying Hi coins on the recharge screen with the server from
 * ServerTest. pick opens the screen, waits for the products and picks the second one, which
 * enables the Alipay button. resultStatus advances the main looper's clock until the screen starts
 * the result screen and returns the status passed to it. The WeChat path goes through weChat,
 * which builds WXPayEntryActivity from the intent the recharge screen started.
 */
package com.zalrerix.hiparty.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.ServerTest;
import com.zalrerix.hiparty.StandInServer;
import com.zalrerix.hiparty.entity.result.CashierListRequest;
import com.zalrerix.hiparty.entity.result.LoginResult;
import com.zalrerix.hiparty.module.recharge.RechargeAmountActivity;
import com.zalrerix.hiparty.module.recharge.RechargeBearActivity;
import com.zalrerix.hiparty.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Buying Hi coins: the products, Alipay and WeChat through their stand-ins (unpaid), the result screen. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest extends ServerTest {

    /** Lets ButterKnife's click debouncer re-enable clicks (it waits for the main looper). */
    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The recharge screen with its products loaded and the 300 Hi-coin product picked. */
    private static RechargeAmountActivity pick() {
        final RechargeAmountActivity activity = Robolectric.buildActivity(RechargeAmountActivity.class,
                new Intent(App.getInstance(), RechargeAmountActivity.class)).setup().get();
        StandInServer.waitFor(() -> Shop.count(activity, R.id.rlv_amount) >= 3);
        assertFalse(activity.findViewById(R.id.ll_zhifubao_recharger).isEnabled());
        // The second row is 300 coins for 30 yuan.
        Shop.row(activity, R.id.rlv_amount, 1).performClick();
        assertEquals("300 Hi币 [支付￥ 30]", ((TextView) activity.findViewById(R.id.tv_charge_amount)).getText().toString());
        assertTrue(activity.findViewById(R.id.ll_zhifubao_recharger).isEnabled());
        return activity;
    }

    /** Runs the main looper's clock on until the screen starts the result screen; returns its status. */
    private static int resultStatus(Activity activity) {
        // At most 400 rounds of 100 ms, 40 seconds of looper time; the 20 ms real sleep each round
        // lets work on other threads move on while the clock advances.
        for (int i = 0; i < 400 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // If the loop ran out without a start, the intent is null and the test fails here.
        Intent bear = shadowOf(activity).getNextStartedActivity();
        assertEquals(RechargeBearActivity.class.getName(), bear.getComponent().getClassName());
        // The recharge screen finishes itself once it has handed over to the result screen.
        assertTrue(activity.isFinishing());
        return bear.getIntExtra(RechargeBearActivity.RECHARGER_BEAR, 0);
    }

    private static int balance(LoginResult.LoginUser user) {
        return Shop.api(server, user, "getMyBalance").get("balance").getAsInt();
    }

    @Test
    public void aPriceWithCentsIsShownWithItsCents() {
        RechargeAmountActivity activity = pick();
        CashierListRequest answer = new Gson().fromJson("{\"result\":{\"productList\":"
                + "[{\"templateId\":4,\"hiMoney\":\"199\",\"rmbAmt\":\"1999\"}]}}", CashierListRequest.class);
        // Feeds a hand-made answer straight to the screen's product callback; rmbAmt 1999 is in
        // cents, so the row shows 19.99 and the picked line reads it the same way.
        activity.new HiBiProductList(activity).onSuccess(answer);
        View row = Shop.row(activity, R.id.rlv_amount, 0);
        assertEquals("￥19.99", ((TextView) row.findViewById(R.id.tv_money)).getText().toString());
        row.performClick();
        assertEquals("199 Hi币 [支付￥ 19.99]", ((TextView) activity.findViewById(R.id.tv_charge_amount)).getText().toString());
    }

    @Test
    public void alipayAnswersUnpaidAndTheResultScreenSaysSo() {
        LoginResult.LoginUser ann = StandInServer.signUp(server, "13801330001", "abc12345", "Ann");
        RechargeAmountActivity activity = pick();
        activity.findViewById(R.id.ll_zhifubao_recharger).performClick();
        int status = resultStatus(activity);
        // The screen passes 3 for Alipay's unpaid answer, and no coins are added.
        assertEquals(3, status);
        assertEquals(100, balance(ann));

        // The result screen built with that status says the recharge did not succeed, and tapping
        // it leads back to the recharge screen.
        RechargeBearActivity bear = Robolectric.buildActivity(RechargeBearActivity.class,
                new Intent(App.getInstance(), RechargeBearActivity.class)
                        .putExtra(RechargeBearActivity.RECHARGER_BEAR, status)).setup().get();
        assertEquals("Hi币充值未成功", ((TextView) bear.findViewById(R.id.tv_note)).getText().toString());
        bear.findViewById(R.id.ll_recharger_Bear).performClick();
        assertEquals(RechargeAmountActivity.class.getName(),
                shadowOf(bear).getNextStartedActivity().getComponent().getClassName());
    }

    /** WeChat's answer as its stand-in hands it to the app's WXPayEntryActivity. */
    private static int weChat(int errCode) {
        RechargeAmountActivity activity = pick();
        activity.findViewById(R.id.ll_weixin_recharger).performClick();
        // The WeChat button starts WXPayEntryActivity only after a server round trip, so the test
        // waits for the intent.
        StandInServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent wx = shadowOf(activity).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), wx.getComponent().getClassName());
        if (errCode != -2) {
            // Test only: WeChat reporting another outcome than the stand-in's unpaid one.
            wx.putExtra("wxapi.errCode", errCode);
        }
        // Building the entry activity from that intent is what delivers WeChat's answer to the
        // app.
        Robolectric.buildActivity(WXPayEntryActivity.class, wx).setup();
        return resultStatus(activity);
    }

    @Test
    public void weChatAnswersUnpaid() {
        LoginResult.LoginUser ann = StandInServer.signUp(server, "13801330002", "abc12345", "Ann");
        assertEquals(3, weChat(-2));
        assertEquals(100, balance(ann));
    }

    @Test
    public void aPaymentTheServerNeverConfirmsEndsAsCreditedLater() {
        LoginResult.LoginUser ann = StandInServer.signUp(server, "13801330003", "abc12345", "Ann");
        // errCode 0 reports payment, and the screen passes status 1 although the server never
        // confirms it.
        assertEquals(1, weChat(0));
        // Another 20 rounds of 100 ms, two seconds of looper time, still leave the balance at 100.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(100, balance(ann));
    }
}
