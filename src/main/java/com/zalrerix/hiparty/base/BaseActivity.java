/*
 * Common base for the app's screens: it locks portrait, reports resume and pause to the analytics
 * agent, and in onCreate registers a receiver for an in-app broadcast that either shows a banner
 * for a chat text message or closes the screen on logout. Title, back button and right-hand menu
 * settings are only stored by the setters; initActionBar in onStart and onPrepareOptionsMenu apply
 * them to the toolbar, so they may be set before the layout exists. A counter shared by
 * showRequestWaiting and tryHideRequestWaiting keeps one wait dialog open across overlapping
 * requests. Launches and finishes play zoom transitions, and finish is deferred while a banner is
 * showing.
 */
package com.zalrerix.hiparty.base;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.config.Config;
import com.zalrerix.hiparty.common.config.Global;
import com.zalrerix.hiparty.common.view.BannerTips;
import com.zalrerix.hiparty.common.view.WaitDialog;
import com.zalrerix.hiparty.module.chat.ConversationActivity;
import com.zalrerix.hiparty.module.chat.ConversationListActivity;
import com.zalrerix.hiparty.module.chat.rongSystemReceive.ReceiveMessageHandler;
import com.zalrerix.hiparty.module.chat.rongSystemReceive.ReceiveRongDataHandler;
import com.zalrerix.hiparty.module.chat.rongSystemReceive.RongMessageNotification;
import com.zalrerix.hiparty.module.sign.LoginActivity;
import com.zalrerix.hiparty.util.CommonMethod;
import com.umeng.analytics.MobclickAgent;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public abstract class BaseActivity extends AppCompatActivity  {
    private boolean mShowBackBtn = false;
    private boolean mShowMeun=false;
    private WaitDialog waitDialog;
    /**
     * 0 means no icon; in onPrepareOptionsMenu an icon resource here wins over mRightText, which
     * wins over mRightFirstDrawable.
     */
    private Integer mRightIcon = 0;
    private Drawable mRightFirstDrawable;
    private String mRightText ;
    /**
     * String resource id for the second right item's title, 0 meaning unset; it is used only when
     * mRightSecondIcon is 0.
     */
    private Integer mRightSecondText =0;
    private Integer mRightSecondIcon =0;
    private CharSequence mStrTitle;
    private int mBackBtnIconResId = 0;
    private View.OnClickListener mOnBackBtnClickListener;
    /**
     * Number of showRequestWaiting calls not yet matched by tryHideRequestWaiting; the dialog is
     * dismissed only when it falls to zero or below, after which it is reset to 0.
     */
    private int restRequestCount = 0;
    private Toolbar mToolbar;
    private ProgressDialog requestProgressDialog;
    private boolean showingBannerTips;
    /**
     * Set by finish instead of closing the screen while a banner is showing; read through
     * isNeedFinish.
     */
    private boolean needFinish;
    /**
     * Static, so it is shared by every activity: each screen's onCreate overwrites it, leaving it
     * true only while the most recently created screen is a conversation or conversation-list
     * screen.
     */
    public static boolean NOTIFICATION_FLAG = false;
    /**
     * Title view found in setTitle(); it stays null until a toolbar is found, and also when the
     * layout has no R.id.title_text.
     */
    public TextView textView;

    //是否需要退出当前Activity
    public boolean isNeedFinish() {
        return needFinish;
    }

    public boolean isShowingBannerTips() {
        return showingBannerTips;
    }

    public void setShowingBannerTips(boolean isShowing) {
        this.showingBannerTips = isShowing;
    }

    /**
     * Registered in onCreate and unregistered in onDestroy. A banner broadcast shows BannerTips
     * only for a text message whose extra passes isGoodJson. A logout broadcast finishes every
     * screen except LoginActivity, and that finish is still deferred while a banner is showing.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver()
    {  //自定义一个广播接收器
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("com.zalrerix.hiparty.base.baseActivty.broadcastReceiver"))
            {
                String broadcastReceiverType = intent.getStringExtra(RongMessageNotification.BROADCAST_RECEIVER_TYPE);
                if(RongMessageNotification.BANNER_TYPE.equals(broadcastReceiverType))
                {
                    Message sendMessageName =  intent.getParcelableExtra(RongMessageNotification.BANNER_MESSAGE);
                    if (sendMessageName.getContent() instanceof TextMessage) {
                        TextMessage textMessage = (TextMessage) sendMessageName.getContent();
                        if (textMessage != null) {
                            String extra = textMessage.getExtra();
                            if (ReceiveRongDataHandler.isGoodJson(extra)) {//是否是json，通知栏跳转所需要的数据
                                BannerTips.show(BaseActivity.this, textMessage.getContent(), 2);
                            }
                        }
                    }
                } else if(ReceiveMessageHandler.LOGIN_OUT.equals(broadcastReceiverType))
                {
                    if(!(BaseActivity.this instanceof LoginActivity)){
                        finish();
                    }
                }
            }
        }


    };

    /**
     * Looks up R.id.toolbar lazily and caches it once found; a layout without one yields null, and
     * every toolbar-dependent method then does nothing.
     */
    public Toolbar getToolbar()
    {
        if(mToolbar == null)
        {
            mToolbar = (Toolbar) findViewById(R.id.toolbar);
        }
        return mToolbar;
    }
    @Override
    @Deprecated
    public void setTitle(CharSequence strTitle){
        mStrTitle = strTitle;
        setTitle();
    }


    public CharSequence getCurrentTitle(){
        return mStrTitle;
    }

    public void showBackBtn(boolean showBackBtn){
        mShowBackBtn = showBackBtn;
    }

    public void setTitle(CharSequence strTitle,boolean showBackBtn){
        mStrTitle = strTitle;
        mShowBackBtn = showBackBtn;//显示返回键
        setTitle();
    }

    public void setTitle(CharSequence strTitle,boolean showBackBtn,boolean showMeun){
        mShowMeun = showMeun;
        mStrTitle = strTitle;
        mShowBackBtn = showBackBtn;//显示返回键
        setTitle();
    }

    /**
     * Keeps the current menu flag and resolves the string resource with getString.
     */
    public void setTitle(int resId,boolean showBackBtn){
        setTitle(getString(resId),showBackBtn,mShowMeun);
    }

    public void setTitle(int resId,boolean showBackBtn,boolean showMeun){
        mShowMeun = showMeun;
        setTitle(getString(resId), showBackBtn,mShowMeun);
    }

    /**
     * This and the right-item setters below only store values; they reach the toolbar the next
     * time the options menu is created or prepared.
     */
    public void setMenu(boolean showMeun){
        mShowMeun = showMeun;
    }

    //设置右部分的图标
    public void setRightIcon(int rightIcon){
        mRightIcon = rightIcon;
    }

    //设置右部分图标
    public void setRightIcon(Drawable rightdrawable){
        mRightFirstDrawable = rightdrawable;
    }

    //设置右部分的文字
    public void setRightText(int rightText){
        mRightText = getResources().getString(rightText);
    }

    //设置右部分的文字
    public void setRightText(String rightText){
        mRightText = rightText;
    }



    //设置第二个按钮右部分的文字
    public void setRightSecondText(int rightSecondText){
        mRightSecondText = rightSecondText;
    }

    //设置第二个按钮右部分的图片
    public void setRightSecondIcon(int rightText){
        mRightSecondIcon = rightText;
    }

    /**
     * A listener set here replaces the default, which calls onBackPressed.
     */
    public void setOnBackBtnClick(View.OnClickListener onClickListener){
        mOnBackBtnClickListener = onClickListener;
        setOnBackBtnClick();
    }

    public void setBackBtnIcon(int resId){
        mBackBtnIconResId = resId;
        setBackBtnIcon();
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Registering here pairs with unregisterReceiver in onDestroy, which throws for a receiver
        // that was never registered, so subclasses must call super.onCreate.
        rongBannerTipsReceiver();
        setNotificationFlag();
    }

    public void setNotificationFlag(){
        if(this instanceof  ConversationActivity|| this instanceof ConversationListActivity){
            NOTIFICATION_FLAG = true;
        }else{
            NOTIFICATION_FLAG = false;
        }

    }
    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, after subclasses have set their content view in onCreate, so
        // settings stored earlier reach the toolbar.
        initActionBar();
    }

    private void initActionBar() {
        Toolbar toolbar = getToolbar();
        if (toolbar != null) {
            // The toolbar becomes the support action bar before setTitle reads
            // getSupportActionBar.
            setSupportActionBar(getToolbar());

            setTitle();
            setOnBackBtnClick();
            setBackBtnIcon();
        }
    }

    private void setTitle() {
        if(getToolbar() != null){
            ActionBar actionBar = getSupportActionBar();
            if(actionBar != null)
            {
                // Options are replaced, not merged: with mShowBackBtn false this is 0, with true
                // only DISPLAY_HOME_AS_UP, so the toolbar's own title is never shown and the text
                // goes to title_text instead.
                int displayOpts = 0;
                if(mShowBackBtn)
                {
                    displayOpts |= ActionBar.DISPLAY_HOME_AS_UP;
                }
                actionBar.setDisplayOptions(displayOpts);
            }
            textView = (TextView)findViewById(R.id.title_text);
            if(textView != null){
                // Caps the title at 80% of the width CommonMethod.getWidthPixels returns; for
                // example 1080 gives 864 pixels, with the cast truncating any fraction.
                textView.setMaxWidth((int)(CommonMethod.getWidthPixels(this)*0.8));
                textView.setTypeface(Global.typefaceTitle);
                textView.setText(mStrTitle);

            }



        }
    }

    private void setOnBackBtnClick() {
        Toolbar toolbar = getToolbar();
        if(toolbar != null)
        {
            // Falls back to calling onBackPressed when no listener was set.
            if(mOnBackBtnClickListener == null)
            {
                mOnBackBtnClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                };
            }
            toolbar.setNavigationOnClickListener(mOnBackBtnClickListener);
        }
    }

    private void setBackBtnIcon(){
        Toolbar toolbar = getToolbar();
        // A resource id of 0 or below leaves the toolbar's current navigation icon.
        if(toolbar != null && mBackBtnIconResId > 0)
        {
            toolbar.setNavigationIcon(mBackBtnIconResId);
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflation happens only when mShowMeun is set, and the method still returns true so the
        // menu is displayed.
        if(mShowMeun){
            menu.clear();
            getMenuInflater().inflate(R.menu.menu_layout, menu);
        }

        return true;

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

            // The first right item takes an icon resource, else text, else a drawable. The second
            // takes an icon, else a text resource, and is hidden when neither is set and the menu
            // is shown.
            if(mRightIcon != 0){
                menu.findItem(R.id.right_first).setIcon(mRightIcon);
            }else if(mRightText != null){
                menu.findItem(R.id.right_first).setTitle(mRightText);
            }else if(mRightFirstDrawable != null){
                menu.findItem(R.id.right_first).setIcon(mRightFirstDrawable);
            }
            if(mRightSecondIcon != 0){
                menu.findItem(R.id.right_second).setIcon(mRightSecondIcon);
            }else if(mRightSecondText != 0){

                menu.findItem(R.id.right_second).setTitle(mRightSecondText);
            }else if(mShowMeun){
                menu.findItem(R.id.right_second).setVisible(false);
            }
        return true;
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Requests a garbage collection and plays the zoom-in transition after each launch;
        // startActivityForResult repeats the same steps.
        System.gc();
        overridePendingTransition(R.anim.zoomin, R.anim.zoom_no);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        System.gc();
        overridePendingTransition(R.anim.zoomin, R.anim.zoom_no);
    }

    @Override
    public void finish() {
        //横幅提示显示中时只记下需要退出，不立即关闭
        if (isShowingBannerTips()) {
            // A later finish call closes the screen only after setShowingBannerTips(false) has
            // been called.
            needFinish = true;
        } else {
            super.finish();
            // The transition is set right after super.finish so that it applies to this closing
            // screen.
            overridePendingTransition(R.anim.zoom_no, R.anim.zoomout);
        }

    }

    public synchronized void showRequestWaiting() {
        //Activity 正在结束时不再显示等待框
        if (!isFinishing()) {
            if(waitDialog == null)
            {
                // Created once and reused for every request on this screen.
                waitDialog = new WaitDialog(this);
            }
            try {
                waitDialog.show();
            } catch (Exception e) {
                Log.d("BaseActivity", "show error");
            } finally {
                // Counted in finally, so a show that throws still needs a matching hide. For
                // example, two calls give 2; the first hide leaves 1 and keeps the dialog, and the
                // second reaches 0 and dismisses it.
                restRequestCount++;
            }
        }
    }

    /**
     * 取消请求的时候
     */
    public synchronized void tryHideRequestWaiting() {
        Log.d("BaseActivity", "show - 1");
        // A hide with no prior show still takes the count to zero or below and dismisses; if no
        // dialog exists, the dismiss call throws and the exception is caught and logged.
        restRequestCount--;
        //所有的请求都完成的时候才dismiss
        if (restRequestCount <= 0) {
            try {
                waitDialog.dismiss();
                    Log.d("BaseActivity", "dismiss called");
            } catch (Exception e) {
                Log.d("BaseActivity", "dismiss error");
            } finally {
                // Resetting to 0 keeps extra hides from leaving a negative balance for later
                // requests.
                restRequestCount = 0;
            }
        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(waitDialog != null)
        {
            waitDialog.dismiss();
        }
        // Undoes the registration from onCreate, clears ButterKnife view bindings, swaps in an
        // empty layout and requests a garbage collection.
        unregisterReceiver(broadcastReceiver);
        ButterKnife.reset(this);
        setContentView(R.layout.empty_view);
        System.gc();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public void closeSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Does nothing when no view has focus, since the window token comes from the focused view.
        if (imm != null && getCurrentFocus() !=null ) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void openSoftInput(EditText editText) {

            // The EditText is made focusable and focused before showSoftInput, which acts on the
            // focused view.
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            InputMethodManager imm =(InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, 0);

    }

    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent data) {
        super.onActivityResult(reqCode, resCode, data);
    }

    public void rongBannerTipsReceiver(){
        //注册广播接收器
        IntentFilter  myIntentFilter  =  new  IntentFilter() ;
        myIntentFilter.addAction("com.zalrerix.hiparty.base.baseActivty.broadcastReceiver");
        // Only senders holding Config.BROADCAST_PERMISSION reach the receiver, and the null
        // handler means onReceive runs on the main thread.
        registerReceiver(broadcastReceiver, myIntentFilter, Config.BROADCAST_PERMISSION, null);
    }
}
