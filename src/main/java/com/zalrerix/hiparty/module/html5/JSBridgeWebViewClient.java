/*
 * Sets up a WebView for a JavaScript bridge and wires it to an HtmlActivity. The constructor hands
 * the view to the bridge base class, applies the WebView settings, and installs this object as the
 * view's WebViewClient. It also installs a WebChromeClient that forwards page titles to the
 * activity. It then registers one native handler per command name that page scripts can call.
 * After every finished page load it defines window.appVersion in the page and then notifies an
 * optional listener.
 */
package com.zalrerix.hiparty.module.html5;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zalrerix.hiparty.common.config.Global;
import com.zalrerix.hiparty.module.html5.wvjbHandler.AlbumHandler;
import com.zalrerix.hiparty.module.html5.wvjbHandler.CloseModuleHandler;
import com.zalrerix.hiparty.module.html5.wvjbHandler.ClosePageHandler;
import com.zalrerix.hiparty.module.html5.wvjbHandler.DateBoxValueHandler;
import com.zalrerix.hiparty.module.html5.wvjbHandler.GetExternalVariableHandler;
import com.zalrerix.hiparty.module.html5.wvjbHandler.GetResumeParamHandler;
import com.zalrerix.hiparty.module.html5.wvjbHandler.GetStartupParamHandler;
import com.zalrerix.hiparty.module.html5.wvjbHandler.JumpToHandler;
import com.zalrerix.hiparty.module.html5.wvjbHandler.ListLocalStorageHandler;
import com.zalrerix.hiparty.module.html5.wvjbHandler.LoadingStatusParamHandler;
import com.zalrerix.hiparty.module.html5.wvjbHandler.LogHandler;
import com.zalrerix.hiparty.module.html5.wvjbHandler.PicturesHandler;
import com.zalrerix.hiparty.module.html5.wvjbHandler.PromptHandler;
import com.zalrerix.hiparty.module.html5.wvjbHandler.RemoveLocalStorageHandler;
import com.zalrerix.hiparty.module.html5.wvjbHandler.SetBtnsHandler;
import com.zalrerix.hiparty.module.html5.wvjbHandler.SetLocalStorageHandler;
import com.zalrerix.hiparty.module.html5.wvjbHandler.ShareHandler;
import com.zalrerix.hiparty.module.html5.wvjbHandler.ShowBannerTipsHandler;
import com.zalrerix.hiparty.module.html5.wvjbHandler.TitleBarHandler;
import com.zalrerix.hiparty.module.html5.wvjbHandler.UpdateExternalVariableHandler;

public class JSBridgeWebViewClient extends WVJBWebViewClient {

    private HtmlActivity mHtmlActivity;
    private ActivityResultDispatcher mActivityResultDispatcher;

    public interface OnPageStatusListener {
        void onPageFinished(WebView webView, String url);
    }

    private OnPageStatusListener mOnPageStatusListener;

    public JSBridgeWebViewClient(ActivityResultDispatcher activityResultDispatcher, WebView webView,
                                 HtmlActivity context) {
        super(webView);
        // Must be assigned before registerHandler runs, because the GET_PICTURES handler is built
        // with this field; if the two were reordered, that handler would receive null.
        this.mActivityResultDispatcher = activityResultDispatcher;
        this.mHtmlActivity = context;
        // Settings and client installation come before handler registration, so the view is fully
        // configured before any command can arrive.
        initWebView(webView);
        registerHandler(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(WebView mWebView) {

        // Remote debugging of WebView contents is turned on only for debuggable builds on KitKat
        // or later, where this call exists. Being static, it applies to every WebView in the
        // process, not just this one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (mWebView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setAllowContentAccess(true);
        mWebView.getSettings().setAllowFileAccess(true);
        // These two file-URL access setters exist only from Jelly Bean, hence the version guards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mWebView.getSettings().setAllowFileAccessFromFileURLs(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mWebView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        }
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setGeolocationEnabled(true);

        mWebView.getSettings().setUseWideViewPort(true);// 支持手机分辨率的宽度
        // Together with the wide viewport and overview mode, this makes pages lay out at device
        // width and start zoomed out to fit the screen.
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        // Disabling the cache mode and then clearCache(true), which also removes disk files, makes
        // each load fetch fresh content from the network.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Installing this object as the client is what makes the overridden onPageFinished below
        // receive callbacks.
        mWebView.setWebViewClient(this);
        mWebView.clearCache(true);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Whatever title the loaded page declares replaces the activity's title each time
                // the page reports one.
                mHtmlActivity.setTitle(title, true);
            }
        });
    }


    /**
     * Each string is a command name that page scripts send through the bridge, mapped to the
     * handler that serves it. Every handler except CLOSE_MODULE gets the activity, and
     * GET_PICTURES also gets the activity-result dispatcher.
     */
    private void registerHandler(final HtmlActivity htmlActivity) {
        //获取初始化参数
        registerHandler("GET_STARTUP_PARAM", new GetStartupParamHandler(htmlActivity));
        //获取re-open参数
        registerHandler("GET_RESUME_PARAM", new GetResumeParamHandler(htmlActivity));
        //关闭Web模块
        registerHandler("CLOSE_PAGE", new ClosePageHandler(htmlActivity));
        //指定页面跳转
        registerHandler("JUMP_TO", new JumpToHandler(htmlActivity));
        //配置Native标题栏
        registerHandler("SET_TITLE_BAR", new TitleBarHandler(htmlActivity));
        //标准日志输出
        registerHandler("LOG", new LogHandler(htmlActivity));
        //页面中间提示
        registerHandler("SHOW_BANNERTIPS", new ShowBannerTipsHandler(htmlActivity));
        //数据提交状态提示
        registerHandler("SET_LOADING_STATUS", new LoadingStatusParamHandler(htmlActivity));
        //获取外部变量
        registerHandler("LIST_EXTERNAL_VARIABLE", new GetExternalVariableHandler(htmlActivity));
        //更新外部变量
        registerHandler("UPDATE_EXTERNAL_VARIABLE", new UpdateExternalVariableHandler(htmlActivity));
        //获取一项或者全部本地数据项
        registerHandler("LIST_LOCAL_STORAGE", new ListLocalStorageHandler(htmlActivity));
        //更新一项本地数据项
        registerHandler("SET_LOCAL_STORAGE", new SetLocalStorageHandler(htmlActivity));
        //删除一项或者全部本地数据项
        registerHandler("REMOVE_LOCAL_STORAGE", new RemoveLocalStorageHandler(htmlActivity));
        //标题栏按钮设置
        registerHandler("SET_BTNS", new SetBtnsHandler(htmlActivity));
        //关闭全部H5模块
        registerHandler("CLOSE_MODULE", new CloseModuleHandler());
        //提示框
        registerHandler("PROMPT", new PromptHandler(htmlActivity));
        //GET_DATEBOX_VALUE
        registerHandler("GET_DATEBOX_VALUE", new DateBoxValueHandler(htmlActivity));
        //GET_PICTURES
        registerHandler("GET_PICTURES", new PicturesHandler(mActivityResultDispatcher , htmlActivity));
        //SHOW_ALBUM
        registerHandler("SHOW_ALBUM", new AlbumHandler(htmlActivity));
        //分享
        registerHandler("SHOW_SHARE_PANEL", new ShareHandler(htmlActivity));

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // This runs after every finished load, because a navigation discards earlier window
        // properties. It runs after super, so the base class finishes its own page handling first.
        // For example, a Global.version of 2.1.0 produces the script window.appVersion = '2.1.0';.
        executeJavascript("window.appVersion = '" + Global.version + "';");
        // The listener is optional; with none set, only the version injection happens.
        if (mOnPageStatusListener != null) {
            mOnPageStatusListener.onPageFinished(view, url);
        }
    }

    /**
     * Only one listener is held: a new call replaces the previous one, and passing null stops
     * notifications.
     */
    public void setOnPageStatusListener(OnPageStatusListener onPageStatusListener) {
        this.mOnPageStatusListener = onPageStatusListener;
    }
}
