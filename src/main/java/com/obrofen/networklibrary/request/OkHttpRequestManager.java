/*
 * Sends HTTP requests through one shared OkHttp client and turns each reply into a ResponseEntity
 * holding the status code, the body text and the URL string passed in. Every public method first
 * calls build, which copies the headers and tag from the RequestEntity and asks body for a
 * payload. It then hands the request to enqueue for the asynchronous variants or to execute for
 * the blocking ones. The client and the main-thread Handler are shared by all callers, and cancel
 * finds calls through the client's dispatcher by the tag that build attached.
 */
package com.obrofen.networklibrary.request;

import android.os.Handler;
import android.os.Looper;

import com.obrofen.networklibrary.callback.IRequestCallback;
import com.obrofen.networklibrary.entity.RequestEntity;
import com.obrofen.networklibrary.entity.ResponseEntity;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * IRequestManager on OkHttp, one client for the whole app. Callbacks: onSuccessInBackground on
 * OkHttp's worker thread, then onSuccess on the main thread; onFailure on the main thread. A
 * non-2xx reply is still a success with its code.
 */
public class OkHttpRequestManager implements IRequestManager {

    /**
     * Content type for bodies built from JSON text; the charset declares the text as UTF-8.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static final MediaType STREAM = MediaType.parse("application/octet-stream");

    /**
     * One client serves every request, so all calls share its dispatcher, which is where cancel
     * looks for them.
     */
    private final OkHttpClient client;

    /**
     * Runnables posted here run on the main thread, which is how onSuccess and onFailure reach the
     * UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Connecting may take up to 15 s, and reading or writing up to 30 s each. A call that exceeds
     * any of these fails with an IOException.
     */
    private OkHttpRequestManager() {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * The holder class is initialised only on this first call, and JVM class initialisation
     * guarantees the instance is created once, even when many threads call at the same time.
     */
    public static OkHttpRequestManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final OkHttpRequestManager INSTANCE = new OkHttpRequestManager();
    }

    @Override
    public void get(String url, RequestEntity requestEntity, IRequestCallback callback) {
        enqueue(url, build(url, "GET", requestEntity), callback);
    }

    @Override
    public ResponseEntity get(String url, RequestEntity requestEntity) throws Exception {
        return execute(url, build(url, "GET", requestEntity));
    }

    @Override
    public void post(String url, RequestEntity requestEntity, IRequestCallback callback) {
        enqueue(url, build(url, "POST", requestEntity), callback);
    }

    @Override
    public ResponseEntity post(String url, RequestEntity requestEntity) throws Exception {
        return execute(url, build(url, "POST", requestEntity));
    }

    @Override
    public void put(String url, RequestEntity requestEntity, IRequestCallback callback) {
        enqueue(url, build(url, "PUT", requestEntity), callback);
    }

    /**
     * The entity is null here, so a DELETE carries no headers, no tag and no body.
     */
    @Override
    public void delete(String url, IRequestCallback callback) {
        enqueue(url, build(url, "DELETE", null), callback);
    }

    /**
     * Cancels every queued and running call whose request tag equals the given one. A null tag
     * throws NullPointerException as soon as any call exists, and a cancelled async call ends in
     * onFailure.
     */
    @Override
    public void cancel(Object tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    private Request build(String url, String method, RequestEntity entity) {
        Request.Builder builder = new Request.Builder().url(url);
        RequestBody body = null;
        if (entity != null) {
            if (entity.getHeaders() != null) {
                for (Map.Entry<String, String> header : entity.getHeaders().entrySet()) {
                    // header replaces any earlier value with the same name, and a null value
                    // becomes an empty string.
                    builder.header(header.getKey(), header.getValue() == null ? "" : header.getValue());
                }
            }
            if (entity.getTag() != null) {
                builder.tag(entity.getTag());
            }
            body = body(entity);
        }
        // OkHttp refuses POST and PUT without a body, so those get an empty form body. For
        // example, post(url, new RequestEntity(), cb) sends an empty url-encoded form.
        if (body == null && !"GET".equals(method) && !"DELETE".equals(method)) {
            body = new FormBody.Builder().build();
        }
        // A GET never carries a body, even if the entity built one, because OkHttp rejects a body
        // on GET. A DELETE keeps its body, which is null when it comes from delete().
        return builder.method(method, "GET".equals(method) ? null : body).build();
    }

    /**
     * Picks the payload in order of precedence: files first as multipart, then JSON text, then the
     * form map. Returns null when none of them is set.
     */
    private RequestBody body(RequestEntity entity) {
        Map<String, String> form = entity.getFormRequestBody();
        if (entity.getRequestBodyFile() != null) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (form != null) {
                for (Map.Entry<String, String> field : form.entrySet()) {
                    multipart.addFormDataPart(field.getKey(), field.getValue());
                }
            }
            for (Map.Entry<String, File> file : entity.getRequestBodyFile().entrySet()) {
                // Each file becomes a part named by its map key, carrying the file's own name and
                // the octet-stream type.
                multipart.addFormDataPart(file.getKey(), file.getValue().getName(), RequestBody.create(STREAM, file.getValue()));
            }
            return multipart.build();
        }
        if (entity.getRequestBodyJson() != null) {
            // The JSON text is sent as given, and any form map on the same entity is ignored.
            return RequestBody.create(JSON, entity.getRequestBodyJson());
        }
        if (form != null) {
            FormBody.Builder formBody = new FormBody.Builder();
            for (Map.Entry<String, String> field : form.entrySet()) {
                formBody.add(field.getKey(), field.getValue() == null ? "" : field.getValue());
            }
            return formBody.build();
        }
        return null;
    }

    /**
     * Runs the call on the caller's thread and blocks until the body has been read.
     * try-with-resources then closes the response, and network or read errors are thrown as
     * IOException.
     */
    private ResponseEntity execute(String url, Request request) throws IOException {
        try (Response response = client.newCall(request).execute()) {
            // The url stored here is the caller's string, so it stays exactly as requested even if
            // OkHttp followed a redirect.
            return new ResponseEntity(response.code(), response.body().string(), url);
        }
    }

    private void enqueue(final String url, Request request, final IRequestCallback callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                final ResponseEntity entity;
                // The whole body is read here on the worker thread, so the UI thread never touches
                // the stream.
                try {
                    entity = new ResponseEntity(response.code(), response.body().string(), url);
                } catch (final IOException e) {
                    // A failure while reading the body takes the same path as a connection
                    // failure, through the main-thread onFailure.
                    onFailure(call, e);
                    return;
                } finally {
                    // The finally block runs on both paths, including the early return, so the
                    // response is released either way.
                    response.close();
                }
                // Runs on the worker thread before onSuccess is posted, so its work is finished
                // when onSuccess starts. If it throws, onSuccess is never posted.
                callback.onSuccessInBackground(entity);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Any status code reaches this point. For example, a 404 arrives here as a
                        // ResponseEntity with code 404, not through onFailure.
                        callback.onSuccess(entity);
                    }
                });
            }
        });
    }
}
