/*
 * Scans QR codes with the camera and acts on the decoded text. onResume opens the camera, either
 * at once or from surfaceCreated, and MipcaCaptureActivityHandler decodes frames and calls
 * handleDecode with the result. Friend codes go to HiPartyApi.scanCode and are answered by
 * ScanCode; group codes are checked against the local group table, then joinGroup and a friend
 * reload run, and SaveFriendResult reports back through MHandler into msgHandler, which posts a
 * join notice and finishes. The groupId field carries the group from handleDecode to msgHandler,
 * and other codes end with a toast and finish.
 */
package com.zalrerix.hiparty.module.main.setting;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseActivity;
import com.zalrerix.hiparty.common.config.Config;
import com.zalrerix.hiparty.common.view.BannerTips;
import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.BaseResult;
import com.zalrerix.hiparty.entity.result.FriendResult;
import com.zalrerix.hiparty.entity.result.ScanCodeResult;
import com.zalrerix.hiparty.module.chat.rongSystemReceive.RongSendMessageRunnable;
import com.zalrerix.hiparty.module.chat.service.SaveFriendResult;
import com.zalrerix.hiparty.service.localservice.UserPrefs;
import com.zalrerix.hiparty.service.localservice.sqlite.SqlInfoDao;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;
import com.zalrerix.hiparty.util.zxing.MipcaCameraManager;
import com.zalrerix.hiparty.util.zxing.ViewfinderView;
import com.zalrerix.hiparty.util.zxing.decoding.MipcaCaptureActivityHandler;
import com.zalrerix.hiparty.util.zxing.decoding.MipcaInactivityTimer;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import io.rong.imlib.model.Conversation;
import io.rong.message.InformationNotificationMessage;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * 二维码扫描页面   需要处理个人二维码、群二维码、邀请二维码
 */
public class MipcaActivityCapture extends BaseActivity implements SurfaceHolder.Callback {

    /**
     * Intent keys: EXTRA_FROM holds who opened the scanner, and opening from chat makes a
     * successful friend scan set RESULT_OK.
     */
    public static String EXTRA_FROM_CHAT = "com.zalrerix.hiparty.module.main.EXTRA_FROM_CHAT";
    public static String EXTRA_FROM_MENU = "com.zalrerix.hiparty.module.main.EXTRA_FROM_MENU";
    public static String EXTRA_FROM = "com.zalrerix.hiparty.module.main.EXTRA_FROM";
    /**
     * Default only; onCreate overwrites it with the EXTRA_FROM extra.
     */
    private String fromActivity = EXTRA_FROM_MENU;

    /**
     * Friend code lifetime of 30 minutes, 1,800,000 ms.
     */
    private static final long time = 30 * 60 * 1000L;

    private MipcaCaptureActivityHandler handler;
    private ViewfinderView viewfinderView;
    /**
     * Whether the preview surface currently exists, which decides whether onResume opens the
     * camera itself or waits for surfaceCreated.
     */
    private boolean hasSurface;
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;

    private MipcaInactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    /**
     * Beep volume as a 0 to 1 fraction, applied to both channels.
     */
    private static final float BEEP_VOLUME = 0.10f;
    private boolean vibrate;
    private static final long VIBRATE_DURATION = 200L;

    /**
     * Set when a group code is accepted and read later by msgHandler as the target of the join
     * notice.
     */
    private String groupId;
    private SaveFriendResult saveFriendResult;
    private SqlInfoDao sqlInfoDaoGroup;
    private UserPrefs userPrefs;

    /**
     * Only a WeakReference to the activity is held, so pending messages do not keep a finished
     * activity alive; messages that arrive after it is collected are dropped.
     */
    private MHandler mHandler = new MHandler(this);

    public static class MHandler extends Handler {
        private WeakReference<MipcaActivityCapture> mipcaActivityCaptureWeakReference;

        public MHandler(MipcaActivityCapture mipcaActivityCapture) {
            mipcaActivityCaptureWeakReference = new WeakReference<>(mipcaActivityCapture);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mipcaActivityCaptureWeakReference.get() != null) {
                mipcaActivityCaptureWeakReference.get().msgHandler(msg);
            }

        }
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mipcapture);
        ButterKnife.inject(this);
        // The camera manager is set up here, before initCamera and onPause call
        // MipcaCameraManager.get().
        MipcaCameraManager.init(getApplication());
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        setTitle(getString(R.string.scan), true);
        hasSurface = false;
        inactivityTimer = new MipcaInactivityTimer(this);
        userPrefs = UserPrefs.get(this);
        fromActivity = getIntent().getStringExtra(EXTRA_FROM);
        // Local table of the user's groups, read by hasJoinGroup.
        sqlInfoDaoGroup = new SqlInfoDao(this, "groupLsit");

    }

    @OnClick(R.id.ll_qr_code)
    public void onClickQrCode() {
        Intent intent = new Intent(MipcaActivityCapture.this, MeVisitCardActivity.class);
        startActivity(intent);
        MipcaActivityCapture.this.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the camera.
            surfaceHolder.addCallback(this);
            // Push buffers is the surface type the camera preview uses on older Android versions.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        // Format and charset are reset on every resume and handed to the decoding handler created
        // in initCamera.
        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The beep plays only in normal ringer mode, so silent and vibrate modes turn it off,
        // while vibration stays on in every mode.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Decoding is stopped before the camera driver closes, and clearing handler lets
        // initCamera build a new one on the next resume.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        MipcaCameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        // Stops the inactivity timer and frees the beep player, which onResume only creates when
        // it is null.
        inactivityTimer.shutdown();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        ButterKnife.reset(this);
        super.onDestroy();
    }


    /**
     * 扫描结果处理
     */
    public void handleDecode(Result result, Bitmap barcode) {
        // Each decode notifies the inactivity timer and gives beep and vibration feedback before
        // the text is handled.
        inactivityTimer.onActivity();
        playBeepSoundAndVibrate();

        String resultString = result.getText();
        if (resultString.equals("")) {
            Toast.makeText(MipcaActivityCapture.this, "Scan failed!", Toast.LENGTH_SHORT).show();
        } else {
            // For friend codes the prefix is removed and the rest is split on "& ", so
            // "<prefix>AddFriend& 42& 5000& Ann" becomes AddFriend, 42, 5000, Ann.
            if (resultString.contains("http://app.example/?_=1")) {
                resultString.indexOf("?");
                // 以"& "分隔：类型、id、时间等字段
                String[] stringStrings = resultString.replace("http://app.example/?_=1", "").split("& ");
                if ("AddFriend".equals(stringStrings[0])) {
                    // At least type, user id and time are needed; the nickname is not read.
                    if (stringStrings.length >= 3) {
                        String isEfficacy;
                        String userId = stringStrings[1];
                        String createTime = stringStrings[2];
                        long createTimeValue;
                        try {
                            createTimeValue = Long.parseLong(createTime);
                        } catch (NumberFormatException e) {
                            Toast.makeText(MipcaActivityCapture.this, getString(R.string.not_my_app_qrcode), Toast.LENGTH_SHORT).show();
                            finish();
                            return;
                        }
                        // A code younger than 30 minutes sends isEfficacy "0" and an older one
                        // "1", e.g. 10 minutes old gives "0"; expired friend codes still reach the
                        // server, unlike group codes.
                        if (new Date().getTime() - createTimeValue < time) {
                            isEfficacy = "0";
                        } else {
                            isEfficacy = "1";
                        }
                        ScanCode scanCode = new ScanCode(this);
                        HiPartyApi.scanCode(scanCode, userId, isEfficacy);
                    } else {
                        Toast.makeText(MipcaActivityCapture.this, getString(R.string.not_my_app_qrcode), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } else if ("AddGroup".equals(stringStrings[0])) {
                    // Group codes need four parts: type, group id, a value passed as the last
                    // joinGroup argument, and the creation time.
                    if (stringStrings.length >= 4) {
                        groupId = stringStrings[1];
                        long groupCreateTime;
                        try {
                            groupCreateTime = Long.parseLong(stringStrings[3]);
                        } catch (NumberFormatException e) {
                            Toast.makeText(MipcaActivityCapture.this, getString(R.string.not_my_app_qrcode), Toast.LENGTH_SHORT).show();
                            finish();
                            return;
                        }
                        // Group codes are valid for 7 days, 604,800,000 ms, which still fits in
                        // the int arithmetic used here.
                        if (new Date().getTime() - groupCreateTime < 1000 * 60 * 60 * 24 * 7) {
                            if (hasJoinGroup(groupId)) {
                                BannerTips.show(this, "你已经是群成员", 4);
                                finish();
                            } else {
                                List<Long> groupMemberIds = new ArrayList<>();
                                // The member list holds only the current user's id.
                                groupMemberIds.add(Long.valueOf(UserPrefs.get(getApplication()).getUserId()));
                                ApiCallback apiCallback = new ApiCallback(this) {
                                    @Override
                                    public void onSuccess(BaseResult baseResult) {
                                        // One SaveFriendResult is created on first use and reused;
                                        // its result messages go to mHandler.
                                        if (saveFriendResult == null) {
                                            saveFriendResult = new SaveFriendResult(mHandler, MipcaActivityCapture.this);
                                        }
                                        saveFriendResult.loadFriends();
                                    }
                                };
                                HiPartyApi.joinGroup(apiCallback, stringStrings[1], groupMemberIds, "2", stringStrings[2]);
                            }
                        } else {
                            Toast.makeText(MipcaActivityCapture.this, "该二维码已过期", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } else {
                        Toast.makeText(MipcaActivityCapture.this, getString(R.string.not_my_app_qrcode), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } else {
                    Toast.makeText(MipcaActivityCapture.this, getString(R.string.not_my_app_qrcode), Toast.LENGTH_SHORT).show();
                    finish();
                }
            } else if (resultString.contains(Config.APP_SERVER_URL + "/InviteShare/Invite.html?inviteCode=")) {
                Toast.makeText(MipcaActivityCapture.this, "请用微信扫一扫领取Hi币^_^", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(MipcaActivityCapture.this, getString(R.string.not_my_app_qrcode), Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * Success, error and no-data reloads all lead to the same end: a notice is sent to the group
     * conversation, RESULT_OK is set and the screen closes.
     */
    public void msgHandler(Message msg) {
        switch (msg.what) {
            case SaveFriendResult.FRIEND_REQUEST_DATA_SUCCESS:
            case SaveFriendResult.FRIEND_REQUEST_ERROR:
            case SaveFriendResult.FRIEND_REQUEST_NO_DATA_SUCCESS:
                String content = userPrefs.getNickname() + "通过扫描二维码进入群";
                InformationNotificationMessage informationMessage = InformationNotificationMessage.obtain(content);
                RongSendMessageRunnable rongSendMessageRunnable = new RongSendMessageRunnable(informationMessage, groupId, Conversation.ConversationType.GROUP);
                // Posting through mHandler runs the send on the main thread after the current
                // message is done.
                mHandler.post(rongSendMessageRunnable);
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The camera is opened only on the first callback for a surface.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so the next onResume waits for a new surface before opening the camera.
        hasSurface = false;

    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * Null until initCamera succeeds and again after onPause.
     */
    public Handler getHandler() {
        return handler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();

    }

    /**
     * If the camera cannot be opened, a toast is shown and no decoding handler is created, so
     * nothing is scanned.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            MipcaCameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            Toast.makeText(MipcaActivityCapture.this, "无法打开相机", Toast.LENGTH_SHORT).show();
            return;
        } catch (RuntimeException e) {
            Toast.makeText(MipcaActivityCapture.this, "无法打开相机", Toast.LENGTH_SHORT).show();
            return;
        }
        if (handler == null) {
            handler = new MipcaCaptureActivityHandler(MipcaActivityCapture.this, decodeFormats,
                    characterSet);
        }
    }


    private void initBeepSound() {
        // The player is built only when the beep is enabled and none exists yet, and it is kept
        // across resumes; if preparing fails it is set to null and later scans skip the sound.
        if (playBeep && mediaPlayer == null) {
            // The volume on STREAM_SYSTEM is not adjustable, and users found it
            // too loud,
            // so we now play on the music stream.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                // The descriptor can be closed once setDataSource has taken it.
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    private void playBeepSoundAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Rewinds so the next start plays the beep from the beginning.
            mediaPlayer.seekTo(0);
        }
    };


    /**
     * 判断是否为当前群成员
     */
    private boolean hasJoinGroup(String groupId) {
        // If reading the table fails the list stays empty, so the result is false and the join
        // goes ahead.
        boolean result = false;
        List<FriendResult.GroupFriend> groupFriendList = new ArrayList<>();
        try {
            groupFriendList = sqlInfoDaoGroup.getAll(FriendResult.GroupFriend.class);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        for (FriendResult.GroupFriend group:groupFriendList) {
            if(group.getGroupId().equals(groupId)){
                result = true;
                break;
            }
        }
        return result;
    }


    /**
     * Handles the scanCode reply: with no result it shows the success message, otherwise status 3
     * shows a pending banner, and RESULT_OK is set when the scan came from chat or the status is
     * 2. The screen closes on every reply, including errors.
     */
    public class ScanCode extends ApiCallback<ScanCodeResult> {

        public ScanCode(BaseActivity baseActivity) {
            super(baseActivity, ApiCallback.ErrorConsumeType.HANDLE_AND_POP, false);
        }

        @Override
        public void onSuccess(ScanCodeResult baseResult) {
            if (baseResult.result == null) {
                Toast.makeText(MipcaActivityCapture.this, getString(R.string.qr_code_success_msg), Toast.LENGTH_SHORT).show();
                finish();
            } else {
                int relationTag = 0;

                relationTag = Integer.parseInt(baseResult.result.status);


                if (relationTag == 3) {
                    BannerTips.show(MipcaActivityCapture.this, getString(R.string.qr_code_ing_msg), 2);
                }


                if (fromActivity.equals(EXTRA_FROM_CHAT)) {
                    setResult(RESULT_OK, null);
                } else if (relationTag == 2) {
                    setResult(RESULT_OK, null);
                }

                finish();
            }

        }

        @Override
        public void onError(String m, String c) {
            finish();
        }
    }

}
