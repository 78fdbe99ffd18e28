package com.dalrevex.cn.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalrevex.cn.TestSupport;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import backend.BackendStandIn;

/**
 * A signed-in merchant. The RSA wrapping of "data" is switched off (the stand-in has no private
 * key), so the stand-in reports the fields each screen sends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.PlainData.class, instrumentedPackages = "com.dalrevex.cn.Util.PublicNetworkUtil")
public abstract class AccountTestBase {

    @Before
    public void setUpUser() {
        TestSupport.setUp();
        TestSupport.login();
    }

    static <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent());
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        TestSupport.waitFor(() -> true);
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static String str(int id) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
    }

    /** Fields of the last request to path, waiting for it to arrive. */
    static Map<String, String> sent(String path) {
        assertTrue("no request to " + path, TestSupport.waitFor(() -> BackendStandIn.last(path) != null));
        return BackendStandIn.last(path).fields;
    }

    /** The plain JSON of "data" in the last request to path. */
    static com.alibaba.fastjson.JSONObject sentData(String path) {
        return com.alibaba.fastjson.JSON.parseObject(sent(path).get("data"));
    }

    static int count(String path) {
        int n = 0;
        for (BackendStandIn.Request r : BackendStandIn.requests()) {
            if (r.path.equals(path)) {
                n++;
            }
        }
        return n;
    }

    /** Lets replies already on their way come in. */
    static void settle() {
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        TestSupport.waitFor(() -> true);
    }

    /** The screen `from` started (checked to be the class named). */
    static Intent next(Activity from, String className) {
        TestSupport.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(className, intent.getComponent().getClassName());
        return intent;
    }

    static Intent next(Activity from, Class<?> cls) {
        return next(from, cls.getName());
    }

    /** Waits until the screen has finished (after its reply came in). */
    static void finished(Activity a) {
        assertTrue("screen still open", TestSupport.waitFor(a::isFinishing));
    }
}
