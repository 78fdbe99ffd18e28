/*
 * Carries the optional parts of one request for OkHttpRequestManager: headers, a tag used for
 * cancelling, and the body inputs, of which the manager sends only one.
 */
package com.obrofen.networklibrary.entity;

import java.io.File;
import java.util.Map;

/**
 * What one request carries: headers and one body, multipart when files are set, JSON when a JSON
 * text is set, otherwise a url-encoded form.
 */
public class RequestEntity {

    /**
     * A header whose value is null is sent with an empty value.
     */
    private Map<String, String> headers;

    /**
     * Becomes the url-encoded body when neither files nor JSON are set. When files are set, its
     * entries become extra multipart fields. When only JSON is set, it is ignored.
     */
    private Map<String, String> formRequestBody;

    private String requestBodyJson;

    /**
     * Each map key becomes the part name, and the part's file name comes from the File itself.
     */
    private Map<String, File> requestBodyFile;

    /**
     * cancel(tag) matches calls against this object using equals.
     */
    private Object tag;

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public Map<String, String> getFormRequestBody() {
        return formRequestBody;
    }

    public void setFormRequestBody(Map<String, String> formRequestBody) {
        this.formRequestBody = formRequestBody;
    }

    public String getRequestBodyJson() {
        return requestBodyJson;
    }

    public void setRequestBodyJson(String requestBodyJson) {
        this.requestBodyJson = requestBodyJson;
    }

    public Map<String, File> getRequestBodyFile() {
        return requestBodyFile;
    }

    public void setRequestBodyFile(Map<String, File> requestBodyFile) {
        this.requestBodyFile = requestBodyFile;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
