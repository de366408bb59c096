/*
 * Login screen that plays an intro video or a fade-in animation, checks the phone and password,
 * and logs in through a two-step server exchange. onCreate binds the views and calls
 * loginAnimation. On a logout intent, loginAnimation clears the stored session and runs
 * startAnimation; otherwise it runs initVideoView, and onResume later starts the video and fades
 * in the form for users without a token. Pressing login runs verify, fetches a salt, sends the
 * phone with a salt-derived password, saves the session, checks the freeze status and opens
 * MainFrameActivity. setViewEnable locks the inputs while a fade runs, and the accessToken field
 * drives the choice of video and what happens when it ends.
 */
package com.zalrerix.hiparty.module.sign;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseActivity;
import com.zalrerix.hiparty.common.UMengCount;
import com.zalrerix.hiparty.common.config.Global;
import com.zalrerix.hiparty.common.view.BannerTips;
import com.zalrerix.hiparty.common.view.CEditText;
import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.request.LoginRequest;
import com.zalrerix.hiparty.entity.request.ThirdLoginRequest;
import com.zalrerix.hiparty.entity.result.FreezeResult;
import com.zalrerix.hiparty.entity.result.LoginResult;
import com.zalrerix.hiparty.entity.result.SaltResult;
import com.zalrerix.hiparty.module.main.MainFrameActivity;
import com.zalrerix.hiparty.service.localservice.UserPrefs;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;
import com.zalrerix.hiparty.util.VerifyLib;
import com.zalrerix.hiparty.util.cratepassword.GetPassword;
import com.umeng.analytics.MobclickAgent;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.loginEdittext)
    CEditText loginEdittext;
    @InjectView(R.id.passwordEdittext)
    CEditText passwordEdittext;
    @InjectView(R.id.forgetPassword)
    TextView forgetPassword;
    @InjectView(R.id.loginBtn)
    Button loginBtn;
    @InjectView(R.id.registerBtn)
    Button registerBtn;
    @InjectView(R.id.loginContent)
    RelativeLayout loginContent;
    @InjectView(R.id.loginEditLayout)
    LinearLayout loginEditLayout;
    @InjectView(R.id.loginVideoView)
    VideoView loginVideoView;
    @InjectView(R.id.loginEnd)
    ImageView loginEnd;
    @InjectView(R.id.loginBg)
    ImageView loginBg;
    @InjectView(R.id.logo)
    ImageView logo;
    @InjectView(R.id.smsLogin)
    TextView smsLogin;
    @InjectView(R.id.skipBtn)
    ImageView skipBtn;
    /**
     * Intent extra key whose text, if non-empty, is shown as a long toast on the logout path.
     */
    public static String LOG_OUT_NOTE = "log_out_note";
    /**
     * Token read from UserPrefs in initVideoView. It stays null on the logout path, because
     * initVideoView is not called there.
     */
    String accessToken;
    private ThirdLoginRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must follow setContentView: injection needs the inflated layout, and every bound view is
        // required.
        ButterKnife.inject(this);
        MobclickAgent.updateOnlineConfig(this);
        forgetPassword.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        forgetPassword.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
        // skipBtn gets its listener in initVideoView instead, so it is clickable only on the video
        // path.
        smsLogin.setOnClickListener(this);
        UserPrefs userPrefs = UserPrefs.get(this);
        // 默认填入上一次保存的手机号
        loginEdittext.setText(userPrefs.getUserPhone());
        loginEdittext.setLeftImage(BitmapFactory.decodeResource(getResources(), R.mipmap.shoujihao));
        passwordEdittext.setLeftImage(BitmapFactory.decodeResource(getResources(), R.mipmap.mima));
        // Restricts the phone field's inner EditText to digits. The password field keeps its own
        // input type.
        loginEdittext.editText.setInputType(InputType.TYPE_CLASS_NUMBER);

        loginAnimation();
    }

    /**
     * Covers five controls only. smsLogin and skipBtn are not in this set and stay clickable while
     * animations run.
     */
    private void setViewEnable(boolean bool){
        forgetPassword.setEnabled(bool);
        registerBtn.setEnabled(bool);
        loginBtn.setEnabled(bool);
        loginEdittext.editText.setEnabled(bool);
        passwordEdittext.editText.setEnabled(bool);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The activity receives touches that no child view consumed, so tapping empty space closes
        // the keyboard. The super result is still returned, so default handling is kept.
        if (event.getAction()==MotionEvent.ACTION_DOWN)
            closeSoftInput();
        return super.onTouchEvent(event);
    }

    public void loginAnimation() {
        // Any non-empty "loginOut" extra selects the logout path; a missing or empty extra selects
        // the video intro.
        String isLoginOut = getIntent().getStringExtra("loginOut");
        if (TextUtils.isEmpty(isLoginOut)) {
            logo.setVisibility(View.GONE);
            initVideoView();
        } else {
            // Clears the session fields but leaves the saved phone and user id. The phone prefill
            // in onCreate still works, and a later login can compare user ids to tell whether
            // another account signed in.
            UserPrefs userPrefs = UserPrefs.get(this);
            userPrefs.setAccessToken(null);
            userPrefs.setRongToken(null);
            userPrefs.setNickname(null);
            userPrefs.setAvatarURL(null);
            userPrefs.setBirthday(0l);
            userPrefs.setUserPower(false);
            userPrefs.setUserSex(0);
            userPrefs.setUserLevel(-1);
            userPrefs.setReportUserInfoTime(0l);
            userPrefs.save();
            // Also clears the in-memory token held in Global, so it matches the cleared prefs.
            Global.accessToken = null;
            String LoginOutNote = getIntent().getStringExtra(LOG_OUT_NOTE);
            if (!TextUtils.isEmpty(LoginOutNote)) {
                Toast.makeText(this, LoginOutNote, Toast.LENGTH_LONG).show();
            }
            // There is no video on this path, so it is hidden and the skip button is removed. Only
            // the image animation plays.
            loginVideoView.setVisibility(View.GONE);
            startAnimation();
            skipBtn.setVisibility(View.GONE);
        }
    }

    public void initVideoView() {
        // Shown by default and hidden again below when a token exists, so only users who are not
        // logged in can skip.
        skipBtn.setVisibility(View.VISIBLE);
        skipBtn.setOnClickListener(this);
        Uri uri = null;
        UserPrefs userPrefs = UserPrefs.get(LoginActivity.this);
        accessToken = userPrefs.getAccessToken();
        // 根据是否已登录选择开场视频
        if (TextUtils.isEmpty(accessToken)){
            // Builds an android.resource URI from the package name and a fixed resource entry. The
            // branch below uses a different entry.
            uri = Uri.parse("android.resource://" + getPackageName() + "/2131165185");
        } else {
            skipBtn.setVisibility(View.GONE);
            uri = Uri.parse("android.resource://" + getPackageName() + "/2131165186");
        }

        // The controller stays invisible, so the intro plays without visible playback controls.
        MediaController mediaController = new MediaController(LoginActivity.this);
        mediaController.setVisibility(View.INVISIBLE);
        loginVideoView.setMediaController(mediaController);
        loginVideoView.setVideoURI(uri);
        loginVideoView.requestFocus();
        // 视频播放结束：已登录直接进入主页，否则显示结束画面
        loginVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp){
                // Reads the field captured when the video was set up, not the current prefs value.
                if(!TextUtils.isEmpty(accessToken)) {
                    startActivity(new Intent(LoginActivity.this, MainFrameActivity.class));
                    LoginActivity.this.finish();
                }else{
                    loginEnd.setVisibility(View.VISIBLE);
                }
            }
        });
        loginVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
            }
        });
    }

    public void startAnimation() {
        AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
        // Zooms loginBg from 1.2x to 1.0x around its center over 2000 ms.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.2f, 1.0f, 1.2f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(2000L);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(1000L);

        // The fade waits 1800 ms, then runs 1000 ms, ending at 2800 ms, after the zoom has
        // finished at 2000 ms.
        alphaAnimation.setStartOffset(1800l);
        alphaAnimation.setInterpolator(accelerateInterpolator);
        scaleAnimation.setInterpolator(accelerateInterpolator);

        UserPrefs userPrefs = UserPrefs.get(this);
        // With a token the form is INVISIBLE and keeps its layout space; without one, it shows on
        // the login_bgx background.
        if(!TextUtils.isEmpty(userPrefs.getAccessToken())){
            loginEditLayout.setVisibility(View.INVISIBLE);
        }else {
            loginContent.setBackgroundResource(R.mipmap.login_bgx);
            loginEditLayout.setVisibility(View.VISIBLE);
        }

        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Re-enables the inputs only after the fade finishes, roughly 2800 ms after start.
                setViewEnable(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Inputs are disabled first, and the listener is attached before the animations start, so
        // the end callback is always registered.
        setViewEnable(false);
        loginBg.startAnimation(scaleAnimation);
        loginContent.startAnimation(alphaAnimation);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here lets onResume continue playback with start().
        loginVideoView.pause();
        //友盟
        MobclickAgent.onPageEnd(UMengCount.LoginPage);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same check as in loginAnimation, so on the logout path onResume neither starts video nor
        // reports the page start.
        String isLoginOut = getIntent().getStringExtra("loginOut");
        if (TextUtils.isEmpty(isLoginOut)) {
            // loginEnd becomes visible when the video completes without a token, or when skip is
            // pressed. In those cases the video is not restarted. For example, after skip,
            // stopAnimation shows loginEnd, so a later resume leaves playback stopped.
            if(loginEnd.getVisibility() != View.VISIBLE){
                if(TextUtils.isEmpty(accessToken)){
                    AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
                    AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                    alphaAnimation.setDuration(1200L);
                    // The form fades in after an 11700 ms wait and a 1200 ms fade, so inputs
                    // unlock about 12900 ms after each resume. Returning from another screen
                    // restarts this wait.
                    alphaAnimation.setStartOffset(11700l);
                    alphaAnimation.setInterpolator(accelerateInterpolator);
                    loginContent.setBackgroundResource(R.mipmap.login_bgx);
                    loginEditLayout.setVisibility(View.VISIBLE);
                    loginContent.startAnimation(alphaAnimation);
                    // Disabling after startAnimation is fine: both run on the UI thread before any
                    // animation frame, and the listener below re-enables the inputs.
                    setViewEnable(false);
                    alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            setViewEnable(true);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }else {
                    // Logged-in users never see the form; the completion listener sends them
                    // straight to MainFrameActivity.
                    loginEditLayout.setVisibility(View.GONE);
                }
                // Starts the intro on the first resume and continues it after a pause.
                loginVideoView.start();

                //友盟
                MobclickAgent.onPageStart(UMengCount.LoginPage);
                MobclickAgent.onResume(this);
            }
        }
    }

    /**
     * Skip handler: shows the end image, cancels any pending fade on loginContent, and stops and
     * hides the video. It re-enables the inputs directly, since the fade's end callback can no
     * longer be relied on.
     */
    private void stopAnimation(){
        loginEnd.setVisibility(View.VISIBLE);
        loginContent.clearAnimation();
        loginVideoView.setVisibility(View.GONE);
        loginVideoView.stopPlayback();
        setViewEnable(true);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Checks in this order: empty phone, empty password, phone format, then password length. Only
     * the first failure shows a banner. Length must be strictly between 5 and 31: 5 characters
     * fails, 6 and 30 pass, 31 fails.
     */
    private boolean verify() {
        boolean isSucess = false;
        if (TextUtils.isEmpty(loginEdittext.getText())) {
            BannerTips.show(this, "请输入手机号", 3);
        } else if (TextUtils.isEmpty(passwordEdittext.getText())) {
            BannerTips.show(this, "请输入密码", 3);
        } else if (!VerifyLib.checkPhone(loginEdittext.getText())) {
            BannerTips.show(this, "手机号格式错误", 3);
        } else if (passwordEdittext.getText().length() > 5 && passwordEdittext.getText().length() < 31) {
            //密码6—30位
            isSucess = true;
        } else {
            BannerTips.show(this, "密码输入错误", 3);
        }
        return isSucess;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.skipBtn:
                stopAnimation();
                break;
            case R.id.forgetPassword: {
                Intent intent = new Intent(this, ForgetPasswordActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.registerBtn: {
                MobclickAgent.onEvent(LoginActivity.this, UMengCount.LoginRegisterBtn);
                Intent intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.loginBtn: {
                // Nothing is sent unless verify passes. The waiting indicator is hidden on any
                // error below; on success the flow ends by leaving this screen.
                if (verify()) {
                    showRequestWaiting();
                    ApiCallback<SaltResult> getSlatCallBack = new ApiCallback<SaltResult>(this,ApiCallback.ErrorConsumeType.HANDLE_AND_POP,false) {
                        @Override
                        public void onSuccess(SaltResult getSlatObject) {
                            LoginRequest loginRequest = new LoginRequest();
                            loginRequest.phone = loginEdittext.getText();
                            // The request carries a value derived from the typed password and the
                            // salt in this response, so the salt must be fetched before each
                            // login.
                            loginRequest.password = GetPassword.loginPassword(passwordEdittext.getText().toString(), getSlatObject.result.salt);
                            ApiCallback<LoginResult> apiCallback = new ApiCallback<LoginResult>(LoginActivity.this,ApiCallback.ErrorConsumeType.HANDLE_AND_POP,false) {
                                @Override
                                public void onSuccess(final LoginResult loginObject) {
                                    BannerTips bannerTips = new BannerTips(LoginActivity.this);
                                    bannerTips.setTop();
                                    bannerTips.show("登录成功", 2);
                                    //友盟
                                    MobclickAgent.onEvent(LoginActivity.this, UMengCount.LoginBtn);
                                    UserPrefs userPrefs = UserPrefs.get(LoginActivity.this);
                                    // If the returned user id differs from the stored one, the
                                    // previous user's local data is cleared before the new session
                                    // is saved. Both null checks guard against a result without
                                    // loginUser.
                                    if (loginObject.result!=null&&loginObject.result.loginUser!=null&&loginObject.result.loginUser.userId != userPrefs.getUserId()) {
                                        SignSuccessData.signSuccessClear(LoginActivity.this);
                                    }
                                    if (loginObject.result!=null&&loginObject.result.loginUser!=null)
                                    {
                                        // Saves the session along with the phone number as typed,
                                        // which onCreate later uses to prefill the field.
                                        SignSuccessData.signOrForgetPasswordSuccessSave(LoginActivity.this, loginObject, loginEdittext.getText());
                                        MobclickAgent.onProfileSignIn(""+loginObject.result.loginUser.userId);
                                    }
                                    getUserFreezeStatus();
                                }
                                @Override
                                public void onError(String errorMessage, String code) {
                                    // Only code "1012" redirects to ForgetPasswordActivity. Every
                                    // error, including that one, hides the waiting indicator.
                                    if ("1012".equals(code)) {
                                        Intent intent = new Intent(LoginActivity.this, ForgetPasswordActivity.class);
                                        startActivity(intent);
                                    }
                                    tryHideRequestWaiting();
                                }
                            };
                            HiPartyApi.login(apiCallback, loginRequest);
                        }

                        @Override
                        public void onError(String errorMessage, String code) {
                            tryHideRequestWaiting();
                        }
                    };
                    HiPartyApi.getSlat(getSlatCallBack);
                }
            }
            // The break sits after the block, so the loginBtn case ends here whether or not verify
            // passed.
            break;
            case R.id.smsLogin:
                MobclickAgent.onEvent(LoginActivity.this, UMengCount.LoginSmsLoginBtn);
                Intent intent = new Intent(this, SMSLoginActivity.class);
                startActivity(intent);
                break;
        }

    }

    /**
     * 获取用户冻结状态后进入主页
     */
    private void getUserFreezeStatus() {
        // Only onSuccess is overridden, so MainFrameActivity is opened only when this request
        // succeeds.
        HiPartyApi.getUserIsFreeze(new ApiCallback<FreezeResult>(this) {
            @Override
            public void onSuccess(FreezeResult baseResult) {
                final UserPrefs userPrefs =UserPrefs.get(LoginActivity.this);
                boolean isFreeze = VerifyLib.getIsFreezeByResult(baseResult);
                // The freeze result is stored as the DoingHiTask flag either way and saved before
                // navigating. Both outcomes open the main screen and finish this activity.
                if (isFreeze)
                {
                    userPrefs.setDoingHiTask(true);
                }else{
                    userPrefs.setDoingHiTask(false);
                }
                userPrefs.save();
                Intent intent = new Intent(LoginActivity.this, MainFrameActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
}
