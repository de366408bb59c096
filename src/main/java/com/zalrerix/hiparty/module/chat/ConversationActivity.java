/*
 * Opens a RongIM chat and feeds it avatars and names from local friend and group-member tables.
 * onCreate reads the intent extras, loads friends (private) or group members (group), registers
 * message templates and picks an input-extension set. getIntentDate then hands these to RongIM and
 * points the fragment at the chat. When the member table has no rows for the group,
 * SaveGroupFriendResult fetches them and signals MHandler, which re-runs updateUsers. A picked or
 * recorded video goes through video upload, then cover upload, then sendMessage. In groups, typing
 * '@' opens a member picker whose choice is appended to the input.
 */
package com.zalrerix.hiparty.module.chat;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseActivity;
import com.zalrerix.hiparty.common.UMengCount;
import com.zalrerix.hiparty.common.config.Config;
import com.zalrerix.hiparty.common.view.BannerTips;
import com.zalrerix.hiparty.entity.result.FriendResult;
import com.zalrerix.hiparty.entity.result.GroupUser;
import com.zalrerix.hiparty.module.chat.RongCustom.ConversationBehaviorListener;
import com.zalrerix.hiparty.module.chat.RongCustom.HPGiftMessageItemProvider;
import com.zalrerix.hiparty.module.chat.RongCustom.HPGiftMessageProcider;
import com.zalrerix.hiparty.module.chat.RongCustom.HPGiftNotificationMessageItemProvider;
import com.zalrerix.hiparty.module.chat.RongCustom.HPGroupGiftMessageItemProvider;
import com.zalrerix.hiparty.module.chat.RongCustom.HPGroupGiftMessageProcider;
import com.zalrerix.hiparty.module.chat.RongCustom.HPImageProvider;
import com.zalrerix.hiparty.module.chat.RongCustom.HPPresentWineMessageItemProvider;
import com.zalrerix.hiparty.module.chat.RongCustom.HPPresentWineProcider;
import com.zalrerix.hiparty.module.chat.RongCustom.HPVideoMessage;
import com.zalrerix.hiparty.module.chat.RongCustom.HPVideoMessageItemProvider;
import com.zalrerix.hiparty.module.chat.RongCustom.HPVideoMessageProcider;
import com.zalrerix.hiparty.module.chat.RongCustom.HPVisitCardMessageItemProvider;
import com.zalrerix.hiparty.module.chat.RongCustom.HPVisitCardMessageProcider;
import com.zalrerix.hiparty.module.chat.rongSystemReceive.ReceiveRongDataHandler;
import com.zalrerix.hiparty.module.chat.rongSystemReceive.RongSendMessageRunnable;
import com.zalrerix.hiparty.module.chat.service.SaveGroupFriendResult;
import com.zalrerix.hiparty.module.video.utils.Video;
import com.zalrerix.hiparty.service.localservice.UserPrefs;
import com.zalrerix.hiparty.service.localservice.sqlite.SqlInfoDao;
import com.zalrerix.hiparty.util.UploadUtil;
import com.zalrerix.hiparty.util.UploadVideo;
import com.zalrerix.hiparty.module.video.SelectVideoActivity;
import com.duanqu.qupai.editor.EditorResult;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.widget.provider.CameraInputProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imkit.widget.provider.TextInputProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Hosts the RongIM conversation fragment for a private or group chat, picked by the
 * "conversationType" extra, and answers RongIM's user-info lookups for that chat. The static
 * target and type are set by every onCreate and onResume, so they hold the conversation last
 * shown; this screen itself reads its own copies.
 */
public class ConversationActivity extends BaseActivity implements RongIM.UserInfoProvider {

    public static Conversation.ConversationType mConversationType;
    public static String mTargetId;
    /**
     * Static like the two above; set from the intent in onCreate and replaced by a non-empty
     * "nickName" returned from settings, and used as the title and passed on to the private
     * settings screen.
     */
    public static String remarkName;
    /**
     * Raw int from the intent, 0 when the extra is missing; compared against each type's
     * getValue() to choose the private or group branches.
     */
    int conversationType;
    /**
     * Per-instance copies of the static type and target, so back(), settings, uploads and
     * getUserInfo stay on this chat even after another screen rewrites the statics.
     */
    private Conversation.ConversationType ownConversationType;
    private String ownTargetId;
    public static final String conversaTionTypeValue = "conversationType";
    /**
     * Filled only in the private or group branch of onCreate and handed to RongIM in
     * getIntentDate.
     */
    private InputProvider.ExtendProvider[] providers;

    /**
     * Request codes 1 to 3 route results in onActivityResult; code 225 and
     * SelectVideoActivity.REQUSET_SELECT_VIDEO route video results the same way.
     */
    private final int GO_TO_CHAT_CAT = 1;
    /**
     * 去群聊
     */
    private final int GO_TO_CHAR_GROUP = 2;
    /**
     * @人
     */
    private final int AT_USER = 3;

    private SqlInfoDao sqlInfoDao;
    private UserPrefs userPrefs;
    /**
     * Created in onCreate; both the group-member load and the video upload report through it, and
     * sendMessage posts the send runnable on it.
     */
    private MHandler mHandler;

    /**
     * 视频参数
     */
    private String imagePath;
    /**
     * Video length in whole seconds as text, set in onActivityResult and read by sendMessage.
     */
    private String sDateTime;

    private String avatar;
    private String reason;

    /**
     * Nulling userPrefs makes getUserInfo return null from then on, since RongIM keeps this
     * activity as its user-info provider.
     */
    @Override
    protected void onDestroy() {
        sqlInfoDao = null;
        userPrefs = null;
        super.onDestroy();
    }

    @Override
    public UserInfo getUserInfo(String userId) {
        UserInfo userInfo = null;
        if (userPrefs == null) {
            return null;
        }
        // Despite its name this is the signed-in user's own id, e.g. "42"; a request for "42"
        // yields the own nickname.
        String friendId = String.valueOf(userPrefs.getUserId());
        if (userId.equals(friendId)) {
            // 自己的头像昵称
            userInfo = new UserInfo(friendId, userPrefs.getNickname(), Uri.parse(userPrefs.getAvatarURL() + "@80h_80w"));
        } else {
            // friendLists is filled only by the private branch of onCreate and users only by
            // updateUsers, so each branch reads the list its chat type loaded.
            if (ownConversationType == Conversation.ConversationType.PRIVATE) {
                // 单聊
                for (int i = 0; i < friendLists.size(); i++) {
                    if (userId.equals(friendLists.get(i).friendId)) {
                        userInfo = new UserInfo(userId, friendLists.get(i).remarkName, Uri.parse(friendLists.get(i).avatar + "@80h_80w"));
                        break;
                    }
                }
            } else {
                // 群聊
                for (int i = 0; i < users.size(); i++) {
                    // The loop has no break, so if several rows share the id the last one wins.
                    if (userId.equals(users.get(i).userId)) {
                        userInfo = new UserInfo(userId, "", Uri.parse(users.get(i).avatar + "@80h_80w"));
                    }
                }
            }
        }
        return userInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read by the '@' watcher, which ignores '@' typed within the first 1000 ms after this
        // point.
        START_TIME = System.currentTimeMillis();
        setContentView(R.layout.activity_conversation);
        userPrefs = UserPrefs.get(this);
        // Seeds RongIM's cache with the own profile, here without the size suffix.
        RongIM.getInstance().refreshUserInfoCache(new UserInfo(String.valueOf(userPrefs.getUserId()), userPrefs.getNickname(), Uri.parse(userPrefs.getAvatarURL())));
        mHandler = new MHandler(ConversationActivity.this);
        setTitle("", true, true);
        Intent intent = getIntent();
        mTargetId = intent.getStringExtra("targetId");
        remarkName = intent.getStringExtra("remarkName");
        avatar = intent.getStringExtra("avatar");
        reason = intent.getStringExtra("reason");
        conversationType = getIntent().getIntExtra(conversaTionTypeValue, 0);
        // Both the static and the own copy get the same type and target before any branch below
        // uses them.
        mConversationType = Conversation.ConversationType.setValue(conversationType);
        ownConversationType = mConversationType;
        ownTargetId = mTargetId;

        // 好友列表
        sqlInfoDao = new SqlInfoDao(this, "friendList");

        // Needs mHandler from above, because a finished member load is reported through it;
        // updateUsers calls loadGroupFriend on this object.
        saveGroupFriendResult = new SaveGroupFriendResult(mHandler, ConversationActivity.this, mTargetId);

        // 注册名片消息模板
        RongIM.registerMessageTemplate(new HPVisitCardMessageItemProvider());
        // 注册视频消息模板
        RongIM.registerMessageTemplate(new HPVideoMessageItemProvider());

        if (conversationType == Conversation.ConversationType.PRIVATE.getValue()) {
            // 刷新好友的用户信息缓存
            FriendResult.Friend friend = ReceiveRongDataHandler.getFriend(mTargetId);
            if (friend != null) {
                // friendId + "" turns the id into the string form RongIM keys users by.
                RongIM.getInstance().refreshUserInfoCache(new UserInfo(friend.friendId + "", friend.remarkName, Uri.parse(friend.avatar)));
            }
            // 注册葡萄酒消息模板
            RongIM.registerMessageTemplate(new HPPresentWineMessageItemProvider());
            // 注册礼物消息模板
            RongIM.registerMessageTemplate(new HPGiftMessageItemProvider());
            // On failure friendLists keeps its empty initial list, so getUserInfo finds no friends
            // and returns null for them.
            try {
                friendLists = sqlInfoDao.getAll(FriendResult.Friend.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Seven private-chat extensions, including wine and gift; the two video providers
            // differ only by the last argument, 1 or 2.
            providers = new InputProvider.ExtendProvider[]{
                    new HPGiftMessageProcider(RongContext.getInstance()),
                    new HPImageProvider(RongContext.getInstance()),
                    new CameraInputProvider(RongContext.getInstance()),
                    new HPVideoMessageProcider(this, RongContext.getInstance(), 1),
                    new HPVideoMessageProcider(this, RongContext.getInstance(), 2),
                    new HPVisitCardMessageProcider(RongContext.getInstance()),
                    new HPPresentWineProcider(RongContext.getInstance(), this)
            };

        } else if (conversationType == Conversation.ConversationType.GROUP.getValue()) {
            // The group chat gets its own primary text input so the '@' watcher can be attached to
            // it at the end of onCreate.
            textInputProvider = new TextInputProvider(RongContext.getInstance());
            RongIM.setPrimaryInputProvider(textInputProvider);
            RongIM.registerMessageTemplate(new HPGiftNotificationMessageItemProvider());
            // 群成员列表
            sqlInfoDaoGroupUserList = new SqlInfoDao(this, "groupUserList");
            // Must follow the DAO creation on the line above and the SaveGroupFriendResult built
            // earlier, both of which updateUsers uses.
            updateUsers();
            // 注册礼物消息模板
            RongIM.registerMessageTemplate(new HPGroupGiftMessageItemProvider());
            // Six group extensions: the group gift replaces the private gift, and there is no wine
            // entry.
            providers = new InputProvider.ExtendProvider[]{
                    new HPGroupGiftMessageProcider(RongContext.getInstance()),
                    new HPImageProvider(RongContext.getInstance()),
                    new CameraInputProvider(RongContext.getInstance()),
                    new HPVideoMessageProcider(this, RongContext.getInstance(), 1),
                    new HPVideoMessageProcider(this, RongContext.getInstance(), 2),
                    new HPVisitCardMessageProcider(RongContext.getInstance()),
            };
        }

        // 初始化会话界面
        getIntentDate();

        setOnBackBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        // textInputProvider exists only for groups, hence the same type check here.
        if(conversationType == Conversation.ConversationType.GROUP.getValue()){
            textInputProvider.setEditTextChangedListener(new InputProviderText());
        }
    }

    /**
     * 更新群组用户
     */
    private void updateUsers() {
        // users holds every stored member row of every group, for avatar lookups. userList is
        // filtered by this group's id and only gives the title count. Any exception is printed and
        // the title left unchanged.
        try {
            users = sqlInfoDaoGroupUserList.getAll(GroupUser.User.class);
            HashMap<String, Object> stringObjectHashMap = new HashMap<>();
            stringObjectHashMap.put("groupId", ownTargetId);
            userList = sqlInfoDaoGroupUserList.getSelectObject(stringObjectHashMap, GroupUser.User.class);
            // No stored members for this group triggers a network load; its success message calls
            // this method again, which then fills the title.
            if (userList == null || userList.size() == 0) {
                saveGroupFriendResult.loadGroupFriend();
            } else {
                if (conversationType == Conversation.ConversationType.GROUP.getValue()) {
                    // 超过6个字截断
                    String title = remarkName;
                    // Names over 6 characters keep their first 5 plus "...": "PartyFriends" with 8
                    // members becomes "Party...(8)", while a 6-character name stays whole.
                    if (title.length() > 6) {
                        title = title.substring(0, 5);
                        title = title + "...";
                    }
                    title = title + "(" + userList.size() + ")";
                    setTitle(title, true, true);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The order matters: providers, behavior listener and user-info provider are set on RongIM
     * before the fragment gets its URI and starts loading the chat.
     */
    private void getIntentDate() {
        setRightIcon(R.drawable.chat_set_pressed);
        if (conversationType == Conversation.ConversationType.PRIVATE.getValue()) {
            setTitle(remarkName, true, true);
        }

        RongIM.resetInputExtensionProvider(mConversationType, providers);
        // 设置会话界面操作的监听器。
        RongIM.setConversationBehaviorListener(new ConversationBehaviorListener(this));
        // 设置用户信息提供者
        RongIM.setUserInfoProvider(this, true);
        enterFragment(mConversationType, mTargetId);
    }

    /**
     * 加载会话页面 ConversationFragment
     *
     * @param mConversationType 会话类型
     * @param mTargetId         目标 Id
     */
    private void enterFragment(Conversation.ConversationType mConversationType, String mTargetId) {

        ConversationFragment fragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.conversation);

        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(mConversationType.getName().toLowerCase())
                .appendQueryParameter("targetId", mTargetId).build();

        fragment.setUri(uri);
    }

    /**
     * 返回键时关闭会话页面并传递返回数据 back()
     *
     * @param keyCode 按键事件
     * @param event   本次事件
     * @return 是否已处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A fresh back press (repeat count 0) goes through back() and returns true, so the default
        // handling does not also run; other keys and held-back repeats fall through to super.
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            back();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * 设置返回参数
     */
    public void back() {
        // Zeroes the conversation's unread count and clears its unread status before leaving, then
        // returns RESULT_CANCELED with the target id so the caller knows which chat was read.
        Conversation mConversation = RongIM.getInstance().getRongIMClient().getConversation(ownConversationType, ownTargetId);

        if (mConversation != null) {
            mConversation.setUnreadMessageCount(0);
        }

        RongIM.getInstance().getRongIMClient().clearMessagesUnreadStatus(ownConversationType, ownTargetId);
        Intent intent = new Intent();
        intent.putExtra("targetId", ownTargetId);
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the statics to this chat, since another instance may have overwritten them
        // while this one was hidden.
        mConversationType = ownConversationType;
        mTargetId = ownTargetId;
        MobclickAgent.onPageStart(UMengCount.MessagePage);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(UMengCount.MessagePage);
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // right_first is the settings icon set in getIntentDate; private and group chats open
            // different settings screens under different request codes.
            case R.id.right_first:
                if (ownConversationType == Conversation.ConversationType.PRIVATE) {
                    // 单聊
                    Intent intent = new Intent(this, ChatSetActivity.class);
                    intent.putExtra("friendId", ownTargetId);
                    intent.putExtra("remarkName", remarkName);
                    intent.putExtra("avatar", avatar);
                    intent.putExtra("reason", reason);
                    startActivityForResult(intent, GO_TO_CHAT_CAT);
                } else if (ownConversationType == Conversation.ConversationType.GROUP) {
                    // 群聊
                    Intent intent = new Intent(this, ChatGroupSettingActivity.class);
                    intent.putExtra("friendId", ownTargetId);
                    startActivityForResult(intent, GO_TO_CHAR_GROUP);
                }
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent data) {
        super.onActivityResult(reqCode, resCode, data);

        // Settings results get the target id added and go to resultActivity. An '@' pick appends
        // the chosen name to the last input text, so "hi @" and "Lee" become "hi @Lee".
        if (reqCode == GO_TO_CHAT_CAT || reqCode == GO_TO_CHAR_GROUP) {
            if (data != null) {
                data.putExtra("targetId", ownTargetId);
            }
            resultActivity(data, resCode);
        } else if (reqCode == AT_USER) {
            // -1 is the value of RESULT_OK.
            if (-1 == resCode && data != null) {
                String userName = data.getStringExtra("atUserName");
                textInputProvider.setEditTextContent(sContent + userName);
            }
        }

        // Separate from the chain above. A recorder result's cover sits at the video path plus
        // ".png", and its duration goes nanoseconds to milliseconds to seconds: 12,500,000,000 ns
        // becomes 12500 ms, then 12.
        if (reqCode == 225 && resCode == RESULT_OK) {
            EditorResult mResult = new EditorResult(data);
            // 拿到path 路径
            imagePath = mResult.getPath() + ".png";
            String videoPath = mResult.getPath();
            int duration = (int) TimeUnit.NANOSECONDS.toMillis(mResult.getDuration());
            long time = duration / 1000;
            sDateTime = String.valueOf(time);
            // 上传视频
            getVideoValue(videoPath);
        } else if (reqCode == SelectVideoActivity.REQUSET_SELECT_VIDEO && resCode == RESULT_OK) {
            Video video = (Video) data.getSerializableExtra("video_result_selectvideoactivity");
            imagePath = video.getImgPath();
            // Integer division by 1000 drops the remainder, so 12500 gives 12.
            long time = video.getDuration() / 1000;
            sDateTime = String.valueOf(time);

            getVideoValue(video.getPath());
        }
    }

    /**
     * 上传视频
     *
     * @param videoPath 视频本地路径
     */
    public void getVideoValue(String videoPath) {
        // The waiting indicator stays up until the send or a failure callback hides it; the upload
        // reports to listener.
        showRequestWaiting();
        UploadVideo uploadVideo = new UploadVideo(this);
        uploadVideo.uploadVideo(videoPath, UserPrefs.get(this).getUserId(), "chat/video", listener);
    }


    public void resultActivity(Intent data, int resCode) {
        // An OK result from settings closes this chat and passes the settings' data, with the
        // target id, to this screen's caller.
        if (resCode == RESULT_OK) {// 返回聊天页面
            setResult(RESULT_OK, data);
            finish();
        } else {
            if (data != null) {
                remarkName = data.getStringExtra("nickName");
                if (!TextUtils.isEmpty(remarkName)) {
                    if (conversationType == Conversation.ConversationType.PRIVATE.getValue()) {
                        setTitle(remarkName, true, true);
                    }
                }
            }

            // Re-reads the group's members so the title count matches the stored rows.
            if (ownConversationType == Conversation.ConversationType.GROUP) {
                updateUsers();
            }
        }
    }

    /*
     * 我、群成员、好友
     */

    private List<FriendResult.Friend> friendLists = new ArrayList<FriendResult.Friend>();
    private List<GroupUser.User> users = new ArrayList<>();
    private SqlInfoDao sqlInfoDaoGroupUserList;
    private SaveGroupFriendResult saveGroupFriendResult;
    /**
     * Static and public; holds this group's member rows as last read by updateUsers, whose title
     * count comes from its size.
     */
    public static List<GroupUser.User> userList;

    /**
     * Forwards messages only while the activity is still reachable through the weak reference;
     * later messages are dropped.
     */
    public class MHandler extends Handler {
        public WeakReference<ConversationActivity> activityWeakReference;

        public MHandler(ConversationActivity activity) {
            activityWeakReference = new WeakReference<ConversationActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityWeakReference.get() != null) {
                activityWeakReference.get().handlerMsg(msg);
            }
        }
    }

    /**
     * Any other message code is ignored.
     */
    public void handlerMsg(Message msg) {
        switch (msg.what) {
            case SaveGroupFriendResult.GROUP_FRIEND_REQUEST_SUCCESS:
                updateUsers();
                break;
            case UPLOAD_VIDEO_SUCCES:// 视频上传成功
                // 保存到后台
                String videoUri = msg.getData().getString("videoUri");
                uploadPicture(videoUri);
                break;
        }
    }

    /**
     * Uploads the single cover image. onAllProcessed finds its remote path under the local
     * imagePath key, prefixes the server base URL and sends the message. onFailure hides the
     * waiting indicator and shows a retry banner.
     */
    private void uploadPicture(final String videoUri) {
        List<String> list = new ArrayList<>();
        list.add(imagePath);
        UploadUtil.uploadReleasePicture(
                this,
                list,
                UserPrefs.get(this).getUserId(),
                "chat/image",
                new UploadUtil.UploadCallback() {
                    @Override
                    public void onSuccess(String remoteUrl, String localPath) {
                    }

                    @Override
                    public void onAllProcessed(HashMap<String, String> successUploadedImageResults) {
                        String img = Config.HI_TASK_PIC_URL
                                + successUploadedImageResults.get(imagePath);

                        sendMessage(img, videoUri);// 发送消息
                    }

                    @Override
                    public void onFailure(String localPath) {
                        tryHideRequestWaiting();
                        BannerTips.show(ConversationActivity.this, "上传失败，请重试", 3);
                    }
                }
        );
    }

    /**
     * The imagePath parameter hides the field and holds the remote cover URL. The message combines
     * cover, video URL and the seconds text, and is sent by a runnable posted on mHandler.
     */
    public void sendMessage(String imagePath, String videoUri) {
        HPVideoMessage mHPVideoMessage = HPVideoMessage.obtain(imagePath, videoUri, sDateTime);
        mHandler.post(new RongSendMessageRunnable(mHPVideoMessage, ownTargetId, ownConversationType));
        tryHideRequestWaiting();
    }

    /**
     * 进入页面的时间，用于忽略刚进入时的@输入
     */
    private long START_TIME;
    /**
     * Full input text after the latest change; the '@' result rebuilds the input from it.
     */
    private String sContent;

    /**
     * Created only for group chats in onCreate; stays null for private ones.
     */
    private TextInputProvider textInputProvider;

    /**
     * Opens the member picker when the text ends with '@' just typed as a single character, at
     * least one second after onCreate. Typing "hi @" opens it, but pasting "a@" does not, since
     * count is then 2.
     */
    public class InputProviderText implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String value = s.toString();
            // 开始输入@符号，启动好友选择界面
            if (value.contains("@")) {
                if (System.currentTimeMillis() - START_TIME >= (1 * 1000)) {
                    if (value.substring(value.length() - 1, value.length()).equals("@") && count == 1) {
                        Intent intent = new Intent(ConversationActivity.this,
                                SelectFriendActivity.class);
                        intent.putExtra(
                                SelectFriendActivity.SELECT_TYPE, "7");
                        intent.putExtra(
                                "groupId", ownTargetId);
                        startActivityForResult(intent, AT_USER);
                    }
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            sContent = s.toString();
        }
    }

    /**
     * Message code for a finished video upload, checked in handlerMsg.
     */
    private static final int UPLOAD_VIDEO_SUCCES = 16;
    private UploadVideo.OnUploadListener listener = new UploadVideo.OnUploadListener() {

        // Posting through mHandler moves cover upload and sending onto the handler's thread. The
        // duration is bundled too, but handlerMsg reads only the video URI.
        @Override
        public void onSuccess(String mVideoUri, long mDuration) {
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("videoUri", Config.HI_TASK_PIC_URL + mVideoUri);
            bundle.putLong("duration", mDuration);
            msg.setData(bundle);
            msg.what = UPLOAD_VIDEO_SUCCES;
            mHandler.sendMessage(msg);
        }

        @Override
        public void onFail() {
            // Failure hides the waiting indicator and shows the banner here directly, without
            // going through mHandler.
            tryHideRequestWaiting();
            BannerTips.show(ConversationActivity.this, "上传失败，请重试", 3);
        }
    };
}
