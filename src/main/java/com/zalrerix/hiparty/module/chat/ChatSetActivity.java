/*
 * Shows the chat settings screen for one friend, whose avatar, remark name, friend id and
 * add-reason code arrive as intent extras. onCreate fills the header and builds four tappable
 * rows, and each row's index picks its action in ViewClick: forward card, edit remark, clear
 * history behind a confirm dialog, or report. Deleting a friend runs a confirm dialog, the server
 * call, a SaveFriendResult reload and a Rong conversation cleanup, after which MHandler passes the
 * outcome to handMsg, which returns RESULT_OK with delete=true. Results from the remark screen
 * update the shown name, and back() hands that name to the caller.
 */
package com.zalrerix.hiparty.module.chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseActivity;
import com.zalrerix.hiparty.common.view.BannerTips;
import com.zalrerix.hiparty.common.view.CustomDialog;
import com.zalrerix.hiparty.common.view.SingletonToast;
import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.BaseResult;
import com.zalrerix.hiparty.module.chat.rongSystemReceive.RongDeleteMessage;
import com.zalrerix.hiparty.module.chat.selectFriendRequest.SendCardVisitRequest;
import com.zalrerix.hiparty.module.chat.service.SaveFriendResult;
import com.zalrerix.hiparty.module.space.SpaceActivity;
import com.zalrerix.hiparty.service.localservice.UserPrefs;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;
import com.zalrerix.hiparty.util.CommonMethod;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.lang.ref.WeakReference;

public class ChatSetActivity extends BaseActivity {
    private int CONVERSA_TION_ITEM = 1;
    @InjectView(R.id.ll_item_tab)
    LinearLayout llItemTab;
    @InjectView(R.id.civ_user_name)
    CircleImageView civUserName;
    @InjectView(R.id.tv_user_name)
    TextView tvUserName;
    @InjectView(R.id.rl_chat_set)
    LinearLayout rl_chat_set;
    @InjectView(R.id.tv_know_way)
    TextView tvKnowWay;
    private String nickeName;
    private String remarkName;
    private String reason;
    private UserPrefs userPrefs;
    private String avatar;
    private String friendId;
    private RongIMClient mRongIMClient;
    /**
     * Request code for the remark screen; onActivityResult matches on it to refresh the friend
     * list and the shown name.
     */
    public final int REMARK_FRIEND = 2;



    @Override
    protected void onDestroy() {
        userPrefs = null;
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_set);
        setTitle("设置", true);
        // Must run before the intent values are written into tvKnowWay, tvUserName and civUserName
        // below, since those fields stay null until injected.
        ButterKnife.inject(this);

        // The order of this array fixes the row indexes that ViewClick dispatches on: 0 forward
        // card, 1 remark, 2 clear record, 3 report.
        String[] values = new String[]{getString(R.string.forward_card), getString(R.string.remark),getString(R.string.clean_record),getString(R.string.report)};

        avatar = getIntent().getStringExtra("avatar");
        remarkName = getIntent().getStringExtra("remarkName");
        friendId = getIntent().getStringExtra("friendId");
        String reason = getIntent().getStringExtra("reason");
        String addWayDesc="";

        // Maps the reason code to a description, e.g. "4" picks the fourth text; null or any code
        // outside 1 to 5 leaves the text empty.
        if ("1".equals(reason)) {
            addWayDesc = "扫描名片成为嗨友";
        } else if ("2".equals(reason)) {
            addWayDesc = "互相喜欢成为嗨友";
        } else if ("3".equals(reason)) {
            addWayDesc = "赠送礼物成为嗨友";
        } else if ("4".equals(reason)) {
            addWayDesc = "结识于嗨任务";
        }else if ("5".equals(reason)) {
            addWayDesc = "结识于查询";
        }

        tvKnowWay.setText(addWayDesc);
        tvUserName.setText(remarkName);
        userPrefs = UserPrefs.get(this);
        // Without an avatar URL no request is made and the view keeps its layout image; otherwise
        // the default avatar shows while loading and on failure.
        if (!TextUtils.isEmpty(avatar))
            Picasso.with(App.getInstance())
                    .load(avatar)
                    .placeholder(R.mipmap.morentouxiang)
                    .error(R.mipmap.morentouxiang)
                    .tag(App.getInstance())
                    .into(civUserName);
        // Kept for clearConversation, which clears the chat history through this client.
        mRongIMClient = RongIM.getInstance().getRongIMClient();
        //设置布局
        int paddValue = CommonMethod.dip2px(10);
        int viewWidth = CommonMethod.dip2px((float) 0.5);
        // Each pass adds two children to llItemTab, a row and its divider, so the four labels
        // yield eight views; the text sits on the left and the arrow on the right, both vertically
        // centered.
        for (int i = 0; i < values.length; i++) {
            RelativeLayout layout = new RelativeLayout(this);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            layout.setPadding(paddValue, paddValue, paddValue, paddValue);
            layout.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams txtParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            txtParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

            TextView txt = new TextView(this);
            txt.setText(values[i]);
            txtParams.addRule(RelativeLayout.CENTER_VERTICAL);
            txt.setTextAppearance(getApplicationContext(), R.style.text3_16);
            txt.setLayoutParams(txtParams);

            ImageView imageView = new ImageView(this);
            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            imageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            imageParams.addRule(RelativeLayout.CENTER_VERTICAL);
            imageView.setBackgroundResource(R.mipmap.arrow);
            imageView.setLayoutParams(imageParams);

            layout.setBackgroundResource(R.drawable.item_click_bg);
            // The listener keeps i, the row's index in values, which selects the row's action.
            layout.setOnClickListener(new ViewClick(i));


            View viewline = new View(this);
            RelativeLayout .LayoutParams viewParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, viewWidth);
            viewline.setBackgroundResource(R.color.black_6);
            viewline.setLayoutParams(viewParams);


            layout.addView(txt);
            layout.addView(imageView);
            llItemTab.addView(layout);
            llItemTab.addView(viewline);
        }
        // Routes the title-bar back button through back() so it returns the same result as the
        // hardware back key.
        setOnBackBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    /**
     * 返回方法
     */
    public void back() {
        // Returns the current remarkName under nickName with RESULT_CANCELED, so the caller
        // receives a name changed through the remark screen without this counting as a delete.
        Intent intent = new Intent();
        intent.putExtra("nickName", remarkName);
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event is taken over; repeats and other keys go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            back();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick(R.id.btn_delete_friend)
    public void deleteFriend() {
        // Type "1" makes the dialog's confirm button remove the friend on the server.
        deleteCustom("确定删除好友?", "1");
    }

    /**
     * 自定义Dialog对话框
     */
    public void deleteCustom(String msg, String type) {
        // Nothing happens until the dialog's right button is tapped, which runs DeleteFriendDiolag
        // with this screen's friendId and the given type.
        CustomDialog customDialog = new CustomDialog(this);
        customDialog.show();
        customDialog.setMessage(msg);
        customDialog.setOnRightButtonClickListener(new DeleteFriendDiolag(friendId, type));
    }


    /**
     * Runs the confirmed action: "1" calls the remove-friend API with DeleteFriend as the
     * callback, "2" clears the local chat history, and any other type does nothing.
     */
    public class DeleteFriendDiolag implements CustomDialog.OnRightButtonClickListener {
        private String friendId;
        private String type;

        public DeleteFriendDiolag(String tragId, String type) {
            this.friendId = tragId;
            this.type = type;
        }

        @Override
        public void onClick() {
            if ("1".equals(type)) {
                HiPartyApi.removeFriend(new DeleteFriend(ChatSetActivity.this), friendId);
            } else if ("2".equals(type)) {
                clearConversation(friendId);
            }

        }
    }

    /**
     * Handles the remove-friend response; the screen is finished later by handMsg rather than
     * here.
     */
    public class DeleteFriend extends ApiCallback<BaseResult> {
        public DeleteFriend(BaseActivity context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseResult baseResult) {
            // Given mHandler here, even when the remark path made it without one, so when
            // SaveFriendResult posts codes 8, 9 or 10, handMsg finishes this screen.
            if (saveFriendResult == null) {
                saveFriendResult = new SaveFriendResult(mHandler, ChatSetActivity.this);
            } else {
                saveFriendResult.initFriendResult(mHandler, ChatSetActivity.this);
            }
            saveFriendResult.loadFriends();
            // After the server removal, the private conversation's messages and its list entry are
            // cleared locally as well.
            RongDeleteMessage.clearMessages(Conversation.ConversationType.PRIVATE, friendId);
            RongDeleteMessage.removeConversation(Conversation.ConversationType.PRIVATE, friendId);

        }
    }

    /**
     * Clears the private messages with mFriendId; only a true result shows the toast and finishes
     * with RESULT_OK and an empty intent, while false or an error leaves the screen open without
     * notice.
     */
    public void clearConversation(String mFriendId) {
        mRongIMClient.clearMessages(Conversation.ConversationType.PRIVATE, mFriendId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (aBoolean) {
                    // A duration of 0 equals Toast.LENGTH_SHORT.
                    SingletonToast.getInstance().makeText(ChatSetActivity.this, getString(R.string.clear_success), 0).show();
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    @OnClick(R.id.rl_chat_set)
    public void rlChatSet() {
        Intent intent = new Intent(this, SpaceActivity.class);
        // friendId has to be a decimal number, because Long.valueOf throws NumberFormatException
        // for null or non-numeric text.
        intent.putExtra("com.zalrerix.hiparty.module.space.SpaceActivity.EXTRA_USER_ID", Long.valueOf(friendId));
        startActivity(intent);
    }

    /**
     * Click handler for one built row; tag is that row's index in the values array from onCreate.
     */
    public class ViewClick implements View.OnClickListener {
        public int tag;

        public ViewClick(int tag) {
            this.tag = tag;

        }

        @Override
        public void onClick(View v) {
            if (tag == 0) {//名片
                Intent intent = new Intent(ChatSetActivity.this, SelectFriendActivity.class);
                intent.putExtra(SelectFriendActivity.SELECT_TYPE, "4");
                intent.putExtra(SelectFriendActivity.FRIEND_ID, friendId);
                intent.putExtra(SendCardVisitRequest.TYPE, 2);
                // Request code 50 is matched in onActivityResult, which shows the forwarded banner
                // on RESULT_OK.
                startActivityForResult(intent, 50);


            } else if (tag == 1) {//备注
                Intent intentRemark = new Intent(ChatSetActivity.this, RemarkFriendActivity.class);
                intentRemark.putExtra("friendId", friendId);
                startActivityForResult(intentRemark, REMARK_FRIEND);

            } else if (tag == 2) {//清除聊天记录
                deleteCustom("确定清除聊天记录", "2");
            }else if(tag==3){
                Intent intenReportt = new Intent(getApplicationContext(), ReportActivity.class);
                // Like rlChatSet, this needs a numeric friendId, since Long.parseLong throws
                // otherwise.
                intenReportt.putExtra("EXTRA_USER_ID", Long.parseLong(friendId));
                intenReportt.putExtra("reportType","user/complaintUser");
                startActivity(intenReportt);
            }

        }

    }

    /**
     * Holds the activity weakly so queued messages do not keep a finished screen alive; messages
     * that arrive after it is collected are dropped.
     */
    private static class MHandler extends Handler {

        private WeakReference<ChatSetActivity> activityWeakReference;

        public MHandler(ChatSetActivity chatSetActivity) {
            activityWeakReference = new WeakReference<ChatSetActivity>(chatSetActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityWeakReference.get() != null) {
                activityWeakReference.get().handMsg(msg);
            }
        }
    }

    /**
     * The three SaveFriendResult outcomes (data, error, no data) are handled alike: the friend
     * counts as deleted and the caller gets its id with delete=true; other codes are ignored.
     */
    public void handMsg(Message msg) {
        switch (msg.what) {
            case SaveFriendResult.FRIEND_REQUEST_DATA_SUCCESS:
            case SaveFriendResult.FRIEND_REQUEST_ERROR:
            case SaveFriendResult.FRIEND_REQUEST_NO_DATA_SUCCESS: {
                Intent intent = new Intent();
                intent.putExtra("targetId", friendId);
                intent.putExtra("delete", true);
                setResult(RESULT_OK, intent);
                finish();
                break;
            }
        }
    }

    /**
     * Shared between the remark result and DeleteFriend.onSuccess; whichever runs first creates
     * it.
     */
    private SaveFriendResult saveFriendResult;
    /**
     * Created with the instance, so it already exists when any callback hands it to
     * SaveFriendResult.
     */
    private MHandler mHandler = new MHandler(this);

    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent data) {
        super.onActivityResult(reqCode, resCode, data);
        // The tagId returned under request code CONVERSA_TION_ITEM is only shown in a long toast.
        if (reqCode == CONVERSA_TION_ITEM && resCode == RESULT_OK) {
            String tagId = data.getStringExtra("tagId");
            SingletonToast.getInstance().makeText(this, tagId, Toast.LENGTH_LONG).show();
        } else if (reqCode == 50 && resCode == RESULT_OK) {
            BannerTips.show(this, getString(R.string.transmit), 2);
        } else if (reqCode == REMARK_FRIEND && resCode == RESULT_OK) {
            // Refreshes the friend list through SaveFriendResult, created here with a null handler
            // if missing, then shows the returned name, which back() later hands to the caller.
            if (saveFriendResult == null) {
                saveFriendResult = new SaveFriendResult(null, this);
            }
            saveFriendResult.loadFriends();
            remarkName = data.getStringExtra("nickName");
            tvUserName.setText(remarkName);
        }
    }
}
