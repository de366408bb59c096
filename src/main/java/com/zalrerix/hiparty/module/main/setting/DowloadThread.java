/*
 * Downloads an installation package on a background thread into a DowloadApkFile folder under
 * CreatePhotoUri.rootPath, and reports to a caller-supplied Handler through the Message codes
 * declared below. initDowload must run before startDowload, because the download reads the
 * handler, uri and APKName it stores. startDowload runs downApkRunnable on a new thread, which
 * checks that external storage is mounted and then starts an OkHttpUtils GET whose FileCallBack
 * sends length, progress, completion or error messages. reStartDowloader shows a dialog that
 * either retries with the same stored settings or logs out of RongIM and kills the process.
 */
package com.zalrerix.hiparty.module.main.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalrerix.hiparty.common.view.CustomDialog;
import com.zalrerix.hiparty.util.zxing.CreatePhotoUri;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import io.rong.imkit.RongIM;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 安装包下载的线程类
 */
public class DowloadThread {
    /**
     * Values for Message.what sent to the handler: DOWLOAD_LENGHT carries the total byte count in
     * obj, UPDATE_PROGRESS carries a whole percent in obj, and COMPLETE_DOWLOAD and DOWLOAD_ERROR
     * carry nothing.
     */
    public static final int DOWLOAD_LENGHT = 3;
    public static final int UPDATE_PROGRESS = 2;
    public static final int COMPLETE_DOWLOAD = 1;
    public static final int DOWLOAD_ERROR = 4;
    private String uri;
    private int progress;
    private int oldProgress;
    private Context context;
    /**
     * Every send first replaces this with a new Message, because a Message belongs to the queue
     * once sent and must not be changed or sent again.
     */
    private Message msg = new Message();
    private Handler handler;
    private String APKName;

    public DowloadThread(Context context) {
        this.context = context;
    }

    /**
     * 安装包下载
     */
    private Runnable downApkRunnable = new Runnable() {
        @Override
        public void run() {
            // A download is attempted only while external storage is mounted; otherwise the user
            // only sees a notice dialog.
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                dowloadMethod();
            } else {
                final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("提示");
                builder.setMessage("当前设备无SD卡，数据无法下载");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // This runnable runs on the worker thread, so the dialog is posted to the main
                // looper, where UI may be shown.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        builder.show();
                    }
                });
            }
        }
    };

    /**
     * 启动线程
     */
    public void startDowload() {
        Thread downLoadThread = new Thread(downApkRunnable);
        downLoadThread.start();
    }

    /**
     * uri--下载的url, APKName--保存到 /DowloadApkFile/ 下的文件名称, handler --回传Message
     *
     * @param handler
     * @param uri
     * @param APKName
     */
    public void initDowload(Handler handler, String uri, String APKName) {
        this.handler = handler;
        this.uri = uri;
        this.APKName = APKName;
    }

    /**
     * 下载
     */
    private void dowloadMethod() {
        if (!uri.startsWith("http://") && !uri.startsWith("https://")) {
            uri = "http://" + uri;
        }
        // FileCallBack writes the body to rootPath + "/DowloadApkFile/" + APKName and calls back
        // with progress as a fraction from 0 to 1 plus the total length.
        OkHttpUtils.get()
                .url(uri)
                .build()
                .execute(new FileCallBack(CreatePhotoUri.rootPath + "/DowloadApkFile/", APKName)//设置文件路径和文件名称
                {

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);

                    }

                    @Override
                    public void inProgress(float progress, long total) {
                        // The total is reported on each callback while the fraction is above 0 and
                        // under 0.1, so the handler can receive it several times; for a 10,000,000
                        // byte file that covers every callback before about 1,000,000 bytes.
                        if (total > 0 && progress > 0 && progress < 0.1) {
                            msg = new Message();
                            msg.what = DOWLOAD_LENGHT;
                            msg.obj = total;
                            handler.sendMessage(msg);
                        }
                        // The fraction is scaled and truncated to a percent, so 0.257 is sent as
                        // 25; a message goes out on every callback, even when the percent has not
                        // changed.
                        msg = new Message();
                        msg.what = UPDATE_PROGRESS;
                        if ((int) (100 * progress) > 0 && ((int) (100 * progress) < 1) ) {
                            msg.obj =1;
                        } else {
                            msg.obj = (int) (100 * progress);
                        }
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        handler.sendEmptyMessage(DOWLOAD_ERROR);
                    }


                    @Override
                    public void onResponse(File response) {
                        // Completion is reported only if the saved file exists; otherwise the
                        // handler gets no final message.
                        if (response.exists()) {
                            handler.sendEmptyMessage(COMPLETE_DOWLOAD);
                        }
                    }
                });

    }



    /**
     * Alternative download over HttpURLConnection with 5 second connect and read timeouts, copying
     * the body in 1024-byte chunks and sending a progress message only when the whole percent
     * changes.
     */
    private void dowload() {
        URL url = null;
        HttpURLConnection conn = null;
        try {
            url = new URL(uri);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5 * 1000);
            conn.setReadTimeout(5 * 1000);
            conn.connect();
            long length = conn.getContentLength();
            if (length > 0) {
                msg = new Message();
                msg.what = DOWLOAD_LENGHT;
                msg.obj = length;
                handler.sendMessage(msg);
            }
            InputStream is = conn.getInputStream();

            File file = new File(CreatePhotoUri.rootPath + "/DowloadApkFile/");
            if (!file.exists()) {
                file.mkdirs();
            }
            String apkFile = CreatePhotoUri.rootPath + "/DowloadApkFile/" + APKName;
            File ApkFile = new File(apkFile);
            FileOutputStream fos = new FileOutputStream(ApkFile);
            int count = 0;
            byte buf[] = new byte[1024];
            do {
                int numread = is.read(buf);
                count += numread;
                // Percent of content length read so far, e.g. 512,000 of 1,024,000 bytes gives 50.
                progress = (int) (((float) count / length) * 100);
                if (progress != oldProgress) {
                    oldProgress = progress;
                    msg = new Message();
                    msg.what = UPDATE_PROGRESS;
                    msg.obj = progress;
                    handler.sendMessage(msg);
                }
                // read returns -1 at the end of the stream, so completion is sent and the loop
                // ends before anything more is written.
                if (numread <= 0) {
                    handler.sendEmptyMessage(COMPLETE_DOWLOAD);
                    break;
                }
                fos.write(buf, 0, numread);
            } while (true);
            is.close();
            fos.close();
        } catch (Exception e) {
            // Any failure, including a timeout or a file error, is reported as DOWLOAD_ERROR.
            handler.sendEmptyMessage(DOWLOAD_ERROR);
        } finally {
            // The connection is released on both success and failure.
            if (conn != null) {
                conn.disconnect();
            }

        }
    }

    /**
     * The right button retries startDowload with the uri, name and handler already stored; the
     * left button logs out of RongIM when a client exists and tells MobclickAgent before the
     * process is killed.
     */
    public void reStartDowloader() {
        CustomDialog dialog = new CustomDialog(context);
        dialog.setNotCloseDialog();
        dialog.setOnRightButtonClickListener(new CustomDialog.OnRightButtonClickListener() {
            @Override
            public void onClick() {
                startDowload();
            }
        });
        dialog.setOnLeftButtonClickListener(new CustomDialog.OnLeftButtonClickListener() {
            @Override
            public void onClick() {
                if (RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null) {
                    RongIM.getInstance().getRongIMClient().logout();
                }
                MobclickAgent.onKillProcess(context);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });

        dialog.setRightButtonText("重试一次");
        dialog.setLeftButtonText("下次再说");
        dialog.setMessage("网络异常，请检查后再试");
        dialog.show();
    }
}
