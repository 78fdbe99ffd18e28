package com.obrofen.networklibrary.Upload.callback;

import okhttp3.Response;

/**
 * Upload results; onFailed receives the request URL.
 */
public interface UplodeCallBack {
    void onFailed(String url,String failedMsg);

    void onComplete(Response result);
}
