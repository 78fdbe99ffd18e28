package com.obrofen.networklibrary.entity;

/**
 * A reply: HTTP status code, body text and the URL exactly as it was requested.
 */
public class ResponseEntity {

    /**
     * Any HTTP status, 4xx and 5xx included; nothing here checks for success.
     */
    private int code;

    private String response;

    /**
     * The string the caller passed in, not the final address after any redirect.
     */
    private String url;

    public ResponseEntity(int code, String response, String url) {
        this.code = code;
        this.response = response;
        this.url = url;
    }

    public int getCode() {
        return code;
    }

    public String getResponse() {
        return response;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "ResponseEntity{code=" + code + ", url='" + url + "', response='" + response + "'}";
    }
}
