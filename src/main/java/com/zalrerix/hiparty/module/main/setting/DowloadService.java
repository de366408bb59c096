/*
 * Drives an app update: checkUpdate shows an upgrade prompt from the given
 * CheckAppUpdateResult.Result, and its buttons hand the download URL, or a cancel, to the
 * DowloadListener, quitting the process on cancel when the update is forced. A progress
 * notification is created by initNotification, refreshed by updateNotification and removed by
 * closeNotification, all under one notification id. installApk opens the system installer only for
 * a downloaded file whose package name and signatures match the running app.
 */
package com.zalrerix.hiparty.module.main.setting;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.RemoteViews;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.CustomDialog;
import com.zalrerix.hiparty.entity.result.CheckAppUpdateResult;
import com.zalrerix.hiparty.util.zxing.CreatePhotoUri;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Arrays;

/**
 * 下载更新Apk 服务
 */
public class DowloadService {

    private CheckAppUpdateResult.Result info = null;
    private Context mContext;
    private boolean isInterceptDownload = false;
    private ProgressBar progressBar;
    private CustomDialog dialog;
    private DowloadDialog dowloadDialog;
    private String versionName;
    private int progress = 0;
    private int oldProgress;
    private Notification notification;
    private NotificationManager notificationManager;
    /**
     * The show, update and cancel calls all use this id, so they act on one notification, and each
     * notify replaces the last one.
     */
    private int notification_id = 123456;
    private Message dowloadMsg = new Message();
    private DowloadListener dowloadListener;

    public DowloadService(Context context, CheckAppUpdateResult.Result info) {
        mContext = context;
        this.info = info;
    }

    /**
     * 检查更新
     */
    public void checkUpdate() {
        // No prompt is shown when info is null or isForceUpdate is 3.
        versionName = App.getInstance().getVersion();
        if (info != null && 3 != info.isForceUpdate) {
            showUpdateDialog();

        }
    }

    /**
     * 提示更新
     */
    private synchronized void showUpdateDialog() {
        // A new prompt is built only if none exists or the last one is no longer showing, so
        // repeated checks do not stack dialogs.
        if (null == dialog || !dialog.isShowing()) {
            dialog = new CustomDialog(mContext);
            dialog.setNotCloseDialog();
            dialog.setOnRightButtonClickListener(new CustomDialog.OnRightButtonClickListener() {
                @Override
                public void onClick() {
                    // The dialog is left open here; what happens next is up to the listener's
                    // sure.
                    if (dowloadListener != null) {
                        dowloadListener.sure(info.downloadUrl);
                    }
                }
            });
            dialog.setOnLeftButtonClickListener(new CustomDialog.OnLeftButtonClickListener() {
                @Override
                public void onClick() {
                    // cancel is called on the listener without a null check, so setDowloadListener
                    // must be called before the prompt can be used. For a forced update, the
                    // analytics session is closed and then the process is killed.
                    dialog.dismiss();
                    dowloadListener.cancel();
                    if (isForceUpdate(info.isForceUpdate)) {
                        // 强制更新: 退出APP
                        MobclickAgent.onKillProcess(mContext);
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }
            });
            dialog.setRightButtonText("立即升级");
            // A forced update's left button quits the app; an optional one's only closes the dialog.
            if (isForceUpdate(info.isForceUpdate)) {
                // 强制更新
                dialog.setLeftButtonText("退出APP");
                dialog.setMessage("发现新版本:" + info.versionNo + "(当前" + versionName + ")" + "\n" + info.content + "");
            } else {
                // 不强制更新
                dialog.setLeftButtonText("下次再说");
                dialog.setMessage("发现新版本:" + info.versionNo + "(当前" + versionName + ")" + "\n" + info.content);
            }
            dialog.show();
        }
    }


    /**
     * 显示通知栏
     */
    public void showNotification() {
        notificationManager.notify(notification_id, notification);
    }

    /**
     * Must run before showNotification or updateNotification, since it creates the manager and
     * notification they use; the bar starts at 0 of 100.
     */
    @TargetApi(16)
    public void initNotification() {
        RemoteViews remoteView = new RemoteViews(mContext.getPackageName(), R.layout.notification_layout);
        notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notification = new Notification.Builder(mContext)
                .setContent(remoteView)
                .setSmallIcon(R.mipmap.zanwu)
                .build();
        remoteView.setProgressBar(R.id.pb, 100, 0, false);
        Intent notificationIntent = new Intent();
        notificationIntent.setPackage(mContext.getPackageName());
        PendingIntent contentIntent = PendingIntent.getActivity(mContext,
                0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        notification.contentIntent = contentIntent;
        showNotification();
    }

    public void updateNotification(int progress) {
        // Changes the RemoteViews set as the notification's content, then re-posts it under the
        // same id; progress is expected in 0 to 100.
        notification.contentView.setProgressBar(R.id.pb,
                100, progress, false);
        notification.contentView.setTextViewText(R.id.down_tv,
                "HiParty正在下载中,"
                        + "已下载"
                        + progress + "%"
        );
        showNotification();
    }

    /**
     * 清空通知栏
     */
    public void closeNotification() {
        System.gc();
        // The null check lets this run even if initNotification never ran.
        if (notificationManager != null)
            notificationManager.cancel(notification_id);
    }

    /**
     * 安装apk
     */
    public void installApk(String APKName) {
        File apkfile = new File(CreatePhotoUri.rootPath + "/DowloadApkFile/" + APKName);
        // A missing file or a signer mismatch returns without doing anything.
        if (apkfile.exists() && hasSameSigner(apkfile)) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setDataAndType(Uri.fromFile(new File(apkfile.getAbsolutePath())), "application/vnd.android.package-archive");
            mContext.startActivity(i);
        }
    }

    /**
     * 判断apk的包名与签名是否与当前应用一致
     */
    private boolean hasSameSigner(File apkfile) {
        PackageManager pm = mContext.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkfile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        // An archive that cannot be parsed, or that declares another package name, fails before
        // any signatures are compared.
        if (archive == null || !mContext.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            // An archive with no signatures never matches. Otherwise Arrays.equals needs the same
            // signatures, element by element and in the same order, as the installed app.
            return archive.signatures != null && archive.signatures.length > 0
                    && installed.signatures != null
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 判断是否强制更新
     */
    private boolean isForceUpdate(int isForcedUpgrade) {
        // 0 is forced, as CheckAppUpdateResult gives it.
        return isForcedUpgrade == 0 ? true : false;
    }

    public interface DowloadListener {
        void sure(String url);

        void cancel();
    }

    public void setDowloadListener(DowloadListener dowloadListener) {
        this.dowloadListener = dowloadListener;
    }

}
