/*
 * Drives SMS code login: the user enters an 11-digit phone number, requests a code, types it in,
 * then logs in. Each change to either field reruns verity(), which enables the login button only
 * once the phone has at least 11 characters and the code at least 6. A successful send locks the
 * phone field and starts a 60-second countdown that keeps the send button off. A successful login
 * stores the user through SignSuccessData, then queries the freeze status, whose callback picks
 * the next screen.
 */
package com.zalrerix.hiparty.module.sign;

import android.content.Intent;
import android.graphics.BitmapFactory;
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
import com.zalrerix.hiparty.common.view.CEditText;
import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.BaseResult;
import com.zalrerix.hiparty.entity.result.FreezeResult;
import com.zalrerix.hiparty.entity.result.LoginResult;
import com.zalrerix.hiparty.module.main.MainFrameActivity;
import com.zalrerix.hiparty.service.localservice.UserPrefs;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;
import com.zalrerix.hiparty.util.VerifyLib;

import java.util.Calendar;

public class SMSLoginActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
	
	@InjectView(R.id.userPhone)
	CEditText userPhone;
	@InjectView(R.id.userVerify)
	CEditText userVerify;
	//免登陆
	@InjectView(R.id.registerComplete)
	Button registerComplete;
	@InjectView(R.id.sendVerify)
	TextView sendVerify;
	/**
	 * Minimum gap in milliseconds between two accepted login clicks, compared against
	 * lastClickTime.
	 */
	public static final int MIN_CLICK_DELAY_TIME = 1000;// 控制时间为1s
	/**
	 * Time of the last accepted login click; starting at 0 lets the first click pass.
	 */
	private long lastClickTime = 0;
	/**
	 * Kept so a new send can replace the running countdown and onDestroy can cancel it.
	 */
	private CountDownTimer countDownTimer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_smslogin);
		ButterKnife.inject(this);
		init();
	}
	
	@Override
	protected void onDestroy() {
		// Cancelling stops further ticks from touching views once the activity is gone.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}
	
	private void init() {
		setTitle(getString(R.string.sms_login), true);
		userPhone.setLeftImage(BitmapFactory.decodeResource(getResources(), R.mipmap.shoujihao));
		userVerify.setLeftImage(BitmapFactory.decodeResource(getResources(), R.mipmap.yanzhengma));
		userPhone.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		userVerify.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Both buttons start disabled, and the login button also starts with its disabled look,
		// which verity() swaps when both fields become valid.
		registerComplete.setBackgroundResource(R.drawable.btn_blue_bg_enable);
		registerComplete.setTextColor(getResources().getColor(R.color.black_6));
		registerComplete.setEnabled(false);
		sendVerify.setEnabled(false);
		sendVerify.setOnClickListener(this);
		registerComplete.setOnClickListener(this);
		// verity() checks both fields and runs whenever either field changes.
		userVerify.addWatcher(this);
		userPhone.addWatcher(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Only exactly 11 characters enables sending: 10 or 12 characters disables it. The
				// isEnabled check just skips redundant updates.
				if (s.length() == 11) {
					sendVerify.setTextColor(getResources().getColor(R.color.white));
					sendVerify.setEnabled(true);
				} else if (sendVerify.isEnabled()) {
					sendVerify.setEnabled(false);
					sendVerify.setTextColor(getResources().getColor(R.color.text_5));
				}
				// The activity itself only watches the code field, so phone edits must re-check
				// the login button here.
				verity();
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.sendVerify:
				// Sends the current phone text with the bind-phone SMS type; only the server's
				// success reply starts the countdown.
				HiPartyApi.sendSms(new ApiCallback<BaseResult>(SMSLoginActivity.this){
					@Override
					public void onSuccess(BaseResult baseResult) {
						Toast.makeText(SMSLoginActivity.this, getString(R.string.code_send_success), Toast.LENGTH_SHORT).show();
						// Locks the phone so the number cannot change while the code is pending;
						// onFinish unlocks it.
						userPhone.editText.setEnabled(false);
						// Any earlier countdown is cancelled first, so two timers never update the
						// button at once.
						if (countDownTimer != null) {
							countDownTimer.cancel();
						}
						// Runs for 60 s and ticks every second; for example, millisUntilFinished
						// 59000 puts 59 before the resend text.
						countDownTimer = new CountDownTimer(60 * 1000, 1000) {
							@Override
							public void onTick(long millisUntilFinished) {
								// The timer is cancelled in onDestroy; the check still guards
								// against views nulled by the injector's reset.
								if (sendVerify != null) {
									sendVerify.setText(millisUntilFinished / 1000 + "秒后重发");
									// Re-disabling on each tick keeps the button off for the whole
									// countdown.
									if (sendVerify.isEnabled()) {
										sendVerify.setEnabled(false);
										sendVerify.setTextColor(getResources().getColor(R.color.text_5));
									}
								}
							}
							@Override
							public void onFinish() {
								// Restores the send label and re-enables both the phone field and
								// the button.
								if (sendVerify != null) {
									sendVerify.setText(getString(R.string.register_verify_btn));
									userPhone.editText.setEnabled(true);
									sendVerify.setTextColor(getResources().getColor(R.color.white));
									sendVerify.setEnabled(true);
								}
							}
						};
						countDownTimer.start();
					}
				},userPhone.getText(), SendSmsEnum.SMS_BINDPHONE.getValue());
			
				break;
			case R.id.registerComplete:
				// A click within MIN_CLICK_DELAY_TIME of the last accepted one is dropped. If the
				// last click was at time t, a click at t+400 is ignored and one at t+1200 goes
				// through.
				long currentTime = Calendar.getInstance().getTimeInMillis();
				if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
					lastClickTime = currentTime;
					HiPartyApi.smsLogin(new ApiCallback<LoginResult>(SMSLoginActivity.this){
						@Override
						public void onSuccess(LoginResult smsVerityResult) {
							//先判断是否是同一个人，如果不是，需要把之前的数据清除
							UserPrefs userPrefs = UserPrefs.get(SMSLoginActivity.this);
							LoginResult.LoginUser loginUser = smsVerityResult.result.loginUser;
							// When the returned user differs from the stored one, the previous
							// user's cached lists are cleared before the new data is saved.
							if (loginUser.userId != userPrefs.getUserId()) {
								SignSuccessData.signSuccessClear(SMSLoginActivity.this);
							}
							// Saves tokens, profile and newFlag. getUserFreezeStatus later reads
							// newFlag back from UserPrefs to choose the next screen.
							SignSuccessData.smSLoginOrRegisterSuccessSave(getApplicationContext(), smsVerityResult.result.loginUser, userPhone.getText(), smsVerityResult.result.newFlag);
							// Runs after the save because its callback reads the stored newFlag.
							getUserFreezeStatus();
						}
					}, userPhone.getText(), userVerify.getText());
				}
				break;
		}
	}
	
	/** 查询用户冻结状态 */
	private void getUserFreezeStatus() {
		// Asks the server whether the user is frozen and stores the answer as the doing-hi-task
		// flag. It then opens SetPasswordActivity for new users or MainFrameActivity for the rest,
		// and finishes this screen in both cases.
		HiPartyApi.getUserIsFreeze(new ApiCallback<FreezeResult>(this) {
			@Override
			public void onSuccess(FreezeResult baseResult) {
                UserPrefs userPrefs = UserPrefs.get(SMSLoginActivity.this);
				if (VerifyLib.getIsFreezeByResult(baseResult)) {
					userPrefs.setDoingHiTask(true);
					userPrefs.save();
				} else {
					userPrefs.setDoingHiTask(false);
					userPrefs.save();
				}

				Intent intent = new Intent();
				if (userPrefs.getNewFlag()){
					intent.setClass(SMSLoginActivity.this, SetPasswordActivity.class);
					startActivity(intent);
				} else {
					intent.setClass(SMSLoginActivity.this, MainFrameActivity.class);
					startActivity(intent);
				}
				finish();
			}
		});
	}
	/**
	 * 任何点击事件,关闭键盘
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN closes the keyboard, so one tap closes it once rather than on every
		// move event.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			closeSoftInput();
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	
	/**
	 * 验证填写情况,变换按钮颜色
	 */
	private void verity() {
		// The lengths are minimums, not exact values: a 7-character code still passes.
		boolean isVerity = true;
		if (userVerify.getText().length() < 6) {
			isVerity = false;
		}
		
		if (userPhone.getText().length() < 11) {
			isVerity = false;
		}
		if (isVerity) {
			// Looks are changed only when the enabled state flips, so repeated keystrokes don't
			// reapply the background and colour.
			if (!registerComplete.isEnabled()) {
				registerComplete.setEnabled(true);
				registerComplete.setBackgroundResource(R.drawable.btn_blue_pressed);
				registerComplete.setTextColor(getResources().getColor(R.color.black_2));
			}
		} else {
			if (registerComplete.isEnabled()) {
				registerComplete.setEnabled(false);
				registerComplete.setBackgroundResource(R.drawable.btn_blue_bg_enable);
				registerComplete.setTextColor(getResources().getColor(R.color.black_6));
			}
		}
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		// Fires for the code field only; the phone field's own watcher calls verity() as well.
		verity();
	}
}
