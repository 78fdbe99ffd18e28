package com.dalrevex.cn.pptoken;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalrevex.cn.Manager.UserManage;
import com.dalrevex.cn.TestSupport;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import backend.BackendStandIn;

/** A signed-in merchant whose wallet holds the PPtoken coin account 10086, as the Wallet tab stores it. */
@RunWith(RobolectricTestRunner.class)
public abstract class PptokenTestBase {

    @Before
    public void setUpUser() {
        TestSupport.setUp();
        TestSupport.login();
        UserManage.setUserName("PPtoken");
        UserManage.setUserPPTId("10086");
        UserManage.setBlance("12,580.12345678");
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Follows the activity the screen started, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertNotNull("no screen started", next);
        org.junit.Assert.assertEquals(cls.getName(), next.getComponent().getClassName());
        return open(cls, next);
    }

    /** The plain JSON fields of the last request to a coin-host path, waiting for it. */
    static Map<String, String> sent(String path) {
        org.junit.Assert.assertTrue("no request to " + path, TestSupport.waitFor(() -> BackendStandIn.last(path) != null));
        return BackendStandIn.last(path).fields;
    }

    static String text(Activity a, int id) {
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static <T> T field(Object o, String name) {
        return ReflectionHelpers.getField(o, name);
    }
}
