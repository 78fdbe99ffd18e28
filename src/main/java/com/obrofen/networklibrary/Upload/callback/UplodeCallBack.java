package com.obrofen.networklibrary.Upload.callback;

import okhttp3.Response;

/**
 * Upload results; onFailed receives the request URL as its tag.
 */
public interface UplodeCallBack {
    void onFailed(String tag,String failedMsg);

    void onComplete(Response result);
}
