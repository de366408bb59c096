// Stand-in for Qupai's recorder service (a camera recorder, a device not to be had here): the record page never opens.
package com.duanqu.qupai.android.app;

import android.app.Activity;
import android.util.Log;

import com.duanqu.qupai.recorder.EditorCreateInfo;

public class QupaiServiceImpl {
    private QupaiServiceImpl() {
    }

    public void showRecordPage(Activity activity, int requestCode) {
        Log.w("QupaiServiceImpl", "no camera recorder on this host");
    }

    public static class Builder {
        public Builder setEditorCreateInfo(EditorCreateInfo info) {
            return this;
        }

        public QupaiServiceImpl build() {
            return new QupaiServiceImpl();
        }
    }
}
