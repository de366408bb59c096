/*
 * A one-button dialog. The message stored through setContextValue is shown in tvContent, and the
 * confirm view dismisses the dialog, clears the bindings and calls ClickSureView. As in
 * CustomDialog, show() binds again after a tap has cleared tvContent.
 */
package com.zalrerix.hiparty.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.util.CommonMethod;
import com.umeng.analytics.MobclickAgent;

public class CustomSingleDialog extends Dialog {

	public CustomSingleDialog(Context context) {
		super(context, R.style.dialog);
		this.context = context;
	}

	public CustomSingleDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@InjectView(R.id.tv_content)
	TextView tvContent;
	@InjectView(R.id.tv_sure)
	TextView tvSure;
	/**
	 * Stored so the message can be applied when the views are bound in onCreate or show().
	 */
	private String cotentValue;
	private Context context;

	public interface ClickSureView {
		public void sureView();
	}

	public ClickSureView clickSureView;

	public void setClickSureView(ClickSureView clickSureView) {
		this.clickSureView = clickSureView;
	}

	@Override
	public void show() {
		super.show();
		if (tvContent == null) {
			ButterKnife.inject(this);
			tvContent.setText(cotentValue);
		}
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// The cast requires an Activity context. The width comes from CommonMethod.getWidthPixels.
		lp.width = CommonMethod.getWidthPixels((Activity) context);
		getWindow().setAttributes(lp);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_single_custom);
		ButterKnife.inject(this);
		setCanceledOnTouchOutside(false);
		if (tvContent != null) {
			tvContent.setText(cotentValue);
		}
	}

	/**
	 * Public, so code can also call it to close the dialog as if confirmed.
	 */
	@OnClick(R.id.tv_sure)
	public void tvSure() {
		dismiss();
		ButterKnife.reset(CustomSingleDialog.this);
		if (clickSureView != null) {
			clickSureView.sureView();
		}
	}

	public void setContextValue(String cotentValue) {
		this.cotentValue = cotentValue;
		// Before the first show() the view is null, and only the stored text changes.
		if (tvContent != null) {
			tvContent.setText(cotentValue);
		}
	}

	/**
	 * 对话框不可取消，按返回键退出应用
	 */
	public void setNotCloseDialog(){
		this.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// The first back press reports the process end to analytics and then kills the
				// process.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
					MobclickAgent.onKillProcess(context);
					android.os.Process.killProcess(android.os.Process.myPid());
					return true;
				}
				return false;
			}
		});
		setCancelable(false);
	}

	public static void show(Context context, String message, ClickSureView clickSureCallback) {
		CustomSingleDialog dialog = new CustomSingleDialog(context);
		// The text is stored before show(), which applies it after binding.
		dialog.setContextValue(message);
		dialog.setClickSureView(clickSureCallback);
		dialog.show();
	}
}
