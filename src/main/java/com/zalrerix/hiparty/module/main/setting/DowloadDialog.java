/*
 * A progress dialog for a download that cannot be cancelled: setProgress moves the bar and percent
 * text and shows an average speed, while initDowloadLength sets the total size used for that speed
 * and shows it in MB. The back key sends the user to the home screen instead of closing the
 * dialog.
 */
package com.zalrerix.hiparty.module.main.setting;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalrerix.hiparty.R;

public class DowloadDialog extends Dialog {
    private Context context;
    public int SET_PROGRESS = 1;
    public int progress = 0;
    private LinearLayout dowloadLayout;
    private TextView dowloadLength;
    private TextView dowloadSpead;
    private ProgressBar dowloadPregress;
    private TextView dowloadText;
    /**
     * Zero until the first setProgress call, which takes its time as the start of the download.
     */
    private long time;
    private float length;

    public DowloadDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        setCanceledOnTouchOutside(false);//点击外部时无法取消
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dowload_layout);
        // The views exist only after onCreate, so setProgress and initDowloadLength must be called
        // after the dialog has been shown.
        dowloadLayout = (LinearLayout)findViewById(R.id.dowloadLayout);
        dowloadPregress = (ProgressBar)findViewById(R.id.dowloadPregress);
        dowloadText = (TextView)findViewById(R.id.dowloadText);
        dowloadLength = (TextView)findViewById(R.id.dowloadLength);
        dowloadSpead = (TextView)findViewById(R.id.dowloadSpead);
        setOnKeyListener(new OnKeyListener() {

            // Only the first back-key event, with repeat count 0, launches the home screen;
            // returning true consumes it, so the dialog stays open.
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    context.startActivity(intent);
                    return true;
                }
                return false;
            }
        });
        setCancelable(false);//按返回键不能取消对话框
    }

    /**
     * 设置下载进度
     *
     * @param progress 0到100
     */
    public void setProgress(int progress) {
        if (time == 0) {
            time = System.currentTimeMillis();
        }
        // Elapsed time is counted from the first setProgress call, not from when the dialog was
        // created.
        long cusTime = System.currentTimeMillis() - time;//下载时间
        dowloadPregress.setProgress(progress);
        dowloadText.setText(progress + "%");
        // Waiting past one second keeps the whole-second divisor at least 1, because cusTime /
        // 1000 is long division. For example, progress 50, length 10240 KB and 2500 ms give 0.5 ×
        // 10240 / 2 = 2560.00KB/s. If initDowloadLength was never called, length is 0 and the
        // speed shows 0.00.
        if (cusTime > 1000) {
            float speed = progress / 100.0F * length / (cusTime / 1000);
            dowloadSpead.setText(String.format("%.2f",speed) + "KB/s");
        }
    }

    /**
     * @param length 字节
     */
    public void initDowloadLength(long length) {
        // Both divisions are on float, so sizes keep their fraction. For example, 5,500,000 bytes
        // gives 5371.0938 KB and shows as "5.2452087MB".
        this.length = length / 1024F;//KB
        float l = (length / 1024F) / 1024;
        dowloadLength.setText(l + "MB");
    }
}
