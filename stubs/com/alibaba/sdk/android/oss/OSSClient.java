// Stand-in for Aliyun OSS's OSSClient (a storage server): uploads each object with PUT to the server stand-in, {APP_SERVER_URL}/oss/{bucket}/{objectKey}, on a background thread, reporting progress and the end to the callbacks there.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.zalrerix.hiparty.common.config.Config;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class OSSClient {
    private final ClientConfiguration conf;

    /**
     * The context, endpoint and credential provider are ignored here, whereas the real OSSClient
     * builds request URLs from the endpoint and signs requests with the provider's keys.
     */
    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider, ClientConfiguration conf) {
        this.conf = conf != null ? conf : new ClientConfiguration();
    }

    /**
     * Returns nothing and starts a new thread per call, ignoring maxConcurrentRequest and
     * maxErrorRetry, whereas the real method returns an OSSAsyncTask and retries failed requests.
     */
    public void asyncPutObject(final PutObjectRequest request,
                               final OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    int code = put(request);
                    if (code / 100 == 2) {
                        callback.onSuccess(request, new PutObjectResult());
                    } else {
                        callback.onFailure(request, null, new ServiceException("HTTP " + code));
                    }
                } catch (IOException e) {
                    callback.onFailure(request, new ClientException(e), null);
                }
            }
        }).start();
    }

    private int put(PutObjectRequest request) throws IOException {
        byte[] data = request.getUploadData();
        long total = data != null ? data.length : new File(request.getUploadFilePath()).length();
        InputStream in = data != null ? null : new FileInputStream(request.getUploadFilePath());
        HttpURLConnection conn = (HttpURLConnection) new URL(Config.APP_SERVER_URL + "/oss/"
                + request.getBucketName() + "/" + request.getObjectKey()).openConnection();
        try {
            conn.setConnectTimeout(conf.connectionTimeout);
            conn.setReadTimeout(conf.socketTimeout);
            conn.setRequestMethod("PUT");
            conn.setDoOutput(true);
            conn.setFixedLengthStreamingMode(total);
            OutputStream out = conn.getOutputStream();
            OSSProgressCallback<PutObjectRequest> progress = request.getProgressCallback();
            byte[] buf = new byte[8192];
            long sent = 0;
            while (sent < total) {
                int n;
                if (data != null) {
                    n = (int) Math.min(buf.length, total - sent);
                    out.write(data, (int) sent, n);
                } else {
                    n = in.read(buf);
                    if (n < 0) {
                        break;
                    }
                    out.write(buf, 0, n);
                }
                sent += n;
                if (progress != null) {
                    progress.onProgress(request, sent, total);
                }
            }
            out.close();
            return conn.getResponseCode();
        } finally {
            if (in != null) {
                in.close();
            }
            conn.disconnect();
        }
    }
}
