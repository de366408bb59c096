/*
 * Robolectric tests follow the member centre and the trading record against the server from
 * ServerTest. Before each test the process list is set so the app reads as foreground; after each,
 * the main looper is idled; after the class, the IM client opened through Shop.connectIm is logged
 * out. Tests create users with StandInServer.signUp, put data in place through Shop.api, then
 * build each screen with open and check the intent it starts through opens.
 */
package com.zalrerix.hiparty.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.ServerTest;
import com.zalrerix.hiparty.StandInServer;
import com.zalrerix.hiparty.entity.result.LoginResult;
import com.zalrerix.hiparty.module.chat.SystemMessageActivity;
import com.zalrerix.hiparty.module.main.MainFrameActivity;
import com.zalrerix.hiparty.module.member.MemberActivity;
import com.zalrerix.hiparty.module.member.TradingRecordListActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import io.rong.imlib.RongIMClient;

/** The member centre from the drawer, and the trading record from the centre and from a system message. */
@RunWith(RobolectricTestRunner.class)
public class MemberTest extends ServerTest {

    /** The app runs in the foreground, as the system's process list tells it. */
    @Before
    public void foreground() {
        // setProcesses replaces the shadow's whole list, so this single entry, the app's own
        // package at IMPORTANCE_FOREGROUND, is all that a lookup of running processes finds.
        ActivityManager.RunningAppProcessInfo me = new ActivityManager.RunningAppProcessInfo();
        me.processName = App.getInstance().getPackageName();
        me.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) App.getInstance().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(me));
    }

    /** Lets ButterKnife's click debouncer re-enable clicks (it waits for the main looper). */
    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @AfterClass
    public static void logout() {
        // Runs once after all tests of the class; RongIMClient.getInstance() returns one shared
        // client, whose connection the record test opens.
        RongIMClient.getInstance().logout();
    }

    private static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type, new Intent(App.getInstance(), type)).setup().get();
    }

    /**
     * Takes a root view rather than an activity, so it serves both a screen's decor view and a
     * single list row.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Consumes the next started intent; a screen that started nothing gives null and fails here.
     */
    private static void opens(Activity from, Class<?> type) {
        assertEquals(type.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void drawerOpensTheCentreWhichShowsTheMemberItsCodeAndTheRecord() {
        LoginResult.LoginUser ann = StandInServer.signUp(server, "13801340001", "abc12345", "Ann");
        MainFrameActivity main = open(MainFrameActivity.class);
        main.findViewById(R.id.memberLayout).performClick();
        opens(main, MemberActivity.class);

        // Robolectric only records the start, so the centre is built by hand.
        final MemberActivity member = open(MemberActivity.class);
        StandInServer.waitFor(() -> text(member.getWindow().getDecorView(), R.id.tv_hi_money).length() > 0);
        assertEquals("100", text(member.getWindow().getDecorView(), R.id.tv_hi_money));
        assertEquals(String.valueOf(ann.userId), text(member.getWindow().getDecorView(), R.id.tv_member_id));
        member.findViewById(R.id.btn_exchange_code).performClick();
        StandInServer.waitFor(() -> text(member.getWindow().getDecorView(), R.id.tv_exchange_code).length() > 0);
        // Eight digits for the code, then a countdown of one or more digits of seconds.
        assertTrue(text(member.getWindow().getDecorView(), R.id.tv_exchange_code).matches("兑换码：\\d{8}（剩余\\d+秒）"));
        member.findViewById(R.id.ll_trading_record).performClick();
        opens(member, TradingRecordListActivity.class);
    }

    @Test
    public void recordListsThePaymentsAndTheExchangeMessageOpensIt() {
        LoginResult.LoginUser bob = StandInServer.signUp(server, "13801340002", "abc12345", "Bob");
        LoginResult.LoginUser ann = StandInServer.signUp(server, "13801340003", "abc12345", "Ann");
        // Connected to IM first so the exchange's system message can reach this user.
        Shop.connectIm(ann.rongToken);
        // The record below lists the exchange first with a balance of 80: 100 minus the gift minus
        // the 10-coin sticker, so the gift cost 10 as well.
        Shop.api(server, ann, "giveGift", "userId", String.valueOf(bob.userId), "giftId", "1", "orderNo", "2002-m1");
        Shop.api(server, ann, "exchangeCommodity", "objId", 4, "proCnt", 1, "proPrice", 10, "addr", "徐汇区漕溪路1号",
                "memberN", "Ann", "tel", "13801340003", "orderNo", "2001-m1");

        final TradingRecordListActivity record = open(TradingRecordListActivity.class);
        StandInServer.waitFor(() -> Shop.count(record, R.id.rl_list) >= 2);
        View newest = Shop.row(record, R.id.rl_list, 0);
        assertEquals("兑换 贴纸 x1", text(newest, R.id.tv_description));
        assertEquals("-10", text(newest, R.id.tv_money));
        assertEquals("余额：80", text(newest, R.id.tv_balance));
        assertEquals("赠送礼物 玫瑰", text(Shop.row(record, R.id.rl_list, 1), R.id.tv_description));

        final SystemMessageActivity messages = open(SystemMessageActivity.class);
        // Reloads on every poll, as the system message arrives asynchronously after the exchange.
        StandInServer.waitFor(() -> {
            messages.reload();
            return Shop.count(messages, R.id.rlv_message) > 0;
        });
        Shop.row(messages, R.id.rlv_message, 0).findViewById(R.id.tv_sure).performClick();
        opens(messages, TradingRecordListActivity.class);
    }
}
