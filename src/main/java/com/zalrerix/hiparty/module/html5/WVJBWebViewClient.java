/*
 * The constructor turns on JavaScript and adds the interface, but the WebView must also be given
 * this client for onPageFinished to inject the page's script. Incoming calls arrive on the
 * WebView's JavaScript thread in BridgeInterface.send and are posted to the main looper. From
 * there handleMessage looks up the named handler in messageHandlers and gives it a response
 * callback. Both answers and native calls go out through sendToPage, which calls
 * _handleMessageFromNative with a JSON literal.
 */
package com.zalrerix.hiparty.module.html5;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Native half of the JS bridge. The page's half (assets/WebViewJavascriptBridge.js, injected when a
 * page finishes loading) sends {handlerName, data, callbackId} as JSON to the "WVJBInterface"
 * object; the named handler gets the data's JSON text and answers through its callback, which
 * calls back into the page with {responseId, responseData}. Native code calls page handlers with
 * {handlerName, data}.
 */
public class WVJBWebViewClient extends WebViewClient {

    private static final String TAG = "WVJBWebViewClient";
    private static final String INTERFACE = "WVJBInterface";
    private static final String BRIDGE_SCRIPT = "WebViewJavascriptBridge.js";

    public interface WVJBResponseCallback {
        void callback(Object data);
    }

    public interface WVJBHandler {
        void request(Object data, WVJBResponseCallback callback);
    }

    protected WebView webView;
    /**
     * Looked up in handleMessage, which runs on the main thread.
     */
    private final Map<String, WVJBHandler> messageHandlers = new HashMap<String, WVJBHandler>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    private String bridgeScript;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public WVJBWebViewClient(WebView webView) {
        this.webView = webView;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new BridgeInterface(), INTERFACE);
    }

    public void registerHandler(String handlerName, WVJBHandler handler) {
        // A null name or handler is ignored without notice; registering the same name again
        // replaces the earlier handler.
        if (handlerName != null && handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    /** Calls the page's handler of that name with the data (sent as JSON). */
    public void callHandler(String handlerName, Object data) {
        JsonObject message = new JsonObject();
        message.addProperty("handlerName", handlerName);
        // A null data value becomes JSON null, so the page receives "data":null.
        message.add("data", gson.toJsonTree(data));
        sendToPage(message);
    }

    public void executeJavascript(String script) {
        // evaluateJavascript exists from KitKat on; older versions run the script as a javascript:
        // URL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(script, null);
        } else {
            webView.loadUrl("javascript:" + script);
        }
    }

    private void sendToPage(JsonObject message) {
        // The message text is a JSON object literal, which is also a valid JavaScript expression,
        // so it is placed in the call without quoting.
        executeJavascript("WebViewJavascriptBridge._handleMessageFromNative(" + message.toString() + ");");
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Each new page starts without the bridge, so the script is injected after every load. It
        // is read from assets only once and cached.
        String script = getBridgeScript();
        if (script != null) {
            executeJavascript(script);
        }
    }

    private String getBridgeScript() {
        if (bridgeScript == null) {
            try {
                InputStream in = webView.getContext().getAssets().open(BRIDGE_SCRIPT);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                in.close();
                // If reading fails, bridgeScript stays null, nothing is injected, and the read is
                // tried again on the next page.
                bridgeScript = out.toString("UTF-8");
            } catch (IOException e) {
                Log.e(TAG, "cannot read " + BRIDGE_SCRIPT, e);
            }
        }
        return bridgeScript;
    }

    /** Handles one message from the page on the main thread. */
    private void handleMessage(String messageJson) {
        JsonObject message;
        try {
            // JsonParser throws on malformed text, and getAsJsonObject throws when the text is not
            // an object; both are RuntimeExceptions, so the catch logs the message and drops it.
            message = new JsonParser().parse(messageJson).getAsJsonObject();
        } catch (RuntimeException e) {
            Log.e(TAG, "bad message: " + messageJson);
            return;
        }
        String handlerName = message.has("handlerName") ? message.get("handlerName").getAsString() : null;
        WVJBHandler handler = handlerName == null ? null : messageHandlers.get(handlerName);
        if (handler == null) {
            Log.e(TAG, "no handler for message: " + messageJson);
            return;
        }
        JsonElement data = message.get("data");
        JsonElement callbackId = message.get("callbackId");
        // A missing callbackId or a JSON null one leaves responseId null.
        final String responseId = callbackId == null || callbackId.isJsonNull() ? null : callbackId.getAsString();
        WVJBResponseCallback callback = new WVJBResponseCallback() {
            @Override
            public void callback(Object responseData) {
                // A page that asked for no answer gets none.
                if (responseId != null) {
                    JsonObject response = new JsonObject();
                    response.addProperty("responseId", responseId);
                    response.add("responseData", gson.toJsonTree(responseData));
                    sendToPage(response);
                }
            }
        };
        // Handlers get the data as JSON text rather than as a parsed value: an object arrives as
        // {"a":1}, and the string x arrives with its quotes as "x". Missing or null data arrives
        // as null.
        handler.request(data == null || data.isJsonNull() ? null : data.toString(), callback);
    }

    public class BridgeInterface {
        @JavascriptInterface
        public void send(final String messageJson) {
            // JavascriptInterface methods are called off the UI thread, so the message is posted
            // to the main thread before the handlers and the WebView are touched.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleMessage(messageJson);
                }
            });
        }
    }
}
