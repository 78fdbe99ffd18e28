/*
 * Checks the asynchronous post path of the manager returned by RequestFactory against
 * BackendStandIn on 127.0.0.1. It covers a normal reply, a 404 reply and a refused connection,
 * including which thread each callback runs on.
 */
package com.dalrevex.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.obrofen.networklibrary.RequestFactory;
import com.obrofen.networklibrary.callback.IRequestCallback;
import com.obrofen.networklibrary.entity.RequestEntity;
import com.obrofen.networklibrary.entity.ResponseEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    /**
     * Records the last value seen by each callback, and whether the success and failure callbacks
     * ran on the main looper's thread.
     */
    static class Recorder implements IRequestCallback {
        ResponseEntity background, success;
        Throwable failure;
        boolean successOnMain, failureOnMain;

        @Override
        public void onSuccessInBackground(ResponseEntity response) {
            background = response;
        }

        @Override
        public void onSuccess(ResponseEntity response) {
            successOnMain = Looper.myLooper() == Looper.getMainLooper();
            success = response;
        }

        @Override
        public void onFailure(Throwable t) {
            failureOnMain = Looper.myLooper() == Looper.getMainLooper();
            failure = t;
        }
    }

    @Before
    public void setUp() {
        TestSupport.setUp();
    }

    @Test
    public void postReachesOnSuccessOnTheMainThreadWithBodyAndExactUrl() {
        String url = "http://127.0.0.1:" + BackendStandIn.PORT + "/api/user/info";
        RequestEntity entity = new RequestEntity();
        entity.setFormRequestBody(Collections.singletonMap("data", "cipher"));
        entity.setHeaders(Collections.singletonMap("Language", "EN"));
        Recorder recorder = new Recorder();

        RequestFactory.getRequestManager().post(url, entity, recorder);

        // waitFor idles the main looper between checks, which is what lets the posted onSuccess
        // run.
        assertTrue(TestSupport.waitFor(() -> recorder.success != null));
        assertTrue(recorder.successOnMain);
        // onSuccessInBackground runs before onSuccess is posted, so it must already be set by now.
        assertNotNull(recorder.background);
        // The URL must come back exactly as it was passed in, character for character.
        assertEquals(url, recorder.success.getUrl());
        assertEquals(200, recorder.success.getCode());
        assertTrue(recorder.success.getResponse().contains("merchant@example.com"));
        assertEquals("cipher", BackendStandIn.last("api/user/info").fields.get("data"));
        // The header was set as Language but is looked up here under its lower-case name.
        assertEquals("EN", BackendStandIn.last("api/user/info").headers.get("language"));
    }

    @Test
    public void nonSuccessStatusStillArrivesThroughOnSuccess() {
        Recorder recorder = new Recorder();
        // An empty RequestEntity still posts, with an empty form body, and this path is expected
        // to answer with code 404.
        RequestFactory.getRequestManager().post("http://127.0.0.1:" + BackendStandIn.PORT + "/api/nothing/here", new RequestEntity(), recorder);

        assertTrue(TestSupport.waitFor(() -> recorder.success != null));
        assertEquals(404, recorder.success.getCode());
    }

    @Test
    public void refusedConnectionReachesOnFailureOnTheMainThread() {
        Recorder recorder = new Recorder();
        // Nothing is expected to accept connections on this port, so the connect fails and only
        // onFailure should run.
        RequestFactory.getRequestManager().post("http://127.0.0.1:9/api/user/info", new RequestEntity(), recorder);

        assertTrue(TestSupport.waitFor(() -> recorder.failure != null));
        assertTrue(recorder.failureOnMain);
        // A failed request must not also report a success.
        assertNull(recorder.success);
    }
}
