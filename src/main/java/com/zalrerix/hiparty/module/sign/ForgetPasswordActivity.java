/*
 * Lets a user reset a forgotten password with a phone number and an SMS code, then signs them in
 * and opens the main screen. A phone entry of exactly 11 characters enables the send button. A tap
 * on that button checks the number and requests an SMS; on success, a 60-second CountDownTimer
 * locks the phone field and the button. The menu action checks the code and password, fetches a
 * salt, hashes the password with it, and sends the reset request. Its success stores login data
 * and asks for the freeze status, whose reply sets a preference and starts MainFrameActivity.
 */
package com.zalrerix.hiparty.module.sign;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseActivity;
import com.zalrerix.hiparty.common.UMengCount;
import com.zalrerix.hiparty.common.view.BannerTips;
import com.zalrerix.hiparty.common.view.CEditText;
import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.BaseResult;
import com.zalrerix.hiparty.entity.request.RegisterRequest;
import com.zalrerix.hiparty.entity.result.FreezeResult;
import com.zalrerix.hiparty.entity.result.LoginResult;
import com.zalrerix.hiparty.entity.result.SaltResult;
import com.zalrerix.hiparty.module.main.MainFrameActivity;
import com.zalrerix.hiparty.service.localservice.UserPrefs;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;
import com.zalrerix.hiparty.util.VerifyLib;
import com.zalrerix.hiparty.util.cratepassword.GetPassword;
import com.umeng.analytics.MobclickAgent;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.userPhone)
    CEditText userPhone;
    @InjectView(R.id.userVerify)
    CEditText userVerify;
    @InjectView(R.id.userPassword)
    CEditText userPassword;
    @InjectView(R.id.sendVerify)
    TextView sendVerify;

    /**
     * Null until the first successful send. It is replaced on each later success and cancelled in
     * onDestroy, so ticks stop touching views after the activity ends.
     */
    private CountDownTimer countDownTimer;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        // Must follow setContentView, because the views are looked up in the inflated layout;
        // until this runs, the annotated fields are null.
        ButterKnife.inject(this);
        setTitle(getString(R.string.reset_password),true,true);
        setRightText(R.string.complete);

        userPhone.setLeftImage(BitmapFactory.decodeResource(getResources() , R.mipmap.shoujihao));
        userVerify.setLeftImage(BitmapFactory.decodeResource(getResources() , R.mipmap.yanzhengma));
        userPassword.setLeftImage(BitmapFactory.decodeResource(getResources() , R.mipmap.mima));

        // Only the inner editText of the phone and code fields gets numeric input; the password
        // field keeps its default type.
        userPhone.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        userVerify.editText.setInputType(InputType.TYPE_CLASS_NUMBER);

        userPhone.addWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Length is the only gate here. Typing the 11th character enables the button, and
                // a 12th character or a deletion disables it again; the format is checked only on
                // click. The isEnabled check skips recolouring when the button is already
                // disabled.
                if (s.length() == 11) {
                    sendVerify.setTextColor(getResources().getColor(R.color.white));
                    sendVerify.setEnabled(true);
                }else if(sendVerify.isEnabled()){
                    sendVerify.setEnabled(false);
                    sendVerify.setTextColor(getResources().getColor(R.color.text_5));
                }
            }
        });

        userVerify.setEnabled(false);
        // The activity is the listener, and onClick acts only on the sendVerify id.
        sendVerify.setOnClickListener(this);
    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches the activity receives hide the keyboard on finger down, and the event still goes
        // on to the default handling.
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            closeSoftInput();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.sendVerify:

                // Checks run in order: empty, then format via VerifyLib.checkPhone. Only a number
                // that passes both reaches the network.
                if (TextUtils.isEmpty(userPhone.getText())) {
                    BannerTips.show(this, "请输入手机号", 3);
                } else if (!VerifyLib.checkPhone(userPhone.getText())) {
                    BannerTips.show(this, "手机号格式错误", 3);
                } else {

                    // Only onSuccess is overridden here, so nothing in this class locks the phone
                    // field or starts the countdown unless the send succeeds.
                    HiPartyApi.sendSms(new ApiCallback<BaseResult>(this) {
                        @Override
                        public void onSuccess(BaseResult baseResult) {
                            Toast.makeText(ForgetPasswordActivity.this, getString(R.string.code_send_success), Toast.LENGTH_SHORT).show();
                            // The phone field is locked while a code is pending, so the number
                            // read later for the reset request is the one the code was sent to;
                            // onFinish unlocks it.
                            userPhone.editText.setEnabled(false);
                            // Cancelling any earlier timer first keeps a single countdown running,
                            // so two timers cannot both rewrite the button text.
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                            // Runs for 60000 ms in 1000 ms steps. onTick shows whole seconds left;
                            // for example, 59000 ms gives 59, and 58500 ms also floors to 58.
                            // onFinish then restores the label and re-enables both the button and
                            // the phone field.
                            countDownTimer = new CountDownTimer(60000, 1000) {

                                public void onTick(long millisUntilFinished) {
                                    // This guard covers the field being null when a tick arrives.
                                    if(sendVerify != null) {
                                        sendVerify.setText(millisUntilFinished / 1000 + "秒后重发");
                                        if(sendVerify.isEnabled()) {
                                            sendVerify.setEnabled(false);
                                            sendVerify.setTextColor(getResources().getColor(R.color.text_5));
                                        }
                                    }
                                }

                                public void onFinish() {
                                    sendVerify.setText(getString(R.string.register_verify_btn));
                                    userPhone.editText.setEnabled(true);
                                    sendVerify.setTextColor(getResources().getColor(R.color.white));
                                    sendVerify.setEnabled(true);
                                }
                            };
                            countDownTimer.start();
                        }
                    }, userPhone.getText(), SendSmsEnum.SMS_FORGETPASSWORD.getValue());
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so onTick and onFinish no longer run against this destroyed
        // activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // Only right_first is handled here; every other item id goes to the base class.
        switch (item.getItemId()) {
            case R.id.right_first:
                // Validation order: code present, code at least 6 characters, password present,
                // then checkPasswordLength6To12. That last check returns a message to show, or
                // null when the password passes. Any failure shows a banner and ends at the final
                // return true.
                if (TextUtils.isEmpty(userVerify.getText())) {
                    BannerTips.show(this, "请输入验证码", 3);
                } else if (userVerify.getText().length() < 6) {
                    BannerTips.show(this, "验证码输入错误", 3);
                } else if (TextUtils.isEmpty(userPassword.getText())) {
                    BannerTips.show(this, "请输入密码", 3);
                } else {


                    String checkInfo = VerifyLib.checkPasswordLength6To12(userPassword.getText().toString());
                    if (checkInfo != null) {
                        BannerTips.show(this, checkInfo, 3);
                    } else {


                        //忘记密码，获取盐值，加密密码
                        HiPartyApi.getSlat(new ApiCallback<SaltResult>(this) {
                            @Override
                            public void onSuccess(SaltResult baseResult) {


                                // Built only once the salt arrives, because the password is hashed
                                // with it. The request holds the hashed value, not the typed text.
                                // Fields are read at callback time, so edits made while waiting
                                // are what get sent.
                                RegisterRequest registerRequest = new RegisterRequest();

                                registerRequest.verifyCode = userVerify.getText();
                                registerRequest.phone = userPhone.getText();
                                registerRequest.password = GetPassword.registerPassword(userPassword.getText(), baseResult.result.salt);


                                HiPartyApi.resetPassword(new ApiCallback<LoginResult>(ForgetPasswordActivity.this) {
                                    @Override
                                    public void onSuccess(LoginResult result) {
                                        UserPrefs prefs = UserPrefs.get(ForgetPasswordActivity.this);
                                        // A null result or loginUser skips saving login data, but
                                        // the flow still continues to the freeze check.
                                        if(result.result != null && result.result.loginUser != null) {

                                            // When the reset account's id differs from the stored
                                            // one, the old sign-in data is cleared before the new
                                            // data is saved.
                                            if(result.result.loginUser.userId != prefs.getUserId()){
                                                SignSuccessData.signSuccessClear(ForgetPasswordActivity.this);
                                            }

                                            SignSuccessData.signOrForgetPasswordSuccessSave(ForgetPasswordActivity.this, result, userPhone.getText());
                                        }

                                        // Leaving this screen happens only at the end of this
                                        // chain of requests, in getUserFreezeStatus.
                                        getUserFreezeStatus();
                                    }
                                }, registerRequest);


                            }
                        });
                        // Returned right after the salt request is issued, before any reply
                        // arrives. The break path that returns true covers only validation
                        // failures.
                        return super.onOptionsItemSelected(item);
                    }
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    //登录后，获取冻结情况
    private void getUserFreezeStatus(){
        // Final step after a reset. The freeze reply sets the doing-task flag, the flag is saved,
        // and the main screen is started; finish then closes this activity.
        HiPartyApi.getUserIsFreeze(new ApiCallback<FreezeResult>(this) {
            @Override
            public void onSuccess(FreezeResult result) {
                UserPrefs prefs = UserPrefs.get(ForgetPasswordActivity.this);
                // The flag is written in both branches, so a true value left by an earlier session
                // is overwritten.
                if(VerifyLib.getIsFreezeByResult(result)){//在冻结中
                    prefs.setDoingHiTask(true);
                }else{
                    prefs.setDoingHiTask(false);
                }
                prefs.save();

                Intent intent1 = new Intent(ForgetPasswordActivity.this, MainFrameActivity.class);
                startActivity(intent1);
                finish();

            }
        });
    }



    @Override
    protected void onResume() {
        // Page start and end, and resume and pause, are paired across onResume and onPause under
        // the same page key, so the page visit and session time are counted.
        MobclickAgent.onPageStart(UMengCount.ForgetPasswordPage); //统计页面
        MobclickAgent.onResume(this);          //统计时长
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPageEnd(UMengCount.ForgetPasswordPage);
        MobclickAgent.onPause(this);
        super.onPause();
    }




}
