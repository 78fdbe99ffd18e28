package com.obrofen.networklibrary.callback;

import com.obrofen.networklibrary.entity.ResponseEntity;

/**
 * Callback for request results; success is delivered twice, once off and once on the UI thread.
 */
public interface IRequestCallback {
    /**
     * 子线程异步响应
     * @param response
     */
    void onSuccessInBackground(ResponseEntity response);

    /**
     * UI线程同步响应
     * @param response
     */
    void onSuccess(ResponseEntity response);

    /**
     * 异常
     * @param t
     */
    void onFailure(Throwable t);
}
