/*
 * Shows an HTML5 page in a WebView and bridges it to native code through JSBridgeWebViewClient.
 * The page is a direct URL, an app fetched through H5AppLoader, or a page in the local app folder.
 * startup and jumpTo launch instances with intent extras that getIntentParams reads back. A child
 * opened by jumpTo uses request code 0 and returns RESULT_OK, so the dispatcher routes its result
 * to handle, which runs the page's resume handler. A static stack of weak references lets closeApp
 * finish every open page. A loading overlay with a tap-to-retry state covers the web view until
 * the page finishes.
 */
package com.zalrerix.hiparty.module.html5;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseActivity;
import com.zalrerix.hiparty.common.view.BannerTips;
import com.zalrerix.hiparty.module.html5.loader.H5AppLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class HtmlActivity extends BaseActivity implements ActivityResultHandler {

	public static final String IS_STARTUP = "IS_STARTUP";
	public static final String APP_NAME = "APP_NAME";
	public static final String APP_TITLE = "APP_TITLE";
	public static final String APP_SERVER_URL = "APP_SERVER_URL";
	public static final String FROM_PAGE_URL = "FROM_PAGE_URL";
	public static final String STARTUP_PAGE = "STARTUP_PAGE";
	public static final String STARTUP_PARAMETER = "STARTUP_PARAMETER";
	public static final String CLOSE_PARAM = "CLOSE_PARAM";

	/**
	 * Weak references let finished pages be collected; onCreate pushes and onDestroy removes, so
	 * closeApp sees open pages newest first.
	 */
	private static final Stack<WeakReference<HtmlActivity>> HtmlActivities = new Stack<WeakReference<HtmlActivity>>();

	private String appName;
	private String appTitle;
	private String appServerUrl;
	private String startupPage;
	private HashMap startupParameter;
	private String fromPageUrl;
	/**
	 * Last close parameter returned by a child page; it is kept when a result arrives with no
	 * data.
	 */
	private PageParameter closeParam;
	private boolean isStartup;

	@InjectView(R.id.webView) WebView webView;
	@InjectView(R.id.rl_root) ViewGroup rootPanel;
	@InjectView(R.id.rl_loading_group) View loadingGroup;
	@InjectView(R.id.iv_loading_image) ImageView loadingImage;
	@InjectView(R.id.tv_progress_text) TextView progressText;
	@InjectView(R.id.tv_load_step_text) TextView loadStepText;

	private H5AppLoader mH5AppLoader;
	private JSBridgeWebViewClient webViewClient;
	private WeakReference<HtmlActivity> weakSelf;
	private ActivityResultDispatcher mActivityResultDispatcher;
	private ListPopupWindow mPopupMenu;
	private Menu mMenu;
	/**
	 * Right toolbar popup rows; when empty, tapping the right button sends id 10 straight to the
	 * page.
	 */
	private List<ItemPopup> mItemPopupList = new ArrayList<ItemPopup>();
	private final static String ON_BUTTON_CLICK_HANDLER = "btnClickHandler";
	private final static String ON_RESUME_HANDLER = "onResumeHandler";


	public HtmlActivity() {
		// One reference object is kept because Stack.remove compares WeakReference by identity, so
		// onDestroy must pass the same object onCreate pushed.
		weakSelf = new WeakReference<HtmlActivity>(this);
		mActivityResultDispatcher = new ActivityResultDispatcher();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		HtmlActivities.push(weakSelf);
		super.onCreate(savedInstanceState);
		// Extras must be read before setTitle, which falls back to "Loading" only when the title
		// extra is empty.
		getIntentParams();
		setContentView(R.layout.activity_html);
		setTitle(getAppTitle(), true);
		// Views are injected before the bridge client is built, so the client gets a non-null
		// webView.
		ButterKnife.inject(this);
		// Registering itself sends results with request code 0 and RESULT_OK, as returned by pages
		// opened through jumpTo, to handle.
		mActivityResultDispatcher.addActivityResultHandler(this);
		webViewClient = new JSBridgeWebViewClient(mActivityResultDispatcher,webView, this);
		webViewClient.setOnPageStatusListener(new JSBridgeWebViewClient.OnPageStatusListener() {
			@Override
			public void onPageFinished(WebView view, String url) {
				Animation animation = AnimationUtils.loadAnimation(HtmlActivity.this, R.anim.umeng_socialize_fade_in);
				animation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						// The overlay is hidden and the web view shown fully transparent, so the
						// fade starts from nothing.
						if (loadingGroup != null) {
							loadingGroup.setVisibility(View.GONE);
							webView.setAlpha(0);
							webView.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// All three views are checked because the callback can run after they are
						// gone; once removed, the overlay stays off the root.
						if (webView != null && rootPanel != null && loadingGroup != null) {
							webView.setAlpha(1);
							rootPanel.removeView(loadingGroup);
						}
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}
				});
				if (webView != null) {
					webView.setAnimation(animation);
				}
			}
		});
		
		// The loader reads the server URL from the field each time it asks, so it sees the value
		// set by getIntentParams.
		mH5AppLoader = new H5AppLoader(new H5AppLoader.Setting() {
			@Override
			public Context getContext() {
				return HtmlActivity.this;
			}

			@Override
			public String getAppServerUrl() {
				return appServerUrl;
			}
		});

		rootPanel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only AppLoadCallback.onError sets a tag, so a tap reloads only after a failed
				// load; startupLoadUrl clears the tag, giving one retry per failure.
				if (rootPanel.getTag() != null) {
					startupLoadUrl();
				}
			}
		});

		// Runs after the loader exists, since the isStartup branch needs it.
		startupLoadUrl();
		
		// The toolbar back button and the back key both return RESULT_OK, which the parent page's
		// dispatcher needs before it calls handle.
		setOnBackBtnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(Activity.RESULT_OK);
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(KeyEvent.KEYCODE_BACK == keyCode){
			setResult(Activity.RESULT_OK);
		}
		return super.onKeyDown(keyCode, event);
	}

	private String getAppTitle() {
		return TextUtils.isEmpty(appTitle) ? "Loading" : appTitle;
	}
	
	private void getIntentParams() {
		isStartup = getIntent().getBooleanExtra(IS_STARTUP, false);
		appName = getIntent().getStringExtra(APP_NAME);
		appTitle = getIntent().getStringExtra(APP_TITLE);
		appServerUrl = getIntent().getStringExtra(APP_SERVER_URL);
		startupPage = getIntent().getStringExtra(STARTUP_PAGE);
		fromPageUrl = getIntent().getStringExtra(FROM_PAGE_URL);
		startupParameter = (HashMap) getIntent().getSerializableExtra(STARTUP_PARAMETER);
	}

	private void startupLoadUrl() {
		// Resets the overlay to its spinning state and clears the retry tag, so this method is
		// also the retry path.
		rootPanel.setTag(null);
		loadingImage.setImageResource(R.mipmap.h5loading);
		loadingImage.startAnimation(AnimationUtils.loadAnimation(this, R.anim.wait_rotate));
		progressText.setVisibility(View.GONE);
		loadStepText.setVisibility(View.GONE);

		if (!TextUtils.isEmpty(startupPage) && (startupPage.startsWith("http") || startupPage.startsWith("file"))) {
			webView.loadUrl(startupPage);
		} else if (isStartup) {
			AppLoadCallback callback = new AppLoadCallback(this, webView, rootPanel, loadingImage,
					progressText, loadStepText);
			mH5AppLoader.loadApp(appName, callback);
		} else {
			if (TextUtils.isEmpty(startupPage)) {
				BannerTips.show(this, "请提供启动页", 3);
			} else {
				if (startupPage.startsWith("/")) {
					startupPage = startupPage.substring(1);
				}
				webView.loadUrl("file://" + mH5AppLoader.getAppPath(appName) + "/" + startupPage);
			}
		}
	}

    @Override
	protected void onActivityResult(int reqCode, int resCode, Intent data) {
		// Every result goes to the dispatcher; only handlers with matching codes, such as this
		// activity, act on it.
		mActivityResultDispatcher.dispatch(reqCode, resCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mActivityResultDispatcher.clearHandlers();
		HtmlActivities.remove(weakSelf);
	}
	
	/**
	 * Has the framework re-run create and prepare of the options menu.
	 */
	public void onCreateOptionsMenu() {
		supportInvalidateOptionsMenu();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		mMenu = menu;
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
		case R.id.right_first:
			// With no popup rows the button acts as a single action and the page gets id 10.
			if(mItemPopupList.size() == 0){
				triggerButtonClickHandler(10);
				break;
			}
			View mItemView = findViewById(R.id.right_first);
			mPopupMenu = new ListPopupWindow(this);
			mPopupMenu.setAnchorView(mItemView);
			// The popup is rebuilt on every tap, anchored under the right button, 200 pixels wide,
			// and lists mItemPopupList as it is at that moment.
			mPopupMenu.setContentWidth(200);
			MenuAdapter mMenuAdapter = new MenuAdapter(mItemPopupList);
			mPopupMenu.setAdapter(mMenuAdapter);
			mPopupMenu.show();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Static with weak references, so a long load keeps neither the activity nor its views alive;
	 * each callback does nothing once a view it needs is collected.
	 */
	private static class AppLoadCallback implements H5AppLoader.LoadCallback {
		private WeakReference<HtmlActivity> mHtmlActivity;
		private WeakReference<WebView> mWebView;
		private WeakReference<View> mRootPanel;
		private WeakReference<ImageView> mLoadingImage;
		private WeakReference<TextView> mProgressText;
		private WeakReference<TextView> mLoadStepText;

		public AppLoadCallback(HtmlActivity htmlActivity, WebView webView, View rootPanel, ImageView loadingImage,
                               TextView progressText, TextView loadStepText) {

			mHtmlActivity = new WeakReference<HtmlActivity>(htmlActivity);
			mWebView = new WeakReference<WebView>(webView);
			mRootPanel = new WeakReference<View>(rootPanel);
			mLoadingImage = new WeakReference<ImageView>(loadingImage);
			mProgressText = new WeakReference<TextView>(progressText);
			mLoadStepText = new WeakReference<TextView>(loadStepText);
		}

		@SuppressLint("SetTextI18n")
		@Override
		public void reportProgress(int progress, String currentFile, int modifiedType) {
			TextView progressText = mProgressText.get();
			TextView loadStepText = mLoadStepText.get();

			if (progressText != null && loadStepText != null) {
				// Progress and step text appear on the first report below 100; if the first report
				// is exactly 100 they stay hidden.
				if (progress < 100 && progressText.getVisibility() == View.GONE) {
					progressText.setVisibility(View.VISIBLE);
					loadStepText.setVisibility(View.VISIBLE);
				}

				progressText.setText(String.valueOf(progress) + "%");

				// The step label comes from 20-point bands: 35 falls in the 21–40 band and shows
				// the second label, and values over 100 leave the last label in place.
				if (progress <= 20)		loadStepText.setText("加载模版资源...");
				else if (progress <= 40) loadStepText.setText("加载图片资源...");
				else if (progress <= 60) loadStepText.setText("加载文字资源...");
				else if (progress <= 80) loadStepText.setText("加载动画资源...");
				else if (progress <= 100) loadStepText.setText("即将完成加载...");
			}
		}

		@Override
		public void onError(Exception ex) {
			Log.e("loadAppEx", ex.toString());

			View rootPanel = mRootPanel.get();
			TextView progressText = mProgressText.get();
			TextView loadStepText = mLoadStepText.get();
			ImageView loadingImage = mLoadingImage.get();
			HtmlActivity htmlActivity = mHtmlActivity.get();

			if (rootPanel != null && progressText != null && loadingImage != null &&
					loadStepText != null && htmlActivity != null) {
				// The true tag arms the root panel's click listener, so tapping anywhere on it
				// calls startupLoadUrl again.
				rootPanel.setTag(true);
				loadingImage.clearAnimation();
				progressText.setVisibility(View.GONE);
				loadingImage.setImageResource(R.mipmap.h5loadfailure);
				loadingImage.startAnimation(AnimationUtils.loadAnimation(htmlActivity, R.anim.umeng_socialize_fade_in));
				loadStepText.setVisibility(View.VISIBLE);
				loadStepText.setText("点击重新加载");
			}
		}

		@Override
		public void onSuccess(String appPath, String startupPage) {
			HtmlActivity htmlActivity = mHtmlActivity.get();
			WebView webView = mWebView.get();

			if (htmlActivity != null && webView != null) {
				// A page from the intent overrides the loader's page, with any leading slash
				// dropped: "/a.html" loads appPath + "/a.html".
				if (!TextUtils.isEmpty(htmlActivity.startupPage)) {
					if (htmlActivity.startupPage.startsWith("/")) {
						htmlActivity.startupPage = htmlActivity.startupPage.substring(1);
					}
					startupPage = htmlActivity.startupPage;
				}
				webView.loadUrl(appPath + "/" + startupPage);
			}
		}

		@Override
		public void onCancelled() {
			HtmlActivity htmlActivity = mHtmlActivity.get();
			if (htmlActivity != null) {
				BannerTips.show(htmlActivity, "启动被取消", 4);
			}
		}
	}
	
    /** 右上角的触发更多 **/
    private class MenuAdapter extends BaseAdapter{
		// 用于获取item数据项
		List<ItemPopup> mMenuList = new ArrayList<ItemPopup>();

		/**
		 * Holds the list passed in, not a copy, so changes to that list show on the next getView.
		 */
		public MenuAdapter(List<ItemPopup> mMenuList) {
			this.mMenuList = mMenuList;
		}

		@Override
		public int getCount() {
			return mMenuList.size();
		}

		@Override
		public Object getItem(int position) {
			return mMenuList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder viewHolder;

			// Recycled rows reuse their holder and click listener; only the label and position are
			// rebound below.
			if (convertView != null) {
				view = convertView;
				viewHolder = (ViewHolder) view.getTag();
			} else {
				view = View.inflate(parent.getContext(),
						R.layout.item_right_popu, null);
				viewHolder = new ViewHolder();
				viewHolder.mLabelTv = (TextView) view
						.findViewById(R.id.tv_label);
				view.setTag(viewHolder);

				// One listener per row view, given the current position on each bind, so a
				// recycled row reports the item it now shows.
				OnMenuClickListener onMenuClickListener = new OnMenuClickListener();
				view.setOnClickListener(onMenuClickListener);
				viewHolder.mOnMenuClickListener = onMenuClickListener;

			}

			viewHolder.mLabelTv.setText(mMenuList.get(position).label);
			viewHolder.mOnMenuClickListener.setPosition(position);

			return view;
		}

		class ViewHolder {
			TextView mLabelTv;
			OnMenuClickListener mOnMenuClickListener;
		}

		class OnMenuClickListener implements View.OnClickListener {
			int position;

			@Override
			public void onClick(View v) {
				// Sends the row's id to the page's click handler, then closes the popup held in
				// mPopupMenu.
				triggerButtonClickHandler(mMenuList.get(position).id);
				mPopupMenu.dismiss();
			}

			public void setPosition(int position) {
				this.position = position;
			}
		}
	}

	@Override
	public int getRequestCode() {
		// Request code 0 is the one jumpTo uses; together with RESULT_OK below, it selects which
		// results reach handle.
		return 0;
	}

	@Override
	public int getResponseCode() {
		return Activity.RESULT_OK;
	}

	@Override
	public void handle(Intent data) {
		// A result without data keeps the previous closeParam; a result with data but no close
		// extra sets it to null.
		if (data != null) {
			Parcelable param = data.getParcelableExtra(HtmlActivity.CLOSE_PARAM);
			if (param != null) {
				closeParam = (PageParameter) param;
			} else {
				closeParam = null;
			}
		}
		webViewClient.callHandler(ON_RESUME_HANDLER, closeParam);
	}

    public static void startup(Activity activity, String url) {
    	// Only URLs starting with "http" pass; a null url throws NullPointerException here.
    	if (!url.startsWith("http")) {
    		throw new IllegalArgumentException("url不合法");
    	}
    	
    	// An empty app name and server URL are fine because startupLoadUrl loads an http page
    	// directly, before it uses either.
    	startup(activity, "", "", url, null);
    }
    
	public static void startup(Activity activity, String appServerUrl, String appName, String startupPage) {
		startup(activity, appServerUrl, appName, startupPage, null);
	}

	public static void startup(Activity activity, String appServerUrl, String appName, String startupPage,
			Map startupParameter) {
		startup(activity, appServerUrl, appName, startupPage, startupParameter, 0);
	}

	/**
	 * Always sets IS_STARTUP, so a page that is not a URL is fetched through H5AppLoader; the
	 * caller gets the result under requestCode.
	 */
	public static void startup(Activity activity, String appServerUrl, String appName, String startupPage,
			Map startupParameter, int requestCode) {
		Intent intent = new Intent(activity, HtmlActivity.class);
		intent.putExtra(APP_SERVER_URL, appServerUrl);
		intent.putExtra(APP_NAME, appName);
		intent.putExtra(STARTUP_PAGE, startupPage);
		intent.putExtra(IS_STARTUP, true);
		if (startupParameter != null) {
			// The map is copied into a HashMap because intent extras need a Serializable value,
			// and it is read back as HashMap.
			intent.putExtra(STARTUP_PARAMETER, new HashMap(startupParameter));
		}
		activity.startActivityForResult(intent, requestCode);
	}
	
	public String getAppName() {
		return appName;
	}
	
	public String getAppServerUrl() {
		return appServerUrl;
	}

	public String getFromPageUrl() {
		return fromPageUrl;
	}
	
	public HashMap getStartupParameter() {
		return startupParameter;
	}

	public PageParameter getCloseParam() {
		return closeParam;
	}

	public void setToolBarRightButtons(List<ItemPopup> itemPopupList) {
		mItemPopupList = itemPopupList;
	}
	
	/**
	 * Child pages share this app's server and name but omit IS_STARTUP, so they load from the
	 * local app folder; request code 0 brings their result back to handle.
	 */
	public void jumpTo(String pageFrom, String pageTo, HashMap startupParameter) {
		Intent intent = new Intent(this, HtmlActivity.class);
		intent.putExtra(APP_SERVER_URL, appServerUrl);
		intent.putExtra(APP_NAME, appName);
		intent.putExtra(FROM_PAGE_URL, pageFrom);
		intent.putExtra(STARTUP_PAGE, pageTo);
		if (startupParameter != null) {
			intent.putExtra(STARTUP_PARAMETER, startupParameter);
		}
		startActivityForResult(intent, 0);
	}

	public void triggerButtonClickHandler(int id) {
		webViewClient.callHandler(ON_BUTTON_CLICK_HANDLER, id);
	}

	public static void closeApp(Intent param) {
		// Pops newest first and finishes each live page; param becomes the result only of the last
		// popped page, the earliest one, and only if it is still alive, so it reaches whatever
		// launched the app.
		while (!HtmlActivities.isEmpty()) {
			WeakReference<HtmlActivity> reference = HtmlActivities.pop();
			HtmlActivity activity = reference.get();

			if (activity != null) {
				if (param != null && HtmlActivities.isEmpty()) {
					activity.setResult(RESULT_OK, param);
				}
				activity.finish();
			}
		}
	}
}
