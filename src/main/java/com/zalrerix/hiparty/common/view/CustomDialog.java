/*
 * A confirm dialog with a message and two buttons, whose views are bound by ButterKnife. The first
 * show() runs onCreate, which sets the layout, binds the views and applies the message and button
 * texts. Each button tap dismisses the dialog, clears the bindings and then calls its listener. A
 * later show() finds tvContent cleared and binds again. The static show helpers build, fill and
 * display a dialog in one call.
 */
package com.zalrerix.hiparty.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.util.CommonMethod;
import com.umeng.analytics.MobclickAgent;

public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context, R.style.dialog);
		this.context = context;
	}

	public CustomDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@InjectView(R.id.tv_content)
	TextView tvContent;
	@InjectView(R.id.tv_sure)
	TextView tvRightButton;
	@InjectView(R.id.tv_cancel)
	TextView tvLeftButton;
	@InjectView(R.id.view)
	View view;
	/**
	 * Button texts are applied only in onCreate, so the setters take effect only if called before
	 * the first show().
	 */
	private String leftButtonText = "取消";
	private String rightButtonText = "确定";
	/**
	 * Kept here so the message can be applied whenever the views are bound.
	 */
	private String contentMessage;
	private Context context;

	public interface OnRightButtonClickListener {
		public void onClick();
	}

	public interface OnLeftButtonClickListener {
		public void onClick();
	}

	public OnRightButtonClickListener onRightButtonClickListener;
	public OnLeftButtonClickListener onLeftButtonClickListener;

	public void setOnRightButtonClickListener(OnRightButtonClickListener onRightButtonClickListener) {
		this.onRightButtonClickListener = onRightButtonClickListener;
	}

	public void setOnLeftButtonClickListener(OnLeftButtonClickListener onLeftButtonClickListener) {
		this.onLeftButtonClickListener = onLeftButtonClickListener;
	}

	/**
	 * 只显示一个按钮
	 */
	public void showCustomOneView() {
		// Needs bound views, so it works only after the first show(). Before that, the fields are
		// null.
		tvLeftButton.setVisibility(View.GONE);
		view.setVisibility(View.GONE);
	}

	@Override
	public void show() {
		super.show();
		// A button tap resets the views, and onCreate does not run again; they are injected here.
		if (tvContent == null) {
			ButterKnife.inject(this);
			tvContent.setText(contentMessage);
		}
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// The context is cast to Activity, so the dialog must be built with an Activity. The
		// window width comes from CommonMethod.getWidthPixels on every show.
		lp.width = CommonMethod.getWidthPixels((Activity) context);
		getWindow().setAttributes(lp);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_custom);
		ButterKnife.inject(this);
		// Taps outside do not dismiss the dialog.
		setCanceledOnTouchOutside(false);
		// setMessage may run before this while tvContent is still null, so the stored text is
		// applied here.
		if (tvContent != null) {
			tvContent.setText(contentMessage);
		}
		tvLeftButton.setText(leftButtonText);
		tvRightButton.setText(rightButtonText);
	}

	public void setLeftButtonText(String leftButtonText) {
		this.leftButtonText = leftButtonText;
	}

	public void setRightButtonText(String rightButtonText) {
		this.rightButtonText = rightButtonText;
	}

	@OnClick(R.id.tv_cancel)
	void tvCancel() {
		dismiss();
		// After reset the view fields are null until the next show(). setMessage then only stores
		// the text.
		ButterKnife.reset(CustomDialog.this);
		if (onLeftButtonClickListener != null) {
			onLeftButtonClickListener.onClick();
		}
	}

	@OnClick(R.id.tv_sure)
	void tvSure() {
		// Same order as tvCancel: dismiss, unbind, then notify. A listener that calls show() again
		// therefore triggers a fresh binding.
		dismiss();
		ButterKnife.reset(CustomDialog.this);
		if (onRightButtonClickListener != null) {
			onRightButtonClickListener.onClick();
		}
	}

	public void setMessage(String message) {
		contentMessage = message;
		if (tvContent != null) {
			tvContent.setText(message);
		}
	}

	/**
	 * 对话框不可取消，按返回键退出应用
	 */
	public void setNotCloseDialog(){
		this.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Only the first back-key event acts: analytics is told the process is ending,
				// then the process is killed. Returning true consumes the key.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
					MobclickAgent.onKillProcess(context);
					android.os.Process.killProcess(android.os.Process.myPid());
					return true;
				}
				return false;
			}
		});
		// Not cancelable, so the back key never simply dismisses the dialog.
		setCancelable(false);
	}

	/**
	 * The message is set before show(), so onCreate or the rebinding path picks it up.
	 */
	public static void show(Context context, String message, OnRightButtonClickListener onRightClickButtonListener) {
		CustomDialog dialog = new CustomDialog(context);
		dialog.setMessage(message);
		dialog.setOnRightButtonClickListener(onRightClickButtonListener);
		dialog.show();
	}

	public static void show(Context context, String message, OnRightButtonClickListener onRightButtonClickListener, OnLeftButtonClickListener onLeftButtonClickListener) {
		CustomDialog dialog = new CustomDialog(context);
		dialog.setMessage(message);
		dialog.setOnRightButtonClickListener(onRightButtonClickListener);
		dialog.setOnLeftButtonClickListener(onLeftButtonClickListener);
		dialog.show();
	}
}
