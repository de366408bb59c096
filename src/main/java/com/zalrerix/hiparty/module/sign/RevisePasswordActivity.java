/*
 * Changes the account password. Selecting the title-bar item calls verify, which checks that the
 * old password is not empty and that the new one passes the 6-to-12 length rule. On the first
 * failure it shows a banner and stops. Only after both checks pass does requestRevisePwd fetch a
 * salt and send both passwords derived with it. Success shows a toast and closes the screen.
 */
package com.zalrerix.hiparty.module.sign;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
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
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;
import com.zalrerix.hiparty.util.VerifyLib;
import com.zalrerix.hiparty.util.cratepassword.GetPassword;

public class RevisePasswordActivity extends BaseActivity {

	@InjectView(R.id.oldPassword)  CEditText oldPassword;
	@InjectView(R.id.newPassword) CEditText newPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_revise_password);
		ButterKnife.inject(this);
		setTitle(getString(R.string.revise_password_title), true, true);
		setRightText(R.string.complete);
		oldPassword.setNotPaste();
		newPassword.setNotPaste();
	}

	// 验证
	private void verify() {
		// The new-password message is computed first but shown only if the old password is
		// non-empty, so an empty old password is always reported first.
		String msg = VerifyLib.checkPasswordLength6To12(newPassword.getText().toString());

		if (oldPassword.getText().length() == 0) {
			BannerTips.show(RevisePasswordActivity.this,getString(R.string.revise_old_password_error), 3);
			return;
		}
		if (msg != null) {
			// 密码不规范
			BannerTips.show(this,msg, 3);
			return;
		}
		requestRevisePwd();
		
	}

	/**
	 * 修改密码
	 */
	private void requestRevisePwd() {
		HiPartyApi.getSlat(new ApiCallback<SaltResult>(this) {
			@Override
			public void onSuccess(final SaltResult baseResult) {
				// The old password goes through loginPassword and the new one through
				// registerPassword, both with the salt from this response.
				ApiCallback<BaseResult> callback = new ApiCallback<BaseResult>(RevisePasswordActivity.this,
						ApiCallback.ErrorConsumeType.HANDLE_AND_POP, true) {
					@Override
					public void onSuccess(BaseResult baseResult) {
						Toast.makeText(RevisePasswordActivity.this,getString(R.string.revise_password_success),Toast.LENGTH_SHORT).show();
						RevisePasswordActivity.this.finish(); 
					}

					@Override
					public void onError(String msg, String servertCode) {
						// Server code 1012 opens the forgot-password screen over this one without
						// finishing it; this override does nothing for other codes.
						if("1012".equals(servertCode)) {
							Intent intent = new Intent(RevisePasswordActivity.this,ForgetPasswordActivity.class);
							startActivity(intent);
						}
					}
				};
				HiPartyApi.revisePassword(callback, GetPassword.loginPassword(oldPassword.getText(), baseResult.result.salt), GetPassword.registerPassword(newPassword.getText(), baseResult.result.salt));
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// Selecting right_first starts validation, and super still runs afterwards.
			case R.id.right_first:
				verify();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

}
