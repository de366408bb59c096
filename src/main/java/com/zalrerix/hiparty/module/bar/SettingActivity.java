/*
 * Shows the settings screen and handles its actions. onCreate injects the views, makes the
 * activity the click listener for six rows, and shows the cache size and the saved on-scene
 * setting. It also wires the switch so each toggle is sent to the server and stored only once the
 * server accepts it. onClick routes by view id to the password, feedback and about screens, an
 * update check through UpdataApp, logout, or cache clearing. Cache clearing passes through
 * MHandler to msgHandler and finishes in the ClearCache callback.
 */
package com.zalrerix.hiparty.module.bar;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseActivity;
import com.zalrerix.hiparty.common.config.Config;
import com.zalrerix.hiparty.common.view.BannerTips;
import com.zalrerix.hiparty.common.view.SwitchView;
import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.BaseResult;
import com.zalrerix.hiparty.entity.result.CheckAppUpdateResult;
import com.zalrerix.hiparty.module.chat.rongSystemReceive.ReceiveMessageHandler;
import com.zalrerix.hiparty.module.chat.rongSystemReceive.RongMessageNotification;
import com.zalrerix.hiparty.module.main.setting.DataCleanManager;
import com.zalrerix.hiparty.module.sign.AboutUsActivity;
import com.zalrerix.hiparty.module.sign.FeedBackActivity;
import com.zalrerix.hiparty.module.sign.LoginActivity;
import com.zalrerix.hiparty.module.sign.RevisePasswordActivity;
import com.zalrerix.hiparty.module.sign.SetPasswordActivity;
import com.zalrerix.hiparty.service.localservice.UserPrefs;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;
import com.zalrerix.hiparty.util.PicassoUtil;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;

import java.lang.ref.WeakReference;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.onTheSence)
    SwitchView onTheSence;
    @InjectView(R.id.loginOut)
    View loginOut;
    @InjectView(R.id.revisePasswordLayout)
    View revisePasswordLayout;
    @InjectView(R.id.feedbackLayout)
    View feedbackLayout;
    @InjectView(R.id.aboutMeLayout)
    View aboutMeLayout;
    @InjectView(R.id.versionUpdate)
    View versionUpdate;
    @InjectView(R.id.onTheSenceText)
    TextView onTheSenceText;
    @InjectView(R.id.updateRedDot)
    View updateRedDot;
    @InjectView(R.id.rl_clear_cache)
    RelativeLayout rlClearCache;
    @InjectView(R.id.tv_cache_size)
    TextView tvCacheSize;

    /**
     * Message code for MHandler; msgHandler compares msg.what against it.
     */
    public final int CLEAR_CACHE = 1;     //清除缓存

    /**
     * Loaded in onCreate and read again by the switch callbacks and the password row, so it holds
     * the saved on-scene flag.
     */
    private UserPrefs prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.inject(this);
        setTitle("设置", true);
        loginOut.setOnClickListener(this);
        revisePasswordLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        aboutMeLayout.setOnClickListener(this);
        versionUpdate.setOnClickListener(this);
        rlClearCache.setOnClickListener(this);

        prefs = UserPrefs.get(this);
        // The label reflects the stored flag, not the server's state.
        if (prefs.getOnTheSence()) {
            onTheSenceText.setText(getString(R.string.setting_show_locale_open));
        } else {
            onTheSenceText.setText(getString(R.string.setting_show_locale_close));
        }

        // A failure to measure the cache is only logged, leaving the size text as the layout sets
        // it.
        try {
            tvCacheSize.setText(DataCleanManager.getTotalCacheSize(getApplicationContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        onTheSence.setState(prefs.getOnTheSence());
        onTheSence.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void onStateChanged(final boolean newState) {
                // The preference changes only in onSuccess, so a failed request leaves the stored
                // flag as it was.
                ApiCallback<BaseResult> callback = new ApiCallback<BaseResult>(SettingActivity.this,
                        ApiCallback.ErrorConsumeType.HANDLE_AND_POP, true) {
                    @Override
                    public void onSuccess(BaseResult baseResult) {
                        if (newState) {
                            onTheSenceText.setText(getString(R.string.setting_show_locale_open));
                        } else {
                            onTheSenceText.setText(getString(R.string.setting_show_locale_close));
                        }

                        prefs.setOnTheSence(newState);
                        prefs.save();
                    }

                    @Override
                    public void onError(String errorMessage, String code) {
                        // On error the switch is reset without a new request: code 4011 forces it
                        // on, and any other code puts back the stored value.
                        if ("4011".equals(code)) {
                            onTheSence.initState(true);
                        } else {
                            onTheSence.initState(prefs.getOnTheSence());
                        }
                    }
                };
                HiPartyApi.sendOnTheSence(callback, newState);
            }
        });

        // The red dot shows when the stored update flag is set; an update check that finds a newer
        // version hides it again.
        if (UserPrefs.get(this).getAppUpdate()) {
            updateRedDot.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_clear_cache:
                // Cache clearing is posted as a message rather than run here, so it runs on the
                // handler's thread in a later loop pass.
                mHandler.sendEmptyMessage(CLEAR_CACHE);
                break;
            case R.id.revisePasswordLayout:
                // Accounts with the new flag set get SetPasswordActivity in revise mode; all
                // others get RevisePasswordActivity.
                if (prefs.getNewFlag()) {
                    Intent intent = new Intent(this, SetPasswordActivity.class);
                    intent.putExtra("com.zalrerix.hiparty.module.sign.setpasswordactivity.isrevisepwd", true);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, RevisePasswordActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.feedbackLayout:
                Intent intent2 = new Intent(this, FeedBackActivity.class);
                startActivity(intent2);
                break;
            case R.id.aboutMeLayout:
                Intent intent3 = new Intent(this, AboutUsActivity.class);
                startActivity(intent3);
                break;
            case R.id.versionUpdate:
                HiPartyApi.checkAppUpdate(new ApiCallback<CheckAppUpdateResult>(this) {
                    @Override
                    public void onSuccess(CheckAppUpdateResult baseResult) {
                        // isForceUpdate 3 only shows a banner saying the app is already the latest
                        // version. Any other value hands the result to UpdataApp, which drives the
                        // download dialog, and hides the red dot.
                        HiPartyApi.isChecking = false;
                        if (3 == baseResult.result.isForceUpdate) {
                            BannerTips.show(SettingActivity.this, "当前已是最新版本", 3);
                        } else {
                            UpdataApp updataApp = new UpdataApp();
                            updataApp.updateView(baseResult, SettingActivity.this);
                            updateRedDot.setVisibility(View.GONE);
                        }
                    }
                });

                break;
            case R.id.loginOut:
                // The logout request is sent but its reply is not awaited: the IM logout,
                // analytics sign-off, login screen and broadcast all follow at once.
                HiPartyApi.logout(new ApiCallback<BaseResult>(this) {
                    @Override
                    public void onSuccess(BaseResult baseResult) {

                    }
                });

                // The IM client is logged out only when both the instance and its client exist.
                if (RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null) {
                    RongIM.getInstance().getRongIMClient().logout();
                }
                MobclickAgent.onProfileSignOff();
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("loginOut", "loginOut");
                intent.putExtra(LoginActivity.LOG_OUT_NOTE, "退出登录");
                startActivity(intent);
                // The broadcast carries the logout type and is sent with
                // Config.BROADCAST_PERMISSION, so only receivers holding that permission get it.
                Intent loginOutIntent = new Intent();
                loginOutIntent.putExtra(RongMessageNotification.BROADCAST_RECEIVER_TYPE, ReceiveMessageHandler.LOGIN_OUT);
                loginOutIntent.putExtra("ONCE", -1);
                loginOutIntent.setAction("com.zalrerix.hiparty.base.baseActivty.broadcastReceiver");
                sendBroadcast(loginOutIntent, Config.BROADCAST_PERMISSION);
                break;
        }
    }

    /**
     * Bound to the looper of the thread that constructs the activity; it holds the activity only
     * weakly.
     */
    public MHandler mHandler = new MHandler(this);

    public void msgHandler(Message msg) {
        switch (msg.what) {
            case CLEAR_CACHE:   //清除缓存
                // The in-memory image cache is evicted at once; the waiting indicator stays up
                // until ClearCache reports the outcome of clearing the rest.
                PicassoUtil.picassoLruCache.evictAll();
                showRequestWaiting();
                DataCleanManager.clearAllCache(getApplicationContext(), new ClearCache());
                break;

        }
    }


    /**
     * Receives the result of DataCleanManager.clearAllCache. It hides the waiting indicator,
     * blanks the size text instead of measuring it again, and shows a success or failure banner.
     */
    public class ClearCache implements DataCleanManager.ClearCacheBack {
        @Override
        public void clearCacheBack(boolean successCache) {

            SettingActivity.this.tryHideRequestWaiting();
            tvCacheSize.setText("");
            if (successCache) {
                BannerTips.show(SettingActivity.this, "成功清除", 2);
            } else {
                BannerTips.show(SettingActivity.this, "清除失败", 2);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Static so it keeps no implicit reference to the activity; messages that arrive after the
     * activity has been collected are dropped.
     */
    public static class MHandler extends Handler {
        private WeakReference<SettingActivity> activityWeakReference;

        public MHandler(SettingActivity settingActivity) {
            activityWeakReference = new WeakReference<>(settingActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityWeakReference.get() != null) {
                activityWeakReference.get().msgHandler(msg);
            }
        }
    }

}
