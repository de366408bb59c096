package com.zalrerix.hiparty.util.zxing.decoding;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.zalrerix.hiparty.module.main.setting.MipcaActivityCapture;

import java.util.Vector;

/**
 * Stand-in for the scanner's decode loop: with the camera stand-in there are no preview frames to
 * decode, so it only shows the viewfinder and stops when told.
 */
public class MipcaCaptureActivityHandler extends Handler {

    public MipcaCaptureActivityHandler(MipcaActivityCapture activity, Vector<BarcodeFormat> decodeFormats,
                                       String characterSet) {
        super(Looper.getMainLooper());
        activity.drawViewfinder();
    }

    public void quitSynchronously() {
        removeCallbacksAndMessages(null);
    }
}
