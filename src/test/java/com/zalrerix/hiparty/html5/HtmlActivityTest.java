/*
 * Opens HtmlActivity the way the app does, through HtmlActivity.startup from a host screen, then
 * builds the screen from the intent that host started for result. One test lets the bundle install
 * finish and checks the files under filesDir/h5/<app>, the loaded file URL, the progress text and
 * the script run when the page finishes. The other test covers the retry path for an unknown app
 * name, using the tag on rl_root as the sign that a retry is armed. It also checks that a full
 * address is loaded as given.
 */
package com.zalrerix.hiparty.html5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.ServerTest;
import com.zalrerix.hiparty.StandInServer;
import com.zalrerix.hiparty.common.config.Config;
import com.zalrerix.hiparty.module.html5.HtmlActivity;
import com.zalrerix.hiparty.module.sign.FeedBackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The H5 screen: an app bundle installed by H5AppLoader from the server stand-in, then its page opened. */
@RunWith(RobolectricTestRunner.class)
public class HtmlActivityTest extends ServerTest {

    private static HtmlActivity startup(String appName, String page) {
        // FeedBackActivity serves only as the host whose started intent is captured.
        FeedBackActivity host = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        HtmlActivity.startup(host, Config.APP_SERVER_URL, appName, page);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(HtmlActivity.class, intent).setup().get();
    }

    @Test
    public void installsTheAppAndOpensTheAskedPage() throws Exception {
        HtmlActivity activity = startup("app-static", "agreement.html");
        final WebView webView = (WebView) activity.findViewById(R.id.webView);
        // The install runs after setup, so the checks wait until a URL has been loaded.
        StandInServer.waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null);
        File page = new File(App.getInstance().getFilesDir(), "h5/app-static/agreement.html");
        assertEquals("file://" + page.getAbsolutePath(), shadowOf(webView).getLastLoadedUrl());
        assertTrue(new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8).contains("用户协议"));
        // help.html exists though only agreement.html was asked for, so the whole bundle has been
        // unpacked.
        assertTrue(new File(page.getParentFile(), "help.html").exists());
        assertEquals("100%", ((TextView) activity.findViewById(R.id.tv_progress_text)).getText().toString());
        // No page really loads here, so onPageFinished is called by hand. The script it evaluates
        // must set window.appVersion.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("window.appVersion"));
    }

    @Test
    public void aMissingAppOffersARetryAndWebAddressesLoadDirectly() {
        HtmlActivity activity = startup("no-such-app", "index.html");
        final TextView step = (TextView) activity.findViewById(R.id.tv_load_step_text);
        StandInServer.waitFor(() -> "点击重新加载".contentEquals(step.getText()));
        View root = activity.findViewById(R.id.rl_root);
        // A non-null tag marks the retry as armed. A click clears it and hides the step text, and
        // the next failure sets it again.
        assertNotNull(root.getTag());
        root.performClick();
        assertNull(root.getTag());
        assertEquals(View.GONE, step.getVisibility());
        StandInServer.waitFor(() -> root.getTag() != null);
        // No URL is loaded for the missing app, even after the retry.
        assertNull(shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());

        // When the page argument is a full server address, the screen loads it as given.
        HtmlActivity web = startup("", Config.APP_SERVER_URL + "/h5/wine/index.html");
        assertEquals(Config.APP_SERVER_URL + "/h5/wine/index.html",
                shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
