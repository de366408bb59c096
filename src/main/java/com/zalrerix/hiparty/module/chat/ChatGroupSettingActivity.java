/*
 * Runs the settings screen of one group chat, whose id comes from the "friendId" intent extra.
 * onCreate builds the setting rows and then starts two independent loads. The group-detail
 * request's callback fills the name labels, the avatar and role. The member load's result arrives
 * through MHandler and is read back from the local "groupUserList" table to build the member grid.
 * The grid is built on every member load, possibly while role is still null, and
 * GroupDetailCallBack rebuilds it if members are already present. Owner-only paths test role
 * against "1"; child screens report back through onActivityResult by request code, and leaving or
 * dissolving ends in ExitGroupFriend, which clears local group data and closes the screen.
 */
package com.zalrerix.hiparty.module.chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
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

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseActivity;
import com.zalrerix.hiparty.common.HeadCutOutActivity;
import com.zalrerix.hiparty.common.view.BannerTips;
import com.zalrerix.hiparty.common.view.BaseAdapter;
import com.zalrerix.hiparty.common.view.CustomDialog;
import com.zalrerix.hiparty.common.view.MyRecyclerView;
import com.zalrerix.hiparty.common.view.SingletonToast;
import com.zalrerix.hiparty.common.view.SwitchView;
import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.BaseResult;
import com.zalrerix.hiparty.entity.result.AvoidDisturbResult;
import com.zalrerix.hiparty.entity.result.FriendResult;
import com.zalrerix.hiparty.entity.result.GroupDetailsResult;
import com.zalrerix.hiparty.entity.result.GroupUser;
import com.zalrerix.hiparty.module.chat.adpter.GroupFriendAdpter;
import com.zalrerix.hiparty.module.chat.rongSystemReceive.ReceiveRongDataHandler;
import com.zalrerix.hiparty.module.chat.rongSystemReceive.RongDeleteMessage;
import com.zalrerix.hiparty.module.chat.service.SaveFriendResult;
import com.zalrerix.hiparty.module.chat.service.SaveGroupFriendResult;
import com.zalrerix.hiparty.module.space.SpaceActivity;
import com.zalrerix.hiparty.service.localservice.UserPrefs;
import com.zalrerix.hiparty.service.localservice.sqlite.SqlInfoDao;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;
import com.zalrerix.hiparty.util.CommonMethod;
import com.zalrerix.hiparty.util.UploadUtil;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class ChatGroupSettingActivity extends BaseActivity{
	@InjectView(R.id.ll_item_tab) LinearLayout llItemTab;
	@InjectView(R.id.rlv_group_friend) MyRecyclerView rlvGroupFriend;
	/**
	 * Both labels are created in setLlItemTab and written later by GroupDetailCallBack and
	 * onActivityResult.
	 */
	private TextView groupNameView;
	private TextView meGroupNameView;
	private GroupFriendAdpter groupFriendAdpter;
	/**
	 * Parsed with Long.valueOf or Long.parseLong for reporting, avatar upload and the group-image
	 * request, so it must be a numeric string on those paths.
	 */
	private String groupId;
	private SaveGroupFriendResult groupFriend;
	private SqlInfoDao sqlInfoDao;
	/**
	 * Reads the "groupUserList" table; hangMsg filters it by groupId, and ExitGroupFriend deletes
	 * this group's rows after a successful exit.
	 */
	private SqlInfoDao sqlInfoDaoGroup;
	/**
	 * Created at the end of setLlItemTab; SwitchViewClick writes through it, so switch changes
	 * rely on setLlItemTab having finished.
	 */
	private SqlInfoDao sqlInfoDaoAvoidDisturb;
	/**
	 * Handed back by back() as the "nickName" extra; null until the details arrive or the name is
	 * edited.
	 */
	private String groupName;
	private int viewWidth;
	private int paddValue;
	/**
	 * Row labels, in row order; rows are later told apart by comparing text against these same
	 * strings.
	 */
	private String[] values;
	private SwitchView switchView;
	/**
	 * Created on the first toggle and reused for every later insert.
	 */
	private AvoidDisturbResult avoidDisturbResult;
	private GroupDetailsResult.GroupDetail groupDetail;
	private SaveFriendResult saveFriendResult;

	/**
	 * Group members as read from the local table, without grid placeholders; null until the first
	 * member load, which btbDeleteQuitGroup checks.
	 */
	private List<GroupUser.User> userList;
	/**
	 * Null until GroupDetailCallBack sets it; every check is written as "1".equals(role), so a
	 * null role takes the non-owner path.
	 */
	private String role;
	private UserPrefs userPrefs;
	/**
	 * An owner whose group has this many members or fewer is offered dissolving; with 4 or more
	 * the owner goes through member selection instead.
	 */
	private final int minUsers = 3;
	private CircleImageView qunImageViewIcon;
	/**
	 * 刷新UI
	 */
	private MHandler mHandler = new MHandler(this);

	/**
	 * 设置群名称
	 */
	private final int SET_GROUP_NAME = 1;
	/**
	 * 设置群昵称
	 */
	private final int SET_NICK_NAME = 2;
	/**
	 * 添加和删除群成员
	 */
	private final int ADD_DELETE_GROUP_FRIEND = 3;
	/**
	 * 删除群成员
	 */
	private final int DELETE_GROUP_FRIEND = 4;
	/**
	 * 编辑群头像
	 */
	private final int SELECT_IMAGE = 5;
	/**
	 * 退出群和解散群
	 */
	private final int GROUP_EXIT_SUCCESS = 6;
	/**
	 * 开始截图
	 */
	private final int CHOOSE_START_CAMERA = 105;

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before ButterKnife.inject, which looks up llItemTab and
		// rlvGroupFriend in it.
		setContentView(R.layout.activity_group_chat_set);
		ButterKnife.inject(this);
		// 10dp is the padding and margin unit for the rows; 0.5dp is the divider height.
		paddValue = CommonMethod.dip2px(10);
		viewWidth = CommonMethod.dip2px(0.5f);
		values = new String[]{getString(R.string.set_group_icon), getString(R.string.chat_group_name), getString(R.string.at_me_group_name), getString(R.string.chat_group_qr_code), getString(R.string.message_avoid_disturb), getString(R.string.clean_record), getString(R.string.report)};
		// The group id arrives under the "friendId" key.
		groupId = getIntent().getStringExtra("friendId");
		sqlInfoDaoGroup = new SqlInfoDao(this, "groupUserList");
		sqlInfoDao = new SqlInfoDao(this,"friendList");
		// 查询群成员
		 groupFriend = new SaveGroupFriendResult(mHandler,this, groupId);
		 saveFriendResult=new SaveFriendResult(null,this);
		 userPrefs=UserPrefs.get(this);
		// Must follow the values and groupId assignments: it builds rows from values and reads the
		// do-not-disturb table by groupId.
		setLlItemTab();
		 setOnBackBtnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                 back();
			}
		});
		// The two loads below run independently; hangMsg and GroupDetailCallBack each handle the
		// other not having finished yet.
		HiPartyApi.groupDetails(new GroupDetailCallBack(this), groupId);
		groupFriend.loadGroupFriend();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

	}
	/**
	 * 回退出
	 */
	public void back() {
		// Reports RESULT_CANCELED yet still carries groupName as "nickName", which is null if
		// details never loaded and no rename happened.
		Intent intent = new Intent();
		intent.putExtra("nickName", groupName);
		setResult(Activity.RESULT_CANCELED, intent);
		finish();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// Only the first KEYCODE_BACK event is taken; auto-repeat events from a held key go to the
		// default handling.
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK	&& event.getRepeatCount() == 0) {
			back();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * 处理群主显示优先
	 * @param users
	 * @return
	 */
	public List<GroupUser.User> findMainGroup(List<GroupUser.User> users) {
		// Moves the first entry whose role is "1" to index 0 of the same list, which is changed in
		// place and returned. Example: [A, B(role 1), C] becomes [B, A, C]. If that entry is
		// already first or absent, the order stays as it is.
		GroupUser.User user =null;
		int indexMainGroup=-1;
		for(int i=0;i< users.size();i++){
			GroupUser.User item = users.get(i);
			if (item!=null && item.role.equals("1")){
				user=item;
				indexMainGroup=i;
				break;
			}
		}
		if (indexMainGroup >0 &&user!=null){
             users.remove(indexMainGroup);
			users.add(0 ,user);
		}
		return users;
	}

	/**
	 * 获取rlv 高度
	 * @param users
	 */
	public void setRecyclerView(List <GroupUser.User> users) {
		// The title counts members before any placeholder is added. The placeholders go into a
		// copy, so userList keeps only the members.
		setTitle("SETTING(" + users.size() + ")",true);
		users = new ArrayList<>(users);
		// One empty User serves as the trailing grid tiles: an owner gets it twice (appended here
		// and again below), everyone else once. With 4 members an owner's list holds 6 entries and
		// a non-owner's holds 5.
		GroupUser.User user=new GroupUser.User();
		if ("1".equals(role)) {
			users.add(user);
		}
		List<GroupUser.User> list = findMainGroup(users);
		try {
			// If reading the friend table throws, the previous friendLists (initially empty) is
			// kept.
			friendLists = sqlInfoDao.getAll(FriendResult.Friend.class);
		} catch (Exception exception) {
			exception.printStackTrace();
		}

		// A member whose id matches a friend with a non-empty remark name is shown under that
		// remark. The copy above is shallow, so this rename also changes the User objects held in
		// userList.
		if (friendLists.size()>0){
			for (int i = 0; i < list.size(); i++) {
				GroupUser.User item = list.get(i);
				for (int j = 0; j < friendLists.size(); j++) {
					if (friendLists.get(j).friendId.equals(item.userId)){
						if (!TextUtils.isEmpty(friendLists.get(j).remarkName)){
							item.setUserName(friendLists.get(j).remarkName);
						}
					}
				}
			}
		}
		list.add(user);
		groupFriendAdpter=new GroupFriendAdpter(this,list,role);
        GridLayoutManager gridLayoutManager=new GridLayoutManager(getApplicationContext(),5);
		rlvGroupFriend.setRecyclerViewAdapter(groupFriendAdpter);
		rlvGroupFriend.setLayoutManager(gridLayoutManager);
		// Height is whole rows of 70dp at five tiles per row: 6 entries give ceil(6/5.0) = 2 rows,
		// or 140dp.
		LinearLayout.LayoutParams rlaViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonMethod.dip2px(70) * (int)Math.ceil(list.size()/5.0));
		rlvGroupFriend.setLayoutParams(rlaViewParams);
		// The listener gets the list with placeholders, because it maps tile positions back to
		// entries.
		groupFriendAdpter.setOnItemClickListener(new ClickGroupUser(list));
	}


	/**
	 * Holds the activity only weakly, so a pending message does not keep a finished screen alive;
	 * messages that arrive after it is collected are dropped.
	 */
	private static class MHandler extends Handler {
		 private WeakReference<ChatGroupSettingActivity> groupSetWeakReference;
		 public MHandler(ChatGroupSettingActivity groupSetActivity){
			 groupSetWeakReference=new WeakReference<>(groupSetActivity);
		 }

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (groupSetWeakReference.get()!=null)
				groupSetWeakReference.get().hangMsg(msg);
		}
	}

	/**
	 * 消息处理处理
	 * @param msg
	 */
	public void hangMsg(Message msg) {
		// Only the load-success message is acted on; the members are read back from the local
		// table by groupId rather than taken from the message.
		switch (msg.what) {
			case SaveGroupFriendResult.GROUP_FRIEND_REQUEST_SUCCESS:
				HashMap<String, Object> hashMap = new HashMap<>();
				hashMap.put("groupId",groupId);
				userList = sqlInfoDaoGroup.getSelectObject(hashMap, GroupUser.User.class);
				setRecyclerView(userList);
				break;
			default:
				break;
		}

	}

	/**
	 * 设置条目列表Item
	 */
	public void setLlItemTab(){
		// Each label becomes one row with the label on the left and an arrow on the right,
		// followed by a divider; extra views depend on which label it is.
		for (int i = 0; i < values.length; i++) {
			RelativeLayout layout = new RelativeLayout(this);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			layout.setPadding(paddValue,paddValue,paddValue,paddValue);
			// The clear-history row starts a second block, set apart by a 20dp top margin.
			if (getString(R.string.clean_record).equals(values[i])){
				   layoutParams.topMargin=paddValue*2;
			}
			layout.setLayoutParams(layoutParams);
			RelativeLayout.LayoutParams txtParams = getLayoutParams();
			txtParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			TextView txt = new TextView(this);
			txt.setText(values[i]);
			txt.setTextAppearance(getApplicationContext(), R.style.text3_16);
			txt.setLayoutParams(txtParams);
			ImageView imageView=new ImageView(this);
			RelativeLayout.LayoutParams  imageParams=getLayoutParams();
			imageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			imageView.setBackgroundResource(R.mipmap.arrow);
			imageView.setLayoutParams(imageParams);
			// Arrow ids are 10000 plus the row index, for example 10003 for the fourth row, giving
			// the row's value view a sibling id to sit LEFT_OF.
			imageView.setId(i+10000);
			layout.setBackgroundResource(R.drawable.item_click_bg);
			View viewline = new View(this);
			RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,viewWidth);
			viewline.setBackgroundResource(R.color.black_6);
			viewline.setLayoutParams(viewParams);
			layout.addView(txt);
			layout.addView(imageView);
			if (getString(R.string.chat_group_name).equals(values[i])||getString(R.string.at_me_group_name).equals(values[i])){
				TextView textView=new TextView(this);
				RelativeLayout.LayoutParams  textViewParams=getLayoutParams();
				textViewParams.addRule(RelativeLayout.LEFT_OF,imageView.getId());
				textViewParams.rightMargin=paddValue;
				textView.setLayoutParams(textViewParams);
				layout.addView(textView);
				textView.setSingleLine(true);
				if (getString(R.string.chat_group_name).equals(values[i])){
					groupNameView=textView;
				}else if (getString(R.string.at_me_group_name).equals(values[i])){
					meGroupNameView=textView;
				}
				// Placeholder text until GroupDetailCallBack writes the real names.
				textView.setText("不嗨不回");
				textView.setTextAppearance(getApplication(), R.style.text5_14);
			}else if (getString(R.string.chat_group_qr_code).equals(values[i])||getString(R.string.set_group_icon).equals(values[i])){
				if (getString(R.string.chat_group_qr_code).equals(values[i])){
					ImageView valueImageView=new ImageView(this);
					valueImageView.setImageResource(R.mipmap.qr_code_icon);
					RelativeLayout.LayoutParams qrImageViewParams = getLayoutParams();
					qrImageViewParams.addRule(RelativeLayout.LEFT_OF,imageView.getId());
					qrImageViewParams.rightMargin=paddValue;
					valueImageView.setLayoutParams(qrImageViewParams);
					layout.addView(valueImageView);
				}else if (getString(R.string.set_group_icon).equals(values[i])){
					qunImageViewIcon=new CircleImageView(this);
					qunImageViewIcon.setImageResource(R.mipmap.qun_moren_touxiang);
					int length=CommonMethod.dip2px(32);
					RelativeLayout.LayoutParams qrImageViewParams = new RelativeLayout.LayoutParams(length,length);
					qrImageViewParams.addRule(RelativeLayout.LEFT_OF,imageView.getId());
				    qrImageViewParams.rightMargin=paddValue;
					qunImageViewIcon.setLayoutParams(qrImageViewParams);
					layout.addView(qunImageViewIcon);
				}

			}else if (getString(R.string.message_avoid_disturb).equals(values[i])){
				switchView = new SwitchView(this);
				// The switch is 40dp wide and 30dp high, four and three times the 10dp unit.
				RelativeLayout.LayoutParams  switchParams = new RelativeLayout.LayoutParams(paddValue*4,paddValue*3);
				switchParams.addRule(RelativeLayout.LEFT_OF,imageView.getId());
				switchParams.rightMargin=paddValue;
				switchView.setLayoutParams(switchParams);
				switchView.setState(false);
				switchView.setOnStateChangedListener(new SwitchViewClick());
				layout.addView(switchView);
			}
			// The do-not-disturb row gets no tag or click listener; its switch alone takes input,
			// so TabClick is not attached to it.
			if (!getString(R.string.message_avoid_disturb).equals(values[i])){
				layout.setTag(values[i]);
				layout.setOnClickListener(new TabClick());
			}
			llItemTab.addView(layout);
			llItemTab.addView(viewline);
		}
		// Any stored row for this group turns the switch on; otherwise it stays off.
		sqlInfoDaoAvoidDisturb = new SqlInfoDao(this, "avoidDisturb");
		HashMap<String, Object> hashMap = new HashMap<>();
		hashMap.put("groupId",groupId);
		List<AvoidDisturbResult> avoidDisturbResults = sqlInfoDaoAvoidDisturb.getSelectObject(hashMap, AvoidDisturbResult.class);
		if ( avoidDisturbResults.size() > 0) {
			switchView.setState(true);
		}
	}


	@OnClick(R.id.btn_delete_quit_group)
	public void  btbDeleteQuitGroup(){
		if (userList == null) { // members not loaded yet
			return;
		}
		// An owner of a group with at most minUsers members is prompted to dissolve; everyone else
		// gets the delete-and-leave prompt. Both prompts use DELETE_GROUP_FRIEND, and the branch
		// is chosen again when the user confirms.
		if (userList.size()<=minUsers && "1".equals(role)){  // 删除群
			clerConversation(getString(R.string.delete_group_note), DELETE_GROUP_FRIEND);
		}else{
			clerConversation(getString(R.string.delete_and_detrusion_group), DELETE_GROUP_FRIEND);
		}

	}

	/**
	 * 统一处理方式
	 * @param contextValue
	 * @param type
	 */
	public void clerConversation(String contextValue,int type){
		// Only the dialog's right button is given an action here.
		CustomDialog customDialog=new CustomDialog(this);
		customDialog.show();
		customDialog.setMessage(contextValue);
		customDialog.setOnRightButtonClickListener(new CustomDialogOnRightButtonClick(type));
	}
	public class CustomDialogOnRightButtonClick implements  CustomDialog.OnRightButtonClickListener{
		 public int mType;
        public CustomDialogOnRightButtonClick(int type){
				mType=type;
		}
		@Override
		public void onClick() {
			// On confirm, CLEAR_MESSAGE clears history, and DELETE_GROUP_FRIEND picks one of three
			// exits. An owner with 3 members dissolves with way "3". An owner with 4 or more
			// chooses members in SelectFriendActivity, whose DELETE_GROUP_FRIEND result leads to
			// exitGroup with the returned newAdminId. Anyone else leaves with way "1".
			if( CLEAR_MESSAGE==mType ){
				clearGroupConversation();
			}else if(DELETE_GROUP_FRIEND==mType){
				if (userList.size()<=minUsers && "1".equals(role)){
					exitGroup("","3");
				}else if ("1".equals(role)){
					Intent intent = new Intent(ChatGroupSettingActivity.this,SelectFriendActivity.class);
					intent.putExtra(SelectFriendActivity.SELECT_TYPE,"1"); //删除群成员
					intent.putExtra("groupId",groupId);
					Bundle mBundle = new Bundle();
					// The cast succeeds only if the list returned by getSelectObject is
					// Serializable.
					mBundle.putSerializable(SelectFriendActivity.DELETE_GROUP_MEMBER_LIST, (Serializable) userList);
					intent.putExtras(mBundle);
					startActivityForResult(intent, DELETE_GROUP_FRIEND);
			    }else{
					exitGroup("","1");
				}
			}
		}
	}

	public class TabClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Rows are identified by their label text stored as the tag, matched against the same
			// string resources that filled values.
			String tag = (String)v.getTag();
			if (getString(R.string.set_group_icon).equals(tag)) {   // 编辑群头像
				if ("1".equals(role)){
					//选择图片
					Intent selectImgIntent = new Intent(ChatGroupSettingActivity.this, MultiImageSelectorActivity.class);
					selectImgIntent.putExtra("show_camera", true);
					selectImgIntent.putExtra("max_select_count", 1);
					selectImgIntent.putExtra("select_count_mode", 1);
					// Single-image pick with the camera allowed; the result returns as
					// SELECT_IMAGE and continues to cropping.
					startActivityForResult(selectImgIntent, SELECT_IMAGE);
				}else{
					BannerTips.show(ChatGroupSettingActivity.this,"只有群主可以编辑群头像",3);
				}
			} else if (getString(R.string.chat_group_name).equals(tag)) {   //编辑群名称
				Intent intent = new Intent(ChatGroupSettingActivity.this,	RemarkFriendActivity.class);
				intent.putExtra(RemarkFriendActivity.TYPE, "1");
				intent.putExtra("groupId", groupId);
				// RemarkFriendActivity type "1" edits the group name and type "2" the user's own
				// nickname in the group; both results are read as "nickName".
				startActivityForResult(intent, SET_GROUP_NAME);
			} else if (getString(R.string.at_me_group_name).equals(tag)) { //设置群昵称
				Intent intentNickName = new Intent(ChatGroupSettingActivity.this, RemarkFriendActivity.class);
				intentNickName.putExtra(RemarkFriendActivity.TYPE, "2");
				intentNickName.putExtra("groupId", groupId);
				startActivityForResult(intentNickName, SET_NICK_NAME);
			}else if (getString(R.string.chat_group_qr_code).equals(tag)) {  // 群二维码
				Intent qrCodeIntent = new Intent();
				qrCodeIntent.setClass(ChatGroupSettingActivity.this,GroupQRCodeActivity.class);
				// groupDetail is still null here if the details request has not succeeded.
				qrCodeIntent.putExtra("groupInfo", groupDetail);
				qrCodeIntent.putExtra("groupId",groupId);
				startActivity(qrCodeIntent);
			}else if (getString(R.string.message_avoid_disturb).equals(tag)) {  // 消息免打扰由开关处理

			} else if (getString(R.string.clean_record).equals(tag)) {//清空聊天记录
				clerConversation(getString(R.string.clear_message_history), CLEAR_MESSAGE );
			} else if (getString(R.string.report).equals(tag)) {    //举报
				Intent reportIntent = new Intent(ChatGroupSettingActivity.this, ReportActivity.class);
				// Long.valueOf throws NumberFormatException for a non-numeric groupId.
				reportIntent.putExtra("EXTRA_USER_ID", Long.valueOf(groupId));
				reportIntent.putExtra("reportType", "group/complaintGroup");
				startActivity(reportIntent);
			}
		}
	}

	/**
	 * Dialog type only. It shares value 1 with SET_GROUP_NAME, but the two do not collide: dialog
	 * types are compared only in CustomDialogOnRightButtonClick and request codes only in
	 * onActivityResult.
	 */
	private final int CLEAR_MESSAGE=1;

	public RelativeLayout.LayoutParams  getLayoutParams(){
		// Returns a fresh object on every call, because callers add their own rules to it and no
		// two views may share params.
		RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		imageParams.addRule(RelativeLayout.CENTER_VERTICAL);
		return imageParams;
	}


	public class SwitchViewClick implements SwitchView.OnStateChangedListener{
		@Override
		public void onStateChanged(boolean newState) {
			String[] grouIdKey={"groupId"};
			if (avoidDisturbResult == null){
				avoidDisturbResult = new AvoidDisturbResult();
			}
			// Turning on first deletes any row for this group and then inserts one, so repeated
			// toggles leave at most one row per group from this path; turning off only deletes.
			if (newState) {
				String[] grouIdValue  ={groupId};
				sqlInfoDaoAvoidDisturb.delete(grouIdKey,grouIdValue);
				avoidDisturbResult.setGroupId(groupId);
	            avoidDisturbResult.setAvoidDisturb("1");
                try {
                 sqlInfoDaoAvoidDisturb.insert(avoidDisturbResult);
	            } catch (Exception e) {
		         e.printStackTrace();
	            }
			} else {
				String[] grouIdValue  ={groupId};
				sqlInfoDaoAvoidDisturb.delete(grouIdKey,grouIdValue);
			}
			try {
				// After each toggle the whole table is reloaded into ReceiveRongDataHandler's
				// static list, so that list follows the stored state; if the insert failed, the
				// list lacks this group.
				List<AvoidDisturbResult> avoidDisturbResults = sqlInfoDaoAvoidDisturb.getAll(AvoidDisturbResult.class);
				ReceiveRongDataHandler.avoidDisturbResults.clear();
				ReceiveRongDataHandler.avoidDisturbResults.addAll(avoidDisturbResults);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 清除群聊天记录
	 */
	public void clearGroupConversation(){
		// Only a true success result shows the toast, returns RESULT_OK and closes the screen; a
		// false result or an error leaves the screen open with no message.
		RongIM.getInstance().getRongIMClient().clearMessages(Conversation.ConversationType.GROUP, groupId, new RongIMClient.ResultCallback<Boolean>() {
			@Override
			public void onSuccess(Boolean aBoolean) {//清空群聊天记录成功调用
				if (aBoolean) {
					SingletonToast.getInstance().makeText(ChatGroupSettingActivity.this, getString(R.string.clear_success), Toast.LENGTH_SHORT).show();
					Intent intent=new Intent();
					setResult(Activity.RESULT_OK,intent);
					finish();
				}
			}
			@Override
			public void onError(RongIMClient.ErrorCode e) {

			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
	}


	private List<FriendResult.Friend> friendLists=new ArrayList<>();

	@Override
	protected void onActivityResult(int reqCode, int resCode, Intent data) {
		super.onActivityResult(reqCode, resCode, data);
		// Each branch requires RESULT_OK; apart from the crop branch, data is read without a null
		// check.
		if (reqCode == this.SET_GROUP_NAME && resCode == Activity.RESULT_OK) {
			groupName = data.getStringExtra("nickName");
			groupNameView.setText(groupName);
			// Records the group-name change in UserPrefs and saves it at once.
			userPrefs.setGroupNameUpdate(true);
			userPrefs.save();
		}else if (reqCode==SET_NICK_NAME && resCode==Activity.RESULT_OK){
			String nickName = data.getStringExtra("nickName");
			meGroupNameView.setText(nickName);
			// A new nickname changes this user's member entry, so members are reloaded and the
			// grid is rebuilt through hangMsg.
			groupFriend.loadGroupFriend();
		}else if (reqCode==ADD_DELETE_GROUP_FRIEND && resCode==Activity.RESULT_OK){
		   groupFriend.loadGroupFriend();
		}else if (reqCode==DELETE_GROUP_FRIEND && resCode==Activity.RESULT_OK){
			// Reached after the owner confirmed from the member-selection screen; the owner leaves
			// with way "1", passing the returned newAdminId.
			String newAdminId = data.getStringExtra("newAdminId");
			exitGroup(newAdminId,"1");
		}else if (reqCode==SELECT_IMAGE && resCode==Activity.RESULT_OK){
			ArrayList<String> paths = data.getStringArrayListExtra("select_result");
			Intent intent =new Intent(ChatGroupSettingActivity.this , HeadCutOutActivity.class);
			// Only the first selected path is cropped; the picker allowed one image.
			intent.putExtra("image_uri",paths.get(0));
			startActivityForResult(intent,CHOOSE_START_CAMERA);
		}else if (reqCode==CHOOSE_START_CAMERA &&resCode == Activity.RESULT_OK  && data != null) {
			final String bitmapUri  = data.getStringExtra("result");
			// Shows the cropped file at once, 280×280 center-cropped in RGB_565, before the upload
			// finishes.
			Picasso.with(this).load("file://" + bitmapUri).placeholder(R.mipmap.morentupian).resize(280, 280).centerCrop().config(Bitmap.Config.RGB_565).into(qunImageViewIcon);
			// The waiting indicator is hidden at each end: API success, API error and upload
			// failure.
			showRequestWaiting();
			UploadUtil.uploadGroupAvatar(this, bitmapUri, Long.parseLong(groupId), new UploadUtil.UploadCallback() {
				@Override
				public void onSuccess(String remoteUrl, String localPath) {
					final ApiCallback<BaseResult> setAvatorCallback = new ApiCallback<BaseResult>(ChatGroupSettingActivity.this, ApiCallback.ErrorConsumeType.HANDLE_AND_POP, false) {
						@Override
						public void onSuccess(BaseResult baseResult) {
							tryHideRequestWaiting();
							//成功修改头像
							if (groupDetail != null) {
								// groupDetail keeps the local crop path, and that object is what
								// the QR-code row passes on.
								groupDetail.groupImageUrl = bitmapUri;
							}
							saveFriendResult.loadFriends();
						}

						@Override
						public void onError(String errorMessage, String code) {
							super.onError(errorMessage, code);
							tryHideRequestWaiting();
						}
					};
					// The remote URL from the upload is the value sent for the group image.
					HiPartyApi.setGroupImageUrl(setAvatorCallback, Long.parseLong(groupId), remoteUrl);
				}
				@Override
				public void onAllProcessed(HashMap<String, String> successUploadedImages) {
				}

				@Override
				public void onFailure(String localPath) {
					BannerTips.error(ChatGroupSettingActivity.this, getString(R.string.nick_avatr_update_fail));
					// On upload failure the preview goes back to the default group avatar.
					qunImageViewIcon.setImageResource(R.mipmap.qun_moren_touxiang);
					tryHideRequestWaiting();
				}
			});
		}
	}

	/**
	 * 退出群
	 */
	public void  exitGroup(String newAdminId,String exitWay){
		// Only the current user's id is sent. exitWay and newAdminId come from the caller: "3"
		// when an owner dissolves a small group and "1" otherwise, with newAdminId empty unless it
		// was chosen in member selection.
		List<Long> friendIdIds=new ArrayList<>();
		friendIdIds.add(Long.valueOf(userPrefs.getUserId()));
		HiPartyApi.groupExit(new ExitGroupFriend(this),groupId,friendIdIds,exitWay,newAdminId);
	}

	/**
	 * 退出群回调
	 */
	public class  ExitGroupFriend extends ApiCallback<BaseResult>{
       public ExitGroupFriend(ChatGroupSettingActivity chatGroupSettingActivity){
		   super(chatGroupSettingActivity);
	   }
		@Override
		public void onSuccess(BaseResult baseResult) {
			// Runs once the server confirms: cached members, stored messages and the conversation
			// entry for this group are removed locally before the screen closes with RESULT_OK.
			saveFriendResult.loadFriends();
			String[] whereClause = new String[]{"groupId"};
			String[] whereArg = new String[]{groupId};
			sqlInfoDaoGroup.delete(whereClause, whereArg);
			RongDeleteMessage.clearMessages(Conversation.ConversationType.GROUP,groupId);
			RongDeleteMessage.removeConversation(Conversation.ConversationType.GROUP,groupId);
			setShowingBannerTips(true);
			setResult(Activity.RESULT_OK, null);
			finish();
			BannerTips.show(ChatGroupSettingActivity.this, getString(R.string.exit_group_success), 3, 2000L);
		}
	}

	/**
	 * 获取群详情回调
	 */
	public class  GroupDetailCallBack extends ApiCallback<GroupDetailsResult>{
        public GroupDetailCallBack(ChatGroupSettingActivity chatGroupSettingActivity){
			super(chatGroupSettingActivity);
		}
		@Override
		public void onSuccess(GroupDetailsResult groupDetailsResult) {
			// If the response or its result is null, nothing changes and role keeps its previous
			// value.
			if (groupDetailsResult != null && groupDetailsResult.result != null) {
				// role is set here and is read by every later owner check. The member grid is
				// rebuilt if the members are already loaded.
				groupDetail = groupDetailsResult.result.groupDetail;
				groupName=groupDetail.groupName;
				groupNameView.setText(groupDetail.groupName);
				meGroupNameView.setText(groupDetail.userName);
				role=groupDetail.role;
				if (userList != null) {
					setRecyclerView(userList);
				}
				// The default group avatar is shown while loading and on error.
				Picasso.with(ChatGroupSettingActivity.this).load(groupDetail.groupImageUrl).error(R.mipmap.qun_moren_touxiang).placeholder(R.mipmap.qun_moren_touxiang).into(qunImageViewIcon);
			}
		}
	}

	/**
	 * 点击群成员的Ｉｔｅｍ
	 */
	public class ClickGroupUser implements BaseAdapter.OnItemClickListener {
		private	List<GroupUser.User> users;
	   public     ClickGroupUser (List <GroupUser.User> users){
		   this.users=users;
	   }
		@Override
		public void onItemClick(int position) {
			// && binds before ||, so each side pairs a position with a role. Owner list [m0..m3,
			// P, P]: position 4 (size-2) adds members and position 5 (size-1) removes members.
			// Non-owner list [m0..m3, P]: position 4 adds members. Any other position opens that
			// member's space page.
			if(position == users.size() - 2 && "1".equals(role)||(position == users.size() - 1&& !"1".equals(role))) {
				Intent intent = new Intent(ChatGroupSettingActivity.this,SelectFriendActivity.class);
				intent.putExtra(SelectFriendActivity.SELECT_TYPE,"3"); //　添加群成员
				intent.putExtra("groupId",groupId);
				startActivityForResult(intent, ADD_DELETE_GROUP_FRIEND);
			}else if(position == users.size() - 1&& "1".equals(role)){
				Intent intent = new Intent(ChatGroupSettingActivity.this,SelectFriendActivity.class);
				intent.putExtra(SelectFriendActivity.SELECT_TYPE,"2"); //　删除群成员
				intent.putExtra("groupId",groupId);
				Bundle mBundle = new Bundle();
				// The list handed to the removal screen is the grid list, placeholders included.
				mBundle.putSerializable(SelectFriendActivity.DELETE_GROUP_MEMBER_LIST, (Serializable) users);
				intent.putExtras(mBundle);
				startActivityForResult(intent, ADD_DELETE_GROUP_FRIEND);
			}else{
				GroupUser.User user = users.get(position);
				Intent intent = new Intent(ChatGroupSettingActivity.this,  SpaceActivity.class);
				// userId is parsed with Long.valueOf, so it must be numeric.
				intent.putExtra("com.zalrerix.hiparty.module.space.SpaceActivity.EXTRA_USER_ID", Long.valueOf(user.getUserId()));
				startActivity(intent);
			}
		}
	}
}
