/*
 * Contract for saving a URL's content to a local file path, reporting through IDownloadCallBack.
 */
package com.obrofen.networklibrary.download;

import com.obrofen.networklibrary.download.callback.IDownloadCallBack;

public interface IDownloadManager {

    void download(String url, String fileSavePath, IDownloadCallBack callBack);

}
