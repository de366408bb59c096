/*
 * A dialog shown on a long-press of a friend that offers a remark row and a delete row and reports
 * the chosen action to a Handler. The views exist only after onCreate, which Dialog runs on the
 * first show, so setValueView must be called after show. A tap sends a message whose what is
 * REMARK_FRIEND or DELETE_FRIEND and then dismisses the dialog. show also stretches the window to
 * the screen width.
 */
package com.zalrerix.hiparty.module.chat.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.util.CommonMethod;

public class FriendLongDialog extends Dialog implements View.OnClickListener{

	private LinearLayout layout;
	private LinearLayout delete_layout;
	private LinearLayout not_read_layout;
	private TextView user_name;
	private LinearLayout remark_layout;
	/**
	 * These codes act both as the messageType choices for setValueView and as the what values sent
	 * to the handler.
	 */
	public static final int DELETE_FRIEND = 100001; //删除好友
	public static final int REMARK_FRIEND = 100002; //备注好友
	public static final int MESSAGE_TYPE = 1; //未声明是什么
	private int messageType;
	private Handler handler;
	private Context context;
	public FriendLongDialog(Context context) {
		super(context, R.style.dialog);
		this.context = context;
	}

	public FriendLongDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_friend_long);
		layout = (LinearLayout)findViewById(R.id.contentLayout);
		remark_layout = (LinearLayout) findViewById(R.id.remark_layout);
		delete_layout = (LinearLayout) findViewById(R.id.delete_layout);
		user_name = (TextView) findViewById(R.id.user_name);
		remark_layout.setOnClickListener(this);
		delete_layout.setOnClickListener(this);
	}

	
	/**
	 * messageType picks which row stays. DELETE_FRIEND hides the remark row and REMARK_FRIEND
	 * hides the delete row. Any other value keeps both rows.
	 */
	public void setValueView(Handler handler,int messageType,String remarkName){
		this.handler =handler;
		this.messageType =messageType;
		user_name.setText(remarkName);
		if(messageType ==DELETE_FRIEND){ //删除好友
			remark_layout.setVisibility(View.GONE);
		}
		if(messageType ==REMARK_FRIEND){ //备注好友
			delete_layout.setVisibility(View.GONE);
		}
	}
	@Override
	public void show() {
		// The window attributes are read after super.show, once the window has been created, and
		// then written back with the width set.
		super.show();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// The cast requires the dialog to be built with an Activity context.
		lp.width = CommonMethod.getWidthPixels((Activity) context);
		getWindow().setAttributes(lp);
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.remark_layout:
			// The message carries only the what code and no data, so the receiver must already
			// know which friend was pressed.
			Message repeatMsg = new Message();
			repeatMsg.what = REMARK_FRIEND;
			handler.sendMessage(repeatMsg);
			dismiss();
			break;
		case R.id.delete_layout:
			Message msg = new Message();
			msg.what = DELETE_FRIEND;
			handler.sendMessage(msg);
			dismiss();
			break;
		}
	}
		
}
