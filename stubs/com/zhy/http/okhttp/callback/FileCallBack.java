// Stand-in for okhttputils' FileCallBack: where a download is saved, and what the caller hears of it (on the main thread).
package com.zhy.http.okhttp.callback;

import java.io.File;

import okhttp3.Call;
import okhttp3.Request;

public abstract class FileCallBack {
    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    public File getDestFile() {
        return new File(destFileDir, destFileName);
    }

    public void onBefore(Request request) {
    }

    /** progress: fraction of total received so far (0..1); total: bytes, or -1 if unknown. */
    public abstract void inProgress(float progress, long total);

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(File response);
}
