/*
 * Receives a download's byte progress and its outcome: completion with the saved file, a failure
 * message, or the thrown exception.
 */
package com.obrofen.networklibrary.download.callback;

import java.io.File;

public interface IDownloadCallBack {


    void onComplete(String url, File file);

    void onFailed(String url, String errorMsg);

    void onProgress( long current,long total);

    void onException(String url, Throwable t);

}
