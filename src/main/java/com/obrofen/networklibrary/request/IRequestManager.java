/*
 * HTTP requests by verb. Callback overloads report through IRequestCallback, while overloads
 * without one return a ResponseEntity and may throw. put and delete exist only in callback form,
 * delete takes no RequestEntity, and cancel takes a tag object.
 */
package com.obrofen.networklibrary.request;

import com.obrofen.networklibrary.callback.IRequestCallback;
import com.obrofen.networklibrary.entity.RequestEntity;
import com.obrofen.networklibrary.entity.ResponseEntity;

public interface IRequestManager {

    public void get(String url, RequestEntity requestEntity, IRequestCallback callback);

    public ResponseEntity get(String url, RequestEntity requestEntity) throws Exception;

    public void post(String url, RequestEntity requestEntity, IRequestCallback callback);

    public ResponseEntity post(String url, RequestEntity requestEntity) throws Exception;

    public void put(String url, RequestEntity requestEntity, IRequestCallback callback);

    public void delete(String url, IRequestCallback callback);

    public void cancel(Object tag);
}
