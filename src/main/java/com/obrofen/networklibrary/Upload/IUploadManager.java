/*
 * Contract for uploading local files plus one text field to a URL, with results reported through
 * UplodeCallBack.
 */
package com.obrofen.networklibrary.Upload;

import com.obrofen.networklibrary.Upload.callback.UplodeCallBack;

import java.util.List;

public interface IUploadManager {
    void Upload(final String url, final List<String> filePaths, final String data, final UplodeCallBack callBack);

}
