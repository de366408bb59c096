/*
 * Drives HtmlActivity's JavaScript bridge with no page and no server. send builds the JSON message
 * a page would pass to the WVJBInterface object, then reads back the last _handleMessageFromNative
 * call the screen evaluated. Answers to a message with a callbackId sit in that call's
 * responseData. Handler calls such as btnClickHandler or onResumeHandler appear there with
 * handlerName and data. Every screen is built through open, and screens started by a handler are
 * built from the intent Robolectric captured, with results delivered by receiveResult.
 */
package com.zalrerix.hiparty.html5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.config.Config;
import com.zalrerix.hiparty.common.view.ShareDialog;
import com.zalrerix.hiparty.module.html5.HtmlActivity;
import com.zalrerix.hiparty.module.html5.WVJBWebViewClient;
import com.zalrerix.hiparty.module.html5.h5Util.photo.BarPhotoListActivity;
import com.zalrerix.hiparty.service.localservice.UserPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** Each bridge handler of the H5 screen, answering a message sent as a page sends it. */
@RunWith(RobolectricTestRunner.class)
public class BridgeHandlersTest {

    /**
     * Holds every screen built by open, including those built from captured intents, so
     * closeScreens tears down each one after its test.
     */
    private final List<ActivityController<HtmlActivity>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<HtmlActivity> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    private HtmlActivity open(Intent intent) {
        ActivityController<HtmlActivity> controller = Robolectric.buildActivity(HtmlActivity.class, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * Default screen: the wine app at index.html.
     */
    private HtmlActivity open() {
        return open(new Intent().putExtra(HtmlActivity.APP_NAME, "wine").putExtra(HtmlActivity.STARTUP_PAGE, "index.html"));
    }

    /** Sends a message as the page's bridge script does, and returns the page call it causes. */
    private static JsonObject send(HtmlActivity activity, String handler, String data, boolean answer) {
        // data is pasted into the message unparsed, so it must already be JSON text such as null
        // or an object. cb_1 is added only when the test wants an answer.
        WebView webView = (WebView) activity.findViewById(R.id.webView);
        String message = "{\"handlerName\":\"" + handler + "\",\"data\":" + data
                + (answer ? ",\"callbackId\":\"cb_1\"}" : "}");
        ((WVJBWebViewClient.BridgeInterface) shadowOf(webView).getJavascriptInterface("WVJBInterface")).send(message);
        // Idling the main looper runs work the handler posted before the last evaluated script is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // This is the last evaluated call, which stays the earlier one if this message caused
        // none.
        return lastPageCall(activity);
    }

    private static JsonObject lastPageCall(HtmlActivity activity) {
        String js = shadowOf((WebView) activity.findViewById(R.id.webView)).getLastEvaluatedJavascript();
        // Null when nothing was evaluated or the last script was not a call to the page bridge.
        if (js == null || !js.contains("_handleMessageFromNative(")) {
            return null;
        }
        // The JSON is taken between the first ( and the last ). For a script ending in
        // _handleMessageFromNative({"responseData":true}) the parsed object is
        // {"responseData":true}.
        return new JsonParser().parse(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')'))).getAsJsonObject();
    }

    @Test
    public void navigationStartupParamsJumpCloseResumeAndCloseModule() {
        HashMap<String, Object> param = new HashMap<>();
        // The startup parameter travels as a HashMap extra and comes back under param, next to
        // fromPageUrl.
        param.put("barId", "7");
        HtmlActivity first = open(new Intent().putExtra(HtmlActivity.APP_NAME, "wine")
                .putExtra(HtmlActivity.STARTUP_PAGE, "/index.html").putExtra(HtmlActivity.FROM_PAGE_URL, "home")
                .putExtra(HtmlActivity.STARTUP_PARAMETER, param));
        JsonObject startup = send(first, "GET_STARTUP_PARAM", "null", true).getAsJsonObject("responseData");
        assertEquals("home", startup.get("fromPageUrl").getAsString());
        assertEquals("7", startup.getAsJsonObject("param").get("barId").getAsString());

        // JUMP_TO starts another HtmlActivity for result with request code 0. The second screen,
        // built from that intent, loads mywine.html from the same app's folder under the files
        // dir.
        send(first, "JUMP_TO", "{\"pageFrom\":\"index.html\",\"pageTo\":\"mywine.html\",\"extra\":{\"k\":\"v\"}}", false);
        ShadowActivity.IntentForResult jump = shadowOf(first).getNextStartedActivityForResult();
        assertEquals(0, jump.requestCode);
        HtmlActivity second = open(jump.intent);
        String url = shadowOf((WebView) second.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals("file://" + App.getInstance().getFilesDir().getAbsolutePath() + "/h5/wine/mywine.html", url);

        // CLOSE_PAGE finishes with RESULT_OK and carries extra. Delivering that result to the
        // first screen makes it call onResumeHandler naming the closed page, and GET_RESUME_PARAM
        // then returns the extra.
        send(second, "CLOSE_PAGE", "{\"pageTo\":\"index.html\",\"pageFrom\":\"mywine.html\",\"extra\":{\"n\":\"1\"}}", false);
        assertTrue(second.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(second).getResultCode());
        shadowOf(first).receiveResult(jump.intent, Activity.RESULT_OK, shadowOf(second).getResultIntent());
        JsonObject resume = lastPageCall(first);
        assertEquals("onResumeHandler", resume.get("handlerName").getAsString());
        assertEquals("mywine.html", resume.getAsJsonObject("data").get("pageFrom").getAsString());
        assertEquals("1", send(first, "GET_RESUME_PARAM", "null", true).getAsJsonObject("responseData")
                .getAsJsonObject("extra").get("n").getAsString());

        // A third screen is built from the same jump intent. CLOSE_MODULE sent to it also finishes
        // the first screen, with RESULT_OK.
        HtmlActivity third = open(jump.intent);
        send(third, "CLOSE_MODULE", "{\"pageFrom\":\"mywine.html\"}", false);
        assertTrue(third.isFinishing());
        assertTrue(first.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(first).getResultCode());
    }

    @Test
    public void closePageWithoutDataClosesThePage() {
        HtmlActivity activity = open();
        // A data of null still closes the page with RESULT_OK.
        send(activity, "CLOSE_PAGE", "null", false);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void titleButtonsBannerLoadingPromptDateAndLog() {
        HtmlActivity activity = open();
        send(activity, "SET_TITLE_BAR", "{\"title\":\"Wine list\",\"isHideBar\":false}", false);
        assertEquals("Wine list", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());

        // Button id 10 becomes the right_first menu item, and selecting it sends btnClickHandler
        // with data 10.
        send(activity, "SET_BTNS", "{\"btns\":[{\"id\":0,\"label\":\"back\"},{\"id\":10,\"label\":\"Send\"}]}", false);
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        assertEquals("Send", toolbar.getMenu().findItem(R.id.right_first).getTitle().toString());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.right_first));
        JsonObject click = lastPageCall(activity);
        assertEquals("btnClickHandler", click.get("handlerName").getAsString());
        assertEquals(10, click.get("data").getAsInt());
        // The toolbar's ImageButton is clicked directly. It sends id 0 to the page, and the screen
        // stays open.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertEquals(0, lastPageCall(activity).get("data").getAsInt());
        assertFalse(activity.isFinishing());
        // ids 11 to 15 go to a popup under the right button
        send(activity, "SET_BTNS", "{\"btns\":[{\"id\":10,\"label\":\"More\"},{\"id\":11,\"label\":\"Mine\"}]}", false);
        // With ids 10 and 11, the right item opens a list popup once the looper runs, and its
        // position 1 answers 11.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.right_first));
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.ListView popup = (android.widget.ListView) org.robolectric.shadows.ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        assertEquals(2, popup.getCount());
        popup.getAdapter().getView(1, null, popup).performClick();
        assertEquals(11, lastPageCall(activity).get("data").getAsInt());

        send(activity, "SHOW_BANNERTIPS", "{\"level\":4,\"message\":\"Failed\",\"type\":1}", false);
        assertEquals("Failed", ((TextView) activity.findViewById(R.id.banner_tips)).getText().toString());

        send(activity, "SET_LOADING_STATUS", "{\"isShow\":true}", false);
        // The dialog captured after isShow true must be the same one hidden by isShow false.
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        send(activity, "SET_LOADING_STATUS", "{\"isShow\":false}", false);
        assertFalse(wait.isShowing());

        send(activity, "PROMPT", "{\"message\":\"Sure?\",\"type\":2}", true);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Sure?", ((TextView) confirm.findViewById(R.id.tv_content)).getText().toString());
        // Type 2 offers tv_cancel, which answers false. Type 1 is answered true through tv_sure.
        confirm.findViewById(R.id.tv_cancel).performClick();
        assertFalse(lastPageCall(activity).get("responseData").getAsBoolean());
        // Idled between prompts so work queued by the first dialog runs before the second is
        // opened and looked up.
        shadowOf(Looper.getMainLooper()).idle();
        send(activity, "PROMPT", "{\"message\":\"Done\",\"type\":1}", true);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertTrue(lastPageCall(activity).get("responseData").getAsBoolean());

        send(activity, "GET_DATEBOX_VALUE", "{\"year\":2016,\"month\":3,\"date\":5}", true);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The message's month 3 shows as DatePicker month 2, because DatePicker months count from
        // 0.
        assertEquals(2, picker.getDatePicker().getMonth());
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        JsonObject date = lastPageCall(activity).getAsJsonObject("responseData");
        // JsonElement.toString keeps quotes on strings. The joined "2016-3-5" therefore also shows
        // that year, month and date come back as numbers, with the month one-based again.
        assertEquals("2016-3-5", date.get("year") + "-" + date.get("month") + "-" + date.get("date"));

        send(activity, "LOG", "{\"level\":\"e\",\"message\":\"from page\"}", false);
        // A message with level e is logged under the tag htmlActivity.
        assertEquals("from page", org.robolectric.shadows.ShadowLog.getLogsForTag("htmlActivity").get(0).msg);
    }

    @Test
    public void externalVariablesAndLocalStorage() {
        // Saved before the screen opens, so the values asked for below are already stored.
        UserPrefs prefs = UserPrefs.get(App.getInstance());
        prefs.setUserId(42);
        prefs.setNickname("Ann");
        prefs.setAccessToken("tok");
        prefs.save();
        HtmlActivity activity = open();
        // All requested keys are answered together in one object keyed by name.
        JsonObject vars = send(activity, "LIST_EXTERNAL_VARIABLE",
                "{\"keys\":[\"LOGIN_USER_ID\",\"CURRENT_USER_NICK_NAME\",\"API_ROOT_PATH\",\"API_BASE_PARAM\",\"SEND_WINE_ORDERNO\"]}",
                true).getAsJsonObject("responseData");
        assertEquals(42, vars.get("LOGIN_USER_ID").getAsInt());
        assertEquals("Ann", vars.get("CURRENT_USER_NICK_NAME").getAsString());
        assertEquals(Config.WEB_API_ROOT, vars.get("API_ROOT_PATH").getAsString());
        assertEquals(2, vars.getAsJsonObject("API_BASE_PARAM").get("channel").getAsInt());
        assertEquals("tok", vars.getAsJsonObject("API_BASE_PARAM").get("accessToken").getAsString());
        assertTrue(vars.get("SEND_WINE_ORDERNO").getAsString().contains("3001"));
        // The update is reported through the banner as ok followed by the new value, giving okx.
        send(activity, "UPDATE_EXTERNAL_VARIABLE", "{\"key\":\"API_ROOT_PATH\",\"value\":\"x\"}", false);
        assertEquals("okx", ((TextView) activity.findViewById(R.id.banner_tips)).getText().toString());

        // Key b is written twice, and the later value 3 wins.
        send(activity, "SET_LOCAL_STORAGE", "{\"groupKey\":\"g\",\"key\":\"a\",\"value\":\"1\"}", false);
        send(activity, "SET_LOCAL_STORAGE", "{\"groupKey\":\"g\",\"key\":\"b\",\"value\":\"2\"}", false);
        send(activity, "SET_LOCAL_STORAGE", "{\"groupKey\":\"g\",\"key\":\"b\",\"value\":\"3\"}", false);
        String list = "{\"groupKey\":\"g\",\"keys\":[\"a\",\"b\",\"c\"]}";
        // Answers follow the order of keys, with null for a key never set, here c.
        assertEquals("[\"1\",\"3\",null]", send(activity, "LIST_LOCAL_STORAGE", list, true).get("responseData").toString());
        send(activity, "REMOVE_LOCAL_STORAGE", "{\"groupKey\":\"g\",\"key\":\"a\"}", false);
        assertEquals("[null,\"3\",null]", send(activity, "LIST_LOCAL_STORAGE", list, true).get("responseData").toString());
        // Removing with only groupKey clears every key of the group.
        send(activity, "REMOVE_LOCAL_STORAGE", "{\"groupKey\":\"g\"}", false);
        assertEquals("[null,null,null]", send(activity, "LIST_LOCAL_STORAGE", list, true).get("responseData").toString());
    }

    @Test
    public void picturesAlbumAndSharePanel() {
        HtmlActivity activity = open();
        // getPicsType 1 opens the picture picker for result with a cap of 9. The chosen paths come
        // back in order as responseData.
        send(activity, "GET_PICTURES", "{\"getPicsType\":1}", true);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(9, pick.intent.getIntExtra("max_select_count", 0));
        Intent chosen = new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList("/a.jpg", "/b.jpg")));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, chosen);
        assertEquals("[\"/a.jpg\",\"/b.jpg\"]", lastPageCall(activity).get("responseData").toString());

        // SHOW_ALBUM starts BarPhotoListActivity with the URL list as its BARLIST extra.
        send(activity, "SHOW_ALBUM", "{\"imgUrls\":[\"u1\",\"u2\"],\"showIndex\":1}", false);
        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals(BarPhotoListActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(Arrays.asList("u1", "u2"), album.getSerializableExtra(BarPhotoListActivity.BARLIST));

        // The share panel is shown as a ShareDialog.
        send(activity, "SHOW_SHARE_PANEL", "{\"content\":\"c\",\"title\":\"t\",\"url\":\"http://h/p\",\"imageUrl\":\"\"}", false);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
