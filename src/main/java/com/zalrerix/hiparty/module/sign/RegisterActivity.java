/*
 * Runs the phone-number registration screen: the user enters a number, requests an SMS code, types
 * the code and a password, then submits. Text watchers on the three fields call verity after every
 * change, and it enables the complete button only when all minimum lengths are met. The phone
 * watcher also allows the send-code button only at exactly 11 characters. Submitting chains three
 * server calls: salt, then register with the salted password, then freeze status, and only the
 * last one opens the main screen. A CountDownTimer field, shared by the send-code callback and
 * onDestroy, locks resending for 60 seconds.
 */
package com.zalrerix.hiparty.module.sign;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseActivity;
import com.zalrerix.hiparty.common.UMengCount;
import com.zalrerix.hiparty.common.config.Config;
import com.zalrerix.hiparty.common.view.BannerTips;
import com.zalrerix.hiparty.common.view.CEditText;
import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.BaseResult;
import com.zalrerix.hiparty.entity.request.RegisterRequest;
import com.zalrerix.hiparty.entity.result.FreezeResult;
import com.zalrerix.hiparty.entity.result.LoginResult;
import com.zalrerix.hiparty.entity.result.SaltResult;
import com.zalrerix.hiparty.module.html5.HtmlActivity;
import com.zalrerix.hiparty.module.main.MainFrameActivity;
import com.zalrerix.hiparty.service.localservice.UserPrefs;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;
import com.zalrerix.hiparty.util.VerifyLib;
import com.zalrerix.hiparty.util.cratepassword.GetPassword;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

public class RegisterActivity extends BaseActivity implements
		View.OnClickListener, TextWatcher {

	/**
	 * Filled by ButterKnife.inject in onCreate; the injector assigns these fields directly, so
	 * they cannot be private.
	 */
	@InjectView(R.id.userPhone) CEditText userPhone;
	@InjectView(R.id.userVerify) CEditText userVerify;
	@InjectView(R.id.userPassword) CEditText userPassword;
	@InjectView(R.id.sendVerify) TextView sendVerify;
	@InjectView(R.id.registerComplete) Button registerComplete;
	@InjectView(R.id.userAgreement) TextView userAgreement;

	/**
	 * Time of the last accepted complete-button click; starting at 0 means the first click always
	 * passes the delay check.
	 */
	private long lastClickTime  = 0;
	/**
	 * A complete click within this many milliseconds of the last accepted one is ignored.
	 */
	public static final int  MIN_CLICK_DELAY_TIME = 1000;

	/**
	 * Holds the single resend countdown; it is replaced after each successful send and cancelled
	 * in onDestroy.
	 */
	private CountDownTimer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		// Must follow setContentView, because the views are looked up in that layout, and must
		// precede init, which uses the fields.
		ButterKnife.inject(this);
		setTitle(getString(R.string.register), true);

		init();
	}

	private void init() {
		userPhone.setLeftImage(BitmapFactory.decodeResource(getResources(),R.mipmap.shoujihao));
		userVerify.setLeftImage(BitmapFactory.decodeResource(getResources(), R.mipmap.yanzhengma));
		userPassword.setLeftImage(BitmapFactory.decodeResource(getResources(),R.mipmap.mima));
		userPhone.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		userVerify.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		
		// Complete and send-code start disabled; the watchers below enable them once the input is
		// long enough.
		registerComplete.setBackgroundResource(R.drawable.btn_blue_bg_enable);
		registerComplete.setTextColor(getResources().getColor(R.color.black_6));
		registerComplete.setEnabled(false);
		sendVerify.setEnabled(false);
		sendVerify.setOnClickListener(this);
		registerComplete.setOnClickListener(this);
		userAgreement.setOnClickListener(this);

		// The activity is the watcher for password and code, so both reach verity through
		// afterTextChanged.
		userPassword.addWatcher(this);
		userVerify.addWatcher(this);

		// The phone field has its own watcher because it controls the send-code button as well as
		// the complete button.
		userPhone.addWatcher(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only a length of exactly 11 enables sending; any other length disables it, and
				// the isEnabled check skips recoloring when it is already off.
				if (s.length() == 11) {
					sendVerify.setTextColor(getResources().getColor(R.color.white));
					sendVerify.setEnabled(true);
				} else if (sendVerify.isEnabled()) {
					sendVerify.setEnabled(false);
					sendVerify.setTextColor(getResources().getColor(R.color.text_5));
				}
				// The phone length also counts toward the complete button.
				verity();
			}
		});

		userAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		setOnBackBtnClick(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
				MobclickAgent.onEvent(RegisterActivity.this,UMengCount.RegisterBackBtn);
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
		case R.id.sendVerify: //验证码
			// The phone number and the register SMS type follow the callback; only a successful
			// send locks the field and starts the countdown.
			HiPartyApi.sendSms(new ApiCallback<BaseResult>(this){
				@Override
				public void onSuccess(BaseResult baseResult) {
					Toast.makeText(RegisterActivity.this, getString(R.string.code_send_success), Toast.LENGTH_SHORT).show();
					// Locks the number that received the code; onFinish unlocks it.
					userPhone.editText.setEnabled(false);
					// 起定时器，重发短信
					if (timer != null) {
						// Cancelling the old timer first means two countdowns never write to the
						// button at once.
						timer.cancel();
					}
					// Runs 60000 ms with a tick every 1000 ms; onTick gets the remaining
					// milliseconds, so 59400 shows as 59 by integer division.
					timer = new CountDownTimer(60 * 1000, 1 * 1000) {
						@Override
						public void onTick(long l) {
							if (sendVerify != null) {
								sendVerify.setText((l / 1000) + "秒后重发");
								// Disabling on every tick stops the button from being turned back
								// on before the countdown ends.
								if (sendVerify.isEnabled()) {
									sendVerify.setEnabled(false);
									sendVerify.setTextColor(getResources().getColor(R.color.text_5));
								}
							}
						}
						@Override
						public void onFinish() {
							// Restores the label, unlocks the phone field and enables sending
							// again.
							if (sendVerify != null) {
								sendVerify.setText(getString(R.string.register_verify_btn));
								userPhone.editText.setEnabled(true);
								sendVerify.setTextColor(getResources().getColor(R.color.white));
								sendVerify.setEnabled(true);
							}
						}
					};
					timer.start();
				}
			},userPhone.getText(),SendSmsEnum.SMS_REGISTER.getValue());
			break;
		case R.id.userAgreement://用户协议
			HtmlActivity.startup(this, Config.APP_SERVER_URL, "app-static", "agreement.html");
			break;
		case R.id.registerComplete://完成注册
		 // Debounce: with the last accepted click at 5000 ms, a click at 5800 gives 800, which is
		 // not above 1000, so it is ignored; a click at 6100 passes.
		 long  currentTime  = Calendar.getInstance().getTimeInMillis();
		 if(currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
			 // Stored before the password check, so a rejected password still starts a new
			 // one-second window.
			 lastClickTime = currentTime;
			 // A non-null message means the password breaks the 6-to-12 length rule; it is shown
			 // and no request is sent.
			 String msg = VerifyLib.checkPasswordLength6To12(userPassword.getText().toString());
				if (msg != null) {
					// 密码不规范
					BannerTips.show(this,msg, 3);
					return;
				}
				// A fresh salt is fetched for each attempt and used to derive the password that
				// the register request carries.
				HiPartyApi.getSlat(new ApiCallback<SaltResult>(this) {
					@Override
					public void onSuccess(SaltResult salt) {
						RegisterRequest registerRq = new RegisterRequest();
						registerRq.phone = userPhone.getText();
						registerRq.password = GetPassword.registerPassword(
								userPassword.getText().toString(), salt.result.salt);
						registerRq.verifyCode = userVerify.getText();
						HiPartyApi.register(new ApiCallback<LoginResult>(RegisterActivity.this) {
							@Override
							public void onSuccess(LoginResult result) {
								UserPrefs userPrefs=UserPrefs.get(RegisterActivity.this);
								LoginResult.LoginUser loginUser=result.result.loginUser;
								// When the returned user id differs from the stored one, the
								// stored sign-in data is cleared before the new user's data is
								// saved.
								if(loginUser.userId!=userPrefs.getUserId()){
									SignSuccessData.signSuccessClear(RegisterActivity.this);
								}
								SignSuccessData.smSLoginOrRegisterSuccessSave(getApplicationContext(),loginUser, userPhone.getText(),false);
								//发送友盟统计
								MobclickAgent.onEvent(RegisterActivity.this,UMengCount.RegisterCompleteBtn);
								// Opening the main screen waits for the freeze-status call.
								getUserFreezeStatus();
							}
						}, registerRq);
					}
				});
		 }
			break;
		}
	}

	// 验证
	private void verity() {
		// Starts true, and any failed check turns it off; for example, an 11-digit phone, an
		// 8-character password and a 5-digit code give false.
		boolean canClick = true;
		// 判断验证码
		if (userVerify.getText().length() < 6) {
			canClick = false;
		}
		// 判断手机号
		if (userPhone.getText().length() < 11) {
			canClick = false;
		}
		// 判断密码
		if (userPassword.getText().length() < 6) {
			canClick = false;
		}

		if(canClick){
			// The button is changed only when its state flips, so repeated keystrokes do not reset
			// its background and color.
			if(!registerComplete.isEnabled()){
				registerComplete.setEnabled(true);
				registerComplete.setBackgroundResource(R.drawable.btn_blue_pressed);
				registerComplete.setTextColor(getResources().getColor(R.color.black_2));
			}
		}else{
			if(registerComplete.isEnabled()) {
				registerComplete.setEnabled(false);
				registerComplete.setBackgroundResource(R.drawable.btn_blue_bg_enable);
				registerComplete.setTextColor(getResources().getColor(R.color.black_6));
			}
		}
	}
	
	// 判断用户冻结状态
	private void getUserFreezeStatus(){			
		HiPartyApi.getUserIsFreeze(new ApiCallback<FreezeResult>(this) {
			@Override
			public void onSuccess(FreezeResult baseResult) {		
				UserPrefs prefs = UserPrefs.get(RegisterActivity.this);	
				// The saved flag equals whether the result marks the user frozen; save runs before
				// the main screen is started.
				if(VerifyLib.getIsFreezeByResult(baseResult)){
					prefs.setDoingHiTask(true);					
				}else{
					prefs.setDoingHiTask(false);			
				}				
				prefs.save();
				Intent intent=new Intent(RegisterActivity.this,MainFrameActivity.class);
				startActivity(intent);
				// Finishing removes registration from the back stack, so going back from the main
				// screen does not return here.
				RegisterActivity.this.finish();
			}
		});			
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch-down not consumed by a child view hides the keyboard; the event still reaches
		// super.
		if(event.getAction() ==  MotionEvent.ACTION_DOWN) {
			closeSoftInput();
       }
	return	super.onTouchEvent(event);
	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

	}

	@Override
	public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

	}

	@Override
	public void afterTextChanged(Editable editable) {
		// Shared by the password and code fields; the phone field uses its own watcher.
		verity();
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops further onTick and onFinish calls from touching the views of a
		// destroyed activity.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}
}
