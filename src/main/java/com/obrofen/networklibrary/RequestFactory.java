/*
 * Gives callers one entry point to the library's request, download and upload managers, typed by
 * their interfaces so callers never depend on the concrete classes; each method only forwards to
 * that class's getInstance.
 */
package com.obrofen.networklibrary;

import com.obrofen.networklibrary.Upload.IUploadManager;
import com.obrofen.networklibrary.Upload.UploadManager;
import com.obrofen.networklibrary.download.DownloadManager;
import com.obrofen.networklibrary.download.IDownloadManager;
import com.obrofen.networklibrary.request.IRequestManager;
import com.obrofen.networklibrary.request.OkHttpRequestManager;

/**
 * 工厂，返回各管理类的单例
 */

public class RequestFactory {

    public static IRequestManager getRequestManager() {

        return OkHttpRequestManager.getInstance();

    }

    public static IDownloadManager getDownloadManager() {

        return DownloadManager.getInstance();

    }

    public static IUploadManager getUploadManager() {
        return UploadManager.getInstance();
    }

}
