/*
 * loadApp does the network and disk work on a new thread and posts every callback through a
 * main-looper Handler, so progress, then success or error, arrive in that order on the UI thread.
 * Files are fetched and written one at a time, directly into the app folder. A failure midway
 * reports onError and leaves the files already written in place.
 */
package com.zalrerix.hiparty.module.html5.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zalrerix.hiparty.common.config.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Installs an H5 app bundle into a local folder: reads {server}/h5/{app}/manifest.json
 * ({"startupPage":"index.html","files":[...]}) and downloads each listed file to
 * {filesDir}/h5/{app}/, reporting progress per file. Answers on the main thread.
 */
public class H5AppLoader {

    /** reportProgress's modifiedType: the file was new on this device. */
    private static final int MODIFIED_ADDED = 1;
    /** reportProgress's modifiedType: the file replaced a copy already installed. */
    private static final int MODIFIED_UPDATED = 2;

    public interface Setting {
        Context getContext();

        String getAppServerUrl();
    }

    public interface LoadCallback {
        void reportProgress(int percent, String currentFile, int modifiedType);

        void onError(Exception ex);

        /** appPath is the installed folder as a file:// URL. */
        void onSuccess(String appPath, String startupPage);

        void onCancelled();
    }

    private static class Manifest {
        String startupPage;
        List<String> files;
    }

    private final Setting setting;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public H5AppLoader(Setting setting) {
        this.setting = setting;
    }

    /** The folder the app is installed in (a plain path). */
    public String getAppPath(String appName) {
        return new File(new File(setting.getContext().getFilesDir(), "h5"), appName).getAbsolutePath();
    }

    public void loadApp(final String appName, final LoadCallback callback) {
        // An empty server URL from the setting falls back to Config.APP_SERVER_URL.
        final String serverUrl = TextUtils.isEmpty(setting.getAppServerUrl()) ? Config.APP_SERVER_URL
                : setting.getAppServerUrl();
        final File appDir = new File(getAppPath(appName));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String appUrl = serverUrl + "/h5/" + appName + "/";
                    // The body is decoded as UTF-8. An empty body makes Gson return null, which
                    // the check below turns into an IOException.
                    Manifest manifest = new Gson().fromJson(new String(fetch(appUrl + "manifest.json"), "UTF-8"),
                            Manifest.class);
                    if (manifest == null || TextUtils.isEmpty(manifest.startupPage)) {
                        throw new IOException("bad manifest of " + appName);
                    }
                    // Without a files list, only the startup page is downloaded.
                    List<String> files = manifest.files != null ? manifest.files
                            : new ArrayList<String>(Arrays.asList(manifest.startupPage));
                    for (int i = 0; i < files.size(); i++) {
                        String name = files.get(i);
                        File file = new File(appDir, name);
                        // Rejects names that resolve outside the app folder. With the folder at
                        // /data/files/h5/shop, the name "../shop2/a.js" resolves to
                        // /data/files/h5/shop2/a.js, which starts with "/data/files/h5/shop" but
                        // not with "/data/files/h5/shop/", so it fails. The trailing separator is
                        // what catches such sibling folders.
                        if (!file.getCanonicalPath().startsWith(appDir.getCanonicalPath() + File.separator)) {
                            throw new IOException("bad file name " + name + " in manifest of " + appName);
                        }
                        // Checked before writing, because write creates the file and would make
                        // every file look already installed.
                        int modifiedType = file.exists() ? MODIFIED_UPDATED : MODIFIED_ADDED;
                        write(file, fetch(appUrl + name));
                        // Integer percent after each file: with 3 files the reports are 33, 66 and
                        // 100.
                        progress(callback, (i + 1) * 100 / files.size(), name, modifiedType);
                    }
                    final String startupPage = manifest.startupPage;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess("file://" + appDir.getAbsolutePath(), startupPage);
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e);
                        }
                    });
                }
            }
        }).start();
    }

    private void progress(final LoadCallback callback, final int percent, final String file, final int modifiedType) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.reportProgress(percent, file, modifiedType);
            }
        });
    }

    /**
     * Each request has a 15 second connect timeout and a 15 second read timeout. Any status other
     * than 200, including redirects that are not followed, throws, and the connection is released
     * in every case.
     */
    private static byte[] fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            return out.toByteArray();
        } finally {
            connection.disconnect();
        }
    }

    private static void write(File file, byte[] bytes) throws IOException {
        File parent = file.getParentFile();
        // Creates nested folders for names such as "js/app.js"; the file is only opened once its
        // parent folder exists.
        if (!parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        // Opening the stream truncates an existing copy, so an updated file fully replaces the old
        // one.
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
    }
}
