/*
 * Robolectric tests drive the Hi-coin mall screens against the server that ServerTest provides.
 * Each test signs a fresh user up through StandInServer.signUp, builds screens with open, waits on
 * their asynchronous loads with StandInServer.waitFor and checks the views and the intents they
 * start. Robolectric only records a start, so each started intent is read with next and the
 * following screen is built by hand, sometimes from that very intent. The form helper fetches a
 * product through Shop.api and hands it to the exchange screen with a chosen balance.
 */
package com.zalrerix.hiparty.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.ServerTest;
import com.zalrerix.hiparty.StandInServer;
import com.zalrerix.hiparty.entity.result.Commodity;
import com.zalrerix.hiparty.entity.result.LoginResult;
import com.zalrerix.hiparty.module.himall.AddAndSubView;
import com.zalrerix.hiparty.module.himall.HiMallDetailActivity;
import com.zalrerix.hiparty.module.himall.HiMallExchangeActivity;
import com.zalrerix.hiparty.module.himall.HiMallExchangedDetailsActivity;
import com.zalrerix.hiparty.module.himall.HiMallHistoryListActivity;
import com.zalrerix.hiparty.module.himall.HiMallListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The Hi-coin mall: list and paging, a product's detail, the exchange form, the exchange, history. */
@RunWith(RobolectricTestRunner.class)
public class HiMallTest extends ServerTest {

    /** Lets ButterKnife's click debouncer re-enable clicks (it waits for the main looper). */
    @After
    public void idle() {
        // Runs the tasks already due on the main looper, so the debouncer's re-enable and other
        // posted work finish before the next test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Points the caller's own intent at type (setClass changes that intent) and runs setup, which
     * takes the activity through create, start and resume, so its views exist and its first loads
     * have been sent.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(App.getInstance(), type)).setup().get();
    }

    /**
     * The cast means an id that is missing or not a text view fails the test with an exception,
     * not an assertion.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity removes the intent from the shadow's queue, so two calls see two
     * different starts; when nothing was started the intent is null and getComponent fails the
     * test.
     */
    private static Intent next(Activity activity, Class<?> type) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void listPagesAndOpensDetailExchangeAndHistory() {
        StandInServer.signUp(server, "13801320001", "abc12345", "Ann");
        final HiMallListActivity list = open(HiMallListActivity.class, new Intent());
        // The list fills asynchronously; the wait ends once the adapter reports ten items, a foot
        // view included, since Shop.count counts it.
        StandInServer.waitFor(() -> Shop.count(list, R.id.rl_list) >= 10);
        final int firstPage = Shop.count(list, R.id.rl_list);
        // loadMore asks for the next page, which the assertion below expects to add exactly one
        // item.
        list.loadMore();
        StandInServer.waitFor(() -> Shop.count(list, R.id.rl_list) > firstPage);
        assertEquals(firstPage + 1, Shop.count(list, R.id.rl_list));

        Shop.row(list, R.id.rl_list, 0).performClick();
        // The default of 0 makes a missing extra fail, since the first row must carry object id 1.
        assertEquals(1L, next(list, HiMallDetailActivity.class).getLongExtra(HiMallDetailActivity.EXTRA_OBJID, 0));
        // The third row's exchange button is refused with the low-balance banner and starts
        // nothing; the first row's button then succeeds.
        Shop.row(list, R.id.rl_list, 2).findViewById(R.id.btn_submit).performClick();
        StandInServer.waitFor(() -> Shop.banner(list) != null);
        assertEquals("Hi币余额不足", Shop.banner(list));
        assertNull(shadowOf(list).getNextStartedActivity());
        Shop.row(list, R.id.rl_list, 0).findViewById(R.id.btn_submit).performClick();
        // peekNextStartedActivity leaves the intent queued, so next can still consume and check
        // it.
        StandInServer.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent exchange = next(list, HiMallExchangeActivity.class);
        // The list passes the user's balance on, 100 coins for a freshly signed-up user.
        assertEquals(100, exchange.getIntExtra(HiMallExchangeActivity.EXTRA_BANLACE, 0));

        shadowOf(list).clickMenuItem(R.id.action_to_my_hi_mall_history);
        next(list, HiMallHistoryListActivity.class);
    }

    @Test
    public void detailShowsThePhotosAndOpensTheFormOnlyWithEnoughBalance() {
        StandInServer.signUp(server, "13801320002", "abc12345", "Ann");
        final HiMallDetailActivity detail = open(HiMallDetailActivity.class,
                new Intent().putExtra(HiMallDetailActivity.EXTRA_OBJID, 1L));
        StandInServer.waitFor(() -> text(detail, R.id.tv_pro_name).length() > 0);
        assertEquals("派对T恤", text(detail, R.id.tv_pro_name));
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.view_pager)).getAdapter().getCount());
        detail.findViewById(R.id.btn_submit).performClick();
        StandInServer.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        // From the detail screen no balance is passed: the extra is -1, and the form then bounds
        // the quantity by stock alone.
        assertEquals(-1, next(detail, HiMallExchangeActivity.class).getIntExtra(HiMallExchangeActivity.EXTRA_BANLACE, 0));

        final HiMallDetailActivity dear = open(HiMallDetailActivity.class,
                new Intent().putExtra(HiMallDetailActivity.EXTRA_OBJID, 3L));
        StandInServer.waitFor(() -> text(dear, R.id.tv_pro_name).length() > 0);
        dear.findViewById(R.id.btn_submit).performClick();
        // Product 3 costs more than the user has; here the refusal is a toast rather than the
        // list's banner, and nothing is started.
        StandInServer.waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(dear).getNextStartedActivity());
    }

    /**
     * Fetches the product through Shop.api, turns the result into a Commodity with Gson and opens
     * the exchange form with it and the given balance, -1 meaning none passed.
     */
    private static HiMallExchangeActivity form(LoginResult.LoginUser user, long objId, int balance) {
        Commodity c = new Gson().fromJson(Shop.api(server, user, "getCommodityInfo", "objId", objId), Commodity.class);
        return open(HiMallExchangeActivity.class, new Intent().putExtra(HiMallExchangeActivity.EXTRA_OBJ, c)
                .putExtra(HiMallExchangeActivity.EXTRA_BANLACE, balance));
    }

    /** The quantity picker's number field and its plus button. */
    private static EditText quantity(Activity form) {
        return (EditText) ((ViewGroup) form.findViewById(R.id.sub_add_view)).getChildAt(1);
    }

    private static void plus(Activity form) {
        ((ViewGroup) form.findViewById(R.id.sub_add_view)).getChildAt(2).performClick();
    }

    @Test
    public void aQuantityTooLongForAnIntIsCutToTheMaximum() {
        AddAndSubView picker = new AddAndSubView(App.getInstance(), null);
        picker.setMaxNum(5);
        ((EditText) picker.getChildAt(1)).setText("99999999999");
        // 99999999999 has eleven digits, past Integer.MAX_VALUE (2147483647), so it cannot be read
        // as an int; the picker must report the maximum, 5, and rewrite the field to it.
        assertEquals(5, picker.getNum());
        assertEquals("5", ((EditText) picker.getChildAt(1)).getText().toString());
    }

    @Test
    public void formChecksItsFieldsAndTheExchangeShowsInDetailAndHistory() {
        LoginResult.LoginUser ann = StandInServer.signUp(server, "13801320003", "abc12345", "Ann");
        // Quantity: the stock (2) bounds it when the balance is not passed.
        HiMallExchangeActivity sticker = form(ann, 4, -1);
        plus(sticker);
        plus(sticker);
        // From 1 the first plus reaches the stock of 2 and the second is refused.
        assertEquals("2", quantity(sticker).getText().toString());

        // The balance (100) bounds it on the list's path: 3 T-shirts (150) are refused.
        final HiMallExchangeActivity form = form(ann, 1, 100);
        plus(form);
        // Two T-shirts total 100, so one costs 50.
        assertEquals("100", text(form, R.id.tv_all_money));
        plus(form);
        // A third would make 150, more than the 100 passed, so the banner shows and the quantity
        // stays at 2.
        assertEquals("Hi币余额不足，不能再增加数量", Shop.banner(form));
        assertEquals("2", quantity(form).getText().toString());

        EditText name = (EditText) form.findViewById(R.id.tv_pro_name_small);
        EditText address = (EditText) form.findViewById(R.id.tv_pro_address_small);
        EditText tel = (EditText) form.findViewById(R.id.tv_pro_tel_small);
        address.setText("徐汇区漕溪路1号");
        tel.setText("13801320003");
        // Three submits follow, each with one field wrong: no name, then a shortened address, then
        // a five-digit phone; the check after them expects none to have started a screen.
        form.findViewById(R.id.btn_submit).performClick();
        name.setText("Ann");
        address.setText("漕溪路1");
        form.findViewById(R.id.btn_submit).performClick();
        address.setText("徐汇区漕溪路1号");
        tel.setText("12345");
        form.findViewById(R.id.btn_submit).performClick();
        StandInServer.waitFor(() -> true);
        assertNull(shadowOf(form).getNextStartedActivity());
        tel.setText("13801320003");
        form.findViewById(R.id.btn_submit).performClick();
        StandInServer.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent done = next(form, HiMallExchangedDetailsActivity.class);
        assertEquals(HiMallExchangedDetailsActivity.FROM_EXCHANGE_SUCCESS, done.getAction());
        // 100 coins minus two T-shirts at 50 leaves 0.
        assertEquals(0, Shop.api(server, ann, "getMyBalance").get("balance").getAsInt());

        // The done intent is reused as is, so the details screen sees the FROM_EXCHANGE_SUCCESS
        // action and the order's object id.
        final HiMallExchangedDetailsActivity detail = open(HiMallExchangedDetailsActivity.class, done);
        StandInServer.waitFor(() -> text(detail, R.id.tv_pro_name).length() > 0);
        assertEquals("Ann", text(detail, R.id.tv_pro_name_small));
        assertEquals("徐汇区漕溪路1号", text(detail, R.id.tv_pro_address_small));
        assertEquals("数量：2", text(detail, R.id.tv_count));
        assertEquals("合计：100 Hi币", text(detail, R.id.tv_all_money));

        // The address is kept for the next form.
        assertEquals("徐汇区漕溪路1号", text(form(ann, 1, -1), R.id.tv_pro_address_small));

        final HiMallHistoryListActivity history = open(HiMallHistoryListActivity.class, new Intent());
        StandInServer.waitFor(() -> Shop.count(history, R.id.rl_list) > 0);
        Shop.row(history, R.id.rl_list, 0).performClick();
        Intent again = next(history, HiMallExchangedDetailsActivity.class);
        assertEquals(HiMallExchangedDetailsActivity.FROM_HISTORY_LIST, again.getAction());
        // The defaults differ (0 and 1), so the assertion fails if either intent lacks the extra.
        assertEquals(done.getLongExtra(HiMallExchangedDetailsActivity.EXTRA_OBJID, 0),
                again.getLongExtra(HiMallExchangedDetailsActivity.EXTRA_OBJID, 1));
    }
}
