/*
 * A pop-up menu for the chat screen that inflates four rows and routes each tap to an activity
 * launched from the hosting MainFrameActivity. Views are inflated and bound in init, which every
 * constructor calls. setMainFrameActivity must be called before any row is tapped, because every
 * handler starts activities through that reference. Each handler hides the menu with GONE whether
 * or not it launched anything, and a touch that reaches the view itself hides it too.
 */
package com.zalrerix.hiparty.module.chat.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.module.chat.AddFriendActivity;
import com.zalrerix.hiparty.module.chat.SelectFriendActivity;
import com.zalrerix.hiparty.module.main.MainFrameActivity;
import com.zalrerix.hiparty.module.main.setting.MeVisitCardActivity;
import com.zalrerix.hiparty.module.main.setting.MipcaActivityCapture;
import com.zalrerix.hiparty.util.VerifyLib;
import com.zalrerix.hiparty.module.main.presenter.MessageFriendPresenter;

public class AddFriendMenuView extends RelativeLayout {

  /**
   * Starts every activity and receives their results. It stays null until setMainFrameActivity is
   * called.
   */
  private MainFrameActivity mainFrameActivity;

  /**
   * 创建对象
   */
  public AddFriendMenuView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  /**
   * 创建对象
   */
  public AddFriendMenuView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  /**
   * 创建对象
   */
  public AddFriendMenuView(Context context) {
    super(context);
    init();
  }

  public void setMainFrameActivity(MainFrameActivity mainFrameActivity) {
    this.mainFrameActivity = mainFrameActivity;
  }

  /**
   * Returning true on ACTION_DOWN makes this view receive the rest of the gesture. Any later
   * event, such as UP or CANCEL, then hides the menu, so a tap on the menu outside the rows closes
   * it.
   */
  @Override public boolean onTouchEvent(MotionEvent event) {
    int action = event.getAction();
    boolean isIntercept = false;

    switch (action) {
      case MotionEvent.ACTION_DOWN:
        isIntercept = true;
        break;
      default:
        setVisibility(GONE);
        isIntercept = super.onTouchEvent(event);
        break;
    }

    return isIntercept;
  }

  /**
   * Inflating with attachToRoot true makes the rows children of this layout. ButterKnife.inject
   * must come after that, because it looks the rows up by id.
   */
  public void init() {
    LayoutInflater inflater =
        (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.custom_message_add, this, true);
    ButterKnife.inject(this);
  }

  @OnClick(R.id.ll_start_group_chat) void openGroupChat() {
    Intent groupIntent = new Intent(mainFrameActivity, SelectFriendActivity.class);
    groupIntent.putExtra(SelectFriendActivity.SELECT_TYPE, "5");
    // The request code is shared with openAddFriendActivity, so both results arrive under the same
    // code.
    mainFrameActivity.startActivityForResult(groupIntent, MessageFriendPresenter.SEND_GROUP_FRIEND_DATA);
    setVisibility(GONE);
  }

  @OnClick(R.id.ll_visit_card) void openVisitCardActivity() {
    // The visit card opens only when VerifyLib.isCompleteData approves. Otherwise the menu just
    // closes.
    if (VerifyLib.isCompleteData(mainFrameActivity)) {
      Intent intent = new Intent(mainFrameActivity, MeVisitCardActivity.class);
      mainFrameActivity.startActivity(intent);
    }
    setVisibility(GONE);
  }

  @OnClick(R.id.ll_add_friend) void openAddFriendActivity() {
    if (VerifyLib.isCompleteData(mainFrameActivity)) {
      Intent intent = new Intent(mainFrameActivity, AddFriendActivity.class);
      mainFrameActivity.startActivityForResult(intent, MessageFriendPresenter.SEND_GROUP_FRIEND_DATA);
    }
    setVisibility(GONE);
  }

  @OnClick(R.id.ll_qr_code) void openScanQRCodeActivity() {
    if (VerifyLib.isCompleteData(mainFrameActivity)) {
      Intent qrIntent = new Intent(mainFrameActivity, MipcaActivityCapture.class);
      // EXTRA_FROM tells the scanner it was opened from chat. Its result comes back under
      // SEND_GROUP_QR_CODE, separate from the friend-selection code.
      qrIntent.putExtra(MipcaActivityCapture.EXTRA_FROM, MipcaActivityCapture.EXTRA_FROM_CHAT);
      mainFrameActivity.startActivityForResult(qrIntent, MessageFriendPresenter.SEND_GROUP_QR_CODE);
    }
    setVisibility(GONE);
  }
}
