/*
 * Lets the user either set a first password after SMS sign-up or change it later, chosen by the
 * IS_REVISE_PWD extra. Commit requires the first entry to be non-empty, to pass the 6-to-12 check
 * and to match the second entry. It then fetches a salt and sends the stored phone with the
 * password derived from it. On success newFlag is cleared; first-time users go to the main screen,
 * while a password change shows a toast and closes. In first-time mode, the back button and skip
 * both lead to the main screen.
 */
package com.zalrerix.hiparty.module.sign;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseActivity;
import com.zalrerix.hiparty.common.view.BannerTips;
import com.zalrerix.hiparty.common.view.CEditText;
import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.BaseResult;
import com.zalrerix.hiparty.entity.result.SaltResult;
import com.zalrerix.hiparty.module.main.MainFrameActivity;
import com.zalrerix.hiparty.service.localservice.UserPrefs;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;
import com.zalrerix.hiparty.util.VerifyLib;
import com.zalrerix.hiparty.util.cratepassword.GetPassword;

public class SetPasswordActivity extends BaseActivity implements View.OnClickListener {
	@InjectView(R.id.newPassword)
	CEditText newPassword;
	@InjectView(R.id.newPasswordVerify)
	CEditText newPasswordVerify;
	@InjectView(R.id.commitPassword)
	Button commitPassword;
	@InjectView(R.id.skip)
	Button skip;
	@InjectView(R.id.hintText)
	TextView hintText;

	/**
	 * Intent extra key; when it is absent the value is false, meaning first-time setup mode.
	 */
	public static final String IS_REVISE_PWD = "com.zalrerix.hiparty.module.sign.setpasswordactivity.isrevisepwd";
	/** 是否是修改密码界面 */
	private boolean isRevisePwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_password);
		ButterKnife.inject(this);
		init();
	}

	private void init() {
		setTitle("设置密码", true);
		isRevisePwd = getIntent().getBooleanExtra(IS_REVISE_PWD, false);
		// In setup mode the title bar's back button opens the main screen.
		if (isRevisePwd == false){
			setOnBackBtnClick(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(SetPasswordActivity.this, MainFrameActivity.class);
					startActivity(intent);
				}
			});
		} else {
			//如果是修改密码，则隐藏跳过按钮和提示文字
			hintText.setVisibility(View.GONE);
			skip.setVisibility(View.GONE);
		}
		commitPassword.setOnClickListener(this);
		skip.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.commitPassword:
				verifyPassword();
				break;
			case R.id.skip:
				Intent intent = new Intent();
				intent.setClass(SetPasswordActivity.this, MainFrameActivity.class);
				startActivity(intent);
				break;
		}
	}
	public void verifyPassword() {
		String newPassword1 = newPassword.getText();
		String newPassword2 = newPasswordVerify.getText();
		// A non-null result is the message to show; null means the length is acceptable.
		String verifyPassword = VerifyLib.checkPasswordLength6To12(newPassword1);
		if (TextUtils.isEmpty(newPassword1)) {
			BannerTips.show(this, "请输入密码", 3);
		} else if (verifyPassword != null) {
			BannerTips.show(this, verifyPassword, 3);
		} else if (!newPassword1.equals(newPassword2)) {
			BannerTips.show(this, "两次输入的密码不一致", 3);
		} else {
			commitPassword();
		}
	}

	private void commitPassword() {
		//获取salt，把密码和salt一起提交
		HiPartyApi.getSlat(new ApiCallback<SaltResult>(this) {
			@Override
			public void onSuccess(SaltResult saltSaltResult) {
				final UserPrefs userPrefs = UserPrefs.get(SetPasswordActivity.this);
				HiPartyApi.bindPhone(new ApiCallback(SetPasswordActivity.this) {
					@Override
					public void onSuccess(BaseResult password) {
						// Clearing newFlag stops the SMS login's freeze-status step from sending
						// this user here again.
						userPrefs.setNewFlag(false);
						userPrefs.save();
						if (!isRevisePwd){
							//完成进入主页面
							Intent intent = new Intent();
							intent.setClass(SetPasswordActivity.this, MainFrameActivity.class);
							startActivity(intent);
						} else {
							Toast.makeText(SetPasswordActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
							finish();
						}
					}
				}, userPrefs.getUserPhone(), GetPassword.registerPassword(SetPasswordActivity.this.newPassword.getText(), saltSaltResult.result.salt));
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			// Only setup mode overrides back. The zero repeat count makes a held key act once, and
			// change-password mode falls through to normal handling.
			if(isRevisePwd == false) {
				Intent intent = new Intent();
				intent.setClass(this, MainFrameActivity.class);
				startActivity(intent);
				finish();
				return true; // 保证不再执行onBackPressed
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
