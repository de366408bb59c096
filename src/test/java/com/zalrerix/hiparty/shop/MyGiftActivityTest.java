/*
 * A Robolectric test fills the three tabs of the gifts screen from server data and sells one gift
 * back. Gifts are given through give, which calls giveGift with Shop.api and returns the order id
 * that receiveGift needs. The tab helper finds each tab's view among the screen's fragments. The
 * test waits for all three lists, checks a sent and a received row, then sells the first sellable
 * gift through its confirm dialog and checks the list and the balance.
 */
package com.zalrerix.hiparty.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.ServerTest;
import com.zalrerix.hiparty.StandInServer;
import com.zalrerix.hiparty.entity.result.LoginResult;
import com.zalrerix.hiparty.module.shop.MyGiftActivity;
import com.zalrerix.hiparty.module.shop.View.ReceiveGiftFragMent;
import com.zalrerix.hiparty.module.shop.View.SaleGiftFragment;
import com.zalrerix.hiparty.module.shop.View.SendGiftFragment;
import com.zalrerix.hiparty.module.space.SpaceActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** My gifts: the sellable, sent and received tabs, and selling gifts back. */
@RunWith(RobolectricTestRunner.class)
public class MyGiftActivityTest extends ServerTest {

    /** Lets ButterKnife's click debouncer re-enable clicks (it waits for the main looper). */
    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the view of the first fragment that is an instance of type; the tabs must already be
     * added by setup, or the test fails with the tab's name.
     */
    private static View tab(MyGiftActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /**
     * Both ids go as strings; the answer's orderId is what the receiver passes to receiveGift.
     */
    private static long give(LoginResult.LoginUser from, LoginResult.LoginUser to, int giftId, String orderNo) {
        JsonObject r = Shop.api(server, from, "giveGift", "userId", String.valueOf(to.userId), "giftId",
                String.valueOf(giftId), "orderNo", orderNo);
        return r.get("orderId").getAsLong();
    }

    @Test
    public void tabsListTheGiftsAndSellingPaysTheGiftsBack() {
        LoginResult.LoginUser bob = StandInServer.signUp(server, "13801310001", "abc12345", "Bob");
        LoginResult.LoginUser ann = StandInServer.signUp(server, "13801310002", "abc12345", "Ann");
        // Afterwards the user has sent one gift and accepted two, a gift 2 and a gift 1, so the
        // sellable and received tabs each list two and the sent tab one.
        give(ann, bob, 1, "2002-t1");
        Shop.api(server, ann, "receiveGift", "orderId", give(bob, ann, 2, "2002-t2"));
        Shop.api(server, ann, "receiveGift", "orderId", give(bob, ann, 1, "2002-t3"));
        final MyGiftActivity activity = Robolectric.buildActivity(MyGiftActivity.class,
                new Intent(App.getInstance(), MyGiftActivity.class)).setup().get();
        final View sale = tab(activity, SaleGiftFragment.class);
        final View sent = tab(activity, SendGiftFragment.class);
        final View received = tab(activity, ReceiveGiftFragMent.class);
        StandInServer.waitFor(() -> Shop.count(sale, R.id.cListView) >= 2 && Shop.count(sent, R.id.cListView) >= 1
                && Shop.count(received, R.id.cListView) >= 2);
        assertEquals("玫瑰", ((TextView) Shop.row(sent, R.id.cListView, 0).findViewById(R.id.giftName)).getText());
        Shop.row(received, R.id.cListView, 0).performClick();
        Intent space = shadowOf(activity).getNextStartedActivity();
        assertEquals(SpaceActivity.class.getName(), space.getComponent().getClassName());

        View row = Shop.row(sale, R.id.cListView, 0);
        String name = ((TextView) row.findViewById(R.id.giftName)).getText().toString();
        row.findViewById(R.id.btn_selle_gift).performClick();
        StandInServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The test does not fix the row order, so the expected price follows the gift's name: 8
        // coins for the rose, 16 otherwise.
        int gain = "玫瑰".equals(name) ? 8 : 16;
        assertEquals("售出1个" + name + ",您将获得" + gain + "Hi币，确定出售吗？",
                ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        dialog.findViewById(R.id.tv_sure).performClick();
        StandInServer.waitFor(() -> Shop.banner(activity) != null);
        assertEquals("出售成功", Shop.banner(activity));
        // Two sellable gifts less the one sold leave one row; the minus one drops the foot view
        // that the item count includes.
        assertEquals(1, Shop.list(sale, R.id.cListView).getAdapter().getItemCount() - 1);
        // The user started at 100 and paid 10 for the gift given away, so 90 plus what the sale
        // paid.
        assertEquals(90 + gain, Shop.api(server, ann, "getMyBalance").get("balance").getAsInt());
    }
}
