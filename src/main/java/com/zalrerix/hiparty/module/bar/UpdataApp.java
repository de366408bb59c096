/*
 * Starts the app-update flow from a server update-check result. A result whose isForceUpdate is 3
 * only clears the stored update flag. Any other result goes to a DowloadService whose listener, on
 * sure, starts a DowloadThread; a progress dialog follows its messages and the APK is installed on
 * completion. An optional OnCheckListener hears whether sure or cancel ran.
 */
package com.zalrerix.hiparty.module.bar;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zalrerix.hiparty.entity.result.CheckAppUpdateResult;
import com.zalrerix.hiparty.module.main.setting.DowloadDialog;
import com.zalrerix.hiparty.module.main.setting.DowloadService;
import com.zalrerix.hiparty.module.main.setting.DowloadThread;
import com.zalrerix.hiparty.service.localservice.UserPrefs;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;
import com.zalrerix.hiparty.util.CommonMethod;

public class UpdataApp {
    /**
     * Read only when sure or cancel runs, so it may be set after updateView as long as that
     * happens before those callbacks fire.
     */
    private OnCheckListener checkListener;

    public void updateView(CheckAppUpdateResult baseResult, final Context context) {
        if (3 == baseResult.result.isForceUpdate) {
            UserPrefs userPrefs = UserPrefs.get(context);
            userPrefs.setAppUpdate(false);
            userPrefs.save();
        } else {

            final DowloadService dowload = new DowloadService(context, baseResult.result);
            dowload.setDowloadListener(new DowloadService.DowloadListener() {


                @Override
                public void sure(String uri) {
                    final DowloadDialog dialog = new DowloadDialog(context);
                    dialog.show();
                    final DowloadThread thread = new DowloadThread(context);
                    // This Handler is created on the thread that runs sure and needs that thread's
                    // looper. It maps each DowloadThread message to the dialog, and a download
                    // error restarts the download.
                    thread.initDowload(new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            if (msg.what == DowloadThread.UPDATE_PROGRESS) {
                                // Progress messages carry an int in obj, while the length message
                                // carries a long.
                                dialog.setProgress((int) msg.obj);
                            } else if (msg.what == DowloadThread.COMPLETE_DOWLOAD) {
                                dialog.setProgress(100);
                                HiPartyApi.isChecking = false;
                                dowload.installApk(CommonMethod.APK_NAME);
                            } else if (msg.what == DowloadThread.DOWLOAD_LENGHT) {
                                dialog.initDowloadLength((long) msg.obj);

                            } else if (msg.what == DowloadThread.DOWLOAD_ERROR) {
                                thread.reStartDowloader();
                            }

                        }
                    }, uri, CommonMethod.APK_NAME);
                    thread.startDowload();

                    // checkListener is told right after the download starts, not when it finishes.
                    if (null != checkListener) {
                        checkListener.sure();
                    }
                }


                @Override
                public void cancel() {
                    HiPartyApi.isChecking = false;
                    if (null != checkListener) {
                        checkListener.fail();
                    }
                }
            });
            dowload.checkUpdate();
        }
    }


    public void setCheckListenner(OnCheckListener checkListenner) {
        this.checkListener = checkListenner;
    }

    public interface OnCheckListener {
        void sure();

        void fail();
    }

}
