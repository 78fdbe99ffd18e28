/*
 * Downloads a URL to a file path on an AsyncTask, streaming the body to disk in chunks and
 * reporting progress and the result through IDownloadCallBack. doInBackground runs the blocking
 * OkHttp call on a worker thread and returns a success flag. The progress and post-execute hooks
 * run on the UI thread, so callbacks arrive there. The exception field carries an IOException from
 * the worker to onPostExecute. Every download shares the singleton's one OkHttpClient.
 */
package com.obrofen.networklibrary.download;

import android.os.AsyncTask;

import com.obrofen.networklibrary.download.callback.IDownloadCallBack;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载管理类 单例
 */
public class DownloadManager implements IDownloadManager {
    private OkHttpClient downloadClient;

    private DownloadManager() {

        downloadClient = new OkHttpClient.Builder().build();
    }

    public static DownloadManager getInstance() {
        return SingletonHolder.INSTANCE;
    }


    private static class SingletonHolder {
        private static final DownloadManager INSTANCE = new DownloadManager();
    }

    @Override
    public void download(final String url, final String fileSavePath, final IDownloadCallBack callBack) {

        final Request request = new Request.Builder().url(url).build();

        AsyncTask<Void, Long, Boolean> task = new AsyncTask<Void, Long, Boolean>() {

            FileOutputStream fileOutputStream = null;
            OutputStream outputStream = null;
            Throwable exception;

            @Override
            protected Boolean doInBackground(Void... voids) {
                Response response = null;
                try {
                    response = downloadClient.newCall(request).execute();
                    // A non-2xx status skips the copy and falls through to the final return false.
                    // The exception field is still null in that case, so the caller gets only
                    // onFailed.
                    if (response.isSuccessful()) {

                        InputStream inputStream = response.body().byteStream();
                        File file = new File(fileSavePath);
                        // Missing parent directories and the file are created first. An existing
                        // file is truncated by FileOutputStream, so its old content is replaced.
                        if (!file.exists()) {
                            if (!file.getParentFile().exists()) {
                                file.getParentFile().mkdirs();
                            }
                            file.createNewFile();
                        }
                        fileOutputStream = new FileOutputStream(file);
                        outputStream = new BufferedOutputStream(fileOutputStream);
                        byte[] buffer = new byte[10 * 1024];
                        int len;
                        long total = 0;
                        // contentLength is -1 when the server sends no length, and that -1 is
                        // passed on to onProgress as the total.
                        long lengthOfFile = response.body().contentLength();
                        while ((len = inputStream.read(buffer)) != -1) {
                            total += len;
                            outputStream.write(buffer, 0, len);
                            // With a 25600-byte body read in full 10 KB chunks, progress reports
                            // (10240, 25600), then (20480, 25600), then (25600, 25600).
                            publishProgress(total, lengthOfFile);
                            // Cancellation is checked only between chunks. A cancelled AsyncTask
                            // gets onCancelled instead of onPostExecute, so no callback fires.
                            if (isCancelled()) {
                                return false;
                            }
                        }
                        return true;
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    exception = e;
                    return false;
                } finally {
                    // Closing the buffered stream writes out its remaining bytes and closes the
                    // underlying file stream. The response is closed to release the connection
                    // even when the copy failed.
                    try {
                        if (outputStream != null) {
                            outputStream.flush();
                            outputStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (response != null) {
                        response.close();
                    }
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean result) {

                if (callBack == null) {
                    return;
                }
                if (result) {
                    callBack.onComplete(url, new File(fileSavePath));
                } else {
                    callBack.onFailed(url, "");
                    if (exception != null) {
                        callBack.onException(url, exception);
                    }
                }
            }

            @Override
            protected void onProgressUpdate(Long... values) {
                if (callBack == null) {
                    return;
                }

                if (values.length >= 2) {
                    callBack.onProgress(values[0], values[1]);
                }
            }
        };

        // AsyncTask.execute must run on the UI thread, so download must be called from there too.
        task.execute();

    }
}
